/*
 * Binds the four view fields of AIStudyFirstInActivity to views looked up by id under a root view,
 * and clears them again on unbind. The one-argument constructor uses the activity window's decor
 * view as the root. Each lookup fails with an exception naming the field if the id is absent or
 * the view has another type, so the layout must hold all four. unbind may be called once; a second
 * call throws.
 */
package com.valrira.sseesprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;

public class AIStudyFirstInActivity_ViewBinding implements Unbinder {
    private AIStudyFirstInActivity target;

    @UiThread
    public AIStudyFirstInActivity_ViewBinding(AIStudyFirstInActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AIStudyFirstInActivity_ViewBinding(AIStudyFirstInActivity target, View source) {
        this.target = target;

        target.ivForeGif = Utils.findRequiredViewAsType(source, R.id.iv_fore_gif, "field 'ivForeGif'", ImageView.class);
        target.tvOpenAiStudy = Utils.findRequiredViewAsType(source, R.id.tv_open_ai_study, "field 'tvOpenAiStudy'", TextView.class);
        target.tvSubjectGrade = Utils.findRequiredViewAsType(source, R.id.tv_subject_grade, "field 'tvSubjectGrade'", TextView.class);
        target.llSubjectGrade = Utils.findRequiredViewAsType(source, R.id.ll_subject_grade, "field 'llSubjectGrade'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AIStudyFirstInActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind hit the check above.
        this.target = null;

        target.ivForeGif = null;
        target.tvOpenAiStudy = null;
        target.tvSubjectGrade = null;
        target.llSubjectGrade = null;
    }
}
