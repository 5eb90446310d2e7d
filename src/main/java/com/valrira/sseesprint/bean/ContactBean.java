/*
 * Holds one read-only contact value, wx, returned exactly as given.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;

/**
 * Customer service contact.
 */
public class ContactBean implements Serializable {
    private String wx;

    public String getWx() {
        return wx;
    }
}
