/*
 * Lists the name of every sensor the device's SensorManager reports and lets the main activity
 * share that list as text. onCreateView registers the fragment as MainActivity's share listener,
 * inflates the layout and finds the ListView. It then binds an adapter to the fragment's own list
 * and fills that list; onShareClicked later reads the same list.
 */
package com.garvilia.aboutdevice.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.garvilia.aboutdevice.KeyValue;
import com.garvilia.aboutdevice.MainActivity;
import com.garvilia.aboutdevice.R;
import com.garvilia.aboutdevice.ShareListener;
import com.garvilia.aboutdevice.SingleAdapter;
import com.garvilia.aboutdevice.utils.Methods;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class SensorFragment extends Fragment implements ShareListener {


  private View view;
  private ListView lstSensor;
  private SingleAdapter adapter;
  /**
   * Created once in the constructor and handed to the adapter by reference, so setData refills it
   * in place rather than replacing it.
   */
  private ArrayList<KeyValue> list;

  public SensorFragment() {
    list = new ArrayList<>();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    ((MainActivity) getActivity()).setShareListener(this);
    view = inflater.inflate(R.layout.fragment_sensor, container, false);
    // initView must run first, because initData calls setAdapter on the ListView that initView
    // finds.
    initView();
    initData();
    return view;
  }

  private void initView() {
    lstSensor = view.findViewById(R.id.lstSensor);
  }

  private void initData() {
    adapter = new SingleAdapter(getActivity(), 0, list);
    lstSensor.setAdapter(adapter);
    setData();
  }

  private void setData() {
    list.clear();
    SensorManager sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
    List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
    // Adds one row per sensor, each keyed "Sensor"; a device that reports no sensors leaves the
    // list empty.
    for (int i = 0; i < sensorList.size(); i++) {
      KeyValue keyValue = new KeyValue("Sensor", sensorList.get(i).getName());
      list.add(keyValue);
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onShareClicked() {
    // Skips clicks that arrive while the fragment is detached, when getActivity would be null and
    // getResources would throw.
    if (getActivity() != null && isAdded()) {
      ((MainActivity) getActivity()).share(Methods.getSharableText(list, getResources().getString(R.string.title_sensor)));
    }
  }
}
