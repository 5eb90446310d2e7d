/*
 * Binds MyCouponNoDisActivity's topBar and rvMycoupon fields to views found by id in a source
 * view, by default the activity window's decor view, and sets them back to null on unbind.
 */
package com.valrira.sseesprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.view.TopBar;

public class MyCouponNoDisActivity_ViewBinding implements Unbinder {
  private MyCouponNoDisActivity target;

  @UiThread
  public MyCouponNoDisActivity_ViewBinding(MyCouponNoDisActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCouponNoDisActivity_ViewBinding(MyCouponNoDisActivity target, View source) {
    this.target = target;

    // The lookup is required: it fails if the id is missing from the layout or the view is not the
    // expected type.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar_my_coupon_no_dis, "field 'topBar'", TopBar.class);
    target.rvMycoupon = Utils.findRequiredViewAsType(source, R.id.rv_my_coupon_no_dis, "field 'rvMycoupon'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCouponNoDisActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.rvMycoupon = null;
  }
}
