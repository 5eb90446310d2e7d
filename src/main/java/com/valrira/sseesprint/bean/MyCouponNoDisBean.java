/*
 * Flattens the fields of MyCouponBean's convert and reduction coupons into one mutable row. Every
 * field has a setter and there is only the default constructor, so rows are filled field by field.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;

/**
 * One coupon row of MyCouponNoDisActivity, convert or reduction.
 */
public class MyCouponNoDisBean implements Serializable {
    private String id;
    private String name;
    private String type;
    private String type_name;
    private String expire_time;
    /**
     * value is text, so sums need parsing, and it stays null unless setValue is called.
     */
    private String value;
    private int usable;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setUsable(int usable) {
        this.usable = usable;
    }
}
