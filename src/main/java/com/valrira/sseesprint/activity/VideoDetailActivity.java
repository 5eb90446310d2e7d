package com.valrira.sseesprint.activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.valrira.sseesprint.R;
import com.valrira.sseesprint.adapter.RecycleVideoIndexAdapter;
import com.valrira.sseesprint.adapter.VideoDetailHotDiscussAdapter;
import com.valrira.sseesprint.adapter.VideoDetailListAdapter;
import com.valrira.sseesprint.adapter.VideoDetailNormalDiscussAdapter;
import com.valrira.sseesprint.adapter.VpVideoDetailAdapter;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.bean.CJKTVideo;
import com.valrira.sseesprint.bean.VideoCommentBeanNew;
import com.valrira.sseesprint.bean.VideoDetailBean;
import com.valrira.sseesprint.bean.VideoDownloadInfo;
import com.valrira.sseesprint.fragment.PolyvPlayerDanmuFragment;
import com.valrira.sseesprint.sqlite.DBManager;
import com.valrira.sseesprint.utils.MediaController;
import com.valrira.sseesprint.utils.eventBus.EventObserver;
import com.valrira.sseesprint.view.AlwaysMarqueeTextView;
import com.valrira.sseesprint.view.AttachButton;
import com.valrira.sseesprint.view.IconTextView;
import com.valrira.sseesprint.view.MyListView;
import com.valrira.sseesprint.view.TabLayout.TabLayout;
import com.easefun.polyvsdk.BitRateEnum;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.video.PolyvVideoView;

