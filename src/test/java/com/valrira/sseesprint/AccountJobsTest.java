/*
 * Tests the app's start, login, registration, password, profile and feedback screens under
 * Robolectric against a running ApiServer, checking both what each screen shows and what the
 * server then holds. Each test opens a screen, acts on its views, and waits with waitFor for the
 * app's network answers before asserting, because those answers come back off the main thread. The
 * helpers read the server's records by reflection while holding the server's monitor. They also
 * fake device features: a camera or gallery handler, a mobile network, and touches on a
 * RecyclerView. Intents the app starts are taken one at a time through next(), so each call
 * consumes the oldest one not yet checked.
 */
package com.valrira.sseesprint;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valrira.sseesprint.activity.FreeCourseEnterActivity;
import com.valrira.sseesprint.activity.GetPasswordBackActivity;
import com.valrira.sseesprint.activity.GradeSettingActivity;
import com.valrira.sseesprint.activity.GuideActivity;
import com.valrira.sseesprint.activity.LoginActivity;
import com.valrira.sseesprint.activity.MainActivity;
import com.valrira.sseesprint.activity.PassWordSetting;
import com.valrira.sseesprint.activity.RestPasswordActivity;
import com.valrira.sseesprint.activity.SettingActivity;
import com.valrira.sseesprint.activity.SplashActivity;
import com.valrira.sseesprint.activity.SubmitFeedActivity;
import com.valrira.sseesprint.activity.TransparentActivity;
import com.valrira.sseesprint.activity.UseAgreementActivity;
import com.valrira.sseesprint.activity.UserSettingActivity;
import com.valrira.sseesprint.activity.VideoFullActivity;
import com.valrira.sseesprint.activity.WebDisActivity;
import com.valrira.sseesprint.bean.PersonalBean;
import com.valrira.sseesprint.fragment.HostFragment;
import com.valrira.sseesprint.fragment.MineFragment;
import com.valrira.sseesprint.fragment.MyCourseFragment;
import com.valrira.sseesprint.fragment.NoAccountBindFragment;
import com.valrira.sseesprint.fragment.OrbitFragment;
import com.valrira.sseesprint.net.TokenStore;
import com.valrira.sseesprint.utils.cache.CacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;

import apiserver.ApiServer;

/** The start and account jobs, each run from its first screen against the server. */
public class AccountJobsTest extends ServerTestBase {
    /**
     * A phone with no account when a test starts; the rules test asserts user(NEW_PHONE) is null
     * until registration succeeds.
     */
    private static final String NEW_PHONE = "13900000009";

    private static Context app() {
        // The Robolectric application, used as the Context for CacheUtils reads and writes and for
        // system services.
        return RuntimeEnvironment.getApplication();
    }

    /** The screen the app started last, passing over the system's permission requests. */
    private static Intent next() {
        // Skips intents that have no component and whose action ends in REQUEST_PERMISSIONS. These
        // are the permission prompts a screen raises through requestPermissions. Without the loop,
        // a screen that asks for a permission and then navigates would hand back the prompt
        // instead of the next screen. The method returns null once nothing is left.
        Intent next = nextStarted();
        while (next != null && next.getComponent() == null && next.getAction() != null
                && next.getAction().endsWith("REQUEST_PERMISSIONS")) {
            next = nextStarted();
        }
        return next;
    }

