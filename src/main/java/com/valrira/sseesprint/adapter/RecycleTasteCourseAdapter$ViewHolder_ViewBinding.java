/*
 * Wires the four view fields of a RecycleTasteCourseAdapter.ViewHolder to views found in an item
 * layout, and later clears them again. The constructor fills the fields once. unbind releases them
 * and may be called only one time.
 */
package com.valrira.sseesprint.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;

public class RecycleTasteCourseAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RecycleTasteCourseAdapter.ViewHolder target;

    /**
     * Each lookup searches source by id and casts the result to the field's type. A missing view
     * makes the lookup fail, and the quoted field name appears in its error message.
     */
    @UiThread
    public RecycleTasteCourseAdapter$ViewHolder_ViewBinding(RecycleTasteCourseAdapter.ViewHolder target, View source) {
        this.target = target;

        target.container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'container'", LinearLayout.class);
        target.ivCoursePic = Utils.findRequiredViewAsType(source, R.id.iv_course_pic, "field 'ivCoursePic'", ImageView.class);
        target.tvWatchNum = Utils.findRequiredViewAsType(source, R.id.tv_watch_num, "field 'tvWatchNum'", TextView.class);
        target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecycleTasteCourseAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.ivCoursePic = null;
        target.tvWatchNum = null;
        target.tvLikeNum = null;
    }
}
