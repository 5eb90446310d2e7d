package com.easefun.polyvsdk;

/**
 * Stand-in for the Polyv video SDK's bitrate names (no registry serves the SDK). Bitrate n
 * (1-based) is named NAMES[n - 1]; a video with dfNum rates offers the first dfNum names.
 */
public final class BitRateEnum {

    private static final String[] NAMES = {"流畅", "高清", "超清"};

    private BitRateEnum() {
    }

    public static String[] getBitRateNameArray(int dfNum) {
        int count = Math.max(0, Math.min(dfNum, NAMES.length));
        String[] names = new String[count];
        System.arraycopy(NAMES, 0, names, 0, count);
        return names;
    }
}
