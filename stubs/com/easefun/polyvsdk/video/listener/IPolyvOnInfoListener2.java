package com.easefun.polyvsdk.video.listener;

/**
 * Stand-in for a Polyv video SDK listener (no registry serves the SDK). Called with
 * MediaPlayer.MEDIA_INFO_* codes, e.g. around buffering.
 */
public interface IPolyvOnInfoListener2 {
    boolean onInfo(int what, int extra);
}
