/*
 * Shows a web page whose address comes from the launching intent, and lets that page call back
 * into the app. initView reads the address, configures the WebView (scripts, storage, cache mode
 * chosen from network state, and a request filter), then loads the page. The WebJavaScript bridge
 * is registered under the name "android" and forwards page calls to ordering, course details and a
 * share dialog. Buying submits an order through the API and, on success, opens the order
 * confirmation screen with the new order id. The static ...For helpers let the inner bridge reach
 * the private methods.
 */
package com.valrira.sseesprint.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.SubmitOrderBean;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.javascript.BaseJavaScript;
import com.valrira.sseesprint.utils.ADFilterTool;
import com.valrira.sseesprint.utils.NetworkUtil;
import com.valrira.sseesprint.utils.ShareUtil;

import retrofit2.Call;

public class PackageWebActivity extends BaseActivity {

    /**
     * The page to load. It stays null if the intent has no extras, and is an empty string when
     * extras exist without "jump_url".
     */
    private String jumpUrl;

    @BindView(R.id.wv)
    public WebView webView;
    /**
     * The object exposed to page scripts. It is created in initView before it is registered on the
     * WebView.
     */
    private WebJavaScript webJavaScript;

    @BindView(R.id.iv_to_invite)
    public ImageView ivToInvite;

    public static void buyPackageFor(PackageWebActivity activity, String packageId) {
        activity.buyPackage(packageId);
    }

    /**
     * Submits an order in which only the package id is filled; the other two arguments are empty
     * strings. On success the returned bean's numeric id is turned into a string and passed as the
     * "id" extra to ConfirmOrderActivity. On failure the server message is shown as a toast and
     * the user stays on the page.
     */
    private void buyPackage(String packageId) {
        mAPIService.postSubmitOrder("", packageId, "").enqueue(new HttpCallback<BaseResponse<SubmitOrderBean>>() {
            @Override
            public void onError(int errorCode, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call<BaseResponse<SubmitOrderBean>> call, BaseResponse<SubmitOrderBean> response) {
                SubmitOrderBean submitOrderBean = response.getData();
                String orderId = String.valueOf(submitOrderBean.getId());
                Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", orderId);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
    }


    public static void showShareWindowFor(PackageWebActivity activity, String title, String imgUrl, String content, String url) {
        activity.showshareWindow(title, imgUrl, content, url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_package_web_dis;
    }

    @Override
    public void initData() {

    }

    private void showshareWindow(final String title, final String imgUrl, final String content, final String url) {
        final Dialog dialog = new Dialog(PackageWebActivity.this, R.style.dialog_common);
        View view = LayoutInflater.from(PackageWebActivity.this).inflate(R.layout.alertdialog_share, null);
        LinearLayout layout_wechat = view.findViewById(R.id.layout_wechat);
        LinearLayout layout_moment = view.findViewById(R.id.layout_moment);
        LinearLayout layout_qq = view.findViewById(R.id.layout_qq);
        LinearLayout layout_qonze = view.findViewById(R.id.layout_qonze);
        LinearLayout layout_weibo = view.findViewById(R.id.layout_weibo);
        dialog.setContentView(view);
        // Pins the window to the bottom, stretches it to the full screen width and moves it 20
        // pixels. Its height is the content's own height, measured with unspecified constraints
        // (0, 0) because the dialog has not been laid out yet.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = -20;
        params.width = getResources().getDisplayMetrics().widthPixels;
        view.measure(0, 0);
        params.height = view.getMeasuredHeight();
        window.setAttributes(params);
        dialog.show();
        // Each row starts a share through ShareUtil with the same title, image, text and link;
        // these handlers do not dismiss the dialog. The two WeChat rows differ only in the flag 1
        // versus 0, and the two QQ rows do the same.
        layout_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareToWeChat(PackageWebActivity.this, title, imgUrl, content, url, 1, 5);
            }
        });
        layout_moment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareToWeChat(PackageWebActivity.this, title, imgUrl, content, url, 0, 5);
            }
        });
        layout_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareToQQ(PackageWebActivity.this, title, imgUrl, content, url, 1, 5);
            }
        });
        layout_qonze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareToQQ(PackageWebActivity.this, title, imgUrl, content, url, 0, 5);
            }
        });
        layout_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareToWeiBo(PackageWebActivity.this, title, imgUrl, content, url, 5);
            }
        });

    }

    @Override
    public void bindListener() {

        // Opens the invite screen without passing anything about the current page.
        ivToInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 邀请好友
                Intent intent = new Intent(mContext, APPShareActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null)
                jumpUrl = bundle.getString("jump_url", "");
        }

        webJavaScript = new WebJavaScript(mContext, webView);

        String ua = webView.getSettings().getUserAgentString();
        // Appends the result of ADFilterTool.getRandomString(500) to the default user agent, so
        // every request from this WebView carries the changed agent.
        webView.getSettings().setUserAgentString(ua + ADFilterTool.getRandomString(500));
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Page scripts reach the bridge's @JavascriptInterface methods as window.android, which
        // needs JavaScript enabled as set above. The WebView calls these methods on its own
        // thread, not the UI thread.
        webView.addJavascriptInterface(webJavaScript, "android");
        webView.setWebChromeClient(new WebChromeClient());
        //设置存储
        webView.getSettings().setDomStorageEnabled(true);
        //设置缓存大小
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        //设置webView缓存文件存储的具体地址
        String appCachePath = mContext.getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAppCacheEnabled(true);

        // Mixed content mode exists only from Lollipop on. NEVER_ALLOW stops an https page from
        // loading http subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //判断是否有网络
        if (NetworkUtil.GetNetype(mContext) != -1)
            //有网络的时候重新加载页面
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        else
            //网络断开的时候只使用缓存
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        // Loads whatever was resolved above. A null or empty jumpUrl is passed through unchanged.
        webView.loadUrl(jumpUrl);
    }

    public class WebJavaScript extends BaseJavaScript {

        public WebJavaScript(Context context, WebView webView) {
            super(context, webView);
        }

        /**
         * Called by the page with a package id, and starts the same order flow as buyPackage.
         */
        @JavascriptInterface
        public void goBuy(String packageId) {
            buyPackageFor(PackageWebActivity.this, packageId);
        }

        /**
         * Opens VideoDetailActivity with the course id under the "cid" key.
         */
        @JavascriptInterface
        public void goToCourseDetail(String courseId) {
            Intent intent = new Intent(mContext, VideoDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("cid", courseId);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @JavascriptInterface
        public void shareInvite(String title, String imgUrl, String content, String url) {
            // Forwards the page's four share values unchanged to the bottom share dialog.
            showShareWindowFor(PackageWebActivity.this, title, imgUrl, content, url);
        }
    }

    /**
     * A client that refuses pages with certificate errors and returns empty responses for requests
     * the filter matches.
     */
    public class MyWebViewClient extends WebViewClient {
        private MyWebViewClient() {
        }

        /**
         * Any SSL error cancels the load, and the user is not offered a way to continue.
         */
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            //证书有误时不继续加载
            handler.cancel();
        }

        /**
         * Runs for every resource request, off the UI thread. The URL is lowercased before both
         * the filter check and the default call. When ADFilterTool.hasAd matches, an empty
         * response with no MIME type, encoding or body is returned, so the WebView receives
         * nothing for that resource. Otherwise the default handling lets the WebView load the
         * resource normally.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            url = url.toLowerCase();
            if (ADFilterTool.hasAd(mContext, url)) {
                return new WebResourceResponse(null, null, null);
            } else {
                return super.shouldInterceptRequest(webView, url);
            }
        }
    }
}
