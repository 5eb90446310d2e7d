package com.easefun.polyvsdk.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeLeftListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeRightListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreloadPlayListener;

/**
 * Stand-in for the Polyv video SDK's video view (no registry serves the SDK, its player needs
 * native decoders, and the videos live on Polyv's cloud). It decodes nothing and shows a black
 * area. It keeps the vid and bitrate, the play state, the position (advancing with the clock
 * while playing) and the stand-in duration, and calls its listeners as a player does:
 * setVid buffers, prepares on the next main-looper turn and starts playing; playback completes
 * when the clock reaches the end or a seek lands on it. Touches drive the gesture listeners when
 * setNeedGestureDetector(true): a tap, a horizontal swipe, or a vertical slide on the left
 * (brightness) or right (volume) half.
 */
public class PolyvVideoView extends PolyvVideoViewListenerEvent {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    private static final int GESTURE_NONE = 0;
    private static final int GESTURE_SWIPE_LEFT = 1;
    private static final int GESTURE_SWIPE_RIGHT = 2;
    private static final int GESTURE_LEFT_UP = 3;
    private static final int GESTURE_LEFT_DOWN = 4;
    private static final int GESTURE_RIGHT_UP = 5;
    private static final int GESTURE_RIGHT_DOWN = 6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String vid;
    private int bitRate;
    private int state = STATE_IDLE;
    private int duration;
    /** The position when not playing; while playing, the position at playStartUptime. */
    private int position;
    private long playStartUptime;
    private boolean playReported;

    private View bufferingIndicator;
    private View mediaController;
    private boolean needGestureDetector;
    private boolean openPreload;
    private boolean autoContinue;

    private IPolyvOnPreloadPlayListener onPreloadPlayListener;
    private IPolyvOnGestureSwipeLeftListener onGestureSwipeLeftListener;
    private IPolyvOnGestureSwipeRightListener onGestureSwipeRightListener;
    private IPolyvOnGestureLeftUpListener onGestureLeftUpListener;
    private IPolyvOnGestureLeftDownListener onGestureLeftDownListener;
    private IPolyvOnGestureRightUpListener onGestureRightUpListener;
    private IPolyvOnGestureRightDownListener onGestureRightDownListener;
    private IPolyvOnGestureClickListener onGestureClickListener;

    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private int gesture = GESTURE_NONE;

    private final Runnable prepareRunnable = new Runnable() {
        @Override
        public void run() {
            duration = Video.STAND_IN_DURATION_MS;
            position = Math.min(position, duration);
            state = STATE_PREPARED;
            playReported = false;
            if (bufferingIndicator != null) {
                bufferingIndicator.setVisibility(View.GONE);
            }
            callOnInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
            callOnPrepared();
            start();
        }
    };

    private final Runnable completionRunnable = new Runnable() {
        @Override
        public void run() {
            position = duration;
            state = STATE_COMPLETED;
            callOnCompletion();
        }
    };

    public PolyvVideoView(Context context) {
        this(context, null);
    }

