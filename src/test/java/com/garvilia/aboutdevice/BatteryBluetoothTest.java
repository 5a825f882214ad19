/*
 * Drives the battery and Bluetooth screens through broadcasts and checks their rows and share
 * text. The battery test sends a sticky broadcast before start, so the fragment's registration in
 * onResume receives it at once. It then sends a second broadcast to check that the rows follow.
 * The Bluetooth test sets Robolectric's adapter before the screen opens and then flips its state.
 */
package com.garvilia.aboutdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.List;
import java.util.Set;

public class BatteryBluetoothTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Scale is fixed at 50, so each level doubles to a percent: 45 gives 90% and 5 gives 10%.
     * Technology and voltage stay fixed.
     */
    private static Intent battery(int level, int status, int health, int plugged, int temperature) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_HEALTH, health)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature).putExtra(BatteryManager.EXTRA_VOLTAGE, 4200);
    }

    @Test
    public void batteryShowsTheStickyReadingAndFollowsBroadcasts() {
        context.sendStickyBroadcast(battery(45, BatteryManager.BATTERY_STATUS_CHARGING,
                BatteryManager.BATTERY_HEALTH_GOOD, BatteryManager.BATTERY_PLUGGED_USB, 312));
        start();
        assertEquals(List.of("Level: 90%", "Status: Charging", "Health: Good", "Power source: USB",
                "Technology: Li-ion", "Temperature: 31.2 °C", "Voltage: 4200 mV"), rows());
        // The share text is the title, a blank line, then one "key: value" row per line.
        assertTrue(share().getStringExtra(Intent.EXTRA_TEXT).startsWith(
                "Battery Details\n\nLevel: 90%\nStatus: Charging\nHealth: Good\nPower source: USB\n"));

        // A sticky broadcast also reaches receivers that are already registered, and idle lets the
        // main looper deliver it.
        context.sendStickyBroadcast(battery(5, BatteryManager.BATTERY_STATUS_DISCHARGING,
                BatteryManager.BATTERY_HEALTH_OVERHEAT, 0, 455));
        idle();
        assertEquals(List.of("Level: 10%", "Status: Discharging", "Health: Overheat", "Power source: None",
                "Technology: Li-ion", "Temperature: 45.5 °C", "Voltage: 4200 mV"), rows());
    }

    @Test
    public void bluetoothShowsTheAdapterOffThenOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothAdapter shadow = shadowOf(adapter);
        // Set before the screen opens, since the fragment reads the adapter as its view is made.
        shadow.setState(BluetoothAdapter.STATE_OFF);
        shadow.setAddress("00:11:22:33:44:55");
        adapter.setName("Phone");
        shadow.setBondedDevices(Set.of(adapter.getRemoteDevice("00:11:22:33:44:66"),
                adapter.getRemoteDevice("00:11:22:33:44:77")));
        start();
        open(R.id.nav_bluetooth);
        assertEquals(List.of("State: Off", "Name: Phone", "Address: 00:11:22:33:44:55", "Paired devices: 2"), rows());

        shadow.setState(BluetoothAdapter.STATE_ON);
        // The broadcast carries no extras; the fragment reads the new state from the adapter.
        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        idle();
        assertEquals("State: On", rows().get(0));
        assertTrue(share().getStringExtra(Intent.EXTRA_TEXT).startsWith("Bluetooth Details\n\nState: On\nName: Phone\n"));
    }
}
