/*
 * Each public method returns whether a share was handed off. WeChat shares build a WXMediaMessage
 * (webpage or mini program), get an IWXAPI from createApi, and go through sendToWeChat, which may
 * first load a thumbnail with Glide and then call send from the callback. The other targets go
 * through shareText, which builds an ACTION_SEND intent limited to one package. Every failure path
 * ends in notShared, which shows a toast and broadcasts false on the event bus.
 */
package com.valrira.sseesprint.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrira.sseesprint.utils.eventBus.Event;
import com.valrira.sseesprint.utils.eventBus.EventBus;

/**
 * 分享网页到微信、QQ、微博。
 * 微信走微信 SDK（IWXAPI）；QQ 和微博没有可用的 SDK，这里用系统 ACTION_SEND 文本分享交给对应应用，
 * 应用未安装时提示并返回 false。
 * 每个方法最后的 shareType 为分享类型，调用方只用 5（网页），都按网页分享。
 */
public class ShareUtil {

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String MINI_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID";
    /**
     * Thumbnail edge, in pixels, requested from Glide.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * @param type 1 微信好友，0 朋友圈
     */
    public static boolean shareToWeChat(Activity activity, String title, String imgUrl, String content,
                                        String url, int type, int shareType) {
        // null means the app is missing, which createApi has already reported.
        IWXAPI api = createApi(activity);
        if (api == null) {
            return false;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = content;
        // A type of 1 sends to a chat; any other value goes to the timeline.
        sendToWeChat(activity, api, message, imgUrl,
                type == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
        // True means only that the request was handed off. With an image URL, the actual send
        // happens later in a Glide callback.
        return true;
    }

    /**
     * 分享小程序卡片到微信好友，低版本微信打开 webpageUrl
     */
    public static boolean shareMiniProgramToWeChat(Activity activity, String path, String title, String description,
                                                   String webpageUrl, String imageUrl) {
        IWXAPI api = createApi(activity);
        if (api == null) {
            return false;
        }
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = webpageUrl;
        miniProgram.userName = MINI_PROGRAM_ID;
        miniProgram.path = path;
        // Targets the released build of the mini program.
        miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        WXMediaMessage message = new WXMediaMessage(miniProgram);
        message.title = title;
        message.description = description;
        // Mini program cards are always sent to the chat scene.
        sendToWeChat(activity, api, message, imageUrl, SendMessageToWX.Req.WXSceneSession);
        return true;
    }

    /**
     * @param type 1 QQ 好友，0 QQ 空间
     */
    public static boolean shareToQQ(Activity activity, String title, String imgUrl, String content,
                                    String url, int type, int shareType) {
        // Chooses the package from type: 1 picks the first app, any other value the second.
        return shareText(activity, type == 1 ? "com.tencent.mobileqq" : "com.qzone",
                title, content, url, type == 1 ? "请先安装QQ" : "请先安装QQ空间");
    }

    public static boolean shareToWeiBo(Activity activity, String title, String imgUrl, String content,
                                       String url, int shareType) {
        return shareText(activity, "com.sina.weibo", title, content, url, "请先安装微博");
    }

    private static IWXAPI createApi(Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WECHAT_APP_ID, true);
        // The install check comes before registerApp, so nothing is registered when the app is
        // absent.
        if (!api.isWXAppInstalled()) {
            notShared(activity, "请先安装微信应用");
            return null;
        }
        api.registerApp(WECHAT_APP_ID);
        return api;
    }

    /**
     * 先加载缩略图再发送；图片取不到时不带缩略图发送
     */
    private static void sendToWeChat(Activity activity, final IWXAPI api, final WXMediaMessage message,
                                     String imgUrl, final int scene) {
        // A null or empty URL sends at once, without a thumbnail.
        if (TextUtils.isEmpty(imgUrl)) {
            send(api, message, scene);
            return;
        }
        // The sized SimpleTarget asks Glide for a 150x150 bitmap. Both success and failure end in
        // a send.
        Glide.with(activity).load(imgUrl).asBitmap().into(new SimpleTarget<Bitmap>(THUMB_SIZE, THUMB_SIZE) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                message.setThumbImage(resource);
                send(api, message, scene);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                send(api, message, scene);
            }
        });
    }

    private static void send(IWXAPI api, WXMediaMessage message, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes each request's transaction string distinct from earlier ones.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }

    private static boolean shareText(Activity activity, String packageName, String title, String content,
                                     String url, String notInstalledMessage) {
        StringBuilder text = new StringBuilder();
        // Joins the non-empty parts with newlines: title "T", empty content and url "U" give
        // "T\nU".
        for (String part : new String[]{title, content, url}) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        // setPackage limits resolution to that app, so resolveActivity returns null when it is not
        // installed or cannot take plain text.
        intent.setPackage(packageName);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            notShared(activity, notInstalledMessage);
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    /**
     * 分享没有发出：提示，并把结果 false 发到事件总线，等待分享结果的页面（EventObserver<Boolean>）据此收起加载框
     */
    private static void notShared(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        // Only failures are broadcast; a successful share posts nothing on the bus.
        EventBus.getBus().broadcastEvent(new Event<>(false));
    }
}
