/*
 * Maps a BluetoothAdapter state constant to its string resource for the Bluetooth screen. Any
 * value other than the four states, such as BluetoothAdapter.ERROR, gives the unknown string.
 */
package com.garvilia.aboutdevice.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.garvilia.aboutdevice.R;

public class BluetoothUtils {

    public static String getState(Context context, int state) {
        switch (state) {
            case BluetoothAdapter.STATE_OFF:
                return context.getString(R.string.bluetooth_state_off);
            case BluetoothAdapter.STATE_TURNING_ON:
                return context.getString(R.string.bluetooth_state_turning_on);
            case BluetoothAdapter.STATE_ON:
                return context.getString(R.string.bluetooth_state_on);
            case BluetoothAdapter.STATE_TURNING_OFF:
                return context.getString(R.string.bluetooth_state_turning_off);
            default:
                return context.getString(R.string.unknown);
        }
    }
}
