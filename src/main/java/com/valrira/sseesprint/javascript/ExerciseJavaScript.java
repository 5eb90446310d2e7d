/*
 * Connects an exercise page and native code in both directions. Button presses in the page go to
 * an optional OnWebClickListener. Content goes the other way: each argument passes through
 * StringTransform.stringToJson, is placed between single quotes in a javascript: call, and the
 * call is loaded on the UI thread. The setContent and showResult overloads differ only in how many
 * arguments they take. Each one calls the page function of the same name with the same number of
 * arguments, in order.
 */
package com.valrira.sseesprint.javascript;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.valrira.sseesprint.utils.StringTransform;

public class ExerciseJavaScript extends BaseJavaScript {

    /**
     * Stays null until setOnWebClickListener is called, and until then the three button calls from
     * the page are dropped.
     */
    private OnWebClickListener webClickListener;

    public ExerciseJavaScript(Context context, WebView webView) {
        super(context, webView);
    }


    /**
     * 反馈按钮
     */
    @JavascriptInterface
    public void showFeedbackWindow() {
        // The listener runs directly on the thread that called the bridge, not on the UI thread.
        if (webClickListener != null) {
            webClickListener.onFeedbackClick();
        }
    }

    /**
     * 确定按钮
     */
    @JavascriptInterface
    public void confirmClick(String right) {
        if (webClickListener != null) {
            webClickListener.onConfirmClick(right);
        }
    }

    /**
     * 看微课按钮
     */
    @JavascriptInterface
    public void recommendVideo() {
        if (webClickListener != null) {
            webClickListener.onRecommendVideoClick();
        }
    }

    /**
     * 绘制完成后滚动到顶部
     */
    @JavascriptInterface
    public void paintComplete() {
        // Posted because scrollTo works on the view; it puts the page back at its top once the
        // page reports that drawing is done.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.scrollTo(0, 0);
            }
        });
    }

    /**
     * 选项内容添加
     */
    @JavascriptInterface
    public void setContent(String choice1, String choice2,
                           String choice3, String choice4,
                           String tip,String stand) {
        // Every value is passed through stringToJson before it is put between single quotes in the
        // script.
        choice1 = StringTransform.stringToJson(choice1, true);
        choice2 = StringTransform.stringToJson(choice2, true);
        choice3 = StringTransform.stringToJson(choice3, true);
        choice4 = StringTransform.stringToJson(choice4, true);
        tip = StringTransform.stringToJson(tip, true);
        stand = StringTransform.stringToJson(stand, true);
        // Example: if stringToJson leaves choices A, B, C, D, tip T and stand S unchanged, the
        // result is javascript: setContent('A','B','C','D','T','S').
        String url
                = "javascript: setContent('"
                + choice1 + "','" + choice2 + "','"
                + choice3 + "','" + choice4 + "'"
                + ",'" + tip + "','" + stand + "'" + ")";

        loadUrlOnUiThread(url);

    }

    /**
     * 显示选项
     */
    @JavascriptInterface
    public void showChoice(String choice) {
        // Example: choice X becomes javascript: showChoice('X') when escaping leaves X unchanged.
        String url = "javascript: showChoice('" + StringTransform.stringToJson(choice, true) + "')";
        loadUrlOnUiThread(url);
    }

    /**
     * 显示答案
     */
    @JavascriptInterface
    public void showResult(String v) {
        String url = "javascript: showResult('" + StringTransform.stringToJson(v, true) + "')";
        loadUrlOnUiThread(url);
    }

    /**
     * 片头内容添加
     */
    @JavascriptInterface
    public void setContent(String title, String time, String stage,
                           String chapter, String video,
                           String course, String url)
    {
        title = StringTransform.stringToJson(title, true);
        time = StringTransform.stringToJson(time, true);
        stage = StringTransform.stringToJson(stage, true);
        chapter = StringTransform.stringToJson(chapter, true);
        video = StringTransform.stringToJson(video, true);
        course = StringTransform.stringToJson(course, true);
        // url is treated like the other values here: it is an argument for the page, not an
        // address to load.
        url = StringTransform.stringToJson(url,true);

        // Seven quoted arguments in parameter order, matching the page's seven-argument
        // setContent.
        String script
                = "javascript: setContent('"
                + title + "','" + time + "','" + stage + "','" + chapter + "'"
                + ",'" + video + "','" + course + "','" +url + "'" + ")";

        loadUrlOnUiThread(script);

    }

    /**
     * 播放视频
     */
    @JavascriptInterface
    public void showVideo(String url, boolean isFull) {
        // isFull is joined in as text inside quotes, so the page receives the string 'true' or
        // 'false', e.g. showVideo('u','true').
        String myUrl = "javascript: showVideo('" + StringTransform.stringToJson(url, true) + "','" + isFull + "')";
        loadUrlOnUiThread(myUrl);
    }

    /**
     * Replaces any earlier listener; passing null turns the button calls off again.
     */
    public void setOnWebClickListener(OnWebClickListener webClickListener) {
        this.webClickListener = webClickListener;
    }

    /**
     * Implemented by the host; onConfirmClick receives the page's right string without any
     * escaping.
     */
    public interface OnWebClickListener {

        /**
         * 反馈按钮
         */
        void onFeedbackClick();

        /**
         * 看微课按钮
         */
        void onRecommendVideoClick();

        /**
         * 确定按钮
         */
        void onConfirmClick(String right);

    }

    /**
     * 显示答案
     */
    @JavascriptInterface
    public void showResult(String v,String v2,String v3) {
        v = StringTransform.stringToJson(v, true);
        v2 = StringTransform.stringToJson(v2, true);
        v3 = StringTransform.stringToJson(v3, true);
        // Three quoted values, e.g. showResult('a','b','c'), for the page's three-argument
        // showResult.
        String url = "javascript: showResult('" + v + "','" + v2 + "','" + v3+"')";
        loadUrlOnUiThread(url);
    }

    /**
     * 内容添加
     */
    @JavascriptInterface
    public void setContent(String title, String tag, String unit,
                           String stars, String couseState,
                           String couse, String chapter, String time,
                           String baseTime, String num) {
        title = StringTransform.stringToJson(title, true);
        tag = StringTransform.stringToJson(tag, true);
        unit = StringTransform.stringToJson(unit, true);
        stars = StringTransform.stringToJson(stars, true);
        couseState = StringTransform.stringToJson(couseState, true);
        couse = StringTransform.stringToJson(couse, true);
        chapter = StringTransform.stringToJson(chapter, true);
        time = StringTransform.stringToJson(time, true);
        baseTime = StringTransform.stringToJson(baseTime, true);
        num = StringTransform.stringToJson(num, true);

        // Ten quoted arguments; the page reads them by position, so their order must match its
        // setContent.
        String script
                = "javascript: setContent('"
                + title + "','" + tag + "','" + unit + "','" + stars + "'"
                + ",'" + couseState + "','" + couse + "','" + chapter + "'"
                + ",'" + time + "','" + baseTime + "'" + ",'" + num + "')";

        loadUrlOnUiThread(script);

    }


}
