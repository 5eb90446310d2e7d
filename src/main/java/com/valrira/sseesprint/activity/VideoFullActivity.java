/*
 * Shows one video at full screen. initData reads the extras and hands the id to the player,
 * initView wires the player to its buffering bar and controller, and bindListener routes player
 * and controller events. Back and onLandscape close the activity. Playback pauses with the
 * activity, resumes only from a paused state, and the player is released on destroy.
 */
package com.valrira.sseesprint.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.valrira.sseesprint.R;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.utils.MediaController;

/**
 * Plays one video ("pl_id") full screen with its title. The controller's share button is there
 * only when "canShare" (default true); it shares the course "shareId" with "picUrl".
 */
public class VideoFullActivity extends BaseActivity implements MediaController.OnShareListener {

    /**
     * Joined with shareId to form the shared link.
     */
    private static final String SHARE_URL_PREFIX = "http://mobile.app.example/#video?cid=";
    private static final String SHARE_TEXT = "我正在#全科中考冲刺#学习  不是为了显摆给你看，而是为了记录我的新进步，我努力ing，高调一下不行啊？";

    @BindView(R.id.video_view)
    public PolyvVideoView videoView;
    @BindView(R.id.media_controller)
    public MediaController mediaController;
    @BindView(R.id.pb_loading)
    public ProgressBar pbLoading;

    private String plId;
    private String shareId;
    private String title;
    private String picUrl;
    /**
     * Stays true when no extras arrive, because the bundle branch in initData is then skipped.
     */
    private boolean canShare = true;

    @Override
    public int getLayoutId() {
        // Sets full screen on the window as a side effect before it returns the layout id.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_video_full;
    }

    @Override
    public void initView() {
        videoView.setMediaBufferingIndicator(pbLoading);
        videoView.setMediaController(mediaController);
        videoView.setNeedGestureDetector(true);
    }

    @Override
    public void initData() {
        // With no extras, plId, shareId, title and picUrl all stay null, and setVid below receives
        // a null id.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            plId = bundle.getString("pl_id");
            shareId = bundle.getString("shareId");
            title = bundle.getString("title");
            picUrl = bundle.getString("picUrl");
            canShare = bundle.getBoolean("canShare", true);
        }
        mediaController.changeToLandScape(title);
        if (!canShare) {
            hideShareButton(mediaController);
        }
        videoView.setVid(plId, PolyvBitRate.ziDong.getNum());
    }

    @Override
    public void bindListener() {
        videoView.setOnPreparedListener(new IPolyvOnPreparedListener2() {
            @Override
            public void onPrepared() {
                mediaController.preparedView();
            }
        });
        videoView.setOnGestureClickListener(new IPolyvOnGestureClickListener() {
            @Override
            public void callback(boolean start, boolean end) {
                // Both flags are ignored; every gesture click toggles the controller the same way.
                mediaController.toggleVisiblity(false);
            }
        });
        mediaController.setonbackclickListener(new MediaController.OnBackClickListener() {
            @Override
            public void backclick() {
                finish();
            }
        });
        mediaController.setOnBoardChangeListener(new MediaController.OnBoardChangeListener() {
            @Override
            public void onLandscape() {
                //退出全屏
                finish();
            }

            @Override
            public void onPortrait() {
                // onPortrait reapplies the landscape layout with the title instead of leaving,
                // while onLandscape is the callback that closes the activity.
                mediaController.changeToLandScape(title);
            }
        });
        if (canShare) {
            mediaController.setOnShareListener(this);
        }
    }

    /**
     * The controller has no setter for its share button, so it is found by its text.
     */
    private static void hideShareButton(View view) {
        // Walks the controller tree depth first and hides every TextView whose text exactly equals
        // this label, Buttons included; no other text is matched.
        if (view instanceof TextView && "分享".contentEquals(((TextView) view).getText())) {
            view.setVisibility(View.GONE);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                hideShareButton(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Override
    public void onShare() {
        final AlertDialog shareDialog = new AlertDialog.Builder(mContext, R.style.base_dialog).create();
        // The dialog is shown before its window content is replaced, because an AlertDialog
        // installs its own content when first shown and would overwrite an earlier setContentView.
        shareDialog.show();
        Window window = shareDialog.getWindow();
        window.setContentView(R.layout.fullvideo_alertdialog_share);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        // Stretches the dialog across the full display width, for example 1920 px on a display
        // 1920 px wide.
        params.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
        // The link is the prefix followed by shareId; a null shareId appends the text null.
        ShareActivity.bindShareButtons(this, window.getDecorView(), shareDialog, title, picUrl, SHARE_TEXT,
                SHARE_URL_PREFIX + shareId);
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a player in the paused state is restarted.
        if (videoView.isPauseState()) {
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player before the base class tears the activity down.
        videoView.release(true);
        super.onDestroy();
    }
}
