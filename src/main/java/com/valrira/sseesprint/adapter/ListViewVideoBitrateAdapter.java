/*
 * Feeds a ListView from the caller's list of CJKTVideo entries, showing each entry's title in one
 * text row and reusing rows the ListView hands back.
 */
package com.valrira.sseesprint.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.bean.CJKTVideo;

import java.util.List;

/**
 * Rows of the download bitrate dialog, one name each; row i is bitrate i + 1.
 */
public class ListViewVideoBitrateAdapter extends BaseAdapter {
    private Context context;
    private List<CJKTVideo> bitrates;

    public ListViewVideoBitrateAdapter(Context context, List<CJKTVideo> bitrates) {
        this.context = context;
        this.bitrates = bitrates;
    }

    @Override
    public int getCount() {
        return bitrates.size();
    }

    @Override
    public Object getItem(int position) {
        return bitrates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it identifies a row only until the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The item layout's root must itself be a TextView, because the cast below applies to
            // new and recycled rows alike.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_text, parent, false);
        }
        ((TextView) convertView).setText(bitrates.get(position).title);
        return convertView;
    }
}
