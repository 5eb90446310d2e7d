/*
 * Hosts a server practice page in a WebView and turns the page's JavaScript callbacks into
 * navigation. initView installs the ExerciseJavaScript bridge as "android" and a WebViewClient
 * whose onPageFinished swaps the matching picture for the exercise area. initData then loads the
 * page for moduleId with the user's token. The bottom button calls the page's submit(), the page
 * answers through onConfirmClick, and every exit to the result or statistics screen pairs
 * setResult with finish.
 */
package com.valrira.sseesprint.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.javascript.ExerciseJavaScript;
import com.valrira.sseesprint.net.RetrofitClient;
import com.valrira.sseesprint.net.TokenStore;

/**
 * AI practice session for one module ("mid"). The server's practice page matches a question set
 * and shows it in wv_exercise; the matching picture stays up until the page has loaded. The bottom
 * button asks the page to submit; the page answers through confirmClick with the id of the
 * submitted set, which opens its result. Leaving for the result or the report sets 5029 so that
 * the screens that started the practice close too.
 */
public class AIPracticeMatchActivity extends BaseActivity implements ExerciseJavaScript.OnWebClickListener {

    /**
     * Set just before finish when the user goes on to the result or statistics screen; the back
     * button and onRecommendVideoClick leave the default result, so the caller can tell the two
     * apart.
     */
    public static final int RESULT_PRACTICE_DONE = 5029;

    @BindView(R.id.iv_practice_match)
    public ImageView ivParacticeMatch;
    @BindView(R.id.wv_exercise)
    public WebView wvExercise;
    @BindView(R.id.tv_choose)
    public TextView tvChoose;
    @BindView(R.id.rl_bottom)
    public RelativeLayout rlBottom;
    @BindView(R.id.ll_exercise)
    public LinearLayout llExercise;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_report)
    public TextView tvReport;

    /**
     * Taken from the "mid" extra; stays null when no extras came, and the page URL then carries an
     * empty mid.
     */
    private String moduleId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_practice_match;
    }

    @Override
    public void initView() {
        ExerciseJavaScript exerciseJavaScript = new ExerciseJavaScript(mContext, wvExercise);
        exerciseJavaScript.setOnWebClickListener(this);
        // Without JavaScript neither the page nor the submit() call from the bottom button would
        // run.
        wvExercise.getSettings().setJavaScriptEnabled(true);
        wvExercise.getSettings().setDomStorageEnabled(true);
        wvExercise.addJavascriptInterface(exerciseJavaScript, "android");
        // The client has to be in place before initData's loadUrl, or the first onPageFinished
        // would never reveal the exercise area.
        wvExercise.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //匹配完成，显示题目
                ivParacticeMatch.setVisibility(View.GONE);
                llExercise.setVisibility(View.VISIBLE);
            }
        });
        ivParacticeMatch.setVisibility(View.VISIBLE);
        llExercise.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            moduleId = bundle.getString("mid");
        }
        // Both query values go through Uri.encode, so characters such as & or = in them cannot
        // split the query; mid "a&b" is sent as a%26b.
        wvExercise.loadUrl(RetrofitClient.getBaseUrl() + "h5/aiPractice?mid=" + Uri.encode(moduleId == null ? "" : moduleId)
                + "&token=" + Uri.encode(TokenStore.getTokenStore().getToken()));
    }

    @Override
    public void bindListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交答案，页面提交后回调confirmClick
                wvExercise.loadUrl("javascript:submit()");
            }
        });
        tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, AIStatisticsActivity.class));
                // setResult comes before finish so the starting screen still receives
                // RESULT_PRACTICE_DONE.
                setResult(RESULT_PRACTICE_DONE);
                finish();
            }
        });
    }

    /**
     * The page calls this once the set is submitted, with the set's id.
     */
    @Override
    public void onConfirmClick(final String right) {
        // Bridge methods are called off the UI thread, so the work is posted back before touching
        // views or starting activities.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int questionSetId;
                try {
                    // The page's value must be a decimal integer: "1024" opens the result with
                    // qs_id 1024, while "", null or "12a" shows the failure toast and keeps the
                    // practice open for another submit.
                    questionSetId = Integer.parseInt(right);
                } catch (NumberFormatException e) {
                    Toast.makeText(mContext, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(mContext, AIPracticeResultActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("qs_id", questionSetId);
                bundle.putString("mid", moduleId);
                intent.putExtras(bundle);
                startActivity(intent);
                setResult(RESULT_PRACTICE_DONE);
                finish();
            }
        });
    }

    @Override
    public void onFeedbackClick() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(mContext, SubmitFeedActivity.class));
            }
        });
    }

    /**
     * 看微课：结束练习，回到上一页选课
     */
    @Override
    public void onRecommendVideoClick() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Finishing without setResult gives the caller the default cancelled result, so it
                // stays open.
                finish();
            }
        });
    }
}
