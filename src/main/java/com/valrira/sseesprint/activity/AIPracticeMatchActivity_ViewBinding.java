/*
 * Connects the views of an AIPracticeMatchActivity layout to that activity's fields, and later
 * clears them. The one-argument constructor searches the window's decor view. The two-argument
 * constructor looks up eight IDs in the given root and assigns each cast view to its matching
 * field. unbind nulls those same eight fields.
 */
package com.valrira.sseesprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;

public class AIPracticeMatchActivity_ViewBinding implements Unbinder {
  private AIPracticeMatchActivity target;

  @UiThread
  public AIPracticeMatchActivity_ViewBinding(AIPracticeMatchActivity target) {
    // The decor view is the window's top-level view, so every ID in the activity's layout can be
    // found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AIPracticeMatchActivity_ViewBinding(AIPracticeMatchActivity target, View source) {
    this.target = target;

    // A required lookup fails at binding time if the ID is absent or the view has another type,
    // instead of leaving the field null.
    target.ivParacticeMatch = Utils.findRequiredViewAsType(source, R.id.iv_practice_match, "field 'ivParacticeMatch'", ImageView.class);
    target.wvExercise = Utils.findRequiredViewAsType(source, R.id.wv_exercise, "field 'wvExercise'", WebView.class);
    target.tvChoose = Utils.findRequiredViewAsType(source, R.id.tv_choose, "field 'tvChoose'", TextView.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.llExercise = Utils.findRequiredViewAsType(source, R.id.ll_exercise, "field 'llExercise'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvReport = Utils.findRequiredViewAsType(source, R.id.tv_report, "field 'tvReport'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AIPracticeMatchActivity target = this.target;
    // Clearing target before nulling the fields makes a second unbind call throw rather than run
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivParacticeMatch = null;
    target.wvExercise = null;
    target.tvChoose = null;
    target.rlBottom = null;
    target.llExercise = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvReport = null;
  }
}
