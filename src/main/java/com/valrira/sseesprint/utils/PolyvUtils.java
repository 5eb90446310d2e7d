/*
 * Static helpers for the soft keyboard: one hides it for an EditText's window, the other decides
 * whether a touch fell outside a given view.
 */
package com.valrira.sseesprint.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘
 */
public class PolyvUtils {

    public static void closeKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 点击位置在 view 以外时返回 true（应收起键盘）
     */
    public static boolean isShouldHideKeyboard(View view, MotionEvent event) {
        if (view == null) {
            return false;
        }
        int[] location = {0, 0};
        // The view's bounds come out in window coordinates and are compared with the event's getX
        // and getY as given.
        view.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();
        // The comparisons are strict, so a touch exactly on an edge counts as outside. A null view
        // returns false, so the keyboard is kept.
        return !(event.getX() > left && event.getX() < right
                && event.getY() > top && event.getY() < bottom);
    }
}
