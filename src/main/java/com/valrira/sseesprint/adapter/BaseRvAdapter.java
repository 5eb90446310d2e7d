/*
 * Subclasses supply view holders and binding. This base keeps the row list, replaces it, and works
 * out the count and view type that an optional header adds. addALL appends rows without notifying,
 * and addAllAndUpdata appends and then notifies.
 */
package com.valrira.sseesprint.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.valrira.sseesprint.utils.ImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's RecyclerView adapters: keeps its own copy of the rows and an optional header
 * row, which has view type 0 and comes before the data rows.
 */
public abstract class BaseRvAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected List<T> mList = new ArrayList<>();
    protected LayoutInflater mInflater;
    protected ImageManager mImageManager;
    protected View mHeaderView;

    public BaseRvAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mImageManager = ImageManager.getInstance();
    }

    public BaseRvAdapter(Context context, List<T> list) {
        this(context);
        // A null list leaves the adapter empty.
        addALL(list);
    }

    public void addALL(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
    }

    /** Replaces the rows; the list given may be the one the adapter was built with. */
    public void upData(List<T> list) {
        // Copies before clearing. Without the copy, upData(getData()) with 3 rows would clear its
        // own source and end with 0 rows instead of 3.
        List<T> copy = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        mList.clear();
        mList.addAll(copy);
        notifyDataSetChanged();
    }

    public void addAllAndUpdata(List<T> list) {
        addALL(list);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        // Returns the live list, not a copy, so any change made through it needs a notify call
        // before it shows.
        return mList;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mHeaderView != null && position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // For example, 5 rows plus a header gives 6 items, and position 0 is the header.
        return mList.size() + (mHeaderView == null ? 0 : 1);
    }
}
