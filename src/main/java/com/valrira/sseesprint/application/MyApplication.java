/*
 * Holds app-wide state: a singleton reference set in onCreate, the live activities tracked by
 * lifecycle callbacks, and a static list of login observers. Being logged in means a non-empty
 * stored token. notifyLoginStateChanged compares that with the last state it reported and calls
 * the observers only when the state differs.
 */
package com.valrira.sseesprint.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;
import com.valrira.sseesprint.BuildConfig;
import com.valrira.sseesprint.net.TokenStore;
import com.valrira.sseesprint.observable.LoginStateObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the open activities (for exit()), sets up the SDKs and tells the
 * LoginStateObservers when the user logs in or out.
 */
public class MyApplication extends Application {

    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";

    private static MyApplication instance;

    private static final List<LoginStateObserver> loginStateObservers = new ArrayList<>();
    /**
     * The login state last passed to the observers. It is seeded in onCreate from the stored
     * token, so the first notify fires only on a real change.
     */
    private static boolean notifiedLoginState;

    /**
     * Activities from creation to destruction, in creation order; exit() finishes them all.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The observers and the state they last heard belong to this application instance.
        loginStateObservers.clear();
        notifiedLoginState = isLogin();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Added at creation and removed at destruction, so the list also covers stopped
                // and paused activities.
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    /**
     * Starts the analytics SDK; it reads the device state, so callers run it once the phone-state
     * permission has been answered.
     */
    public void initSDK() {
        UMConfigure.init(this, UMENG_APP_KEY, BuildConfig.FLAVOR, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    /**
     * Closes every open activity, which ends the app.
     */
    public void exit() {
        // Iterates a copy so the list may change while the loop runs, for example when the destroy
        // callback removes an activity.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /**
     * Logged in means a login token is stored.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(TokenStore.getTokenStore().getToken());
    }

    public static void registerLoginStateObserver(LoginStateObserver observer) {
        // Registering the same observer twice is ignored, so each observer hears a change only
        // once.
        if (!loginStateObservers.contains(observer)) {
            loginStateObservers.add(observer);
        }
    }

    public static void unregisterLoginStateObserver(LoginStateObserver observer) {
        loginStateObservers.remove(observer);
    }

    /**
     * Called after the stored login token is set or cleared. The observers hear only of a real
     * change: a token replaced by another while logged in tells them nothing.
     */
    public static void notifyLoginStateChanged() {
        boolean login = isLogin();
        // Example: the stored state is false and a token has just been saved. login is true and
        // differs, so the state becomes true and every observer is called with true. A second call
        // right after that returns here.
        if (login == notifiedLoginState) {
            return;
        }
        notifiedLoginState = login;
        // A copy is iterated so an observer may unregister itself, or others, during the callback.
        for (LoginStateObserver observer : new ArrayList<>(loginStateObservers)) {
            observer.onLoginStateChanged(login);
        }
    }
}
