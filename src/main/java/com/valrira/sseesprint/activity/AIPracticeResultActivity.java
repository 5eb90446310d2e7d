/*
 * Shows the outcome of one AI practice run: the level reached, a score for each difficulty, a
 * written assessment and a horizontal list of recommended courses. initView creates an empty
 * course list and its adapter. initData and onNewIntent both pass an intent to parseIntent, which
 * reads the question set ID and match ID and requests the result from the API service. The success
 * callback fills the views and remembers which three level views it highlighted, so the next load
 * can restore their colors first. Listeners close the screen, start a new practice for the same
 * match, or open a recommended course.
 */
package com.valrira.sseesprint.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.adapter.RvAIRecommendCourseAdapter;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.AIPracticeResultBean;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.listener.OnRecylerViewItemClickListener;
import com.valrira.sseesprint.utils.DensityUtil;
import com.valrira.sseesprint.utils.RecyclerViewDivider;
import com.valrira.sseesprint.utils.statusbarutil.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class AIPracticeResultActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    public ImageView ivBack;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.fl_question_level)
    public FrameLayout flQuestionLevel;

    @BindView(R.id.iv_level)
    public ImageView ivLevel;

    @BindView(R.id.tv_first_level)
    public TextView tvFirstLevel;

    @BindView(R.id.tv_first_level_rank)
    public TextView tvFirstLevelRank;

    @BindView(R.id.tv_second_level)
    public TextView tvSecondLevel;

    @BindView(R.id.tv_second_level_rank)
    public TextView tvSecondLevelRank;

    @BindView(R.id.tv_third_level)
    public TextView tvThirdLevel;

    @BindView(R.id.tv_third_level_rank)
    public TextView tvThirdLevelRank;

    @BindView(R.id.tv_forth_level)
    public TextView tvForthLevel;

    @BindView(R.id.tv_forth_level_rank)
    public TextView tvForthLevelRank;

    @BindView(R.id.tv_fifth_level)
    public TextView tvFifthLevel;

    @BindView(R.id.tv_fifth_level_rank)
    public TextView tvFifthLevelRank;

    @BindView(R.id.ll_level)
    public LinearLayout llLevel;

    @BindView(R.id.tv_subject)
    public TextView tvSubject;

    @BindView(R.id.tv_module)
    public TextView tvModule;

    @BindView(R.id.tv_final_marks)
    public TextView tvFinalMarks;

    @BindView(R.id.tv_easy_rank)
    public TextView tvEasyRank;

    @BindView(R.id.tv_simple_rank)
    public TextView tvSimpleRank;

    @BindView(R.id.tv_normal_rank)
    public TextView tvNormalRank;

    @BindView(R.id.tv_hard_rank)
    public TextView tvHardRank;

    @BindView(R.id.tv_insane_rank)
    public TextView tvInsaneRank;

    @BindView(R.id.tv_easy_marks)
    public TextView tvEasyMarks;

    @BindView(R.id.tv_simple_marks)
    public TextView tvSimpleMarks;

    @BindView(R.id.tv_normal_marks)
    public TextView tvNormalMarks;

    @BindView(R.id.tv_hard_marks)
    public TextView tvHardMarks;

    @BindView(R.id.tv_insane_marks)
    public TextView tvInsaneMarks;

    @BindView(R.id.ll_marks)
    public LinearLayout llMarks;

    @BindView(R.id.tv_author)
    public TextView tvAuthor;

    @BindView(R.id.tv_comment)
    public TextView tvComment;

    @BindView(R.id.rv_recommend_course)
    public RecyclerView rvRecommendCourse;

    @BindView(R.id.tv_practice_again)
    public TextView tvPracticeAgain;

    @BindView(R.id.tv_back_host)
    public TextView tvBackHost;

    @BindView(R.id.ll_level_up)
    public LinearLayout llLevelUp;

    @BindView(R.id.ll_level_down)
    public LinearLayout llLevelDown;

    @BindView(R.id.tv_second_second_level)
    public TextView tvSecondSecondLevel;

    @BindView(R.id.ll_second_into_level)
    public LinearLayout llSecondIntoLevel;

    @BindView(R.id.tv_second_first_level)
    public TextView tvSecondFirstLevel;

    @BindView(R.id.tv_second_third_level)
    public TextView tvSecondThirdLevel;

    @BindView(R.id.tv_second_forth_level)
    public TextView tvSecondForthLevel;

    @BindView(R.id.tv_second_fifth_level)
    public TextView tvSecondFifthLevel;

    /**
     * These hold the main-row level label, its rank label and the second-row label currently shown
     * in blue. They are null until the first load that carries a level from "1" to "5".
     */
    private TextView levelTextView;
    private TextView levelRankTextView;
    private TextView levelSecondTextView;

    /**
     * Both IDs keep their previous values when a later intent has no extras, so a re-request then
     * reuses the old question set ID.
     */
    private int questionSetId;
    /**
     * This starts as the empty list handed to the adapter and is replaced by the server's list on
     * success. The item click handler reads this field at click time, so it indexes the same list
     * the adapter was last given.
     */
    private List<AIPracticeResultBean.SuggestBean> suggestList;
    private RvAIRecommendCourseAdapter recommendCourseAdapter;
    private String matchId;

    @Override
    public void initView() {
        suggestList = new ArrayList<>();
        recommendCourseAdapter = new RvAIRecommendCourseAdapter(mContext, suggestList);
        // The course list scrolls sideways; the divider is built from a size of 13 dp converted to
        // pixels.
        rvRecommendCourse.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvRecommendCourse.addItemDecoration(new RecyclerViewDivider(
                mContext, LinearLayoutManager.HORIZONTAL, DensityUtil.dip2px(mContext, 13), 0));
        rvRecommendCourse.setAdapter(recommendCourseAdapter);
    }

    @Override
    public int getLayoutId() {

        // The status bar is made transparent here as a side effect, before the layout ID is
        // returned.
        StatusBarCompat.setStatusBarColor(this, Color.TRANSPARENT);
        return R.layout.activity_ai_practice_result;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        parseIntent(intent);
    }

    /**
     * The request is sent even when the intent or its extras are null, using whatever IDs are
     * already stored (0 and null on a first load).
     */
    private void parseIntent(Intent intent){
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Bundle.getInt returns 0 when "qs_id" is missing, so an absent key requests
                // question set 0.
                questionSetId = bundle.getInt("qs_id");
                matchId = bundle.getString("mid");
            }
        }
        // Every exit from the callback, success or error, calls hideLoadWindow, so this dialog
        // never stays on screen after a response.
        showLoadWindow("加载中...");
        mAPIService.getAIPracticeResult(questionSetId).enqueue(new HttpCallback<BaseResponse<AIPracticeResultBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<AIPracticeResultBean>> call, BaseResponse<AIPracticeResultBean> response) {
                AIPracticeResultBean resultBean = response.getData();
                if (resultBean != null) {
                    // A value of 0 hides the level badge, the level row and the marks panel and
                    // shows only the second level row. Any other value shows those three and hides
                    // the second row.
                    int type = resultBean.getFirst();
                    if (type == 0) {
                        llLevel.setVisibility(View.GONE);
                        flQuestionLevel.setVisibility(View.GONE);
                        llMarks.setVisibility(View.GONE);
                        llSecondIntoLevel.setVisibility(View.VISIBLE);
                    } else {
                        llLevel.setVisibility(View.VISIBLE);
                        flQuestionLevel.setVisibility(View.VISIBLE);
                        llMarks.setVisibility(View.VISIBLE);
                        llSecondIntoLevel.setVisibility(View.GONE);
                    }
                    AIPracticeResultBean.RecordBean recordBean = resultBean.getRecord();
                    // With no record, the badge and colors default to level "1", and subject,
                    // module and score keep their earlier text.
                    String level = "1";
                    if (recordBean != null) {
                        tvSubject.setText(recordBean.getSubject());
                        tvModule.setText(recordBean.getModule());
                        // A score of 85 is shown as "85分".
                        tvFinalMarks.setText(recordBean.getScore() + "分");
                        level = recordBean.getLevel();
                    }
                    // Restore the normal colors of the previously highlighted level
                    if (levelTextView != null && levelRankTextView != null && levelSecondTextView != null) {
                        levelTextView.setTextColor(Color.parseColor("#333333"));
                        levelRankTextView.setTextColor(Color.parseColor("#999999"));
                        levelSecondTextView.setTextColor(Color.parseColor("#b3b3b3"));
                    }
                    // A level outside "1" to "5", or none, leaves every level in its normal color
                    // and keeps the previous badge image. The three highlight fields then still
                    // point at the old views.
                    switch (level == null ? "" : level) {
                        // Example: level "3" sets pic_three and turns tvThirdLevel,
                        // tvThirdLevelRank and tvSecondThirdLevel blue, storing all three. If a
                        // later load returns "5", those three first go back to #333333, #999999
                        // and #b3b3b3, and then the fifth-level views turn blue.
                        case "1":
                            ivLevel.setImageResource(R.drawable.pic_one);
                            tvFirstLevel.setTextColor(Color.parseColor("#4286F5"));
                            tvFirstLevelRank.setTextColor(Color.parseColor("#4286F5"));
                            tvSecondFirstLevel.setTextColor(Color.parseColor("#4286F5"));
                            levelTextView = tvFirstLevel;
                            levelRankTextView = tvFirstLevelRank;
                            levelSecondTextView = tvSecondFirstLevel;
                            break;
                        case "2":
                            ivLevel.setImageResource(R.drawable.pic_two);
                            tvSecondLevel.setTextColor(Color.parseColor("#4286F5"));
                            tvSecondLevelRank.setTextColor(Color.parseColor("#4286F5"));
                            tvSecondSecondLevel.setTextColor(Color.parseColor("#4286F5"));
                            levelTextView = tvSecondLevel;
                            levelRankTextView = tvSecondLevelRank;
                            levelSecondTextView = tvSecondSecondLevel;
                            break;
                        case "3":
                            ivLevel.setImageResource(R.drawable.pic_three);
                            tvThirdLevel.setTextColor(Color.parseColor("#4286F5"));
                            tvThirdLevelRank.setTextColor(Color.parseColor("#4286F5"));
                            tvSecondThirdLevel.setTextColor(Color.parseColor("#4286F5"));
                            levelTextView = tvThirdLevel;
                            levelRankTextView = tvThirdLevelRank;
                            levelSecondTextView = tvSecondThirdLevel;
                            break;
                        case "4":
                            ivLevel.setImageResource(R.drawable.pic_four);
                            tvForthLevel.setTextColor(Color.parseColor("#4286F5"));
                            tvForthLevelRank.setTextColor(Color.parseColor("#4286F5"));
                            tvSecondForthLevel.setTextColor(Color.parseColor("#4286F5"));
                            levelTextView = tvForthLevel;
                            levelRankTextView = tvForthLevelRank;
                            levelSecondTextView = tvSecondForthLevel;
                            break;
                        case "5":
                            ivLevel.setImageResource(R.drawable.pic_five);
                            tvFifthLevel.setTextColor(Color.parseColor("#4286F5"));
                            tvFifthLevelRank.setTextColor(Color.parseColor("#4286F5"));
                            tvSecondFifthLevel.setTextColor(Color.parseColor("#4286F5"));
                            levelTextView = tvFifthLevel;
                            levelRankTextView = tvFifthLevelRank;
                            levelSecondTextView = tvSecondFifthLevel;
                            break;
                    }
                    List<AIPracticeResultBean.QSetBean> setBeans = resultBean.getQ_set();
                    // Only a list of exactly five entries is used, mapped by index to easy,
                    // simple, normal, hard and insane. With four or six entries, all five mark
                    // views keep their previous text.
                    if (setBeans != null && setBeans.size() == 5) {
                        tvEasyMarks.setText(setBeans.get(0).getGet() + "分");
                        tvSimpleMarks.setText(setBeans.get(1).getGet() + "分");
                        tvNormalMarks.setText(setBeans.get(2).getGet() + "分");
                        tvHardMarks.setText(setBeans.get(3).getGet() + "分");
                        tvInsaneMarks.setText(setBeans.get(4).getGet() + "分");
                    }
                    AIPracticeResultBean.AssessBean assessBean = resultBean.getAssess();
                    if (assessBean != null) {
                        tvComment.setText(assessBean.getContent());
                        tvAuthor.setText(assessBean.getAuthor());
                    }
                }
                // Suggestions are read outside the resultBean check, so a response with no data
                // leaves the course list unchanged.
                List<AIPracticeResultBean.SuggestBean> beans = resultBean != null ? resultBean.getSuggest() : null;
                if (beans != null) {
                    // The field is pointed at the server's list before it is passed to the
                    // adapter, which keeps click positions and adapter items on the same list.
                    suggestList = beans;
                    recommendCourseAdapter.upData(suggestList);
                }
                hideLoadWindow();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // On error the loading dialog is closed and every view keeps its earlier content.
                hideLoadWindow();
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-parsing fetches a fresh result for the new intent into the same views. This is why
        // the earlier highlight is reset before a new level is colored.
        parseIntent(intent);
    }

    @Override
    public void bindListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvBackHost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvPracticeAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "mid" key matches the one parseIntent reads. The match ID received here is
                // passed back, so a new practice round starts for the same match.
                Intent intent = new Intent(mContext, AIPracticeMatchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("mid", matchId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        rvRecommendCourse.addOnItemTouchListener(
                new OnRecylerViewItemClickListener(rvRecommendCourse) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder vh) {
                        // The adapter position indexes suggestList directly; the course ID is sent
                        // to the video page under "cid".
                        int position = vh.getAdapterPosition();
                        Intent intent = new Intent(mContext, VideoDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("cid", suggestList.get(position).getId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
        );
    }

}
