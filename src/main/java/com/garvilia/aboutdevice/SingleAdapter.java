/*
 * Shows only the value of each KeyValue in a one-label row. It inflates a row layout when no
 * recycled view is given and reuses the recycled view otherwise.
 */
package com.garvilia.aboutdevice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class SingleAdapter extends ArrayAdapter<KeyValue> {

    private Context context;

    public SingleAdapter(Context context, int resourceId, ArrayList<KeyValue> data) {
        super(context, resourceId, data);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        LayoutInflater inflater;
        TextView lblValue;

        if (row == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.item_single, parent, false);
        }

        // The label is looked up on every bind because no holder is kept, so this works for both
        // new and recycled rows at the cost of one view search each time.
        lblValue = row.findViewById(R.id.lblValue);
        lblValue.setText(getItem(position).getValue());

        return row;
    }
}
