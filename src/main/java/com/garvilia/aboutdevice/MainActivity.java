/*
 * Hosts a navigation drawer that swaps one information screen at a time into a single container,
 * tracking the shown screen in currentFragment so a repeat selection is ignored and the choice
 * survives recreation. Drawer taps log an analytics event and call replaceFragment. On API 23 and
 * above, the camera and SIM screens first request a runtime permission, and
 * onRequestPermissionsResult opens the screen on grant or offers the app settings page on denial.
 * The toolbar share item calls the ShareListener registered through setShareListener, and share
 * sends text out in a plain-text ACTION_SEND intent.
 */
package com.garvilia.aboutdevice;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garvilia.aboutdevice.battery.BatteryFragment;
import com.garvilia.aboutdevice.bluetooth.BluetoothFragment;
import com.garvilia.aboutdevice.camera.CameraFragment;
import com.garvilia.aboutdevice.device.DeviceFragment;
import com.garvilia.aboutdevice.device.DeviceUtils;
import com.garvilia.aboutdevice.memory.MemoryFragment;
import com.garvilia.aboutdevice.screen.ScreenFragment;
import com.garvilia.aboutdevice.sensor.SensorFragment;
import com.garvilia.aboutdevice.sim.SimFragment;
import com.garvilia.aboutdevice.wifi.WifiFragment;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    /**
     * Screen identifiers passed to replaceFragment, held in currentFragment and saved across
     * recreation.
     */
    public static final int FRAG_BATTERY = 1;
    public static final int FRAG_BLUETOOTH = 2;
    public static final int FRAG_WIFI = 3;
    public static final int FRAG_SENSOR = 4;
    public static final int FRAG_CAMERA = 5;
    public static final int FRAG_SCREEN = 6;
    public static final int FRAG_DEVICE = 7;
    public static final int FRAG_MEMORY = 8;
    public static final int FRAG_SIM = 9;

    private NavigationView navigationView;
    private DrawerLayout drawer;
    /**
     * Assigned in initView during onCreate, so it is null until then.
     */
    public CoordinatorLayout coordinatorLayout;
    /**
     * Must be set through setShareListener before the share item is tapped, because
     * onOptionsItemSelected calls it directly.
     */
    public ShareListener listener;

    /**
     * Starts at FRAG_BATTERY to match the fragment added in onCreate. onSaveInstanceState keeps it,
     * so after recreation it names the fragment that was restored.
     */
    int currentFragment = FRAG_BATTERY;
    /**
     * Bundle key under which onSaveInstanceState stores currentFragment.
     */
    private static final String STATE_CURRENT_FRAGMENT = "currentFragment";

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Only a fresh start adds the battery screen: on recreation the fragment manager restores
        // whichever screen was in the container, and adding another would put a second fragment
        // there.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            BatteryFragment batteryFragment = new BatteryFragment();
            fragmentTransaction.add(R.id.frmMainActivity, batteryFragment);
            // commitAllowingStateLoss lets the commit go ahead even after state has been saved, at
            // the cost of the change possibly being lost if the activity is restored.
            fragmentTransaction.commitAllowingStateLoss();
            currentFragment = FRAG_BATTERY;
            changeTitle(getString(R.string.title_battery));
            log("battery");
        } else {
            // Falls back to FRAG_BATTERY if the key is absent from the saved bundle.
            currentFragment = savedInstanceState.getInt(STATE_CURRENT_FRAGMENT, FRAG_BATTERY);
        }

        navigationView = findViewById(R.id.nav_view);
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState matches the toolbar's drawer icon to the drawer's current open or closed
        // state.
        toggle.syncState();

        // These calls need navigationView, which is looked up above, so they must stay after that
        // lookup.
        initView();
        initData();
        initList();
        // The drawer opens on every creation, including after recreation.
        drawer.openDrawer(GravityCompat.START);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The share item is handled by the registered listener; super still runs and its result is
        // returned.
        if (id == R.id.nav_share) {
            listener.onShareClicked();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CURRENT_FRAGMENT, currentFragment);
    }

    public void setShareListener(ShareListener listener) {
        this.listener = listener;
    }

    private void initView() {
        View header = navigationView.getHeaderView(0);
        TextView lblAndroidVersion = header.findViewById(R.id.lblAndroidVersion);

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        // The drawer header shows the Android version text from DeviceUtils.
        lblAndroidVersion.setText(DeviceUtils.getAndroidVersion());
    }

    private void initData() {
        navigationView.setCheckedItem(R.id.nav_battery);
    }

    private void initList() {
        navigationView.setNavigationItemSelectedListener(this);
    }

    // Replace fragment
    public void replaceFragment(int fragment, Bundle data, boolean addToStack) {

        // If param "fragment" equals to current opened fragment, just return. No need to re-open
        if (fragment == currentFragment) {
            return;
        }

        // Builds a new instance of the chosen screen and sets the toolbar title. It attaches data
        // as arguments when it is non-null and replaces the container's content. When addToStack
        // is true, the transaction goes on the back stack so that Back returns to the previous
        // screen.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        Fragment fragmentToReturn;
        switch(fragment) {
            case FRAG_BATTERY:
                if (currentFragment == FRAG_BATTERY) {
                    return;
                }
                fragmentToReturn = new BatteryFragment();
                changeTitle(getString(R.string.title_battery));
                break;
            case FRAG_BLUETOOTH:
                fragmentToReturn = new BluetoothFragment();
                changeTitle(getString(R.string.title_bluetooth));
                break;
            case FRAG_WIFI:
                fragmentToReturn = new WifiFragment();
                changeTitle(getString(R.string.title_wifi));
                break;
            case FRAG_SENSOR:
                fragmentToReturn = new SensorFragment();
                changeTitle(getString(R.string.title_sensor));
                break;
            case FRAG_CAMERA:
                fragmentToReturn = new CameraFragment();
                changeTitle(getString(R.string.title_camera));
                break;
            case FRAG_SCREEN:
                fragmentToReturn = new ScreenFragment();
                changeTitle(getString(R.string.title_screen));
                break;
            case FRAG_DEVICE:
                fragmentToReturn = new DeviceFragment();
                changeTitle(getString(R.string.title_device));
                break;
            case FRAG_MEMORY:
                fragmentToReturn = new MemoryFragment();
                changeTitle(getString(R.string.title_memory));
                break;
            case FRAG_SIM:
                fragmentToReturn = new SimFragment();
                changeTitle(getString(R.string.title_sim));
                break;
            // An unknown id returns before anything is committed, so the begun transaction is
            // dropped and currentFragment stays as it was.
            default:
                return;
        }

        if (data != null) {
            fragmentToReturn.setArguments(data);
        }
        fragmentTransaction.replace(R.id.frmMainActivity, fragmentToReturn);
        if (addToStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commitAllowingStateLoss();
        // Updated only after the commit is queued; for example, a call with FRAG_WIFI while
        // battery is shown sets this to 3, and a second FRAG_WIFI call then returns at the top.
        currentFragment = fragment;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only when the drawer is closed does it fall through to
        // the default handling.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Each drawer item logs its screen name and then switches screen. Every call passes
        // addToStack as false, so the back stack gets no screen changes from the drawer.
        switch (id) {
            case R.id.nav_battery:
                log("battery");
                replaceFragment(FRAG_BATTERY, null, false);
                break;
            case R.id.nav_bluetooth:
                log("bluetooth");
                replaceFragment(FRAG_BLUETOOTH, null, false);
                break;
            case R.id.nav_camera:
                log("camera");
                // From API 23 the permission is checked at runtime. If it is missing, it is
                // requested and the switch waits for onRequestPermissionsResult. Below API 23 the
                // screen opens straight away.
                if (askForPermission()) {
                    if (!hasCameraPermission()) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.CAMERA},
                                REQUEST_CAMERA);
                        // Leaving the switch here skips replaceFragment but still reaches
                        // closeDrawer below.
                        break;
                    }
                }
                replaceFragment(FRAG_CAMERA, null, false);
                break;

            case R.id.nav_sim:
                log("sim");
                if (askForPermission()) {
                    if (!hasSIMPermission()) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.READ_PHONE_STATE},
                                REQUEST_PHONE);
                        break;
                    }
                }
                replaceFragment(FRAG_SIM, null, false);
                break;

            case R.id.nav_device:
                log("device");
                replaceFragment(FRAG_DEVICE, null, false);
                break;
            case R.id.nav_wifi:
                log("wifi");
                replaceFragment(FRAG_WIFI, null, false);
                break;
            case R.id.nav_sensor:
                log("sensor");
                replaceFragment(FRAG_SENSOR, null, false);
                break;
            case R.id.nav_screen:
                log("screen");
                replaceFragment(FRAG_SCREEN, null, false);
                break;
            case R.id.nav_memory:
                log("memory");
                replaceFragment(FRAG_MEMORY, null, false);
                break;
        }

        // The drawer closes for every item, including when a permission request is pending.
        drawer.closeDrawer(GravityCompat.START);
        // Returning true makes the drawer show the tapped item as selected, which is why a denied
        // permission later resets the checked item.
        return true;
    }

    private void changeTitle(String title) {
        // The support action bar set in onCreate is used when present; without one the title is
        // left alone.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    private boolean askForPermission() {
        // True from Android 6.0 (API 23), the first level where dangerous permissions are granted
        // at runtime rather than at install.
        if (DeviceUtils.getSDKVersion() >= Build.VERSION_CODES.M) {
            return true;
        }
        return false;
    }

    private boolean hasCameraPermission() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    private boolean hasSIMPermission() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * REQUEST_CAMERA and REQUEST_PHONE are matched in onRequestPermissionsResult;
     * REQUEST_APP_SETTINGS is only passed when the settings page is launched.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PHONE = 2;
    private static final int REQUEST_APP_SETTINGS = 3;

    @Override
    public void onRequestPermissionsResult(int requestCode, @Nullable String[] permissions, @Nullable int[] grantResults) {

        // Each request asks for a single permission, so only the first result is read. Null or
        // empty results, as from a cancelled request, are treated as a denial.
        switch (requestCode) {
            case REQUEST_PHONE:
                if (grantResults != null && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    replaceFragment(FRAG_SIM, null, false);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);

                    builder.setTitle(getResources().getString(R.string.title_alert));
                    builder.setMessage(getResources().getString(R.string.permission_sim));
                    builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The package: URI opens this app's own system details page, where the
                            // user can grant the permission by hand.
                            Intent settingsIntent = new Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + getPackageName()));
                            settingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivityForResult(settingsIntent, REQUEST_APP_SETTINGS);
                        }
                    });
                    builder.show();

                    // The screen was never switched, so the drawer check goes back to the shown
                    // screen's item; the drawer lists the screens in the order of their FRAG_ numbers.
                    navigationView.setCheckedItem(navigationView.getMenu().getItem(currentFragment - 1));
                }
                break;
            case REQUEST_CAMERA:
                if (grantResults != null && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    replaceFragment(FRAG_CAMERA, null, false);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);

                    builder.setTitle(getResources().getString(R.string.title_alert));
                    builder.setMessage(getResources().getString(R.string.permission_camera));
                    builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent settingsIntent = new Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + getPackageName()));
                            settingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivityForResult(settingsIntent, REQUEST_APP_SETTINGS);
                        }
                    });
                    builder.show();

                    // Same reset as in the SIM case; for example, with Wi-Fi (3) shown, the item
                    // at index 2 is checked again.
                    navigationView.setCheckedItem(navigationView.getMenu().getItem(currentFragment - 1));
                }
                break;
        }
    }

    public void share(String sharedText) {
        Intent sharingIntent = new Intent();
        // ACTION_SEND with type text/plain and the text in EXTRA_TEXT is the standard way to hand
        // plain text to another app.
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, sharedText);
        sharingIntent.setType("text/plain");
        startActivity(sharingIntent);
    }

    private void log(String s) {
        Bundle bundle = new Bundle();
        // Logs a "screen" event whose "result" parameter holds the screen name, for example
        // "wifi".
        bundle.putString("result", s);
        // The event is skipped if the analytics instance has not been set.
        if (mFirebaseAnalytics !=null) {
            mFirebaseAnalytics.logEvent("screen", bundle);
        }
    }

}
