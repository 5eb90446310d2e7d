/*
 * Wires the name, type, expiry-time and use-button views of one coupon row into a
 * RvMyCouponAdapter.MyCouponViewHolder, looking each up by id under the source view and throwing
 * if one is missing or of another class. unbind nulls the four fields and the stored target, and a
 * second call throws IllegalStateException.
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

public class RvMyCouponAdapter$MyCouponViewHolder_ViewBinding implements Unbinder {
  private RvMyCouponAdapter.MyCouponViewHolder target;

  @UiThread
  public RvMyCouponAdapter$MyCouponViewHolder_ViewBinding(RvMyCouponAdapter.MyCouponViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_rvitem_name, "field 'tvName'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_rvitem_type, "field 'tvType'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_rvitem_time, "field 'tvTime'", TextView.class);
    target.btnUse = Utils.findRequiredViewAsType(source, R.id.btn_rvitem_use, "field 'btnUse'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvMyCouponAdapter.MyCouponViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated call is caught by the check above.
    this.target = null;

    target.tvName = null;
    target.tvType = null;
    target.tvTime = null;
    target.btnUse = null;
  }
}
