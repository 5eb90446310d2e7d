/*
 * Puts the indicator row's TextView into an IndicatorAdapter.ViewHolder and clears it again. The
 * constructor looks the view up by id in the row and keeps the holder. unbind nulls the field and
 * empties target.
 */
package com.valrira.sseesprint.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;

public class IndicatorAdapter$ViewHolder_ViewBinding implements Unbinder {
    private IndicatorAdapter.ViewHolder target;

    @UiThread
    public IndicatorAdapter$ViewHolder_ViewBinding(IndicatorAdapter.ViewHolder target, View source) {
        this.target = target;

        // The lookup fails at once if the row layout has no tv_indicator view, or if that view is
        // not a TextView.
        target.tvIndicator = Utils.findRequiredViewAsType(source, R.id.tv_indicator, "field 'tvIndicator'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IndicatorAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be unbound
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvIndicator = null;
    }
}
