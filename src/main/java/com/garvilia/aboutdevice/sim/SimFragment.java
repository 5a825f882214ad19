/*
 * Shows details of the first SIM and, when a second one is detected, of the second, using the
 * values SimUtils caches, and hands the list to the main activity for sharing. onCreateView
 * registers the fragment as MainActivity's share listener, inflates the layout, finds its views,
 * binds a KeyValueAdapter to the fragment's list and fills it. setData uses the same isDualSIM
 * test to decide both whether the second-SIM image is visible and whether the second block of rows
 * is added.
 */
package com.garvilia.aboutdevice.sim;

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

/**
 * A simple {@link Fragment} subclass.
 */
public class SimFragment extends Fragment implements ShareListener {


  private View view;
  private ListView lstSim;
  /**
   * Owned by the fragment and shared with the adapter, so it is cleared and refilled in place;
   * onShareClicked shares whatever it holds at that moment.
   */
  private ArrayList<KeyValue> list;
  private KeyValueAdapter adapter;
  private ImageView imgSim2;

  public SimFragment() {
    list = new ArrayList<>();
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    ((MainActivity) getActivity()).setShareListener(this);
    view = inflater.inflate(R.layout.fragment_sim, container, false);
    initView();
    initData();
    return view;
  }

  private void initView() {
    imgSim2 = view.findViewById(R.id.imgSim2);
    lstSim = view.findViewById(R.id.lstSim);
  }

  private void initData() {
    adapter = new KeyValueAdapter(getActivity(), 0, list);
    lstSim.setAdapter(adapter);
    setData();
  }

  private void setData() {

    // getInstance reads the telephony values only on its first call, so the rows show the values
    // read then, not fresh ones each time the fragment is created.
    SimUtils utils = SimUtils.getInstance(getActivity());
    if (utils.isDualSIM()) {
      imgSim2.setVisibility(View.VISIBLE);
    } else {
      imgSim2.setVisibility(View.GONE);
    }

    list.clear();
    // The first row answers the dual-SIM question with yes or no. With one SIM the list ends after
    // the SIM 1 block at 9 rows; with two SIMs it grows to 17 rows.
    list.add(new KeyValue(getString(R.string.sim_dual_sim), utils.isDualSIM() ? getString(R.string.yes) : getString(R.string.no)));

    // This row uses the three-argument KeyValue constructor with the sim_one title, a null value
    // and true, and it comes before the SIM 1 fields.
    list.add(new KeyValue(getString(R.string.sim_one), null, true));
    list.add(new KeyValue(getString(R.string.sim_state), utils.getStateSIM1()));
    list.add(new KeyValue(getString(R.string.sim_operator), utils.getOperatorSIM1()));
    list.add(new KeyValue(getString(R.string.sim_phone_number), utils.getLineNumberSIM1()));
    list.add(new KeyValue(getString(R.string.sim_subscriber_id), utils.getSubscriberIdSIM1()));
    list.add(new KeyValue(getString(R.string.sim_roaming), utils.isRoamingSIM1() ? getString(R.string.yes) : getString(R.string.no)));
    list.add(new KeyValue(getString(R.string.sim_country_iso), utils.getCountryIsoSIM1()));
    list.add(new KeyValue(getString(R.string.sim_imei), utils.getImeiSIM1()));

    if (utils.isDualSIM()) {

      // Adds the same seven fields for the second slot, in the same order as the SIM 1 block.
      list.add(new KeyValue(getString(R.string.sim_two), null, true));
      list.add(new KeyValue(getString(R.string.sim_state), utils.getStateSIM2()));
      list.add(new KeyValue(getString(R.string.sim_operator), utils.getOperatorSIM2()));
      list.add(new KeyValue(getString(R.string.sim_phone_number), utils.getLineNumberSIM2()));
      list.add(new KeyValue(getString(R.string.sim_subscriber_id), utils.getSubscriberIdSIM2()));
      list.add(new KeyValue(getString(R.string.sim_roaming), utils.isRoamingSIM2() ? getString(R.string.yes) : getString(R.string.no)));
      list.add(new KeyValue(getString(R.string.sim_country_iso), utils.getCountryIsoSIM2()));
      list.add(new KeyValue(getString(R.string.sim_imei), utils.getImeiSIM2()));

    }

    adapter.notifyDataSetChanged();
  }


  @Override
  public void onShareClicked() {
    if (getActivity() != null && isAdded()) {
      ((MainActivity) getActivity()).share(Methods.getSharableText(list, getResources().getString(R.string.title_sim)));
    }
  }

}
