/*
 * Builds a two-bar playback overlay in code and drives a PolyvVideoView that it finds among its
 * parent's children, not one passed in. Bar clicks either act on the player directly (play/pause,
 * bit rate, seek) or call the optional listeners set by the host. Visibility runs through show and
 * hide: show posts a repeating progress refresh and, unless told to stay, a delayed hide; hide
 * cancels both. An optional danmu fragment is kept in step with play, pause and seek. The
 * landscape flag, set by changeToLandScape and changeToPortrait, decides whether the title shows
 * and what the screen button says.
 */
package com.valrira.sseesprint.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.valrira.sseesprint.fragment.PolyvPlayerDanmuFragment;

/**
 * 视频播放控制栏，覆盖在同一父布局里的 PolyvVideoView 之上（控件在代码中创建）：
 * 上栏 返回 / 标题（横屏时）/ 分享，下栏 播放暂停 / 进度 / 码率 / 点赞 / 全屏。
 * 显示 5 秒后自动隐藏。
 */
public class MediaController extends FrameLayout {

    /**
     * Delay before the bars hide, counted from the last show call.
     */
    private static final int AUTO_HIDE_MILLIS = 5000;
    /**
     * Refresh period of the progress loop while the bars are showing.
     */
    private static final int PROGRESS_INTERVAL_MILLIS = 1000;

    private PolyvVideoView videoView;
    private PolyvPlayerDanmuFragment danmuFragment;
    private OnShareListener onShareListener;
    private OnBitRateChangeListener onBitRateChangeListener;
    private OnLikeClickListener onLikeClickListener;
    private OnBackClickListener onBackClickListener;
    private OnBoardChangeListener onBoardChangeListener;

    private LinearLayout topBar;
    private LinearLayout bottomBar;
    private TextView tvTitle;
    private TextView tvPlay;
    private TextView tvCurrentTime;
    private TextView tvTotalTime;
    private SeekBar seekBar;
    private TextView tvBitRate;
    private TextView tvLike;
    private TextView tvBoard;

