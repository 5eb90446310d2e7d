/*
 * Shows an intro GIF once, then reveals the open button with a damped swing and, if the server
 * reports an earlier subject and module choice, the row showing that choice. onResume asks the
 * server each time the screen returns and stores status, subjectId and moduleId. The open button
 * uses status either to go straight to practice with moduleId or to open the choose screen first.
 * The GIF's end and the server reply can arrive in either order, so each of them shows the choice
 * row only when the other has already happened. When a child screen returns RESULT_PRACTICE_DONE,
 * this screen finishes too.
 */
package com.valrira.sseesprint.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.IsChooseSubjectGradeBean;
import com.valrira.sseesprint.callback.HttpCallback;

import java.io.IOException;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

import retrofit2.Call;

public class AIStudyFirstInActivity extends BaseActivity {
    @BindView(R.id.iv_fore_gif)
    public ImageView ivForeGif;
    @BindView(R.id.tv_open_ai_study)
    public TextView tvOpenAiStudy;
    @BindView(R.id.tv_subject_grade)
    public TextView tvSubjectGrade;
    @BindView(R.id.ll_subject_grade)
    public LinearLayout llSubjectGrade;


    /**
     * Both ids are set only by the onResume reply, when status is ALREADY_CHOOSED and a module is
     * present; until then they are null.
     */
    private String subjectId;
    private String moduleId;
    /**
     * Compared with the status field of the server reply; every value other than ALREADY_CHOOSED
     * takes the not-yet-chosen branches.
     */
    public static final int HAS_NOT_CHOOSE = 3;
    public static final int ALREADY_CHOOSED = 4;
    private int status = HAS_NOT_CHOOSE;

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        try {
            // The constructor throws IOException if the resource can't be read; then the catch
            // below runs, the listener is never added and the reveal code inside it never runs.
            GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.ai_study_first_in_gif);
            // With one loop the GIF plays once, so onAnimationCompleted fires a single time.
            gifDrawable.setLoopCount(1);
            gifDrawable.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    //显示下面的按钮
                    if (status == ALREADY_CHOOSED) {
                        llSubjectGrade.setVisibility(View.VISIBLE);
                    }
                    tvOpenAiStudy.setVisibility(View.VISIBLE);
                    //按钮左右摇摆
                    float[] rotations = {0, 5, 0, -5, 0, 3, 0, -3, 0, 1, 0, -1, 0};
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tvOpenAiStudy, "rotation", rotations).setDuration(1000);
                    objectAnimator.setInterpolator(new DecelerateInterpolator());
                    objectAnimator.start();
                }
            });
            ivForeGif.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_study_first_in;
    }

    @Override
    public void bindListener() {
        tvOpenAiStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //开启
                //是否是选择过的学段
                if (status == ALREADY_CHOOSED) {
                    Intent  intent = new Intent(mContext,AIPracticeMatchActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("mid",moduleId);
                    intent.putExtras(extras);
                    // Request codes are not checked in onActivityResult; only the result code
                    // matters there.
                    startActivityForResult(intent,5015);
                } else {
                    //选择界面
                    Intent intent = new Intent(mContext, AISubjectChooseActivity.class);
                    startActivityForResult(intent, 5016);
                }
            }
        });
        // Passes the current ids so the choose screen can preselect them.
        tvSubjectGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AISubjectChooseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("sid", subjectId);
                bundle.putString("mid", moduleId);
                intent.putExtras(bundle);
                startActivityForResult(intent, 5016);

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted here; AISubjectChooseActivity forwards
        // RESULT_PRACTICE_DONE, so practice finished through either path also closes this screen.
        if (resultCode == AIPracticeMatchActivity.RESULT_PRACTICE_DONE) {
            finish();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the choose screen refreshes the label and the
        // ids.
        mAPIService.isChooseSubjectGrade().enqueue(new HttpCallback<BaseResponse<IsChooseSubjectGradeBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<IsChooseSubjectGradeBean>> call, BaseResponse<IsChooseSubjectGradeBean> response) {
                IsChooseSubjectGradeBean data = response.getData();
                // A null data or an error leaves status and the ids as they were before.
                if (data != null) {
                    status = data.getStatus();
                    IsChooseSubjectGradeBean.ModuleBeanX module = data.getModule();
                    if (status == ALREADY_CHOOSED && module != null) {
                        //已经选过年级
                        tvSubjectGrade.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        tvSubjectGrade.setText("【" + module.getSubject().getName() + " " + module.getModule().getName() + "】");
                        subjectId = module.getSubject().getId();
                        moduleId = module.getModule().getId();
                        // If the GIF has not finished yet, its completion listener shows the row
                        // instead, because status is now ALREADY_CHOOSED.
                        if (tvOpenAiStudy.getVisibility() == View.VISIBLE) {
                            llSubjectGrade.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }
}
