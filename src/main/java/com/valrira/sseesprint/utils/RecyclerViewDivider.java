/*
 * Reserves size pixels after each item in getItemOffsets and paints that gap in onDraw. Both
 * methods use hasDivider, so with hasHeader set the item at adapter position 0 gets neither space
 * nor paint. orientation is compared only with LinearLayoutManager.HORIZONTAL; any other value is
 * treated as vertical.
 */
package com.valrira.sseesprint.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：在每一项之后（纵向在下方，横向在右侧）留出 size 像素并涂上 color
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int size;
    private final Paint paint;
    private final boolean hasHeader;

    public RecyclerViewDivider(Context context, int orientation, int size, int color) {
        this(context, orientation, size, color, false);
    }

    /**
     * @param hasHeader 列表第一项是头部时为 true，头部之后不加分割线
     */
    public RecyclerViewDivider(Context context, int orientation, int size, int color, boolean hasHeader) {
        this.orientation = orientation;
        this.size = size;
        this.hasHeader = hasHeader;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        // A view being removed reports NO_POSITION (-1), so it still gets a divider.
        int position = parent.getChildAdapterPosition(view);
        return !(hasHeader && position == 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, size, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // Starts after the right margin so the strip lines up with the reserved gap. Its
                // height follows the child.
                int left = child.getRight() + params.rightMargin;
                canvas.drawRect(left, child.getTop(), left + size, child.getBottom(), paint);
            } else {
                int top = child.getBottom() + params.bottomMargin;
                // Spans the parent inside its horizontal padding. A 1080px-wide parent with 16px
                // padding on each side draws from 16 to 1064.
                canvas.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
            }
        }
    }
}