    /**
     * True while the bars are visible and the progress loop is running.
     */
    private boolean showing;
    /**
     * True while the user holds the seek bar, so the refresh must not move the thumb.
     */
    private boolean dragging;
    private boolean landscape;
    /**
     * Which of the two bit rates is selected; it starts at the automatic one.
     */
    private boolean smoothBitRate;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Reschedules itself only while showing is true. hide clears the flag and also removes pending
     * posts, so the loop stops either way.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (showing) {
                postDelayed(this, PROGRESS_INTERVAL_MILLIS);
            }
        }
    };

    public interface OnBitRateChangeListener {
        void onBitRateChange();
    }

    public interface OnLikeClickListener {
        void onLikeClick();
    }

    public interface OnShareListener {
        void onShare();
    }

    public interface OnBackClickListener {
        void backclick();
    }

    /**
     * onLandscape：当前为横屏时点击了全屏键；onPortrait：当前为竖屏时点击了全屏键
     */
    public interface OnBoardChangeListener {
        void onLandscape();

        void onPortrait();
    }

    public MediaController(Context context) {
        this(context, null);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews runs in the constructor, so every child view exists before any public method
        // is called.
        initViews();
    }

    private void initViews() {
        Context context = getContext();
        // Black at alpha 0x99 out of 0xFF, so the video stays partly visible behind both bars.
        int barColor = Color.argb(0x99, 0, 0, 0);
        int barHeight = DensityUtil.dip2px(context, 40);

        topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBackgroundColor(barColor);
        // Clickable bars consume touches, so a tap on a bar does not fall through to the video
        // beneath.
        topBar.setClickable(true);
        TextView tvBack = addButton(topBar, "返回");
        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setSingleLine(true);
        // Zero width with weight 1 gives the title all the space left between the back and share
        // buttons.
        topBar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView tvShare = addButton(topBar, "分享");
        addView(topBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight, Gravity.TOP));

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setBackgroundColor(barColor);
        bottomBar.setClickable(true);
        tvPlay = addButton(bottomBar, "播放");
        tvCurrentTime = addButton(bottomBar, DateUtils.generateTime(0));
        seekBar = new SeekBar(context);
        // The same weight setup lets the seek bar fill the space between the two time labels.
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tvTotalTime = addButton(bottomBar, DateUtils.generateTime(0));
        tvBitRate = addButton(bottomBar, "自动");
        tvLike = addButton(bottomBar, "赞");
        // Stays hidden until setCanLikeVideo makes it visible.
        tvLike.setVisibility(GONE);
        tvBoard = addButton(bottomBar, "全屏");
        addView(bottomBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight, Gravity.BOTTOM));

        tvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBackClickListener != null) {
                    onBackClickListener.backclick();
                }
            }
        });
        tvShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShareListener != null) {
                    onShareListener.onShare();
                }
            }
        });
        tvPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
                // show(false) after each action restarts the auto-hide timer, so the bars stay up
                // while the user taps.
                show(false);
            }
        });
        tvBitRate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeBitRate();
                show(false);
            }
        });
        tvLike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLikeClickListener != null) {
                    onLikeClickListener.onLikeClick();
                }
            }
        });
        tvBoard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBoardChangeListener == null) {
                    return;
                }
                // Reports the orientation at the time of the click; the host decides what to
                // switch to.
                if (landscape) {
                    onBoardChangeListener.onLandscape();
                } else {
                    onBoardChangeListener.onPortrait();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags update the label here; updateProgress sets it during normal
                // playback.
                if (fromUser) {
                    // Progress is in milliseconds, matching the max taken from getDuration, so
                    // dividing by 1000 gives whole seconds.
                    tvCurrentTime.setText(DateUtils.generateTime(progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
                // Stops the bars from hiding mid-drag; show(false) on release starts the timer
                // again.
                removeCallbacks(hideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Cleared before the seek so the next refresh reads the new position.
                dragging = false;
                PolyvVideoView view = getVideoView();
                if (view != null) {
                    // Seeks once, on release, to the seek bar value in milliseconds, not on every
                    // move during the drag.
                    view.seekTo(bar.getProgress());
                    if (danmuFragment != null) {
                        danmuFragment.seekTo();
                    }
                }
                show(false);
            }
        });
        // Applies the starting portrait state: bars hidden, title invisible, screen button reading
        // full screen.
        resetControllerLayout();
    }

    /**
     * Appends a white, centered text button with 8dp side padding that fills the bar height.
     * Buttons appear in the order of the calls.
     */
    private TextView addButton(LinearLayout bar, String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dip2px(getContext(), 8);
        textView.setPadding(padding, 0, padding, 0);
        bar.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return textView;
    }

    /**
     * 播放器是同一父布局中的 PolyvVideoView
     */
    private PolyvVideoView getVideoView() {
        // The result is cached after the first match. Before the controller has a parent this
        // returns null and every player action is skipped. If the parent holds several video
        // views, the last one wins.
        if (videoView == null && getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) instanceof PolyvVideoView) {
                    videoView = (PolyvVideoView) parent.getChildAt(i);
                }
            }
        }
        return videoView;
    }

    private void togglePlay() {
        PolyvVideoView view = getVideoView();
        if (view == null) {
            return;
        }
        if (view.isPlaying()) {
            view.pause();
            if (danmuFragment != null) {
                danmuFragment.pause();
            }
        } else {
            view.start();
            if (danmuFragment != null) {
                danmuFragment.resume();
            }
        }
        // Updates the play/pause label right away instead of waiting for the next tick.
        updateProgress();
    }

    /**
     * 在“自动”和“流畅”两种码率间切换
     */
    private void changeBitRate() {
        PolyvVideoView view = getVideoView();
        if (view == null) {
            return;
        }
        // Flipped only when a player exists, so the flag, the label and the player stay in step.
        smoothBitRate = !smoothBitRate;
        view.changeBitRate(smoothBitRate ? PolyvBitRate.liuChang.getNum() : PolyvBitRate.ziDong.getNum());
        tvBitRate.setText(smoothBitRate ? "流畅" : "自动");
        if (onBitRateChangeListener != null) {
            onBitRateChangeListener.onBitRateChange();
        }
    }

    private void updateProgress() {
        PolyvVideoView view = getVideoView();
        if (view == null) {
            return;
        }
        // The label shows the action the button will perform: "pause" while playing.
        tvPlay.setText(view.isPlaying() ? "暂停" : "播放");
        // While dragging, only the label changes, so the thumb stays under the finger.
        if (dragging) {
            return;
        }
        int duration = view.getDuration();
        int position = view.getCurrentPosition();
        // Clamped at 0 so a negative duration never becomes the max.
        seekBar.setMax(Math.max(duration, 0));
        seekBar.setProgress(position);
        tvCurrentTime.setText(DateUtils.generateTime(position / 1000));
        tvTotalTime.setText(DateUtils.generateTime(duration / 1000));
    }

    private void show(boolean stayShown) {
        showing = true;
        topBar.setVisibility(VISIBLE);
        bottomBar.setVisibility(VISIBLE);
        // Removing each callback before posting it keeps a single progress loop and a single hide
        // timer, however often show is called.
        removeCallbacks(progressRunnable);
        post(progressRunnable);
        removeCallbacks(hideRunnable);
        // With stayShown true the bars stay until toggled off or reset by a layout change.
        if (!stayShown) {
            postDelayed(hideRunnable, AUTO_HIDE_MILLIS);
        }
    }

    private void hide() {
        showing = false;
        topBar.setVisibility(GONE);
        bottomBar.setVisibility(GONE);
        removeCallbacks(hideRunnable);
        removeCallbacks(progressRunnable);
    }

    /**
     * 点击视频时切换显示/隐藏
     *
     * @param stayShown 为 true 时显示后不自动隐藏
     */
    public void toggleVisiblity(boolean stayShown) {
        if (showing) {
            hide();
        } else {
            show(stayShown);
        }
    }

    /**
     * 视频准备好后：刷新时长与进度并显示控制栏
     */
    public void preparedView() {
        updateProgress();
        // Refreshes first, so the bars appear already showing the duration.
        show(false);
    }

    /**
     * 屏幕旋转后：先隐藏控制栏，标题只在横屏显示
     */
    public void resetControllerLayout() {
        hide();
        // INVISIBLE rather than GONE keeps the title's weighted slot, so the share button stays at
        // the right edge in portrait.
        tvTitle.setVisibility(landscape ? VISIBLE : INVISIBLE);
        tvBoard.setText(landscape ? "竖屏" : "全屏");
        requestLayout();
    }

    public void changeToLandScape(String title) {
        // The title text is set before the reset, which then decides its visibility.
        landscape = true;
        tvTitle.setText(title);
        resetControllerLayout();
    }

    public void changeToPortrait(String title) {
        landscape = false;
        tvTitle.setText(title);
        resetControllerLayout();
    }

    /**
     * @param canLike 能否点赞（未购买时不显示点赞）
     * @param liked   是否已点过赞
     */
    public void setCanLikeVideo(boolean canLike, boolean liked, String likeNum) {
        tvLike.setVisibility(canLike ? VISIBLE : GONE);
        // likeNum is shown exactly as given, after a space.
        tvLike.setText((liked ? "已赞 " : "赞 ") + likeNum);
    }

    /**
     * 点赞成功后的新点赞数
     */
    public void setVideoLikedNum(String likeNum) {
        // Always shows the liked form, whatever was shown before.
        tvLike.setText("已赞 " + likeNum);
    }

    /**
     * May be null; every use checks for null first.
     */
    public void setDanmuFragment(PolyvPlayerDanmuFragment danmuFragment) {
        this.danmuFragment = danmuFragment;
    }

    public void setOnShareListener(OnShareListener listener) {
        this.onShareListener = listener;
    }

    public void setOnBitRateChangeListener(OnBitRateChangeListener listener) {
        this.onBitRateChangeListener = listener;
    }

    public void setOnLikeClickListener(OnLikeClickListener listener) {
        this.onLikeClickListener = listener;
    }

    public void setonbackclickListener(OnBackClickListener listener) {
        this.onBackClickListener = listener;
    }

    public void setOnBoardChangeListener(OnBoardChangeListener listener) {
        this.onBoardChangeListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes pending runnables so none of them run on a detached view.
        removeCallbacks(hideRunnable);
        removeCallbacks(progressRunnable);
        super.onDetachedFromWindow();
    }
}
