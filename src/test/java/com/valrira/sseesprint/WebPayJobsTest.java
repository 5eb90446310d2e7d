/*
 * Robolectric tests open the in-app web activity, call the JavaScript object it registers under
 * "android", and follow each intent it starts into order confirmation, coupon choice, payment,
 * sharing, video playback and the lottery. They check loaded URLs, toasts, dialogs and the
 * server's stored records. Small helpers open a page through the "jump_url" extra, pull the bridge
 * out of the shadow WebView, and return the confirmation screen only once its amount has text.
 * Steps whose answers come off the main looper poll a condition with waitFor instead of asserting
 * at once.
 */
package com.valrira.sseesprint;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrira.sseesprint.activity.CashBackActivity;
import com.valrira.sseesprint.activity.ConfirmOrderActivity;
import com.valrira.sseesprint.activity.LotteryActivity;
import com.valrira.sseesprint.activity.MainActivity;
import com.valrira.sseesprint.activity.MyCouponNoDisActivity;
import com.valrira.sseesprint.activity.SettingActivity;
import com.valrira.sseesprint.activity.VideoFullActivity;
import com.valrira.sseesprint.activity.WebDisActivity;
import com.valrira.sseesprint.bean.PersonalBean;
import com.valrira.sseesprint.javascript.BuyJavaScript;
import com.valrira.sseesprint.net.TokenStore;
import com.valrira.sseesprint.utils.cache.CacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.FutureTask;

/** The web page jobs: the web page and its "android" bridge, confirming and paying an order, the lottery. */
public class WebPayJobsTest extends ServerTestBase {

    /**
     * The Robolectric application, used both as the context for new intents and to reach system
     * services such as the clipboard and connectivity manager.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Each call launches a fresh WebDisActivity, and the tests read its last loaded URL straight
     * after, so the page load has already been issued by the time this returns.
     */
    private static WebDisActivity openPage(String url) {
        Intent intent = new Intent(app(), WebDisActivity.class);
        intent.putExtra("jump_url", url);
        return launch(WebDisActivity.class, intent);
    }

    /**
     * The cast makes a page that registered some other object under "android" fail at once rather
     * than at the first bridge call.
     */
    private static BuyJavaScript bridge(WebDisActivity page) {
        return (BuyJavaScript) shadowOf(page.webView).getJavascriptInterface("android");
    }

    /**
     * The order details fill in asynchronously, so the screen is returned only after tvAmount has
     * text; the callers assert on that amount straight away.
     */
    private static ConfirmOrderActivity confirm(Intent started) throws Exception {
        final ConfirmOrderActivity activity = launch(ConfirmOrderActivity.class, started);
        waitFor(() -> activity.tvAmount.length() > 0);
        return activity;
    }

    /** Waits for a toast that starts with the given text (the pay thread answers off the main looper). */
    private static void waitForToast(final String start) throws Exception {
        waitFor(() -> lastToast() != null && lastToast().startsWith(start));
    }


