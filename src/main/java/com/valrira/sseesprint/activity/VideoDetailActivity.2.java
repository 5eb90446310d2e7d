package com.valrira.sseesprint.activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.valrira.sseesprint.R;
import com.valrira.sseesprint.adapter.RecycleVideoIndexAdapter;
import com.valrira.sseesprint.adapter.VideoDetailListAdapter;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.VideoCommentBeanNew;
import com.valrira.sseesprint.bean.VideoDetailBean;
import com.valrira.sseesprint.bean.VideoDownloadInfo;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.fragment.PolyvPlayerDanmuFragment;
import com.valrira.sseesprint.sqlite.DBManager;
import com.valrira.sseesprint.utils.MediaController;
import com.valrira.sseesprint.utils.ScreenUtils;
import com.valrira.sseesprint.utils.ShareUtil;
import com.valrira.sseesprint.utils.eventBus.EventObserver;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.Video;
import java.util.List;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;

@RuntimePermissions
public class VideoDetailActivity extends BaseActivity implements
        CanRefreshLayout.OnRefreshListener,
        CanRefreshLayout.OnLoadMoreListener,
        RecycleVideoIndexAdapter.OnItemClickListener,
        MediaController.OnBitRateChangeListener,
        MediaController.OnLikeClickListener,
        MediaController.OnShareListener,
        VideoDetailListAdapter.OnExerciseClickListener,
        VideoDetailListAdapter.OnDownloadClickListener,
        VideoDetailListAdapter.OnItemClickListener,
        EventObserver<Boolean> {


    private int currentIndex4 = 0;
    private String playVid;
    private String downloadDir;
    private DBManager dbManager;
    private AlertDialog confirmDialog;
    private int maxEvaluateLevel = 3;
    private boolean isFullScreen = false;
    private boolean bitrateSelecting = false;
    private String pendingVideoId = "-1";
    private int doneExerciseNum;
    private int remainingCount;
    public CourseIntroHolder courseIntroHolder;
    private PolyvPlayerDanmuFragment danmuFragment;
    private List<VideoCommentBeanNew.DataBean> normalCommentList;
    private List<VideoCommentBeanNew.DataBean> hotCommentList;
    private List<View> pageViews;
    private String videoId;
    private String courseTitle;
    private EditText tvDanmuInput;
    private int selectedQuestion;
    private boolean isPrepared = false;
    private int currentPage = 1;

    /**
     * The static accessors take the instance as an argument so code outside the instance can read
     * and write private state. Each setter returns the value it stored, so it can be used inside
     * an expression.
     */
    public static boolean isExerciseDone(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.bitrateSelecting;
    }

    public static boolean setBitrateSelecting(VideoDetailActivity videoDetailActivity, boolean selecting) {
        videoDetailActivity.bitrateSelecting = selecting;
        return selecting;
    }

    public static String getPlayVid(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.playVid;
    }

    public static String setPlayVid(VideoDetailActivity videoDetailActivity, String vid) {
        videoDetailActivity.playVid = vid;
        return vid;
    }

    public static String getCourseTitle(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.courseTitle;
    }

    public static RecycleVideoIndexAdapter getIndexAdapter(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.indexAdapter;
    }

    public static String setCourseTitle(VideoDetailActivity videoDetailActivity, String title) {
        videoDetailActivity.courseTitle = title;
        return videoDetailActivity.courseTitle;
    }

    public static int getShareCount(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.remainingCount;
    }

    public static void callLoadVideoInfo(VideoDetailActivity videoDetailActivity, String s) {
        videoDetailActivity.loadVideoInfo(s);
    }

    /**
     * The content view is set only after show(), because AlertDialog installs its own layout when
     * first shown, and that would replace an earlier one. Views are looked up on the window once
     * the content is in place.
     */
    private void showCourseEvaluateDialog() {
        AlertDialog evaluateDialog = new AlertDialog.Builder(mContext, R.style.dialog_center).create();
        Window window = evaluateDialog.getWindow();
        evaluateDialog.show();
        window.setContentView(R.layout.alertdialog_course_evaluate);
        final LinearLayout llEvaluateContainer = (LinearLayout) window.findViewById(R.id.ll_evaluate_container);
        final TextView tvEvaluateLevel = (TextView) window.findViewById(R.id.tv_evaluate_level);
        TextView tvSure = (TextView) window.findViewById(R.id.tv_sure);
        final int childCount = llEvaluateContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // The tag stores each child's position so the click handler knows which star was
            // tapped.
            llEvaluateContainer.getChildAt(i).setTag(i);
            llEvaluateContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = (int) v.getTag();
                    // The stored rating is one-based: tapping the third child (index 2) stores 3.
                    // Only indices 0–4 have a label, so any extra child leaves the label text
                    // unchanged.
                    setSelectedQuestion(VideoDetailActivity.this, i + 1);
                    switch (i) {
                        case 0:
                            tvEvaluateLevel.setText("较差");
                            break;
                        case 1:
                            tvEvaluateLevel.setText("普通");
                            break;
                        case 2:
                            tvEvaluateLevel.setText("良好");
                            break;
                        case 3:
                            tvEvaluateLevel.setText("推荐");
                            break;
                        case 4:
                            tvEvaluateLevel.setText("优秀");
                            break;
                    }
                    // Stars up to and including the tapped one are drawn as chosen.
                    for (int j = 0; j <= i; j++) {
                        ((ImageView) llEvaluateContainer.getChildAt(j)).setImageResource(R.drawable.icon_evaluate_choosed);
                    }
                    // Stars above the tapped one go back to their own unchosen icon. Child 0 needs
                    // no case because j > i >= 0, so it is always chosen.
                    for (int j = llEvaluateContainer.getChildCount() - 1; j > i; j--) {
                        switch (j) {
                            case 1:
                                ((ImageView) llEvaluateContainer.getChildAt(j)).setImageResource(R.drawable.icon_evaluate_second);
                                break;
                            case 2:
                                ((ImageView) llEvaluateContainer.getChildAt(j)).setImageResource(R.drawable.icon_evaluate_third);
                                break;
                            case 3:
                                ((ImageView) llEvaluateContainer.getChildAt(j)).setImageResource(R.drawable.icon_evaluate_forth);
                                break;
                            case 4:
                                ((ImageView) llEvaluateContainer.getChildAt(j)).setImageResource(R.drawable.icon_evaluate_fifth);
                                break;
                        }
                    }
                }
            });
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // videoId must be numeric, or parseInt throws before the request is sent.
                    mAPIService.commitCourseEvaluation(Integer.parseInt(videoId), getSelectedQuestion(VideoDetailActivity.this))
                            .enqueue(new HttpCallback<BaseResponse>() {
                                @Override
                                public void onError(int status, String msg) {
                                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                                    courseIntroHolder.llEvaluateAllContainer.setVisibility(View.GONE);
                                    // The score is shown as a whole number with ".0", so a rating
                                    // of 4 displays "4.0".
                                    courseIntroHolder.tvUserEvaluateNum.setText(getSelectedQuestion(VideoDetailActivity.this) + ".0");
                                    // This fills the first N result icons. The result container
                                    // must have at least as many children as the highest rating.
                                    for (int k = 0; k < getSelectedQuestion(VideoDetailActivity.this); k++) {
                                        ((ImageView) courseIntroHolder.llUserEvaluateResultContainer.getChildAt(k)).setImageResource(R.drawable.icon_evaluate_result_choosed);
                                    }
                                    courseIntroHolder.llUserEvaluateResultAllContainer.setVisibility(View.VISIBLE);
                                    Toast.makeText(mContext, "评价成功！", Toast.LENGTH_SHORT).show();
                                }
                            });
                    // The dialog closes at once. The course card updates only if the request later
                    // succeeds.
                    evaluateDialog.dismiss();
                }
            });
        }
    }

    private AlertDialog shareDialog;

    /**
     * The dialog is kept in shareDialog so both buttons can dismiss it.
     */
    private void showCompleteExerciseDialog(final String vid) {
        this.shareDialog = new AlertDialog.Builder(mContext).create();
        final Window window = shareDialog.getWindow();
        shareDialog.show();
        window.setContentView(R.layout.alertdialog_notitle);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // The width is truncated to an int: a 1080 px wide display gives 907 px.
        p.width = (int) (d.getWidth() * 0.84); // 宽度设置为屏幕的0.84
        window.setAttributes(p); // 设置生效
        TextView tvInfo = (TextView) window.findViewById(R.id.tv_info);
        tvInfo.setText("本节题目已全部做完，复习题目将不会获得积分");
        Button btnSure = (Button) window.findViewById(R.id.btn_sure);
        btnSure.setText("去做题");
        btnSure.setTextColor(Color.rgb(0, 183, 238));
        Button btnCancel = (Button) window.findViewById(R.id.btn_cancel);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ReExerciseActivity2.class);
                Bundle b = new Bundle();
                b.putString("vid", vid);
                intent.putExtras(b);
                // Pending posts of updateRunnable are removed before leaving for the exercise
                // screen. The result returns under request code 5008.
                handler.removeCallbacks(updateRunnable);
                startActivityForResult(intent, 5008);
                shareDialog.dismiss();

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog.dismiss();
            }
        });
    }

    /**
     * There are two layouts. The windowed one is a full-width bottom sheet. The full-screen one
     * sits at the right edge with no dimming, so the video stays visible.
     */
    private void showShareDialog(String imgUrl, String mContent) {
        Window window;
        // Only the windowed path removes updateRunnable before showing. In full screen, the
        // runnable keeps running while the panel is open.
        if (!isFullScreen) {
            handler.removeCallbacks(updateRunnable);
            confirmDialog = new AlertDialog.Builder(mContext, R.style.dialog_common).create();
            window = confirmDialog.getWindow();
            confirmDialog.show();
            window.setContentView(R.layout.alertdialog_share);
            Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
            p.width = d.getWidth(); // 宽度设置为屏幕宽度
            window.setAttributes(p); // 设置生效
            window.setGravity(Gravity.BOTTOM);
        } else {
            confirmDialog = new AlertDialog.Builder(mContext, R.style.base_dialog).create();
            window = confirmDialog.getWindow();
            confirmDialog.show();
            window.setContentView(R.layout.fullvideo_alertdialog_share);
            WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
            // In full screen, the panel height is taken from the screen-width value.
            p.height = ScreenUtils.getScreenWidth(mContext);
            p.dimAmount = 0.0f;
            window.setAttributes(p); // 设置生效
            window.setGravity(Gravity.RIGHT);
        }
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // On dismiss, updateRunnable is posted again only when remainingCount is between 1
                // and 5. At 0 or above 5 it stays stopped. Every share button calls dismiss()
                // after removing the runnable, so this check decides whether it resumes.
                if (remainingCount > 0 && remainingCount <= 5) {
                    handler.post(updateRunnable);
                }
            }
        });
        // Both share layouts must define all five ids. A missing one makes findViewById return
        // null, and setting its listener then fails.
        LinearLayout layoutWechat, layoutMoment, layoutQQ, layoutQzone, layoutWeibo;
        layoutWechat = (LinearLayout) window.findViewById(R.id.layout_wechat);
        layoutMoment = (LinearLayout) window.findViewById(R.id.layout_moment);
        layoutQQ = (LinearLayout) window.findViewById(R.id.layout_qq);
        layoutQzone = (LinearLayout) window.findViewById(R.id.layout_qonze);
        layoutWeibo = (LinearLayout) window.findViewById(R.id.layout_weibo);
        layoutWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.removeCallbacks(updateRunnable);
                showLoadWindow("正在加载...");
                // This differs from the moment button only in the fifth argument (1 here, 0
                // there).
                ShareUtil.shareToWeChat(VideoDetailActivity.this, imgUrl, "我正在#全科中考冲刺#学习 " +
                        " 不是为了显摆给你看，而是为了记录我的新进步，我努力ing，高调一下不行啊？", "http://mobile.app.example/#video?cid=" + videoId, mContent, 1, 5);
                confirmDialog.dismiss();
            }
        });
        layoutMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.removeCallbacks(updateRunnable);
                showLoadWindow("正在加载...");
                ShareUtil.shareToWeChat(VideoDetailActivity.this, imgUrl, "我正在#全科中考冲刺#学习 " +
                        " 不是为了显摆给你看，而是为了记录我的新进步，我努力ing，高调一下不行啊？", "http://mobile.app.example/#video?cid=" + videoId, mContent, 0, 5);
                confirmDialog.dismiss();
            }
        });
        layoutQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.removeCallbacks(updateRunnable);
                showLoadWindow("正在加载...");
                // The QQ and Qzone buttons likewise differ only in the fifth argument (1 vs 0).
                ShareUtil.shareToQQ(VideoDetailActivity.this, imgUrl, "我正在#全科中考冲刺#学习 " +
                        " 不是为了显摆给你看，而是为了记录我的新进步，我努力ing，高调一下不行啊？", "http://mobile.app.example/#video?cid=" + videoId, mContent, 1, 5);
                confirmDialog.dismiss();
            }
        });
        layoutQzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.removeCallbacks(updateRunnable);
                showLoadWindow("正在加载...");
                ShareUtil.shareToQQ(VideoDetailActivity.this, imgUrl, "我正在#全科中考冲刺#学习 " +
                        " 不是为了显摆给你看，而是为了记录我的新进步，我努力ing，高调一下不行啊？", "http://mobile.app.example/#video?cid=" + videoId, mContent, 0, 5);
                confirmDialog.dismiss();
            }
        });
        layoutWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.removeCallbacks(updateRunnable);
                showLoadWindow("正在加载...");
                ShareUtil.shareToWeiBo(VideoDetailActivity.this, imgUrl, "我正在#全科中考冲刺#学习 " +
                        " 不是为了显摆给你看，而是为了记录我的新进步，我努力ing，高调一下不行啊？", "http://mobile.app.example/#video?cid=" + videoId, mContent, 5);
                confirmDialog.dismiss();
            }
        });
    }

    private NotificationManager mNotificationManager;
    private Notification mNotification;
    private PendingIntent pendingIntent;
    private RemoteViews remoteViews;
    private static final int DEFAULT_VIEW_COUNT = 3;
    private VideoDetailListAdapter videoListAdapter;
    private RecycleVideoIndexAdapter indexAdapter;
    private List<VideoDetailBean.VideosBean> videoList;

    /**
     * 开始下载视频
     */
    private void startVideoDownload(Video video, int bitrate) {
        // The loop keeps the last entry whose pl_id matches the video's vid. The video must be in
        // videoList, or targetVideo stays null and the next statement fails.
        VideoDetailBean.VideosBean targetVideo = null;
        for (VideoDetailBean.VideosBean v : videoList) {
            if (v.getPl_id().equals(video.getVid())) {
                targetVideo = v;
            }
        }
        // question_num must parse as an int. The file size is the one for the chosen bitrate.
        VideoDownloadInfo v = new VideoDownloadInfo(targetVideo.getPl_id(), video.getDuration(), video.getFileSize(bitrate), Integer.parseInt(targetVideo.getQuestion_num()),
                bitrate, downloadDir, "", targetVideo.getDateline());
        v.setTitle(targetVideo.getTitle());
        // One downloading record per pl_id. Starting the same video again does not add a duplicate
        // row.
        if (!dbManager.isAddDownloading(targetVideo.getPl_id())) {
            dbManager.addDownloadingFile(v);
        }
        // 获取下载器
        final PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(targetVideo.getPl_id(), bitrate);
        downloader.start(); //开始缓存

        // The listener and the notification use getVid(), while the downloader and database use
        // getPl_id(). These are separate ids.
        bindDownloadListener(downloader, v, targetVideo.getVid());
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent intent = new Intent(mContext, DownloadListActivity.class);
        // Tapping the notification opens the download list. FLAG_AUTO_CANCEL removes the
        // notification when tapped.
        pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
        mNotification = new Notification();
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        remoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout);
        mNotification.contentView = remoteViews;
        mNotification.tickerText = "正在下载";
        mNotification.icon = R.mipmap.icon_logo;
        mNotification.contentIntent = pendingIntent;
        remoteViews.setTextViewText(R.id.tv_title, targetVideo.getTitle());
        // Progress starts at 0 on a 0–100 scale.
        remoteViews.setTextViewText(R.id.tv_percent, 0 + "%");
        remoteViews.setProgressBar(R.id.notificationProgress, 0, 100, false);
        // The notification id is the numeric vid. It must parse as an int. Starting the same video
        // again replaces its notification instead of adding a new one.
        mNotificationManager.notify(Integer.parseInt(targetVideo.getVid()), mNotification);
        // Refreshes the video list after the download is registered and started.
        videoListAdapter.notifyDataSetChanged();
    }

}