    private static String started() {
        Intent next = next();
        // Only the null case is guarded; the intent must name a component, so call this only where
        // an explicit screen is expected, not an implicit intent such as the camera's.
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * The view must be an EditText, or the cast throws ClassCastException.
     */
    private static void type(View view, String text) {
        ((EditText) view).setText(text);
    }

    /** The server's record of a user (read in the server's own lock). */
    private JsonObject user(String phone) throws Exception {
        // userByPhone is private on ApiServer, so it is reached by reflection. It returns the
        // server's live record, so property changes made on it, as in loggedInYesterday, change
        // what the server answers next. It returns null for a phone with no account.
        Method find = ApiServer.class.getDeclaredMethod("userByPhone", String.class);
        find.setAccessible(true);
        synchronized (server) {
            return (JsonObject) find.invoke(server, phone);
        }
    }

    /** The feedback the server has received. */
    private JsonArray feedback() throws Exception {
        // Returns the server's own array, not a snapshot; a test that calls this twice sees any
        // entries added in between.
        synchronized (server) {
            return serverData().getAsJsonArray("feedback");
        }
    }

    private static String field(JsonObject object, String name) {
        // Throws NullPointerException if the record lacks the property, so a failing assert shows
        // up as an exception.
        return object.get(name).getAsString();
    }

    private static MainActivity main() throws Exception {
        // Launches the home screen, then waits until two things are true: the profile has been
        // cached under USER_DATA, and the contact id under wx_id has moved off its "0"
        // placeholder. Both mean the startup requests have been answered, so later asserts don't
        // race them.
        final MainActivity main = launch(MainActivity.class);
        waitFor(() -> CacheUtils.getObject(app(), "USER_DATA") != null
                && !CacheUtils.getString(app(), "wx_id").equals("0"));
        finishCalls(); // the home tab's answers too: a late one would show the group message over a later dialog
        return main;
    }

    private static <T extends Fragment> T tab(MainActivity main, View tab, Class<T> type) {
        // Clicks the tab, then looks up the fragment by its class name, which the shell uses as
        // the fragment tag. The result is null if that tab never added its fragment, because
        // Class.cast passes null through.
        click(tab);
        return type.cast(main.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    /** A camera app that answers ACTION_IMAGE_CAPTURE, as a phone has. */
    private static void installCamera() {
        // Registers a handler for ACTION_IMAGE_CAPTURE so that a screen resolving the capture
        // intent finds an app to start. The package and activity names are labels only; nothing
        // ever runs them.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "camera";
        info.activityInfo.name = "camera.Capture";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), info);
    }

    /** Answers the camera intent the screen started with a fresh picture. */
    private static void takePicture(Activity activity) {
        // Expects the next intent the screen started to be the capture request, so call it right
        // after choosing the camera. The 40 by 30 bitmap goes back under the "data" extra, which
        // is how a capture without an output URI returns its thumbnail.
        Intent capture = next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", picture));
    }

    private static void useMobileData() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected TYPE_MOBILE network with subtype 0 and available
        // set to true, so code that checks for mobile data treats playback as using data.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void tap(View child) {
        RecyclerView parent = (RecyclerView) child.getParent();
        // getX and getY are relative to the parent, so this is the child's centre in the
        // RecyclerView's own coordinates. For example, a child at x 0 with width 200 gives x 100.
        float x = child.getX() + child.getWidth() / 2f;
        float y = child.getY() + child.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // The DOWN and UP events, 50 ms apart, go through the RecyclerView's own touch dispatch
        // rather than a click on the child. Idling afterwards runs whatever the tap posted.
        parent.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    private static Intent waitStarted() throws Exception {
        // The one-slot array lets the lambda store the intent it found, since a lambda can't
        // assign a local. Each poll consumes an intent through next(), so the first non-null one
        // is kept and returned.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = next()) != null);
        return next[0];
    }

    private static void clickRow(ListView list, int position) {
        // Builds a fresh row view with getView(position, null, list) and passes the position as
        // the id too. A listener reading the view sees this new view, not the one on screen.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(getMainLooper()).idle();
    }

    private static void chooseItem(int which) {
        // Clicks list item `which` of the most recent AlertDialog. In the avatar chooser, item 0
        // leads to the camera permission request and item 1 to the ACTION_PICK gallery intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The order here must match the grant array passed with it. new int[3] is three zeros, which
     * is PERMISSION_GRANTED for each entry, while -1 is PERMISSION_DENIED.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static void tick(int seconds) {
        // Advances the main looper's clock and runs everything that falls due. This drives the
        // resend countdowns and timed dialog dismissals; for example, tick(61) outlasts a
        // 60-second countdown.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    // ---- one test a job ----

    /** The screen the launcher opens once the server has answered. */
    private static Intent fromSplash() throws Exception {
        // Splash navigates only after the server answers, so the next screen is waited for rather
        // than read at once.
        launch(SplashActivity.class);
        return waitStarted();
    }

    /** Lets the user's last login be yesterday, one day into a streak. */
    private void loggedInYesterday(String phone) throws Exception {
        synchronized (server) {
            // lastDay counts whole days since the epoch. For example, 1,700,000,000,000 ms divided
            // by 86,400,000 is 19675 after integer division, so lastDay becomes 19674. With streak
            // 1, the next login makes a two-day streak. The nested user() calls take the same
            // monitor again, which Java allows.
            user(phone).addProperty("lastDay", System.currentTimeMillis() / 86400000L - 1);
            user(phone).addProperty("streak", 1);
        }
    }

    @Test
    public void a1SplashRoutesFirstRunThenLoggedOutThenLoggedInThroughTheStartPage() throws Exception {
        // With no first-run flag, splash opens the guide. Once the flag is set and no token is
        // held, it opens login. After loginAs, it opens main with "from" and a loginCode of 0.
        assertEquals(GuideActivity.class.getName(), fromSplash().getComponent().getClassName());
        CacheUtils.putBoolean(app(), "IS_NOT_FIRST_RUN", true);
        assertEquals(LoginActivity.class.getName(), fromSplash().getComponent().getClassName());
        loginAs(XIAOMING);
        Intent main = fromSplash();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("SplashActivity", main.getStringExtra("from"));
        assertEquals(0, main.getIntExtra("loginCode", -1));

        // Once a start page is configured, splash opens the web screen with the page URL first.
        // Backing out of that screen goes on to main with the same extras plus the credits value.
        server.setStartPage(server.getBaseUrl() + "h5/start");
        Intent page = fromSplash();
        assertEquals(WebDisActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "h5/start", page.getStringExtra("jump_url"));
        launch(WebDisActivity.class, page).onBackPressed();
        main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("SplashActivity", main.getStringExtra("from"));
        assertEquals(25, main.getIntExtra("credits", 0));
        // With an empty token, the same back path leads to login instead of main.
        loginAs("");
        launch(WebDisActivity.class, fromSplash()).onBackPressed();
        assertEquals(LoginActivity.class.getName(), started());
    }

    @Test
    public void a2GuideHasThreePagesAndEveryExitLeadsToLogin() {
        GuideActivity guide = launch(GuideActivity.class);
        assertEquals(3, guide.viewPagerGuide.getAdapter().getCount());
        // The register link finishes the guide and records that the first run is over.
        click(guide.tvRegister);
        assertEquals(LoginActivity.class.getName(), started());
        assertTrue(guide.isFinishing());
        assertTrue(CacheUtils.getBoolean(app(), "IS_NOT_FIRST_RUN"));

        CacheUtils.putBoolean(app(), "IS_NOT_FIRST_RUN", false);
        guide = launch(GuideActivity.class);
        // Jumps to the last page without animation, then drags 40 px leftwards past it. Idling
        // lets the overscroll handling run, which also leads to login and sets the flag that was
        // reset just above.
        guide.viewPagerGuide.setCurrentItem(2, false);
        guide.viewPagerGuide.beginFakeDrag();
        guide.viewPagerGuide.fakeDragBy(-40);
        guide.viewPagerGuide.endFakeDrag();
        shadowOf(getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), started());
        assertTrue(CacheUtils.getBoolean(app(), "IS_NOT_FIRST_RUN"));
    }

    @Test
    public void a3MainShellSwitchesTabsCachesContactAndProfileAndExitsOnDoubleBack() throws Exception {
        loginAs(XIAOMING);
        MainActivity main = main();
        // main() has already waited for the cache, so the contact id and the nick can be read at
        // once.
        assertEquals("ssee_sprint_kf", CacheUtils.getString(app(), "wx_id"));
        assertEquals("小明", ((PersonalBean) CacheUtils.getObject(app(), "USER_DATA")).getNick());
        assertNotNull(tab(main, main.llMyCourse, MyCourseFragment.class));
        assertTrue(tab(main, main.llOrbit, OrbitFragment.class).isVisible());
        MineFragment mine = tab(main, main.llMine, MineFragment.class);
        assertTrue(mine.isVisible());
        assertEquals("小明", text(mine.tvUserNick));
        HostFragment host = tab(main, main.llHost, HostFragment.class);
        assertTrue(host.isVisible());
        assertTrue(mine.isHidden());

        // The first back press only shows the exit toast. The clock is not advanced between the
        // two presses, so the second one falls inside the exit window and finishes the screen.
        main.onBackPressed();
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void a4MainFromTheLauncherShowsTheStreakTipPhoneStateRequestAndUnreadDot() throws Exception {
        loginAs(XIAOMING);
        CacheUtils.putBoolean(app(), "IS_NOT_FIRST_RUN", true);
        loggedInYesterday("13800000001");
        MainActivity main = launch(MainActivity.class, fromSplash());
        // Launched from splash, main asks for phone state with request code 2. The SDK logs
        // nothing under its tag until that request is answered, and a denial still lets it start.
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestCode);
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").isEmpty());
        main.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(ShadowLog.getLogsForTag("UMConfigure").isEmpty());

        // The first dialog shown is the streak tip: two days from yesterday's streak of one, plus
        // the 25 credits the splash intent carried.
        Dialog tip = ShadowDialog.getShownDialogs().get(0);
        assertEquals("2", text(tip.findViewById(R.id.tv_days)));
        assertEquals("25", text(tip.findViewById(R.id.tv_cridits)));

        // xiaoming has an unread message: the dot shows; once it is read, the next profile hides it
        waitFor(() -> main.viewRead.getVisibility() == View.VISIBLE);
        // Setting status "1" marks the message read on the server. Logging out and back in then
        // makes the open main screen fetch the profile again and hide the dot.
        JsonObject message = user("13800000001").getAsJsonArray("messages").get(0).getAsJsonObject();
        synchronized (server) {
            message.addProperty("status", "1");
        }
        loginAs("");
        loginAs(XIAOMING);
        waitFor(() -> main.viewRead.getVisibility() == View.GONE);
    }

    @Test
    public void a5LoginAsksPhoneStateThenInitsSdkAndLeadsToRegisterAndPasswordRecovery() {
        LoginActivity login = launch(LoginActivity.class);
        // Login asks for phone state as soon as it opens; the answer here uses request code 1.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").isEmpty());
        login.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(ShadowLog.getLogsForTag("UMConfigure").isEmpty());

        // The register panel holds NoAccountBindFragment in fl_register. Back returns to the login
        // panel instead of finishing the screen.
        click(login.tvToRegister);
        assertEquals(View.VISIBLE, login.flRegister.getVisibility());
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.fl_register) instanceof NoAccountBindFragment);
        login.onBackPressed();
        assertEquals(View.VISIBLE, login.llLogin.getVisibility());

        // The typed account goes to the recovery screen as the "account" extra.
        type(login.etAccount, "13800000001");
        click(login.tvForgetPassword);
        Intent recover = next();
        assertEquals(GetPasswordBackActivity.class.getName(), recover.getComponent().getClassName());
        assertEquals("13800000001", recover.getStringExtra("account"));
    }

