/*
 * Binds VideoOrbitActivity's top bar, history list and empty-state text from its layout, and nulls
 * them on unbind. A missing or wrongly typed view makes the constructor throw with the field's
 * name.
 */
package com.valrira.sseesprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valrira.sseesprint.R;
import com.valrira.sseesprint.view.TopBar;

public class VideoOrbitActivity_ViewBinding implements Unbinder {
  private VideoOrbitActivity target;

  @UiThread
  public VideoOrbitActivity_ViewBinding(VideoOrbitActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoOrbitActivity_ViewBinding(final VideoOrbitActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar_video_orbit, "field 'topBar'", TopBar.class);
    target.rvVideoHistory = Utils.findRequiredViewAsType(source, R.id.rv_video_history, "field 'rvVideoHistory'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoOrbitActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first call already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.rvVideoHistory = null;
    target.tvEmpty = null;
  }
}
