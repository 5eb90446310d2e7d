/*
 * Fills ExerciseOnlineActivity's three view fields from its layout and clears them again. The
 * constructors look each id up in the given view and assign the match; unbind nulls the fields and
 * may only be called once.
 */
package com.valrira.sseesprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valrira.sseesprint.R;

public class ExerciseOnlineActivity_ViewBinding implements Unbinder {
  private ExerciseOnlineActivity target;

  @UiThread
  public ExerciseOnlineActivity_ViewBinding(ExerciseOnlineActivity target) {
    // With no view given, the whole window's decor view is searched, so each id must exist
    // somewhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExerciseOnlineActivity_ViewBinding(final ExerciseOnlineActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted field name goes into
    // that error message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.wvExercise = Utils.findRequiredViewAsType(source, R.id.wv_exercise, "field 'wvExercise'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseOnlineActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.wvExercise = null;
  }
}
