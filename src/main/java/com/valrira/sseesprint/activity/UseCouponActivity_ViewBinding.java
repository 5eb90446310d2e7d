/*
 * Binds UseCouponActivity's back icon, pager and tab strip fields to views found by id, and clears
 * them again on unbind. The one-argument constructor searches the activity window's decor view.
 * findRequiredViewAsType throws if a view is missing or has another type.
 */
package com.valrira.sseesprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.view.IconTextView;
import com.valrira.sseesprint.view.TabLayout.TabLayout;

public class UseCouponActivity_ViewBinding implements Unbinder {
  private UseCouponActivity target;

  @UiThread
  public UseCouponActivity_ViewBinding(UseCouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UseCouponActivity_ViewBinding(UseCouponActivity target, View source) {
    this.target = target;

    target.itvBack = Utils.findRequiredViewAsType(source, R.id.itv_back, "field 'itvBack'", IconTextView.class);
    target.vpUseCoupon = Utils.findRequiredViewAsType(source, R.id.vp_use_coupon, "field 'vpUseCoupon'", ViewPager.class);
    target.tlUseCoupon = Utils.findRequiredViewAsType(source, R.id.tl_use_coupon, "field 'tlUseCoupon'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UseCouponActivity target = this.target;
    // A second unbind throws. The target is nulled first so the binding no longer refers to the
    // activity afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itvBack = null;
    target.vpUseCoupon = null;
    target.tlUseCoupon = null;
  }
}
