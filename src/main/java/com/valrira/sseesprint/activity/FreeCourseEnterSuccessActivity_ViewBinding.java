/*
 * Fills FreeCourseEnterSuccessActivity's three view fields from its layout and releases them on
 * unbind. The single-argument constructor uses the activity window's decor view as the search
 * root, and unbind may succeed only once.
 */
package com.valrira.sseesprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;

public class FreeCourseEnterSuccessActivity_ViewBinding implements Unbinder {
  private FreeCourseEnterSuccessActivity target;

  @UiThread
  public FreeCourseEnterSuccessActivity_ViewBinding(FreeCourseEnterSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreeCourseEnterSuccessActivity_ViewBinding(FreeCourseEnterSuccessActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested type. A layout
    // change that drops one of these ids therefore fails at binding time rather than at first use.
    target.ivFollowAvatar = Utils.findRequiredViewAsType(source, R.id.iv_follow_avatar, "field 'ivFollowAvatar'", ImageView.class);
    target.tvFollowStr = Utils.findRequiredViewAsType(source, R.id.tv_follow_str, "field 'tvFollowStr'", TextView.class);
    target.tvToFollow = Utils.findRequiredViewAsType(source, R.id.tv_to_follow, "field 'tvToFollow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeCourseEnterSuccessActivity target = this.target;
    // Only the first unbind succeeds; any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's fields are null, so no activity code should touch them once unbind
    // has run.
    target.ivFollowAvatar = null;
    target.tvFollowStr = null;
    target.tvToFollow = null;
  }
}
