/*
 * Assigns MainActivity's four tab containers and its viewRead indicator from a root view, and
 * clears them in unbind. The tab containers are looked up as LinearLayout, while viewRead is
 * fetched as a plain View with no type check. unbind may run once; a second call throws because
 * target is already null.
 */
package com.valrira.sseesprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // MainActivity.initView passes these four fields to FragmentSwitchTool as the clickable
        // tab views.
        target.llHost = Utils.findRequiredViewAsType(source, R.id.ll_host, "field 'llHost'", LinearLayout.class);
        target.llMyCourse = Utils.findRequiredViewAsType(source, R.id.ll_my_course, "field 'llMyCourse'", LinearLayout.class);
        target.llOrbit = Utils.findRequiredViewAsType(source, R.id.ll_orbit, "field 'llOrbit'", LinearLayout.class);
        target.llMine = Utils.findRequiredViewAsType(source, R.id.ll_mine, "field 'llMine'", LinearLayout.class);
        target.viewRead = Utils.findRequiredView(source, R.id.view_read, "field 'viewRead'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding lets go of the activity before it nulls the activity's fields.
        this.target = null;

        target.llHost = null;
        target.llMyCourse = null;
        target.llOrbit = null;
        target.llMine = null;
        target.viewRead = null;
    }
}
