/*
 * Connects InfoCenterActivity's five view fields (the RecyclerView, the refresh header and footer,
 * the refresh layout and the root LinearLayout) to the views with matching ids under a source
 * view. By default that source is the activity's decor view. The lookups require each id to be
 * present and of the declared type. unbind nulls all five fields and forgets the activity, and it
 * may be called only once per binding.
 */
package com.valrira.sseesprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.cjktloading.CjktRefreshView;
import com.canyinghao.canrefresh.classic.RotateRefreshView;
import com.valrira.sseesprint.R;

public class InfoCenterActivity_ViewBinding implements Unbinder {

    private InfoCenterActivity target;

    @UiThread
    public InfoCenterActivity_ViewBinding(InfoCenterActivity target) {
        // Looks up ids across the activity's whole window view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InfoCenterActivity_ViewBinding(InfoCenterActivity target, View source) {
        this.target = target;
        target.rvInfoCenter = Utils.findRequiredViewAsType(source, R.id.can_content_view, "field 'rvInfoCenter'", RecyclerView.class);
        target.canRefreshHeader = Utils.findRequiredViewAsType(source, R.id.can_refresh_header, "field 'canRefreshHeader'", CjktRefreshView.class);
        target.canRefreshFooter = Utils.findRequiredViewAsType(source, R.id.can_refresh_footer, "field 'canRefreshFooter'", RotateRefreshView.class);
        target.crlRefresh = Utils.findRequiredViewAsType(source, R.id.crl_refresh, "field 'crlRefresh'", CanRefreshLayout.class);
        target.activityInfoCenter = Utils.findRequiredViewAsType(source, R.id.activity_info_center, "field 'activityInfoCenter'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InfoCenterActivity target = this.target;
        if (target == null) {
            // A second unbind finds the target already cleared, so it fails instead of doing
            // nothing.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clears the stored target before the fields, which marks this binding as used even
            // though the fields are cleared next.
            this.target = null;
            target.rvInfoCenter = null;
            target.canRefreshHeader = null;
            target.canRefreshFooter = null;
            target.crlRefresh = null;
            target.activityInfoCenter = null;
        }
    }
}
