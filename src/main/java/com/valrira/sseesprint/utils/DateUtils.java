/*
 * Two time helpers: a day counter on local time, and a clock-style formatter for durations in
 * seconds.
 */
package com.valrira.sseesprint.utils;

import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期与时长
 */
public class DateUtils {

    /**
     * 本地时区下从 1970-01-01 起的天数，同一天内不变
     */
    public static int getCurrentDays() {
        long now = System.currentTimeMillis();
        // Adding the zone offset shifts UTC milliseconds to local wall time before dividing by a
        // day, so the count changes at local midnight. At UTC+8, for example, it changes at 16:00
        // UTC.
        return (int) ((now + TimeZone.getDefault().getOffset(now)) / (24L * 60 * 60 * 1000));
    }

    /**
     * 秒数转成 "mm:ss"，满一小时为 "h:mm:ss"
     */
    public static String generateTime(int totalSeconds) {
        if (totalSeconds < 0) {
            totalSeconds = 0;
        }
        // For example, 3725 s gives 1 h, 2 min and 5 s, shown as "1:02:05", while 125 s gives
        // "02:05". Negative input is clamped above to "00:00".
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
