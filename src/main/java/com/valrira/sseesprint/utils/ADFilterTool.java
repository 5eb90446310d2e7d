/*
 * Two independent static helpers: a random alphanumeric string generator, and a check of a URL
 * against a fixed list of host fragments.
 */
package com.valrira.sseesprint.utils;

import android.content.Context;

import java.util.Random;

/**
 * 网页广告请求过滤
 */
public class ADFilterTool {

    /**
     * 常见广告服务的地址片段
     */
    private static final String[] AD_HOSTS = {
            "doubleclick.net", "googlesyndication.com", "googleadservices.com", "adservice.google",
            "pos.baidu.com", "cpro.baidu.com", "cbjs.baidu.com", "hm.baidu.com",
            "tanx.com", "mmstat.com", "union.sogou.com", "adsame.com"
    };
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public static String getRandomString(int length) {
        Random random = new Random();
        // A negative length makes the StringBuilder constructor throw; a length of 0 yields "".
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 62 in CHARS.
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static boolean hasAd(Context context, String url) {
        if (url == null) {
            return false;
        }
        for (String host : AD_HOSTS) {
            // This is a plain substring match anywhere in the URL, so a listed fragment that
            // appears only in the path or query also counts.
            if (url.contains(host)) {
                return true;
            }
        }
        return false;
    }
}