    @Test
    public void a6RegisterWithSmsCodeStoresTokenAndOpensMain() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        click(login.tvToRegister);
        NoAccountBindFragment bind = (NoAccountBindFragment) login.getSupportFragmentManager().findFragmentById(R.id.fl_register);
        click(bind.tvCjktagreement);
        Intent agreement = next();
        assertEquals(UseAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        launch(UseAgreementActivity.class, agreement);

        // A five-digit phone is refused on the device, before any request is sent.
        type(bind.etPhone, "12345");
        click(bind.tvSendCaptcha);
        assertEquals("请输入正确的手机号", lastToast());
        type(bind.etPhone, NEW_PHONE);
        // The send button is disabled as soon as it is clicked. After one second the label shows
        // the countdown starting at 60.
        click(bind.tvSendCaptcha);
        assertFalse(bind.tvSendCaptcha.isClickable());
        waitFor(() -> "发送成功".equals(lastToast()));
        tick(1);
        assertEquals("(60)秒后重发", text(bind.tvSendCaptcha));

        type(bind.etSetPassword, "abc123");
        // Picks whichever of 000000 and 111111 differs from the code the server sent, so the code
        // is sure to be wrong. The server's refusal then makes the register button clickable
        // again.
        type(bind.etCaptcha, "000000".equals(server.lastSmsCode(NEW_PHONE)) ? "111111" : "000000");
        click(bind.tvRegisterBind);
        waitFor(() -> "验证码错误".equals(lastToast()));
        assertTrue(bind.tvRegisterBind.isClickable());

        type(bind.etCaptcha, server.lastSmsCode(NEW_PHONE));
        click(bind.tvRegisterBind);
        // A successful registration starts main. Main shows a dialog whose enter button leads to
        // FreeCourseEnterActivity.
        MainActivity main = launch(MainActivity.class, waitStarted());
        click(dialogWith(R.id.iv_to_enter).findViewById(R.id.iv_to_enter));
        assertEquals(FreeCourseEnterActivity.class.getName(), started());
        assertEquals("账号：" + NEW_PHONE, text(tab(main, main.llMine, MineFragment.class).tvAccount));
        // The token is kept, USER_ID matches the uid the server assigned, and the server stored
        // the password as typed.
        assertFalse(TokenStore.getTokenStore().getToken().isEmpty());
        assertEquals(field(user(NEW_PHONE), "uid"), CacheUtils.getString(app(), "USER_ID"));
        assertEquals("abc123", field(user(NEW_PHONE), "password"));
        // The fragment keeps counting after main opens. After 61 seconds the countdown has ended,
        // the label is back to its send text and the button can be clicked again.
        tick(61);
        assertEquals("发送验证码", text(bind.tvSendCaptcha));
        assertTrue(bind.tvSendCaptcha.isClickable());
    }

