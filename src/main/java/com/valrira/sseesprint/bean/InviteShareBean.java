/*
 * Read-only carrier for the share values; with no setters its fields keep what it was built with,
 * and nothing in the class checks that qrcode matches url.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;

/**
 * The user's invite share: title and description of the shared page, its link (carrying the
 * user's invite) and the QR code image of that link.
 */
public class InviteShareBean implements Serializable {
    private String title;
    private String description;
    private String qrcode;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getUrl() {
        return url;
    }
}
