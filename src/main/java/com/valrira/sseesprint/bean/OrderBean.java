/*
 * Holds one order row read-only, with price and dateline as text and only status as an int.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;

/**
 * An order of the order list.
 */
public class OrderBean implements Serializable {
    private String id;
    private String title;
    private String img;
    private String price;
    private String dateline;
    /**
     * The only int field, so order states are compared by number.
     */
    private int status;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }

    public String getDateline() {
        return dateline;
    }

    public int getStatus() {
        return status;
    }
}
