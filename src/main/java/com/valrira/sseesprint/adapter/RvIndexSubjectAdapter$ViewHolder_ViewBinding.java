/*
 * Fills a subject row's icon and name views in RvIndexSubjectAdapter from that row's item view,
 * and clears them on unbind. A missing or wrongly typed view makes construction throw with the
 * field's name.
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

public class RvIndexSubjectAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RvIndexSubjectAdapter.ViewHolder target;

    @UiThread
    public RvIndexSubjectAdapter$ViewHolder_ViewBinding(RvIndexSubjectAdapter.ViewHolder target, View source) {
        this.target = target;

        // The row view passed in is the search root, so only that row's children are matched.
        target.ivSubjectIcon = Utils.findRequiredViewAsType(source, R.id.iv_subject_icon, "field 'ivSubjectIcon'", ImageView.class);
        target.tvSubjectName = Utils.findRequiredViewAsType(source, R.id.tv_subject_name, "field 'tvSubjectName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RvIndexSubjectAdapter.ViewHolder target = this.target;
        // A second unbind throws, because the first call already dropped the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSubjectIcon = null;
        target.tvSubjectName = null;
    }
}
