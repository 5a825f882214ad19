/*
 * Callback the activity calls when the toolbar share item is tapped.
 */
package com.garvilia.aboutdevice;

public interface ShareListener {
    void onShareClicked();
}
