/*
 * Shows a message as a toast; duration goes straight to Toast.makeText, e.g. Toast.LENGTH_SHORT.
 */
package com.valrira.sseesprint.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示
 */
public class ToastUtils {

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
