/*
 * Carries one package that a coupon applies to, read from the list that getUseCouponPackage
 * returns; Gson sets the private fields by their exact names, and nothing sets them afterwards.
 * course_num, video_num and question_num are text, and expiry_date is kept unparsed, so any
 * parsing, and any failure of it, belongs to the caller.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;

/**
 * A package that a coupon applies to.
 */
public class UseCouponPackageBean implements Serializable {
    private String id;
    private String title;
    private String img;
    private String course_num;
    private String video_num;
    private String question_num;
    private String expiry_date;
    private String price;
    private String yprice;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getCourse_num() {
        return course_num;
    }

    public String getVideo_num() {
        return video_num;
    }

    public String getQuestion_num() {
        return question_num;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public String getPrice() {
        return price;
    }

    public String getYprice() {
        return yprice;
    }
}
