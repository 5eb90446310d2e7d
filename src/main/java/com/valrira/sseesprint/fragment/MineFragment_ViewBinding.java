/*
 * Binds and unbinds MineFragment's annotated view fields. The constructor looks up each view by id
 * in the inflated source and writes it into the matching public field. Unbind later clears those
 * same fields so the fragment stops holding the views. One instance serves one target, and unbind
 * may succeed only once.
 */
package com.valrira.sseesprint.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Every lookup is required: a missing id or a view of another type makes the lookup throw,
   * naming the quoted field in its message.
   */
  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvUserNick = Utils.findRequiredViewAsType(source, R.id.tv_user_nick, "field 'tvUserNick'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.ivInvite = Utils.findRequiredViewAsType(source, R.id.iv_invite, "field 'ivInvite'", ImageView.class);
    target.ivPower = Utils.findRequiredViewAsType(source, R.id.iv_power, "field 'ivPower'", ImageView.class);
    target.ivMyWallet = Utils.findRequiredViewAsType(source, R.id.iv_my_wallet, "field 'ivMyWallet'", ImageView.class);
    target.rlMyWallet = Utils.findRequiredViewAsType(source, R.id.rl_my_wallet, "field 'rlMyWallet'", RelativeLayout.class);
    target.ivMyOrder = Utils.findRequiredViewAsType(source, R.id.iv_my_order, "field 'ivMyOrder'", ImageView.class);
    target.rlMyOrder = Utils.findRequiredViewAsType(source, R.id.rl_my_order, "field 'rlMyOrder'", RelativeLayout.class);
    target.ivShoppingCart = Utils.findRequiredViewAsType(source, R.id.iv_shopping_cart, "field 'ivShoppingCart'", ImageView.class);
    target.rlShoppingCart = Utils.findRequiredViewAsType(source, R.id.rl_shopping_cart, "field 'rlShoppingCart'", RelativeLayout.class);
    target.ivCustomService = Utils.findRequiredViewAsType(source, R.id.iv_custom_service, "field 'ivCustomService'", ImageView.class);
    target.rlCustomService = Utils.findRequiredViewAsType(source, R.id.rl_custom_service, "field 'rlCustomService'", RelativeLayout.class);
    target.rlFeedback = Utils.findRequiredViewAsType(source, R.id.rl_feedback, "field 'rlFeedback'", RelativeLayout.class);
    target.rlSetting = Utils.findRequiredViewAsType(source, R.id.rl_setting, "field 'rlSetting'", RelativeLayout.class);
    target.ivTaskCentre = Utils.findRequiredViewAsType(source, R.id.iv_task_centre, "field 'ivTaskCentre'", ImageView.class);
    target.rlTaskCentre = Utils.findRequiredViewAsType(source, R.id.rl_task_centre, "field 'rlTaskCentre'", RelativeLayout.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    target.rlMyCoupon = Utils.findRequiredViewAsType(source, R.id.rl_my_coupon, "field 'rlMyCoupon'", RelativeLayout.class);
    target.tvContracUnreadNum = Utils.findRequiredViewAsType(source, R.id.tv_contract_unread_num, "field 'tvContracUnreadNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // target is cleared before the fields, so a second unbind sees null and throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, one for one, so this list must change whenever the
    // constructor's list does.
    target.ivAvatar = null;
    target.tvUserNick = null;
    target.tvAccount = null;
    target.ivInvite = null;
    target.ivPower = null;
    target.ivMyWallet = null;
    target.rlMyWallet = null;
    target.ivMyOrder = null;
    target.rlMyOrder = null;
    target.ivShoppingCart = null;
    target.rlShoppingCart = null;
    target.ivCustomService = null;
    target.rlCustomService = null;
    target.rlFeedback = null;
    target.rlSetting = null;
    target.ivTaskCentre = null;
    target.rlTaskCentre = null;
    target.ivSetting = null;
    target.rlMyCoupon = null;
    target.tvContracUnreadNum = null;
  }
}
