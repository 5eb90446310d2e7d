/*
 * Fills the view fields of the package-list row holder from an inflated package row, and clears
 * them on unbind. The constructor looks up each view by resource id under the source view and
 * casts it to its declared type. Unbind nulls the same fields and the holder reference, so a
 * second unbind throws. The header row never reaches this class, because its holder skips binding.
 */
package com.valrira.sseesprint.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;

public class RvPackagelistAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here means the bindings were already
   * cleared.
   */
  private RvPackagelistAdapter.ViewHolder holder;

  /**
   * Runs on the UI thread because it reads the view tree, and is reached through ButterKnife.bind
   * in the holder's constructor.
   */
  @UiThread
  public RvPackagelistAdapter$ViewHolder_ViewBinding(RvPackagelistAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // Throws IllegalStateException naming the field when the id is missing from the row, so
    // item_rv_package must contain every id used here.
    holder.ivPackagePic = Utils.findRequiredViewAsType(source, R.id.iv_package_pic, "field 'ivPackagePic'", ImageView.class);
    holder.tvPackageBuyerNum = Utils.findRequiredViewAsType(source, R.id.tv_package_buyer_num, "field 'tvPackageBuyerNum'", TextView.class);
    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    holder.tvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'tvCourse'", TextView.class);
    holder.tvCourseNum = Utils.findRequiredViewAsType(source, R.id.tv_course_num, "field 'tvCourseNum'", TextView.class);
    holder.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
    holder.tvVideoNum = Utils.findRequiredViewAsType(source, R.id.tv_video_num, "field 'tvVideoNum'", TextView.class);
    holder.tvExercise = Utils.findRequiredViewAsType(source, R.id.tv_exercise, "field 'tvExercise'", TextView.class);
    holder.tvExerciseNum = Utils.findRequiredViewAsType(source, R.id.tv_exercise_num, "field 'tvExerciseNum'", TextView.class);
    holder.tvFavorableSuperCoinPrice = Utils.findRequiredViewAsType(source, R.id.tv_favorable_super_coin_price, "field 'tvFavorableSuperCoinPrice'", TextView.class);
    holder.tvSuperCoinPrice = Utils.findRequiredViewAsType(source, R.id.tv_super_coin_price, "field 'tvSuperCoinPrice'", TextView.class);
    // This TextView is the line drawn across the original price; the adapter sets its width from
    // that price's text.
    holder.tvSuperCoinPriceLine = Utils.findRequiredViewAsType(source, R.id.tv_super_coin_price_line, "field 'tvSuperCoinPriceLine'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvPackagelistAdapter.ViewHolder holder = this.holder;
    // A repeated unbind fails fast instead of touching a holder this instance no longer owns.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.ivPackagePic = null;
    holder.tvPackageBuyerNum = null;
    holder.tvTitle = null;
    holder.tvCourse = null;
    holder.tvCourseNum = null;
    holder.tvVideo = null;
    holder.tvVideoNum = null;
    holder.tvExercise = null;
    holder.tvExerciseNum = null;
    holder.tvFavorableSuperCoinPrice = null;
    holder.tvSuperCoinPrice = null;
    holder.tvSuperCoinPriceLine = null;
  }
}
