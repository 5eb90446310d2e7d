/*
 * Mutable holder for a login token and its CSRF token. TokenStore builds one from
 * SharedPreferences and writes one back. Either field may be null when nothing was saved, since
 * the constructor and setters store their arguments unchecked.
 */
package com.valrira.sseesprint.net;

import java.io.Serializable;

/**
 * The login token and the CSRF token that go with the user's requests.
 */
public class RefreshTokenData implements Serializable {

    private String token;
    private String csrfToken;

    public RefreshTokenData(String token, String csrfToken) {
        this.token = token;
        this.csrfToken = csrfToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCsrfToken() {
        return csrfToken;
    }

    public void setCsrfToken(String csrfToken) {
        this.csrfToken = csrfToken;
    }
}
