/*
 * Treats the device as a tablet when the size bits of the current configuration's screenLayout are
 * large or xlarge. Small and normal do not count.
 */
package com.valrira.sseesprint.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 设备信息
 */
public class PhoneInfoUtils {

    /**
     * 屏幕尺寸为 large 及以上视为平板
     */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
