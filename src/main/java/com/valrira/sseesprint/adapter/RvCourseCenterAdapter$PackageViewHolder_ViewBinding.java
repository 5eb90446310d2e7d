/*
 * Fills the nine views of a package row in RvCourseCenterAdapter from that row's item view, and
 * clears them on unbind. The adapter's bind step writes the title, the counts, the buyer text,
 * both prices and the strike line's width into these fields, so all of them must exist in
 * item_rv_package.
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

public class RvCourseCenterAdapter$PackageViewHolder_ViewBinding implements Unbinder {
    private RvCourseCenterAdapter.PackageViewHolder target;

    @UiThread
    public RvCourseCenterAdapter$PackageViewHolder_ViewBinding(RvCourseCenterAdapter.PackageViewHolder target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field, when the id is absent or the view is not
        // the requested type, so construction leaves no field null.
        target.ivPackagePic = Utils.findRequiredViewAsType(source, R.id.iv_package_pic, "field 'ivPackagePic'", ImageView.class);
        target.tvPackageBuyerNum = Utils.findRequiredViewAsType(source, R.id.tv_package_buyer_num, "field 'tvPackageBuyerNum'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvCourseNum = Utils.findRequiredViewAsType(source, R.id.tv_course_num, "field 'tvCourseNum'", TextView.class);
        target.tvVideoNum = Utils.findRequiredViewAsType(source, R.id.tv_video_num, "field 'tvVideoNum'", TextView.class);
        target.tvExerciseNum = Utils.findRequiredViewAsType(source, R.id.tv_exercise_num, "field 'tvExerciseNum'", TextView.class);
        target.tvFavorableSuperCoinPrice = Utils.findRequiredViewAsType(source, R.id.tv_favorable_super_coin_price, "field 'tvFavorableSuperCoinPrice'", TextView.class);
        target.tvSuperCoinPrice = Utils.findRequiredViewAsType(source, R.id.tv_super_coin_price, "field 'tvSuperCoinPrice'", TextView.class);
        // The strike line is bound as a TextView because the adapter sets its width from
        // StringUtils.getTextViewWidth of the old price view.
        target.tvSuperCoinPriceLine = Utils.findRequiredViewAsType(source, R.id.tv_super_coin_price_line, "field 'tvSuperCoinPriceLine'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RvCourseCenterAdapter.PackageViewHolder target = this.target;
        // Holds target in a local so the fields can still be cleared after this.target is reset; a
        // repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivPackagePic = null;
        target.tvPackageBuyerNum = null;
        target.tvTitle = null;
        target.tvCourseNum = null;
        target.tvVideoNum = null;
        target.tvExerciseNum = null;
        target.tvFavorableSuperCoinPrice = null;
        target.tvSuperCoinPrice = null;
        target.tvSuperCoinPriceLine = null;
    }
}
