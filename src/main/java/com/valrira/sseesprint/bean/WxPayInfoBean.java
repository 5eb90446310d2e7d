/*
 * Carries what getVipWxPayInfo returns for starting a WeChat payment, one string per JSON key of
 * the same name. The values must reach the payment request unchanged, because sign was computed
 * over them and any edit would stop it from matching.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;

/**
 * WeChat pay request parameters, signed by the server.
 */
public class WxPayInfoBean implements Serializable {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String packagevalue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackagevalue() {
        return packagevalue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
