/*
 * Lists the titles from a chapters list that may be null, one text row each. Rows are inflated
 * once and reused when the ListView passes back a converted view.
 */
package com.valrira.sseesprint.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.bean.OrderInfoBean;

import java.util.List;

/**
 * Titles of the courses a package in the confirm-order list contains.
 */
public class MyListViewCourseAdapter extends BaseAdapter {
    private Context context;
    private List<OrderInfoBean.OrderCommonBean.ChaptersBean> chapters;

    public MyListViewCourseAdapter(Context context, List<OrderInfoBean.OrderCommonBean.ChaptersBean> chapters) {
        this.context = context;
        this.chapters = chapters;
    }

    @Override
    public int getCount() {
        // A package sent without its course list shows no rows.
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    public Object getItem(int position) {
        return chapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of item_lv_text must be a TextView, since the whole row view is cast to one
            // below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_text, parent, false);
        }
        ((TextView) convertView).setText(chapters.get(position).getTitle());
        return convertView;
    }
}
