package com.easefun.polyvsdk.video.listener;

/**
 * Stand-in for a Polyv video SDK listener (no registry serves the SDK). Called when playback
 * reaches the end.
 */
public interface IPolyvOnCompletionListener2 {
    void onCompletion();
}
