/*
 * Connects the views of the practice result screen to the matching fields of
 * AIPracticeResultActivity, and later clears them. The constructor looks up each view by resource
 * id inside a source view and assigns it to the activity field. unbind sets every one of those
 * fields back to null and drops the stored activity. Each lookup is required, so the layout must
 * already be in place when the constructor runs. unbind may be called only once per binding,
 * because a second call finds no stored activity and throws.
 */
package com.valrira.sseesprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;

public class AIPracticeResultActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. The constructor sets it and unbind resets it to null,
   * which is how a repeated unbind is detected.
   */
  private AIPracticeResultActivity target;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set or
   * the required lookups below fail.
   */
  @UiThread
  public AIPracticeResultActivity_ViewBinding(AIPracticeResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each view is found under source with ButterKnife's findRequiredViewAsType, which throws
   * IllegalStateException if the id is absent or the view is not of the given class; the quoted
   * field name is only used in that error message. The lookups run in order, so a failure stops
   * the binding with the earlier fields already assigned.
   */
  @UiThread
  public AIPracticeResultActivity_ViewBinding(AIPracticeResultActivity target, View source) {
    this.target = target;

    target.tvFinalMarks = Utils.findRequiredViewAsType(source, R.id.tv_final_marks, "field 'tvFinalMarks'", TextView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
    target.tvModule = Utils.findRequiredViewAsType(source, R.id.tv_module, "field 'tvModule'", TextView.class);
    target.ivLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'ivLevel'", ImageView.class);
    target.tvFirstLevel = Utils.findRequiredViewAsType(source, R.id.tv_first_level, "field 'tvFirstLevel'", TextView.class);
    target.tvFirstLevelRank = Utils.findRequiredViewAsType(source, R.id.tv_first_level_rank, "field 'tvFirstLevelRank'", TextView.class);
    target.tvSecondLevel = Utils.findRequiredViewAsType(source, R.id.tv_second_level, "field 'tvSecondLevel'", TextView.class);
    target.tvSecondLevelRank = Utils.findRequiredViewAsType(source, R.id.tv_second_level_rank, "field 'tvSecondLevelRank'", TextView.class);
    target.tvThirdLevel = Utils.findRequiredViewAsType(source, R.id.tv_third_level, "field 'tvThirdLevel'", TextView.class);
    target.tvThirdLevelRank = Utils.findRequiredViewAsType(source, R.id.tv_third_level_rank, "field 'tvThirdLevelRank'", TextView.class);
    target.tvForthLevel = Utils.findRequiredViewAsType(source, R.id.tv_forth_level, "field 'tvForthLevel'", TextView.class);
    target.tvForthLevelRank = Utils.findRequiredViewAsType(source, R.id.tv_forth_level_rank, "field 'tvForthLevelRank'", TextView.class);
    target.tvFifthLevel = Utils.findRequiredViewAsType(source, R.id.tv_fifth_level, "field 'tvFifthLevel'", TextView.class);
    target.tvFifthLevelRank = Utils.findRequiredViewAsType(source, R.id.tv_fifth_level_rank, "field 'tvFifthLevelRank'", TextView.class);
    // Each of the five difficulty rows binds a marks view here and a rank view further down, so a
    // layout change must keep both ids for every row.
    target.tvEasyMarks = Utils.findRequiredViewAsType(source, R.id.tv_easy_marks, "field 'tvEasyMarks'", TextView.class);
    target.tvSimpleMarks = Utils.findRequiredViewAsType(source, R.id.tv_simple_marks, "field 'tvSimpleMarks'", TextView.class);
    target.tvNormalMarks = Utils.findRequiredViewAsType(source, R.id.tv_normal_marks, "field 'tvNormalMarks'", TextView.class);
    target.tvHardMarks = Utils.findRequiredViewAsType(source, R.id.tv_hard_marks, "field 'tvHardMarks'", TextView.class);
    target.tvInsaneMarks = Utils.findRequiredViewAsType(source, R.id.tv_insane_marks, "field 'tvInsaneMarks'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvBackHost = Utils.findRequiredViewAsType(source, R.id.tv_back_host, "field 'tvBackHost'", TextView.class);
    target.tvPracticeAgain = Utils.findRequiredViewAsType(source, R.id.tv_practice_again, "field 'tvPracticeAgain'", TextView.class);
    // Only the RecyclerView reference is bound here; no adapter or layout manager is set on it by
    // this binding.
    target.rvRecommendCourse = Utils.findRequiredViewAsType(source, R.id.rv_recommend_course, "field 'rvRecommendCourse'", RecyclerView.class);
    target.llLevel = Utils.findRequiredViewAsType(source, R.id.ll_level, "field 'llLevel'", LinearLayout.class);
    // A second set of five level labels, bound separately from the level and rank pairs above, so
    // each must exist in the layout whether or not it is shown.
    target.tvSecondFirstLevel = Utils.findRequiredViewAsType(source, R.id.tv_second_first_level, "field 'tvSecondFirstLevel'", TextView.class);
    target.tvSecondSecondLevel = Utils.findRequiredViewAsType(source, R.id.tv_second_second_level, "field 'tvSecondSecondLevel'", TextView.class);
    target.tvSecondThirdLevel = Utils.findRequiredViewAsType(source, R.id.tv_second_third_level, "field 'tvSecondThirdLevel'", TextView.class);
    target.tvSecondForthLevel = Utils.findRequiredViewAsType(source, R.id.tv_second_forth_level, "field 'tvSecondForthLevel'", TextView.class);
    target.tvSecondFifthLevel = Utils.findRequiredViewAsType(source, R.id.tv_second_fifth_level, "field 'tvSecondFifthLevel'", TextView.class);
    target.llSecondIntoLevel = Utils.findRequiredViewAsType(source, R.id.ll_second_into_level, "field 'llSecondIntoLevel'", LinearLayout.class);
    target.flQuestionLevel = Utils.findRequiredViewAsType(source, R.id.fl_question_level, "field 'flQuestionLevel'", FrameLayout.class);
    target.llMarks = Utils.findRequiredViewAsType(source, R.id.ll_marks, "field 'llMarks'", LinearLayout.class);
    target.tvEasyRank = Utils.findRequiredViewAsType(source, R.id.tv_easy_rank, "field 'tvEasyRank'", TextView.class);
    target.tvSimpleRank = Utils.findRequiredViewAsType(source, R.id.tv_simple_rank, "field 'tvSimpleRank'", TextView.class);
    target.tvNormalRank = Utils.findRequiredViewAsType(source, R.id.tv_normal_rank, "field 'tvNormalRank'", TextView.class);
    target.tvHardRank = Utils.findRequiredViewAsType(source, R.id.tv_hard_rank, "field 'tvHardRank'", TextView.class);
    target.tvInsaneRank = Utils.findRequiredViewAsType(source, R.id.tv_insane_rank, "field 'tvInsaneRank'", TextView.class);
    // The back button and title use the same ids as other screens, but the lookup only searches
    // under this screen's source view.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llLevelDown = Utils.findRequiredViewAsType(source, R.id.ll_level_down, "field 'llLevelDown'", LinearLayout.class);
    target.llLevelUp = Utils.findRequiredViewAsType(source, R.id.ll_level_up, "field 'llLevelUp'", LinearLayout.class);
  }

  /**
   * Because of CallSuper, an overriding unbind must call this one. target is read and cleared
   * before any field is touched, so a second call throws IllegalStateException instead of silently
   * clearing nothing. After this returns, every bound field on the activity is null.
   */
  @Override
  @CallSuper
  public void unbind() {
    AIPracticeResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the fields the constructor assigned. Any field added to the constructor also
    // needs a matching null here.
    target.tvFinalMarks = null;
    target.tvSubject = null;
    target.tvModule = null;
    target.ivLevel = null;
    target.tvFirstLevel = null;
    target.tvFirstLevelRank = null;
    target.tvSecondLevel = null;
    target.tvSecondLevelRank = null;
    target.tvThirdLevel = null;
    target.tvThirdLevelRank = null;
    target.tvForthLevel = null;
    target.tvForthLevelRank = null;
    target.tvFifthLevel = null;
    target.tvFifthLevelRank = null;
    target.tvEasyMarks = null;
    target.tvSimpleMarks = null;
    target.tvNormalMarks = null;
    target.tvHardMarks = null;
    target.tvInsaneMarks = null;
    target.tvComment = null;
    target.tvAuthor = null;
    target.tvBackHost = null;
    target.tvPracticeAgain = null;
    target.rvRecommendCourse = null;
    target.llLevel = null;
    target.tvSecondFirstLevel = null;
    target.tvSecondSecondLevel = null;
    target.tvSecondThirdLevel = null;
    target.tvSecondForthLevel = null;
    target.tvSecondFifthLevel = null;
    target.llSecondIntoLevel = null;
    target.flQuestionLevel = null;
    target.llMarks = null;
    target.tvEasyRank = null;
    target.tvSimpleRank = null;
    target.tvNormalRank = null;
    target.tvHardRank = null;
    target.tvInsaneRank = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.llLevelDown = null;
    target.llLevelUp = null;
  }
}
