/*
 * Connects eight view fields of a LotteryActivity to views found under a root view, and releases
 * them in unbind. The one-argument constructor uses the activity's window decor view as that root,
 * and the two-argument constructor accepts any root view. Each lookup must find a view with the
 * given id and of the stated type, or Utils throws an error that names the field from the
 * description string. unbind nulls every field and may run only once per binding.
 */
package com.valrira.sseesprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.view.IconTextView;
import com.valrira.sseesprint.view.MyListView;

public class LotteryActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value is how a repeated unbind is
     * detected.
     */
    private LotteryActivity target;

    @UiThread
    public LotteryActivity_ViewBinding(LotteryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LotteryActivity_ViewBinding(LotteryActivity target, View source) {
        this.target = target;

        target.imageBg = Utils.findRequiredViewAsType(source, R.id.image_bg, "field 'imageBg'", ImageView.class);
        target.iconClose = Utils.findRequiredViewAsType(source, R.id.icon_close, "field 'iconClose'", IconTextView.class);
        target.imagePan = Utils.findRequiredViewAsType(source, R.id.image_pan, "field 'imagePan'", ImageView.class);
        target.imageStart = Utils.findRequiredViewAsType(source, R.id.image_start, "field 'imageStart'", ImageView.class);
        target.layoutPan = Utils.findRequiredViewAsType(source, R.id.layout_pan, "field 'layoutPan'", RelativeLayout.class);
        target.ListViewLotteryname = Utils.findRequiredViewAsType(source, R.id.ListView_lotteryname, "field 'ListViewLotteryname'", MyListView.class);
        target.layoutNamelist = Utils.findRequiredViewAsType(source, R.id.layout_namelist, "field 'layoutNamelist'", LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LotteryActivity target = this.target;
        // A second call finds target already null and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding lets go of the activity before it clears the activity's own fields.
        this.target = null;

        target.imageBg = null;
        target.iconClose = null;
        target.imagePan = null;
        target.imageStart = null;
        target.layoutPan = null;
        target.ListViewLotteryname = null;
        target.layoutNamelist = null;
        target.scrollView = null;
    }
}
