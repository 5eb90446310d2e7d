/*
 * Binds the tab strip and pager of a PackagesActivity and wires the img_back view to its back
 * method. The clicked view is kept in backView so unbind can detach the listener. unbind also
 * nulls the fields, and it throws if called twice.
 */
package com.valrira.sseesprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;
import com.flyco.tablayout.SlidingTabLayout;

public class PackagesActivity_ViewBinding implements Unbinder {
  private PackagesActivity target;

  /**
   * Kept only so that unbind can remove the click listener set in the constructor.
   */
  private View backView;

  @UiThread
  public PackagesActivity_ViewBinding(PackagesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PackagesActivity_ViewBinding(final PackagesActivity target, View source) {
    this.target = target;

    target.stlTab = Utils.findRequiredViewAsType(source, R.id.stl_tab, "field 'stlTab'", SlidingTabLayout.class);
    target.vpList = Utils.findRequiredViewAsType(source, R.id.vp_list, "field 'vpList'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "method 'back'");
    backView = view;
    // The debouncing listener ignores a click that follows another too closely, so a quick double
    // tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PackagesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stlTab = null;
    target.vpList = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