    @Test
    public void a6LoginStateChangeReachesTheOpenMainScreensFragments() throws Exception {
        // Main is already open before the login. The login change must reach its fragments,
        // updating the nick and the unread dot without relaunching main, and the login screen
        // finishes itself.
        MainActivity main = launch(MainActivity.class);
        MineFragment mine = tab(main, main.llMine, MineFragment.class);
        LoginActivity login = launch(LoginActivity.class);
        type(login.etAccount, "13800000001");
        type(login.etPassword, "123456");
        click(login.tvLogin);
        waitFor(() -> "小明".equals(text(mine.tvUserNick)) && main.viewRead.getVisibility() == View.VISIBLE);
        waitFor(() -> login.isFinishing());
        assertEquals("账号：13800000001", text(mine.tvAccount));
    }

    @Test
    public void a7RecoverPasswordWithSmsCodeSetsTheNewOneOnTheServer() throws Exception {
        Intent intent = new Intent(app(), GetPasswordBackActivity.class).putExtra("account", "13800000001");
        GetPasswordBackActivity recover = launch(GetPasswordBackActivity.class, intent);
        assertEquals("13800000001", text(recover.tvPhoneNumber));
        // The recovery screen sends the SMS when it opens; no click is needed.
        waitFor(() -> "发送成功".equals(lastToast()));
        tick(1);
        assertEquals("60秒后重新获取", text(recover.btnSendsms));
        String code = server.lastSmsCode("13800000001");

        // Next step is enabled only while the entered code is as long as the sent one.
        // code.substring(1) is one digit short, for example five digits instead of six, so it
        // disables the button again.
        assertFalse(recover.tvNextStep.isEnabled());
        recover.vbVerification.getEditText().setText(code.equals("000000") ? "111111" : "000000");
        assertTrue(recover.tvNextStep.isEnabled());
        click(recover.tvNextStep);
        waitFor(() -> "验证码错误".equals(lastToast()));
        recover.vbVerification.getEditText().setText(code.substring(1));
        assertFalse(recover.tvNextStep.isEnabled());
        recover.vbVerification.getEditText().setText(code);
        click(recover.tvNextStep);
        Intent reset = waitStarted();
        assertEquals(RestPasswordActivity.class.getName(), reset.getComponent().getClassName());

        RestPasswordActivity rest = launch(RestPasswordActivity.class, reset);
        type(rest.editNewpassword, "newpass1");
        type(rest.editSurepassword, "newpass1");
        click(rest.btnSure);
        // A successful reset returns to login, and the server now holds the new password.
        assertEquals(LoginActivity.class.getName(), waitStarted().getComponent().getClassName());
        assertEquals("密码重置成功，请重新登录", lastToast());
        assertEquals("newpass1", field(user("13800000001"), "password"));
    }

