/*
 * Binds DownloadListActivity's top bar, list and empty-state text to the views with matching ids
 * and clears them on unbind; a missing id or a wrong view type makes the lookup throw with the
 * field's name in the message.
 */
package com.valrira.sseesprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valrira.sseesprint.R;
import com.valrira.sseesprint.view.TopBar;

public class DownloadListActivity_ViewBinding implements Unbinder {
  private DownloadListActivity target;

  @UiThread
  public DownloadListActivity_ViewBinding(DownloadListActivity target) {
    // With no root given, lookups run against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadListActivity_ViewBinding(final DownloadListActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar_download, "field 'topBar'", TopBar.class);
    target.lvDownload = Utils.findRequiredViewAsType(source, R.id.lv_download, "field 'lvDownload'", ListView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadListActivity target = this.target;
    // Unbinding a second time throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.lvDownload = null;
    target.tvEmpty = null;
  }
}