    /**
     * Consumes the next started intent, which must be a send action. If nothing was started,
     * reading the action on the null intent fails the test.
     */
    private static String sharedText() {
        Intent sent = nextStarted();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        return sent.getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * The row with id layout_qq in the latest dialog, or null when that dialog has no such row;
     * the invite test polls on this.
     */
    private static View shareSheet() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.layout_qq);
    }

    /** The server's record of that id in one of its lists. */
    private JsonObject record(String list, String id) throws Exception {
        // The list is read while holding the server's lock. Ids are compared through getAsString,
        // so an id stored as a JSON number still matches the string argument.
        synchronized (server) {
            for (JsonElement record : serverData().getAsJsonArray(list)) {
                if (id.equals(record.getAsJsonObject().get("id").getAsString())) {
                    return record.getAsJsonObject();
                }
            }
        }
        // Reached only when no record matches, so a missing id fails the test here instead of
        // handing null to the caller.
        throw new AssertionError("no " + id + " in " + list);
    }

    @Test
    public void pageOpensWithTheAppTokenAndTakesThePageTitle() {
        // Both query parameters carry the same login value, each joined with a doubled ampersand
        // to the address the page was opened with.
        loginAs(XIAOMING);
        WebDisActivity page = openPage("https://m.studyapp.example/group/?id=202");
        assertEquals("https://m.studyapp.example/group/?id=202&&token=" + XIAOMING + "&&apptoken=" + XIAOMING,
                shadowOf(page.webView).getLastLoadedUrl());
        // The right-hand text in the top bar stays hidden until the page calls ifShare(true).
        assertEquals(View.GONE, page.topbar.getTv_right().getVisibility());
        // The title comes only from the chrome client's callback, which the test fires directly
        // with a page title.
        shadowOf(page.webView).getWebChromeClient().onReceivedTitle(page.webView, "理化冲刺套餐");
        assertEquals("理化冲刺套餐", text(page.topbar.getTv_title()));
        // Another site gets no token.
        WebDisActivity other = openPage("https://news.example.org/a");
        assertEquals("https://news.example.org/a", shadowOf(other.webView).getLastLoadedUrl());
    }

    @Test
    public void buyingAPackageConfirmsTheOrderWithACouponAndStaysUnpaid() throws Exception {
        loginAs(XIAOMING);
        WebDisActivity page = openPage("https://m.studyapp.example/group/?id=202");
        // goBuy does not start the confirmation screen within the call, so the test waits until an
        // activity has been started.
        bridge(page).goBuy("202");
        waitFor(() -> hasStarted());
        Intent started = nextStarted();
        assertEquals(ConfirmOrderActivity.class.getName(), started.getComponent().getClassName());
        // This order id is used later to look up the server's order record and to mark it paid.
        String orderId = started.getStringExtra("id");

        ConfirmOrderActivity order = confirm(started);
        // A null convertView makes the adapter build a fresh row for position 0.
        View row = order.lvOrder.getAdapter().getView(0, null, order.lvOrder);
        assertEquals(1, order.lvOrder.getAdapter().getCount());
        assertTrue(text(row.findViewById(R.id.tv_name)).contains("理化冲刺套餐"));
        // The order's first coupon (20 off 139) is chosen to start with.
        assertEquals("实付：¥119.00", text(order.tvAmount));

        // The coupon text opens the chooser for a result, with inWay set to 1.
        click(order.tvCoupon);
        Intent chooser = shadowOf(order).getNextStartedActivityForResult().intent;
        assertEquals(1, chooser.getIntExtra("inWay", -1));
        final MyCouponNoDisActivity coupons = launch(MyCouponNoDisActivity.class, chooser);
        final RecyclerView list = (RecyclerView) coupons.findViewById(R.id.rv_my_coupon_no_dis);
        // Two coupons are offered; the one at position 1 is the larger discount.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // A RecyclerView creates no view holders until it is measured and laid out; without these
        // two calls findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View couponRow = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("理化套餐立减30", text(couponRow.findViewById(R.id.tv_rvitem_name)));
        click(couponRow.findViewById(R.id.btn_rvitem_use));
        // Pressing use ends the chooser with result code 16, which is the code handed back to the
        // order screen below.
        assertEquals(16, shadowOf(coupons).getResultCode());
        // Results are not routed between separately launched activities here, so the chooser's
        // result intent is delivered to the order screen by hand.
        shadowOf(order).receiveResult(chooser, 16, shadowOf(coupons).getResultIntent());
        // Switching to the 30-off coupon recomputes the amount: 139 − 30 = 109.00, where the first
        // coupon gave 139 − 20 = 119.00.
        assertEquals("实付：¥109.00", text(order.tvAmount));
        assertEquals("优惠券 -¥30", text(order.tvCoupon));

        click(order.btnWxpay);
        // The btnWxpay path checks for the app and toasts synchronously, so no wait is needed,
        // unlike btnAlipay below.
        assertEquals("请先安装微信应用", lastToast());
        click(order.btnAlipay);
        waitForToast("支付失败");
        // A failed payment leaves the confirmation screen open so the user can try again.
        assertFalse(order.isFinishing());
        // The bill takes the chosen coupon off; only the payment, the test's own call, uses it up.
        assertEquals("109.00", record("orders", orderId).get("billed").getAsString());
        assertFalse(record("coupons", "304").has("used"));
        // markPaid returns true for an unpaid order, and only at that point is coupon 304 marked
        // as used.
        assertTrue(server.markPaid(orderId));
        assertTrue(record("coupons", "304").has("used"));
        // The server then refuses to bill it again.
        click(order.btnAlipay);
        waitForToast("该订单不是待付款状态");
    }

    @Test
    public void pageOrderLinksOpenTheConfirmationOrTheBilling() throws Exception {
        loginAs(XIAOMING);
        WebDisActivity page = openPage("https://m.studyapp.example/order");
        // The literal string "undefined" as an order id starts nothing.
        bridge(page).toPayOrder("undefined");
        assertNull(nextStarted());
        bridge(page).toPayOrder("10001");
        Intent started = nextStarted();
        assertEquals(ConfirmOrderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("10001", started.getStringExtra("id"));

        // The two-argument overload goes straight to payment: 0 takes the btnWxpay path, 1 the
        // btnAlipay path, and neither opens the confirmation screen.
        bridge(page).toPayOrder("10001", 0);
        assertEquals("请先安装微信应用", lastToast());
        bridge(page).toPayOrder("10001", 1);
        waitForToast("支付失败");
        // A cancelled order is refused by the server.
        bridge(page).toPayOrder("10002", 1);
        waitForToast("该订单不是待付款状态");
    }

    @Test
    public void serviceDialogShowsAndCopiesTheWechatId() throws Exception {
        WebDisActivity page = openPage("https://m.studyapp.example/help");
        // The service dialog shows the support id in tv_wechat before anything is copied.
        bridge(page).toShowServiceDialog(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("微信号 support-002 已复制", text(dialog.findViewById(R.id.tv_wechat)));
        // One click copies the id to the clipboard, shows the missing-app toast, and dismisses the
        // dialog.
        click(dialog.findViewById(R.id.tv_to_wechat));
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("support-002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("未检测到微信，请先安装微信~", lastToast());
        assertFalse(dialog.isShowing());

        // toWechatService copies whatever id the page passes, with no dialog.
        bridge(page).toWechatService("teacher-wang");
        assertEquals("teacher-wang", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareSendsThePagesTitleTextAndLink() throws Exception {
        // The share sheet's layout_qq row is the one clicked below.
        installQQ();
        WebDisActivity page = openPage("https://m.studyapp.example/group/?id=202");
        bridge(page).ifShare(true);
        assertEquals(View.VISIBLE, page.topbar.getTv_right().getVisibility());
        // The page is asked to run its share() function and is expected to answer through share(),
        // which the test then calls itself.
        click(page.topbar.getTv_right());
        assertEquals("javascript:share()", shadowOf(page.webView).getLastLoadedUrl());

        bridge(page).share("https://m.studyapp.example/group/?id=202", "理化冲刺套餐", "一起拼团", "https://img.example/202.png");
        click(shareSheet());
        // The shared text is title, description and link joined by newlines; the image URL is left
        // out.
        assertEquals("理化冲刺套餐\n一起拼团\nhttps://m.studyapp.example/group/?id=202", sharedText());

        // The mini-program share checks for the app first and shows the same toast as btnWxpay.
        bridge(page).shareWechatMiniprogram(9, "page/bargain", "砍价", "https://img.example/9.png");
        assertEquals("请先安装微信应用", lastToast());
        bridge(page).ifShare(false);
        assertEquals(View.GONE, page.topbar.getTv_right().getVisibility());
    }

    @Test
    public void cashBackAndInviteShareTheUsersLink() throws Exception {
        loginAs(XIAOMING);
        installQQ();
        WebDisActivity page = openPage("https://m.studyapp.example/shareRebates/");
        // toCashBack starts CashBackActivity within the call.
        bridge(page).toCashBack(1);
        assertEquals(CashBackActivity.class.getName(), nextStarted().getComponent().getClassName());

        // goInvite does not show the share sheet at once, so the test polls until a dialog with
        // the layout_qq row appears.
        bridge(page).goInvite("");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && shareSheet() != null);
        click(shareSheet());
        // The shared text ends with the invite link carrying code=1.
        assertTrue(sharedText().endsWith("https://share.sseesprint.example/invite?code=1"));
    }

    @Test
    public void pageSavesTheLoginToken() {
        WebDisActivity page = openPage("https://m.studyapp.example/login");
        // saveToken2Client writes straight into TokenStore, with no login step before it.
        bridge(page).saveToken2Client(XIAOMING);
        assertEquals(XIAOMING, TokenStore.getTokenStore().getToken());
    }

    @Test
    public void videoLinkPlaysFullScreenBehindTheNetworkCheck() throws Exception {
        // The pl_id query value is what reaches the player intent.
        String url = "https://m.studyapp.example/camp?pl_id=abc123";
        // Mobile data without the setting: ask, and go to the settings.
        WebDisActivity page = openPage("https://m.studyapp.example/camp");
        // Firing onPageStarted with a video link makes the page intercept it and hide the WebView
        // before any check of the network.
        shadowOf(page.webView).getWebViewClient().onPageStarted(page.webView, url, null);
        assertEquals(View.GONE, page.webView.getVisibility());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work runs on the main looper, so it must be idled before the
        // started activity can be read.
        shadowOf(getMainLooper()).idle();
        assertEquals(SettingActivity.class.getName(), shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Mobile data allowed: play, with a warning.
        CacheUtils.putBoolean(app(), "CARD_NET_SWITCH", true);
        page = openPage("https://m.studyapp.example/camp");
        shadowOf(page.webView).getWebViewClient().onPageStarted(page.webView, url, null);
        Intent play = nextStarted();
        assertEquals(VideoFullActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("abc123", play.getStringExtra("pl_id"));
        assertEquals("您正在使用流量观看", lastToast());
        // The page finishes itself once it has handed the video to VideoFullActivity.
        assertTrue(page.isFinishing());
        VideoFullActivity player = launch(VideoFullActivity.class, play);
        // Idling lets the video view reach the playing state.
        shadowOf(getMainLooper()).idle();
        assertTrue(player.videoView.isPlaying());

        // No network: say so and close.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as no connection at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        page = openPage("https://m.studyapp.example/camp");
        shadowOf(page.webView).getWebViewClient().onPageStarted(page.webView, url, null);
        assertEquals("无网络连接", lastToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void backGoesBackInThePageFirst() {
        WebDisActivity page = openPage("https://m.studyapp.example/a");
        // Two history entries make going back possible, so the first back press goes back in the
        // page and the second finishes the activity.
        shadowOf(page.webView).pushEntryToHistory("https://m.studyapp.example/a");
        shadowOf(page.webView).pushEntryToHistory("https://m.studyapp.example/b");
        page.onBackPressed();
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /** Clicks the home banner's lottery link (its last page) and checks what it starts. */
    private static void openLotteryFromTheBanner(MainActivity main) throws Exception {
        // The banner's ViewPager is the first child of the view with id cb_fragment_my_index.
        final ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.cb_fragment_my_index)).getChildAt(0);
        // The banner has seven pages, so index 6 is the last one, the lottery link.
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 7);
        ((View) banner.getAdapter().instantiateItem(banner, 6)).performClick();
        // The intent is only peeked, so nextStarted can still take it after the home screen is
        // torn down.
        assertEquals(LotteryActivity.class.getName(), shadowOf(app()).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lotteryFromTheBannerSpinsAndCloses() throws Exception {
        loginAs(XIAOMING);
        CacheUtils.putBoolean(app(), "IS_NOT_FIRST_RUN", true);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            openLotteryFromTheBanner(home.get());
            finishCalls(); // the home tab's other answers, which need its screen
        } finally {
            // The home screen is torn down in finally, so it does not outlive a failed check.
            home.pause().stop().destroy();
        }
        final LotteryActivity lottery = launch(LotteryActivity.class, nextStarted());
        // The list of winners holds one entry before the draw and two after it.
        waitFor(() -> lottery.ListViewLotteryname.getCount() == 1);
        click(lottery.imageStart);
        // The wheel turns for three seconds, then names the prize.
        waitFor(() -> {
            // Each poll moves the main looper's clock ahead by 100 ms, so the three-second spin
            // plays out in about thirty polls.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return lastToast() != null && lastToast().startsWith("恭喜您抽中：");
        });
        // More than 1800 degrees, which is over five full turns.
        assertTrue(lottery.imagePan.getRotation() > 360 * 5);
        assertEquals(2, lottery.ListViewLotteryname.getCount());
        // One draw a day.
        click(lottery.imageStart);
        waitForToast("今天已经抽过奖了");
        click(lottery.iconClose);
        assertTrue(lottery.isFinishing());
    }

    @Test
    public void theProfileGoesAsOneStringToTheAppsOwnSecurePagesOnly() {
        loginAs(XIAOMING);
        PersonalBean me = new PersonalBean();
        // The nickname holds double quotes, so escaping must survive the way to the page.
        me.setNick("\"小明\"");
        CacheUtils.putObject(app(), "USER_DATA", me);
        String url = "https://m.studyapp.example/group/?id=202";
        WebDisActivity page = openPage(url);
        // Mixed content is never allowed on the page's WebView.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, url);
        String script = shadowOf(page.webView).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("javascript:userInfo(") && script.endsWith(")"));
        // Strips the userInfo( wrapper and the closing parenthesis, leaving the single argument.
        String handed = script.substring("javascript:userInfo(".length(), script.length() - 1);
        // the page gets the profile's JSON whole
        String json = new Gson().fromJson(handed, String.class);
        assertEquals("\"小明\"", new Gson().fromJson(json, PersonalBean.class).getNick());
        // Another site gets no profile.
        WebDisActivity other = openPage("https://news.example.org/a");
        shadowOf(other.webView).getWebViewClient().onPageFinished(other.webView, "https://news.example.org/a");
        // No script is evaluated at all for a page on another host.
        assertNull(shadowOf(other.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void groupBuyCallbacksReachThePageOnTheMainThread() throws Exception {
        final WebDisActivity page = openPage("https://m.studyapp.example/group/?id=202");
        String opened = shadowOf(page.webView).getLastLoadedUrl();
        // the page calls the bridge on a thread of its own
        FutureTask<Object> call = new FutureTask<>(() -> bridge(page).groupBuyFail(), null);
        new Thread(call).start();
        call.get();
        // Returning from the call has not changed the WebView yet; the load is only posted.
        assertEquals(opened, shadowOf(page.webView).getLastLoadedUrl());
        shadowOf(getMainLooper()).idle();
        // Only after the main looper runs does the failure callback reach the page.
        assertEquals("javascript:failCb()", shadowOf(page.webView).getLastLoadedUrl());
    }
}