    @Test
    public void a8ChangePasswordAndSetGradeThenClassFromUserSettings() throws Exception {
        loginAs(XIAOMING);
        UserSettingActivity settings = launch(UserSettingActivity.class);
        click(settings.rlPassword);
        PassWordSetting password = launch(PassWordSetting.class, next());
        type(password.editOldpassword, "123456");
        type(password.editNewpassword, "newpass1");
        // The mismatch between new and confirmed password is caught on the device; the server's
        // password is changed only by the second attempt.
        type(password.editSurepassword, "newpass2");
        click(password.btnSure);
        assertEquals("两次输入的密码不一致", lastToast());
        type(password.editSurepassword, "newpass1");
        click(password.btnSure);
        waitFor(() -> password.isFinishing());
        assertEquals("密码修改成功", lastToast());
        assertEquals("newpass1", field(user("13800000001"), "password"));

        click(settings.rlGrade);
        GradeSettingActivity grade = launch(GradeSettingActivity.class, next());
        // There are 13 grade rows, and row 7 is stored as grade "1008". The same list then shows
        // 30 class rows with a new title, and row 2 is stored as classes "3".
        assertEquals(13, grade.listview.getAdapter().getCount());
        clickRow(grade.listview, 7);
        waitFor(() -> "选择班级".equals(text(grade.topBar.getTv_title())));
        assertEquals("1008", field(user("13800000001"), "grade"));
        assertEquals(30, grade.listview.getAdapter().getCount());
        clickRow(grade.listview, 2);
        waitFor(() -> grade.isFinishing());
        assertEquals("修改成功", lastToast());
        assertEquals("3", field(user("13800000001"), "classes"));
    }

