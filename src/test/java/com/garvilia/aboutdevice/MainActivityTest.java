/*
 * Checks MainActivity's navigation: the Battery start screen with the drawer open, and each drawer
 * item's title, fragment and analytics event. It also covers reuse of the shown screen, recreation
 * and the Share intent. Analytics events are read back from Robolectric's log under the
 * FirebaseAnalytics tag, as one "screen result=<name>" message per screen shown.
 */
package com.garvilia.aboutdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.garvilia.aboutdevice.battery.BatteryFragment;
import com.garvilia.aboutdevice.bluetooth.BluetoothFragment;
import com.garvilia.aboutdevice.camera.CameraFragment;
import com.garvilia.aboutdevice.device.DeviceFragment;
import com.garvilia.aboutdevice.memory.MemoryFragment;
import com.garvilia.aboutdevice.screen.ScreenFragment;
import com.garvilia.aboutdevice.sensor.SensorFragment;
import com.garvilia.aboutdevice.sim.SimFragment;
import com.garvilia.aboutdevice.wifi.WifiFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppTest {

    private DrawerLayout drawer() {
        return activity.findViewById(R.id.drawer_layout);
    }

    /**
     * Collects the message of each log line for that tag, in the order logged.
     */
    private List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg);
        }
        return events;
    }

    @Test
    public void startsOnBatteryWithDrawerOpenAndBackClosesIt() {
        start();
        assertEquals("Battery", title());
        assertTrue(shown() instanceof BatteryFragment);
        assertTrue(drawer().isDrawerOpen(GravityCompat.START));
        assertEquals("Android " + Build.VERSION.RELEASE,
                ((TextView) activity.findViewById(R.id.lblAndroidVersion)).getText().toString());
        // Starting logs exactly one event, for the Battery start screen.
        assertEquals(List.of("screen result=battery"), events());

        // With the drawer open, Back closes it and leaves the activity running.
        activity.onBackPressed();
        idle();
        assertFalse(drawer().isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void eachDrawerItemOpensItsScreenAndLogsIt() throws InterruptedException {
        // Granting both permissions before start lets the camera and SIM screens open without a
        // prompt. The added camera gives the camera screen one back camera to read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE);
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, "picture-size-values=640x480;focal-length=4;jpeg-quality=90");
        start();
        Object[][] screens = {
                {R.id.nav_bluetooth, "Bluetooth", BluetoothFragment.class},
                {R.id.nav_wifi, "Wi-Fi", WifiFragment.class},
                {R.id.nav_sensor, "Sensor", SensorFragment.class},
                {R.id.nav_camera, "Camera", CameraFragment.class},
                {R.id.nav_screen, "Screen", ScreenFragment.class},
                {R.id.nav_device, "Device", DeviceFragment.class},
                {R.id.nav_memory, "Memory", MemoryFragment.class},
                {R.id.nav_sim, "SIM", SimFragment.class},
                {R.id.nav_battery, "Battery", BatteryFragment.class}};
        for (Object[] screen : screens) {
            open((Integer) screen[0]);
            assertEquals(screen[1], title());
            assertTrue(((Class<?>) screen[2]).isInstance(shown()));
            assertFalse(drawer().isDrawerOpen(GravityCompat.START));
            // The camera screen fills from a worker thread, so the loop waits for its rows and for
            // the loading bar to go before the next tap.
            if (shown() instanceof CameraFragment) {
                awaitRows();
            }
        }
        // Ten events: the start screen, then one for each of the nine taps, ending on Battery
        // again.
        assertEquals(List.of("screen result=battery", "screen result=bluetooth", "screen result=wifi",
                "screen result=sensor", "screen result=camera", "screen result=screen", "screen result=device",
                "screen result=memory", "screen result=sim", "screen result=battery"), events());

        // The shown screen picked again stays as it is.
        Fragment battery = shown();
        open(R.id.nav_battery);
        assertSame(battery, shown());

        // Made again on another screen, as on a rotation, the activity still opens Battery from the drawer.
        open(R.id.nav_wifi);
        // recreate replaces the activity, so the field must take the new instance or later calls
        // would work on the destroyed one.
        controller.recreate();
        activity = controller.get();
        open(R.id.nav_battery);
        assertTrue(shown() instanceof BatteryFragment);
    }

    @Test
    public void shareSendsTheShownScreenAsPlainText() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        start();
        open(R.id.nav_sim);
        Intent sent = share();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        // Passing the text as the message shows it when the check fails; headings such as "SIM 1"
        // stand alone between blank lines.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT),
                sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("SIM Details\n\nDual SIM: No\n\nSIM 1\n\nState: "));
    }
}
