/*
 * Fills MyCouponActivity's top bar, tab layout and pager fields from its layout and clears them
 * again. Each constructor looks the ids up in a view and assigns them; unbind nulls the fields.
 */
package com.valrira.sseesprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valrira.sseesprint.R;
import com.valrira.sseesprint.view.TabLayout.TabLayout;
import com.valrira.sseesprint.view.TopBar;

public class MyCouponActivity_ViewBinding implements Unbinder {
  private MyCouponActivity target;

  @UiThread
  public MyCouponActivity_ViewBinding(MyCouponActivity target) {
    // The decor view holds the whole activity layout, so all three ids are found from there.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCouponActivity_ViewBinding(MyCouponActivity target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
    // Throws if the id is missing or the view is not this TabLayout class, naming the field in the
    // message.
    target.tlMyCoupon = Utils.findRequiredViewAsType(source, R.id.tl_my_coupon, "field 'tlMyCoupon'", TabLayout.class);
    target.vpMyCoupon = Utils.findRequiredViewAsType(source, R.id.vp_my_coupon, "field 'vpMyCoupon'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCouponActivity target = this.target;
    // A repeat unbind throws here because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.tlMyCoupon = null;
    target.vpMyCoupon = null;
  }
}
