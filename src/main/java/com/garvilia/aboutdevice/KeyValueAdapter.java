/*
 * Turns a list of KeyValue items into list rows with a key label and a value label. Recycled row
 * views are reused through a ViewHolder kept as the row's tag. A heading item shows its key in
 * bold with an empty value; any other item shows both key and value in normal weight.
 */
package com.garvilia.aboutdevice;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class KeyValueAdapter extends ArrayAdapter<KeyValue> {

    private Context context;

    public KeyValueAdapter(Context context, int layoutResourceId, ArrayList<KeyValue> data) {
        super(context, layoutResourceId, data);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View row = convertView;
        LayoutInflater inflater;

        // A null convertView means no recycled row is available, so a row is inflated and its two
        // labels are looked up once; otherwise the labels come from the holder already stored on
        // the row.
        if (row == null) {
            holder = new ViewHolder();

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing parent with attachToRoot false lets the row use the parent's layout params
            // without adding it to the parent, since the list adds the returned view itself.
            row = inflater.inflate(R.layout.item_key_value, parent, false);

            holder.lblKey = row.findViewById(R.id.lblKey);
            holder.lblValue = row.findViewById(R.id.lblValue);

            // Storing the holder as the tag lets later binds of this recycled row skip the
            // findViewById lookups.
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        holder.lblKey.setText(getItem(position).getKey());

        if (getItem(position).isHeading()) {
            // Both branches set the typeface and the value text because a recycled row may still
            // carry bold text or an old value from the item it showed before.
            holder.lblKey.setTypeface(null, Typeface.BOLD);
            holder.lblValue.setText("");
        } else {
            holder.lblKey.setTypeface(null, Typeface.NORMAL);
            holder.lblValue.setText(getItem(position).getValue());
        }

        return row;
    }

    class ViewHolder {
        TextView lblKey;
        TextView lblValue;
    }

}