import java.util.ArrayList;
import java.util.List;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class VideoDetailActivity extends BaseActivity implements CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener, RecycleVideoIndexAdapter.OnItemClickListener, MediaController.OnBitRateChangeListener, MediaController.OnLikeClickListener, MediaController.OnShareListener, VideoDetailListAdapter.OnExerciseClickListener, VideoDetailListAdapter.OnDownloadClickListener, VideoDetailListAdapter.OnItemClickListener, EventObserver<Boolean> {

    /**
     * Holder for the video-list page. The fields are filled by ButterKnife from the view passed to
     * the constructor, so that view must contain every bound id.
     */
    public class VideoListHolder {
        @BindView(R.id.tv_ep)
        public TextView tvEp;
        @BindView(R.id.tv_update_status)
        public TextView tvUpdateStatus;
        @BindView(R.id.tv_video_share)
        public IconTextView tvVideoShare;
        @BindView(R.id.iv_download_all)
        public ImageView ivDownloadAll;
        @BindView(R.id.lv_video)
        public ListView lvVideo;

        public VideoListHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private final static String SHARE_TEXT = "我正在#全科中考冲刺#学习  不是为了显摆给你看，而是为了记录我的新进步，我努力ing，高调一下不行啊？";
    final static private String SHARE_URL_PREFIX = "http://mobile.example/#video?cid=";
    private static final int REQUEST_CODE_COMMENT = 38;
    private static final int REQUEST_CODE_DOWNLOAD = 39;
    private static final int MSG_DOWNLOAD_PROGRESS = 1;
    private static final int MSG_DOWNLOAD_FINISH = 2;
    private static final int MSG_DOWNLOAD_FAIL = 3;
    private int adjustedHeight;
    private NetWorkStateChangeReceiver netStateReceiver;
    private float aspectRatio;
    private PolyvPlayerDanmuFragment danmuFragment;
    private List<VideoDetailBean.VideosBean> videoList;
    private List<VideoCommentBeanNew.DataBean> hotCommentList;
    private List<VideoCommentBeanNew.DataBean> normalCommentList;
    private List<View> pageViews;
    private VpVideoDetailAdapter pagerAdapter;
    private int currentIndex;
    private int lastPosition;
    private String courseId;
    private String courseTitle;
    private String shareDescription;
    private String videoTitle;
    private String shareTitle;
    private String shareUrl;
    private String imageUrl;
    private boolean isPurchased;
    private boolean isFullScreen;
    private boolean isLogin;
    private VideoDetailBean videoDetail;
    private AlertDialog bitrateDialog;
    private AlertDialog shareDialog;
    private int lastPlayedIndex;
    @BindView(R.id.btn_addcart)
    public Button btnAddcart;
    private AlertDialog confirmDialog;
    public CourseIntroHolder courseIntroHolder;
    private long playStartTime;
    public VideoListHolder videoListHolder;
    private RecyclerView indexRecyclerView;
    @BindView(R.id.fl_danmu)
    public FrameLayout flDanmu;
    @BindView(R.id.fl_to_buy_container)
    public FrameLayout flToBuyContainer;
    private LinearLayoutManager indexLayoutManager;
    private NotificationManager notificationManager;
    private RecycleVideoIndexAdapter indexAdapter;
    private Notification notification;
    private RemoteViews remoteViews;
    @BindView(R.id.image_logo)
    public ImageView imageLogo;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.iv_replay)
    public ImageView ivReplay;
    @BindView(R.id.iv_share)
    public ImageView ivShare;
    @BindView(R.id.iv_to_invite)
    public ImageView ivToInvite;
    @BindView(R.id.iv_videodetail_contract)
    public AttachButton ivVideoDetailContract;
    private List<RecycleVideoIndexAdapter.VideoIndexData> indexDataList;
    private PendingIntent pendingIntent;
    private TextView commentCountText;
    private DBManager dbManager;
    private AlwaysMarqueeTextView marqueeTitleText;
    @BindView(R.id.layout_btn)
    public LinearLayout layoutBtn;
    @BindView(R.id.layout_change)
    public LinearLayout layoutChange;
    @BindView(R.id.layout_progress)
    public LinearLayout layoutProgress;
    @BindView(R.id.layout_video)
    public RelativeLayout layoutVideo;
    @BindView(R.id.ll_container)
    public RelativeLayout llContainer;
    @BindView(R.id.ll_do_exercise)
    public LinearLayout llDoExercise;
    @BindView(R.id.ll_price_container)
    public LinearLayout llPriceContainer;
    @BindView(R.id.ll_replay)
    public LinearLayout llReplay;
    @BindView(R.id.ll_share)
    public LinearLayout llShare;
    @BindView(R.id.ll_video_container)
    public LinearLayout llVideoContainer;
    @BindView(R.id.ll_yprice_container)
    public LinearLayout llYpriceContainer;
    private TextView indexText;
    private FrameLayout commentEmptyLayout;
    @BindView(R.id.polyv_player_media_controller)
    public MediaController mediaController;
    private MyListView commentListView;
    private VideoDetailListAdapter videoListAdapter;
    private RelativeLayout commentInputLayout;
    private VideoDetailHotDiscussAdapter hotDiscussAdapter;
    private CanRefreshLayout refreshLayout;
    private VideoDetailNormalDiscussAdapter normalDiscussAdapter;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    private ListView discussListView;
    private String currentPageName;
    private IconTextView commentToggleButton;
    private String currentPlId;
    @BindView(R.id.rl_next_video)
    public RelativeLayout rlNextVideo;
    @BindView(R.id.ll_rootview)
    public LinearLayout rootView;
    private EditText commentInput;
    private String downloadTitle;
    private LinearLayout commentContainer;
    private int evaluateLevel;
    @BindView(R.id.tl_tab)
    public TabLayout tlTab;
    @BindView(R.id.tv_do_video_exercise)
    public TextView tvDoVideoExercise;
    @BindView(R.id.tv_now_price)
    public TextView tvNowPrice;
    @BindView(R.id.tv_old_price)
    public TextView tvOldPrice;
    @BindView(R.id.tv_old_price_line)
    public TextView tvOldPriceLine;
    @BindView(R.id.tv_play)
    public TextView tvPlay;
    @BindView(R.id.tv_type)
    public TextView tvType;
    @BindView(R.id.tv_value)
    public TextView tvValue;
    @BindView(R.id.tv_video_name)
    public TextView tvVideoName;
    @BindView(R.id.tv_video_share)
    public TextView tvVideoShare;
    @BindView(R.id.tv_waite_time)
    public TextView tvWaiteTime;
    private LinearLayout commentBarLayout;
    private int playCount;
    private LinearLayout emptyCommentLayout;
    private String playVid;
    @BindView(R.id.videoview)
    public PolyvVideoView videoview;
    @BindView(R.id.vp_container)
    public ViewPager vpContainer;
    private ViewPager viewPager;
    private OrientationEventListener orientationListener;
    private TextView commentsNumText;
    private int commentPosition;
    private int screenWidth;
    private int commentPageCount;
    private int screenHeight;
    private int doneExerciseNum;
    private int currentPage = 0;
    private boolean bitRateChanged = false;
    private String pendingVideoId = "-1";
    /**
     * -1：没有习题  0：习题已做完  1：习题未做完
     */
    private int exerciseState = -1;
    /**
     * "-1" means no video has been selected yet. selectVideo reports play end for this id before
     * replacing it.
     */
    private String currentVid = "-1";
    private boolean cartAdded = false;
    private boolean bitrateSelecting = false;
    private int downloadCount = 0;
    private int minRefreshHeight = 291;
    private boolean autoPlay = false;
    private boolean isEvaluated = false;
    private boolean commentSent = false;
    /**
     * Countdown start for auto-advance. updateRunnable decrements before showing, so 3 displays 2,
     * 1, 0 and advances on the fourth tick, at -1.
     */
    private int remainingCount = 3;
    /**
     * Comment paging is 1-based and is reset to 1 whenever another video is selected.
     */
    private int commentPage = 1;
    private int commentPageSize = 20;
    public InputMethodManager inputMethodManager = null;
    private boolean isInputShown = false;
    private boolean commentPending = false;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the activity. The
     * cases 1, 2 and 3 carry the same values as MSG_DOWNLOAD_PROGRESS, MSG_DOWNLOAD_FINISH and
     * MSG_DOWNLOAD_FAIL.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    long current = msg.getData().getLong("current");
                    long total = msg.getData().getLong("total");
                    // Integer percentage, truncated. For example, current 512 of total 2048 gives
                    // 25. A total of 0 throws ArithmeticException, so senders must report a
                    // non-zero size.
                    int percent = (int) (current * 100 / total);
                    int bitrate = msg.getData().getInt("bitrate");
                    String vid = msg.getData().getString("vid");
                    // Progress is stored under the pl_id from the message. The finish case below
                    // stores it under the vid instead.
                    getDbManager(VideoDetailActivity.this).updatePercent(msg.getData().getString("pl_id"), bitrate, percent);
                    String title = msg.getData().getString("title");
                    getNotificationView(VideoDetailActivity.this).setTextViewText(R.id.tv_title, title);
                    getNotificationView(VideoDetailActivity.this).setTextViewText(R.id.tv_percent, percent + "%");
                    getNotificationView(VideoDetailActivity.this).setProgressBar(R.id.notificationProgress, (int) total, (int) current, false);
                    // The vid must parse as a decimal int because it is the notification id. Each
                    // video therefore updates its own notification in place.
                    getNotificationManager(VideoDetailActivity.this).notify(Integer.parseInt(vid), getNotification
                            (VideoDetailActivity.this));
                    break;
                case 2:
                    VideoDownloadInfo finishInfo = (VideoDownloadInfo) msg.obj;
                    getDbManager(VideoDetailActivity.this).updatePercent(finishInfo.getVid(), finishInfo.getBitrate(), 100);
                    getDbManager(VideoDetailActivity.this).deleteDownloadingFile(finishInfo.getVid());
                    // Adds the finished record only when none exists, so repeated finish messages
                    // do not create duplicate rows.
                    boolean isAddDownLoadFinish = getDbManager(VideoDetailActivity.this).isAddDownloadfinish(finishInfo.getVid());
                    if (!isAddDownLoadFinish) {
                        getDbManager(VideoDetailActivity.this).addDownloadfinishFile(finishInfo);
                    }

                    // While isCommentPending is true, the database is still updated but the
                    // success notification is not posted.
                    if (!isCommentPending(VideoDetailActivity.this)) {
                        getNotificationView(VideoDetailActivity.this).setTextViewText(R.id.tv_title, "视频下载成功");
                        getNotificationView(VideoDetailActivity.this).setTextViewText(R.id.tv_percent, "100%");
                        getNotificationView(VideoDetailActivity.this).setProgressBar(R.id.notificationProgress, 100, 100, false);
                        getNotificationManager(VideoDetailActivity.this).notify(Integer.parseInt(msg.getData().getString("vid")), getNotification(VideoDetailActivity.this));
                    }
                    // Refreshes the lesson list so the row shows the finished state.
                    getVideoListAdapter(VideoDetailActivity.this).notifyDataSetChanged();
                    break;
                case 3:
                    getNotificationView(VideoDetailActivity.this).setTextViewText(R.id.tv_title, "视频下载失败");
                    getNotificationView(VideoDetailActivity.this).setTextViewText(R.id.tv_percent, "0%");
                    // A failure resets the notification bar to 0 of 100 and does not touch the
                    // database records.
                    getNotificationView(VideoDetailActivity.this).setProgressBar(R.id.notificationProgress, 100, 0, false);
                    getNotificationManager(VideoDetailActivity.this).notify(Integer.parseInt(msg.getData().getString("vid")), getNotification(VideoDetailActivity.this));
                    break;
            }
        }
    };

    // 倒计时，结束后播放下一节视频
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            // Decrements first, so the value shown is always one less than before this tick.
            decreaseRemainingCount(VideoDetailActivity.this);

            // Each tick reposts itself after 1000 ms while the count is 0 or more. The else branch
            // runs once and does not repost.
            if (getRemainingCount(VideoDetailActivity.this) >= 0) {
                String text = String.format(getString(R.string.wait_for_next_video), getRemainingCount(VideoDetailActivity.this));
                SpannableString waitSpannable = new SpannableString(text);
                ForegroundColorSpan waitColorSpankSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.theme_color));
                // Colours only the first two characters of the formatted text, so the string
                // resource must yield at least two characters.
                waitSpannable.setSpan(waitColorSpankSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvWaiteTime.setText(waitSpannable);
                getHandler(VideoDetailActivity.this).postDelayed(this, 1000L);
            } else {
                // Moves the list highlight to the next position before switching the video itself.
                getVideoListAdapter(VideoDetailActivity.this).setSelectionId(getSelectedPosition(VideoDetailActivity.this) + 1);
                VideoDetailActivity activity = VideoDetailActivity.this;
                selectVideoAt(activity, getSelectedPosition(activity) + 1, false);
            }
        }
    };

    public Video.OnVideoLoaded onVideoLoaded = new Video.OnVideoLoaded() {
        @Override
        public void onloaded(Video video) {
            // A null load result is ignored: no dialog and no download.
            if (video == null) {
                return;
            }
            // Builds one entry per available bitrate name, for use in the selection dialog.
            String[] bitRateNames = BitRateEnum.getBitRateNameArray(video.getDfNum());
            List<CJKTVideo> bitRateList = new ArrayList<>();
            for (int i = 0; i < bitRateNames.length; i++) {
                CJKTVideo bitRateItem = new CJKTVideo();
                bitRateItem.title = bitRateNames[i];
                bitRateList.add(bitRateItem);
            }
            String vid = video.getVid();
            // Videos already recorded as finished are left alone.
            if (!getDbManager(VideoDetailActivity.this).isAddDownloadfinish(vid)) {
                if (getDbManager(VideoDetailActivity.this).isAddDownloading(vid)) {
                    VideoDownloadInfo downloadingFile = getDbManager(VideoDetailActivity.this).getDownloadingFile(vid);
                    PolyvDownloader polyvDownloader = PolyvDownloaderManager.getPolyvDownloader(downloadingFile.getVid(),
                            downloadingFile.getBitrate());
                    // An existing download record acts as a toggle. A running downloader is
                    // stopped unless isCommentPending is true. In every other case the download
                    // resumes at the bitrate stored in the record.
                    if (polyvDownloader != null && getDbManager(VideoDetailActivity.this) != null
                            && polyvDownloader.isDownloading() && !isCommentPending(VideoDetailActivity.this)) {
                        polyvDownloader.stop();
                        getVideoListAdapter(VideoDetailActivity.this).notifyDataSetChanged();
                    } else {
                        startDownload(VideoDetailActivity.this, video, downloadingFile.getBitrate());
                    }
                } else if (isCommentPending(VideoDetailActivity.this)) {
                    // With no record and isCommentPending true, the download starts without the
                    // dialog. The bitrate argument is the count of available bitrates.
                    startDownload(VideoDetailActivity.this, video, bitRateList.size());
                } else {
                    // Otherwise the user picks a bitrate from the list built above.
                    showBitrateDialog(VideoDetailActivity.this, video, bitRateList);
                }
            }
        }
    };

    public static String getImageUrl(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.imageUrl;
    }

    public static int getEvaluateLevel(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.evaluateLevel;
    }

    private void selectVideo(int position, boolean showNextVideoTip) {
        // Cancels a pending countdown first so it cannot advance to another video after this
        // selection.
        handler.removeCallbacks(updateRunnable);
        videoview.stopPlayback();
        // Must run before currentVid is replaced on the later line, so the report goes to the
        // video being left. The position is converted from milliseconds to whole seconds.
        // playStartTime is in epoch seconds: a start of 1000 and a now of 1090 give 90.
        postPlayEnd(currentVid, playStartTime, videoview.getCurrentPosition() / 1000, (int) (System.currentTimeMillis() / 1000 - playStartTime));
        VideoDetailBean.VideosBean videosBean = videoList.get(position);

        currentPlId = videosBean.getPl_id();
        videoTitle = videosBean.getTitle();
        tvVideoName.setText("即将播放 : " + videoTitle);
        imageUrl = videosBean.getImg();
        int question_num;
        // A missing question count counts as no exercises. A non-numeric value throws
        // NumberFormatException.
        if (videosBean.getQuestion_num() == null) {
            question_num = 0;
        } else {
            question_num = Integer.parseInt(videosBean.getQuestion_num());
        }
        // Order matters. Unfinished exercises are checked before "none", so 2 of 3 done gives 1, 3
        // of 3 gives 0, and 0 questions gives -1.
        if (videosBean.getComplete_question() < question_num) {
            exerciseState = 1;
        } else if (question_num == 0) {
            exerciseState = -1;
        } else {
            exerciseState = 0;
        }
        // Clears the old highlight using the previous currentIndex before it is overwritten. The
        // position must be valid in both videoList and indexDataList.
        indexDataList.get(currentIndex).setSelected(false);
        indexDataList.get(position).setSelected(true);
        indexAdapter.notifyDataSetChanged();
        currentIndex = position;
        currentVid = videosBean.getVid();
        mediaController.setCanLikeVideo(isPurchased, videosBean.getLiked() == 1, videosBean.getLike());
        commentPage = 1;
        // true only shows the "coming next" overlay and waits for the user. false starts playback
        // at once.
        if (showNextVideoTip) {
            if (tvWaiteTime.getVisibility() == View.VISIBLE) {
                tvWaiteTime.setVisibility(View.GONE);
            }
            if (llVideoContainer.getVisibility() == View.VISIBLE) {
                llVideoContainer.setVisibility(View.GONE);
            }
            if (tvVideoName.getVisibility() == View.GONE) {
                tvVideoName.setVisibility(View.VISIBLE);
            }
            if (tvPlay.getVisibility() == View.GONE) {
                tvPlay.setVisibility(View.VISIBLE);
            }
            if (rlNextVideo.getVisibility() == View.GONE) {
                rlNextVideo.setVisibility(View.VISIBLE);
            }
        } else {
            playVideo(currentPlId);
        }
    }

    /**
     * Setter that returns the assigned value, so it can be used inside an expression.
     */
    public static String setImageUrl(VideoDetailActivity videoDetailActivity, String str) {
        videoDetailActivity.imageUrl = str;
        return str;
    }

    public static int setEvaluateLevel(VideoDetailActivity videoDetailActivity, int evaluateLevel) {
        videoDetailActivity.evaluateLevel = evaluateLevel;
        return evaluateLevel;
    }
}
