/*
 * Exposes purchase, order, sharing, customer-service and token actions to the page's JavaScript.
 * Most calls cast mContext to WebDisActivity and hand the page's arguments straight to it, so this
 * bridge only works when attached inside that activity. The other calls start screens from
 * mContext, or call named page functions back through loadUrlOnUiThread. The two order screens are
 * started for a result with different request codes, so the host can tell which call opened them.
 */
package com.valrira.sseesprint.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.valrira.sseesprint.activity.CashBackActivity;
import com.valrira.sseesprint.activity.ConfirmOrderActivity;
import com.valrira.sseesprint.activity.VideoDetailActivity;
import com.valrira.sseesprint.activity.WebDisActivity;
import com.valrira.sseesprint.net.RefreshTokenData;
import com.valrira.sseesprint.net.TokenStore;

/**
 * 购买界面
 */

public class BuyJavaScript extends BaseJavaScript {
    /**
     * Most methods cast context to WebDisActivity without checking, and the rest cast it to
     * Activity, so any other Context fails with a ClassCastException on first use.
     */
    public BuyJavaScript(Context context, WebView webView) {
        super(context, webView);
    }

    //购买套餐
    @JavascriptInterface
    public void goBuy(String packageInfo) {
        ((WebDisActivity) mContext).buyPackage(packageInfo);
    }

    //跳转到支付确认界面
    @JavascriptInterface
    public void toPayOrder(String orderInfo) {
        ((WebDisActivity) mContext).goPayConfirm(orderInfo);
    }

    //跳转到下单界面
    @JavascriptInterface
    public void toPayOrder(String orderInfo,int type) {
        ((WebDisActivity) mContext).goPayOrder(orderInfo,type);
    }

    //显示联系客服的弹窗
    @JavascriptInterface
    public void toShowServiceDialog(int type){
        ((WebDisActivity) mContext).goShowServiceDialog(type);
    }

    //跳转到微信客服
    @JavascriptInterface
    public void toWechatService(String serviceInfo) {
        ((WebDisActivity) mContext).goWechatService(serviceInfo);
    }

    //跳转到课程详情中
    @JavascriptInterface
    public void goToCourseDetail(String courseId) {
        // Only the course id is passed, under the key "cid"; starting the activity below needs
        // mContext to be an Activity.
        Intent intent = new Intent(mContext, VideoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("cid", courseId);
        intent.putExtras(bundle);
        ((Activity) mContext).startActivity(intent);
    }

    //显示购买成功提示
    @JavascriptInterface
    public void showToast() {
        // Shows a fixed success message; nothing from the page is passed in.
        Toast.makeText(mContext, "购买成功", Toast.LENGTH_SHORT).show();
    }

    //拼团之后跳转到支付界面
    @JavascriptInterface
    public void groupBuy(String groupInfo) {
        // Started for a result with request code 36, which sets it apart from intentOrderWindow's
        // 35 in the host's onActivityResult. Both calls pass the page's string as "id" and set
        // "type" to "web".
        Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", groupInfo);
        bundle.putString("type", "web");
        intent.putExtras(bundle);
        ((Activity) mContext).startActivityForResult(intent, 36);
    }

    //跳转到支付界面
    @JavascriptInterface
    public void intentOrderWindow(String orderInfo) {
        // Same extras as groupBuy; only the request code, 35, differs.
        Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", orderInfo);
        bundle.putString("type", "web");
        intent.putExtras(bundle);
        ((Activity) mContext).startActivityForResult(intent, 35);
    }

    //分享
    @JavascriptInterface
    public void share(String page, String title, String text, String imageUrl) {
        ((WebDisActivity) mContext).showshareWindow(title, text, imageUrl, page);
    }

    //分享小程序
    @JavascriptInterface
    public void shareWechatMiniprogram(int type, String page, String title, String imageUrl) {
        ((WebDisActivity) mContext).shareWechatMiniprogram(type, title, page, imageUrl);
    }

    //拼团失败回调
    @JavascriptInterface
    public void groupBuyFail() {
        // Calls back into the page's own failCb function on the UI thread, so the page must define
        // it.
        loadUrlOnUiThread("javascript:failCb()");
    }

    //拼团成功回调
    @JavascriptInterface
    public void groupBuySuccess() {
        // Same pattern as groupBuyFail, calling the page's successCb.
        loadUrlOnUiThread("javascript:successCb()");
    }

    //购买成功回调
    @JavascriptInterface
    public void buySuccess() {
        // Calls the page's buySuccess function. It has the same name as this method but runs in
        // the page, so it does not call back into Java.
        loadUrlOnUiThread("javascript:buySuccess()");
    }

    //跳转到微信小程序
    @JavascriptInterface
    public void toWechatMiniprogram(int type) {
        ((WebDisActivity) mContext).goWechatMiniprogram(type);
    }

    /**
     * 判断是否H5显示分享按钮
     */
    @JavascriptInterface
    public void ifShare(boolean isShared) {
        // true shows the host's share icon and false hides it; the page decides each time.
        if (isShared) {
            ((WebDisActivity) mContext).showShareIcon();
        } else {
            ((WebDisActivity) mContext).hideShareIcon();
        }

    }


    /**
     * 获取二维码图片
     */
    @JavascriptInterface
    public void toInviteGetCash(int inviteId) {
        ((WebDisActivity) mContext).getQrCodeAndShow(mContext);
    }

    /**
     * 跳转到返现详情界面
     */
    @JavascriptInterface
    public void toCashBack(int type) {
        // No extras are attached, so type does not reach CashBackActivity.
        Intent intent = new Intent(mContext, CashBackActivity.class);
        ((Activity) mContext).startActivity(intent);
    }

    //h5中点击返现详情里面的邀请
    @JavascriptInterface
    public void goInvite(String info) {
        ((WebDisActivity) mContext).getQrCodeAndShow(mContext);
    }

    /**
     * 保存refreshtoken
     */
    @JavascriptInterface
    public void saveToken2Client(String refreshToken) {
        // Wraps the page's refresh token with null as the second constructor argument, so only the
        // refresh token comes from the page here.
        RefreshTokenData tokenData = new RefreshTokenData(refreshToken, null);
        TokenStore.getTokenStore().setRefreshTokenData(tokenData);


    }

}
