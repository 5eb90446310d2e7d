/*
 * Draws a row of indicator marks from a list of Booleans, one mark per entry. onCreateViewHolder
 * inflates the item layout, and the ViewHolder has ButterKnife bind its TextView. onBindViewHolder
 * then sizes and colours each mark from its flag. The list and inflater come from BaseRvAdapter
 * through mList, mContext and mInflater.
 */
package com.valrira.sseesprint.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.utils.DensityUtil;

import java.util.List;

public class IndicatorAdapter extends BaseRvAdapter<Boolean, IndicatorAdapter.ViewHolder> {

    public IndicatorAdapter(Context context, List<Boolean> data) {
        super(context, data);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The Boolean is unboxed, so entries must not be null. A true entry gets the 12dp by 4dp
        // selected shape and false gets a 5dp by 4dp one. Both branches set width, height and
        // background, because a recycled holder keeps the last values it was given.
        if (mList.get(position)) {
            holder.tvIndicator.setWidth(DensityUtil.dip2px(mContext, 12));
            holder.tvIndicator.setHeight(DensityUtil.dip2px(mContext, 4));
            holder.tvIndicator.setBackgroundResource(R.drawable.indicator_selected_shape);
        } else {
            holder.tvIndicator.setWidth(DensityUtil.dip2px(mContext, 5));
            holder.tvIndicator.setHeight(DensityUtil.dip2px(mContext, 4));
            holder.tvIndicator.setBackgroundResource(R.drawable.indicator_not_selected_shape);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false keeps the view unattached here, because RecyclerView adds the row to
        // parent itself.
        View view = mInflater.inflate(R.layout.rv_item_indicator_layout, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_indicator)
        public TextView tvIndicator;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
