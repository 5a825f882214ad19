/*
 * Shows fixed device and build properties as key-value rows, with an image for the Android
 * version, and offers them as shareable text. onCreateView registers the fragment as the
 * activity's share listener, finds the views, binds the adapter and fills the list once through
 * setData from DeviceUtils. onShareClicked turns the same list into text.
 */
package com.garvilia.aboutdevice.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.garvilia.aboutdevice.KeyValue;
import com.garvilia.aboutdevice.KeyValueAdapter;
import com.garvilia.aboutdevice.MainActivity;
import com.garvilia.aboutdevice.R;
import com.garvilia.aboutdevice.ShareListener;
import com.garvilia.aboutdevice.utils.Methods;

import java.util.ArrayList;

public class DeviceFragment extends Fragment implements ShareListener {

    // Variables
    private ArrayList<KeyValue> list = new ArrayList<KeyValue>();

    private View view;
    private ImageView imgDevice;
    private ListView lstDevice;
    private KeyValueAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).setShareListener(this);
        view = inflater.inflate(R.layout.fragment_device, container, false);
        initView();
        // initView must come first, since initData uses the ListView and setData the ImageView it
        // finds.
        initData();
        return view;
    }

    private void initData() {
        adapter = new KeyValueAdapter(getActivity(), 0, list);
        lstDevice.setAdapter(adapter);
        setData();
    }

    private void initView() {
        imgDevice = view.findViewById(R.id.imgDevice);
        lstDevice = view.findViewById(R.id.lstDevice);
    }

    private void setData() {
        imgDevice.setImageDrawable(DeviceUtils.getAndroidVersionDrawable(getActivity()));

        // Cleared first so that a second call replaces the rows instead of adding another set.
        list.clear();
        list.add(new KeyValue(getString(R.string.device_model), DeviceUtils.getDeviceModel()));
        list.add(new KeyValue(getString(R.string.device_manufacturer), DeviceUtils.getDeviceManufacturer()));
        list.add(new KeyValue(getString(R.string.device_android_version), DeviceUtils.getAndroidVersionString()));
        list.add(new KeyValue(getString(R.string.device_android_api_level), String.valueOf(DeviceUtils.getSDKVersion())));
        list.add(new KeyValue(getString(R.string.device_build_id), DeviceUtils.getBuildId()));
        list.add(new KeyValue(getString(R.string.device_build_host), DeviceUtils.getBuildHost()));
        list.add(new KeyValue(getString(R.string.device_finger_print), DeviceUtils.getBuildFingerprint()));
        list.add(new KeyValue(getString(R.string.device_serial_number), DeviceUtils.getDeviceSerialNumber()));
        // The processor row holds the whole cpuinfo text, which may run to many lines.
        list.add(new KeyValue(getString(R.string.device_processor), DeviceUtils.getProcessor()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onShareClicked() {
        // Guarded so that a share after the fragment is detached does nothing.
        if (getActivity() != null && isAdded()) {
            ((MainActivity) getActivity()).share(Methods.getSharableText(list, getResources().getString(R.string.title_device)));
        }
    }
}
