/*
 * Puts one info row's title TextView, count TextView and divider view into an
 * InfoListAdapter.ViewHolder. The constructor finds all three by id in the row. unbind nulls all
 * three and can run only once.
 */
package com.valrira.sseesprint.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;

public class InfoListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private InfoListAdapter.ViewHolder target;

    @UiThread
    public InfoListAdapter$ViewHolder_ViewBinding(InfoListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvInfoName = Utils.findRequiredViewAsType(source, R.id.tv_info_name, "field 'tvInfoName'", TextView.class);
        target.tvWatchTimes = Utils.findRequiredViewAsType(source, R.id.tv_watch_times, "field 'tvWatchTimes'", TextView.class);
        // The divider is fetched as a plain View with no type check, since the adapter only
        // changes its visibility.
        target.viewDividerLine = Utils.findRequiredView(source, R.id.view_divider_line, "field 'viewDividerLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        InfoListAdapter.ViewHolder target = this.target;
        // Once target is null, any further unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvInfoName = null;
        target.tvWatchTimes = null;
        target.viewDividerLine = null;
    }
}
