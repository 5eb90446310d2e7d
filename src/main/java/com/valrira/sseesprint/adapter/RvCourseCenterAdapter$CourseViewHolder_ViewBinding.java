/*
 * Fills the seven views of a course row in RvCourseCenterAdapter: picture, title, learner count,
 * current and old price, bought tag and cart button. It clears them on unbind. The row view passed
 * in is the search root, so it binds to one holder's item view rather than to a window.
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

public class RvCourseCenterAdapter$CourseViewHolder_ViewBinding implements Unbinder {
    private RvCourseCenterAdapter.CourseViewHolder target;

    @UiThread
    public RvCourseCenterAdapter$CourseViewHolder_ViewBinding(RvCourseCenterAdapter.CourseViewHolder target, View source) {
        this.target = target;

        // Every lookup is required. A row layout that lacks one of these ids, or holds another
        // view type under it, makes the constructor throw with the field's name.
        target.ivCourse = Utils.findRequiredViewAsType(source, R.id.iv_course, "field 'ivCourse'", ImageView.class);
        target.tvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvCourseTitle'", TextView.class);
        target.tvHaveSee = Utils.findRequiredViewAsType(source, R.id.tv_have_see, "field 'tvHaveSee'", TextView.class);
        target.tvNowPrice = Utils.findRequiredViewAsType(source, R.id.tv_now_price, "field 'tvNowPrice'", TextView.class);
        target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
        target.tvHaveBuy = Utils.findRequiredViewAsType(source, R.id.tv_have_buy, "field 'tvHaveBuy'", TextView.class);
        target.tvCart = Utils.findRequiredViewAsType(source, R.id.tv_cart, "field 'tvCart'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RvCourseCenterAdapter.CourseViewHolder target = this.target;
        // Unbinding twice throws, because the first call already dropped the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCourse = null;
        target.tvCourseTitle = null;
        target.tvHaveSee = null;
        target.tvNowPrice = null;
        target.tvOldPrice = null;
        target.tvHaveBuy = null;
        target.tvCart = null;
    }
}
