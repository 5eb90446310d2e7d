/*
 * Drives the home tab end to end against the test server. Each test logs in, launches
 * MainActivity, waits for HostFragment's data, then clicks views and checks the started intents,
 * toasts, dialogs and server records. home() sets the shared main and host fields, so clickBanner
 * and every assertion on host must come after it. Login observers held in MyApplication's static
 * list are cleared before and after each test, so screens left from earlier tests don't react. The
 * network type is faked through the ConnectivityManager shadow.
 */
package com.valrira.sseesprint;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.valrira.sseesprint.activity.APPShareActivity;
import com.valrira.sseesprint.activity.CourseCenterActivity;
import com.valrira.sseesprint.activity.CustomizedPackageActivity;
import com.valrira.sseesprint.activity.FreeCourseEnterActivity;
import com.valrira.sseesprint.activity.FreeCourseEnterSuccessActivity;
import com.valrira.sseesprint.activity.MainActivity;
import com.valrira.sseesprint.activity.PackageDetailActivity;
import com.valrira.sseesprint.activity.PackagesActivity;
import com.valrira.sseesprint.activity.SettingActivity;
import com.valrira.sseesprint.activity.VideoDetailActivity;
import com.valrira.sseesprint.activity.VideoFullActivity;
import com.valrira.sseesprint.activity.WebDisActivity;
import com.valrira.sseesprint.adapter.IndicatorAdapter;
import com.valrira.sseesprint.application.MyApplication;
import com.valrira.sseesprint.fragment.HostFragment;
import com.valrira.sseesprint.fragment.MyCourseFragment;
import com.valrira.sseesprint.utils.cache.CacheUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;

/** The home tab's jobs: HostFragment in MainActivity, and the screens it opens. */
public class HomeJobsTest extends ServerTestBase {

    /**
     * Set by home() and replaced on each call, so a second home() in one test points to the new
     * screen.
     */
    private MainActivity main;
    private HostFragment host;

    /** Opens the app's main screen logged in, and waits for the home data to fill the subject grid. */
    private HostFragment home() throws Exception {
        return home(XIAOMING);
    }

