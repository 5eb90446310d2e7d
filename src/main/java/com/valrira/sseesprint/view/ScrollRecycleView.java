/*
 * Reports only changes of direction: onScrolled compares the sign of dy with lastDirection and
 * calls the listener once per change, so a long upward fling gives a single onScrollUp.
 */
package com.valrira.sseesprint.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView that tells its listener when the scroll direction changes: onScrollUp while the
 * content moves up (the finger swipes up), onScrollDown while it moves down.
 */
public class ScrollRecycleView extends RecyclerView {
    private OnScrollDirectionListener onScrollDirectionListener;
    // 1 after an upward report, -1 after a downward one, 0 before any.
    private int lastDirection;

    public ScrollRecycleView(Context context) {
        super(context);
    }

    public void setOnScrollDirectionListener(OnScrollDirectionListener onScrollDirectionListener) {
        this.onScrollDirectionListener = onScrollDirectionListener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Calls with zero dy change nothing. With no listener, lastDirection is not updated
        // either, so a listener set later is measured against the last direction that was
        // reported.
        if (onScrollDirectionListener == null || dy == 0) {
            return;
        }
        // A positive dy means the content has scrolled toward its end.
        if (dy > 0 && lastDirection != 1) {
            lastDirection = 1;
            onScrollDirectionListener.onScrollUp();
        } else if (dy < 0 && lastDirection != -1) {
            lastDirection = -1;
            onScrollDirectionListener.onScrollDown();
        }
    }

    public interface OnScrollDirectionListener {
        void onScrollDown();

        void onScrollUp();
    }
}
