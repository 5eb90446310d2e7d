/*
 * Connects the twenty views of a confirm-order row to a ListViewConfirmOrderAdapter.ViewHolder:
 * image, name, counts, price and old-price parts, validity text, the course header and a nested
 * ListView. The constructor looks up every view by id in the inflated row and keeps the holder.
 * unbind nulls those same fields, and each binding may be unbound only once.
 */
package com.valrira.sseesprint.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.view.IconTextView;

public class ListViewConfirmOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ListViewConfirmOrderAdapter.ViewHolder target;

    @UiThread
    public ListViewConfirmOrderAdapter$ViewHolder_ViewBinding(ListViewConfirmOrderAdapter.ViewHolder target, View source) {
        // The holder is kept so that unbind can later clear exactly the fields set below.
        this.target = target;

        // Each required lookup throws while binding if the id is missing or the view has another
        // type, so dropping any of these ids from the layout breaks every row.
        target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.ttvVideo = Utils.findRequiredViewAsType(source, R.id.ttv_video, "field 'ttvVideo'", TextView.class);
        target.tvVideoNum = Utils.findRequiredViewAsType(source, R.id.tv_videoNum, "field 'tvVideoNum'", TextView.class);
        target.tvTest = Utils.findRequiredViewAsType(source, R.id.tv_test, "field 'tvTest'", TextView.class);
        target.tvTestNum = Utils.findRequiredViewAsType(source, R.id.tv_testNum, "field 'tvTestNum'", TextView.class);
        // The info container is a LinearLayout. The adapter hides it for video rows.
        target.llInfoContainer = Utils.findRequiredViewAsType(source, R.id.ll_info_container, "field 'llInfoContainer'", LinearLayout.class);
        target.tvSub = Utils.findRequiredViewAsType(source, R.id.tv_sub, "field 'tvSub'", TextView.class);
        target.llSubInfo = Utils.findRequiredViewAsType(source, R.id.ll_sub_info, "field 'llSubInfo'", LinearLayout.class);
        target.tvValidity = Utils.findRequiredViewAsType(source, R.id.tv_validity, "field 'tvValidity'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvYprice = Utils.findRequiredViewAsType(source, R.id.tv_yprice, "field 'tvYprice'", TextView.class);
        // The strike line is a separate TextView whose width the adapter matches to the old price
        // text.
        target.tvYpriceLine = Utils.findRequiredViewAsType(source, R.id.tv_yprice_line, "field 'tvYpriceLine'", TextView.class);
        target.rlYprice = Utils.findRequiredViewAsType(source, R.id.rl_yprice, "field 'rlYprice'", RelativeLayout.class);
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
        target.tvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'tvCourse'", TextView.class);
        target.tvCourseNum = Utils.findRequiredViewAsType(source, R.id.tv_courseNum, "field 'tvCourseNum'", TextView.class);
        // This view is cast to IconTextView, so the layout must hold that type or a subclass at
        // tv_courseIcon.
        target.tvCourseIcon = Utils.findRequiredViewAsType(source, R.id.tv_courseIcon, "field 'tvCourseIcon'", IconTextView.class);
        target.rlCourse = Utils.findRequiredViewAsType(source, R.id.rl_course, "field 'rlCourse'", RelativeLayout.class);
        // The nested ListView is bound like any other field. The adapter later gives it its own
        // course adapter per package row.
        target.lvCourse = Utils.findRequiredViewAsType(source, R.id.lv_course, "field 'lvCourse'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListViewConfirmOrderAdapter.ViewHolder target = this.target;
        // A null target means unbind already ran, and a second call is an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here. A view added to the binding needs a
        // matching line in both places.
        target.ivPic = null;
        target.tvName = null;
        target.ttvVideo = null;
        target.tvVideoNum = null;
        target.tvTest = null;
        target.tvTestNum = null;
        target.llInfoContainer = null;
        target.tvSub = null;
        target.llSubInfo = null;
        target.tvValidity = null;
        target.tvPrice = null;
        target.tvYprice = null;
        target.tvYpriceLine = null;
        target.rlYprice = null;
        target.rlContent = null;
        target.tvCourse = null;
        target.tvCourseNum = null;
        target.tvCourseIcon = null;
        target.rlCourse = null;
        target.lvCourse = null;
    }
}
