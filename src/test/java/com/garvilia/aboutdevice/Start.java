package com.garvilia.aboutdevice;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The start: the host's part only. Robolectric's device gets a battery reading, a back and a front
 * camera, three sensors, storage and a Bluetooth address; MainActivity starts as Android starts it
 * (the App first); each drawer item is tapped in turn, the two runtime permissions granted as a
 * user would, and each screen's title and rows are printed. Run with: mvn -q test -Dtest=Start
 */
public class Start extends AppTest {

    @Test
    public void run() throws InterruptedException {
        // Temperature is in tenths of a degree Celsius (295 is 29.5 °C), voltage in millivolts.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 295).putExtra(BatteryManager.EXTRA_VOLTAGE, 3900);
        // Sticky, so a receiver registered later, when the battery screen opens, still gets this
        // reading.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, "picture-size-values=4000x3000,1920x1080;"
                + "zoom-supported=true;max-zoom=8;focal-length=4.38;jpeg-quality=95;picture-format=jpeg;focus-mode-values=auto");
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, "picture-size-values=2592x1944;"
                + "focal-length=2.2;jpeg-quality=90;picture-format=jpeg;focus-mode-values=fixed");
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        for (int type : new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_LIGHT, Sensor.TYPE_PROXIMITY}) {
            Sensor sensor = ShadowSensor.newInstance(type);
            // Each sensor is named by its type's string, so the rows differ.
            shadowOf(sensor).setName(sensor.getStringType());
            shadowOf(sensors).addSensor(sensor);
        }
        // 8000000 blocks in all, 3000000 free, 2500000 available to the app.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 8000000, 3000000, 2500000);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("00:11:22:33:44:55");
        start();
        print();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        ShadowActivity.PermissionsRequest handled = null;
        // Starts at index 1, so the first menu item is never tapped.
        for (int i = 1; i < nav.getMenu().size(); i++) {
            MenuItem item = nav.getMenu().getItem(i);
            open(item.getItemId());
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            // The last request is still returned after it is handled; comparing with the handled
            // one keeps it from being granted again on every later item.
            if (request != null && request != handled) {
                // The user taps Allow.
                handled = request;
                // Granted before the callback, so a permission check made in it succeeds.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[]{PackageManager.PERMISSION_GRANTED});
                idle();
            }
            if (item.getItemId() == R.id.nav_camera) {
                // The camera opens on a worker thread; its rows follow on the main thread.
                awaitRows();
            }
            print();
        }
    }

    private void print() {
        System.out.println("== " + title());
        for (String row : rows()) {
            System.out.println("   " + row);
        }
    }
}
