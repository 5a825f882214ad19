/*
 * Turns raw battery extras into display strings for the battery screen. Each switch maps known
 * BatteryManager constants to string resources. Every other value, such as the -1 or 0 the
 * fragment passes for a missing extra, goes to a fallback string. Level, technology and
 * temperature are formatted instead of looked up.
 */
package com.garvilia.aboutdevice.battery;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.garvilia.aboutdevice.R;

public class BatteryUtils {

    /**
     * The level as a percent of the scale, e.g. level 45 of scale 50 gives "90%".
     */
    public static String getLevel(Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Multiplying before dividing keeps integer precision: 45*100/50 is 90, and 7 of 9 gives
        // 700/9, truncated to 77%. A negative level or a scale of 0 or less shows "-", which also
        // keeps the division from dividing by zero.
        return (level < 0 || scale <= 0) ? "-" : (level * 100 / scale) + "%";
    }

    public static String getStatus(Context context, int status) {
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return context.getString(R.string.battery_status_charging);
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return context.getString(R.string.battery_status_discharging);
            case BatteryManager.BATTERY_STATUS_FULL:
                return context.getString(R.string.battery_status_full);
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return context.getString(R.string.battery_status_not_charging);
            default:
                // BATTERY_STATUS_UNKNOWN and the -1 default for a missing extra both land here.
                return context.getString(R.string.unknown);
        }
    }

    public static String getHealth(Context context, int health) {
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                return context.getString(R.string.battery_health_good);
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                return context.getString(R.string.battery_health_overheat);
            case BatteryManager.BATTERY_HEALTH_DEAD:
                return context.getString(R.string.battery_health_dead);
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                return context.getString(R.string.battery_health_over_voltage);
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                return context.getString(R.string.battery_health_failure);
            case BatteryManager.BATTERY_HEALTH_COLD:
                return context.getString(R.string.battery_health_cold);
            default:
                // BATTERY_HEALTH_UNKNOWN and the -1 default land here, as does any health constant
                // without its own case.
                return context.getString(R.string.unknown);
        }
    }

    /**
     * EXTRA_PLUGGED is 0 on battery power.
     */
    public static String getPowerSource(Context context, int plugged) {
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                return context.getString(R.string.battery_power_ac);
            case BatteryManager.BATTERY_PLUGGED_USB:
                return context.getString(R.string.battery_power_usb);
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                return context.getString(R.string.battery_power_wireless);
            default:
                // Every value without its own case lands here, not just 0.
                return context.getString(R.string.battery_power_none);
        }
    }

    public static String getTechnology(String technology) {
        return (technology == null || technology.length() == 0) ? "-" : technology;
    }

    /**
     * EXTRA_TEMPERATURE is in tenths of a degree Celsius, e.g. 312 gives "31.2 °C".
     */
    public static String getTemperature(int tenths) {
        // Dividing by the float 10f keeps the tenth: 455 gives "45.5 °C" and -25 gives "-2.5 °C",
        // where integer division would turn 312 into 31.
        return (tenths / 10f) + " °C";
    }
}
