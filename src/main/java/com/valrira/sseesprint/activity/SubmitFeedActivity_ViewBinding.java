/*
 * Binds SubmitFeedActivity's view fields to the views with matching IDs under a root view, and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as that
 * root, so it must run after the activity's content view is set. unbind may be called only once.
 */
package com.valrira.sseesprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.view.TopBar;

public class SubmitFeedActivity_ViewBinding implements Unbinder {
  private SubmitFeedActivity target;

  @UiThread
  public SubmitFeedActivity_ViewBinding(SubmitFeedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubmitFeedActivity_ViewBinding(SubmitFeedActivity target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing or the view is not of the given type, and the quoted
    // text names the field in that error.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
    target.editFeedback = Utils.findRequiredViewAsType(source, R.id.edit_feedback, "field 'editFeedback'", EditText.class);
    target.tvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'tvLength'", TextView.class);
    target.llIvs = Utils.findRequiredViewAsType(source, R.id.ll_ivs, "field 'llIvs'", LinearLayout.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.tvPicNum = Utils.findRequiredViewAsType(source, R.id.tv_pic_num, "field 'tvPicNum'", TextView.class);
    target.etQq = Utils.findRequiredViewAsType(source, R.id.et_qq, "field 'etQq'", EditText.class);
    target.vpPhotos = Utils.findRequiredViewAsType(source, R.id.vp_photos, "field 'vpPhotos'", ViewPager.class);
    target.btnRemove = Utils.findRequiredViewAsType(source, R.id.btn_remove, "field 'btnRemove'", TextView.class);
    target.rlPhoto = Utils.findRequiredViewAsType(source, R.id.rl_photo, "field 'rlPhoto'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitFeedActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the activity's view tree be collected after unbinding.
    target.topbar = null;
    target.editFeedback = null;
    target.tvLength = null;
    target.llIvs = null;
    target.ivAdd = null;
    target.tvPicNum = null;
    target.etQq = null;
    target.vpPhotos = null;
    target.btnRemove = null;
    target.rlPhoto = null;
  }
}