    @Test
    public void a9UserSettingsChangeAvatarByCameraAndNickAndMineShowsThem() throws Exception {
        loginAs(XIAOMING);
        MainActivity main = main();
        MineFragment mine = tab(main, main.llMine, MineFragment.class);
        // xiaoming has no avatar of his own: the default one shows
        waitFor(() -> mine.ivAvatar.getDrawable() != null);
        click(mine.ivAvatar);
        Intent open = next();
        UserSettingActivity settings = launch(UserSettingActivity.class, open);
        assertEquals("小明", text(settings.tvNick));

        installCamera();
        click(settings.rlAvatar);
        chooseItem(0);
        // Choosing the camera asks for the three permissions with request code 5. Granting them
        // and answering with three zeros lets the screen start the capture. The picture is then
        // uploaded and the server keeps a URL under its images path.
        assertEquals(5, shadowOf(settings).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        settings.onRequestPermissionsResult(5, CAMERA, new int[3]);
        takePicture(settings);
        waitFor(() -> "头像修改成功".equals(lastToast()));
        String avatar = field(user("13800000001"), "avatar");
        assertTrue(avatar.startsWith(server.getBaseUrl() + "images/"));

        click(settings.rlNick);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("小明同学");
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> "小明同学".equals(text(settings.tvNick)));
        assertEquals("小明同学", field(user("13800000001"), "nick"));

        // When both avatar and nick have changed, finishing returns result code 5025 with the
        // avatar URL. Passing that result back to main with the intent that opened settings makes
        // the Mine tab show the new nick.
        settings.finish();
        assertEquals(5025, shadowOf(settings).getResultCode());
        assertEquals(avatar, shadowOf(settings).getResultIntent().getStringExtra("avatar"));
        shadowOf(main).receiveResult(open, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertEquals("小明同学", text(mine.tvUserNick));
        assertEquals("小明同学", text(launch(UserSettingActivity.class).tvNick));
    }

    @Test
    public void a10MobileDataSwitchFromSettingsLetsHomeTasteCoursesPlay() throws Exception {
        loginAs(XIAOMING);
        useMobileData();
        MainActivity main = main();
        HostFragment host = (HostFragment) main.getSupportFragmentManager().findFragmentByTag(HostFragment.class.getName());
        // Taste courses arrive from the server, so the list is waited for. On mobile data with the
        // switch off, the first tap only asks for confirmation, and the positive button opens
        // settings.
        waitFor(() -> host.rvTasteCourse.getChildCount() > 0);
        tap(host.rvTasteCourse.getChildAt(0));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        SettingActivity setting = launch(SettingActivity.class, next());
        assertEquals("13800000001", text(setting.tvAccount));
        assertFalse(setting.switchCardNet.isChecked());
        // Turning the switch on stores CARD_NET_SWITCH. The second tap then starts full-screen
        // playback and shows the mobile-data toast.
        click(setting.switchCardNet);
        assertTrue(CacheUtils.getBoolean(app(), "CARD_NET_SWITCH"));

        click(main.llHost);
        tap(host.rvTasteCourse.getChildAt(0));
        assertEquals(VideoFullActivity.class.getName(), started());
        assertEquals("您正在使用流量观看", lastToast());
    }

    @Test
    public void a11FeedbackWithCounterPhotosAndQqReachesTheServer() throws Exception {
        loginAs(XIAOMING);
        MainActivity main = main();
        MineFragment mine = tab(main, main.llMine, MineFragment.class);
        click(mine.rlFeedback);
        SubmitFeedActivity feed = launch(SubmitFeedActivity.class, next());
        type(feed.editFeedback, "视频卡顿");
        // The counter is characters typed over 200; the four-character text gives "4/200".
        assertEquals("4/200", text(feed.tvLength));

        installCamera();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        // Two camera shots fill two of the four photo slots.
        for (int i = 0; i < 2; i++) {
            click(feed.ivAdd);
            chooseItem(0);
            takePicture(feed);
        }
        assertEquals("2/4", text(feed.tvPicNum));
        // Clicking the second thumbnail opens the viewer at index 1. Removing that photo drops the
        // count to 1/4.
        click(feed.llIvs.getChildAt(1));
        assertEquals(View.VISIBLE, feed.rlPhoto.getVisibility());
        assertEquals(1, feed.vpPhotos.getCurrentItem());
        click(feed.btnRemove);
        assertEquals("1/4", text(feed.tvPicNum));
        assertEquals(2, feed.llIvs.getChildCount());

        type(feed.etQq, "123456");
        click(feed.topbar.getTv_right());
        waitFor(() -> feed.isFinishing());
        assertEquals("提交成功，感谢您的反馈", lastToast());
        // Only one photo is left, so the server stores a single image URL with no comma-separated
        // list.
        JsonObject sent = feedback().get(feedback().size() - 1).getAsJsonObject();
        assertEquals("视频卡顿", field(sent, "content"));
        assertEquals("123456", field(sent, "qq"));
        assertTrue(field(sent, "images").startsWith(server.getBaseUrl() + "images/"));
        assertFalse(field(sent, "images").contains(","));
    }

    @Test
    public void i2TransparentServiceDialogCopiesTheWeChatIdAndNeedsWeChat() throws Exception {
        // With no profile cached, the service dialog shows a default id, and closing it finishes
        // the screen.
        TransparentActivity screen = launch(TransparentActivity.class);
        AlertDialog dialog = TransparentActivity.getDialog(screen);
        assertEquals("微信号 SERVICE-001 已复制", text(dialog.findViewById(R.id.tv_wechat)));
        click(dialog.findViewById(R.id.iv_close));
        assertTrue(screen.isFinishing());
        loginAs(XIAOMING);
        main();
        // After main() has cached the contact id, the dialog shows that id instead.
        screen = launch(TransparentActivity.class);
        dialog = TransparentActivity.getDialog(screen);
        assertEquals("微信号 ssee_sprint_kf 已复制", text(dialog.findViewById(R.id.tv_wechat)));
        // Tapping through copies the id to the clipboard. No app is installed to handle it, so the
        // screen shows a toast, dismisses the dialog and finishes.
        click(dialog.findViewById(R.id.tv_to_wechat));
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ssee_sprint_kf", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("未检测到微信，请先安装微信~", lastToast());
        assertFalse(dialog.isShowing());
        assertTrue(screen.isFinishing());
    }

    // ---- rules and error paths ----

    @Test
    public void loginAndRegisterCheckInputInOrderAndShowTheServersMessage() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        // The checks run in order: empty phone, then empty password, then the server's rejection.
        // After the server's message the login button can be clicked again.
        click(login.tvLogin);
        assertEquals("手机号不能为空", lastToast());
        type(login.etAccount, "13800000001");
        click(login.tvLogin);
        assertEquals("密码不能为空", lastToast());
        type(login.etPassword, "wrong1");
        click(login.tvLogin);
        waitFor(() -> "手机号或密码错误".equals(lastToast()));
        assertTrue(login.tvLogin.isClickable());

        click(login.tvToRegister);
        NoAccountBindFragment bind = (NoAccountBindFragment) login.getSupportFragmentManager().findFragmentById(R.id.fl_register);
        // The agreement starts ticked, so this click unticks it and register is refused. The
        // second click ticks it again.
        click(bind.iconCheck);
        click(bind.tvRegisterBind);
        assertEquals("请先同意《全科中考冲刺用户协议》", lastToast());
        click(bind.iconCheck);
        type(bind.etPhone, NEW_PHONE);
        // A three-character password fails the 6-to-16 length rule, and an empty code is refused
        // next. No account is created for NEW_PHONE.
        type(bind.etSetPassword, "abc");
        click(bind.tvRegisterBind);
        assertEquals("密码长度为6-16位", lastToast());
        type(bind.etSetPassword, "abc123");
        click(bind.tvRegisterBind);
        assertEquals("验证码不能为空", lastToast());
        assertNull(user(NEW_PHONE));
        // an account's phone can't be registered again
        type(bind.etPhone, "13800000001");
        click(bind.tvSendCaptcha);
        waitFor(() -> "发送成功".equals(lastToast()));
        type(bind.etCaptcha, server.lastSmsCode("13800000001"));
        click(bind.tvRegisterBind);
        waitFor(() -> "该手机号已注册，请直接登录".equals(lastToast()));
        assertTrue(TokenStore.getTokenStore().getToken().isEmpty());
        assertEquals("123456", field(user("13800000001"), "password"));
    }

