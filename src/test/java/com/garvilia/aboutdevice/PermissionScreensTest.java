/*
 * Checks the camera and SIM screens, whose permissions are asked for at runtime. A denial must
 * show an alert whose positive button opens the app's settings page, and must put the app back on
 * Battery. A granted camera lists back and front cameras and toggles the torch, and a camera that
 * fails to open leaves the torch off. One camera leaves the front rows "Not available", and the
 * SIM screen adds a second SIM only when a second slot has a device ID. answer plays the user's
 * part between the request and onRequestPermissionsResult.
 */
package com.garvilia.aboutdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.garvilia.aboutdevice.battery.BatteryFragment;
import com.garvilia.aboutdevice.camera.CameraFragment;
import com.garvilia.aboutdevice.sim.SimFragment;
import com.garvilia.aboutdevice.sim.SimUtils;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class PermissionScreensTest extends AppTest {

    /**
     * Flattened Camera.Parameters for the back camera. 4000 x 3000 is 12,000,000 pixels, shown as
     * "12.0 MP"; max-zoom=8 gives "8x", the auto focus mode gives "Auto focus: Yes" and
     * picture-format=jpeg gives "JPEG".
     */
    private static final String BACK = "picture-size-values=4000x3000,1920x1080;zoom-supported=true;max-zoom=8;"
            + "focal-length=4.38;jpeg-quality=95;picture-format=jpeg;focus-mode-values=auto,fixed";

    /**
     * Runs before every test, so no test sees SIMs that an earlier one read; the dual-SIM test
     * also calls it mid-test.
     */
    @Before
    public void forgetTheSimReading() {
        // SimUtils reads the SIMs once a process.
        ReflectionHelpers.setStaticField(SimUtils.class, "simUtils", null);
    }

    /** Checks that the permission was asked for, and answers as the user. */
    private void answer(String permission, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Exactly this one permission must have been asked for.
        assertEquals(List.of(permission), List.of(request.requestedPermissions));
        shadowOf(activity).getNextStartedActivity(); // the system's permission prompt
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Android records a grant before delivering the result, so the grant is made first
            // here.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        }
        // Delivers the answer with the request's own code, as Android would after the prompt.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        idle();
    }

    @Test
    public void deniedPermissionAlertsWithSettingsAndKeepsBattery() {
        start();
        String[][] items = {{"camera", Manifest.permission.CAMERA}, {"sim", Manifest.permission.READ_PHONE_STATE}};
        for (String[] item : items) {
            open(item[0].equals("camera") ? R.id.nav_camera : R.id.nav_sim);
            answer(item[1], PackageManager.PERMISSION_DENIED);
            AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(alert.isShowing());
            // The positive button must start the system's details page for this package.
            alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            Intent settings = shadowOf(activity).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
            assertEquals("package:com.garvilia.aboutdevice", settings.getDataString());
            // For both items, the drawer's checked item and the shown screen must return to
            // Battery.
            assertEquals(R.id.nav_battery, ((NavigationView) activity.findViewById(R.id.nav_view)).getCheckedItem().getItemId());
            assertEquals("Battery", title());
            assertTrue(shown() instanceof BatteryFragment);
        }
    }

    @Test
    public void grantedCameraShowsBothCamerasAndTogglesTheTorch() throws InterruptedException {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, BACK);
        // The front camera: 2592 x 1944 is 5,038,848 pixels, or "5.0 MP". With no zoom-supported
        // value or focus modes it shows "Not supported" and "No", and yuv420sp is the parameter
        // name of NV21.
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT,
                "picture-size-values=2592x1944;focal-length=2.2;jpeg-quality=90;picture-format=yuv420sp");
        // Declares a camera flash on the device for the torch checks below.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        start();
        open(R.id.nav_camera);
        answer(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
        assertEquals("Camera", title());
        List<String> rows = List.of("Number of cameras: 2", "Back camera", "Megapixels: 12.0 MP", "Resolution: 4000 x 3000",
                "Max zoom: 8x", "Auto focus: Yes", "Focal length: 4.38 mm", "JPEG quality: 95%", "Picture format: JPEG",
                "Front camera", "Megapixels: 5.0 MP", "Resolution: 2592 x 1944", "Max zoom: Not supported",
                "Auto focus: No", "Focal length: 2.2 mm", "JPEG quality: 90%", "Picture format: NV21");
        assertEquals(rows, awaitRows());
        // A pause and resume, with no stop between, reads the back camera again, not the front one.
        controller.pause().resume();
        assertEquals(rows, awaitRows());

        ImageView flash = activity.findViewById(R.id.imgFlash);
        // Before the first tap, the icon is painted in the disabled colour.
        assertEquals(ContextCompat.getColor(activity, R.color.disabled), tint(flash));
        flash.performClick();
        idle();
        CameraFragment fragment = (CameraFragment) shown();
        // Torch on means FLASH_MODE_TORCH on the fragment's camera with its preview running, the
        // icon in the light colour and a "Flash is on" snackbar.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, fragment.camera.getParameters().getFlashMode());
        assertTrue(shadowOf(fragment.camera).isPreviewing());
        assertEquals(ContextCompat.getColor(activity, R.color.light), tint(flash));
        TextView snackbar = activity.findViewById(R.id.snackbar_text);
        assertEquals("Flash is on", snackbar.getText().toString());

        flash.performClick();
        idle();
        // Off undoes all of it: flash mode off, no preview, the disabled colour and no snackbar.
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, fragment.camera.getParameters().getFlashMode());
        assertFalse(shadowOf(fragment.camera).isPreviewing());
        assertEquals(ContextCompat.getColor(activity, R.color.disabled), tint(flash));
        assertTrue(activity.findViewById(R.id.snackbar_text) == null);
    }

    /** Robolectric's camera, but once busy is set the back camera fails to open, as when another app holds it. */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        /**
         * Static so that the shadow's static open can read it; the test sets it mid-run.
         */
        static boolean busy;

        /**
         * Only the no-argument open is replaced; it opens camera 0 until busy is set.
         */
        @Implementation
        protected static Camera open() {
            if (busy) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            return ShadowCamera.open(0);
        }
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void aCameraThatFailsToOpenLeavesTheTorchOff() throws InterruptedException {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, BACK);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        start();
        open(R.id.nav_camera);
        awaitRows();
        // Set after the rows are read, so only the torch tap meets the failure; the test then
        // expects no camera held and no snackbar.
        BusyCamera.busy = true;
        activity.findViewById(R.id.imgFlash).performClick();
        idle();
        assertNull(((CameraFragment) shown()).camera);
        assertNull(activity.findViewById(R.id.snackbar_text));
    }

    @Test
    public void oneCameraLeavesTheFrontNotAvailable() throws InterruptedException {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, BACK);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        start();
        open(R.id.nav_camera);
        List<String> rows = awaitRows();
        assertEquals("Number of cameras: 1", rows.get(0));
        // Row 0 is the count, row 1 the "Back camera" heading and rows 2 to 8 its seven rows, so
        // the front heading is row 9.
        assertEquals(List.of("Front camera", "Megapixels: Not available", "Resolution: Not available"), rows.subList(9, 12));
    }

    @Test
    public void simShowsTheSecondSimOnlyOnADualSimPhone() {
        start();
        // Set before the SIM screen opens and the reading is taken; only the default slot gets a
        // device ID, so the phone reads as single-SIM.
        ShadowTelephonyManager telephony = shadowOf(activity.getSystemService(TelephonyManager.class));
        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        telephony.setNetworkOperatorName("Carrier");
        telephony.setLine1Number("5551234");
        telephony.setSimCountryIso("us");
        telephony.setDeviceId("111");
        open(R.id.nav_sim);
        answer(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
        assertTrue(shown() instanceof SimFragment);
        // No subscriber ID was set, so it shows "-", and the country code "us" shows upper-cased.
        assertEquals(List.of("Dual SIM: No", "SIM 1", "State: Ready", "Operator: Carrier", "Phone number: 5551234",
                "Subscriber ID: -", "Roaming: No", "Country ISO: US", "IMEI: 111"), rows());

        // Clearing the reading and giving slot 1 a device ID makes the next reading dual-SIM.
        forgetTheSimReading();
        telephony.setDeviceId(1, "222");
        // Going to Battery first makes the SIM tap a change of screen, since picking the shown
        // screen keeps it as it is.
        open(R.id.nav_battery);
        open(R.id.nav_sim);
        List<String> rows = rows();
        assertEquals("Dual SIM: Yes", rows.get(0));
        // Rows 0 to 8 keep their places, so SIM 2's heading is row 9; its state reads unknown and
        // its IMEI row comes last.
        assertEquals(List.of("SIM 2", "State: Unknown"), rows.subList(9, 11));
        assertEquals("IMEI: 222", rows.get(rows.size() - 1));
    }
}
