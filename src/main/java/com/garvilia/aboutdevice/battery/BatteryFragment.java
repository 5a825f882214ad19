/*
 * Lists seven battery readings taken from the extras of the ACTION_BATTERY_CHANGED intent.
 * onCreateView makes this fragment MainActivity's share target and binds an adapter to the list
 * field. onResume registers the receiver and onPause removes it, so the rows change only while the
 * screen is in front. Each broadcast runs setData, which refills that same list and tells the
 * adapter, and onShareClicked turns the list into text. setData needs the adapter, which exists
 * because onCreateView runs before onResume.
 */
package com.garvilia.aboutdevice.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.garvilia.aboutdevice.KeyValue;
import com.garvilia.aboutdevice.KeyValueAdapter;
import com.garvilia.aboutdevice.MainActivity;
import com.garvilia.aboutdevice.R;
import com.garvilia.aboutdevice.ShareListener;
import com.garvilia.aboutdevice.utils.Methods;

import java.util.ArrayList;

/**
 * Shows the battery facts of the sticky ACTION_BATTERY_CHANGED intent, rebuilt on each battery
 * broadcast while shown.
 */
public class BatteryFragment extends Fragment implements ShareListener {

    private View view;
    private ListView lstBattery;

    /**
     * The one list object that the adapter holds and the share text reads; setData refills it in
     * place, so the adapter never needs binding again.
     */
    private ArrayList<KeyValue> list = new ArrayList<>();
    private KeyValueAdapter adapter;

    private IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread, so setData may touch the list and adapter directly; the
            // readings travel as this intent's extras.
            setData(intent);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).setShareListener(this);
        view = inflater.inflate(R.layout.fragment_battery, container, false);
        lstBattery = view.findViewById(R.id.lstBattery);
        adapter = new KeyValueAdapter(getActivity(), 0, list);
        lstBattery.setAdapter(adapter);
        return view;
    }

    /**
     * Rebuilds the rows in place from a battery intent.
     */
    private void setData(Intent intent) {
        Context context = getActivity();
        // Without the clear, each broadcast would append seven more rows.
        list.clear();
        list.add(new KeyValue(getString(R.string.battery_level), BatteryUtils.getLevel(intent)));
        // A missing status or health extra defaults to -1 and a missing plugged extra to 0, which
        // the BatteryUtils switches show as unknown and as no power source.
        list.add(new KeyValue(getString(R.string.battery_status),
                BatteryUtils.getStatus(context, intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1))));
        list.add(new KeyValue(getString(R.string.battery_health),
                BatteryUtils.getHealth(context, intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1))));
        list.add(new KeyValue(getString(R.string.battery_power_source),
                BatteryUtils.getPowerSource(context, intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0))));
        list.add(new KeyValue(getString(R.string.battery_technology),
                BatteryUtils.getTechnology(intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY))));
        list.add(new KeyValue(getString(R.string.battery_temperature),
                BatteryUtils.getTemperature(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0))));
        // Voltage is shown as given, in millivolts: 4200 gives "4200 mV", and a missing extra
        // gives "0 mV".
        list.add(new KeyValue(getString(R.string.battery_voltage),
                intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) + " mV"));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sticky battery intent reaches the receiver as it registers, so the rows fill at once.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Android throws IllegalArgumentException when a receiver that is not registered is
        // unregistered, so this call must stay paired with the one in onResume.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onShareClicked() {
        // getResources throws on a fragment that is not attached, so a tap that comes while
        // detached sends nothing.
        if (getActivity() != null && isAdded()) {
            ((MainActivity) getActivity()).share(Methods.getSharableText(list, getResources().getString(R.string.title_battery)));
        }
    }
}
