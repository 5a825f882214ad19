/*
 * Lists the default Bluetooth adapter's state, name, address and number of paired devices. setData
 * reads all four straight from BluetoothAdapter each time it runs. It runs once in onCreateView,
 * because ACTION_STATE_CHANGED is not sticky and no broadcast comes on registering. It runs again
 * on each state broadcast between onResume and onPause. A name, address or pairing that changes
 * without a state change appears only at the next state broadcast, or when the view is made again.
 */
package com.garvilia.aboutdevice.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
 * Shows the Bluetooth adapter's state, name, address and paired device count, rebuilt on each
 * adapter state broadcast while shown.
 */
public class BluetoothFragment extends Fragment implements ShareListener {

    private View view;
    private ListView lstBluetooth;

    private ArrayList<KeyValue> list = new ArrayList<>();
    private KeyValueAdapter adapter;

    private IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's extras are not used; setData asks the adapter again.
            setData();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).setShareListener(this);
        view = inflater.inflate(R.layout.fragment_bluetooth, container, false);
        lstBluetooth = view.findViewById(R.id.lstBluetooth);
        adapter = new KeyValueAdapter(getActivity(), 0, list);
        lstBluetooth.setAdapter(adapter);
        setData();
        return view;
    }

    private void setData() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Cleared so each refresh replaces the four rows instead of adding four more.
        list.clear();
        list.add(new KeyValue(getString(R.string.bluetooth_state),
                BluetoothUtils.getState(getActivity(), bluetoothAdapter.getState())));
        list.add(new KeyValue(getString(R.string.bluetooth_name), bluetoothAdapter.getName()));
        list.add(new KeyValue(getString(R.string.bluetooth_address), bluetoothAdapter.getAddress()));
        list.add(new KeyValue(getString(R.string.bluetooth_paired_devices),
                String.valueOf(bluetoothAdapter.getBondedDevices().size())));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume, since unregistering a receiver that
        // is not registered throws.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onShareClicked() {
        // getResources throws once the fragment is detached, so a tap then sends nothing.
        if (getActivity() != null && isAdded()) {
            ((MainActivity) getActivity()).share(Methods.getSharableText(list, getResources().getString(R.string.title_bluetooth)));
        }
    }
}
