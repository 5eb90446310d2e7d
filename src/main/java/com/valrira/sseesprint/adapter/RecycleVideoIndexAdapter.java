/*
 * Shows a horizontal strip of episode labels and marks one of them as selected. onBindViewHolder
 * sets each label's text and selected state from its VideoIndexData. Both binding and tapping go
 * through updateSelection, which tracks the currently selected label view in selectedView and
 * reports a newly selected holder to the optional listener.
 */
package com.valrira.sseesprint.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.utils.DensityUtil;

import java.util.List;

public class RecycleVideoIndexAdapter extends BaseRvAdapter<RecycleVideoIndexAdapter.VideoIndexData, RecycleVideoIndexAdapter.ViewHolder> {

    private OnItemClickListener itemClickListener;

    /**
     * Holds the label view that currently shows the selection, or null. Because it is a view and
     * not a data position, it must be cleared when that view is rebound to unselected data.
     */
    private View selectedView;

    public RecycleVideoIndexAdapter(Context context, List<VideoIndexData> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        VideoIndexData videoIndexData = mList.get(position);

        RecyclerView.LayoutParams llContainerLayoutParams = (RecyclerView.LayoutParams) holder.llContainer.getLayoutParams();
        if (position == 0) {
            llContainerLayoutParams.leftMargin = DensityUtil.dip2px(mContext, 13.5f);
        } else {
            llContainerLayoutParams.leftMargin = DensityUtil.dip2px(mContext, 0);
        }
        // Binding a selected item runs the same path as a tap. As a result, the listener may be
        // called during binding when this label was not already the selected view.
        if (videoIndexData.isSelected()) {
            updateSelection(holder);
        } else {
            holder.tvVideoIndex.setSelected(false);
            // A reused view no longer shows the selected item, so a tap on it selects again.
            if (selectedView == holder.tvVideoIndex) {
                selectedView = null;
            }
        }
        holder.tvVideoIndex.setText(videoIndexData.getIndexStr());

        holder.tvVideoIndex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSelection(holder);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View videoView = LayoutInflater.from(mContext).inflate(R.layout.video_index_item_layout, viewGroup, false);
        return new ViewHolder(videoView);
    }

    /**
     * Only view state changes here. The VideoIndexData isSelected flags are not touched, so a
     * later rebind marks labels from those flags and not from the last tap.
     */
    private void updateSelection(ViewHolder holder) {
        // Tapping the label that is already selected only keeps it selected. Otherwise the old
        // label is cleared, this one is set, and the listener is told.
        if (selectedView != holder.tvVideoIndex) {
            if (selectedView != null) {
                selectedView.setSelected(false);
            }
            holder.tvVideoIndex.setSelected(true);

            if (itemClickListener != null) {
                itemClickListener.onItemClick(holder);
            }
        }
        selectedView = holder.tvVideoIndex;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_container)
        public LinearLayout llContainer;
        @BindView(R.id.tv_video_index)
        public TextView tvVideoIndex;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the holder of a label that has just become selected.
     */
    public interface OnItemClickListener {
        void onItemClick(ViewHolder holder);
    }

    //封装数据
    public class VideoIndexData {
        //视频集数name
        private String indexStr;
        //是否是当前选择的数据
        private boolean isSelected;

        public String getIndexStr() {
            return indexStr;
        }

        public void setIndexStr(String indexStr) {
            this.indexStr = indexStr;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