    public PolyvVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyvVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Loads a video. With auto-continue on, the same vid again goes on from where it was left.
     */
    public void setVid(String vid, int bitRate) {
        int resumeAt = autoContinue && vid != null && vid.equals(this.vid) && state != STATE_COMPLETED
                ? getCurrentPosition() : 0;
        handler.removeCallbacks(prepareRunnable);
        handler.removeCallbacks(completionRunnable);
        this.vid = vid;
        this.bitRate = bitRate;
        duration = 0;
        position = resumeAt;
        state = STATE_PREPARING;
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(View.VISIBLE);
        }
        callOnInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        handler.post(prepareRunnable);
    }

    public void start() {
        if (state != STATE_PREPARED && state != STATE_PAUSED && state != STATE_COMPLETED) {
            return;
        }
        if (position >= duration) {
            position = 0;
        }
        state = STATE_PLAYING;
        playStartUptime = SystemClock.uptimeMillis();
        scheduleCompletion();
        if (openPreload && !playReported && onPreloadPlayListener != null) {
            playReported = true;
            onPreloadPlayListener.onPlay();
        }
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            position = getCurrentPosition();
            state = STATE_PAUSED;
            handler.removeCallbacks(completionRunnable);
        }
    }

    /**
     * Seeks within a prepared video. A seek to the end while playing completes playback; a
     * completed video stays completed until start().
     */
    public void seekTo(int msec) {
        if (state == STATE_IDLE || state == STATE_PREPARING) {
            return;
        }
        position = Math.max(0, Math.min(msec, duration));
        if (state == STATE_PLAYING) {
            playStartUptime = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    /**
     * Stops playing and forgets the prepared video; the last position stays readable.
     */
    public void stopPlayback() {
        position = getCurrentPosition();
        handler.removeCallbacks(prepareRunnable);
        handler.removeCallbacks(completionRunnable);
        state = STATE_IDLE;
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(View.GONE);
        }
    }

    public void release(boolean clearState) {
        stopPlayback();
        vid = null;
        position = 0;
        duration = 0;
    }

    /**
     * While playing, switches the stream as a player does: it buffers and prepares again at the new
     * bitrate, then goes on where it was. Otherwise the bitrate applies to the next start.
     */
    public void changeBitRate(int bitRate) {
        if (state != STATE_PLAYING) {
            this.bitRate = bitRate;
            return;
        }
        int at = getCurrentPosition();
        setVid(vid, bitRate);
        position = at;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPauseState() {
        return state == STATE_PAUSED;
    }

    public boolean isCompletedState() {
        return state == STATE_COMPLETED;
    }

    public int getCurrentPosition() {
        if (state == STATE_PLAYING) {
            long played = SystemClock.uptimeMillis() - playStartUptime;
            return (int) Math.min(duration, position + played);
        }
        return position;
    }

    public int getDuration() {
        return duration;
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completionRunnable);
        handler.postDelayed(completionRunnable, duration - position);
    }

    /**
     * Shown while a video is being prepared.
     */
    public void setMediaBufferingIndicator(View indicator) {
        bufferingIndicator = indicator;
        indicator.setVisibility(state == STATE_PREPARING ? View.VISIBLE : View.GONE);
    }

    /**
     * The controller drives the player itself; the view keeps it with the video it controls.
     */
    public void setMediaController(View controller) {
        mediaController = controller;
    }

    public void setNeedGestureDetector(boolean need) {
        needGestureDetector = need;
    }

    /**
     * With preload on, the preload-play listener is told when a prepared video first plays. The
     * preload amount means nothing without a stream.
     */
    public void setOpenPreload(boolean open, int amount) {
        openPreload = open;
    }

    public void setAutoContinue(boolean autoContinue) {
        this.autoContinue = autoContinue;
    }

    /**
     * The window's brightness in percent, or the system's while the window follows it.
     */
    public int getBrightness(Activity activity) {
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        if (brightness >= 0) {
            return Math.round(brightness * 100);
        }
        try {
            int system = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            return system * 100 / 255;
        } catch (Settings.SettingNotFoundException e) {
            return 50;
        }
    }

    public void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = Math.max(0, Math.min(100, brightness)) / 100f;
        activity.getWindow().setAttributes(params);
    }

    /**
     * The music stream's volume in percent.
     */
    public int getVolume() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max == 0 ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max;
    }

    public void setVolume(int volume) {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int percent = Math.max(0, Math.min(100, volume));
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(percent * max / 100f), 0);
    }

    public void setOnPreloadPlayListener(IPolyvOnPreloadPlayListener listener) {
        onPreloadPlayListener = listener;
    }

    public void setOnGestureSwipeLeftListener(IPolyvOnGestureSwipeLeftListener listener) {
        onGestureSwipeLeftListener = listener;
    }

    public void setOnGestureSwipeRightListener(IPolyvOnGestureSwipeRightListener listener) {
        onGestureSwipeRightListener = listener;
    }

    public void setOnGestureLeftUpListener(IPolyvOnGestureLeftUpListener listener) {
        onGestureLeftUpListener = listener;
    }

    public void setOnGestureLeftDownListener(IPolyvOnGestureLeftDownListener listener) {
        onGestureLeftDownListener = listener;
    }

    public void setOnGestureRightUpListener(IPolyvOnGestureRightUpListener listener) {
        onGestureRightUpListener = listener;
    }

    public void setOnGestureRightDownListener(IPolyvOnGestureRightDownListener listener) {
        onGestureRightDownListener = listener;
    }

    public void setOnGestureClickListener(IPolyvOnGestureClickListener listener) {
        onGestureClickListener = listener;
    }

    /**
     * A gesture is chosen once the finger passes the touch slop, by its main direction and, for a
     * vertical slide, by the half it started on. It reports start, then a step each time the
     * finger moves another slop, then end on release. A release before any gesture is a tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!needGestureDetector) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                gesture = GESTURE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (gesture == GESTURE_NONE) {
                    float dx = x - downX;
                    float dy = y - downY;
                    if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                        break;
                    }
                    if (Math.abs(dx) > Math.abs(dy)) {
                        gesture = dx < 0 ? GESTURE_SWIPE_LEFT : GESTURE_SWIPE_RIGHT;
                    } else if (downX < getWidth() / 2f) {
                        gesture = dy < 0 ? GESTURE_LEFT_UP : GESTURE_LEFT_DOWN;
                    } else {
                        gesture = dy < 0 ? GESTURE_RIGHT_UP : GESTURE_RIGHT_DOWN;
                    }
                    lastX = x;
                    lastY = y;
                    callGesture(gesture, true, false);
                } else if (Math.abs(x - lastX) >= touchSlop || Math.abs(y - lastY) >= touchSlop) {
                    lastX = x;
                    lastY = y;
                    callGesture(gesture, false, false);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (gesture == GESTURE_NONE) {
                    if (onGestureClickListener != null) {
                        onGestureClickListener.callback(true, true);
                    }
                } else {
                    callGesture(gesture, false, true);
                }
                gesture = GESTURE_NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (gesture != GESTURE_NONE) {
                    callGesture(gesture, false, true);
                }
                gesture = GESTURE_NONE;
                break;
            default:
                break;
        }
        return true;
    }

    private void callGesture(int which, boolean start, boolean end) {
        switch (which) {
            case GESTURE_SWIPE_LEFT:
                if (onGestureSwipeLeftListener != null) {
                    onGestureSwipeLeftListener.callback(start, end);
                }
                break;
            case GESTURE_SWIPE_RIGHT:
                if (onGestureSwipeRightListener != null) {
                    onGestureSwipeRightListener.callback(start, end);
                }
                break;
            case GESTURE_LEFT_UP:
                if (onGestureLeftUpListener != null) {
                    onGestureLeftUpListener.callback(start, end);
                }
                break;
            case GESTURE_LEFT_DOWN:
                if (onGestureLeftDownListener != null) {
                    onGestureLeftDownListener.callback(start, end);
                }
                break;
            case GESTURE_RIGHT_UP:
                if (onGestureRightUpListener != null) {
                    onGestureRightUpListener.callback(start, end);
                }
                break;
            case GESTURE_RIGHT_DOWN:
                if (onGestureRightDownListener != null) {
                    onGestureRightDownListener.callback(start, end);
                }
                break;
            default:
                break;
        }
    }
}
