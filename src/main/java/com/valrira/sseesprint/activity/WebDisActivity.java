/*
 * Hosts a web page inside a top bar and connects it to native ordering, WeChat and Alipay payment,
 * sharing, support contacts and full-screen video playback. initView reads the launch extras,
 * configures the WebView, registers the BuyJavaScript bridge and loads the URL, adding the login
 * token only for the app's own hosts. MyWebViewClient then pushes cached user data into those
 * pages, hides the loading window and diverts pl_id addresses to video playback. Alipay payments
 * run on a worker thread and report back through payHandler, whose outcome depends on payFrom.
 * WeChat payment sends a PayReq through wxApi, which goPayOrder must create first; the public
 * methods and static accessors expose these actions and the private state to code holding the
 * activity.
 */
package com.valrira.sseesprint.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.valrira.sseesprint.R;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.AliPayInfoBean;
import com.valrira.sseesprint.bean.PersonalBean;
import com.valrira.sseesprint.bean.SubmitOrderBean;
import com.valrira.sseesprint.bean.WxPayInfoBean;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.javascript.BuyJavaScript;
import com.valrira.sseesprint.net.TokenStore;
import com.valrira.sseesprint.utils.ApkUtils;
import com.valrira.sseesprint.utils.NetworkUtil;
import com.valrira.sseesprint.utils.PayResult;
import com.valrira.sseesprint.utils.PhoneInfoUtils;
import com.valrira.sseesprint.utils.ShareUtil;
import com.valrira.sseesprint.utils.ToastUtils;
import com.valrira.sseesprint.utils.ValueStore;
import com.valrira.sseesprint.utils.cache.CacheUtils;
import com.valrira.sseesprint.utils.dialog.MyDailogBuilder;
import com.valrira.sseesprint.utils.eventBus.Event;
import com.valrira.sseesprint.utils.eventBus.EventBus;
import com.valrira.sseesprint.utils.eventBus.EventObserver;
import com.valrira.sseesprint.view.TopBar;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;

/**
 * Registers for Boolean events in initView and unregisters in onDestroy, but update ignores every
 * event it receives.
 */
public class WebDisActivity extends ShareActivity implements EventObserver<Boolean> {

    /**
     * Filled from the launch extras in initView; jumpUrl keeps the address without the token, so
     * it can also go into the mini-program share in shareWechatMiniprogram.
     */
    private String jumpUrl, shareTitle, shareDescription, shareImageUrl, jumpType;
    @BindView(R.id.tb)
    public TopBar topbar;
    @BindView(R.id.wv)
    public WebView webView;

    /**
     * When true, onPageFinished leaves the top bar title alone, and only the title from
     * onReceivedTitle is shown.
     */
    private boolean jumpToView = false;
    /**
     * Created lazily in goPayOrder, and only on the WeChat branch; requestVipWxPay uses it without
     * a null check, so WeChat payment has to start from goPayOrder.
     */
    private IWXAPI wxApi;
    /**
     * Built once on the first goShowServiceDialog call and then shown again as it is, so its
     * WeChat id is fixed at that first build.
     */
    private AlertDialog serviceDialog;
    private AlertDialog payDialog;
    /**
     * payFrom starts as a single space, which passes the null check in payHandler but matches none
     * of the named sources, so a success then takes the last branch that notifies the page. Only a
     * fromType of "guideAds" changes what the back button does.
     */
    private String payFrom = " ", fromType;
    private BuyJavaScript buyJavaScript;
    /**
     * Set in onPageStarted for pl_id addresses and started by checkNetworkAndPlay; it is kept so
     * the check can run again after the user returns from the settings screen.
     */
    private Intent playIntent;
    private String payOrderInfo;
    /**
     * Request code for the settings screen; onActivityResult runs checkNetworkAndPlay again when
     * it sees this code, whatever the result code.
     */
    private static final int SETTING_REQUEST_CODE = 38;
    /**
     * Message code for a finished Alipay call; pay() uses the literal 1, which equals this value,
     * so both payment paths reach the same case.
     */
    private static final int MSG_PAY_RESULT = 1;
    /**
     * Forwarded as extras to MainActivity when the guideAds back flow ends there; it is null if
     * the launch extras had no such bundle.
     */
    private Bundle mainBundle;
    /**
     * A simple class name inside the activity package, resolved by reflection in
     * handleBackNavigation; it defaults to "LoginActivity".
     */
    private String nextActivity;

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT:
                    // PayResult parses the string returned by PayTask.pay into its status code and
                    // result text.
                    PayResult result = new PayResult((String) msg.obj);

