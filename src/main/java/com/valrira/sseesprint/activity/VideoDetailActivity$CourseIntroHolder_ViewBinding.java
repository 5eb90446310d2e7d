/*
 * Fills the view fields of a CourseIntroHolder from the page view it is given and empties them in
 * unbind(). There is no one-argument constructor: the caller passes the inflated page as source,
 * and each lookup searches only that view and its descendants. Lookups run in order and each
 * throws on an absent id or a wrong class, so a failure leaves the fields before it set and those
 * after it unchanged. unbind() may be called once; the instance is spent after that.
 */
package com.valrira.sseesprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.view.IconTextView;

/**
 * Binds the course-introduction page (video_course_introduction_layout) onto a CourseIntroHolder.
 */
public class VideoDetailActivity$CourseIntroHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); a null here is how a repeated unbind() is
     * detected.
     */
    private VideoDetailActivity.CourseIntroHolder target;

    @UiThread
    public VideoDetailActivity$CourseIntroHolder_ViewBinding(VideoDetailActivity.CourseIntroHolder target, View source) {
        // The holder is stored before any lookup; if a lookup throws, the constructor never
        // completes and no Unbinder exists for this holder.
        this.target = target;

        // The quoted string names the field in the exception that is thrown when tv_course_intro
        // is not under source.
        target.tvCourseIntro = Utils.findRequiredViewAsType(source, R.id.tv_course_intro, "field 'tvCourseIntro'", TextView.class);
        // Video progress and exercise progress each get a learned or completed text, a total text,
        // a ProgressBar and a LinearLayout container, bound the same way from different ids.
        target.tvVideoLearned = Utils.findRequiredViewAsType(source, R.id.tv_video_learned, "field 'tvVideoLearned'", TextView.class);
        target.tvVideoTotal = Utils.findRequiredViewAsType(source, R.id.tv_video_total, "field 'tvVideoTotal'", TextView.class);
        target.pbVideoLearn = Utils.findRequiredViewAsType(source, R.id.pb_video_learn, "field 'pbVideoLearn'", ProgressBar.class);
        target.llVideoProgressContainer = Utils.findRequiredViewAsType(source, R.id.ll_video_progress_container, "field 'llVideoProgressContainer'", LinearLayout.class);
        target.tvExerciseComplete = Utils.findRequiredViewAsType(source, R.id.tv_exercise_complete, "field 'tvExerciseComplete'", TextView.class);
        target.tvExerciseTotal = Utils.findRequiredViewAsType(source, R.id.tv_exercise_total, "field 'tvExerciseTotal'", TextView.class);
        target.pbExerciseComplete = Utils.findRequiredViewAsType(source, R.id.pb_exercise_complete, "field 'pbExerciseComplete'", ProgressBar.class);
        target.llExerciseProgressContainer = Utils.findRequiredViewAsType(source, R.id.ll_exercise_progress_container, "field 'llExerciseProgressContainer'", LinearLayout.class);
        target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
        // itv_to_rank and itv_detail_share must be IconTextView instances; a plain TextView under
        // either id fails the type check.
        target.itvToRank = Utils.findRequiredViewAsType(source, R.id.itv_to_rank, "field 'itvToRank'", IconTextView.class);
        target.llStudentRankContainer = Utils.findRequiredViewAsType(source, R.id.ll_student_rank_container, "field 'llStudentRankContainer'", LinearLayout.class);
        target.tvUserEvaluateNum = Utils.findRequiredViewAsType(source, R.id.tv_user_evaluate_num, "field 'tvUserEvaluateNum'", TextView.class);
        target.llUserEvaluateResultContainer = Utils.findRequiredViewAsType(source, R.id.ll_user_evaluate_result_container, "field 'llUserEvaluateResultContainer'", LinearLayout.class);
        target.llUserEvaluateResultAllContainer = Utils.findRequiredViewAsType(source, R.id.ll_user_evaluate_result_all_container, "field 'llUserEvaluateResultAllContainer'", LinearLayout.class);
        target.tvEvaluateNum = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_num, "field 'tvEvaluateNum'", TextView.class);
        target.llEvaluateContainer = Utils.findRequiredViewAsType(source, R.id.ll_evaluate_container, "field 'llEvaluateContainer'", LinearLayout.class);
        target.llEvaluateAllContainer = Utils.findRequiredViewAsType(source, R.id.ll_evaluate_all_container, "field 'llEvaluateAllContainer'", LinearLayout.class);
        target.tvVideoNum = Utils.findRequiredViewAsType(source, R.id.tv_video_num, "field 'tvVideoNum'", TextView.class);
        target.tvExerciseNum = Utils.findRequiredViewAsType(source, R.id.tv_exercise_num, "field 'tvExerciseNum'", TextView.class);
        target.tvLearnedNum = Utils.findRequiredViewAsType(source, R.id.tv_learned_num, "field 'tvLearnedNum'", TextView.class);
        // tv_title is looked up only under this page's view, so a view with the same id elsewhere
        // in the activity is never what this field receives.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.llEvaluateResultContainer = Utils.findRequiredViewAsType(source, R.id.ll_evaluate_result_container, "field 'llEvaluateResultContainer'", LinearLayout.class);
        target.itvDetailShare = Utils.findRequiredViewAsType(source, R.id.itv_detail_share, "field 'itvDetailShare'", IconTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoDetailActivity.CourseIntroHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before the fields means a second call hits the exception above
        // rather than nulling the fields again.
        this.target = null;

        // Each field goes back to null so that the holder keeps no view of the page after it is
        // unbound.
        target.tvCourseIntro = null;
        target.tvVideoLearned = null;
        target.tvVideoTotal = null;
        target.pbVideoLearn = null;
        target.llVideoProgressContainer = null;
        target.tvExerciseComplete = null;
        target.tvExerciseTotal = null;
        target.pbExerciseComplete = null;
        target.llExerciseProgressContainer = null;
        target.tvTeacherName = null;
        target.itvToRank = null;
        target.llStudentRankContainer = null;
        target.tvUserEvaluateNum = null;
        target.llUserEvaluateResultContainer = null;
        target.llUserEvaluateResultAllContainer = null;
        target.tvEvaluateNum = null;
        target.llEvaluateContainer = null;
        target.llEvaluateAllContainer = null;
        target.tvVideoNum = null;
        target.tvExerciseNum = null;
        target.tvLearnedNum = null;
        target.tvTitle = null;
        target.llEvaluateResultContainer = null;
        target.itvDetailShare = null;
    }
}
