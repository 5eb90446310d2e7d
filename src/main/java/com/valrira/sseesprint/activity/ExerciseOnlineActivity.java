/*
 * Shows the server's exercise page in a WebView and turns the page's button presses into screen
 * actions. initView puts an ExerciseJavaScript bridge on the WebView under the name "android", and
 * initData reads the intent extras and loads the page URL. The page then calls back into the
 * OnWebClickListener methods below through that bridge. "from" is kept in a field because the
 * confirm callback needs it later to pick the result code.
 */
package com.valrira.sseesprint.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.javascript.ExerciseJavaScript;
import com.valrira.sseesprint.net.RetrofitClient;
import com.valrira.sseesprint.net.TokenStore;

/**
 * The exercises of a video ("from" 视频) or of a whole course ("from" 课程), or a review of done
 * exercises (no "from"), on the server's exercise page. "vid" comes as an int or as a String.
 * When the page confirms the submitted answers, the caller gets 5022 after a video's exercises
 * (reload and go on to the next video) and 5021 otherwise (reload).
 */
public class ExerciseOnlineActivity extends BaseActivity implements ExerciseJavaScript.OnWebClickListener {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.wv_exercise)
    public WebView wvExercise;

    /**
     * Text form of the "vid" extra, null when the extra is absent; in that case the page gets an
     * empty vid parameter.
     */
    private String vid;
    private String from;

    @Override
    public int getLayoutId() {
        return R.layout.activity_exercise_online;
    }

    @Override
    public void initView() {
        ExerciseJavaScript exerciseJavaScript = new ExerciseJavaScript(mContext, wvExercise);
        exerciseJavaScript.setOnWebClickListener(this);
        // The page's own script and the bridge both need JavaScript; DOM storage lets the page use
        // web storage.
        wvExercise.getSettings().setJavaScriptEnabled(true);
        wvExercise.getSettings().setDomStorageEnabled(true);
        // A registered interface is only visible to pages loaded after this call, so the bridge
        // has to be in place before the URL is loaded.
        wvExercise.addJavascriptInterface(exerciseJavaScript, "android");
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Object videoId = bundle.get("vid");
            // toString covers both forms of the extra; an int 12 and a String "12" both become
            // "12".
            vid = videoId == null ? null : videoId.toString();
            from = bundle.getString("from");
        }
        tvTitle.setText(from == null ? "复习题目" : "课程".equals(from) ? "综合练习" : "课后练习");
        // Every value goes through Uri.encode, so the Chinese "from" values and the token arrive
        // intact as query parameters; e.g. vid 12 with no "from" gives the base URL +
        // "h5/exercise?vid=12&token=...".
        String url = RetrofitClient.getBaseUrl() + "h5/exercise?vid=" + Uri.encode(vid == null ? "" : vid);
        if (from != null) {
            url += "&from=" + Uri.encode(from);
        }
        wvExercise.loadUrl(url + "&token=" + Uri.encode(TokenStore.getTokenStore().getToken()));
    }

    @Override
    public void bindListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The page calls this once the answers are submitted.
     */
    @Override
    public void onConfirmClick(String right) {
        // Bridge callbacks arrive on a background thread, not the UI thread, so the result and
        // finish are posted to the UI thread; setResult must come before finish for the caller to
        // see the code.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setResult("视频".equals(from) ? 5022 : 5021);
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
     * 看微课：回到视频
     */
    @Override
    public void onRecommendVideoClick() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }
}
