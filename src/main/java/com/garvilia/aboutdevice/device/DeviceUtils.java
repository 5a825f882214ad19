/*
 * Static helpers that read device and build properties from Build, map the SDK level to a version
 * image and read the processor text from the cpuinfo file; DeviceFragment calls them to fill its
 * rows. Each call reads the values afresh and keeps no state.
 */
package com.garvilia.aboutdevice.device;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.garvilia.aboutdevice.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class DeviceUtils {

    public static String getAndroidVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * Finds the code name by reflection over the public fields of VERSION_CODES; e.g. on SDK 28
     * the field P matches and the result is "P 9". If several fields match, the last one visited
     * wins; with no match the name stays empty and the result starts with a space.
     */
    static String getAndroidVersionString() {
        String codeName = "";
        Field[] fields = Build.VERSION_CODES.class.getFields();
        for (Field field : fields) {
            // pick the code name whose value matches the running SDK level
            try {
                // The version codes are the static fields, so getInt takes a null instance; a
                // host may add instance fields, which are skipped.
                if (Modifier.isStatic(field.getModifiers()) && field.getInt(null) == Build.VERSION.SDK_INT) {
                    codeName = field.getName();
                }
            } catch (IllegalAccessException | IllegalArgumentException e) {
                // A field that cannot be read as an int is logged and skipped, and the loop goes
                // on.
                e.printStackTrace();
            }
        }

        return codeName + " " + Build.VERSION.RELEASE;
    }

    static String getDeviceSerialNumber() {
        return Build.SERIAL;
    }

    static String getDeviceManufacturer() {
        String value = Build.MANUFACTURER;
        // Upper-cases only the first character, e.g. "acme" becomes "Acme".
        return value.substring(0, 1).toUpperCase() + value.substring(1);
    }

    static String getDeviceModel() {
        return Build.MODEL;
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    static String getBuildId() {
        return Build.ID;
    }

    static String getBuildHost() {
        return Build.HOST;
    }

    static String getBuildFingerprint() {
        return Build.FINGERPRINT;
    }

    static Drawable getAndroidVersionDrawable(Context context) {
        // Picks the image by API level, with several levels sharing one image; any level not
        // listed, such as one above P, falls back to android_m.
        switch (getSDKVersion()) {
            case Build.VERSION_CODES.DONUT:
                return ContextCompat.getDrawable(context, R.drawable.android_d);
            case Build.VERSION_CODES.ECLAIR:
            case Build.VERSION_CODES.ECLAIR_0_1:
            case Build.VERSION_CODES.ECLAIR_MR1:
                return ContextCompat.getDrawable(context, R.drawable.android_e);
            case Build.VERSION_CODES.FROYO:
                return ContextCompat.getDrawable(context, R.drawable.android_f);
            case Build.VERSION_CODES.GINGERBREAD:
            case Build.VERSION_CODES.GINGERBREAD_MR1:
                return ContextCompat.getDrawable(context, R.drawable.android_g);
            case Build.VERSION_CODES.HONEYCOMB:
            case Build.VERSION_CODES.HONEYCOMB_MR1:
            case Build.VERSION_CODES.HONEYCOMB_MR2:
                return ContextCompat.getDrawable(context, R.drawable.android_h);
            case Build.VERSION_CODES.ICE_CREAM_SANDWICH:
            case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
                return ContextCompat.getDrawable(context, R.drawable.android_i);
            case Build.VERSION_CODES.JELLY_BEAN:
            case Build.VERSION_CODES.JELLY_BEAN_MR1:
            case Build.VERSION_CODES.JELLY_BEAN_MR2:
                return ContextCompat.getDrawable(context, R.drawable.android_j);
            case Build.VERSION_CODES.KITKAT:
            case Build.VERSION_CODES.KITKAT_WATCH:
                return ContextCompat.getDrawable(context, R.drawable.android_k);
            case Build.VERSION_CODES.LOLLIPOP:
            case Build.VERSION_CODES.LOLLIPOP_MR1:
                return ContextCompat.getDrawable(context, R.drawable.android_l);
            case Build.VERSION_CODES.M:
                return ContextCompat.getDrawable(context, R.drawable.android_m);
            case Build.VERSION_CODES.N:
            case Build.VERSION_CODES.N_MR1:
                return ContextCompat.getDrawable(context, R.drawable.android_n);
            case Build.VERSION_CODES.O:
            case Build.VERSION_CODES.O_MR1:
                return ContextCompat.getDrawable(context, R.drawable.android_o);
            case Build.VERSION_CODES.P:
                return ContextCompat.getDrawable(context, R.drawable.android_p);
            default:
                return ContextCompat.getDrawable(context, R.drawable.android_m);
        }
    }

    static String getProcessor() {
        String str;
        try {
            // Runs cat in a child process and reads its standard output, then ends the process and
            // its streams; only an IOException falls back to "-".
            Process process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            InputStream inputStream = process.getInputStream();
            // The whole output is read to its end before the process is destroyed, so nothing is
            // cut off.
            str = getStringFromInputStream(inputStream);
            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
            // "-" is shown when cat cannot be started.
            str = "-";
        }

        return str;
    }

    /**
     * Reads the stream line by line and joins the lines with '\n', adding one after the last line
     * too, so an empty stream gives "". A read error is logged and the text read so far is
     * returned, and closing the reader in finally also closes the stream.
     */
    private static String getStringFromInputStream(InputStream is) {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        String line;
        final char NEW_LINE = '\n';
        try {
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append(NEW_LINE);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();

    }
}
