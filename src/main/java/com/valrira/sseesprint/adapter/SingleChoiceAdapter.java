/*
 * Feeds an AdapterView from a fixed array of names and marks one position as chosen. getView
 * reuses a row view when one is given, sets its name text and shows the check view only on the
 * selected position. changeselected stores a new position and redraws.
 */
package com.valrira.sseesprint.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrira.sseesprint.R;

/**
 * Single-choice list of names: the selected row shows a check mark. The selection is a row
 * position; changeselected moves it.
 */
public class SingleChoiceAdapter extends BaseAdapter {
    private Activity activity;
    private String[] names;
    private int selected;

    public SingleChoiceAdapter(Activity activity, String[] names, int selected) {
        this.activity = activity;
        this.names = names;
        this.selected = selected;
    }

    public void changeselected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows skip inflation, but both of their views are still reset below.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_single_choice, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_choice_name)).setText(names[position]);
        // INVISIBLE rather than GONE keeps the check's space, so a row has the same size and
        // layout whether or not it is checked.
        convertView.findViewById(R.id.tv_choice_check).setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
