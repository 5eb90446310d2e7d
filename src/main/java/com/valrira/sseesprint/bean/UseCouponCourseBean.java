/*
 * Holds one course that a convert coupon can be exchanged for, as Gson fills it from the list that
 * getUseCouponCouese returns. There are no setters, so every value comes straight from the JSON
 * key with the field's exact name. Counts and prices stay text, so a caller that does arithmetic
 * must parse them and handle null or empty text, which Integer.parseInt rejects.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;

/**
 * A course that a convert coupon can be exchanged for.
 */
public class UseCouponCourseBean implements Serializable {
    private String id;
    private String sid;
    private String pic_url;
    private String title;
    private String total_videos;
    private String q_num;
    private String buyers;
    private String price;
    private String yprice;

    public String getId() {
        return id;
    }

    public String getSid() {
        return sid;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal_videos() {
        return total_videos;
    }

    public String getQ_num() {
        return q_num;
    }

    public String getBuyers() {
        return buyers;
    }

    public String getPrice() {
        return price;
    }

    public String getYprice() {
        return yprice;
    }
}
