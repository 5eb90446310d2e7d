/*
 * Binds the five view fields of AISubjectChooseActivity (the two grids, the open button, the back
 * image and the title) to views found by id under a root view, and clears them on unbind. The
 * one-argument constructor takes the activity window's decor view as the root. A missing id or a
 * view of another type makes the lookup throw with the field named, so the layout must hold all
 * five.
 */
package com.valrira.sseesprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;

public class AISubjectChooseActivity_ViewBinding implements Unbinder {
  private AISubjectChooseActivity target;

  @UiThread
  public AISubjectChooseActivity_ViewBinding(AISubjectChooseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AISubjectChooseActivity_ViewBinding(AISubjectChooseActivity target, View source) {
    this.target = target;

    target.rvSubject = Utils.findRequiredViewAsType(source, R.id.rv_subject, "field 'rvSubject'", RecyclerView.class);
    target.rvModule = Utils.findRequiredViewAsType(source, R.id.rv_module, "field 'rvModule'", RecyclerView.class);
    target.tvOpenAiPractice = Utils.findRequiredViewAsType(source, R.id.tv_open_ai_practice, "field 'tvOpenAiPractice'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AISubjectChooseActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSubject = null;
    target.rvModule = null;
    target.tvOpenAiPractice = null;
    target.ivBack = null;
    target.tvTitle = null;
  }
}
