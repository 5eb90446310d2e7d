/*
 * Wires the three text fields of a RvAIReportAdapter.ChildViewHolder to views in an item layout by
 * id, and clears them on unbind. The fields hold the module name, the practiced count and the
 * rate.
 */
package com.valrira.sseesprint.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;

public class RvAIReportAdapter$ChildViewHolder_ViewBinding implements Unbinder {
    private RvAIReportAdapter.ChildViewHolder target;

    /**
     * If a view is missing from source, its required lookup fails and the error names the field.
     */
    @UiThread
    public RvAIReportAdapter$ChildViewHolder_ViewBinding(RvAIReportAdapter.ChildViewHolder target,
                                                         View source) {
        this.target = target;

        target.tvSubjectModule = Utils.findRequiredViewAsType(source, R.id.tv_subject_module, "field 'tvSubjectModule'", TextView.class);
        target.tvPracticedNum = Utils.findRequiredViewAsType(source, R.id.tv_practiced_num, "field 'tvPracticedNum'", TextView.class);
        target.tvPracticedRate = Utils.findRequiredViewAsType(source, R.id.tv_practiced_rate, "field 'tvPracticedRate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RvAIReportAdapter.ChildViewHolder target = this.target;
        // The null check makes a second unbind throw instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSubjectModule = null;
        target.tvPracticedNum = null;
        target.tvPracticedRate = null;
    }
}
