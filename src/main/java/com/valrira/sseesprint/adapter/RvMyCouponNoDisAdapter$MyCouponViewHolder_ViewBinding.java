/*
 * Finds the coupon row's name, type and time text views and its use button by id inside the source
 * view and stores them in the holder's public fields; unbind later nulls the same four fields so
 * the holder no longer refers to those views.
 */
package com.valrira.sseesprint.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;

public class RvMyCouponNoDisAdapter$MyCouponViewHolder_ViewBinding implements Unbinder {
  private RvMyCouponNoDisAdapter.MyCouponViewHolder target;

  @UiThread
  public RvMyCouponNoDisAdapter$MyCouponViewHolder_ViewBinding(
      RvMyCouponNoDisAdapter.MyCouponViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the given
    // class; the quoted field name goes into that error message.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_rvitem_name, "field 'tvName'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_rvitem_type, "field 'tvType'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_rvitem_time, "field 'tvTime'", TextView.class);
    target.btnUse = Utils.findRequiredViewAsType(source, R.id.btn_rvitem_use, "field 'btnUse'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvMyCouponNoDisAdapter.MyCouponViewHolder target = this.target;
    // A second unbind fails here, as the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvType = null;
    target.tvTime = null;
    target.btnUse = null;
  }
}
