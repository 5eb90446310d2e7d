/*
 * Fills VideoFullActivity's video view, media controller and loading bar from its layout, and
 * clears them again on unbind. The one-argument constructor searches the activity's whole window,
 * so it must run after the activity's content view is set.
 */
package com.valrira.sseesprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.valrira.sseesprint.R;
import com.valrira.sseesprint.utils.MediaController;

public class VideoFullActivity_ViewBinding implements Unbinder {
  private VideoFullActivity target;

  @UiThread
  public VideoFullActivity_ViewBinding(VideoFullActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoFullActivity_ViewBinding(final VideoFullActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view is of another type, so
    // no field is left null once construction returns.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", PolyvVideoView.class);
    target.mediaController = Utils.findRequiredViewAsType(source, R.id.media_controller, "field 'mediaController'", MediaController.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFullActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.mediaController = null;
    target.pbLoading = null;
  }
}
