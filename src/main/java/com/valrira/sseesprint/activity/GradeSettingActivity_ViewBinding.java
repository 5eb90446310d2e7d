/*
 * Connects GradeSettingActivity's topBar and listview fields to the views with matching ids under
 * a source view, by default the activity's decor view. unbind nulls those fields and forgets the
 * activity, and it may be called only once per binding.
 */
package com.valrira.sseesprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.view.TopBar;

public class GradeSettingActivity_ViewBinding implements Unbinder {

    private GradeSettingActivity target;

    @UiThread
    public GradeSettingActivity_ViewBinding(GradeSettingActivity target) {
        // Uses the whole window's view tree as the place to look up the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GradeSettingActivity_ViewBinding(GradeSettingActivity target, View source) {
        this.target = target;
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", TopBar.class);
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GradeSettingActivity target = this.target;
        if (target == null) {
            // A second unbind finds the target already cleared, so it fails instead of silently
            // doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.topBar = null;
            target.listview = null;
        }
    }
}
