/*
 * Puts the three views of a limited-info row into a LimitInfoListAdapter.ViewHolder: title text,
 * count text and divider. The constructor looks each one up by id and keeps the holder. unbind
 * nulls the fields and refuses to run twice.
 */
package com.valrira.sseesprint.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;

public class LimitInfoListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private LimitInfoListAdapter.ViewHolder target;

    @UiThread
    public LimitInfoListAdapter$ViewHolder_ViewBinding(LimitInfoListAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each required lookup fails while binding if the inflated layout lacks the id or holds a
        // view of another type.
        target.tvInfoName = Utils.findRequiredViewAsType(source, R.id.tv_info_name, "field 'tvInfoName'", TextView.class);
        target.tvWatchTimes = Utils.findRequiredViewAsType(source, R.id.tv_watch_times, "field 'tvWatchTimes'", TextView.class);
        target.viewDividerLine = Utils.findRequiredView(source, R.id.view_divider_line, "field 'viewDividerLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        LimitInfoListAdapter.ViewHolder target = this.target;
        // Clearing target before nulling the fields means that a repeated call throws here and
        // never touches a holder that is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvInfoName = null;
        target.tvWatchTimes = null;
        target.viewDividerLine = null;
    }
}
