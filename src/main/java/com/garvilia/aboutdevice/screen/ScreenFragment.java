/*
 * Shows the device type with a matching icon and a list of screen facts, and gives that list to
 * the host activity as share text. onCreateView registers the fragment as MainActivity's share
 * listener, inflates the layout and finds the views. initData then binds an adapter to the list
 * field before setData fills it. Density and screen size come from string resources, while
 * resolution, aspect ratio, DPI and refresh rate come from ScreenUtils.
 */
package com.garvilia.aboutdevice.screen;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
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

public class ScreenFragment extends Fragment implements ShareListener {
    private View view;

    private ArrayList<KeyValue> list = new ArrayList<>();
    private ListView lstScreen;
    private ImageView imgScreen;
    private KeyValueAdapter adapter;

    public ScreenFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((MainActivity) getActivity()).setShareListener(this);
        view = inflater.inflate(R.layout.fragment_screen, container, false);
        initView();
        initData();
        return view;
    }

    private void initView(){
        imgScreen = view.findViewById(R.id.imgScreen);

        lstScreen = view.findViewById(R.id.lstScreen);
    }

    private void initData(){

        // The adapter keeps this list, so setData can refill it in place and then notify.
        adapter = new KeyValueAdapter(getActivity(), 0, list);
        lstScreen.setAdapter(adapter);
        setData();
    }

    private void setData(){
        Drawable deviceIcon;
        KeyValue deviceTypedKeyValue;
        // The bool resource picks both the icon and the device type row.
        if(getResources().getBoolean(R.bool.isTablet)){
            deviceIcon = ContextCompat.getDrawable(getActivity(), R.drawable.tablet);
            deviceTypedKeyValue = new KeyValue(getString(R.string.screen_device_type), getString(R.string.screen_tablet));
        } else {
            deviceIcon = ContextCompat.getDrawable(getActivity(), R.drawable.device);
            deviceTypedKeyValue = new KeyValue(getString(R.string.screen_device_type), getString(R.string.screen_phone));
        }
        imgScreen.setImageDrawable(deviceIcon);
        // The list field outlives the view, so clearing stops the rows from doubling when the view
        // is made again.
        list.clear();
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // These two values are resource strings, not measurements from metrics.
        KeyValue densityKeyValue = new KeyValue(getString(R.string.screen_density),
                getResources().getString(
                        R.string.density));
        KeyValue screenSizeKeyValue = new KeyValue(getString(R.string.screen_screen_size),
                getResources().getString(
                        R.string.screen_size));
        // A 1080x1920 portrait screen reads "1080x1920 (px)  HDD", graded by its shorter side.
        KeyValue resolutionKeyValue = new KeyValue(getString(R.string.screen_resolution),
                ScreenUtils.getScreenResolution(metrics));
        // The same 1080x1920 screen gives "16:9".
        KeyValue aspectRatioKeyValue = new KeyValue(getString(R.string.screen_aspect_ratio),
                ScreenUtils.getAspectRatio(metrics));
        KeyValue dpiKeyValue = new KeyValue(getString(R.string.screen_dpi),
                ScreenUtils.getScreenDPI(metrics));
        // Reads the default display's rate, such as "60.0 Hz".
        KeyValue refreshRateKeyValue = new KeyValue(getString(R.string.screen_refresh_rate),
                ScreenUtils.getRefreshRate(getActivity()));

        list.add(deviceTypedKeyValue);
        list.add(densityKeyValue);
        list.add(screenSizeKeyValue);
        list.add(resolutionKeyValue);
        list.add(aspectRatioKeyValue);
        list.add(dpiKeyValue);
        list.add(refreshRateKeyValue);
        // Without this call the bound ListView would not show the new rows.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onShareClicked() {
        // Shares only while attached, since getResources needs an attached fragment.
        if(getActivity() != null && isAdded())
            ((MainActivity) getActivity()).share(Methods.getSharableText(list,getResources().getString(R.string.title_screen)));
    }
}
