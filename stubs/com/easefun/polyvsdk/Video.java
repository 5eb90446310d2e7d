package com.easefun.polyvsdk;

import java.util.Locale;

/**
 * Stand-in for the Polyv video SDK's video description (no registry serves the SDK, and the
 * videos live on Polyv's cloud, which can't be had here). Every vid describes the same stand-in
 * video: STAND_IN_DURATION_MS long, in the three bitrates that BitRateEnum names, with a small
 * file per bitrate that PolyvDownloader really writes.
 */
public class Video {

    public static final int STAND_IN_DURATION_MS = 5 * 60 * 1000;
    private static final int BITRATE_COUNT = 3;
    private static final long BYTES_PER_BITRATE = 64 * 1024;

    public interface OnVideoLoaded {
        void onloaded(Video video);
    }

    private final String vid;

    public Video(String vid) {
        this.vid = vid;
    }

    public String getVid() {
        return vid;
    }

    /**
     * Number of bitrates the video is offered in.
     */
    public int getDfNum() {
        return BITRATE_COUNT;
    }

    /**
     * The length as "HH:mm:ss".
     */
    public String getDuration() {
        int seconds = STAND_IN_DURATION_MS / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Size in bytes of the file for a bitrate (1-based); 0 for a bitrate the video lacks.
     */
    public long getFileSize(int bitrate) {
        return fileSize(bitrate);
    }

    static long fileSize(int bitrate) {
        return bitrate >= 1 && bitrate <= BITRATE_COUNT ? bitrate * BYTES_PER_BITRATE : 0;
    }
}
