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
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import com.valrira.sseesprint.fragment.HostFragment;
import com.valrira.sseesprint.fragment.MineFragment;
import com.valrira.sseesprint.fragment.MyCourseFragment;
import com.valrira.sseesprint.fragment.NoAccountBindFragment;
import com.valrira.sseesprint.fragment.OrbitFragment;
import com.valrira.sseesprint.net.TokenStore;
import com.valrira.sseesprint.utils.cache.CacheUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import apiserver.ApiServer;

/** The start and account jobs (A1-A11, I2), each run from its first screen against the server. */
public class AccountJobsTest extends ServerTestBase {
    private static final String NEW_PHONE = "13900000009";

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The screen the app started last, passing over the system's permission requests. */
    private static Intent next() {
        Intent next = nextStarted();
        while (next != null && next.getComponent() == null && next.getAction() != null
                && next.getAction().endsWith("REQUEST_PERMISSIONS")) {
            next = nextStarted();
        }
        return next;
    }

    private static String started() {
        Intent next = next();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void type(View view, String text) {
        ((EditText) view).setText(text);
    }

    /** The server's record of a user (read in the server's own lock). */
    private JsonObject user(String phone) throws Exception {
        Method find = ApiServer.class.getDeclaredMethod("userByPhone", String.class);
        find.setAccessible(true);
        synchronized (server) {
            return (JsonObject) find.invoke(server, phone);
        }
    }

    private static String field(JsonObject object, String name) {
        return object.get(name).getAsString();
    }

    private static MainActivity main() throws Exception {
        final MainActivity main = launch(MainActivity.class);
        waitFor(() -> CacheUtils.getObject(app(), "USER_DATA") != null
                && !CacheUtils.getString(app(), "wx_id").equals("0"));
        return main;
    }

    private static <T extends Fragment> T tab(MainActivity main, View tab, Class<T> type) {
        click(tab);
        return type.cast(main.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    /** A camera app that answers ACTION_IMAGE_CAPTURE, as a phone has. */
    private static void installCamera() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "camera";
        info.activityInfo.name = "camera.Capture";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), info);
    }

    /** Answers the camera intent the screen started with a fresh picture. */
    private static void takePicture(Activity activity) {
        Intent capture = next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", picture));
    }

