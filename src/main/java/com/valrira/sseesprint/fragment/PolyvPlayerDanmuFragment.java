/*
 * Keeps an empty overlay in step with the video player's state. Every public method updates
 * running and pausedByUser and then redraws, and updateView shows the layout only while running is
 * true. Before onCreateView there is no layout, so the redraw does nothing, and the state set so
 * far is applied when the layout is created.
 */
package com.valrira.sseesprint.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.video.PolyvVideoView;

/**
 * Danmaku overlay above the video player. The app has no danmaku source, so the overlay stays
 * empty: it follows the player's video and play state, and is shown only while it runs. A pause
 * by the user holds until the user resumes; a pause for buffering (fromUser false) ends with the
 * buffering.
 */
public class PolyvPlayerDanmuFragment extends Fragment {
    private FrameLayout danmuLayout;
    private String vid;
    private boolean running = false;
    private boolean pausedByUser = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        danmuLayout = new FrameLayout(inflater.getContext());
        updateView();
        return danmuLayout;
    }

    /**
     * Follows a new video from its start; the overlay waits for start().
     */
    public void setVid(String vid, PolyvVideoView videoView) {
        this.vid = vid;
        pausedByUser = false;
        running = false;
        updateView();
    }

    public void start() {
        pausedByUser = false;
        // Without a vid the overlay stays hidden, so calling start before setVid has no visible
        // effect.
        running = vid != null;
        seekTo();
    }

    public void pause() {
        pause(true);
    }

    /**
     * A pause for buffering that follows a user pause keeps pausedByUser set, because only a true
     * fromUser writes it.
     */
    public void pause(boolean fromUser) {
        if (fromUser) {
            pausedByUser = true;
        }
        running = false;
        seekTo();
    }

    public void resume() {
        resume(true);
    }

    public void resume(boolean fromUser) {
        if (fromUser) {
            pausedByUser = false;
        }
        // Example: pause(true) followed by a buffering resume(false) leaves pausedByUser true and
        // the overlay hidden; only a resume with fromUser true brings it back.
        running = vid != null && !pausedByUser;
        seekTo();
    }

    /**
     * Follows a seek of the player. The overlay holds no timed items, so it is only redrawn.
     */
    public void seekTo() {
        updateView();
    }

    private void updateView() {
        if (danmuLayout != null) {
            danmuLayout.setVisibility(running ? View.VISIBLE : View.GONE);
        }
    }
}
