/*
 * Wires the ivCover and tvTitle fields of a RvAIRecommendCourseAdapter.ViewHolder to views in an
 * item layout by id, and clears them on unbind.
 */
package com.valrira.sseesprint.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;

public class RvAIRecommendCourseAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RvAIRecommendCourseAdapter.ViewHolder target;

    /**
     * Each field is filled by a required lookup. When the id is missing from source, that lookup
     * fails and names the field.
     */
    @UiThread
    public RvAIRecommendCourseAdapter$ViewHolder_ViewBinding(RvAIRecommendCourseAdapter.ViewHolder target,
                                                             View source) {
        this.target = target;

        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RvAIRecommendCourseAdapter.ViewHolder target = this.target;
        // Calling unbind twice throws, since target is null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCover = null;
        target.tvTitle = null;
    }
}
