/*
 * Holds one token string, and the class gives no way to change it.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;

/**
 * Answer to registering.
 */
public class RegisterBean implements Serializable {
    private String token;

    public String getToken() {
        return token;
    }
}
