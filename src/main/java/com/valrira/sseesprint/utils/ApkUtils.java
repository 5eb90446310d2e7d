/*
 * Asks the PackageManager for the info of one fixed package name. Success means the package is
 * installed, and NameNotFoundException means it is not.
 */
package com.valrira.sseesprint.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 已安装应用的检查
 */
public class ApkUtils {

    /**
     * 是否安装了微信
     */
    public static boolean isWeixinAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
