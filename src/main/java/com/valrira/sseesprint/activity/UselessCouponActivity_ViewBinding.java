/*
 * Binds UselessCouponActivity's top bar, empty-state text and coupon list fields to views found by
 * id, and nulls them on unbind. With one argument, the activity window's decor view is searched. A
 * missing or mistyped view makes findRequiredViewAsType throw.
 */
package com.valrira.sseesprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.view.TopBar;

public class UselessCouponActivity_ViewBinding implements Unbinder {
  private UselessCouponActivity target;

  @UiThread
  public UselessCouponActivity_ViewBinding(UselessCouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UselessCouponActivity_ViewBinding(UselessCouponActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar_my_coupon, "field 'topBar'", TopBar.class);
    target.tvNomre = Utils.findRequiredViewAsType(source, R.id.tv_my_coupon_nomore_inactivity, "field 'tvNomre'", TextView.class);
    target.rvMyCoupon = Utils.findRequiredViewAsType(source, R.id.rv_my_coupon_inactivity, "field 'rvMyCoupon'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UselessCouponActivity target = this.target;
    // Unbinding twice throws an IllegalStateException. The target reference is dropped before the
    // three fields are nulled, so the binding no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.tvNomre = null;
    target.rvMyCoupon = null;
  }
}
