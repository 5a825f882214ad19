/*
 * Robolectric tests that open the app's drawer screens and check the text rows, icon tints, chart
 * and share text that each one shows. Each test first sets the state of the shadowed system
 * services (Wi-Fi, sensors, Build fields, storage statistics) or the configuration qualifiers. It
 * then calls start() and open() from AppTest and compares rows() against exact strings. The Wi-Fi
 * and memory tests change that state after the screen is shown and check that the screen follows
 * it. One test calls ScreenUtils.getAspectRatio directly with hand-built metrics.
 */
package com.garvilia.aboutdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.garvilia.aboutdevice.screen.ScreenUtils;
import com.github.mikephil.charting.charts.PieChart;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScreensTest extends AppTest {

    /**
     * This is the Robolectric application, so the WifiManager, SensorManager and other services
     * taken from it here are the same shadowed instances that the activity reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void wifiShowsTheConnectionAndFollowsConnectivity() throws Exception {
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is turned off before start(), so the first rows show the disabled state with "-"
        // for every connection field.
        manager.setWifiEnabled(false);
        start();
        open(R.id.nav_wifi);
        assertEquals(List.of("State: Disabled", "MAC address: 02:00:00:00:00:00", "Network ID: -", "IP address: -",
                "Link speed: -", "Network SSID: -"), rows());
        assertEquals(ContextCompat.getColor(activity, R.color.disabled), tint(activity.findViewById(R.id.imgWifi)));

        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("aa:bb:cc:dd:ee:ff");
        shadowOf(info).setNetworkId(3);
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{(byte) 192, (byte) 168, 1, 20}));
        shadowOf(info).setLinkSpeed(72);
        shadowOf(info).setSSID("home");
        shadowOf(manager).setConnectionInfo(info);
        manager.setWifiEnabled(true);
        // Only the broadcast tells the already-open Wi-Fi screen that something changed, and
        // idle() runs the queued work before rows() reads the screen again.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(List.of("State: Enabled", "MAC address: aa:bb:cc:dd:ee:ff", "Network ID: 3",
                "IP address: 192.168.1.20", "Link speed: 72 Mbps", "Network SSID: \"home\""), rows());
        assertEquals(ContextCompat.getColor(activity, R.color.colorPrimary), tint(activity.findViewById(R.id.imgWifi)));
    }

    @Test
    public void sensorListsEachSensorByName() {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        for (String name : new String[]{"Accelerometer", "Light"}) {
            // Both sensors share one type and differ only by name, so the screen is expected to
            // list one row per sensor, not one row per type.
            Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
            shadowOf(sensor).setName(name);
            shadowOf(manager).addSensor(sensor);
        }
        start();
        open(R.id.nav_sensor);
        // The manager keeps no order.
        assertEquals(Set.of("Sensor: Accelerometer", "Sensor: Light"), new HashSet<>(rows()));
        String text = share().getStringExtra(Intent.EXTRA_TEXT);
        // The share text has a header line, then a blank line, then each row ending with a
        // newline; order is not checked, for the reason given above.
        assertTrue(text.startsWith("Sensor Details\n\n") && text.contains("Sensor: Accelerometer\n")
                && text.contains("Sensor: Light\n"));
    }

    @Test
    public void screenShowsAPhoneByDefault() {
        start();
        open(R.id.nav_screen);
        // Robolectric's default screen is 320x470 at mdpi. 470/320 is about 1.47, which is below
        // 3:2 (1.5), so the widest ratio at or below it is 4:3.
        assertEquals(List.of("Device type: Phone", "Density: mdpi", "Screen size: normal", "Resolution: 320x470 (px)  ED",
                "Aspect ratio: 4:3", "DPI: ~160 dpi", "Refresh rate: 60.0 Hz"), rows());
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp-xlarge-port-xhdpi")
    public void screenShowsATabletFromItsQualifiers() {
        start();
        open(R.id.nav_screen);
        // 800x1280 dp at xhdpi, twice mdpi, gives 1600x2560 px, and 2560/1600 = 1.6 gives 16:10;
        // only the first six rows are compared, so the refresh rate is left unchecked.
        assertEquals(List.of("Device type: Tablet", "Density: xhdpi", "Screen size: xlarge",
                "Resolution: 1600x2560 (px)  UHD", "Aspect ratio: 16:10", "DPI: ~320 dpi"), rows().subList(0, 6));
    }

    @Test
    public void aspectRatioIsTheWidestAtOrBelowTheScreens() {
        // Worked cases: orientation does not matter (both 1920x1080 cases give 16:9). 1000/600 is
        // about 1.67, giving 5:3, and 1500/1000 = 1.5 gives 3:2. A square has no ratio at or below
        // 1, giving "Unable to find". 2400/1080 is about 2.22, above every ratio listed, and falls
        // back to the widest, 16:9.
        int[][] sizes = {{1080, 1920}, {1920, 1080}, {600, 1000}, {1200, 1920}, {1000, 1500}, {768, 1024},
                {1000, 1000}, {1080, 2400}};
        String[] ratios = {"16:9", "16:9", "5:3", "16:10", "3:2", "4:3", "Unable to find", "16:9"};
        for (int i = 0; i < sizes.length; i++) {
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.widthPixels = sizes[i][0];
            metrics.heightPixels = sizes[i][1];
            assertEquals(sizes[i][0] + "x" + sizes[i][1], ratios[i], ScreenUtils.getAspectRatio(metrics));
        }
    }

    @Test
    public void deviceShowsBuildFactsAndProcessor() {
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setModel("Phone 1");
        start();
        open(R.id.nav_device);
        List<String> rows = rows();
        // The manufacturer is set in lower case but is expected with its first letter capitalised;
        // the other values come from whatever Build holds under Robolectric.
        assertEquals(List.of("Model: Phone 1", "Manufacturer: Acme", "Android version: VANILLA_ICE_CREAM " + Build.VERSION.RELEASE,
                "API level: " + Build.VERSION.SDK_INT, "Build ID: " + Build.ID, "Build host: " + Build.HOST,
                "Fingerprint: " + Build.FINGERPRINT, "Serial number: " + Build.SERIAL), rows.subList(0, 8));
        // The processor text is not set by any shadow here, so only its prefix and the word
        // "processor" are checked.
        assertTrue(rows.get(8), rows.get(8).startsWith("Processor: ") && rows.get(8).contains("processor"));
        assertNotNull(((ImageView) activity.findViewById(R.id.imgDevice)).getDrawable());
    }

    @Test
    public void memoryShowsStorageInTheChartAndRowsWithDangerAtFifteenPercent() {
        // 2621440 blocks of 4 KiB are 10 GB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2621440, 393216, 393216);
        start();
        open(R.id.nav_memory);
        PieChart chart = activity.findViewById(R.id.chart);
        assertEquals("1.5/10.0 GB", chart.getCenterText());
        assertEquals(ContextCompat.getColor(activity, R.color.danger), (int) chart.getData().getDataSet().getColors().get(0));
        List<String> rows = rows();
        assertEquals("Internal storage: 1.5/10.0 GB", rows.get(0));
        assertTrue(rows.get(1), rows.get(1).matches("RAM: \\d+\\.\\d (GB|MB)"));
        assertTrue(share().getStringExtra(Intent.EXTRA_TEXT).startsWith(
                "Memory Details\n\nInternal storage: 1.5/10.0 GB\nRAM: "));

        // 1310720 blocks are 5.0 GB, which is 50%. The new statistics only show after leaving for
        // the battery screen and opening memory again, which builds the screen anew.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2621440, 1310720, 1310720);
        open(R.id.nav_battery);
        open(R.id.nav_memory);
        chart = activity.findViewById(R.id.chart);
        assertEquals("5.0/10.0 GB", chart.getCenterText());
        assertEquals(ContextCompat.getColor(activity, R.color.colorPrimary), (int) chart.getData().getDataSet().getColors().get(0));

        // Back from a screen put over it on the back stack, the same fragment shows its rows once.
        activity.replaceFragment(MainActivity.FRAG_WIFI, null, true);
        idle();
        activity.onBackPressed();
        idle();
        // Two rows means storage and RAM once each; a repeated list would give four.
        assertEquals(2, rows().size());
    }
}
