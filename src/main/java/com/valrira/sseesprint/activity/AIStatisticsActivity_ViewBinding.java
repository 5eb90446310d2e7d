/*
 * Connects the eight views of the statistics screen to the matching fields of
 * AIStatisticsActivity, and clears them again. The constructor finds each view by id under the
 * given source and throws if any id is missing or the view has the wrong type. unbind nulls the
 * same fields and the stored activity, and it throws if called a second time.
 */
package com.valrira.sseesprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;

public class AIStatisticsActivity_ViewBinding implements Unbinder {
  private AIStatisticsActivity target;

  @UiThread
  public AIStatisticsActivity_ViewBinding(AIStatisticsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AIStatisticsActivity_ViewBinding(AIStatisticsActivity target, View source) {
    this.target = target;

    target.rvPracticeStatistic = Utils.findRequiredViewAsType(source, R.id.rv_practice_statistic, "field 'rvPracticeStatistic'", RecyclerView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvSubjectGrade = Utils.findRequiredViewAsType(source, R.id.tv_subject_grade, "field 'tvSubjectGrade'", TextView.class);
    target.llSubjectGrade = Utils.findRequiredViewAsType(source, R.id.ll_subject_grade, "field 'llSubjectGrade'", LinearLayout.class);
    target.tvOpenAiStudy = Utils.findRequiredViewAsType(source, R.id.tv_open_ai_study, "field 'tvOpenAiStudy'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  /**
   * Clearing the stored activity first is what makes a repeated unbind throw. Because of
   * CallSuper, any override must call this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    AIStatisticsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPracticeStatistic = null;
    target.tvComment = null;
    target.tvAuthor = null;
    target.tvSubjectGrade = null;
    target.llSubjectGrade = null;
    target.tvOpenAiStudy = null;
    target.ivBack = null;
    target.tvTitle = null;
  }
}