                    String resultInfo = result.getResult();// 同步返回需要验证的信息

                    String resultStatus = result.getResultStatus();
                    // resultStatus 为“9000”时，代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                        MobclickAgent.onEvent(WebDisActivity.this, "buy_success");
                        if (payFrom != null) {
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("chooseWay", "alipay");
                            MobclickAgent.onEvent(mContext, "order_pay", hashMap);

                            HashMap<String, String> hashMap_pay = new HashMap<String, String>();
                            hashMap_pay.put("chooseStatus", "alipay");
                            // The cached "finalPayNum" is sent as the numeric value of the
                            // pay_success analytics event.
                            int pay_num = CacheUtils.getInt(mContext, "finalPayNum");
                            MobclickAgent.onEventValue(mContext, "pay_success", hashMap_pay, pay_num);

                            // The "web" source returns result code 30, the same code that
                            // onActivityResult here treats as a finished purchase. "onDemand" and
                            // "goOndemandList" return 5018 instead, and the latter also opens
                            // MyCourseActivity before finishing.
                            if (payFrom.equals("web")) {
                                Toast.makeText(WebDisActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                Toast.makeText(WebDisActivity.this, "购买成功!", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                setResult(30, intent);
                                finish();
                            } else if (payFrom.equals("onDemand")) {
                                setResult(5018);
                                finish();
                            } else if (payFrom.equals("goOndemandList")) {
                                Toast.makeText(WebDisActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                Toast.makeText(WebDisActivity.this, "购买成功!", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(WebDisActivity.this, MyCourseActivity.class);
                                startActivity(intent);
                                setResult(5018);
                                finish();

                            } else {
                                Toast.makeText(WebDisActivity.this, "报名成功", Toast.LENGTH_SHORT).show();
                                // evaluateJavascript exists only from API 19, so older devices run
                                // the same call through loadUrl with a javascript: address; the
                                // callback's value is not used.
                                if (Build.VERSION.SDK_INT >= 19) {
                                    webView.evaluateJavascript("javascript:paymentComplete('1')", new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String value) {
                                            String valueText = "value: " + value;
                                        }
                                    });
                                } else {
                                    webView.loadUrl("javascript:paymentComplete('1')");
                                }
                            }
                        }
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // Status 8000 means the result is still being confirmed. Nothing is
                        // retried and the activity stays open.
                        Toast.makeText(WebDisActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(WebDisActivity.this, "支付失败" + resultInfo, Toast.LENGTH_SHORT)
                                .show();

                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void requestVipAliPay(String orderId) {
        // Integer.parseInt throws NumberFormatException for an order id that is not a number,
        // before any request is made. The loading window is hidden on both outcomes, and the
        // returned data goes straight to startAliPay.
        Call<BaseResponse<AliPayInfoBean>> call = mAPIService.getVipAliPayInfo(Integer.parseInt(orderId), "uvip", "alipay", "app");
        call.enqueue(new HttpCallback<BaseResponse<AliPayInfoBean>>() {
            @Override
            public void onError(int status, String msg) {
                hideLoadWindow();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call<BaseResponse<AliPayInfoBean>> call, BaseResponse<AliPayInfoBean> response) {
                hideLoadWindow();
                AliPayInfoBean bean = response.getData();
                startAliPay(bean);
            }
        });
    }

    /**
     * 微信支付
     */
    private void requestVipWxPay(String orderId) {
        // Uses the same parsing of the order id as the Alipay request. On success the server's
        // prepay fields are copied one for one into a PayReq, with the timestamp turned into a
        // string. If the data is null, nothing is sent and no message is shown.
        Call<BaseResponse<WxPayInfoBean>> call = mAPIService.getVipWxPayInfo(Integer.parseInt(orderId), "uvip", "wxpay", "app", "APP", 455);
        call.enqueue(new HttpCallback<BaseResponse<WxPayInfoBean>>() {
            @Override
            public void onError(int status, String msg) {
                hideLoadWindow();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call<BaseResponse<WxPayInfoBean>> call, BaseResponse<WxPayInfoBean> response) {
                hideLoadWindow();
                WxPayInfoBean bean = response.getData();
                if (bean != null) {
                    PayReq request = new PayReq();
                    request.appId = bean.getAppid();
                    request.partnerId = bean.getPartnerid();
                    request.prepayId = bean.getPrepayid();
                    request.packageValue = bean.getPackagevalue();
                    request.nonceStr = bean.getNoncestr();
                    request.timeStamp = bean.getTimestamp() + "";
                    request.sign = bean.getSign();
                    wxApi.sendReq(request);
                }
            }
        });
    }

    /**
     * Only the guideAds flow goes somewhere else: "MainActivity" is started with mainBundle, and
     * any other name is loaded by reflection. For example, the default "LoginActivity" becomes
     * com.valrira.sseesprint.activity.LoginActivity. If that class does not exist, the stack trace
     * is printed and this activity stays open. Every other fromType simply finishes.
     */
    private void handleBackNavigation() {
        if (fromType != null && fromType.equals("guideAds")) {
            if (nextActivity.equals("MainActivity")) {
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtras(mainBundle);
                startActivity(intent);
                finish();
            } else {
                try {
                    Class<?> clazz = Class.forName("com.valrira.sseesprint.activity." + nextActivity);
                    startActivity(new Intent(mContext, clazz));
                    finish();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }

        } else {
            finish();
        }

    }

    /**
     * 根据网络状态决定是否直接播放视频
     */
    private void checkNetworkAndPlay() {
        // A network type of -1 counts as no connection and closes the page. On Wi-Fi the video
        // starts at once. On any other type it starts only if CARD_NET_SWITCH is true; otherwise a
        // dialog offers to cancel, which finishes, or to open settings for a result, after which
        // this check runs again.
        int netType = NetworkUtil.GetNetype(mContext);
        boolean allowMobileData = CacheUtils.getBoolean(mContext, "CARD_NET_SWITCH");
        if (netType != -1) {
            if (netType != ConnectivityManager.TYPE_WIFI) {
                if (allowMobileData) {
                    startActivity(playIntent);
                    Toast.makeText(mContext, "您正在使用流量观看", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    new MyDailogBuilder(mContext).setTitle("提示")
                            .setContent("当前无wifi，是否允许用流量播放")
                            .addCancelBtn("取消", new MyDailogBuilder.OnCancelListener() {
                                @Override
                                public void cancelBtnOnClick(AlertDialog dialog) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).addConfirmBtn("前往设置", new MyDailogBuilder.OnConfirmListener() {
                                @Override
                                public void confirmBtnOnClick(AlertDialog dialog) {
                                    // The dialog is dismissed but the activity is kept, so the
                                    // SETTING_REQUEST_CODE result can run checkNetworkAndPlay
                                    // again with the new setting.
                                    Intent intent = new Intent(mContext, SettingActivity.class);
                                    startActivityForResult(intent, SETTING_REQUEST_CODE);
                                    dialog.dismiss();
                                }
                            }).create().show();
                }
            } else {
                startActivity(playIntent);
                finish();
            }
        } else {
            Toast.makeText(mContext, "无网络连接", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_dis;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        // The loading window stays up until onPageFinished hides it.
        showLoadWindow("正在加载...");
        // Paired with unRegister in onDestroy so the bus does not keep a reference to a destroyed
        // activity.
        EventBus.getBus().register(this, Boolean.class);

        Intent intent = getIntent();

        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Missing keys fall back to empty strings, except jumpType, which falls back to
                // null; the equals check below guards for that null.
                jumpUrl = extras.getString("jump_url", "");
                shareTitle = extras.getString("title", "");
                shareDescription = extras.getString("description", "");
                shareImageUrl = extras.getString("image_url", "");
                jumpType = extras.getString("jump_type", null);
                jumpToView = extras.getBoolean("jump_to_view", false);
                fromType = extras.getString("fromType");
                nextActivity = extras.getString("nextActivity", "LoginActivity");
                mainBundle = extras.getBundle("bundleForMain");
                // Only "shareRebates" shows the right-hand "my commission" text, and the right
                // click listener in bindListener reacts only to that same jumpType.
                if (jumpType != null && jumpType.equals("shareRebates")) {
                    topbar.getTv_right().setText("我的佣金");
                    topbar.getTv_right().setTextSize(14);
                    topbar.getTv_right().setVisibility(View.VISIBLE);
                } else {
                    topbar.getTv_right().setVisibility(View.GONE);
                }
            }

        }

        // The bridge needs the WebView, and it must exist before addJavascriptInterface registers
        // it below.
        buyJavaScript = new BuyJavaScript(mContext, webView);
        //webSettings设置
        WebSettings webSettings = webView.getSettings();
        // Appends the marker "studyapp" to the default user agent with no separator between them.
        webSettings.setUserAgentString(webView.getSettings().getUserAgentString() + "studyapp");
        webView.setWebViewClient(new MyWebViewClient());
        // 让WebView能够执行javaScript
        webView.getSettings().setJavaScriptEnabled(true);

        // 让JavaScript可以自动打开windows
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Page scripts reach the bridge as the global object "android"; this needs JavaScript
        // enabled, which is done above.
        webView.addJavascriptInterface(buyJavaScript, "android");
        // Puts every received title into the title view, whatever jumpToView says; onPageFinished
        // may then set it again from view.getTitle.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (title != null) {
                    topbar.getTv_title().setText(title);
                }
            }
        });

        webView.getSettings().setDomStorageEnabled(true);
        // 缓存模式如下：
        // LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
        // LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
        // LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
        // LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
        webView.getSettings().setAllowFileAccess(true);
        // On API 21 and up, pages loaded over HTTPS may not load HTTP sub-resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Cached copies are used even when expired, and the network is used only when nothing
            // is cached.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // jumpUrl 不带 token：分享出去的链接用它，token 只加在本页加载的地址上
        String loadUrl = jumpUrl;
        if (isAppHost(Uri.parse(jumpUrl).getHost())) {
            if (jumpUrl.contains("?")) {
                loadUrl += "&&token=" + TokenStore.getTokenStore().getToken() + "&&apptoken=" + TokenStore.getTokenStore().getToken();
            } else {
                loadUrl += "?token=" + TokenStore.getTokenStore().getToken() + "&&apptoken=" + TokenStore.getTokenStore().getToken();
            }
        }

        webView.loadUrl(loadUrl);
    }

    /**
     * Matches the host exactly or as a subdomain, ignoring case: "API.studyapp.example" matches,
     * but "xstudyapp.example" does not, because the suffix must start with a dot. A null host, as
     * from an address with no authority, returns false.
     */
    private static boolean isAppHost(String host) {
        if (host == null) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        return h.equals("studyapp.example") || h.endsWith(".studyapp.example");
    }

    @SuppressLint("NewApi")
    @Override
    public void bindListener() {

        // The top bar's back arrow walks the page history first and then only finishes. Unlike
        // onBackPressed, it never goes through handleBackNavigation.
        topbar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        // showShareIcon later replaces this listener with one that calls the page's share
        // function.
        topbar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getJumpType(WebDisActivity.this).equals("shareRebates")) {
                    Intent intent = new Intent(mContext, CashBackActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Static accessors that expose private state and methods to code holding a reference to this
     * activity.
     */
    public static String getPayFrom(WebDisActivity activity) {
        return activity.payFrom;
    }

    public static String getJumpType(WebDisActivity activity) {
        return activity.jumpType;
    }

    public static IWXAPI getWxApi(WebDisActivity activity) {
        return activity.wxApi;
    }

    public static void startAliPayFor(WebDisActivity activity, AliPayInfoBean infoBean) {
        activity.startAliPay(infoBean);
    }

    public static Handler getPayHandler(WebDisActivity activity) {
        return activity.payHandler;
    }

    public static Intent getPlayIntent(WebDisActivity activity) {
        return activity.playIntent;
    }

    /**
     * Returns the same intent it stored, so the caller can chain on it.
     */
    public static Intent setPlayIntent(WebDisActivity activity, Intent intent) {
        activity.playIntent = intent;
        return intent;
    }

    public static void checkNetworkAndPlayFor(WebDisActivity activity) {
        activity.checkNetworkAndPlay();
    }

    public static boolean isJumpToView(WebDisActivity activity) {
        return activity.jumpToView;
    }

    /**
     * Watches page loads to pass in user data, catch video links, refuse SSL errors and decide
     * which navigations stay inside the WebView.
     */
    public class MyWebViewClient extends WebViewClient {


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // 更新登录信息到应用自己的网页，作为 JS 字符串字面量传入
            PersonalBean userData = (PersonalBean) CacheUtils.getObject(mContext, "USER_DATA");
            // The user object is serialized twice: first to JSON text, then that text into a
            // quoted JavaScript string literal. For example, {"a":1} becomes "{\"a\":1}", so
            // userInfo receives a string and not an object.
            Gson gson = new Gson();
            String userData_str = gson.toJson(userData);
            // User data goes only to pages on the app's own hosts, checked against the finished
            // URL and not the one first loaded.
            if (isAppHost(Uri.parse(url).getHost())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript("javascript:userInfo(" + gson.toJson(userData_str) + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                } else {
                    webView.loadUrl("javascript:userInfo(" + gson.toJson(userData_str) + ")");
                }
            }

            if (!isJumpToView(WebDisActivity.this)) {
                topbar.setTitle(view.getTitle());
            }
            // Any exception from hiding the window or calling tooltip_bar_close is caught and
            // ignored, so a page without that function does not stop the load handling.
            try {
                hideLoadWindow();
                view.loadUrl("javascript:tooltip_bar_close()");
            } catch (Exception e) {

            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Tested as plain substrings of the whole address, not with isAppHost. Everything
            // after the first "pl_id=" becomes the id, so "…?pl_id=42" gives "42". The WebView is
            // hidden and the network check decides whether to play or close.
            if (url.contains("studyapp.example") && url.contains("pl_id=")) {
                webView.setVisibility(View.GONE);
                String pl_id = url.split("pl_id=")[1];
                setPlayIntent(WebDisActivity.this, new Intent(mContext, VideoFullActivity.class));
                String title = view.getTitle();
                Bundle bundle = new Bundle();
                bundle.putString("pl_id", pl_id);
                bundle.putString("title", title);
                bundle.putBoolean("canShare", false);
                getPlayIntent(WebDisActivity.this).putExtras(bundle);
                checkNetworkAndPlayFor(WebDisActivity.this);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels that load and no prompt is shown; the page simply does
            // not load.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request-based overload, used from API 24, passes to the string version so both
            // follow the same rules.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning true consumes the navigation and nothing loads. That happens for addresses
            // with no scheme, for the "studyapp" scheme, and for other hosts on tablets. The app's
            // own hosts, and other hosts on phones, load in the WebView.
            final Uri uri = Uri.parse(url);
            final String scheme = uri.getScheme();
            final String host = uri.getHost();
            if (TextUtils.isEmpty(scheme)) {
                return true;
            } else if (scheme.equals("studyapp")) {
                return true;
            }
            if (isAppHost(host)) {
                return false;
            }
            if (PhoneInfoUtils.isPad(mContext)) {
                return true;
            }
            return false;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share SDK gets the result first, whatever the request. Result code 30 then reports a
        // purchase to the page bridge, and the settings request code runs the network check again.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == 30) {// 购买成功的resultcode
            buyJavaScript.buySuccess();
        }
        if (requestCode == SETTING_REQUEST_CODE) {
            checkNetworkAndPlay();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the order string as key="value" pairs joined with "&", with each value in double
     * quotes. The fields from the server come first, followed by the fixed service, payment type
     * and charset entries. Only the signature is URL-encoded, and sign_type="RSA" comes last.
     * PayTask.pay waits for the user to finish paying, so it runs on a new thread and returns its
     * result through payHandler.
     */
    private void startAliPay(AliPayInfoBean bean) {
        // 订单
        String orderInfo = "partner=" + "\"" + bean.getPartner() + "\"";

        // 卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + bean.getSeller_id() + "\"";

        // 订单ID（由商家自行制定）-----------唯一
        orderInfo += "&out_trade_no=" + "\"" + bean.getOut_trade_no() + "\"";

        // 商品标题
        orderInfo += "&subject=" + "\"" + bean.getSubject() + "\"";

        // 商品描述
        orderInfo += "&body=" + "\"" + bean.getBody() + "\"";

        // 商品价格
        orderInfo += "&total_fee=" + "\"" + bean.getTotal_fee() + "\"";

        // 回调URL
        orderInfo += "&notify_url=" + "\"" + bean.getNotify_url() + "\"";

        // 接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        String sign = bean.getSign();

        // UTF-8 is supported on every Java platform, so the catch does not run in practice.
        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final String payInfo = orderInfo + "&sign=" + "\"" + sign
                + "\"" + "&" + getSignType();

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(WebDisActivity.this);
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * Always returns sign_type="RSA", the last pair of both payment strings.
     */
    private String getSignType() {
        String getSignType = "sign_type=" + "\"" + "RSA" + "\"";
        return getSignType;
    }

    /**
     * Like startAliPay, but the caller supplies the complete order string. Only the signature is
     * URL-encoded, and the result reaches the same handler case, because 1 equals MSG_PAY_RESULT.
     */
    public void pay(String payOrderInfo, String sign) {
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final String payInfo = payOrderInfo + "&sign=" + "\"" + sign + "\""
                + "&" + getSignType();

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(WebDisActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                getPayHandler(WebDisActivity.this).sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Opens a bottom-anchored share sheet the width of the screen; every entry shares the same
     * title, image, description and target address. The two WeChat entries differ only in the
     * second-to-last argument, 1 versus 0, and so do the two QQ entries.
     */
    public void showshareWindow(final String title, final String description, final String imageUrl, final String targetUrl) {

        Dialog shareDialog = new Dialog(this,
                R.style.dialog_common);

        View root = LayoutInflater.from(this).inflate(
                R.layout.alertdialog_share, null);

        LinearLayout shareWeixinFriend = root.findViewById(R.id.layout_wechat);
        LinearLayout shareWeixinCircle = root.findViewById(R.id.layout_moment);
        LinearLayout shareQQ = root.findViewById(R.id.layout_qq);
        LinearLayout shareZone = root.findViewById(R.id.layout_qonze);
        LinearLayout shareWeibo = root.findViewById(R.id.layout_weibo);
        shareDialog.setContentView(root);

        Window dialogWindow = shareDialog.getWindow();
        // With bottom gravity, y counts from the bottom edge, so -20 moves the sheet 20 pixels
        // down from its usual place.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        // Measuring with spec 0, which is UNSPECIFIED, lets the content report its natural height,
        // and the window uses that as its height.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        dialogWindow.setAttributes(lp);
        shareDialog.show();


        shareWeixinFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareToWeChat(WebDisActivity.this,
                        title,
                        imageUrl,
                        description,
                        targetUrl,
                        1,
                        5);
            }
        });
        shareWeixinCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareToWeChat(WebDisActivity.this,
                        title,
                        imageUrl,
                        description,
                        targetUrl,
                        0,
                        5);
            }
        });

        shareQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareToQQ(WebDisActivity.this,
                        title,
                        imageUrl,
                        description,
                        targetUrl,
                        1,
                        5);
            }
        });

        shareZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareToQQ(WebDisActivity.this,
                        title,
                        imageUrl,
                        description,
                        targetUrl,
                        0,
                        5);
            }
        });

        shareWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareToWeiBo(WebDisActivity.this,
                        title,
                        imageUrl,
                        description,
                        targetUrl,
                        5);
            }
        });
    }

    /**
     * 回退拦截
     */
    @Override
    public void onBackPressed() {
        // Walks the page history first; only on the first page does the guideAds routing in
        // handleBackNavigation apply.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            handleBackNavigation();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus and clears the stored APP_SHARE_KEY value before the activity
        // goes away.
        EventBus.getBus().unRegister(this);
        ValueStore.remove(this, "APP_SHARE_KEY");
        super.onDestroy();
    }

    @Override
    public void update(Event<Boolean> event) {
    }

    /**
     * Submits an order for the package with an empty address and express type. On success it opens
     * ConfirmOrderActivity with the new order id as the string extra "id"; on failure it only
     * shows the server message.
     */
    public void buyPackage(String packageId) {
        String address = "";
        String expressType = "";
        Call<BaseResponse<SubmitOrderBean>> call = mAPIService.postSubmitOrder(address, packageId, expressType);
        call.enqueue(new HttpCallback<BaseResponse<SubmitOrderBean>>() {
            @Override
            public void onError(int status, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call<BaseResponse<SubmitOrderBean>> call, BaseResponse<SubmitOrderBean> response) {
                String ordertId = String.valueOf(response.getData().getId());
                Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", ordertId);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        });
    }

    public void goPayConfirm(String orderId) {
        // A JavaScript undefined passed as a string arrives as "undefined", and that value opens
        // nothing.
        if (!orderId.equals("undefined")) {
            Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("id", orderId);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Type 0 picks WeChat and any other value picks Alipay. The loading window is hidden here when
     * WeChat is missing, and in the request callbacks otherwise.
     */
    public void goPayOrder(String orderId, int type) {
        if (type == 0) {
            //微信
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
            }
            if (!wxApi.isWXAppInstalled()) {
                ToastUtils.showToast(mContext, "请先安装微信应用", Toast.LENGTH_SHORT);
                hideLoadWindow();
                return;
            }
            requestVipWxPay(orderId);
        } else {
            //支付宝
            requestVipAliPay(orderId);
        }
    }
    public void goShowServiceDialog(int type) {
        if (serviceDialog == null) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.service_dialog_layout, null, false);
            ImageView iv_close = v.findViewById(R.id.iv_close);
            TextView tv_wechat = v.findViewById(R.id.tv_wechat);
            TextView tv_to_wechat = v.findViewById(R.id.tv_to_wechat);
            String wx_id;
            // A cached value of "0" counts as having no id, and then the built-in fallback id is
            // shown.
            if (!CacheUtils.getString(mContext, "wx_id").equals("0")) {
                wx_id = CacheUtils.getString(mContext, "wx_id");
            } else {
                wx_id = "support-002";
            }
            tv_wechat.setText("微信号 " + wx_id + " 已复制");
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    serviceDialog.dismiss();
                }
            });
            tv_to_wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the id, records the analytics choice, then opens WeChat's launcher
                    // screen by its explicit component if WeChat is installed, and closes the
                    // dialog in either case.
                    cmb.setPrimaryClip(ClipData.newPlainText("Label", wx_id));

                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("chooseWay", "weixin");
                    MobclickAgent.onEvent(mContext, "asistente_detail", hashMap);

                    if (ApkUtils.isWeixinAvilible(mContext)) {
                        Intent intent1 = new Intent();
                        ComponentName cmp1 = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent1.setAction(Intent.ACTION_MAIN);
                        intent1.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent1.setComponent(cmp1);
                        startActivity(intent1);
                    } else {
                        Toast.makeText(mContext, "未检测到微信，请先安装微信~", Toast.LENGTH_SHORT).show();
                    }
                    serviceDialog.dismiss();
                }
            });
            serviceDialog = new MyDailogBuilder(mContext).setCustomView(v, true)
                    .setWidth(0.65f).setCancelable(false).create().show();

        } else {
            serviceDialog.show();
        }
    }

    /**
     * Copies the given id and always confirms with a toast, then opens WeChat by the same explicit
     * component as the support dialog, or says that it is not installed.
     */
    public void goWechatService(String wxNum) {
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("Label", wxNum));
        Toast.makeText(mContext, "微信号已复制！", Toast.LENGTH_SHORT).show();
        if (ApkUtils.isWeixinAvilible(mContext)) {
            Intent intent1 = new Intent();
            ComponentName cmp1 = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent1.setAction(Intent.ACTION_MAIN);
            intent1.addCategory(Intent.CATEGORY_LAUNCHER);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.setComponent(cmp1);
            startActivity(intent1);
        } else {
            Toast.makeText(mContext, "未检测到微信，请先安装微信~", Toast.LENGTH_SHORT).show();
        }
    }

    public void shareWechatMiniprogram(int activity_id, String title, String description, String share_image_url) {
        String user_id = CacheUtils.getString(this, "USER_ID");
        // The path carries the cached user id and the activity id: user "7" and activity 3 give
        // "page/bargain/bargain?user_id=7&activity_id=3&user_device=455". jumpUrl, the page
        // address without the token, is passed along as well.
        ShareUtil.shareMiniProgramToWeChat(this,
                "page/bargain/bargain?user_id=" + user_id + "&activity_id=" + activity_id + "&user_device=" + 455,
                title,
                description,
                jumpUrl,
                share_image_url);
    }

    public void goWechatMiniprogram(int id) {
        // Creates a new API instance on every call instead of reusing wxApi, so it does not depend
        // on goPayOrder having run.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";  // 填小程序原始id
        req.path = "page/trainingcamp/trainingcamp" + "?camp_id=" + id;
        // Always opens the release build of the mini program, at the camp page for the given id.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;//可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * Posts to the UI thread, because views may only change on the main thread and this method may
     * be called from another thread.
     */
    public void hideShareIcon() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                topbar.getTv_right().setVisibility(View.GONE);
            }
        });
    }

    public void showShareIcon() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replaces both the right-hand text and its click listener, so after this call a
                // shareRebates page no longer opens CashBackActivity; a tap calls the page's share
                // function.
                topbar.getTv_right().setText(R.string.icon_share);
                topbar.getTv_right().setVisibility(View.VISIBLE);
                topbar.setRightOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        webView.loadUrl("javascript:share()");
                    }
                });
            }
        });
    }
}
