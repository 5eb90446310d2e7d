/*
 * Lazily created singleton holding form input checks. Each check returns false on the first rule
 * that fails and shows a short Toast naming that rule. Because of this, callers can chain checks
 * with && so that only the first problem is reported.
 */
package com.valrira.sseesprint.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 输入校验，不通过时弹出提示并返回 false
 */
public class CheckInputUtils {

    private static CheckInputUtils instance;

    private CheckInputUtils() {
    }

    public static synchronized CheckInputUtils getInstance() {
        if (instance == null) {
            instance = new CheckInputUtils();
        }
        return instance;
    }

    /**
     * 非空校验
     */
    public boolean judgeInput(Context context, String value, String emptyMessage) {
        // TextUtils.isEmpty covers null and "", and the trim check also rejects input made only of
        // spaces.
        if (TextUtils.isEmpty(value) || value.trim().length() == 0) {
            showTip(context, emptyMessage);
            return false;
        }
        return true;
    }

    /**
     * 手机号：1 开头的 11 位数字
     */
    public boolean judgephonenum(String phone, Context context) {
        if (TextUtils.isEmpty(phone)) {
            showTip(context, "手机号不能为空");
            return false;
        }
        // Requires 1, then a digit from 3 to 9, then nine more digits, eleven in all. A number
        // starting with 12 fails on the second digit, and a ten-digit number fails on length.
        if (!phone.matches("^1[3-9]\\d{9}$")) {
            showTip(context, "请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * 密码：6-16 位字母或数字
     */
    public boolean newJudgepasw(String password, Context context) {
        if (TextUtils.isEmpty(password)) {
            showTip(context, "密码不能为空");
            return false;
        }
        // The length check runs before the character check, so a short password containing symbols
        // gets the length message.
        if (password.length() < 6 || password.length() > 16) {
            showTip(context, "密码长度为6-16位");
            return false;
        }
        // Only ASCII letters and digits pass; a space, an underscore or a Chinese character fails.
        if (!password.matches("^[A-Za-z0-9]+$")) {
            showTip(context, "密码只能由字母和数字组成");
            return false;
        }
        return true;
    }

    /**
     * 两次输入的密码一致
     */
    public boolean judgeequalpasw(String password, String confirmPassword, Context context) {
        // A null first password always fails; a null confirmation fails through equals.
        if (password == null || !password.equals(confirmPassword)) {
            showTip(context, "两次输入的密码不一致");
            return false;
        }
        return true;
    }

    /**
     * 验证码非空
     */
    public boolean judgecode(String code, Context context) {
        if (TextUtils.isEmpty(code) || code.trim().length() == 0) {
            showTip(context, "验证码不能为空");
            return false;
        }
        return true;
    }

    private void showTip(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
