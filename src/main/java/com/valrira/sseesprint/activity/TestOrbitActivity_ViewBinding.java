/*
 * Fills TestOrbitActivity's three annotated view fields from a root view, and sets them back to
 * null in unbind. The one-argument constructor uses the decor view as that root. A missing id or
 * wrong view type fails, and the message names the field.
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

public class TestOrbitActivity_ViewBinding implements Unbinder {
  private TestOrbitActivity target;

  @UiThread
  public TestOrbitActivity_ViewBinding(TestOrbitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestOrbitActivity_ViewBinding(final TestOrbitActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar_test_orbit, "field 'topBar'", TopBar.class);
    target.rvQuestionStatistics = Utils.findRequiredViewAsType(source, R.id.rv_question_statistics, "field 'rvQuestionStatistics'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestOrbitActivity target = this.target;
    // Because target is cleared before the fields, a second unbind call throws instead of clearing
    // them again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.rvQuestionStatistics = null;
    target.tvEmpty = null;
  }
}
