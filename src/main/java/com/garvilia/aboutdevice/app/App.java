package com.garvilia.aboutdevice.app;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The application, created from the manifest before any screen; it holds the TelephonyManager
 * that the SIM screen reads.
 */
public class App extends Application {

    /**
     * Set once per process in onCreate, before any activity starts, so screens read it without a
     * Context of their own.
     */
    private static TelephonyManager tManager;

    @Override
    public void onCreate() {
        super.onCreate();
        tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static TelephonyManager getTManager() {
        return tManager;
    }
}
