/*
 * Singleton that keeps the two tokens in a private preferences file and reads them fresh on every
 * getter call, with no caching. Writes go through setRefreshTokenData, which then announces a
 * login-state change. getToken and getCsrfToken turn a missing value into "".
 */
package com.valrira.sseesprint.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrira.sseesprint.application.MyApplication;

/**
 * Keeps the login token and the CSRF token in the application's SharedPreferences.
 */
public class TokenStore {

    private static final String PREFS = "token_store";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_CSRF = "csrf_token";

    private static final TokenStore INSTANCE = new TokenStore();

    private TokenStore() {
    }

    public static TokenStore getTokenStore() {
        return INSTANCE;
    }

    /**
     * The application instance is looked up on each use, so it must already exist before any
     * method here runs.
     */
    private SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored tokens; never null, so callers may change one and store it back. */
    public RefreshTokenData getRefreshTokenData() {
        SharedPreferences sp = prefs();
        return new RefreshTokenData(sp.getString(KEY_TOKEN, null), sp.getString(KEY_CSRF, null));
    }

    public void setRefreshTokenData(RefreshTokenData data) {
        prefs().edit()
                .putString(KEY_TOKEN, data.getToken())
                .putString(KEY_CSRF, data.getCsrfToken())
                .apply();
        // This runs after apply(), which updates the in-memory preferences at once even though the
        // disk write is asynchronous. Observers that read the token therefore see the new value.
        MyApplication.notifyLoginStateChanged();
    }

    /** The login token, or "" when nobody is logged in. */
    public String getToken() {
        String token = getRefreshTokenData().getToken();
        return token == null ? "" : token;
    }

    /** The CSRF token, or "" when none was saved. */
    public String getCsrfToken() {
        String csrf = getRefreshTokenData().getCsrfToken();
        return csrf == null ? "" : csrf;
    }
}
