package com.easefun.polyvsdk.video.listener;

/**
 * Stand-in for a Polyv video SDK listener (no registry serves the SDK). A touch gesture on the
 * video view: called once with start true, then for each step, then once with end true (a tap
 * gives both at once).
 */
public interface IPolyvOnGestureLeftDownListener {
    void callback(boolean start, boolean end);
}