    private static int tipsShown() {
        // Counts only dialogs that are showing and contain tv_days, which marks them as streak
        // tips. Tips that have been dismissed still appear in getShownDialogs but are not counted.
        int tips = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            tips += dialog.isShowing() && dialog.findViewById(R.id.tv_days) != null ? 1 : 0;
        }
        return tips;
    }

    @Test
    public void streakTipNeedsLoginCodeZeroMoreThanOneDayAndShowsOncePerDay() throws Exception {
        CacheUtils.putBoolean(app(), "IS_NOT_FIRST_RUN", true);
        // A stale token makes splash pass ApiServer.NOT_LOGGED_IN as loginCode, and main shows no
        // tip.
        loginAs("stale-token");
        Intent refused = fromSplash();
        assertEquals(ApiServer.NOT_LOGGED_IN, refused.getIntExtra("loginCode", -1));
        launch(MainActivity.class, refused);
        assertEquals(0, tipsShown());
        // A valid login on a first day gives no tip either; the tip needs loginCode 0 and more
        // than one day.
        loginAs(XIAOMING);
        launch(MainActivity.class, fromSplash());
        assertEquals(0, tipsShown());
        loggedInYesterday("13800000001");
        // With yesterday's login the splash intent carries days 2. The tip shows once and is gone
        // after 4 seconds. Launching main again with the same intent shows no second tip that day.
        Intent second = fromSplash();
        assertEquals(2, second.getIntExtra("days", 0));
        launch(MainActivity.class, second);
        assertEquals(1, tipsShown());
        tick(4);
        assertEquals(0, tipsShown());
        launch(MainActivity.class, second);
        assertEquals(0, tipsShown());
    }

    @Test
    public void passwordScreensCheckInputAndShowTheServersMessage() throws Exception {
        // For an unregistered phone the automatic send fails. The button switches to its retry
        // label and stays clickable.
        GetPasswordBackActivity recover = launch(GetPasswordBackActivity.class,
                new Intent(app(), GetPasswordBackActivity.class).putExtra("account", "13700000000"));
        waitFor(() -> "该手机号未注册".equals(lastToast()));
        assertEquals("重新获取", text(recover.btnSendsms));
        assertTrue(recover.btnSendsms.isClickable());

        RestPasswordActivity rest = launch(RestPasswordActivity.class);
        type(rest.editNewpassword, "newpass1");
        type(rest.editSurepassword, "newpass2");
        click(rest.btnSure);
        assertEquals("两次输入的密码不一致", lastToast());

        loginAs(XIAOMING);
        // A five-character new password is refused on the device. A wrong old password is refused
        // by the server, the button's label is restored, and the server's password stays
        // unchanged.
        PassWordSetting password = launch(PassWordSetting.class);
        type(password.editOldpassword, "123456");
        type(password.editNewpassword, "12345");
        type(password.editSurepassword, "12345");
        click(password.btnSure);
        assertEquals("密码长度为6-16位", lastToast());
        type(password.editOldpassword, "654321");
        type(password.editNewpassword, "newpass1");
        type(password.editSurepassword, "newpass1");
        click(password.btnSure);
        waitFor(() -> "原密码错误".equals(lastToast()));
        assertEquals(app().getString(R.string.sure_reset), password.btnSure.getText().toString());
        assertEquals("123456", field(user("13800000001"), "password"));
    }

    @Test
    public void userSettingsRefuseEmptyNickTakeAlbumPhotosAndReportOnlyWhatChanged() throws Exception {
        loginAs(XIAOMING);
        UserSettingActivity settings = launch(UserSettingActivity.class);
        click(settings.rlAvatar);
        chooseItem(0);
        // Denying all three permissions shows the settings hint instead of starting the camera.
        settings.onRequestPermissionsResult(5, CAMERA, new int[]{-1, -1, -1});
        assertEquals("请在系统设置中允许使用相机和存储", lastToast());

        click(settings.rlNick);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("  ");
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("昵称不能为空", lastToast());

        // Registers a handler for ACTION_PICK so the album choice can start its intent.
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(pick, gallery);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 3000 by 2000 PNG is served for the picked content URI. The supplier builds a new
        // stream on each call, so the image can be read more than once.
        Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(app().getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
        click(settings.rlAvatar);
        chooseItem(1);
        shadowOf(settings).receiveResult(next(), Activity.RESULT_OK, new Intent().setData(photo));
        waitFor(() -> "头像修改成功".equals(lastToast()));
        settings.finish();
        // Only the avatar changed, so the result code is 5023 and the server's nick is untouched.
        assertEquals(5023, shadowOf(settings).getResultCode());
        assertEquals("小明", field(user("13800000001"), "nick"));

        // A fresh screen changes only the nick, which gives result code 5024.
        settings = launch(UserSettingActivity.class);
        click(settings.rlNick);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("小明2");
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> "昵称修改成功".equals(lastToast()));
        settings.finish();
        assertEquals(5024, shadowOf(settings).getResultCode());
    }

    @Test
    public void feedbackNeedsTextAndShowsTheServersMessageForABadQq() throws Exception {
        loginAs(XIAOMING);
        SubmitFeedActivity feed = launch(SubmitFeedActivity.class);
        // Empty content is refused on the device. A two-digit QQ number is refused by the server,
        // submit becomes clickable again, and no feedback is stored.
        click(feed.topbar.getTv_right());
        assertEquals("请输入反馈内容", lastToast());
        type(feed.editFeedback, "建议");
        type(feed.etQq, "12");
        click(feed.topbar.getTv_right());
        waitFor(() -> "QQ号格式不正确".equals(lastToast()));
        assertTrue(feed.topbar.getTv_right().isClickable());
        assertEquals(0, feedback().size());
    }

    @Test
    public void leavingTheRegisterScreenStopsTheResendCountdown() throws Exception {
        // A controller is built by hand here, not through launch, so the test can pause, stop and
        // destroy the screen itself.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        click(screen.get().tvToRegister);
        NoAccountBindFragment bind = (NoAccountBindFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.fl_register);
        type(bind.etPhone, NEW_PHONE);
        click(bind.tvSendCaptcha);
        waitFor(() -> "发送成功".equals(lastToast()));
        tick(1);
        // After destroy, five more seconds pass and the label still reads the value shown after
        // one second. This shows the countdown stopped when the screen went away.
        screen.pause().stop().destroy();
        tick(5);
        assertEquals("(60)秒后重发", text(bind.tvSendCaptcha));
    }
}
