/*
 * Keeps one RecyclerView item selected at a time: it clears the selected state of the last tapped
 * item, selects the new one and records its position.
 */
package com.valrira.sseesprint.listener;

import android.support.v7.widget.RecyclerView;

/**
 * 处理RecyclerView单选逻辑
 */

public class OnSingleChoseRecylerViewListener extends OnRecylerViewItemClickListener {
    private RecyclerView.ViewHolder selectedHolder;
    /**
     * -1 until the first tap; tapping the same item again keeps it selected.
     */
    public int selectPosition=-1;

    public OnSingleChoseRecylerViewListener(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder vh) {
        if (selectedHolder != null) {
            selectedHolder.itemView.setSelected(false);
        }
        vh.itemView.setSelected(true);
        selectPosition=vh.getLayoutPosition();
        selectedHolder = vh;
    }

}
