package com.valrira.sseesprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.view.AutoHeightViewpager;

/**
 * Binds the guide's pager and buttons into the activity fields. Each lookup is required, so a
 * missing id or wrong type fails at bind time.
 */
public class GuideActivity_ViewBinding implements Unbinder {

    private GuideActivity target;

    @UiThread
    public GuideActivity_ViewBinding(GuideActivity target) {
        // Without a given root, views are searched under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GuideActivity_ViewBinding(GuideActivity target, View source) {
        this.target = target;
        target.viewPagerGuide = Utils.findRequiredViewAsType(source, R.id.viewPager_guide, "field 'viewPagerGuide'", AutoHeightViewpager.class);
        target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
        target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
        target.llButton = Utils.findRequiredViewAsType(source, R.id.ll_button, "field 'llButton'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GuideActivity target = this.target;
        // unbind may run once; the cleared target makes a second call throw.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing the stored target first marks these bindings as released before the fields
            // are nulled.
            this.target = null;
            target.viewPagerGuide = null;
            target.tvRegister = null;
            target.tvLogin = null;
            target.llButton = null;
        }
    }
}
