/*
 * Writes and removes int values in the private "value_store" preferences file. apply() updates
 * memory at once and saves to disk in the background, so callers never wait.
 */
package com.valrira.sseesprint.utils;

import android.content.Context;

/**
 * 存放页面间共享的小数值（SharedPreferences "value_store"）
 */
public class ValueStore {

    private static final String NAME = "value_store";

    public static void put(Context context, String key, int value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static void remove(Context context, String key) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
