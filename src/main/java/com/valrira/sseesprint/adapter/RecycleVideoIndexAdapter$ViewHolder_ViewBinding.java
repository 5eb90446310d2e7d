/*
 * Wires the llContainer and tvVideoIndex fields of a RecycleVideoIndexAdapter.ViewHolder to views
 * in an item layout by id, and clears them on unbind. A missing view makes construction fail. A
 * second unbind throws because the target has already been set to null.
 */
package com.valrira.sseesprint.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;

public class RecycleVideoIndexAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RecycleVideoIndexAdapter.ViewHolder target;

    @UiThread
    public RecycleVideoIndexAdapter$ViewHolder_ViewBinding(RecycleVideoIndexAdapter.ViewHolder target,
                                                           View source) {
        this.target = target;

        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
        target.tvVideoIndex = Utils.findRequiredViewAsType(source, R.id.tv_video_index, "field 'tvVideoIndex'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecycleVideoIndexAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference before clearing the fields is what marks this binding as used up.
        this.target = null;

        target.llContainer = null;
        target.tvVideoIndex = null;
    }
}
