/*
 * Shows how much internal storage is free as a ring chart and as a two-row list with the RAM size,
 * and gives that list to the host activity as share text. onCreateView registers the fragment as
 * MainActivity's share listener, inflates the layout and looks up the chart and list in initView.
 * initData then styles the chart, reads sizes from MemoryUtils, draws them through setData and
 * binds the list. onShareClicked reads the same list field that initData last filled.
 */
package com.garvilia.aboutdevice.memory;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.garvilia.aboutdevice.KeyValue;
import com.garvilia.aboutdevice.KeyValueAdapter;
import com.garvilia.aboutdevice.MainActivity;
import com.garvilia.aboutdevice.R;
import com.garvilia.aboutdevice.ShareListener;
import com.garvilia.aboutdevice.utils.Methods;

import java.util.ArrayList;

public class MemoryFragment extends Fragment implements ShareListener {
    private View view;
    /**
     * initData refills this field for each new view, so a view made again for this instance shows
     * the two rows once.
     */
    private ArrayList<KeyValue> list = new ArrayList<>();
    private PieChart mChart;
    private ListView lstMemory;
    public MemoryFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ((MainActivity) getActivity()).setShareListener(this);
        view = inflater.inflate(R.layout.fragment_memory, container, false);

        // initView must come first, since initData uses mChart and lstMemory and would fail on
        // null fields.
        initView();
        initData();
        return view;
    }
    private void initView(){
        mChart = view.findViewById(R.id.chart);
        lstMemory = view.findViewById(R.id.lstMemory);
    }
    private void initData(){
        mChart.setUsePercentValues(true);
        mChart.setDescription("");
        mChart.setDragDecelerationFrictionCoef(0.95f);

        mChart.setCenterTextSize(12f);

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        mChart.setHoleRadius(60f);
        mChart.setTransparentCircleRadius(64f);

        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(270);
        mChart.setHighlightPerTapEnabled(true);
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        // Both sizes are in GB as floats, from the /data filesystem.
        float totalMemory = MemoryUtils.getTotalInternalMemorySize();
        float availableMemory = MemoryUtils.getAvailableInternalMemorySize();
        if (mChart != null) {
            // With 12.34 free of 59.6 GB the center reads "12.3/59.6 GB", and setData gets the
            // free fraction, here about 0.207.
            mChart.setCenterText(MemoryUtils.round(availableMemory,1) + "/" + MemoryUtils.round(totalMemory,1) + " GB");
            setData((availableMemory/totalMemory));
        }
        // Uses the same rounded text as the chart center, so the chart and the list agree.
        KeyValue internalMemoryKeyValue = new KeyValue(getString(R.string.memory_internal_memory), MemoryUtils.round(availableMemory,1) + "/" +  MemoryUtils.round(totalMemory,1) + " GB");
        KeyValue ramKeyValue = new KeyValue(getString(R.string.memory_ram), MemoryUtils.getDeviceRam());
        list.clear();
        list.add(internalMemoryKeyValue);
        list.add(ramKeyValue);

        KeyValueAdapter keyValueAdapter = new KeyValueAdapter(getActivity(), 0, list);
        lstMemory.setAdapter(keyValueAdapter);
    }

    private void setData(float percent) {

        ArrayList<Entry> yVals = new ArrayList<Entry>();

            // The free share goes in at index 0 and the used share at index 1, both as percents; a
            // fraction of 0.1 gives slices of 10 and 90.
            Entry freeMemoryEntry =  new Entry(percent*100, 0);
            yVals.add(freeMemoryEntry);
            Entry occupiesMemoryEntry =  new Entry((1f-percent)*100, 1);
            yVals.add(occupiesMemoryEntry);

        ArrayList<String> xVals = new ArrayList<String>();

        // One empty label per entry, so the slices carry no text.
        xVals.add("");
        xVals.add("");

        PieDataSet dataSet = new PieDataSet(yVals, "");

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Color of all free memory for warnings purpose
        if (percent <= 0.15f){
            // At 0.15 or less free, for example 0.10, the free slice takes the danger color; at
            // 0.16 it keeps the primary color.
            colors.add(ContextCompat.getColor(getActivity(), R.color.danger));
        } else {
            colors.add(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        }
        // Other memory(occupies) always disable color
        colors.add(Color.LTGRAY);
        dataSet.setColors(colors);
        PieData data = new PieData(xVals, dataSet);
        // Slice values are hidden; the center text carries the numbers.
        data.setDrawValues(false);
        mChart.setData(data);
        // undo all highlights
        mChart.highlightValues(null);

        Legend legend = mChart.getLegend();
        // No legend is shown, since the labels are empty.
        legend.setEnabled(false);
        mChart.invalidate();
    }

    @Override
    public void onShareClicked() {
        // Shares only while attached, since getResources needs the fragment to be attached to its
        // activity.
        if(getActivity() != null && isAdded())
            ((MainActivity) getActivity()).share(Methods.getSharableText(list,getResources().getString(R.string.title_memory)));
    }
}
