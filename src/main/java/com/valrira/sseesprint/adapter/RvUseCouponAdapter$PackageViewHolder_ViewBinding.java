/*
 * Copies the fifteen view references of a package row into the public fields of
 * RvUseCouponAdapter.PackageViewHolder, and clears them again on unbind. ButterKnife.bind, called
 * from the holder's constructor, reaches this class through the holder's class name. The
 * constructor then looks up each id inside the row view, and unbind nulls every field the
 * constructor set. Each instance serves one holder, and unbind may run only once.
 */
package com.valrira.sseesprint.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;

public class RvUseCouponAdapter$PackageViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private RvUseCouponAdapter.PackageViewHolder target;

  @UiThread
  public RvUseCouponAdapter$PackageViewHolder_ViewBinding(
      RvUseCouponAdapter.PackageViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field when the id is absent from
    // the row layout or the view has another class. So a layout change that drops or retypes a
    // view fails here, when the holder is created, rather than later during binding.
    target.ivPackagePic = Utils.findRequiredViewAsType(source, R.id.iv_package_pic, "field 'ivPackagePic'", ImageView.class);
    target.llPackageBuyerNum = Utils.findRequiredViewAsType(source, R.id.ll_package_buyer_num, "field 'llPackageBuyerNum'", LinearLayout.class);
    target.tvPackageBuyerNum = Utils.findRequiredViewAsType(source, R.id.tv_package_buyer_num, "field 'tvPackageBuyerNum'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'tvCourse'", TextView.class);
    target.tvCourseNum = Utils.findRequiredViewAsType(source, R.id.tv_course_num, "field 'tvCourseNum'", TextView.class);
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
    target.tvVideoNum = Utils.findRequiredViewAsType(source, R.id.tv_video_num, "field 'tvVideoNum'", TextView.class);
    target.tvExercise = Utils.findRequiredViewAsType(source, R.id.tv_exercise, "field 'tvExercise'", TextView.class);
    target.tvExerciseNum = Utils.findRequiredViewAsType(source, R.id.tv_exercise_num, "field 'tvExerciseNum'", TextView.class);
    target.tvFavorableSuperCoinPrice = Utils.findRequiredViewAsType(source, R.id.tv_favorable_super_coin_price, "field 'tvFavorableSuperCoinPrice'", TextView.class);
    target.tvSuperCoinPrice = Utils.findRequiredViewAsType(source, R.id.tv_super_coin_price, "field 'tvSuperCoinPrice'", TextView.class);
    target.tvSuperCoinPriceLine = Utils.findRequiredViewAsType(source, R.id.tv_super_coin_price_line, "field 'tvSuperCoinPriceLine'", TextView.class);
    target.tvExpireTime = Utils.findRequiredViewAsType(source, R.id.tv_expire_time, "field 'tvExpireTime'", TextView.class);
    target.llPackage = Utils.findRequiredViewAsType(source, R.id.ll_package, "field 'llPackage'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvUseCouponAdapter.PackageViewHolder target = this.target;
    // A second unbind on the same instance ends here with an exception instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the inflated views be released even while the holder object
    // itself is still referenced.
    target.ivPackagePic = null;
    target.llPackageBuyerNum = null;
    target.tvPackageBuyerNum = null;
    target.tvTitle = null;
    target.tvCourse = null;
    target.tvCourseNum = null;
    target.tvVideo = null;
    target.tvVideoNum = null;
    target.tvExercise = null;
    target.tvExerciseNum = null;
    target.tvFavorableSuperCoinPrice = null;
    target.tvSuperCoinPrice = null;
    target.tvSuperCoinPriceLine = null;
    target.tvExpireTime = null;
    target.llPackage = null;
  }
}
