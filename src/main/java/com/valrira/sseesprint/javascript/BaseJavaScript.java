/*
 * Holds the Context and WebView that every page bridge subclass uses to reach its host screen and
 * to call scripts back into the page.
 */
package com.valrira.sseesprint.javascript;

import android.content.Context;
import android.webkit.WebView;

/**
 * Js与应用交互的父类
 */

public abstract class BaseJavaScript {

    public Context mContext;
    public WebView mWebView;

    public BaseJavaScript(Context context, WebView webView) {
        mContext=context;
        mWebView=webView;
    }

    /**
     * 在主线程执行脚本：页面调用的桥接方法运行在 WebView 的后台线程，WebView 只能在主线程操作
     */
    protected void loadUrlOnUiThread(final String url) {
        // Posting queues loadUrl for the UI thread, so the script runs after this bridge call has
        // returned.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(url);
            }
        });
    }
}
