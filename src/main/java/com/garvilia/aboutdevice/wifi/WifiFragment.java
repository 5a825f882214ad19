/*
 * Shows Wi-Fi state and connection details as a list under a tinted Wi-Fi icon and shares them as
 * text. setData rebuilds the icon and rows; it runs once at view creation and again on each
 * connectivity broadcast while the receiver is registered between onResume and onPause. The share
 * action reads the same list the adapter shows.
 */
package com.garvilia.aboutdevice.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.garvilia.aboutdevice.KeyValue;
import com.garvilia.aboutdevice.KeyValueAdapter;
import com.garvilia.aboutdevice.MainActivity;
import com.garvilia.aboutdevice.R;
import com.garvilia.aboutdevice.ShareListener;
import com.garvilia.aboutdevice.utils.Methods;

import java.util.ArrayList;

public class WifiFragment extends Fragment implements ShareListener {

    private View view;

    //Widgets
    private ImageView imgWifi;
    private ListView lstWifi;

    //Data
    private ArrayList<KeyValue> list = new ArrayList<>();
    private KeyValueAdapter adapter;

    private IntentFilter intentFilter;
    private BroadcastReceiver broadcastReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity)getActivity()).setShareListener(this);
        view = inflater.inflate(R.layout.fragment_wifi, container, false);
        initView();
        // initView must run before initData, which sets the adapter on lstWifi; the adapter must
        // exist before setData notifies it.
        initData();
        intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setData();
            }
        };
        return view;
    }



    private void initView() {

        //Initialize Widgets
        imgWifi = view.findViewById(R.id.imgWifi);
        lstWifi = view.findViewById(R.id.lstWifi);

    }

    private void initData() {
        adapter = new KeyValueAdapter(getActivity(),0,list);
        lstWifi.setAdapter(adapter);
        setData();
    }

    /**
     * Rebuilds the icon tint and all six rows from current WifiManager state; the icon uses
     * colorPrimary only when the state is enabled, and the disabled color otherwise, including
     * while enabling.
     */
    private void setData() {
        WifiManager manager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();

        //Set Image
        int wifiColor = WifiUtils.isWifiOn(manager) ? ContextCompat.getColor(getActivity(), R.color.colorPrimary)
                : ContextCompat.getColor(getActivity(), R.color.disabled);
        // Channel offsets, computed with integer division
        float rm = (0x00FF0000 & wifiColor) / 65535;
        float gm = (0x0000FF00 & wifiColor) / 255;
        float bm = 0x000000FF & wifiColor;
         // Multipliers are zero and the offsets are channel values in the 0-255 range, so every
         // pixel takes the fixed RGB while alpha passes through, tinting the icon's shape solid.
         // For a red byte of 0x3F, rm is 0x3F0000 / 65535 = 63.
         float[] wifiColorMatrix = {0,0,0,0,rm,
                0,0,0,0,gm,
                0,0,0,0,bm,
                0,0,0,1,0};
         ColorFilter wifiColorFilter = new ColorMatrixColorFilter(wifiColorMatrix);
        Drawable wifiImage = ContextCompat.getDrawable(getActivity(),R.drawable.wifi);
        wifiImage.setColorFilter(wifiColorFilter);
        imgWifi.setImageDrawable(wifiImage);

        /*
         * Set the data to list
         */
        list.clear();

        // getWifiStatus returns null for a state it does not map, and a null value makes the share
        // text treat that row as a heading.
        KeyValue wifiState = new KeyValue(getString(R.string.wifi_state), WifiUtils.getWifiStatus(getActivity(),manager));
        KeyValue macAddress = new KeyValue(getString(R.string.wifi_mac_address), info.getMacAddress());
        KeyValue networkId = new KeyValue(getString(R.string.wifi_network_id), WifiUtils.getWifiNetworkId(info));
        KeyValue ipAddress = new KeyValue(getString(R.string.wifi_ip_address), WifiUtils.getIPAddress(info));
        KeyValue linkSpeed = new KeyValue(getString(R.string.wifi_link_speed), WifiUtils.getLinkSpeed(info));
        KeyValue networkSSID = new KeyValue(getString(R.string.wifi_network_ssid), WifiUtils.getNetworkSSID(info));

        list.add(wifiState);
        list.add(macAddress);
        list.add(networkId);
        list.add(ipAddress);
        list.add(linkSpeed);
        list.add(networkSSID);
        adapter.notifyDataSetChanged();
    }



    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(broadcastReceiver,intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onShareClicked() {
        // Skips sharing when the fragment is detached, since getResources and the activity cast
        // need an attached fragment.
        if(getActivity() != null && isAdded()) {
            ((MainActivity) getActivity()).share(Methods.getSharableText(list,getResources().getString(R.string.title_wifi)));
        }
    }


}
