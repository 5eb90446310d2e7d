package com.easefun.polyvsdk;

/**
 * Stand-in for the Polyv video SDK's bitrate choice (no registry serves the SDK). ziDong lets the
 * player choose; liuChang is the lowest (smooth) rate, number 1 as in the download dialog.
 */
public enum PolyvBitRate {
    ziDong(0),
    liuChang(1);

    private final int num;

    PolyvBitRate(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
