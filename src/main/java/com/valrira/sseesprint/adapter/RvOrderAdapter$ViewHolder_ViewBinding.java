/*
 * Binds the seven view fields of RvOrderAdapter's row holder to views found by id under the row,
 * and clears them again on unbind. The constructor fills each field and fails if an id is missing
 * or its view has another type. unbind may run only once: it nulls its target first and throws on
 * a second call.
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

public class RvOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RvOrderAdapter.ViewHolder target;

    @UiThread
    public RvOrderAdapter$ViewHolder_ViewBinding(RvOrderAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup needs the view to exist and to be of the given class; if it is not, the
        // quoted field name goes into the exception message.
        target.ivOrderImg = Utils.findRequiredViewAsType(source, R.id.iv_order_img, "field 'ivOrderImg'", ImageView.class);
        target.tvOrderTitle = Utils.findRequiredViewAsType(source, R.id.tv_order_title, "field 'tvOrderTitle'", TextView.class);
        target.tvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'tvOrderPrice'", TextView.class);
        target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
        target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
        target.tvOrderLeft = Utils.findRequiredViewAsType(source, R.id.tv_order_left, "field 'tvOrderLeft'", TextView.class);
        target.tvOrderRight = Utils.findRequiredViewAsType(source, R.id.tv_order_right, "field 'tvOrderRight'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RvOrderAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a repeated unbind fail the null check above.
        this.target = null;

        target.ivOrderImg = null;
        target.tvOrderTitle = null;
        target.tvOrderPrice = null;
        target.tvOrderTime = null;
        target.tvOrderStatus = null;
        target.tvOrderLeft = null;
        target.tvOrderRight = null;
    }
}
