package com.garvilia.aboutdevice;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts MainActivity as Android does and works it as a user would: drawer taps, the Share item,
 * reading the rows of the shown screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Takes the activity through pause, resume and recreation as Android would. */
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    protected void start() {
        // setup runs create, start and resume and lays out the views.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Lets the first fragment transaction and any posted work run before a test looks.
        idle();
    }

    /**
     * Runs a second of the main thread. No frame is drawn here, so the drawer's slide is then
     * moved on as a frame would.
     */
    protected void idle() {
        // Moves the clock a second so that delayed posts, such as the drawer's animation and the
        // snackbar's timeout, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (activity != null) {
            ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).computeScroll();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps a drawer item. */
    protected void open(int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Goes through the same selection listener as a tap on the item.
        nav.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /**
     * Waits for the rows that a worker thread's message fills (the camera opens on one), while
     * the "loading" bar that the message takes away still shows.
     */
    protected List<String> awaitRows() throws InterruptedException {
        // Up to 100 rounds of 50 ms sleep plus idle, about five seconds; whatever rows exist then
        // are returned, so a timeout fails on the caller's assertion.
        int wait = 0;
        do {
            Thread.sleep(50);
            idle();
        } while (++wait < 100 && (rows().isEmpty() || activity.findViewById(R.id.snackbar_text) != null));
        return rows();
    }

    protected Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frmMainActivity);
    }

    protected String title() {
        return String.valueOf(activity.getSupportActionBar().getTitle());
    }

    /** The shown screen's rows as "key: value", headings as the key alone. */
    protected List<String> rows() {
        // Takes the first ListView under the fragment container, searching depth first.
        ListView listView = list(activity.findViewById(R.id.frmMainActivity));
        List<String> rows = new ArrayList<>();
        // Reads the adapter, not the drawn views, so rows off screen are counted too.
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            KeyValue row = (KeyValue) listView.getAdapter().getItem(i);
            rows.add(row.isHeading() ? row.getKey() : row.getKey() + ": " + row.getValue());
        }
        return rows;
    }

    private static ListView list(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = list(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The colour that an icon's alpha-keeping colour matrix paints it in. */
    protected static int tint(ImageView image) {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) image.getDrawable().getColorFilter()).getColorMatrix(matrix);
        float[] m = matrix.getArray();
        // Offsets 4, 9 and 14 add red, green and blue; each is taken as 0 to 255, e.g. 255, 128, 0
        // gives 0xFFFF8000.
        return 0xFF000000 | ((int) m[4] << 16) | ((int) m[9] << 8) | (int) m[14];
    }

    /** Gives Robolectric's device a camera with these parameters (flattened "key=value;..."). */
    protected static void addCamera(int id, int facing, String parameters) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
        // The camera is released after its parameters are set, so the app can open the same id
        // later.
        Camera camera = Camera.open(id);
        camera.getParameters().unflatten(parameters);
        camera.release();
    }

    /** Taps Share and returns the intent that it started. */
    protected Intent share() {
        // Goes through the activity's menu handling as a tap would.
        shadowOf(activity).clickMenuItem(R.id.nav_share);
        // Each call takes the started intent off a queue, so a second call returns the next one.
        return shadowOf(activity).getNextStartedActivity();
    }
}
