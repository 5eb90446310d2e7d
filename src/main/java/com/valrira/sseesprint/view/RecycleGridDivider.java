/*
 * Gives every cell the same total horizontal inset, hSpace × (spanCount − 1) / spanCount, split so
 * that neighbouring insets add up to hSpace. It adds vSpace above every item past the first row.
 */
package com.valrira.sseesprint.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for a grid: hSpace between columns and vSpace between rows, none at the outer edges.
 */
public class RecycleGridDivider extends RecyclerView.ItemDecoration {
    private int hSpace;
    private int vSpace;

    public RecycleGridDivider(int hSpace, int vSpace) {
        this.hSpace = hSpace;
        this.vSpace = vSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Any other layout manager counts as a single column, so left and right both come out as
        // 0.
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        // Valid only while every item takes one span.
        int column = position % spanCount;
        // Each cell gives up the same width, so the columns stay equal.
        outRect.left = column * hSpace / spanCount;
        // E.g. with 3 spans and hSpace 30, the columns get left/right of 0/20, 10/10 and 20/0, so
        // each gap is 30 and each cell gives up 20.
        outRect.right = hSpace - (column + 1) * hSpace / spanCount;
        outRect.top = position >= spanCount ? vSpace : 0;
    }
}
