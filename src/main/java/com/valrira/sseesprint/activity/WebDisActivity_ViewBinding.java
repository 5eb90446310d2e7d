/*
 * Binds WebDisActivity's top bar (id tb) and web view (id wv) from its layout, and clears them on
 * unbind, which may be called only once.
 */
package com.valrira.sseesprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valrira.sseesprint.R;
import com.valrira.sseesprint.view.TopBar;

public class WebDisActivity_ViewBinding implements Unbinder {
  private WebDisActivity target;

  @UiThread
  public WebDisActivity_ViewBinding(WebDisActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebDisActivity_ViewBinding(final WebDisActivity target, View source) {
    this.target = target;

    // A missing view, or one of another type, makes this throw with the field's name, so both
    // fields are non-null once construction returns.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.tb, "field 'topbar'", TopBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.wv, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebDisActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.webView = null;
  }
}
