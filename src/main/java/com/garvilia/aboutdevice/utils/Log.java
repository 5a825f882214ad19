/*
 * Sends messages to Android's log at error, info or debug level under fixed tags; prefixing an
 * empty string turns a null message into the text null.
 */
package com.garvilia.aboutdevice.utils;

public class Log {
    public static final String E_TAG = "eTAG";
    public static final String I_TAG = "iTAG";
    public static final String D_TAG = "dTAG";

    public static void e(String message) {
        android.util.Log.e(E_TAG, "" + message);
    }

    public static void i(String message) {
        android.util.Log.i(I_TAG, "" + message);
    }
    public static void d(String message) {
        android.util.Log.d(D_TAG, "" + message);
    }

}
