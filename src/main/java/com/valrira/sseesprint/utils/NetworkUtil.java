/*
 * Returns the active network's ConnectivityManager type, or -1 when there is none. A network that
 * exists but is not connected also counts as none.
 */
package com.valrira.sseesprint.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络类型
 */
public class NetworkUtil {

    /**
     * @return -1 无网络，否则为 ConnectivityManager 的网络类型（TYPE_WIFI = 1，TYPE_MOBILE = 0 ...）
     */
    public static int GetNetype(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }
}
