/*
 * Links the four views of an expired-coupon row (name, type, time and button) to the public fields
 * of RvUselessCouponAdapter.UselessCouponViewHolder, and nulls them again on unbind.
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

public class RvUselessCouponAdapter$UselessCouponViewHolder_ViewBinding implements Unbinder {
  private RvUselessCouponAdapter.UselessCouponViewHolder target;

  @UiThread
  public RvUselessCouponAdapter$UselessCouponViewHolder_ViewBinding(
      RvUselessCouponAdapter.UselessCouponViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view of another class, throws IllegalStateException naming the quoted
    // field as soon as the holder is created.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_rvitem_name, "field 'tvName'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_rvitem_type, "field 'tvType'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_rvitem_time, "field 'tvTime'", TextView.class);
    target.btnUse = Utils.findRequiredViewAsType(source, R.id.btn_rvitem_use, "field 'btnUse'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvUselessCouponAdapter.UselessCouponViewHolder target = this.target;
    // Only the first unbind succeeds; a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvType = null;
    target.tvTime = null;
    target.btnUse = null;
  }
}
