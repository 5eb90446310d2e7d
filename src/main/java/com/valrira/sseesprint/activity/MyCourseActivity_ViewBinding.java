/*
 * Binds MyCourseActivity's four view fields (download icon, tab layout, pager and blank layout) to
 * views found by id in a source view, by default the activity window's decor view, and sets them
 * back to null on unbind. The binding holds its target only until unbind, so a second call throws
 * IllegalStateException.
 */
package com.valrira.sseesprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.view.IconTextView;
import com.valrira.sseesprint.view.TabLayout.TabLayout;

public class MyCourseActivity_ViewBinding implements Unbinder {
  private MyCourseActivity target;

  @UiThread
  public MyCourseActivity_ViewBinding(MyCourseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCourseActivity_ViewBinding(MyCourseActivity target, View source) {
    this.target = target;

    // Each lookup is required and fails if the id is missing from the layout or the view has
    // another type, so the activity's layout must contain all four ids.
    target.tvToDownload = Utils.findRequiredViewAsType(source, R.id.itv_to_download, "field 'tvToDownload'", IconTextView.class);
    target.tlCourse = Utils.findRequiredViewAsType(source, R.id.tl_course, "field 'tlCourse'", TabLayout.class);
    target.vpCourse = Utils.findRequiredViewAsType(source, R.id.vp_course, "field 'vpCourse'", ViewPager.class);
    target.layoutBlank = Utils.findRequiredViewAsType(source, R.id.layout_blank, "field 'layoutBlank'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCourseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that the binding no longer refers to the activity
    // afterwards.
    this.target = null;

    target.tvToDownload = null;
    target.tlCourse = null;
    target.vpCourse = null;
    target.layoutBlank = null;
  }
}
