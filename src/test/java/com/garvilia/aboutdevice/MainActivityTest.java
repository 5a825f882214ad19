package com.garvilia.aboutdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.garvilia.aboutdevice.battery.BatteryFragment;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void startsOnBatteryWithDrawerOpen() {
        start();
        assertEquals("Battery", title());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frmMainActivity) instanceof BatteryFragment);
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        assertEquals("Android " + Build.VERSION.RELEASE, ((TextView) activity.findViewById(R.id.lblAndroidVersion)).getText().toString());
    }
}
