/*
 * Gives every test a fresh API server in the same JVM, plus the helpers that drive the app's
 * screens under Robolectric. startServer points the app at the server through a system property.
 * stopServer undoes this, but only after finishCalls has let outstanding requests end, so nothing
 * from one test runs into the next. The app's answers are posted to the paused main looper.
 * waitFor, click, tap and finishCalls run that looper so the answers take effect. nextStarted,
 * started and hasStarted take the activities the app asked to start, in order.
 */
package com.valrira.sseesprint;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valrira.sseesprint.net.RefreshTokenData;
import com.valrira.sseesprint.net.RetrofitClient;
import com.valrira.sseesprint.net.TokenStore;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Runs each test against a fresh API server stand-in in this JVM, with the app pointed at it the
 * way a run points it: through its base-URL setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    /** A seeded user with a course, a cart item, history and messages. */
    protected static final String XIAOMING = "seed-token-xiaoming";

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // The base URL is read back from the server rather than built from a fixed port.
        server = ApiServer.start(0);
        // Set before any screen is launched, so the app's requests in this test go to this server.
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, server.getBaseUrl());
    }

    @After
    public void stopServer() throws Exception {
        // Runs before the server stops, while the server can still answer the pending calls.
        finishCalls();
        server.stop();
        // Cleared so the property does not keep naming a stopped server.
        System.clearProperty(RetrofitClient.BASE_URL_PROPERTY);
    }

    /** The server's data; read or change it in the server's own lock. */
    protected JsonObject serverData() throws Exception {
        // Reads the private db field by reflection. The object returned is the server's own, not a
        // copy, so changes made through it change the server's data.
        Field db = ApiServer.class.getDeclaredField("db");
        db.setAccessible(true);
        return (JsonObject) db.get(server);
    }

    /**
     * Lets the app's calls still on their way end, and their answers run on the main looper: in a
     * test, where an answer leaves nothing new to wait for; after it, while this test's server and
     * screens are still there, else they would fail inside the next test.
     */
    protected static void finishCalls() throws Exception {
        Field service = RetrofitClient.class.getDeclaredField("apiService");
        service.setAccessible(true);
        // Null until the app first builds its service, and then no call can be outstanding.
        Object api = service.get(null);
        if (api == null) {
            return;
        }
        // Retrofit services are dynamic proxies. The handler's enclosing-instance field, this$0,
        // holds the Retrofit that created it.
        Object handler = Proxy.getInvocationHandler(api);
        Field retrofit = handler.getClass().getDeclaredField("this$0");
        retrofit.setAccessible(true);
        // OkHttp's dispatcher counts queued and running asynchronous calls as well as synchronous
        // calls in progress.
        Dispatcher calls = ((OkHttpClient) ((Retrofit) retrofit.get(handler)).callFactory()).dispatcher();
        // a call posts its answer before it leaves the dispatcher, and an answer's calls join it at once
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0
                && shadowOf(getMainLooper()).isIdle());
    }

    /** Stores a login token, as the app does after a login. */
    protected static void loginAs(String token) {
        TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData(token, "csrf"));
    }

    /** Runs the main looper, where the app's server answers arrive, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is ten seconds of wall-clock time, since the paused looper's clock only
        // moves when a test moves it.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before checking, so answers already posted run first. The condition is always
            // checked at least once, even past the deadline.
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + condition);
            }
            // Sleeps so the network threads can finish and post their answers.
            Thread.sleep(10);
        }
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The next activity the app started, or null; permission requests are passed over. */
    protected static Intent nextStarted() {
        // Consumes the intent, so a second call returns the one after it.
        return hasStarted() ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() : null;
    }

    /** Whether the app has started an activity that the test has not taken yet. */
    protected static boolean hasStarted() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Drops only permission requests at the head of the queue. A request queued behind another
        // intent waits until that intent is taken.
        while (app.peekNextStartedActivity() != null
                && "android.content.pm.action.REQUEST_PERMISSIONS".equals(app.peekNextStartedActivity().getAction())) {
            app.getNextStartedActivity();
        }
        return app.peekNextStartedActivity() != null;
    }

    /** The started activity, checked to be of the type, and its intent. */
    protected static Intent started(Class<?> type) {
        Intent intent = nextStarted();
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        // Compares the class name of the intent's component, so the started intent must be
        // explicit.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The list's row at the position, laid out as the screen shows it. */
    protected static View row(RecyclerView list, int position) {
        // Lays the list out 1080 px wide and at most 1920 px tall, so rows can be found even if
        // nothing laid the list out yet. A row past that height is not laid out and gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A finger's tap on a list row, as the lists' item-touch listeners read it. */
    protected static void tap(RecyclerView list, int position) {
        shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS); // not a double tap
        View row = row(list, position);
        // Row edges are relative to the list, which is the coordinate space its touch events use.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up share one down time and spot, 10 ms apart, so they read as a short tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the touch listener posted, such as starting a screen.
        shadowOf(getMainLooper()).idle();
    }

    /** Lets QQ be found, so that a share hands its text to it. */
    protected static void installQQ() {
        // Registers a resolver for a plain-text ACTION_SEND aimed at that package, so queries for
        // it find an activity.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.tencent.mobileqq";
        info.activityInfo.name = "com.tencent.mobileqq.ShareActivity";
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.tencent.mobileqq");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, info);
    }

    /** A showing dialog that holds a view of that id, or null. */
    protected static Dialog dialogWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Counts only dialogs still showing, and the first match in shown order wins.
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    protected static void click(View view) {
        view.performClick();
        // Runs the main looper so work the click posted is done before the test reads the screen.
        shadowOf(getMainLooper()).idle();
    }

    protected static String text(View view) {
        // The view must be a TextView; any other view throws ClassCastException.
        return ((TextView) view).getText().toString();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
