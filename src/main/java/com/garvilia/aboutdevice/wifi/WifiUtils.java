/*
 * Turns WifiManager and WifiInfo readings into display strings, using a dash when a value is
 * absent or unknown.
 */
package com.garvilia.aboutdevice.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.garvilia.aboutdevice.R;

public class WifiUtils {
    /**
     * Maps the five WifiManager states to string resources; any other value leaves the result
     * null.
     */
    public static String getWifiStatus(Context context, WifiManager manager) {

        String state = null;
        if (manager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
            state = context.getString(R.string.wifi_state_disabled);
        } else if (manager.getWifiState() == WifiManager.WIFI_STATE_DISABLING) {
            state = context.getString(R.string.wifi_state_disabling);
        } else if (manager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            state = context.getString(R.string.wifi_state_enabled);
        } else if (manager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
            state = context.getString(R.string.wifi_state_enabling);
        } else if (manager.getWifiState() == WifiManager.WIFI_STATE_UNKNOWN) {
            state = context.getString(R.string.wifi_state_unknown);
        }
        return state;
    }

    /**
     * True only for fully enabled, so enabling counts as off.
     */
    public static boolean isWifiOn(WifiManager manager) {
        return manager.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
    }

    public static String getWifiNetworkId(WifiInfo info) {
        return (info.getNetworkId() == WifiConfiguration.INVALID_NETWORK_ID) ? "-" : String.valueOf(info.getNetworkId());
    }

    /**
     * Zero means no address; otherwise formatIpAddress reads the int low byte first, so 0x0100A8C0
     * becomes 192.168.0.1.
     */
    public static String getIPAddress(WifiInfo info) {
        return (info.getIpAddress() == 0) ? "-" : Formatter.formatIpAddress(info.getIpAddress());
    }

    public static String getLinkSpeed(WifiInfo info) {
        // For example, a speed of 72 gives 72 Mbps.
        return (info.getLinkSpeed() == WifiInfo.LINK_SPEED_UNKNOWN) ? "-" : String.valueOf(info.getLinkSpeed()) + " Mbps";
    }

    /**
     * Both placeholder values are matched ignoring case; any other SSID is returned as given,
     * keeping any quotes the platform adds.
     */
    public static String getNetworkSSID(WifiInfo info) {
        return (info.getSSID().equalsIgnoreCase("<unknown ssid>") || info.getSSID().equalsIgnoreCase("0x")) ? "-" : info.getSSID();
    }
}
