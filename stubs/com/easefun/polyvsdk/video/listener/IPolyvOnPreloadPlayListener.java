package com.easefun.polyvsdk.video.listener;

/**
 * Stand-in for a Polyv video SDK listener (no registry serves the SDK). Called when a preloaded
 * video first starts playing.
 */
public interface IPolyvOnPreloadPlayListener {
    void onPlay();
}
