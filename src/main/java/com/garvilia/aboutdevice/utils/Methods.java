/*
 * Turns key-value rows into plain shareable text under a title, ending with a fixed footer and
 * download link.
 */
package com.garvilia.aboutdevice.utils;

import com.garvilia.aboutdevice.KeyValue;

import java.util.List;

public class Methods {

    public static String getSharableText(List<KeyValue> list,String title) {
        String text = title + " Details\n\n"  ;
        if (list != null) {
            for (KeyValue keyValue : list) {
                // A null value marks a section heading, set off by blank lines; a null list yields
                // only the title and footer.
                if(keyValue.getValue() == null){
                    text += "\n"+keyValue.getKey()  + "\n\n";
                }  else {
                    text += keyValue.getKey()  + ": " + keyValue.getValue() + "\n";
                }

            }
        }
        text+= "\n\nI used About Device App for this.";
        text+= "\nDownload here: https://play.google.com/store/apps/details?id=com.garvilia.aboutdevice";
        return text;
    }
}
