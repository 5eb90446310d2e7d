/*
 * Connects APPShareActivity's three view fields to the views with matching ids and clears them
 * again on unbind; findRequiredViewAsType throws if an id is missing or the view has another type,
 * so the layout and the fields must stay in step.
 */
package com.valrira.sseesprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valrira.sseesprint.R;
import com.valrira.sseesprint.view.TopBar;

public class APPShareActivity_ViewBinding implements Unbinder {
  private APPShareActivity target;

  @UiThread
  public APPShareActivity_ViewBinding(APPShareActivity target) {
    // With no source view given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public APPShareActivity_ViewBinding(final APPShareActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar_app_share, "field 'topBar'", TopBar.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    APPShareActivity target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.ivQrCode = null;
    target.tvShare = null;
  }
}
