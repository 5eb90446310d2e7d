/*
 * Binds the web view and invite button of a PackageWebActivity by id under a root view, and clears
 * both on unbind. A missing or wrongly typed view fails at construction, and a second unbind
 * throws IllegalStateException.
 */
package com.valrira.sseesprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;

public class PackageWebActivity_ViewBinding implements Unbinder {
  private PackageWebActivity target;

  @UiThread
  public PackageWebActivity_ViewBinding(PackageWebActivity target) {
    // The root is the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PackageWebActivity_ViewBinding(PackageWebActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.wv, "field 'webView'", WebView.class);
    target.ivToInvite = Utils.findRequiredViewAsType(source, R.id.iv_to_invite, "field 'ivToInvite'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PackageWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call fail the null check above.
    this.target = null;

    target.webView = null;
    target.ivToInvite = null;
  }
}
