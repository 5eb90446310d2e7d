package com.easefun.polyvsdk.video.listener;

/**
 * Stand-in for a Polyv video SDK listener (no registry serves the SDK). Called when a video is
 * ready to play.
 */
public interface IPolyvOnPreparedListener2 {
    void onPrepared();
}
