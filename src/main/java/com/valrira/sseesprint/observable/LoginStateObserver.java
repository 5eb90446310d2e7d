/*
 * Single-method callback whose boolean argument carries the login state after the change.
 */
package com.valrira.sseesprint.observable;

/**
 * Told when the user logs in or out. BaseFragment registers every fragment that implements it
 * (MyApplication.registerLoginStateObserver), and MyApplication.notifyLoginStateChanged() calls
 * it after the stored login token changes.
 */
public interface LoginStateObserver {

    void onLoginStateChanged(boolean isLogin);
}
