/*
 * Wires the four fields of a RvAIReportAdapter.ParentViewHolder to views in a subject header
 * layout by id. They are the subject title, the expand/collapse label, its icon view and the
 * clickable row that holds them. unbind clears all four.
 */
package com.valrira.sseesprint.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.view.IconTextView;

public class RvAIReportAdapter$ParentViewHolder_ViewBinding implements Unbinder {
    private RvAIReportAdapter.ParentViewHolder target;

    /**
     * Each lookup both finds the view by id and casts it. Since itvExpandCollapse is cast to the
     * app's IconTextView, the layout must use that class for this id.
     */
    @UiThread
    public RvAIReportAdapter$ParentViewHolder_ViewBinding(RvAIReportAdapter.ParentViewHolder target,
                                                          View source) {
        this.target = target;

        target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
        target.tvExpandCollapse = Utils.findRequiredViewAsType(source, R.id.tv_expand_collapse, "field 'tvExpandCollapse'", TextView.class);
        target.itvExpandCollapse = Utils.findRequiredViewAsType(source, R.id.itv_expand_collapse, "field 'itvExpandCollapse'", IconTextView.class);
        target.llExpandCollapse = Utils.findRequiredViewAsType(source, R.id.ll_expand_collapse, "field 'llExpandCollapse'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RvAIReportAdapter.ParentViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Because target is nulled before the fields, a repeated call hits the check above and
        // throws.
        this.target = null;

        target.tvSubject = null;
        target.tvExpandCollapse = null;
        target.itvExpandCollapse = null;
        target.llExpandCollapse = null;
    }
}
