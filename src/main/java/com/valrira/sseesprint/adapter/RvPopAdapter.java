/*
 * Lists plain strings for a popup and marks the checked position as selected. The checked index is
 * given at construction and changed by setCheckedItem, which redraws all rows. A position that no
 * row has, such as -1, leaves every row unselected.
 */
package com.valrira.sseesprint.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrira.sseesprint.R;

import java.util.List;

/**
 * Choices of a filter popup (subject, version, grade). The checked item is drawn selected; -1
 * checks none. Clicks are handled by the popup's owner.
 */
public class RvPopAdapter extends BaseRvAdapter<String, RvPopAdapter.ViewHolder> {
    private int checkedItem;

    public RvPopAdapter(Context context, List<String> names, int checkedItem) {
        super(context, names);
        this.checkedItem = checkedItem;
    }

    public void setCheckedItem(int checkedItem) {
        this.checkedItem = checkedItem;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_rv_choose_text, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvName.setText(mList.get(position));
        // Only the item equal to checkedItem gets the selected state and every other row is reset
        // to unselected, so recycled views never keep an old mark.
        holder.tvName.setSelected(position == checkedItem);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView;
        }
    }
}