    private HostFragment home(String token) throws Exception {
        loginAs(token);
        main = launch(MainActivity.class);
        // The fragment is looked up with its class name as the tag.
        host = (HostFragment) main.getSupportFragmentManager().findFragmentByTag(HostFragment.class.getName());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Home counts as ready only when the subject grid has rows and the cached wx_id
                // has moved off its "0" default.
                return host.rvIndexSubject.getAdapter().getItemCount() > 0
                        && !CacheUtils.getString(main, "wx_id").equals("0");
            }
        });
        finishCalls(); // the rest too: the profile's dot, the snackbar and the group message's dialog
        return host;
    }

    /**
     * Screens stay open after a test, and their fragments stay registered for login changes in
     * the application's static list; a later test's login would reach them.
     */
    @Before
    @After
    public void forgetLoginObservers() throws Exception {
        ((List<?>) field(MyApplication.class, null, "loginStateObservers")).clear();
    }



    /** Clicks banner page i as the user would, once the banner has turned to it. */
    private void clickBanner(int i) {
        // The banner's first child is taken to be its ViewPager.
        ViewPager pager = (ViewPager) host.cbFragmentMyIndex.getChildAt(0);
        // The jump is not animated; idling 100 ms lets the pending layout run so the page sits at
        // the scroll offset.
        pager.setCurrentItem(i, false);
        shadowOf(getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        for (int c = 0; c < pager.getChildCount(); c++) {
            // ViewPager also keeps neighbouring pages as children, so the shown page is the one
            // whose left edge equals the scroll offset. Clicking child i directly could hit the
            // wrong page.
            if (pager.getChildAt(c).getLeft() == pager.getScrollX()) {
                click(pager.getChildAt(c));
                return;
            }
        }
        fail("banner page " + i + " not shown");
    }

    private static void setNetwork(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type means no active network (null). Any other value gives a connected
        // NetworkInfo of that type, for example TYPE_WIFI.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void homeShowsTheServersDataAndEachBannerTypeOpensItsTarget() throws Exception {
        home();
        // The seeded data gives 6 subjects, 1 free course and 5 special pages, and the pager
        // starts on middle page 2.
        assertEquals(6, host.rvIndexSubject.getAdapter().getItemCount());
        assertEquals(1, host.rvTasteCourse.getAdapter().getItemCount());
        assertEquals(5, host.vpSpecialsCourse.getAdapter().getCount());
        assertEquals(2, host.vpSpecialsCourse.getCurrentItem());

        // Each banner type opens its own target: a package by sid, a video by cid, a web page by
        // jump_url, or the package list.
        clickBanner(0);
        Intent intent = started(PackageDetailActivity.class);
        assertEquals("201", intent.getStringExtra("sid"));
        launch(PackageDetailActivity.class, intent);
        clickBanner(1);
        assertEquals("101", started(VideoDetailActivity.class).getStringExtra("cid"));
        clickBanner(2);
        assertEquals("102", started(VideoDetailActivity.class).getStringExtra("cid"));
        clickBanner(3);
        assertEquals("202", started(PackageDetailActivity.class).getStringExtra("sid"));
        clickBanner(4);
        intent = started(WebDisActivity.class);
        assertEquals("https://news.sseesprint.example/1", intent.getStringExtra("jump_url"));
        launch(WebDisActivity.class, intent);
        clickBanner(5);
        launch(PackagesActivity.class, started(PackagesActivity.class));
    }

    @Test
    public void subjectGridOpensTheCourseCentreOrThePackages() throws Exception {
        home();
        // Grid position 1 opens the course centre with subject 2. The last of the six cells,
        // position 5, opens the package list instead.
        tap(host.rvIndexSubject, 1);
        Intent intent = started(CourseCenterActivity.class);
        assertEquals(2, intent.getIntExtra("subject", 0));
        tap(host.rvIndexSubject, 5);
        started(PackagesActivity.class);

        CourseCenterActivity centre = launch(CourseCenterActivity.class, intent);
        MyCourseFragment courses = (MyCourseFragment) centre.getSupportFragmentManager()
                .findFragmentById(R.id.fl_course_center);
        // The course centre's fragment shows the title for subject 2.
        assertEquals("数学", text(courses.getView().findViewById(R.id.tv_title)));
    }

    @Test
    public void specialsPagerOpensItsCourseAndMovesItsIndicator() throws Exception {
        home();
        // marks holds the indicator adapter's list. After setCurrentItem(4) the same object is
        // read again, so the adapter has to update it in place.
        List<Boolean> marks = ((IndicatorAdapter) host.rvIndicator.getAdapter()).getData();
        assertEquals(Arrays.asList(false, false, true, false, false), marks);
        host.vpSpecialsCourse.setCurrentItem(4);
        assertEquals(Arrays.asList(false, false, false, false, true), marks);
        // Only pages the pager has attached are searched. If the titled page is not among them,
        // nothing is clicked and started() below fails.
        for (int i = 0; i < host.vpSpecialsCourse.getChildCount(); i++) {
            View page = host.vpSpecialsCourse.getChildAt(i);
            if (text(page.findViewById(R.id.tv_title)).equals("九年级化学方程式")) {
                assertEquals("69.00", text(page.findViewById(R.id.tv_now_price)));
                click(page);
            }
        }
        assertEquals("106", started(VideoDetailActivity.class).getStringExtra("cid"));
    }

    @Test
    public void pullToRefreshReloadsAndReplacesThePages() throws Exception {
        home();
        // The pager is moved off page 2 first, so the refresh's return to page 2 can be observed.
        host.vpSpecialsCourse.setCurrentItem(4);
        List<Boolean> marks = ((IndicatorAdapter) host.rvIndicator.getAdapter()).getData();
        host.crlRefresh.autoRefresh();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return host.vpSpecialsCourse.getCurrentItem() == 2;
            }
        });
        assertEquals(5, host.vpSpecialsCourse.getAdapter().getCount());
        // The indicator list object from before the refresh is reset to mark page 2 again.
        assertEquals(Arrays.asList(false, false, true, false, false), marks);

        // With the server stopped, the second refresh fails. The test waits for the network
        // failure toast and then checks that the loading dialog has closed.
        server.stop();
        host.crlRefresh.autoRefresh();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "网络连接失败，请检查网络".equals(lastToast());
            }
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void freeCoursePlaysOnWifiAndAsksOnMobileData() throws Exception {
        home();
        // On wifi the free course plays straight away and carries its pl_id and shareId extras.
        setNetwork(ConnectivityManager.TYPE_WIFI);
        tap(host.rvTasteCourse, 0);
        Intent intent = started(VideoFullActivity.class);
        assertEquals("pl1021", intent.getStringExtra("pl_id"));
        assertEquals("103", intent.getStringExtra("shareId"));

        // With no network, a toast is shown and nothing starts.
        setNetwork(-1);
        tap(host.rvTasteCourse, 0);
        assertNull(nextStarted());
        assertEquals("无网络连接", lastToast());

        // On mobile data a dialog asks first, and its positive button opens settings.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        tap(host.rvTasteCourse, 0);
        assertNull(nextStarted());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        started(SettingActivity.class);

        // Once CARD_NET_SWITCH is cached as true, mobile data plays directly, with a toast that
        // data is in use.
        CacheUtils.putBoolean(main, "CARD_NET_SWITCH", true);
        tap(host.rvTasteCourse, 0);
        started(VideoFullActivity.class);
        assertEquals("您正在使用流量观看", lastToast());
        launch(VideoFullActivity.class, intent);
    }

    @Test
    public void lastWatchedSnackbarContinuesTheVideo() throws Exception {
        home();
        // The snackbar appears only after the home data arrives, so the test waits until its text
        // view exists.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return host.clSnackbar.findViewById(android.support.design.R.id.snackbar_text) != null;
            }
        });
        assertEquals("您上次退出时正在观看《第1讲 有理数》，继续观看?",
                text(host.clSnackbar.findViewById(android.support.design.R.id.snackbar_text)));
        // The snackbar's action resumes the last video, passing both cid and vid.
        click(host.clSnackbar.findViewById(android.support.design.R.id.snackbar_action));
        Intent intent = started(VideoDetailActivity.class);
        assertEquals("101", intent.getStringExtra("cid"));
        assertEquals("1001", intent.getStringExtra("vid"));
        launch(VideoDetailActivity.class, intent);
    }

    @Test
    public void profileShowsTheUnreadDotTheGroupMessageAndTheDailyTaskTip() throws Exception {
        // Xiaoming used the app yesterday too: today's first profile call makes a two-day streak
        JsonObject db = (JsonObject) field(ApiServer.class, server, "db");
        // The first seeded user is the account that home() logs into by default.
        JsonObject xiaoming = db.getAsJsonArray("users").get(0).getAsJsonObject();
        xiaoming.addProperty("streak", 1);
        // lastDay counts whole days since the epoch, in milliseconds divided by 86,400,000, minus
        // one for yesterday. For example, 1,700,000,000,000 ms is day 19,675, so lastDay becomes
        // 19,674.
        xiaoming.addProperty("lastDay", System.currentTimeMillis() / 86400000L - 1);
        home();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The test waits for all three dialogs: the group message, found by its close
                // button, the task tip, and the loading window. The unread dot must be visible
                // too.
                return dialogWith(R.id.tv_close) != null && main.viewRead.getVisibility() == View.VISIBLE
                        && ShadowDialog.getShownDialogs().size() == 3;
            }
        });
        Dialog group = dialogWith(R.id.tv_close);
        assertEquals("班级群通知：本周六晚七点直播答疑，记得准时参加！", text(group.findViewById(R.id.tv_title)));
        click(group.findViewById(R.id.tv_close));
        assertFalse(group.isShowing());
        AlertDialog tip = (AlertDialog) dialogWith(android.R.id.message);
        // A two-day streak gives two completed tasks worth 25 points in total.
        assertEquals("您已完成2个任务，共获得25积分", text(tip.findViewById(android.R.id.message)));

        // the same day again: no task tip, and the group message was read once
        forgetLoginObservers();
        // Resetting the shadow's dialog record makes the next count start from zero.
        ShadowDialog.reset();
        home();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return main.viewRead.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(1, ShadowDialog.getShownDialogs().size()); // the loading window
    }

    @Test
    public void anEmptyAccountGetsNoDotNoSnackbarAndNoMessage() throws Exception {
        // A seeded account with no watch history and no messages.
        home("seed-token-xiaohong");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The test waits until the profile is cached and the loading dialog has closed.
                return CacheUtils.getObject(main, "USER_DATA") != null && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // Another 100 ms lets any delayed dot or snackbar update run before their absence is
        // asserted.
        shadowOf(getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, main.viewRead.getVisibility());
        assertNull(host.clSnackbar.findViewById(android.support.design.R.id.snackbar_text));
        assertEquals(1, ShadowDialog.getShownDialogs().size()); // the loading window
    }

    /**
     * Reads a private field by reflection. Pass null as the owner for a static field, as done for
     * MyApplication's observer list.
     */
    static Object field(Class<?> type, Object owner, String name) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void customerServiceDialogCopiesTheWeChatIdAndOpensWeChat() throws Exception {
        home();
        click(host.ivCustomerService);
        // The dialog already says the ID is copied before the button is tapped.
        Dialog service = dialogWith(R.id.tv_to_wechat);
        assertEquals("微信号 ssee_sprint_kf 已复制", text(service.findViewById(R.id.tv_wechat)));
        // With no messaging app installed, the tap copies the ID to the clipboard, shows a toast
        // and closes the dialog.
        click(service.findViewById(R.id.tv_to_wechat));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ssee_sprint_kf", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("未检测到微信，请先安装微信~", lastToast());
        assertFalse(service.isShowing());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering a package with that name in the shadow PackageManager makes it count as
        // installed. Tapping the same dialog's button then starts its launcher activity.
        shadowOf(main.getPackageManager()).installPackage(weChat);
        click(host.ivCustomerService);
        click(service.findViewById(R.id.tv_to_wechat));
        assertEquals("com.tencent.mm.ui.LauncherUI", nextStarted().getComponent().getClassName());
    }

    @Test
    public void freeTrialSignUpChecksTheFormAndReachesTheServer() throws Exception {
        home();
        click(host.ivFreeLearn);
        final FreeCourseEnterActivity form = launch(FreeCourseEnterActivity.class, started(FreeCourseEnterActivity.class));
        // Checks run in order: an empty name is refused first, then a phone number of 7 digits.
        // The 11-digit number passes.
        click(form.tvEnter);
        assertEquals("姓名不能为空", lastToast());
        form.etName.setText("小刚");
        form.etGrade.setText("初二");
        form.etPhone.setText("1390000");
        click(form.tvEnter);
        assertEquals("请输入正确的手机号", lastToast());
        form.etPhone.setText("13900000009");
        click(form.tvEnter);
        // When the server accepts the form, the form finishes and opens the success screen.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return form.isFinishing();
            }
        });
        FreeCourseEnterSuccessActivity success = launch(FreeCourseEnterSuccessActivity.class,
                started(FreeCourseEnterSuccessActivity.class));
        click(success.tvToFollow);
        assertEquals("请先安装微信应用", lastToast());

        // the server keeps the sign-up: the same phone again is refused, and the form stays
        final FreeCourseEnterActivity again = launch(FreeCourseEnterActivity.class);
        again.etName.setText("小刚");
        again.etGrade.setText("初二");
        again.etPhone.setText("13900000009");
        click(again.tvEnter);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "该手机号已报名".equals(lastToast());
            }
        });
        // A refused sign-up leaves the form open.
        assertFalse(again.isFinishing());
    }

    /** The text of the QR code that a drawable shows. */
    private static String qrText(Drawable drawable) throws Exception {
        // The drawable is taken to be square at its intrinsic width. It is drawn into an ARGB
        // bitmap, and HybridBinarizer turns the pixels black and white before QRCodeReader decodes
        // them. decode throws if it finds no code.
        int size = drawable.getIntrinsicWidth();
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(new Canvas(bitmap));
        int[] pixels = new int[size * size];
        bitmap.getPixels(pixels, 0, size, 0, 0, size, size);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(size, size, pixels))))
                .getText();
    }

    /**
     * NATIVE graphics mode is needed so that drawing writes real pixels for the QR decode.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void customizedPackageAndAppShareOpenFromHome() throws Exception {
        home();
        click(host.ivCustomPackage);
        CustomizedPackageActivity custom = launch(CustomizedPackageActivity.class, started(CustomizedPackageActivity.class));
        assertEquals("https://activity.sprint.example/customizedPackage/#/", shadowOf(custom.webView).getLastLoadedUrl());

        click(host.ivToInvite);
        final APPShareActivity share = launch(APPShareActivity.class, started(APPShareActivity.class));
        // The QR image is set asynchronously, so the test waits for a drawable before decoding.
        waitFor(() -> share.ivQrCode.getDrawable() != null);
        assertEquals("https://share.sseesprint.example/invite?code=1", qrText(share.ivQrCode.getDrawable()));
        // The share dialog opens after the page loads, so the test waits for its layout before
        // clicking.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dialogWith(R.id.layout_wechat) != null;
            }
        });
        click(dialogWith(R.id.layout_wechat).findViewById(R.id.layout_wechat));
        assertEquals("请先安装微信应用", lastToast());
    }

    @Test
    public void withNoAdsTheBannersPlaceholderOpensNothing() throws Exception {
        // The ads list in the server data is replaced with an empty array before login. Clicking
        // the placeholder page must then start nothing.
        serverData().add("ads", new JsonArray());
        home();
        clickBanner(0);
        assertFalse(hasStarted());
    }
}
