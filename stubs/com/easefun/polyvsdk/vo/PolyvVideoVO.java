package com.easefun.polyvsdk.vo;

import android.os.Handler;
import android.os.Looper;

import com.easefun.polyvsdk.Video;

/**
 * Stand-in for the Polyv video SDK's video loader (no registry serves the SDK, and the video
 * descriptions live on Polyv's cloud). It answers on the main looper, as the SDK's callers
 * expect: the stand-in Video for a vid, or null for no vid.
 */
public class PolyvVideoVO {

    private PolyvVideoVO() {
    }

    public static void loadVideo(final String vid, final Video.OnVideoLoaded listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onloaded(vid == null || vid.length() == 0 ? null : new Video(vid));
            }
        });
    }
}