    private static void useMobileData() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void tap(View child) {
        RecyclerView parent = (RecyclerView) child.getParent();
        float x = child.getX() + child.getWidth() / 2f;
        float y = child.getY() + child.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    private static Intent waitStarted() throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = next()) != null);
        return next[0];
    }

    private static void tick(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    // ---- one test a job ----

    @Test
    public void a1SplashRoutesFirstRunThenLoggedOutThenLoggedIn() {
        launch(SplashActivity.class);
        assertEquals(GuideActivity.class.getName(), started());
        CacheUtils.putBoolean(app(), "IS_NOT_FIRST_RUN", true);
        launch(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), started());
        loginAs(XIAOMING);
        launch(SplashActivity.class);
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("SplashActivity", main.getStringExtra("from"));
    }

    @Test
    public void a2GuideHasThreePagesAndEveryExitLeadsToLogin() {
        GuideActivity guide = launch(GuideActivity.class);
        assertEquals(3, guide.viewPagerGuide.getAdapter().getCount());
        click(guide.tvRegister);
        assertEquals(LoginActivity.class.getName(), started());
        assertTrue(guide.isFinishing());
        assertTrue(CacheUtils.getBoolean(app(), "IS_NOT_FIRST_RUN"));

        CacheUtils.putBoolean(app(), "IS_NOT_FIRST_RUN", false);
        guide = launch(GuideActivity.class);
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
        assertEquals("ssee_sprint_kf", CacheUtils.getString(app(), "wx_id"));
        assertEquals("小明", ((com.valrira.sseesprint.bean.PersonalBean) CacheUtils.getObject(app(), "USER_DATA")).getNick());
        assertNotNull(tab(main, main.llMyCourse, MyCourseFragment.class));
        assertTrue(tab(main, main.llOrbit, OrbitFragment.class).isVisible());
        MineFragment mine = tab(main, main.llMine, MineFragment.class);
        assertTrue(mine.isVisible());
        assertEquals("小明", text(mine.tvUserNick));
        HostFragment host = tab(main, main.llHost, HostFragment.class);
        assertTrue(host.isVisible());
        assertTrue(mine.isHidden());

        main.onBackPressed();
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void a4MainShowsFreeCourseDialogStreakTipPhoneStateRequestAndUnreadDot() throws Exception {
        loginAs(XIAOMING);
        Intent intent = new Intent(app(), MainActivity.class).putExtra("newUser", true)
                .putExtra("from", "SplashActivity").putExtra("loginCode", 0).putExtra("days", 3).putExtra("credits", 25);
        MainActivity main = launch(MainActivity.class, intent);
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestCode);
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").isEmpty());
        main.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(ShadowLog.getLogsForTag("UMConfigure").isEmpty());

        Dialog tip = ShadowDialog.getShownDialogs().get(1);
        assertEquals("3", text(tip.findViewById(R.id.tv_days)));
        assertEquals("25", text(tip.findViewById(R.id.tv_cridits)));
        Dialog freeCourse = ShadowDialog.getShownDialogs().get(0);
        click(freeCourse.findViewById(R.id.iv_to_enter));
        assertEquals(FreeCourseEnterActivity.class.getName(), started());

        // xiaoming has an unread message: the dot shows; once it is read, the next profile hides it
        waitFor(() -> main.viewRead.getVisibility() == View.VISIBLE);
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
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").isEmpty());
        login.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(ShadowLog.getLogsForTag("UMConfigure").isEmpty());

        click(login.tvToRegister);
        assertEquals(View.VISIBLE, login.flRegister.getVisibility());
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.fl_register) instanceof NoAccountBindFragment);
        login.onBackPressed();
        assertEquals(View.VISIBLE, login.llLogin.getVisibility());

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

        type(bind.etPhone, "12345");
        click(bind.tvSendCaptcha);
        assertEquals("请输入正确的手机号", lastToast());
        type(bind.etPhone, NEW_PHONE);
        click(bind.tvSendCaptcha);
        assertFalse(bind.tvSendCaptcha.isClickable());
        waitFor(() -> "发送成功".equals(lastToast()));
        tick(1);
        assertEquals("(60)秒后重发", text(bind.tvSendCaptcha));

        type(bind.etSetPassword, "abc123");
        type(bind.etCaptcha, "000000".equals(server.lastSmsCode(NEW_PHONE)) ? "111111" : "000000");
        click(bind.tvRegisterBind);
        waitFor(() -> "验证码错误".equals(lastToast()));
        assertTrue(bind.tvRegisterBind.isClickable());

        type(bind.etCaptcha, server.lastSmsCode(NEW_PHONE));
        click(bind.tvRegisterBind);
        assertEquals(MainActivity.class.getName(), waitStarted().getComponent().getClassName());
        assertFalse(TokenStore.getTokenStore().getToken().isEmpty());
        assertEquals(field(user(NEW_PHONE), "uid"), CacheUtils.getString(app(), "USER_ID"));
        assertEquals("abc123", field(user(NEW_PHONE), "password"));
        tick(61);
        assertEquals("发送验证码", text(bind.tvSendCaptcha));
        assertTrue(bind.tvSendCaptcha.isClickable());
    }

    @Test
    public void a6LoginStateChangeReachesTheOpenMainScreensFragments() throws Exception {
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
        waitFor(() -> "发送成功".equals(lastToast()));
        tick(1);
        assertEquals("60秒后重新获取", text(recover.btnSendsms));
        String code = server.lastSmsCode("13800000001");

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
        assertEquals(LoginActivity.class.getName(), waitStarted().getComponent().getClassName());
        assertEquals("密码重置成功，请重新登录", lastToast());
        assertEquals("newpass1", field(user("13800000001"), "password"));
    }
}
