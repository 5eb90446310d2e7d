package com.valrira.sseesprint.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.valrira.sseesprint.R;
import com.valrira.sseesprint.adapter.RecycleVideoIndexAdapter;
import com.valrira.sseesprint.adapter.VideoDetailListAdapter;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.VideoDetailBean;
import com.valrira.sseesprint.bean.VideoDownloadInfo;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.fragment.PolyvPlayerDanmuFragment;
import com.valrira.sseesprint.utils.MediaController;
import com.valrira.sseesprint.utils.NetworkUtil;
import com.valrira.sseesprint.utils.cache.CacheUtils;
import com.valrira.sseesprint.utils.dialog.MyDailogBuilder;
import com.valrira.sseesprint.utils.eventBus.EventObserver;
import com.valrira.sseesprint.view.AlwaysMarqueeTextView;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.video.PolyvVideoView;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;

/**
 * PermissionsDispatcher generates a companion class from this annotation, which routes the storage
 * permission flow.
 */
@RuntimePermissions
public class VideoDetailActivity extends BaseActivity implements CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener
        , RecycleVideoIndexAdapter.OnItemClickListener, MediaController.OnBitRateChangeListener,
        MediaController.OnLikeClickListener, MediaController.OnShareListener, VideoDetailListAdapter.OnExerciseClickListener, VideoDetailListAdapter.OnDownloadClickListener, VideoDetailListAdapter.OnItemClickListener, EventObserver<Boolean> {

    private static final int DEFAULT_VIEW_COUNT = 3;

    @BindView(R.id.videoview)
    public PolyvVideoView videoview;
    @BindView(R.id.layout_progress)
    public LinearLayout layoutProgress;
    @BindView(R.id.layout_video)
    public RelativeLayout layoutVideo;
    @BindView(R.id.tv_play)
    public TextView tvPlay;
    @BindView(R.id.tv_video_name)
    public TextView tvVideoName;
    @BindView(R.id.rl_next_video)
    public RelativeLayout rlNextVideo;
    @BindView(R.id.polyv_player_media_controller)
    public MediaController mediaController;

    //视频ID
    private String videoId;
    //视频详情
    private VideoDetailBean videoDetail;
    //课程ID
    private String courseId;
    //播放器高度
    private int videoHeight;
    //屏幕宽
    private int screenWidth;
    //屏幕高
    private int screenHeight;
    //弹幕
    private PolyvPlayerDanmuFragment danmuFragment;
    //详情
    private RecyclerView indexRecyclerView;
    //课程名称
    private String courseName;
    //视频标题
    private String videoTitle;
    private String currentVid;
    //标题栏
    private AlwaysMarqueeTextView marqueeTitle;
    private int doneExerciseNum;
    private boolean isEvaluated = false;
    /**
     * The default is 3 and can be changed through setMaxEvaluateLevel.
     */
    private int maxEvaluateLevel = 3;
    private int evaluateLevel;
    private String polyvVid;
    /**
     * Comment paging starts at 1.
     */
    private int commentPage = 1;
    private int commentPageCount;
    private LinearLayout commentBar;
    private TextView commentCountText;
    //评论内容
    private EditText commentInput;
    private LinearLayout commentContainer;
    private ViewPager viewPager;
    private LinearLayout faceDotsContainer;
    private int currentPage;
    private float aspectRatio;
    //习题ID
    private String playVid;
    private OrientationEventListener orientationListener;
    private int currentVideoPosition;
    private Notification notification;
    private AlertDialog shareDialog;
    //待播放的视频ID
    private String pendingVideoId = "-1";
    private boolean isLiked = false;
    //课程信息
    public CourseIntroHolder courseIntroHolder;

    /**
     * Display.getSize needs API level 13.
     */
    @SuppressLint("NewApi")
    private void setupVideoView() {
        Point outPoint = new Point();
        getWindowManager().getDefaultDisplay().getSize(outPoint);
        screenWidth = outPoint.x;
        screenHeight = outPoint.y;
        //默认宽高比16：9
        aspectRatio = 16f / 9f;
        // Height is rounded up so the 16:9 box is never short. For example, a width of 1080 gives
        // 607.5, which becomes 608.
        videoHeight = (int) Math.ceil(screenWidth / aspectRatio);
        // LinearLayout params assume layoutVideo's parent is a LinearLayout.
        layoutVideo.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, videoHeight));
        /**
         * 设置弹幕容器
         */
        initDanmuFragment();
        //缓冲动画指示布局
        videoview.setMediaBufferingIndicator(layoutProgress);
        //设置MediaController与videoView
        mediaController.setDanmuFragment(danmuFragment);
        // The controller's listeners are set before it is attached to the video view below.
        mediaController.setOnShareListener(this);
        mediaController.setOnBitRateChangeListener(this);
        mediaController.setOnLikeClickListener(this);
        videoview.setNeedGestureDetector(true);
        videoview.setMediaController(mediaController);
        videoview.setOpenPreload(true, 2);
        videoview.setAutoContinue(true);
    }

    public static Notification getNotification(VideoDetailActivity activity) {
        return activity.notification;
    }

    public static int getMaxEvaluateLevel(VideoDetailActivity activity) {
        return activity.maxEvaluateLevel;
    }

    private void playVideo(String vid) {

        // This drops any posted updateRunnable before a new playback decision is made. The cancel
        // path of the data dialog may post it again.
        handler.removeCallbacks(updateRunnable);

        // The default branch covers every network type other than -1 and 1. Its break stops it
        // falling into case 1, even though it appears before case 1 in the source.
        switch (NetworkUtil.GetNetype(mContext)) {
            case -1:
                Toast.makeText(mContext, "无网络连接", Toast.LENGTH_SHORT).show();
                break;
            default:
                // On a non-wifi connection, playback starts only if the CARD_NET_SWITCH flag is
                // set. Otherwise the user is asked to allow mobile data or to open settings.
                boolean card = CacheUtils.getBoolean(mContext, "CARD_NET_SWITCH");
                if (card) {
                    if (tvVideoName.getVisibility() == View.VISIBLE) {
                        tvVideoName.setVisibility(View.GONE);
                    }
                    if (tvPlay.getVisibility() == View.VISIBLE) {
                        tvPlay.setVisibility(View.GONE);
                    }
                    rlNextVideo.setVisibility(View.GONE);
                    /*
                    * 默认流畅播放
                    * */
                    danmuFragment.setVid(vid, videoview);
                    videoview.setVid(vid, PolyvBitRate.liuChang.getNum());
                    Toast.makeText(mContext, "您正在使用流量观看", Toast.LENGTH_SHORT).show();
                } else {
                    new MyDailogBuilder(mContext)
                            .setTitle("提示")
                            .setContent("当前无wifi，是否允许用流量播放")
                            .addCancelBtn("取消", new MyDailogBuilder.OnCancelListener() {
                                @Override
                                public void cancelBtnOnClick(AlertDialog dialog) {
                                    /*
                                    * 每次未成功开启3G按钮,则再回调一次runnable
                                    * */
                                    if (getShareCount(VideoDetailActivity.this) > 0 && getShareCount(VideoDetailActivity.this) <= 5) {
                                        getHandler(VideoDetailActivity.this).post(getUpdateRunnable(VideoDetailActivity.this));
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .addConfirmBtn("前往设置", new MyDailogBuilder.OnConfirmListener() {
                                @Override
                                public void confirmBtnOnClick(AlertDialog dialog) {

                                    Intent intent = new Intent(mContext, SettingActivity.class);
                                    // The return from SettingActivity arrives under request code
                                    // 38.
                                    startActivityForResult(intent, 38);
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                }
                break;
            case 1:
                if (tvVideoName.getVisibility() == View.VISIBLE) {
                    tvVideoName.setVisibility(View.GONE);
                }
                if (tvPlay.getVisibility() == View.VISIBLE) {
                    tvPlay.setVisibility(View.GONE);
                }
                rlNextVideo.setVisibility(View.GONE);
                /*
                 * 默认自动码率播放
                 * */
                danmuFragment.setVid(vid, videoview);
                videoview.setVid(vid, PolyvBitRate.ziDong.getNum());
                break;
        }
    }

    public static String getVideoTitle(VideoDetailActivity activity) {
        return activity.videoTitle;
    }

    /**
     * Static accessors take the activity explicitly, and each setter returns the value it
     * assigned.
     */
    public static int setMaxEvaluateLevel(VideoDetailActivity activity, int level) {
        activity.maxEvaluateLevel = level;
        return level;
    }

    public static String setVideoTitle(VideoDetailActivity activity, String title) {
        activity.videoTitle = title;
        return title;
    }

    public static VideoDetailBean setVideoDetail(VideoDetailActivity activity, VideoDetailBean bean) {
        activity.videoDetail = bean;
        return bean;
    }

    private void loadVideoDetail(final boolean isAutoSwitch) {

        showLoadWindow("正在加载中...");
        mAPIService.getVideoDeatailData(courseId, videoId).enqueue(new HttpCallback<BaseResponse<VideoDetailBean>>() {
            @Override
            public void onError(int status, String errorMessage) {
                //加载失败跳下一章
                if (isAutoSwitch) {
                    //如果当前位置小于列表最后一个
                    if (getSelectedPosition(VideoDetailActivity.this) < getVideoList(VideoDetailActivity.this).size() - 1) {
                        getVideoListAdapter(VideoDetailActivity.this).setSelectionId((getSelectedPosition(VideoDetailActivity.this) + 1));
                        //播放下个视频
                        playVideoAt(VideoDetailActivity.this, (getSelectedPosition(VideoDetailActivity.this) + 1), true);
                    } else if (getSelectedPosition(VideoDetailActivity.this) == getVideoList(VideoDetailActivity.this).size() - 1) {
                        getVideoListAdapter(VideoDetailActivity.this).setSelectionId(0);
                        playVideoAt(VideoDetailActivity.this, 0, true);
                        Toast.makeText(mContext, "这已经是最后一节了，已返回第一节", Toast.LENGTH_SHORT).show();
                    }
                }
                // Auto-switch starts before the load window is hidden, and the server's error
                // message is always shown.
                hideLoadWindow();
                Toast.makeText(mContext,errorMessage,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call<BaseResponse<VideoDetailBean>> call, BaseResponse<VideoDetailBean> response) {

                VideoDetailBean videoDetailBean = response.getData();
                //保证指定返回Bean不为空
                if (videoDetailBean.getVideos() != null && videoDetailBean.getVideos().size() != 0) {
                    getVideoList(VideoDetailActivity.this).clear();
                    getVideoList(VideoDetailActivity.this).addAll(videoDetailBean.getVideos());//设置课程目录
                    getVideoListAdapter(VideoDetailActivity.this).notifyDataSetChanged();
                }
                //判断是否有习题
                VideoDetailActivity.setPlayVid(VideoDetailActivity.this, videoDetailBean.getExercise().getId());
                if (getPlayVid(VideoDetailActivity.this) != null) {
                    // Q_num and DoX must be numeric strings, because Integer.parseInt throws
                    // NumberFormatException otherwise. A null value counts as 0.
                    if (videoDetailBean.getExercise().getQ_num() != null) {
                        VideoDetailActivity.setEvaluateLevel(VideoDetailActivity.this, Integer.parseInt(videoDetailBean.getExercise().getQ_num()));
                    } else {
                        VideoDetailActivity.setEvaluateLevel(VideoDetailActivity.this, 0);
                    }
                    if (videoDetailBean.getExercise().getDoX() != null) {
                        VideoDetailActivity.setDoneExerciseNum(VideoDetailActivity.this, Integer.parseInt(videoDetailBean.getExercise().getDoX()));
                    } else {
                        VideoDetailActivity.setDoneExerciseNum(VideoDetailActivity.this, 0);
                    }
                }
                // Auto-switch advances whether or not details loaded. For example, with 5 items,
                // position 2 moves to 3 and position 4 wraps to 0 with a toast. With an empty
                // list, size - 1 is -1, so neither branch runs.
                if (isAutoSwitch) {
                    //如果当前位置小于列表最后一个
                    if (getSelectedPosition(VideoDetailActivity.this) < getVideoList(VideoDetailActivity.this).size() - 1) {
                        getVideoListAdapter(VideoDetailActivity.this).setSelectionId((getSelectedPosition(VideoDetailActivity.this) + 1));
                        //播放下个视频
                        playVideoAt(VideoDetailActivity.this, (getSelectedPosition(VideoDetailActivity.this) + 1), true);
                    } else if (getSelectedPosition(VideoDetailActivity.this) == getVideoList(VideoDetailActivity.this).size() - 1) {
                        getVideoListAdapter(VideoDetailActivity.this).setSelectionId(0);
                        playVideoAt(VideoDetailActivity.this, 0, true);
                        Toast.makeText(mContext, "这已经是最后一节了，已返回第一节", Toast.LENGTH_SHORT).show();
                    }
                }
                hideLoadWindow();
            }

        });
    }

    public static Notification setNotification(VideoDetailActivity activity, Notification notification) {
        activity.notification = notification;
        return notification;
    }

    public static String getVideoId(VideoDetailActivity activity) {
        return activity.videoId;
    }

    public static void callUpdateVideoInfo(VideoDetailActivity activity, String first, String second) {
        activity.updateVideoInfo(first, second);
    }

    public static void callUpdateDetailViews(VideoDetailActivity activity, VideoDetailBean bean, int i) {
        activity.updateDetailViews(bean, i);
    }

    public static String getCourseName(VideoDetailActivity activity) {
        return activity.courseName;
    }

    public static int getDoneExerciseNum(VideoDetailActivity activity) {
        return activity.doneExerciseNum;
    }

    public static String setCourseName(VideoDetailActivity activity, String name) {
        activity.courseName = name;
        return name;
    }

    public static int setDoneExerciseNum(VideoDetailActivity activity, int num) {
        activity.doneExerciseNum = num;
        return num;
    }

    private void updateDetailViews(VideoDetailBean videoDetailBean, int i) {
        /**
         * 设置各个信息
         */
        courseIntroHolder.tvTitle.setText(videoDetailBean.getTitle());
        courseIntroHolder.tvCourseIntro.setText(videoDetailBean.getDesc());
        courseIntroHolder.tvLearnedNum.setText(videoDetailBean.getBuyer_num() + "");
        courseIntroHolder.tvTeacherName.setText(videoDetailBean.getAuthor());
        courseIntroHolder.tvVideoNum.setText(videoDetailBean.getTotal_video_num() + "集");
        courseIntroHolder.tvExerciseNum.setText(videoDetailBean.getQuestion_num() + "题");
        courseIntroHolder.tvEvaluateNum.setText(videoDetailBean.getStar());
        boolean isHalf;
        // Any fractional score rounds up to a half star in the last slot. For example, 3.5 or 3.2
        // gives 3 full stars and 1 half star, while 4.0 gives 4 full stars. The star string must
        // parse as a float, and the score must not exceed the number of star views.
        float score = Float.parseFloat(videoDetailBean.getStar());
        int starNum = (int) score;
        if (score != starNum) {
            starNum++;
            isHalf = true;
        } else {
            isHalf = false;
        }
        for (int x = 0; x < starNum; x++) {
            if (x == starNum - 1 && isHalf) {
                ((ImageView) courseIntroHolder.llEvaluateResultContainer.getChildAt(x)).setImageResource(R.drawable.icon_evaluate_result_half);
            } else {
                ((ImageView) courseIntroHolder.llEvaluateResultContainer.getChildAt(x)).setImageResource(R.drawable.icon_evaluate_result_choosed);
            }
        }
        // Every slot past starNum is reset, so stars from a previously shown higher score are
        // cleared.
        for (int x = starNum; x < courseIntroHolder.llEvaluateResultContainer.getChildCount(); x++) {
            ((ImageView) courseIntroHolder.llEvaluateResultContainer.getChildAt(x)).setImageResource(R.drawable.icon_evaluate_result_not_choosed);
        }
        // Personal progress and rating sections are shown only when i is 1.
        if (i == 1) {
            // A user star of 0 shows llEvaluateAllContainer instead of the user's own rating.
            if (videoDetailBean.getUser_star() == 0) {
                courseIntroHolder.llEvaluateAllContainer.setVisibility(View.VISIBLE);
            } else {
                // The user star is an integer, so ".0" is appended to match the one-decimal course
                // score. For example, 4 becomes "4.0".
                courseIntroHolder.tvUserEvaluateNum.setText(videoDetailBean.getUser_star() + ".0");
                //设置用户评论星级
                for (int x = 0; x < videoDetailBean.getUser_star(); x++) {
                    ((ImageView) courseIntroHolder.llUserEvaluateResultContainer.getChildAt(x)).setImageResource(R.drawable.icon_evaluate_result_choosed);
                }
                courseIntroHolder.llUserEvaluateResultAllContainer.setVisibility(View.VISIBLE);
            }
            courseIntroHolder.llVideoProgressContainer.setVisibility(View.VISIBLE);
            courseIntroHolder.llExerciseProgressContainer.setVisibility(View.VISIBLE);
            int completeVideo = videoDetailBean.getComplete_video();
            // The float cast keeps the division from truncating. For example, 3 of 40 gives 7.5,
            // and the progress bar shows 7. A total of "0" yields NaN or Infinity rather than an
            // exception.
            float videoPercent = (float) completeVideo / Integer.parseInt(videoDetailBean.getTotal_video_num()) * 100;
            ValueAnimator valueAnimator2 = new ValueAnimator();
            // Progress between 0 and 1 is lifted to 1 so any started course shows on the bar after
            // the int cast. For example, 1 of 200 gives 0.5, which becomes 1. Exactly 0 stays 0.
            if (videoPercent < 1 && videoPercent > 0) {
                videoPercent = 1;
            }
            valueAnimator2 = ValueAnimator.ofFloat(0, videoPercent).setDuration(300);
            valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    courseIntroHolder.pbVideoLearn.setProgress(((int) animatedValue));
                }
            });
            valueAnimator2.start();
            courseIntroHolder.tvVideoLearned.setText(String.valueOf(completeVideo));
            courseIntroHolder.tvVideoTotal.setText(videoDetailBean.getTotal_video_num());
            int completeQuestion = videoDetailBean.getComplete_question();
            float questionPercent = (float) completeQuestion / Integer.parseInt(videoDetailBean.getQuestion_num()) * 100;
            ValueAnimator vA = new ValueAnimator();
            if (questionPercent < 1 && questionPercent > 0) {
                questionPercent = 1;
            }
            vA = ValueAnimator.ofFloat(0, questionPercent).setDuration(300);
            vA.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    courseIntroHolder.pbExerciseComplete.setProgress(((int) animatedValue));
                }
            });
            vA.start();
            courseIntroHolder.tvExerciseComplete.setText(String.valueOf(completeQuestion));
            courseIntroHolder.tvExerciseTotal.setText(videoDetailBean.getQuestion_num());
        }
    }

    private void likeVideo(String vid) {
        mAPIService.postVideoLike(vid).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onError(int status, String errorMessage) {

                Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {

                // The like count is increased locally from the stored string, not read back from
                // the server. It applies to whichever position is selected when the response
                // arrives, and that string must be numeric.
                String lCount = String.valueOf(Integer.parseInt(((VideoDetailBean.VideosBean) getVideoList(VideoDetailActivity.this).get(getSelectedPosition(VideoDetailActivity.this))).getLike()) + 1);
                ((VideoDetailBean.VideosBean) getVideoList(VideoDetailActivity.this).get(getSelectedPosition(VideoDetailActivity.this))).setLike(lCount);
                mediaController.setVideoLikedNum(lCount);
                ((VideoDetailBean.VideosBean) getVideoList(VideoDetailActivity.this).get(getSelectedPosition(VideoDetailActivity.this))).setLiked(1);
            }
        });
    }

    /**
     * Download events are sent as Messages to the activity's handler. what is 1 for progress, 2
     * for success and 3 for failure. Under every code, "vid" carries fileName.
     */
    private void bindDownloadListener(PolyvDownloader downloader, final VideoDownloadInfo videoDownloadInfo, final String fileName) {
        class DownloadListener implements PolyvDownloadProgressListener {
            private long total;

            @Override
            public void onDownloadSuccess() {
                /*
                * 下载完成
                * */
                Message msg = new Message();
                msg.what = 2;
                // On success, the whole VideoDownloadInfo rides in obj. The bundle carries only
                // the file name.
                msg.obj = videoDownloadInfo;
                Bundle bundle = new Bundle();
                bundle.putString("vid", fileName);
                msg.setData(bundle);
                getHandler(VideoDetailActivity.this).sendMessage(msg);
            }

            @Override
            public void onDownload(long current, final long total) {
                this.total = total;
                Message msg = new Message();
                msg.what = 1;
                //进度文案
                Bundle bundle = new Bundle();
                bundle.putLong("current", current);
                bundle.putLong("total", total);
                bundle.putString("vid", fileName);
                // "pl_id" carries the downloader's video id, while "vid" above holds fileName.
                bundle.putString("pl_id", videoDownloadInfo.getVid());
                bundle.putInt("bitrate", videoDownloadInfo.getBitrate());
                bundle.putString("title", videoDownloadInfo.getTitle());
                msg.setData(bundle);
                getHandler(VideoDetailActivity.this).sendMessage(msg);
            }

            @Override
            public void onDownloadFail(PolyvDownloaderErrorReason polyvDownloaderErrorReason) {
                Message msg = new Message();
                msg.what = 3;
                Bundle bundle = new Bundle();
                bundle.putString("vid", fileName);
                msg.setData(bundle);
                getHandler(VideoDetailActivity.this).sendMessage(msg);
            }
        }
        downloader.setPolyvDownloadProressListener(new DownloadListener());
    }

    /**
     * proceed() continues the pending system permission request, and cancel() ends it as denied.
     */
    @OnShowRationale({android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showStorageRationale(final PermissionRequest permissionRequest) {
        new MyDailogBuilder(mContext)
                .setTitle("温馨提示")
                .setContent("开启文件存储权限，允许视频下载到本地")
                .addConfirmBtn("开启", new MyDailogBuilder.OnConfirmListener() {
                    @Override
                    public void confirmBtnOnClick(AlertDialog dialog) {

                        permissionRequest.proceed();
                        dialog.dismiss();
                    }
                })
                .addCancelBtn("拒绝", new MyDailogBuilder.OnCancelListener() {
                    @Override
                    public void cancelBtnOnClick(AlertDialog dialog) {
                        permissionRequest.cancel();
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
}
