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
}
