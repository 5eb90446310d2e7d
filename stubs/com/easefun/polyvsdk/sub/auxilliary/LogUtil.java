package com.easefun.polyvsdk.sub.auxilliary;

import android.util.Log;

/**
 * Stand-in for the Polyv video SDK's log helper (no registry serves the SDK): writes to logcat.
 */
public class LogUtil {

    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
