/*
 * Looks up the eleven views of a course row by id in the source view and stores them on
 * RvMyCourseAdapter.ViewHolder: the cover image, the serialized badge, the title, two progress
 * bars with their completed and total counts, and the valid-time text with its container. unbind
 * nulls each of those fields and drops the holder reference.
 */
package com.valrira.sseesprint.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;

public class RvMyCourseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RvMyCourseAdapter.ViewHolder target;

  @UiThread
  public RvMyCourseAdapter$ViewHolder_ViewBinding(RvMyCourseAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Any id missing from the inflated layout, or a view of another class, makes the lookup throw,
    // so construction fails instead of leaving a field silently null.
    target.ivCourse = Utils.findRequiredViewAsType(source, R.id.iv_course, "field 'ivCourse'", ImageView.class);
    target.tvSerialized = Utils.findRequiredViewAsType(source, R.id.tv_serialized, "field 'tvSerialized'", TextView.class);
    target.tvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvCourseTitle'", TextView.class);
    target.pbCourseExer = Utils.findRequiredViewAsType(source, R.id.pb_course_exer, "field 'pbCourseExer'", ProgressBar.class);
    target.tvExerComplete = Utils.findRequiredViewAsType(source, R.id.tv_exer_complete, "field 'tvExerComplete'", TextView.class);
    target.tvExerCount = Utils.findRequiredViewAsType(source, R.id.tv_exer_count, "field 'tvExerCount'", TextView.class);
    target.pbCourseVideo = Utils.findRequiredViewAsType(source, R.id.pb_course_video, "field 'pbCourseVideo'", ProgressBar.class);
    target.tvVideoComplete = Utils.findRequiredViewAsType(source, R.id.tv_video_complete, "field 'tvVideoComplete'", TextView.class);
    target.tvVideoCount = Utils.findRequiredViewAsType(source, R.id.tv_video_count, "field 'tvVideoCount'", TextView.class);
    target.tvUsefulTime = Utils.findRequiredViewAsType(source, R.id.tv_useful_time, "field 'tvUsefulTime'", TextView.class);
    target.llUsefulTime = Utils.findRequiredViewAsType(source, R.id.ll_useful_time, "field 'llUsefulTime'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvMyCourseAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the holder no longer references the row's views after unbinding.
    target.ivCourse = null;
    target.tvSerialized = null;
    target.tvCourseTitle = null;
    target.pbCourseExer = null;
    target.tvExerComplete = null;
    target.tvExerCount = null;
    target.pbCourseVideo = null;
    target.tvVideoComplete = null;
    target.tvVideoCount = null;
    target.tvUsefulTime = null;
    target.llUsefulTime = null;
  }
}
