/*
 * Runs the course video screen. A detail request fills a three-page pager (course intro, video
 * list, discussion), uses the purchase flag to pick the selected video and what the player overlay
 * offers, and builds the numbered index strip shown above the comments. Playback goes from a list
 * or index choice through selectVideo to playVideo, which picks a bit rate from the network type.
 * onPrepared, onCompletion and onPause share currentVid, currentIndex and lastProgressTime to
 * resume positions and report play end. A five-step countdown runnable on the activity handler
 * auto-advances to the next video, and it is cancelled and re-posted around dialogs and
 * sub-screens. Downloads go through the Polyv downloader, whose listeners post progress, finish
 * and failure messages to the same handler, which then updates the database, the notification and
 * the list; the detail response handler works on the lists, adapters and holders that initView
 * creates.
 */
package com.valrira.sseesprint.activity;
import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.adapter.ListViewVideoBitrateAdapter;
import com.valrira.sseesprint.adapter.RecycleVideoIndexAdapter;
import com.valrira.sseesprint.adapter.VideoDetailHotDiscussAdapter;
import com.valrira.sseesprint.adapter.VideoDetailListAdapter;
import com.valrira.sseesprint.adapter.VideoDetailNormalDiscussAdapter;
import com.valrira.sseesprint.adapter.VpVideoDetailAdapter;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.CJKTVideo;
import com.valrira.sseesprint.bean.ShopCarAddData;
import com.valrira.sseesprint.bean.SubmitOrderBean;
import com.valrira.sseesprint.bean.VideoCommentBeanNew;
import com.valrira.sseesprint.bean.VideoDetailBean;
import com.valrira.sseesprint.bean.VideoDownloadInfo;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.fragment.PolyvPlayerDanmuFragment;
import com.valrira.sseesprint.service.SmallVideoService;
import com.valrira.sseesprint.sqlite.DBManager;
import com.valrira.sseesprint.utils.ApkUtils;
import com.valrira.sseesprint.utils.DateUtils;
import com.valrira.sseesprint.utils.DensityUtil;
import com.valrira.sseesprint.utils.FaceUtil;
import com.valrira.sseesprint.utils.MediaController;
import com.valrira.sseesprint.utils.NetworkUtil;
import com.valrira.sseesprint.utils.PolyvUtils;
import com.valrira.sseesprint.utils.RecyclerViewDivider;
import com.valrira.sseesprint.utils.ScreenUtils;
import com.valrira.sseesprint.utils.ServiceUtils;
import com.valrira.sseesprint.utils.ShareUtil;
import com.valrira.sseesprint.utils.StringUtils;
import com.valrira.sseesprint.utils.ValueStore;
import com.valrira.sseesprint.utils.cache.CacheUtils;
import com.valrira.sseesprint.utils.dialog.MyDailogBuilder;
import com.valrira.sseesprint.utils.eventBus.Event;
import com.valrira.sseesprint.utils.eventBus.EventBus;
import com.valrira.sseesprint.utils.eventBus.EventObserver;
import com.valrira.sseesprint.utils.statusbarutil.StatusBarCompat;
import com.valrira.sseesprint.view.AlwaysMarqueeTextView;
import com.valrira.sseesprint.view.AttachButton;
import com.valrira.sseesprint.view.IconTextView;
import com.valrira.sseesprint.view.MyListView;
import com.valrira.sseesprint.view.TabLayout.TabLayout;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.easefun.polyvsdk.BitRateEnum;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent;
import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeLeftListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeRightListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnInfoListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreloadPlayListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.easefun.polyvsdk.vo.PolyvVideoVO;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;

/**
 * 视频详情页
 * <p>
 * 参数说明：
 * cid：课程id
 * vid:视频id
 * <p>
 * The screen for a course's videos. It handles the video index, the comment list with refresh and
 * load-more, bitrate changes, likes, sharing, exercises and downloads. The permissions annotation
 * makes the library generate a companion class that wraps annotated methods in runtime permission
 * checks.
 * <p>
 * PermissionsDispatcher generates a companion class from this annotation, which routes the storage
 * permission flow.
 * <p>
 * Outside code reaches the private state only through the static accessors below, which take the
 * activity instance explicitly.
 */
@RuntimePermissions
public class VideoDetailActivity extends BaseActivity implements CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener, RecycleVideoIndexAdapter.OnItemClickListener, MediaController.OnBitRateChangeListener, MediaController.OnLikeClickListener, MediaController.OnShareListener, VideoDetailListAdapter.OnExerciseClickListener, VideoDetailListAdapter.OnDownloadClickListener, VideoDetailListAdapter.OnItemClickListener, EventObserver<Boolean> {

    /**
     * Holder for the views of the video-list page. Its fields stay null until the constructor
     * binds them, and initView creates it right after inflating the list page, before the list
     * adapter, the share and download-all listeners and the detail response touch those fields.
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
            // Binding looks up each annotated id inside the given view, so the holder must receive
            // the inflated list page rather than the activity root.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Body text passed unchanged to every share target in showShareDialog; only the title and the
     * picture differ between the course-level and video-level share buttons.
     */
    private final static String SHARE_TEXT = "我正在#全科中考冲刺#学习  不是为了显摆给你看，而是为了记录我的新进步，我努力ing，高调一下不行啊？";
    /**
     * Joined with courseId in each share call, so every share target receives the same course
     * link; the selected video is not part of it.
     */
    private static final String SHARE_URL_PREFIX = "http://mobile.app.example/#video?cid=";
    /**
     * The two request codes must stay distinct so that results for playback and downloads can be
     * told apart.
     */
    private static final int REQUEST_CODE_PLAY = 38;
    /**
     * Request code for the settings screen opened from a mobile-data download prompt.
     * onActivityResult answers it by loading currentPlId again through onVideoLoaded, but only
     * when the mobile-data switch is now on.
     */
    private static final int REQUEST_CODE_DOWNLOAD = 39;
    /**
     * Progress messages carry current, total, vid, pl_id, bitrate and title in their Bundle; the
     * handler turns them into a stored percent and a notification update.
     */
    private static final int MSG_DOWNLOAD_PROGRESS = 1;
    /**
     * Finish messages carry the VideoDownloadInfo in obj and the row vid in the Bundle, because
     * the handler needs both the database record and the numeric notification id.
     */
    private static final int MSG_DOWNLOAD_FINISH = 2;
    /**
     * Failure messages carry only the row vid, which is enough to repaint that video's
     * notification in its failed state.
     */
    private static final int MSG_DOWNLOAD_FAIL = 3;
    private int adjustedHeight;
    // 网络环境变化广播接收器
    private NetWorkStateChangeReceiver netStateReceiver;
    /**
     * Width-to-height ratio of the portrait player. setupVideoView sets it to 16:9 and divides the
     * screen width by it to get videoHeight.
     */
    private float aspectRatio;
    //弹幕
    private PolyvPlayerDanmuFragment danmuFragment;
    /**
     * Videos of the course in display order, shared with VideoDetailListAdapter, so in-place
     * changes show after notifyDataSetChanged. Positions used by selectVideo, the index strip and
     * the download paths all index into this list.
     */
    private List<VideoDetailBean.VideosBean> videoList;
    private List<VideoCommentBeanNew.DataBean> hotCommentList;
    private List<VideoCommentBeanNew.DataBean> normalCommentList;
    /**
     * Pager pages in the order intro, video list, discussion; setCurrentItem(1) and
     * setPageTitle(..., 2, ...) rely on those indexes 0, 1 and 2.
     */
    private List<View> pageViews;
    private VpVideoDetailAdapter pagerAdapter;
    /**
     * Also read and written through getSelectedPosition and setSelectedPosition. selectVideo
     * clears the index entry at the old value before overwriting it, so the value must stay a
     * valid position in indexDataList.
     */
    private int currentIndex; //当前播放视频的index
    private int lastPosition;
    //课程ID
    private String courseId;
    /**
     * Polyv id that the play button, the replay button and REQUEST_CODE_PLAY results hand to
     * playVideo. For a course not bought it holds the trial video's pl_id when the detail has one.
     */
    private String playPlId;
    private String shareDescription;
    //视频标题
    private String videoTitle;
    /**
     * Course title copied from the detail response; the intro and list share buttons send it with
     * shareUrl as the picture.
     */
    private String shareTitle;
    private String shareUrl; // the course cover (pic_url), which the share dialogs send as their picture
    private String imageUrl;
    /**
     * Download and play-end reporting check this flag, not the separate isBuy field.
     */
    private boolean isPurchased;//是否购买了此课程
    /**
     * Tracks the full-screen state. changeToLandscape and changeToPortrait each flip it rather
     * than set it, so they are called in turn, and onBackPressed and onCompletion use it to leave
     * full screen first.
     */
    private boolean isFullScreen;
    private boolean isLogin;
    //视频详情
    private VideoDetailBean videoDetail;
    private AlertDialog bitrateDialog;
    private AlertDialog shareDialog;
    private int lastPlayedIndex;
    @BindView(R.id.btn_addcart)
    public Button btnAddcart;// 增加购物车按钮
    private AlertDialog confirmDialog;
    //课程信息
    public CourseIntroHolder courseIntroHolder;
    private long playStartTime;
    public VideoListHolder videoListHolder;
    //详情
    private RecyclerView indexRecyclerView;
    @BindView(R.id.fl_danmu)
    public FrameLayout flDanmu;
    @BindView(R.id.fl_to_buy_container)
    public FrameLayout flToBuyContainer;
    private LinearLayoutManager indexLayoutManager;
    /**
     * Assigned each time a download starts; the handler reads it through getNotificationManager to
     * post progress, success and failure updates.
     */
    private NotificationManager notificationManager;
    private RecycleVideoIndexAdapter indexAdapter;
    /**
     * One Notification object shared by all downloads. Every download start replaces it and
     * remoteViews, and the handler edits the newest remoteViews and posts it under the vid carried
     * by each message.
     */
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
    /**
     * One entry per video, parallel to videoList, built after the detail response with a
     * zero-padded number string and a selected flag; selectVideo moves the flag.
     */
    private List<RecycleVideoIndexAdapter.VideoIndexData> indexDataList;
    private PendingIntent pendingIntent;
    private TextView sendCommentView;
    /**
     * Created in initData. It holds the downloading and finished records that onVideoLoaded checks
     * to choose between resuming, stopping and asking for a bitrate.
     */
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
    /**
     * List that shows the paged comments, with the index strip and the hot comments attached as
     * its header view.
     */
    private ListView discussListView;
    private String currentPageName;
    private IconTextView commentToggleButton;
    private String currentPlId;//下载时发送加载视频请求的polyv视频id
    @BindView(R.id.rl_next_video)
    public RelativeLayout rlNextVideo;
    @BindView(R.id.ll_rootview)
    public LinearLayout rootView;
    //评论内容
    private EditText commentInput;          //评论输入框
    private String downloadTitle;
    private LinearLayout commentContainer;
    private int exerciseCount;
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
    //习题ID
    private String exerciseId;
    @BindView(R.id.videoview)
    public PolyvVideoView videoview;
    @BindView(R.id.vp_container)
    public ViewPager vpContainer;
    private ViewPager viewPager;
    private OrientationEventListener orientationListener;
    private TextView commentsNumText;
    private int commentPosition;
    //屏幕宽
    private int screenWidth;
    private int commentPageCount;
    //屏幕高
    private int screenHeight;
    private int doneExerciseNum;
    private int currentPage = 0;
    /**
     * Set by onBitRateChange and by the network receiver whenever it changes the bit rate. The
     * next onPrepared skips its resume seek once and clears this flag together with isReplaying.
     */
    private boolean bitRateChanged = false;
    //待播放的视频ID
    private String pendingVideoId = "-1";
    /**
     * -1：没有习题  0：习题已做完  1：习题未做完
     */
    private int exerciseState = -1;
    /**
     * "-1" means no video has been selected yet. selectVideo reports play end for this id, when a
     * video has been prepared, before replacing it.
     */
    private String currentVid = "-1";
    /**
     * When true, the cart button opens the cart screen instead of adding, and onBackPressed sets
     * result 1. It is set from the detail's in_cart value or after a successful add.
     */
    private boolean cartAdded = false;
    private boolean bitrateSelecting = false;
    private int seekPosition = 0;
    private int minRefreshHeight = 291;
    private boolean autoPlay = false;
    private boolean isEvaluated = false;
    private boolean commentSent = false;
    /**
     * Countdown for auto-advance. It stays 0 until a video completes, which sets 5, and goes back
     * to 0 when a video is selected or prepared. updateRunnable
     * decrements before showing, so 5 displays 4, 3, 2, 1, 0 and advances on the sixth tick, at -1.
     */
    private int remainingCount;
    /**
     * Page of the normal comment list last requested. It is set to 1 before every loadComments
     * call, raised by onLoadMore and lowered again if that page fails.
     */
    private int commentPage = 1;
    /**
     * Page size for the normal comments; load-more asks for the same size as the first page.
     */
    private int commentPageSize = 20;
    public InputMethodManager inputMethodManager = null;
    /**
     * Keyboard state as inferred by the root layout listener. dispatchTouchEvent and the panel
     * toggle read it to choose between closing the keyboard and closing the commentBar panel.
     */
    private boolean isInputShown = false;
    /**
     * Set by startDownloadAll and by downloadVideo from its argument. While it is true,
     * onVideoLoaded neither stops a running download nor shows the bitrate dialog, and the handler
     * posts no success notification.
     */
    private boolean downloadingAll = false;//是否正在下载全部视频

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Download listeners post here instead of touching views themselves, so the database,
            // notification and list updates all run on this handler's thread, in the order the
            // messages were sent.
            switch (msg.what) {
                case MSG_DOWNLOAD_PROGRESS:
                    long current = msg.getData().getLong("current");
                    long total = msg.getData().getLong("total");
                    // The product is computed in long before the cast, so large byte counts do not
                    // overflow the multiplication; for example 30,000,000 of 120,000,000 bytes
                    // gives 25.
                    int percent = (int) (current * 100 / total);
                    int bitrate = msg.getData().getInt("bitrate");
                    String vid = msg.getData().getString("vid");
                    // The percent is stored per pl_id and bitrate, while the Bundle's vid serves
                    // only as the notification id below.
                    getDbManager(VideoDetailActivity.this).updatePercent(msg.getData().getString("pl_id"), bitrate, percent);
                    String title = msg.getData().getString("title");
                    getNotificationView(VideoDetailActivity.this).setTextViewText(R.id.tv_title, title);
                    getNotificationView(VideoDetailActivity.this).setTextViewText(R.id.tv_percent, percent + "%");
                    getNotificationView(VideoDetailActivity.this).setProgressBar(R.id.notificationProgress, (int) total, (int) current, false);
                    // Each video gets its own notification slot keyed by its vid, so parseInt
                    // needs that vid to hold only digits.
                    getNotificationManager(VideoDetailActivity.this).notify(Integer.parseInt(vid), getNotification
                            (VideoDetailActivity.this));
                    break;
                case MSG_DOWNLOAD_FINISH:
                    VideoDownloadInfo finishInfo = (VideoDownloadInfo) msg.obj;
                    // finishInfo.getVid() is the same key that the progress case stores under
                    // pl_id, so this updates the record that progress has been filling.
                    getDbManager(VideoDetailActivity.this).updatePercent(finishInfo.getVid(), finishInfo.getBitrate(), 100);
                    // The record moves from the downloading table to the finished one. The
                    // finished copy is added only once, so a repeated success message does not
                    // duplicate it.
                    getDbManager(VideoDetailActivity.this).deleteDownloadingFile(finishInfo.getVid());
                    boolean isAddDownLoadFinish = getDbManager(VideoDetailActivity.this).isAddDownloadfinish(finishInfo.getVid());
                    if (!isAddDownLoadFinish) {
                        getDbManager(VideoDetailActivity.this).addDownloadfinishFile(finishInfo);
                    }

                    // While downloadingAll is true, the database is still updated but the
                    // success notification is not posted.
                    if (!downloadingAll) {
                        getNotificationView(VideoDetailActivity.this).setTextViewText(R.id.tv_title, "视频下载成功");
                        getNotificationView(VideoDetailActivity.this).setTextViewText(R.id.tv_percent, "100%");
                        getNotificationView(VideoDetailActivity.this).setProgressBar(R.id.notificationProgress, 100, 100, false);
                        getNotificationManager(VideoDetailActivity.this).notify(Integer.parseInt(msg.getData().getString("vid")), getNotification(VideoDetailActivity.this));
                    }
                    // Refreshes the video list so the finished row can show its downloaded state.
                    getVideoListAdapter(VideoDetailActivity.this).notifyDataSetChanged();
                    break;
                case MSG_DOWNLOAD_FAIL:
                    // Only the notification changes on failure. The downloading record stays, so a
                    // later tap on the row finds it and onVideoLoaded restarts at the stored
                    // bitrate.
                    getNotificationView(VideoDetailActivity.this).setTextViewText(R.id.tv_title, "视频下载失败");
                    getNotificationView(VideoDetailActivity.this).setTextViewText(R.id.tv_percent, "0%");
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
            remainingCount--;

            // While the count is zero or more, the text is shown and the runnable reposts itself a
            // second later. removeCallbacks in selectVideo, playVideo and the dialog paths ends
            // the chain without touching remainingCount.
            if (remainingCount >= 0) {
                String text = String.format(getString(R.string.wait_for_next_video), remainingCount);
                SpannableString waitSpannable = new SpannableString(text);
                ForegroundColorSpan waitColorSpankSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.theme_color));
                // Colours only the first two characters of the formatted text with the theme
                // colour; the same span is applied when onCompletion first shows the text.
                waitSpannable.setSpan(waitColorSpankSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvWaiteTime.setText(waitSpannable);
                getHandler(VideoDetailActivity.this).postDelayed(this, 1000L);
            } else {
                // Completion starts the countdown only when the current video is not the last, so
                // the index plus one is still inside videoList here. The list row is marked before
                // selectVideoAt plays the next video at once.
                getVideoListAdapter(VideoDetailActivity.this).setSelectionId(getSelectedPosition(VideoDetailActivity.this) + 1);
                VideoDetailActivity activity = VideoDetailActivity.this;
                selectVideoAt(activity, getSelectedPosition(activity) + 1, false);
            }
        }
    };

    /**
     * Callback for PolyvVideoVO.loadVideo on the download paths. For each loaded video it does
     * nothing if the download already finished, toggles or resumes an existing record, starts
     * directly during a download-all, or otherwise asks the user for a bitrate.
     */
    public Video.OnVideoLoaded onVideoLoaded = new Video.OnVideoLoaded() {
        @Override
        public void onloaded(Video video) {
            // A null video ends the callback quietly, so a failed load leaves no record,
            // notification or dialog behind.
            if (video == null) {
                return;
            }
            // One CJKTVideo per bitrate name the video offers. The dialog lists their titles, and
            // a row's position plus one becomes the bitrate number used for the download.
            String[] bitRateNames = BitRateEnum.getBitRateNameArray(video.getDfNum());
            List<CJKTVideo> bitRateList = new ArrayList<>();
            for (int i = 0; i < bitRateNames.length; i++) {
                CJKTVideo bitRateItem = new CJKTVideo();
                bitRateItem.title = bitRateNames[i];
                bitRateList.add(bitRateItem);
            }
            String vid = video.getVid();
            if (!getDbManager(VideoDetailActivity.this).isAddDownloadfinish(vid)) {
                if (getDbManager(VideoDetailActivity.this).isAddDownloading(vid)) {
                    // The stored record supplies the bitrate, so a resume keeps the bitrate first
                    // chosen instead of asking again.
                    VideoDownloadInfo downloadingFile = getDbManager(VideoDetailActivity.this).getDownloadingFile(vid);
                    PolyvDownloader polyvDownloader = PolyvDownloaderManager.getPolyvDownloader(downloadingFile.getVid(),
                            downloadingFile.getBitrate());
                    // An existing download record acts as a toggle. A running downloader is
                    // stopped unless downloadingAll is true. In every other case the download
                    // resumes at the bitrate stored in the record.
                    if (polyvDownloader != null && getDbManager(VideoDetailActivity.this) != null
                            && polyvDownloader.isDownloading() && !downloadingAll) {
                        // Stopping does not remove the record, so the next tap on the same row
                        // reaches this block again and resumes.
                        polyvDownloader.stop();
                        getVideoListAdapter(VideoDetailActivity.this).notifyDataSetChanged();
                    } else {
                        startDownload(VideoDetailActivity.this, video, downloadingFile.getBitrate());
                    }
                } else if (downloadingAll) {
                    // With no record and downloadingAll true, the download starts without the
                    // dialog. The bitrate argument is the count of available bitrates.
                    startDownload(VideoDetailActivity.this, video, bitRateList.size());
                } else {
                    showBitrateDialog(VideoDetailActivity.this, video, bitRateList);
                }
            }
        }
    };

    /**
     * Shared by list taps, the countdown and the reload after exercises. With showNextVideoTip
     * true it only prepares the overlay and waits for tvPlay; with false it plays at once through
     * playVideo.
     */
    private void selectVideo(int position, boolean showNextVideoTip) {
        // Cancels a pending countdown first, and its count, so it cannot advance to another video
        // after this selection.
        handler.removeCallbacks(updateRunnable);
        remainingCount = 0;
        videoview.stopPlayback();
        // Must run before currentVid is replaced on the later line, so the report goes to the
        // video being left. The position is converted from milliseconds to whole seconds.
        // lastProgressTime is in epoch seconds: a start of 1000 and a now of 1090 give 90. It is 0
        // while no video has been prepared since the last selection, and then nothing was played.
        if (lastProgressTime != 0) {
            postPlayEnd(currentVid, lastProgressTime, videoview.getCurrentPosition() / 1000, (int) (System.currentTimeMillis() / 1000 - lastProgressTime));
        }
        // Cleared so that onPause and the next selection report nothing until onPrepared records a
        // fresh start time.
        lastProgressTime = 0;
        // Callers pass positions taken from videoList itself or already compared with its size, so
        // the lookup stays in range.
        VideoDetailBean.VideosBean videosBean = videoList.get(position);

        // Both ids are set, so the play button (playPlId) and a mobile-data download retry
        // (currentPlId) both refer to this video.
        currentPlId = videosBean.getPl_id();
        playPlId = currentPlId;
        videoTitle = videosBean.getTitle();
        tvVideoName.setText("即将播放 : " + videoTitle);
        imageUrl = videosBean.getImg();
        // Example: question_num "5" with complete_question 3 gives state 1 (exercises open); "5"
        // with 5 gives 0 (all done); null counts as 0 questions and gives -1 when none was
        // completed. Any other value must be numeric.
        int question_num;
        if (videosBean.getQuestion_num() == null) {
            question_num = 0;
        } else {
            question_num = Integer.parseInt(videosBean.getQuestion_num());
        }
        if (videosBean.getComplete_question() < question_num) {
            exerciseState = 1;
        } else if (question_num == 0) {
            exerciseState = -1;
        } else {
            exerciseState = 0;
        }
        // The old entry is cleared before currentIndex is overwritten; reversing the two steps
        // would clear the new entry instead.
        indexDataList.get(currentIndex).setSelected(false);
        indexDataList.get(position).setSelected(true);
        indexAdapter.notifyDataSetChanged();
        currentIndex = position;
        // currentVid changes only after the play-end report above, so that report still names the
        // video being left.
        currentVid = videosBean.getVid();
        // The like button receives the purchase flag, the liked flag (1 means liked) and the
        // stored count string of the new video.
        mediaController.setCanLikeVideo(isPurchased, videosBean.getLiked() == 1, videosBean.getLike());
        // Resets the comment page for the next load. The discussion list itself follows
        // commentVid, which the index strip sets, not this selection.
        commentPage = 1;
        // The tip path hides the end-of-video views and shows the name, the play button and the
        // next-video container, leaving the player stopped until tvPlay calls playVideo(playPlId).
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
     * Stores the cover address and returns it; setCoverUrl forwards here.
     */
    public static String setImageUrl(VideoDetailActivity videoDetailActivity, String imageUrl) {
        videoDetailActivity.imageUrl = imageUrl;
        return imageUrl;
    }

    private String downloadDir;
    private int maxEvaluateLevel = 3;
    //视频ID
    private String videoId;
    private EditText tvDanmuInput;
    private int evaluateLevel;
    private boolean isPrepared = false;

    public static RecycleVideoIndexAdapter getIndexAdapter(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.indexAdapter;
    }

    /**
     * Rating dialog. Every child of the star row is tagged with its index, a tap sets
     * evaluateLevel to index plus one and repaints the row, and the confirm button sends that
     * level for courseId.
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
            llEvaluateContainer.getChildAt(i).setTag(i);
            llEvaluateContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: tapping child 2 sets evaluateLevel to 3 and the label to 良好;
                    // children 0 to 2 get the chosen icon and children 3 and 4 get their own
                    // unchosen icons. The switch covers five children.
                    int i = (int) v.getTag();
                    evaluateLevel = i + 1;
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
                    // Every star up to and including the tapped one is drawn as chosen.
                    for (int j = 0; j <= i; j++) {
                        ((ImageView) llEvaluateContainer.getChildAt(j)).setImageResource(R.drawable.icon_evaluate_choosed);
                    }
                    // Walking down from the last child, each star above the tapped one gets its
                    // own unchosen picture. Child 0 needs no case because j is always greater than
                    // a tapped index of 0 or more.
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
            // Reads evaluateLevel at tap time, so the last star tapped wins; if no star was
            // tapped, the field still holds its earlier value, 0 on first use.
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // courseId must be numeric, or parseInt throws before the request is sent.
                    mAPIService.commitCourseEvaluation(Integer.parseInt(courseId), evaluateLevel)
                            .enqueue(new HttpCallback<BaseResponse>() {
                                @Override
                                public void onError(int status, String msg) {
                                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                                    // On success the rating prompt is hidden and the personal
                                    // result row shows the level as "N.0" with N chosen icons, so
                                    // the page reflects the rating without reloading the detail.
                                    courseIntroHolder.llEvaluateAllContainer.setVisibility(View.GONE);
                                    courseIntroHolder.tvUserEvaluateNum.setText(evaluateLevel + ".0");
                                    for (int k = 0; k < evaluateLevel; k++) {
                                        ((ImageView) courseIntroHolder.llUserEvaluateResultContainer.getChildAt(k)).setImageResource(R.drawable.icon_evaluate_result_choosed);
                                    }
                                    courseIntroHolder.llUserEvaluateResultAllContainer.setVisibility(View.VISIBLE);
                                    Toast.makeText(mContext, "评价成功！", Toast.LENGTH_SHORT).show();
                                }
                            });
                    // The dialog closes as soon as the request is queued; the result reaches only
                    // the intro page and a toast.
                    evaluateDialog.dismiss();
                }
            });
        }
    }

    /**
     * Warns that the section's exercises are done and that review earns no points; the confirm
     * button opens ExerciseOnlineActivity for vid under request 5008. The dialog object is kept in
     * the shareDialog field.
     */
    private void showCompleteExerciseDialog(final String vid) {
        this.shareDialog = new AlertDialog.Builder(mContext).create();
        final Window window = shareDialog.getWindow();
        shareDialog.show();
        window.setContentView(R.layout.alertdialog_notitle);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // Example: a 1080-pixel wide display gives a dialog 907 pixels wide.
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
                Intent intent = new Intent(mContext, ExerciseOnlineActivity.class);
                Bundle b = new Bundle();
                // vid goes in as a String here, while the other exercise launches put an int under
                // the same key.
                b.putString("vid", vid);
                intent.putExtras(b);
                // The countdown is cancelled before the exercise screen opens; onActivityResult
                // for 5008 reposts it while remainingCount is between 1 and 5.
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
     * Builds one of two layouts: in portrait a full-width sheet at the bottom, in full screen a
     * right-hand panel with no dimming. Each of the five targets cancels the countdown, shows the
     * loading window, hands the title, the picture, SHARE_TEXT and the course link to ShareUtil,
     * and closes the dialog.
     */
    private void showShareDialog(String title, String imgUrl) {
        Window window;
        // Only the portrait path cancels the countdown on opening; in full screen it keeps running
        // until a target is tapped.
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
            // The panel height comes from ScreenUtils.getScreenWidth, and dimAmount 0 leaves the
            // video behind the panel undimmed.
            p.height = ScreenUtils.getScreenWidth(mContext);
            p.dimAmount = 0.0f;
            window.setAttributes(p); // 设置生效
            window.setGravity(Gravity.RIGHT);
        }
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every target removes the callbacks and then dismisses, so this listener still
                // restarts a running countdown after a share or a plain close. post runs it at
                // once, so a count of 3 shows 2 immediately.
                if (remainingCount > 0 && remainingCount <= 5) {
                    handler.post(updateRunnable);
                }
            }
        });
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
                // Paired targets use the same helper and differ only in the sixth argument, 1 or
                // 0; the final 5 is the same for every target.
                ShareUtil.shareToWeChat(VideoDetailActivity.this, title, imgUrl, SHARE_TEXT, SHARE_URL_PREFIX + courseId, 1, 5);
                confirmDialog.dismiss();
            }
        });
        layoutMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.removeCallbacks(updateRunnable);
                showLoadWindow("正在加载...");
                ShareUtil.shareToWeChat(VideoDetailActivity.this, title, imgUrl, SHARE_TEXT, SHARE_URL_PREFIX + courseId, 0, 5);
                confirmDialog.dismiss();
            }
        });
        layoutQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.removeCallbacks(updateRunnable);
                showLoadWindow("正在加载...");
                ShareUtil.shareToQQ(VideoDetailActivity.this, title, imgUrl, SHARE_TEXT, SHARE_URL_PREFIX + courseId, 1, 5);
                confirmDialog.dismiss();
            }
        });
        layoutQzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.removeCallbacks(updateRunnable);
                showLoadWindow("正在加载...");
                ShareUtil.shareToQQ(VideoDetailActivity.this, title, imgUrl, SHARE_TEXT, SHARE_URL_PREFIX + courseId, 0, 5);
                confirmDialog.dismiss();
            }
        });
        layoutWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.removeCallbacks(updateRunnable);
                showLoadWindow("正在加载...");
                ShareUtil.shareToWeiBo(VideoDetailActivity.this, title, imgUrl, SHARE_TEXT, SHARE_URL_PREFIX + courseId, 5);
                confirmDialog.dismiss();
            }
        });
    }

    private static final int DEFAULT_VIEW_COUNT = 3;

    /**
     * 开始下载视频
     */
    private void startVideoDownload(Video video, int bitrate) {
        // The loop has no break, so when several rows share a pl_id the last one is used.
        VideoDetailBean.VideosBean targetVideo = null;
        for (VideoDetailBean.VideosBean v : videoList) {
            if (v.getPl_id().equals(video.getVid())) {
                targetVideo = v;
            }
        }
        // Record fields in order: pl_id, duration, file size at this bitrate, question count,
        // bitrate, download folder, an empty string and the dateline. question_num must parse as a
        // number here.
        VideoDownloadInfo v = new VideoDownloadInfo(targetVideo.getPl_id(), video.getDuration(), video.getFileSize(bitrate), Integer.parseInt(targetVideo.getQuestion_num()),
                bitrate, downloadDir, "", targetVideo.getDateline());
        v.setTitle(targetVideo.getTitle());
        // A record is added only when none exists for this pl_id, so an earlier record and its
        // bitrate stay in place.
        if (!dbManager.isAddDownloading(targetVideo.getPl_id())) {
            dbManager.addDownloadingFile(v);
        }
        // 获取下载器
        final PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(targetVideo.getPl_id(), bitrate);
        downloader.start(); //开始缓存

        bindDownloadListener(downloader, v, targetVideo.getVid());
        // Each start builds a new Notification and RemoteViews and stores them in the shared
        // fields, so later handler messages edit the newest ones. Tapping the notification opens
        // DownloadListActivity, and FLAG_AUTO_CANCEL clears it on tap.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent intent = new Intent(mContext, DownloadListActivity.class);
        pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
        notification = new Notification();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        remoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout);
        notification.contentView = remoteViews;
        notification.tickerText = "正在下载";
        notification.icon = R.mipmap.icon_logo;
        notification.contentIntent = pendingIntent;
        remoteViews.setTextViewText(R.id.tv_title, targetVideo.getTitle());
        remoteViews.setTextViewText(R.id.tv_percent, 0 + "%");
        remoteViews.setProgressBar(R.id.notificationProgress, 0, 100, false);
        // Posted under the row's numeric vid, the same id the handler uses for that video's
        // progress messages.
        notificationManager.notify(Integer.parseInt(targetVideo.getVid()), notification);
        // Refreshes the list so the row can show its downloading state.
        videoListAdapter.notifyDataSetChanged();
    }

    private static final int LOAD_TYPE_HOT = 1;
    private static final int LOAD_TYPE_NORMAL = 2;
    private List<VideoCommentBeanNew.DataBean> commentList;
    /**
     * Row in videoList that showBitrateDialog downloads. downloadVideo sets it before the video
     * loads, and the download-all loop overwrites it on each pass.
     */
    private int downloadIndex;//下载序列
    //课程名称
    private String courseName;
    private boolean isBuy;
    private VideoDetailBean videoDetailBean;
    private AlertDialog tipDialog;
    /**
     * Start of the current viewing stretch in epoch seconds, set by onPrepared and onResume. A
     * value of 0 means nothing was prepared since the last selection; the play-end callers
     * subtract it from the current second to get the elapsed time.
     */
    private long lastProgressTime;
    //标题栏
    private AlwaysMarqueeTextView marqueeTitle;
    private int firstVisibleIndex;
    private int lastVisibleIndex;
    private int playingPosition = -1;
    /**
     * Video whose comments the discussion page shows. The index strip sets it, and every comment
     * request, refresh and load-more parses it as an int.
     */
    private String commentVid = "-1";
    private boolean loadFinished = false;

    public static List getIndexDataList(VideoDetailActivity activity) {
        return activity.indexDataList;
    }

    /**
     * Lists the loaded video's bitrate names. The tapped row's position plus one becomes the
     * bitrate of a new download of videoList[downloadIndex], with its record, listener,
     * notification and a queued toast.
     */
    private void showBitrateDialog(final Video video, List<CJKTVideo> cjktVideoList) {
        final AlertDialog bitrateDialog = new AlertDialog.Builder(mContext).create();
        Window window = bitrateDialog.getWindow();
        bitrateDialog.show();
        window.setContentView(R.layout.alertdialog_singlechoice);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // 设置AlertDialog的大小根据屏幕的比例来设置
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Example: on a 1080-pixel wide display the dialog is 864 pixels wide.
        lp.width = (int) (display.getWidth() * 0.8);
        window.setAttributes(lp);
        //展示比特率列表
        ListView bitrateListView = (ListView) window.findViewById(R.id.list_bitrate);
        // 为码率的listview绑定adapter
        bitrateListView.setAdapter(new ListViewVideoBitrateAdapter(mContext, cjktVideoList));
        // 码率的listview添加点击事件
        bitrateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: tapping the second row (position 1) records and downloads bitrate 2,
                // with the size from video.getFileSize(2).
                VideoDownloadInfo videoDownloadInfo = new VideoDownloadInfo(videoList.get(downloadIndex).getPl_id(), video.getDuration(), video.getFileSize(position + 1),
                        Integer.parseInt(videoList.get(downloadIndex).getQuestion_num()), position + 1, downloadDir, "", videoList.get(downloadIndex).getDateline());
                videoDownloadInfo.setTitle(videoList.get(downloadIndex).getTitle());
                if (!dbManager.isAddDownloading(video.getVid())) {
                    dbManager.addDownloadingFile(videoDownloadInfo);
                }
                PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(videoList.get(downloadIndex).getPl_id(), position + 1);
                bindDownloadListener(downloader, videoDownloadInfo, videoList.get(downloadIndex).getVid());
                downloader.start();
                getVideoListAdapter(VideoDetailActivity.this).notifyDataSetChanged();
                Toast.makeText(mContext, "下载任务已经增加到队列", Toast.LENGTH_SHORT).show();
                // Same notification setup as startVideoDownload, but the Notification is stored
                // through setNotification and read back through getNotification, which address the
                // same field.
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                Intent intent = new Intent(mContext, DownloadListActivity.class);
                pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
                setNotification(VideoDetailActivity.this, new Notification());
                getNotification(VideoDetailActivity.this).flags = Notification.FLAG_AUTO_CANCEL;
                remoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout);
                getNotification(VideoDetailActivity.this).contentView = remoteViews;
                getNotification(VideoDetailActivity.this).tickerText = "正在下载";
                getNotification(VideoDetailActivity.this).icon = R.mipmap.icon_logo;
                getNotification(VideoDetailActivity.this).contentIntent = pendingIntent;
                remoteViews.setTextViewText(R.id.tv_title, videoList.get(downloadIndex).getTitle());
                remoteViews.setTextViewText(R.id.tv_percent, "0%");
                remoteViews.setProgressBar(R.id.notificationProgress, 0, 100, false);
                //发送通知
                notificationManager.notify(Integer.parseInt(videoList.get(downloadIndex).getVid()), getNotification(VideoDetailActivity.this));
                // The dialog closes only after a row is chosen; closing it without a choice starts
                // no download.
                bitrateDialog.dismiss();
            }
        });
    }

    private void submitComment(String comment) {
        // commentVid starts as "-1", which still parses, so a submit made before a video is
        // chosen sends -1. Any non-numeric vid throws before the request is made.
        mAPIService.submitVideoComment(Integer.parseInt(commentVid), comment).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                getSubmitView(VideoDetailActivity.this).setEnabled(true);
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // On success the empty-state view is hidden, comments reload from page 1 for
                // commentVid, the input is cleared and unfocused, the keyboard is hidden, and the
                // send button that the click handler disabled is enabled again.
                if (commentEmptyLayout.getVisibility() == View.VISIBLE) {
                    commentEmptyLayout.setVisibility(View.GONE);
                }
                commentInput.clearFocus();
                commentPage = 1;
                // loadComments clears the hot list itself and page 1 replaces the normal list, so
                // the new comment appears without duplicates.
                loadComments(Integer.parseInt(commentVid));
                commentInput.setText("");
                commentInput.clearFocus();
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                }
                getSubmitView(VideoDetailActivity.this).setEnabled(true);
            }
        });
    }

    /**
     * Static accessors. Each takes the activity explicitly and returns or sets one field or calls
     * one private method, and many anonymous listeners in this class reach state through them.
     */
    public static LinearLayout getCommentContainer(VideoDetailActivity activity) {
        return activity.commentContainer;
    }

    public static List getCommentList(VideoDetailActivity activity) {
        return activity.commentList;
    }

    public static NotificationManager getNotificationManager(VideoDetailActivity activity) {
        return activity.notificationManager;
    }

    public static VideoDetailHotDiscussAdapter getHotDiscussAdapter(VideoDetailActivity activity) {
        return activity.hotDiscussAdapter;
    }

    public static Runnable getUpdateRunnable(VideoDetailActivity activity) {
        return activity.updateRunnable;
    }

    public static TextView getCommentsNumText(VideoDetailActivity activity) {
        return activity.commentsNumText;
    }

    public static VpVideoDetailAdapter getPagerAdapter(VideoDetailActivity activity) {
        return activity.pagerAdapter;
    }

    public static String getCourseId(VideoDetailActivity activity) {
        return activity.courseId;
    }

    public static void callAddToCart(VideoDetailActivity activity, String classId) {
        activity.addToCart(classId);
    }

    public static ListView getDiscussListView(VideoDetailActivity activity) {
        return activity.discussListView;
    }

    /**
     * The handler returned here runs both the countdown and the download messages;
     * removeCallbacksAndMessages in onDestroy clears both.
     */
    public static Handler getHandler(VideoDetailActivity activity) {
        return activity.handler;
    }

    public static long getLastProgressTime(VideoDetailActivity activity) {
        return activity.lastProgressTime;
    }

    public static long setLastProgressTime(VideoDetailActivity activity, long lastProgressTime) {
        activity.lastProgressTime = lastProgressTime;
        return lastProgressTime;
    }

    public static List<VideoDetailBean.VideosBean> getVideoList(VideoDetailActivity activity) {
        return activity.videoList;
    }

    public static void callStartVideoDownload(VideoDetailActivity activity, Video video, int index) {
        activity.startVideoDownload(video, index);
    }

    public static PolyvPlayerDanmuFragment getDanmuFragment(VideoDetailActivity activity) {
        return activity.danmuFragment;
    }

    public static void callShowBitrateDialog(VideoDetailActivity activity, Video video, List list) {
        activity.showBitrateDialog(video, list);
    }

    public static String getPendingVideoId(VideoDetailActivity activity) {
        return activity.pendingVideoId;
    }

    public static DBManager getDbManager(VideoDetailActivity activity) {
        return activity.dbManager;
    }

    public static RemoteViews getRemoteViews(VideoDetailActivity activity) {
        return activity.remoteViews;
    }

    public static String getDownloadDir(VideoDetailActivity activity) {
        return activity.downloadDir;
    }

    // 将课程加入购物车
    private void addToCart(String classId) {
        // On success the button turns into a go-to-cart button, and cartAdded makes the next tap
        // open the cart. isBuy is also set; it is the flag the root layout listener reads to show
        // commentBar once the keyboard closes.
        mAPIService.postAddShopCar(classId, 0).enqueue(new HttpCallback<BaseResponse<ShopCarAddData>>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call<BaseResponse<ShopCarAddData>> call, BaseResponse<ShopCarAddData> response) {
                Toast.makeText(mContext, "课程已成功加入购物车", Toast.LENGTH_SHORT).show();
                isBuy = true;
                btnAddcart.setText("前往购物车");
                cartAdded = true;
            }
        });
    }

    //动态方式初始化danmu弹幕
    private void initDanmuFragment() {
        // Added by tag into fl_danmu. It must exist before setupVideoView hands it to the media
        // controller and before playVideo calls setVid on it. commit schedules the transaction
        // rather than running it at once.
        danmuFragment = new PolyvPlayerDanmuFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_danmu, danmuFragment, "danmuFragment");
        transaction.commit(); //执行
    }

    public static EditText getCommentInput(VideoDetailActivity activity) {
        return activity.commentInput;
    }

    /**
     * Normal comment list shared with VideoDetailNormalDiscussAdapter. getNormalCommentList
     * returns it; page 1 replaces its contents and load-more appends to it.
     */
    private List<VideoCommentBeanNew.DataBean> latestCommentList;
    private long lastPlayPosition;
    private LinearLayout commentBar;
    private LinearLayout faceDotsContainer;
    /**
     * Field initializers run in declaration order, so onVideoLoaded is already assigned here and
     * both fields refer to the same callback. startDownloadAll uses this one, and the single-video
     * paths use the other.
     */
    public Video.OnVideoLoaded onVideoLoadedListener = onVideoLoaded;

    private void submitOrder(String id) {
        // Submits an order for the given id with two empty strings; on success the confirm screen
        // opens with the returned order id as a String extra.
        Call<BaseResponse<SubmitOrderBean>> orderCall = mAPIService.postSubmitOrder(id, "", "");
        orderCall.enqueue(new HttpCallback<BaseResponse<SubmitOrderBean>>() {
            @Override
            public void onError(int status, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call<BaseResponse<SubmitOrderBean>> call, BaseResponse<SubmitOrderBean> response) {
                Intent confirmOrderIntent = new Intent(mContext, ConfirmOrderActivity.class);
                Bundle myBundle = new Bundle();
                myBundle.putString("id", String.valueOf(response.getData().getId()));
                confirmOrderIntent.putExtras(myBundle);
                startActivity(confirmOrderIntent);
            }
        });
    }

    /**
     * Goes through the class that PermissionsDispatcher generates. It runs startWithPermission
     * once both storage permissions are granted and otherwise calls showStorageRationale or
     * onStorageAccessNeverAskAgain.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void downloadWithPermissionCheck(int position, boolean isDownloadAll) {
        VideoDetailActivityPermissionsDispatcher.startWithPermissionWithPermissionCheck(this, position, isDownloadAll);
    }

    private void startDownloadAll() {
        // Set before the purchase and folder checks, so it stays true even when they fail.
        // onVideoLoaded then skips the dialog and the stop toggle for every video the loop loads.
        downloadingAll = true;
        if (isPurchased) {
            if (downloadDir != null) {
                // The switch reads -1 as no connection, TYPE_WIFI as Wi-Fi, and every other type
                // as mobile data, which needs the CARD_NET_SWITCH setting.
                int netWorkType = NetworkUtil.GetNetype(mContext);
                boolean isCardNet = CacheUtils.getBoolean(mContext, "CARD_NET_SWITCH");
                switch (netWorkType) {
                    case -1:
                        Toast.makeText(mContext, "无网络连接", Toast.LENGTH_SHORT).show();
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        Toast.makeText(mContext, "下载任务已经增加到队列", Toast.LENGTH_SHORT).show();
                        // downloadIndex is overwritten each pass, so after the loop it holds the
                        // last index, size - 1.
                        for (int i = 0, size = videoList.size(); i < size; i++) {
                            currentPlId = videoList.get(i).getPl_id();
                            downloadIndex = i;
                            // Each load is asynchronous, but these callbacks do not depend on
                            // downloadIndex: with downloadingAll true they either resume a stored
                            // record or reach startVideoDownload, which finds the row by pl_id.
                            PolyvVideoVO.loadVideo(currentPlId, onVideoLoadedListener);
                        }
                        break;
                    default:
                        if (isCardNet) {
                            Toast.makeText(mContext, "您正在使用流量下载", Toast.LENGTH_SHORT).show();
                            for (int i = 0, size = videoList.size(); i < size; i++) {
                                currentPlId = videoList.get(i).getPl_id();
                                downloadIndex = i;
                                PolyvVideoVO.loadVideo(currentPlId, onVideoLoadedListener);
                            }
                        } else {
                            // Without the switch, the dialog only offers the settings screen. The
                            // REQUEST_CODE_DOWNLOAD result then loads the single video in
                            // currentPlId, not the whole list.
                            new MyDailogBuilder(mContext).setTitle("提示")
                                    .setContent("当前无wifi，是否允许用流量下载")
                                    .addCancelBtn()
                                    .addConfirmBtn("前往设置", new MyDailogBuilder.OnConfirmListener() {
                                        @Override
                                        public void confirmBtnOnClick(AlertDialog alertDialog) {
                                            Intent settingIntent = new Intent(mContext, SettingActivity.class);
                                            startActivityForResult(settingIntent, REQUEST_CODE_DOWNLOAD);
                                            alertDialog.dismiss();
                                        }
                                    })
                                    .create()
                                    .show();
                        }
                        break;
                }
            } else {
                Toast.makeText(mContext, "未检测到可用的下载路径，请到设置中心设置正确的下载路径", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, "您尚未购买此课程，暂不能进行下载", Toast.LENGTH_SHORT).show();
        }

    }

    private void postPlayEnd(String mediaId, long startTime, int position, int elapsed) {
        // Play progress is reported only for purchased courses. The position and start time are
        // sent as strings, and both callbacks ignore the outcome.
        if (isPurchased) {
            Call<BaseResponse> call = mAPIService.postPlayEnd(mediaId, "" + position, "" + startTime, elapsed);
            call.enqueue(new HttpCallback<BaseResponse>() {
                @Override
                public void onError(int status, String msg) {

                }

                @Override
                public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                }
            });
        }
    }

    public static List getNormalCommentList(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.latestCommentList;
    }

    /**
     * Sends two independent requests for videoId. Type 1, page 1, 20 items fills commentList for
     * the hot section; type 0 at commentPage fills latestCommentList. They can finish in either
     * order, and each hides the loading window.
     */
    private void loadComments(int videoId) {
        // The hot list is emptied before the request, so the previous video's hot comments
        // disappear even if the request fails.
        commentList.clear();
        mAPIService.getVideoCommentData(videoId, 1, 1, 20).enqueue(new HttpCallback<BaseResponse<VideoCommentBeanNew>>() {
            @Override
            public void onError(int status, String msg) {
                // A failure ends the pull-to-refresh and hides commentInputLayout in the hot
                // section.
                getRefreshLayout(VideoDetailActivity.this).refreshComplete();
                commentInputLayout.setVisibility(View.GONE);
                getHotDiscussAdapter(VideoDetailActivity.this).notifyDataSetChanged();
                hideLoadWindow();
            }

            @Override
            public void onSuccess(Call<BaseResponse<VideoCommentBeanNew>> call, BaseResponse<VideoCommentBeanNew> response) {
                // A null list keeps commentInputLayout's earlier visibility; only a non-null list
                // shows it and is appended.
                List<VideoCommentBeanNew.DataBean> hotDiscussList = response.getData().getData();
                if (hotDiscussList != null) {
                    commentInputLayout.setVisibility(View.VISIBLE);
                    getCommentList(VideoDetailActivity.this).addAll(hotDiscussList);
                }
                // The adapters receive the current purchase flag on every load.
                getHotDiscussAdapter(VideoDetailActivity.this).setIsBuy(isPurchased);
                getHotDiscussAdapter(VideoDetailActivity.this).notifyDataSetChanged();
                getRefreshLayout(VideoDetailActivity.this).refreshComplete();
                hideLoadWindow();
            }
        });

        // The pull-to-refresh indicator is ended only by the hot request above; this request
        // updates the tab title, the count text and the empty view.
        mAPIService.getVideoCommentData(videoId, 0, commentPage, commentPageSize).enqueue(new HttpCallback<BaseResponse<VideoCommentBeanNew>>() {
            @Override
            public void onError(int status, String msg) {
                // Failure shows the empty view, clears the list and writes a zero count into both
                // the tab title and the header.
                commentEmptyLayout.setVisibility(View.VISIBLE);
                getNormalCommentList(VideoDetailActivity.this).clear();
                getViewPagerAdapter(VideoDetailActivity.this).setPageTitle(mContext, tlTab, 2, "评论(0)");
                getCountText(VideoDetailActivity.this).setText("0");
                getNormalDiscussAdapter(VideoDetailActivity.this).notifyDataSetChanged();
                hideLoadWindow();
            }

            @Override
            public void onSuccess(Call<BaseResponse<VideoCommentBeanNew>> call, BaseResponse<VideoCommentBeanNew> response) {
                // Every caller sets commentPage to 1 before calling loadComments, so this normally
                // replaces the list; later pages go through onLoadMore instead.
                if (commentPage == 1) {
                    getNormalCommentList(VideoDetailActivity.this).clear();
                }
                VideoCommentBeanNew videoCommentBeanNew = response.getData();
                List<VideoCommentBeanNew.DataBean> discussList = videoCommentBeanNew.getData();
                // The header shows the exact total and the tab caps it: 35 gives 评论(35) and 1200
                // gives 评论(999+). Tab index 2 is the discussion page.
                int totalAmount = videoCommentBeanNew.getPage().getTotal();
                getCountText(VideoDetailActivity.this).setText(String.valueOf(totalAmount));
                if (totalAmount > 999) {
                    getViewPagerAdapter(VideoDetailActivity.this).setPageTitle(mContext, tlTab, 2, "评论(999+)");
                } else {
                    getViewPagerAdapter(VideoDetailActivity.this).setPageTitle(mContext, tlTab, 2, "评论(" + totalAmount + ")");
                }
                if (discussList != null) {
                    commentEmptyLayout.setVisibility(View.GONE);
                    getNormalCommentList(VideoDetailActivity.this).addAll(discussList);
                }
                getNormalDiscussAdapter(VideoDetailActivity.this).setIsBuy(isPurchased);
                getNormalDiscussAdapter(VideoDetailActivity.this).notifyDataSetChanged();
                // Scrolls the discussion list back to its first row, the header with the index
                // strip.
                getListView(VideoDetailActivity.this).setSelection(0);
                hideLoadWindow();
            }
        });
    }

    public static VideoDetailListAdapter getVideoListAdapter(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.videoListAdapter;
    }

    private float startY;

    private long lastClickTime;

    private IconTextView sendIcon;

    private EditText etComment;

    private int currentOrientation;
    private int playerWidth;
    private int playerHeight;
    private String replyId = "-1";
    private int pageIndex = 0;
    private boolean isInCart = false;
    private int maxRetry = 3;
    private int pageSize = 20;
    private boolean isLoadingMore = false;

    /**
     * 加载视频详情数据
     */
    private void loadVideoDetail() {

        // First load of the course. It keeps the detail and fills videoList, takes the share text
        // and picture, and chooses the selected position from the purchase state, the vid extra or
        // last_study. It then fills the intro page, the episode text, the exercise footer and the
        // index strip, and sets up the purchased or preview state.
        showLoadWindow("正在加载中...");
        mAPIService.getVideoDeatailData(courseId, videoId).enqueue(new HttpCallback<BaseResponse<VideoDetailBean>>() {
            @Override
            public void onError(int errCode, String msg) {
                hideLoadWindow();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call<BaseResponse<VideoDetailBean>> call, BaseResponse<VideoDetailBean> response) {
                final VideoDetailBean data = response.getData();
                setVideoDetail(VideoDetailActivity.this, data);
                //更新
                getVideoList(VideoDetailActivity.this).addAll(data.getVideos());
                // The course title serves as share description, share title and courseName, which
                // changeToLandscape shows for a bought course.
                shareDescription = data.getTitle();
                shareTitle = courseName = data.getTitle();
                shareUrl = data.getPic_url();
                final int is_buy = data.getIs_buy();
                // A bought course opens on pager page 1, the video list.
                if (is_buy == 1) {
                    vpContainer.setCurrentItem(1);
                    isPurchased = true;
                    //如果已购买，获取上次播放视频
                    if (!TextUtils.isEmpty(getVideoId(VideoDetailActivity.this))) {
                        //要播放的视频为传递过来的视频
                        for (int i = 0, size = getVideoList(VideoDetailActivity.this) == null ? 0 : getVideoList(VideoDetailActivity.this).size(); i < size; i++) {
                            // Null datelines are replaced with empty strings only on this path;
                            // the download records take the dateline from these rows.
                            VideoDetailBean.VideosBean videosBean = (VideoDetailBean.VideosBean) getVideoList(VideoDetailActivity.this).get(i);
                            if (videosBean.getDateline() == null) {
                                videosBean.setDateline("");
                            }
                            // With a vid extra, the matching row becomes the selection. When no
                            // row matches, currentIndex keeps its value, 0 on a first load.
                            if (getVideoId(VideoDetailActivity.this).equals(videosBean.getVid())) {

                                setSelectedPosition(VideoDetailActivity.this, i);
                            }

                        }
                    } else {
                        //否则，播放上次学习的视频
                        setSelectedPosition(VideoDetailActivity.this, data.getLast_study());
                    }
                } else {
                    // A course not bought starts from the first row.
                    isPurchased = false;
                    setSelectedPosition(VideoDetailActivity.this, 0);
                }
                updateDetailViews(data, is_buy);

                //设置类目信息
                int updateCount;
                // Missing counts become 0; counts that are present must be numeric strings.
                if (data.getVideo_num() == null) {
                    updateCount = 0;
                } else {
                    updateCount = Integer.parseInt(data.getVideo_num());
                }

                int totalCount;
                if (data.getTotal_video_num() == null) {
                    totalCount = 0;
                } else {
                    totalCount = Integer.parseInt(data.getTotal_video_num());
                }

                int minUpdateCount;
                int maxUpateCount;
                // Shows the smaller count as the episode total and marks the course as updating
                // while fewer videos are out than the total. Example: video_num "8", total "12"
                // gives "8集（更新中）"; "12" and "12" gives "12集（已全部更新）"; "15" and "12" gives
                // "12集（已全部更新）".
                if (totalCount > updateCount) {
                    minUpdateCount = updateCount;
                    maxUpateCount = totalCount;
                } else {
                    minUpdateCount = totalCount;
                    maxUpateCount = updateCount;
                }

                videoListHolder.tvEp.setText(minUpdateCount + "集");
                String intro = "";
                if (updateCount < totalCount) {
                    intro = "（更新中）";
                } else {
                    intro = "（已全部更新）";
                }
                videoListHolder.tvUpdateStatus.setText(intro);
                //显示控制界面
                if (tvVideoName.getVisibility() == View.GONE) {
                    tvVideoName.setVisibility(View.VISIBLE);
                }
                if (tvPlay.getVisibility() == View.GONE) {
                    tvPlay.setVisibility(View.VISIBLE);
                }

                // Puts the overlay into its pre-play state: name and play button shown,
                // end-of-video container and countdown text hidden, next-video container visible.
                llVideoContainer.setVisibility(View.GONE);
                tvWaiteTime.setVisibility(View.GONE);
                rlNextVideo.setVisibility(View.VISIBLE);

                // The course-wide exercise footer is built only when the detail has an exercise,
                // and it is added to the list only when that exercise's id is not null.
                if (data.getExercise() != null) {
                    View viewFoot;
                    viewFoot = LayoutInflater.from(mContext).inflate(R.layout.video_all_exercise_layout, null);
                    viewFoot.findViewById(R.id.fl_container).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // These values are read at tap time, so the footer follows later
                            // changes that loadVideoDetail(boolean) makes to exerciseId and the
                            // two counts.
                            if (isPurchased) {
                                // Example: with 20 questions and 12 done, the exercise screen
                                // opens; with 20 and 20, the completed-exercise dialog appears.
                                if (getDoneExerciseNum(VideoDetailActivity.this) < getExerciseCount(VideoDetailActivity.this)) {
                                    getHandler(VideoDetailActivity.this).removeCallbacks(getUpdateRunnable(VideoDetailActivity.this));

                                    Intent exerciseIntent = new Intent(mContext, ExerciseOnlineActivity.class);
                                    Bundle bundle = new Bundle();
                                    // exerciseId must be numeric, because it is sent as an int
                                    // under "vid".
                                    bundle.putInt("vid", Integer.parseInt(exerciseId));
                                    bundle.putString("from", "课程");
                                    exerciseIntent.putExtras(bundle);
                                    startActivityForResult(exerciseIntent, 5008);
                                } else {
                                    showCompleteExerciseDialog(exerciseId);
                                }
                            } else {
                                Toast.makeText(mContext, "您尚未购买此课程，不能进行综合练习", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    exerciseId = data.getExercise().getId();

                    if (exerciseId != null) {
                        if (data.getExercise().getQ_num() != null) {
                            setQuestionCount(VideoDetailActivity.this, Integer.parseInt(data.getExercise().getQ_num()));
                        } else {
                            setQuestionCount(VideoDetailActivity.this, 0);
                        }
                        if (data.getExercise().getDoX() != null) {
                            setDoneExerciseNum(VideoDetailActivity.this, Integer.parseInt(data.getExercise().getDoX()));
                        } else {
                            setDoneExerciseNum(VideoDetailActivity.this, 0);
                        }
                        videoListHolder.lvVideo.addFooterView(viewFoot);
                    }
                }

                // 将购买状态告知适配器
                getVideoListAdapter(VideoDetailActivity.this).setIsBuy(isPurchased);

                // Builds one index entry per video with a 1-based number: for 12 videos the
                // strings are "01" to "09", then "10" to "12". The selected flag follows
                // currentIndex for a bought course and marks the first entry otherwise.
                int numVideo = getVideoList(VideoDetailActivity.this).size();
                for (int i = 1; i <= numVideo; i++) {
                    RecycleVideoIndexAdapter adapter = getIndexAdapter(VideoDetailActivity.this);

                    // VideoIndexData is an inner class of the adapter, so each instance is created
                    // through an adapter object.
                    RecycleVideoIndexAdapter.VideoIndexData temp = adapter.new VideoIndexData();
                    if (isPurchased) {
                        if ((i - 1) == getSelectedPosition(VideoDetailActivity.this)) {
                            temp.setSelected(true);
                        } else {
                            temp.setSelected(false);
                        }
                    } else {
                        if (i == 1) {
                            temp.setSelected(true);
                        } else {
                            temp.setSelected(false);
                        }
                    }
                    // Numbers below 10 get a leading zero, so every entry has at least two digits.
                    if (i < 10) {
                        temp.setIndexStr("0" + i);
                        getIndexDataList(VideoDetailActivity.this).add(temp);
                    } else {
                        temp.setIndexStr(String.valueOf(i));
                        getIndexDataList(VideoDetailActivity.this).add(temp);
                    }
                }

                getIndexAdapter(VideoDetailActivity.this).upData(getIndexDataList(VideoDetailActivity.this));

                // A bought course shows the comment input and hides the buy bar. It takes the
                // title, play id, current vid, exercise state, cover, list selection and like
                // state from the selected row, using the same exercise rule as selectVideo.
                if (isPurchased) {
                    getCommentContainer(VideoDetailActivity.this).setVisibility(View.VISIBLE);
                    layoutBtn.setVisibility(View.GONE);
                    // The selected position must be a valid row, and that includes a last_study
                    // value from the server.
                    VideoDetailBean.VideosBean videosBean = (VideoDetailBean.VideosBean) getVideoList(VideoDetailActivity.this).get(getSelectedPosition(VideoDetailActivity.this));

                    videoTitle = videosBean.getTitle();

                    tvVideoName.setText("即将播放 : " + videoTitle);

                    playPlId = videosBean.getPl_id();
                    // currentVid is set here without a play-end report, since lastProgressTime is
                    // still 0 on this first load.
                    setCurrentVideoId(VideoDetailActivity.this, videosBean.getVid());

                    int allExerciseCount;
                    if (videosBean.getQuestion_num() == null) {
                        allExerciseCount = 0;
                    } else {
                        allExerciseCount = Integer.parseInt(videosBean.getQuestion_num());
                    }
                    int doneExerciseCount = videosBean.getComplete_question();
                    if (doneExerciseCount < allExerciseCount) {
                        exerciseState = 1;
                    } else if (allExerciseCount == 0) {
                        exerciseState = -1;
                    } else {
                        exerciseState = 0;
                    }
                    setCoverUrl(VideoDetailActivity.this, videosBean.getImg());
                    getVideoListAdapter(VideoDetailActivity.this).setSelectionId(getSelectedPosition(VideoDetailActivity.this));

                    mediaController.setCanLikeVideo(isPurchased, videosBean.getLiked() == 1, videosBean.getLike());

                } else {

                    // A preview hides the comment input, logs the no-buy analytics event and shows
                    // the buy bar with prices; cartAdded follows in_cart.
                    getCommentContainer(VideoDetailActivity.this).setVisibility(View.GONE);
                    getVideoListAdapter(VideoDetailActivity.this).notifyDataSetChanged();

                    MobclickAgent.onEvent(mContext, "videodetail_nobuy");

                    layoutBtn.setVisibility(View.VISIBLE);

                    if (data.getIn_cart() == 0) {
                        cartAdded = false;
                    } else {
                        cartAdded = true;
                        btnAddcart.setText("前往购物车");
                    }

                    tvNowPrice.setText(data.getPrice());
                    tvOldPrice.setText(data.getYprice());
                    // The strike line is made two pixels wider than the measured old-price
                    // container so that it spans the whole price.
                    tvOldPriceLine.setWidth(StringUtils.getViewWidth(llYpriceContainer) + 2);
                    // The play id comes from the trial video when the detail has one; otherwise
                    // playPlId keeps its earlier value.
                    if (data.getTry_video() != null) {
                        playPlId = data.getTry_video().getPl_id();
                    }
                    videoTitle = data.getTitle();

                    tvVideoName.setText("即将播放 : 预览视频");
                    // The cover and the current vid come from the first row, even though the trial
                    // video is what plays.
                    setCoverUrl(VideoDetailActivity.this, ((VideoDetailBean.VideosBean) getVideoList(VideoDetailActivity.this).get(0)).getImg());

                    // For a preview the like state is given as not liked with a count of "0".
                    mediaController.setCanLikeVideo(isPurchased, false, "0");

                    setCurrentVideoId(VideoDetailActivity.this, ((VideoDetailBean.VideosBean) getVideoList(VideoDetailActivity.this).get(0)).getVid());
                }
                hideLoadWindow();

            }
        });

    }

    public static VideoDetailNormalDiscussAdapter getNormalDiscussAdapter(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.normalDiscussAdapter;
    }

    private void downloadVideo(int position, boolean isDownloadAll) {
        // The flag is set from the argument, so a single-row download clears a flag left by an
        // earlier download-all before its callback runs.
        downloadingAll = isDownloadAll;
        if (isPurchased) {
            if (isDownloadAll) {
                // 下载全部
                startDownloadAll();
            } else {
                // 检查下载路径是否存在
                if (downloadDir == null) {
                    Toast.makeText(mContext, "未检测到可用的下载路径，请到设置中心设置正确的下载路径", Toast.LENGTH_SHORT).show();
                    return;
                }
                int netType = NetworkUtil.GetNetype(mContext);
                boolean isCardNetSwitchOn = CacheUtils.getBoolean(mContext, "CARD_NET_SWITCH");
                // currentPlId and downloadIndex are set before the network switch, so the bitrate
                // dialog and a later REQUEST_CODE_DOWNLOAD retry both refer to this row.
                currentPlId = videoList.get(position).getPl_id();
                downloadIndex = position;
                switch (netType) {
                    //wifi环境下，直接下载
                    case ConnectivityManager.TYPE_WIFI:
                        // 下载单个课程
                        PolyvVideoVO.loadVideo(currentPlId, onVideoLoaded);
                        break;
                    case -1:
                        Toast.makeText(mContext, "无网络连接", Toast.LENGTH_SHORT).show();
                        break;
                    //移动网络
                    default:
                        //开关打开，直接下载
                        if (isCardNetSwitchOn) {
                            PolyvVideoVO.loadVideo(currentPlId, onVideoLoaded);
                            Toast.makeText(mContext, "您正在使用流量下载", Toast.LENGTH_SHORT).show();
                        }
                        //开关未打开，弹对话框提示
                        else {
                            // Same prompt as in startDownloadAll; nothing downloads until the user
                            // turns the switch on and returns.
                            new MyDailogBuilder(mContext).setTitle("提示")
                                    .setContent("当前无wifi，是否允许用流量下载")
                                    .addCancelBtn()
                                    .addConfirmBtn("前往设置", new MyDailogBuilder.OnConfirmListener() {
                                        @Override
                                        public void confirmBtnOnClick(AlertDialog dialog) {
                                            Intent intent = new Intent(mContext, SettingActivity.class);
                                            startActivityForResult(intent, REQUEST_CODE_DOWNLOAD);
                                            dialog.dismiss();
                                        }
                                    })
                                    .create()
                                    .show();
                        }
                        break;
                }
            }
        } else { //未购买
            Toast.makeText(mContext, "您尚未购买此课程，暂不能进行下载", Toast.LENGTH_SHORT).show();
        }
    }

    public static CanRefreshLayout getRefreshLayout(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.refreshLayout;
    }

    //播放器高度
    private int videoHeight;
    private String polyvVid;
    private int currentVideoPosition;
    private boolean isLiked = false;

    @SuppressLint("NewApi")
    private void setupVideoView() {
        // Player size: a 1080-pixel wide screen gives 1080 / (16 / 9) = 607.5, rounded up to 608.
        // The width and height are kept for changeToPortrait.
        Point outPoint = new Point();
        getWindowManager().getDefaultDisplay().getSize(outPoint);
        screenWidth = outPoint.x;
        screenHeight = outPoint.y;
        //默认宽高比16：9
        aspectRatio = 16f / 9f;
        videoHeight = (int) Math.ceil(screenWidth / aspectRatio);
        videoWidth = screenWidth;
        layoutVideo.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, videoHeight));
        /**
         * 设置弹幕容器
         */
        initDanmuFragment();
        //缓冲动画指示布局
        videoview.setMediaBufferingIndicator(layoutProgress);
        //设置MediaController与videoView
        mediaController.setDanmuFragment(danmuFragment);
        // The activity receives share, bitrate-change and like events from the controller; the
        // danmu fragment is handed over just before.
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

    /**
     * Starts vid on the player and the danmu fragment and chooses the bit rate from the network.
     * Wi-Fi gets the automatic rate, and mobile data gets liuChang when the switch allows it or a
     * prompt when it does not. Without a connection only a toast appears.
     */
    private void playVideo(String vid) {

        // Cancels the countdown so it cannot advance to another video while this one starts. The
        // prompt's cancel button restarts it while remainingCount is 1 to 5.
        handler.removeCallbacks(updateRunnable);

        // The default branch covers every network type other than -1 and TYPE_WIFI. Its break stops
        // it falling into the TYPE_WIFI case, even though it appears before that case in the source.
        switch (NetworkUtil.GetNetype(mContext)) {
            case -1:
                Toast.makeText(mContext, "无网络连接", Toast.LENGTH_SHORT).show();
                break;
            default:
                boolean card = CacheUtils.getBoolean(mContext, "CARD_NET_SWITCH");
                if (card) {
                    if (tvVideoName.getVisibility() == View.VISIBLE) {
                        tvVideoName.setVisibility(View.GONE);
                    }
                    if (tvPlay.getVisibility() == View.VISIBLE) {
                        tvPlay.setVisibility(View.GONE);
                    }
                    // The next-video overlay is hidden only on the paths that actually start
                    // playback.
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
                                    if (remainingCount > 0 && remainingCount <= 5) {
                                        getHandler(VideoDetailActivity.this).post(getUpdateRunnable(VideoDetailActivity.this));
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .addConfirmBtn("前往设置", new MyDailogBuilder.OnConfirmListener() {
                                @Override
                                public void confirmBtnOnClick(AlertDialog dialog) {

                                    Intent intent = new Intent(mContext, SettingActivity.class);
                                    // The result of this settings screen calls playVideo(playPlId)
                                    // again whatever the result code, so the switch is checked
                                    // anew.
                                    startActivityForResult(intent, REQUEST_CODE_PLAY);
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                }
                break;
            case ConnectivityManager.TYPE_WIFI:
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

    public static int setMaxEvaluateLevel(VideoDetailActivity activity, int level) {
        activity.maxEvaluateLevel = level;
        return level;
    }

    public static VideoDetailBean setVideoDetail(VideoDetailActivity activity, VideoDetailBean bean) {
        activity.videoDetail = bean;
        return bean;
    }

    /**
     * Reload used after exercise results. It replaces videoList when the server returns videos and
     * refreshes the course exercise counts. With isAutoSwitch it moves on to the next video with
     * the tip overlay, or back to the first after the last; a failed request still makes that
     * move.
     */
    private void loadVideoDetail(final boolean isAutoSwitch) {

        showLoadWindow("正在加载中...");
        mAPIService.getVideoDeatailData(courseId, videoId).enqueue(new HttpCallback<BaseResponse<VideoDetailBean>>() {
            @Override
            public void onError(int status, String errorMessage) {
                //加载失败跳下一章
                if (isAutoSwitch) {
                    //如果当前位置小于列表最后一个
                    if (getSelectedPosition(VideoDetailActivity.this) < getVideoList(VideoDetailActivity.this).size() - 1) {
                        // Example: with 10 videos and currentIndex 3 the next selection is 4; with
                        // currentIndex 9 it wraps to 0 and a toast says the last section is done.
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
                Toast.makeText(mContext,errorMessage,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call<BaseResponse<VideoDetailBean>> call, BaseResponse<VideoDetailBean> response) {

                VideoDetailBean videoDetailBean = response.getData();
                //保证指定返回Bean不为空
                if (videoDetailBean.getVideos() != null && videoDetailBean.getVideos().size() != 0) {
                    // Cleared and refilled only when the response has videos, so an empty list
                    // keeps the old rows; indexDataList is not rebuilt here.
                    getVideoList(VideoDetailActivity.this).clear();
                    getVideoList(VideoDetailActivity.this).addAll(videoDetailBean.getVideos());//设置课程目录
                    getVideoListAdapter(VideoDetailActivity.this).notifyDataSetChanged();
                }
                //判断是否有习题
                exerciseId = videoDetailBean.getExercise().getId();
                // The footer click reads these values at tap time, so it sees the refreshed
                // counts.
                if (exerciseId != null) {
                    if (videoDetailBean.getExercise().getQ_num() != null) {
                        setQuestionCount(VideoDetailActivity.this, Integer.parseInt(videoDetailBean.getExercise().getQ_num()));
                    } else {
                        setQuestionCount(VideoDetailActivity.this, 0);
                    }
                    if (videoDetailBean.getExercise().getDoX() != null) {
                        VideoDetailActivity.setDoneExerciseNum(VideoDetailActivity.this, Integer.parseInt(videoDetailBean.getExercise().getDoX()));
                    } else {
                        VideoDetailActivity.setDoneExerciseNum(VideoDetailActivity.this, 0);
                    }
                }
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

    public static int getDoneExerciseNum(VideoDetailActivity activity) {
        return activity.doneExerciseNum;
    }

    public static int setDoneExerciseNum(VideoDetailActivity activity, int num) {
        activity.doneExerciseNum = num;
        return num;
    }

    private void updateDetailViews(VideoDetailBean videoDetailBean, int buyState) {
        /**
         * 设置各个信息
         */
        courseIntroHolder.tvTitle.setText(videoDetailBean.getTitle());
        // Fills the intro page. star must parse as a float, and for a bought course
        // total_video_num and question_num must parse as ints.
        courseIntroHolder.tvCourseIntro.setText(videoDetailBean.getDesc());
        courseIntroHolder.tvLearnedNum.setText(videoDetailBean.getBuyer_num() + "");
        courseIntroHolder.tvTeacherName.setText(videoDetailBean.getAuthor());
        courseIntroHolder.tvVideoNum.setText(videoDetailBean.getTotal_video_num() + "集");
        courseIntroHolder.tvExerciseNum.setText(videoDetailBean.getQuestion_num() + "题");
        courseIntroHolder.tvEvaluateNum.setText(videoDetailBean.getStar());
        boolean isHalf;
        // Example: star "3.5" gives starNum 4, with full icons at children 0 to 2, a half icon at
        // child 3 and an empty one from child 4; star "4" gives four full icons and one empty.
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
        for (int x = starNum; x < courseIntroHolder.llEvaluateResultContainer.getChildCount(); x++) {
            ((ImageView) courseIntroHolder.llEvaluateResultContainer.getChildAt(x)).setImageResource(R.drawable.icon_evaluate_result_not_choosed);
        }
        // Personal progress and rating sections are shown only when buyState is 1.
        if (buyState == 1) {
            // A user_star of 0 means no rating yet and shows the rating prompt; otherwise the
            // user's own rating is drawn as "N.0" with N chosen icons.
            if (videoDetailBean.getUser_star() == 0) {
                courseIntroHolder.llEvaluateAllContainer.setVisibility(View.VISIBLE);
            } else {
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
            // Example: 3 of 40 videos gives 7.5, drawn as 7; 1 of 200 gives 0.5, raised to 1 so
            // that a started course does not show an empty bar; 0 stays 0.
            float videoPercent = (float) completeVideo / Integer.parseInt(videoDetailBean.getTotal_video_num()) * 100;
            ValueAnimator videoAnimator = new ValueAnimator();
            if (videoPercent < 1 && videoPercent > 0) {
                videoPercent = 1;
            }
            // The bar animates from 0 to the percent over 300 ms, and each animated value is
            // truncated to an int.
            videoAnimator = ValueAnimator.ofFloat(0, videoPercent).setDuration(300);
            videoAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    courseIntroHolder.pbVideoLearn.setProgress(((int) animatedValue));
                }
            });
            videoAnimator.start();
            courseIntroHolder.tvVideoLearned.setText(String.valueOf(completeVideo));
            courseIntroHolder.tvVideoTotal.setText(videoDetailBean.getTotal_video_num());
            int completeQuestion = videoDetailBean.getComplete_question();
            // Questions follow the same rule: 5 of 200 gives 2.5, drawn as 2.
            float questionPercent = (float) completeQuestion / Integer.parseInt(videoDetailBean.getQuestion_num()) * 100;
            ValueAnimator questionAnimator = new ValueAnimator();
            if (questionPercent < 1 && questionPercent > 0) {
                questionPercent = 1;
            }
            questionAnimator = ValueAnimator.ofFloat(0, questionPercent).setDuration(300);
            questionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    courseIntroHolder.pbExerciseComplete.setProgress(((int) animatedValue));
                }
            });
            questionAnimator.start();
            courseIntroHolder.tvExerciseComplete.setText(String.valueOf(completeQuestion));
            courseIntroHolder.tvExerciseTotal.setText(videoDetailBean.getQuestion_num());
        }
    }

    private void likeVideo(String vid) {
        // The liked video, kept for the answer: another one may be selected by then.
        final VideoDetailBean.VideosBean likedVideo = videoList.get(currentIndex);
        mAPIService.postVideoLike(vid).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onError(int status, String errorMessage) {

                Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {

                // The like count is increased locally from the stored string, not read back from
                // the server. It applies to the video that was liked, and the controller shows it
                // only while that video is still selected. The string must be numeric.
                String lCount = String.valueOf(Integer.parseInt(likedVideo.getLike()) + 1);
                likedVideo.setLike(lCount);
                if (likedVideo == getVideoList(VideoDetailActivity.this).get(getSelectedPosition(VideoDetailActivity.this))) {
                    mediaController.setVideoLikedNum(lCount);
                }
                likedVideo.setLiked(1);
            }
        });
    }

    /**
     * Turns the downloader callbacks into MSG_DOWNLOAD_* messages on the activity handler.
     * fileName is the row's vid, used as the notification id, and videoDownloadInfo supplies
     * pl_id, bitrate and title.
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
                // Finish passes the record itself, so the handler can copy it into the finished
                // table.
                msg.what = MSG_DOWNLOAD_FINISH;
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
                msg.what = MSG_DOWNLOAD_PROGRESS;
                //进度文案
                Bundle bundle = new Bundle();
                bundle.putLong("current", current);
                bundle.putLong("total", total);
                // Both vid and pl_id are sent because the notification and the database are keyed
                // differently.
                bundle.putString("vid", fileName);
                bundle.putString("pl_id", videoDownloadInfo.getVid());
                bundle.putInt("bitrate", videoDownloadInfo.getBitrate());
                bundle.putString("title", videoDownloadInfo.getTitle());
                msg.setData(bundle);
                getHandler(VideoDetailActivity.this).sendMessage(msg);
            }

            @Override
            public void onDownloadFail(PolyvDownloaderErrorReason polyvDownloaderErrorReason) {
                Message msg = new Message();
                msg.what = MSG_DOWNLOAD_FAIL;
                Bundle bundle = new Bundle();
                bundle.putString("vid", fileName);
                msg.setData(bundle);
                getHandler(VideoDetailActivity.this).sendMessage(msg);
            }
        }
        downloader.setPolyvDownloadProressListener(new DownloadListener());
    }

    /**
     * Called by the generated dispatcher before asking again. proceed continues to the system
     * prompt, and cancel drops the request without calling startWithPermission.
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

    private long lastPlayTime;
    private TextView               videoNameText;
    private boolean isFirstPlay ;

    private boolean isExerciseDone=false;

    /**
     * Wires every view, player, gesture and controller listener. It dereferences the holders,
     * views and lists that initView creates, so it needs initView to have run.
     */
    @Override
    public void bindListener() {

        //客服微信弹窗
        ivVideoDetailContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact dialog is built on the first tap and kept in the bitrateDialog
                // field, so later taps show the same instance.
                if ( getBitrateDialog(VideoDetailActivity.this) == null)
                {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.service_dialog_layout, null, false);
                    ImageView iv_close= (ImageView) view.findViewById(R.id.iv_close);
                    TextView tv_wechat= (TextView) view.findViewById(R.id.tv_wechat);
                    TextView tv_to_wechat= (TextView) view.findViewById(R.id.tv_to_wechat);
                    String wx_id=null;
                    // A cached value of "0" counts as no id, and the built-in one is used instead;
                    // the text already says the id is copied before the user taps.
                    if(!CacheUtils.getString(mContext, "wx_id").equals("0")){
                        wx_id=CacheUtils.getString(mContext,"wx_id");
                    }else {
                        wx_id="EXAMPLE-01";
                    }
                    tv_wechat.setText("微信号 " + wx_id +" " + "已复制");
                    iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getBitrateDialog(VideoDetailActivity.this).dismiss();
                        }
                    });
                    final String finalWx_id = wx_id;
                    tv_to_wechat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {   //微信复制的
                            // Copies the id to the clipboard and logs the chosen channel before
                            // trying to open the external app.
                            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            // 将文本内容放到系统剪贴板里。
                            cm.setPrimaryClip(ClipData.newPlainText("Label", finalWx_id));
                            HashMap<String, String> map = new HashMap<>();
                            map.put("chooseWay", "weixin");
                            MobclickAgent.onEvent(mContext, "asistente_detail", map);

                            // When ApkUtils reports the app as installed, it is launched through
                            // its launcher component in a new task; the dialog closes either way.
                            if (ApkUtils.isWeixinAvilible(mContext)) {
                                Intent intent = new Intent();
                                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                intent.setAction(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(cmp);
                                startActivity(intent);
                            } else {
                                Toast.makeText(mContext, "未检测到微信，请先安装微信~", Toast.LENGTH_SHORT).show();
                            }
                            getBitrateDialog(VideoDetailActivity.this).dismiss();
                        }
                    });
                    // Not cancelable, so only the close and go buttons dismiss it.
                    setBitrateDialog(VideoDetailActivity.this, new MyDailogBuilder(mContext)
                            .setCustomView(view, true)
                            .setWidth(0.65f)
                            .setCancelable(false)
                            .create()
                            .show());
                }
                else
                    getBitrateDialog(VideoDetailActivity.this).show();
            }
        });
        // Detects the soft keyboard by comparing the root view's height with the bottom of the
        // visible window frame. For example, a root height of 1920 with a visible bottom of 1100
        // gives 820 px covered. The keyboard counts as open when that difference exceeds the
        // threshold in screenHeightThird.
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //获取当前根视图在屏幕上显示的大小
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int height = rootView.getHeight();
                int heightDifference = height - (r.bottom);
                // The check also runs after a recorded open state, so the close can be noticed.
                // With a 1920-pixel screen the threshold is 640, so a difference of 820 counts as
                // open. On close, a pending isBuy request shows commentBar and clears the flag.
                if (isInputShown || heightDifference != 0) {
                    //如果软件盘弹起
                    if (heightDifference > screenHeightThird) {
                        isInputShown = true;
                    } else {
                        //弹起后高度减小  软件盘收起
                        isInputShown = false;
                        if (isBuy) {
                            commentBar.setVisibility(View.VISIBLE);
                            isBuy = false;
                        }
                    }
                }
            }
        });
//视频信息的点击事件
        courseIntroHolder.llEvaluateContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCourseEvaluateDialog();
            }
        });
        courseIntroHolder.itvDetailShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intro share button sends the course title with the course cover.
                showShareDialog(shareTitle, shareUrl);
            }
        });

        videoListHolder.tvVideoShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog(shareTitle, shareUrl);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This end-of-video share uses the video title, but still the course cover and
                // course link.
                showShareDialog(videoTitle, shareUrl);
            }
        });

        llReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the replay so that onPrepared starts from the beginning instead of the
                // saved position.
                isReplaying = true;
                playVideo(playPlId);
            }
        });

        llDoExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // exerciseState belongs to the selected video and is set by selectVideo and the
                // detail load: -1 means no exercises, 0 all done, 1 exercises still open.
                switch (exerciseState) {
                    case -1:
                        Toast.makeText(mContext, "本课程暂未提供习题", Toast.LENGTH_SHORT).show();
                        break;
                    case 0:
                        showCompleteExerciseDialog(getCurrentVideoId(VideoDetailActivity.this));
                        break;
                    case 1:
                        getHandler(VideoDetailActivity.this).removeCallbacks(getUpdateRunnable(VideoDetailActivity.this));
                        Intent intent = new Intent(mContext, ExerciseOnlineActivity.class);
                        Bundle bundle = new Bundle();
                        // currentVid must be numeric, since it goes out as an int under "vid".
                        bundle.putInt("vid", Integer.parseInt(getCurrentVideoId(VideoDetailActivity.this)));
                        bundle.putString("from", "视频");
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 5008);
                        break;
                }
            }
        });
        //加入购物车按钮，切换到购物车的按钮
        btnAddcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When cartAdded is true, the button opens the cart; otherwise it adds the
                // current course to the cart.
                if (cartAdded) {
                    Intent intent = new Intent(mContext, ShoppingCartActivity.class);
                    startActivity(intent);
                } else {
                    invokeAddToCart(VideoDetailActivity.this, getCourseId(VideoDetailActivity.this));
                }
            }
        });

        flToBuyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Buying goes straight to order submission for courseId; the confirm screen opens
                // only on success.
                buyCourse(VideoDetailActivity.this, getCourseId(VideoDetailActivity.this));
            }
        });

        //视频准备接口
        ((PolyvVideoViewListenerEvent) videoview).setOnPreparedListener(new IPolyvOnPreparedListener2() {
            @Override
            public void onPrepared() {
                mediaController.preparedView();
                // 如果小窗播放服务正在运行，那么停止那个服务
                if (ServiceUtils.isServiceRunning(mContext, mContext.getPackageName() + ".service.SmallVideoService")) {
                    Intent intent = new Intent(mContext, SmallVideoService.class);
                    stopService(intent);
                }
                // The start of viewing is stored in epoch seconds for the play-end reports from
                // selectVideo, onPause and onCompletion.
                setLastProgressTime(VideoDetailActivity.this, System.currentTimeMillis() / 1000);
                // A countdown cut short by this playback (a replay) is not to go on later.
                remainingCount = 0;

                // Resumes from the saved position only on a normal start. A replay, or the flag
                // bitRateChanged, skips the seek once, and both flags are reset so the
                // next preparation resumes again.
                if (isReplaying==false&&bitRateChanged==false) {
                    int last_position_this_video = 0;
                    // last_position is in seconds and may be null. Example: "90" seeks to 90000
                    // ms, and a value beyond the duration seeks to the end.
                    if (getVideoList(VideoDetailActivity.this).get(getSelectedPosition(VideoDetailActivity.this)).getLast_position() != null) {
                        last_position_this_video =
                                Integer.parseInt(getVideoList(VideoDetailActivity.this).get(getSelectedPosition(VideoDetailActivity.this)).getLast_position());
                    }
                    if (last_position_this_video > 0) {
                        // api接口所给的时间是秒。判断是否大于时长
                        int progress = last_position_this_video * 1000;
                        if (progress > videoview.getDuration()) {
                            videoview.seekTo(videoview.getDuration());
                        } else {
                            videoview.seekTo(progress);
                        }
                    }
                } else {
                    isReplaying = false;
                    bitRateChanged = false;
                }
            }
        });
        //开始播放弹幕
        videoview.setOnPreloadPlayListener(new IPolyvOnPreloadPlayListener() {
            @Override
            public void onPlay() {
                // Danmu starts only when playback actually begins.
                getDanmuFragment(VideoDetailActivity.this).start();
            }
        });
        //视频信息接口
        ((PolyvVideoViewListenerEvent) videoview).setOnInfoListener(new IPolyvOnInfoListener2() {
            @Override
            public boolean onInfo(int what, int extra) {
                // Buffering pauses the danmu and the end of buffering resumes it; returning true
                // marks the info as handled.
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        getDanmuFragment(VideoDetailActivity.this).pause(false);
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        getDanmuFragment(VideoDetailActivity.this).resume(false);
                        break;
                }
                return true;
            }
        });

        ((PolyvVideoViewListenerEvent) videoview).setOnCompletionListener(new IPolyvOnCompletionListener2() {
            @Override
            public void onCompletion() {
                // A row whose is_complete is "0" sets result 5021 with module_id for the screen
                // that started this one.
                if (Integer.parseInt(getVideoList(VideoDetailActivity.this).get(getSelectedPosition(VideoDetailActivity.this)).getIs_complete()) == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("module_id", getPendingVideoId(VideoDetailActivity.this));
                    setResult(5021, intent);
                }
                getDanmuFragment(VideoDetailActivity.this).pause();
                // When isFullScreen is true, the player leaves full screen before the end-of-video
                // views are shown.
                if (isFullScreen) {
                    changeToPortrait();
                }
                // A bought course shows the exercise button and either the finished text on the
                // last row or a five-second countdown. A preview shows only the end container,
                // without the exercise button or the countdown.
                if (isPurchased) {
                    if (getSelectedPosition(VideoDetailActivity.this) == getVideoList(VideoDetailActivity.this).size() - 1) {
                        tvWaiteTime.setText("本课程视频已播放完毕");
                        if (llDoExercise.getVisibility() == View.GONE) {
                            llDoExercise.setVisibility(View.VISIBLE);
                        }
                        if (tvWaiteTime.getVisibility() == View.GONE) {
                            tvWaiteTime.setVisibility(View.VISIBLE);
                        }
                        if (llVideoContainer.getVisibility() == View.GONE) {
                            llVideoContainer.setVisibility(View.VISIBLE);
                        }
                        if (tvVideoName.getVisibility() == View.VISIBLE) {
                            tvVideoName.setVisibility(View.GONE);
                        }
                        if (tvPlay.getVisibility() == View.VISIBLE) {
                            tvPlay.setVisibility(View.GONE);
                        }
                        rlNextVideo.setVisibility(View.VISIBLE);
                    } else {
                        // The text shows 5 first; the first tick a second later continues the
                        // sequence described at remainingCount.
                        remainingCount = 5;
                        //设置倒计时，每隔一秒钟调用下面的里面内容
                        String string = String.format(getString(R.string.wait_for_next_video), remainingCount);
                        SpannableString sp = new SpannableString(string);
                        sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.theme_color)), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        tvWaiteTime.setText(sp);
                        if (llDoExercise.getVisibility() == View.GONE) {
                            llDoExercise.setVisibility(View.VISIBLE);
                        }
                        if (tvWaiteTime.getVisibility() == View.GONE) {
                            tvWaiteTime.setVisibility(View.VISIBLE);
                        }
                        if (llVideoContainer.getVisibility() == View.GONE) {
                            llVideoContainer.setVisibility(View.VISIBLE);
                        }
                        if (tvVideoName.getVisibility() == View.VISIBLE) {
                            tvVideoName.setVisibility(View.GONE);
                        }
                        if (tvPlay.getVisibility() == View.VISIBLE) {
                            tvPlay.setVisibility(View.GONE);
                        }
                        rlNextVideo.setVisibility(View.VISIBLE);
                        getHandler(VideoDetailActivity.this).postDelayed(getUpdateRunnable(VideoDetailActivity.this), 1000);
                    }
                } else {
                    if (llDoExercise.getVisibility() == View.VISIBLE) {
                        llDoExercise.setVisibility(View.GONE);
                    }
                    if (tvWaiteTime.getVisibility() == View.VISIBLE) {
                        tvWaiteTime.setVisibility(View.GONE);
                    }
                    if (llVideoContainer.getVisibility() == View.GONE) {
                        llVideoContainer.setVisibility(View.VISIBLE);
                    }
                    if (tvVideoName.getVisibility() == View.VISIBLE) {
                        tvVideoName.setVisibility(View.GONE);
                    }
                    if (tvPlay.getVisibility() == View.VISIBLE) {
                        tvPlay.setVisibility(View.GONE);
                    }
                    rlNextVideo.setVisibility(View.VISIBLE);
                }
                // The report gives the full duration in seconds as the position, since the video
                // ended; lastProgressTime is left unchanged here.
                uploadPlayRecord(VideoDetailActivity.this, getCurrentVideoId(VideoDetailActivity.this), getLastProgressTime(VideoDetailActivity.this), videoview.getDuration() / 1000, (int) ((System.currentTimeMillis() / 1000) - getLastProgressTime(VideoDetailActivity.this)));
            }
        });

        //添加左右滑动快退快进
        videoview.setOnGestureSwipeLeftListener(new IPolyvOnGestureSwipeLeftListener() {
            @Override
            public void callback(boolean left, boolean right) {
                // When left is true the overlay shows, and on the first event seekPosition
                // captures the current position; a seekPosition of 0 marks no gesture in progress.
                // When right is true the target is applied and reset.
                if (left) {
                    layoutChange.setVisibility(View.VISIBLE);
                    if (seekPosition == 0) {
                        seekPosition = videoview.getCurrentPosition();
                    }
                }
                if (right) {
                    layoutChange.setVisibility(View.GONE);
                    // Seeking on release also moves the danmu, and it restarts playback if the
                    // video had already completed.
                    videoview.seekTo(seekPosition);
                    getDanmuFragment(VideoDetailActivity.this).seekTo();
                    if (videoview.isCompletedState()) {
                        videoview.start();
                        getDanmuFragment(VideoDetailActivity.this).resume();
                    }
                    seekPosition = 0;
                } else {
                    // Each intermediate event steps back 5000 ms, including the first: from 62000
                    // three events reach 47000. The value never goes below 0.
                    seekPosition -= 5000;
                    tvType.setText("快退");
                    if (seekPosition < 0) {
                        seekPosition = 0;
                    }
                    tvValue.setText(DateUtils.generateTime(seekPosition / 1000) + "/" + DateUtils.generateTime(videoview.getDuration() / 1000));
                }

            }
        });

        videoview.setOnGestureSwipeRightListener(new IPolyvOnGestureSwipeRightListener() {
            @Override
            public void callback(boolean left, boolean right) {
                if (left) {
                    layoutChange.setVisibility(View.VISIBLE);
                    if (seekPosition == 0) {
                        seekPosition = videoview.getCurrentPosition();
                    }
                }
                if (right) {
                    layoutChange.setVisibility(View.GONE);
                    // A target exactly at the end is pulled back 5 seconds, so a 600000 ms video
                    // seeks to 595000.
                    if (seekPosition == videoview.getDuration()) {
                        seekPosition = videoview.getDuration() - 5000;
                    }
                    videoview.seekTo(seekPosition);
                    getDanmuFragment(VideoDetailActivity.this).seekTo();
                    if (videoview.isCompletedState()) {
                        videoview.start();
                        getDanmuFragment(VideoDetailActivity.this).resume();
                    }
                    seekPosition = 0;
                } else {
                    // Each event steps forward 5000 ms, capped at the duration.
                    seekPosition += 5000;
                    tvType.setText("快进");
                    if (seekPosition > videoview.getDuration()) {
                        seekPosition = videoview.getDuration();
                    }
                    tvValue.setText(DateUtils.generateTime(seekPosition / 1000) + "/" + DateUtils.generateTime(videoview.getDuration() / 1000));
                }
            }
        });

        videoview.setOnGestureLeftUpListener(new IPolyvOnGestureLeftUpListener() {
            @Override
            public void callback(boolean left, boolean right) {
                if (left) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                // Brightness moves in steps of 5 within 0 to 100; for example 98 becomes 100.
                int tempVolume = videoview.getBrightness(VideoDetailActivity.this);
                tempVolume += 5;
                if (tempVolume > 100) {
                    tempVolume = 100;
                }
                videoview.setBrightness(VideoDetailActivity.this, tempVolume);
                tvType.setText("亮度");
                tvValue.setText(tempVolume + "%");
                if (right) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });
        videoview.setOnGestureLeftDownListener(new IPolyvOnGestureLeftDownListener() {
            @Override
            public void callback(boolean left, boolean right) {
                if (left) {
                    layoutChange.setVisibility(View.VISIBLE);
                }

                int tempVolume = videoview.getBrightness(VideoDetailActivity.this);
                tempVolume -= 5;
                if (tempVolume < 0) {
                    tempVolume = 0;
                }
                videoview.setBrightness(VideoDetailActivity.this, tempVolume);
                tvType.setText("亮度");
                tvValue.setText(tempVolume + "%");
                if (right) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });

        videoview.setOnGestureRightUpListener(new IPolyvOnGestureRightUpListener() {
            @Override
            public void callback(boolean left, boolean right) {
                if (left) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                // Volume moves in steps of 10 within 0 to 100; 95 going up becomes 100, and 5
                // going down becomes 0.
                int tempVol = videoview.getVolume();
                tempVol += 10;
                if (tempVol > 100) {
                    tempVol = 100;
                }
                tvType.setText("音量");
                tvValue.setText(tempVol + "%");
                videoview.setVolume(tempVol);
                if (right) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });

        videoview.setOnGestureRightDownListener(new IPolyvOnGestureRightDownListener() {
            @Override
            public void callback(boolean left, boolean right) {
                if (left) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                int tempVol = videoview.getVolume();
                tempVol -= 10;
                if (tempVol < 0) {
                    tempVol = 0;
                }
                tvType.setText("音量");
                tvValue.setText(tempVol + "%");
                videoview.setVolume(tempVol);
                if (right) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });
        videoview.setOnGestureClickListener(new IPolyvOnGestureClickListener() {
            @Override
            public void callback(boolean left, boolean right) {
                // A tap toggles the controller only when a network exists; otherwise it shows a
                // no-network toast.
                if (NetworkUtil.GetNetype(mContext) != -1)
                    mediaController.toggleVisiblity(false);
                else if (NetworkUtil.GetNetype(mContext) == -1) {

                    Toast.makeText(mContext, "无网络连接", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //视频播发控制器图标回调
        mediaController.setonbackclickListener(new MediaController.OnBackClickListener() {
            @Override
            public void backclick() {
                // Sends a different analytics event depending on isPurchased before leaving.
                if (isPurchased) {
                    MobclickAgent.onEvent(mContext, "video_havebuy_back");
                } else {
                    MobclickAgent.onEvent(mContext, "video_nobuy_back");
                }
                onBackPressed();
            }
        });

        // Each callback names the current layout and switches to the other one: onLandscape
        // returns to portrait and onPortrait goes full screen.
        mediaController.setOnBoardChangeListener(new MediaController.OnBoardChangeListener() {
            @Override
            public void onLandscape() {
                //切换到竖屏
                changeToPortrait();
            }

            @Override
            public void onPortrait() {
                //切换到横屏
                changeToLandscape();
            }
        });

        tvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playVideo(playPlId);
            }
        });
        videoListHolder.ivDownloadAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position -1 is never used as an index, because the download-all branch does not
                // read it.
                downloadWithPermissionCheck(-1, true);
            }
        });

        commentToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening requests focus on the input and hides the keyboard. If the keyboard is
                // still up, the panel waits for the layout listener through isBuy; otherwise it
                // opens now. Closing clears focus and hides the panel.
                if (commentBar.getVisibility() == View.GONE) {
                    getCommentInput(VideoDetailActivity.this).requestFocus();
                    if (!isInputShown) {
                        commentBar.setVisibility(View.VISIBLE);
                    } else {
                        isBuy = true;
                    }
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(getCommentInput(VideoDetailActivity.this).getWindowToken(), 0);
                    }
                } else {
                    getCommentInput(VideoDetailActivity.this).clearFocus();
                    commentBar.setVisibility(View.GONE);
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //下面的小白点，切换被选中的效果
                for (int i = 0; i < faceDotsContainer.getChildCount(); i++) {
                    faceDotsContainer.getChildAt(i).setSelected(false);
                }
                // One dot per page of viewPager, and only the selected page's dot is marked.
                faceDotsContainer.getChildAt(position).setSelected(true);
            }
        });
        commentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the input hides the panel so the keyboard can take its place.
                commentBar.setVisibility(View.GONE);
            }
        });
        //点击发送评论
        sendCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled at once so repeated taps cannot send twice; each path
                // below, or the request callbacks in submitComment, enable it again.
                getSubmitView(VideoDetailActivity.this).setEnabled(false);
                String content = getCommentInput(VideoDetailActivity.this).getText().toString();
                // Text of only whitespace is rejected and the input cleared. The 100-character
                // limit counts the untrimmed text, so 101 characters including spaces are refused.
                if (!TextUtils.isEmpty(content.trim())) {
                    if (content.length() <= 100) {
                        submitComment(content);
                    } else {
                        getSubmitView(VideoDetailActivity.this).setEnabled(true);
                        Toast.makeText(VideoDetailActivity.this,"提问不能超过100字",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    getSubmitView(VideoDetailActivity.this).setEnabled(true);
                    getCommentInput(VideoDetailActivity.this).setText("");
                    Toast.makeText(VideoDetailActivity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ivToInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享页
                Intent intent = new Intent(mContext, APPShareActivity.class);
                startActivity(intent);
            }
        });

    }

    private String sharedTitle;

    private int sensorOrientation;
    private int lockedOrientation;
    private int videoWidth;
    private int screenHeightThird;
    /**
     * updateRunnable is declared earlier, so this initializer copies an assigned reference;
     * onActivityResult and onExerciseClick use this name for the same countdown.
     */
    private Runnable noticeRunnable = updateRunnable;

    private void loadData() {
        loadVideoDetail();
    }

    /**
     * Plain wrapper used by the list click path.
     */
    private void switchVideo(int position, boolean showNextVideoTip) {
        selectVideo(position, showNextVideoTip);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The controller rebuilds its layout for the new configuration; the player size itself is
        // set by changeToLandscape and changeToPortrait.
        mediaController.resetControllerLayout();
    }

    /**
     * Full screen uses lockedOrientation, taken from the last sensor side. Before any sensor
     * reading sensorOrientation is 0, the value of SCREEN_ORIENTATION_LANDSCAPE.
     */
    public void changeToLandscape() {
        //锁定横屏
        lockedOrientation = sensorOrientation;
        isFullScreen = !isFullScreen;
        setRequestedOrientation(lockedOrientation);
        layoutBtn.setVisibility(View.GONE);

        // The controller title is the course name for a bought course and a preview notice
        // otherwise.
        if (isPurchased) { //已经购买
            mediaController.changeToLandScape(courseName);
        } else {
            mediaController.changeToLandScape("您尚未购买该课程，只能观看预览视频");
        }
        layoutVideo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void changeToPortrait() {
        // Portrait is forced, the player returns to the size from setupVideoView, and a preview's
        // buy bar comes back.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isFullScreen = !isFullScreen;
        mediaController.changeToPortrait("");
        if (!isPurchased) {
            layoutBtn.setVisibility(View.VISIBLE);
        }
        layoutVideo.setLayoutParams(new LinearLayout.LayoutParams(videoWidth, videoHeight));
    }

    @Override
    public int getLayoutId() {
        // The status bar colour is set while supplying the layout id.
        StatusBarCompat.setStatusBarColor(this, 0);
        return R.layout.activity_video_detail;
    }

    @Override
    public void initData() {
        //网络状态改变广播
        netStateReceiver = new NetWorkStateChangeReceiver();
        // Registered here and unregistered in onDestroy; the receiver changes the bit rate only
        // while a video plays.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//监听网络状态改变的广播
        registerReceiver(netStateReceiver, intentFilter);

        // Stored for the activity's lifetime and removed in onDestroy.
        ValueStore.put(this, "APP_SHARE_KEY", 3);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // cid and vid feed loadVideoDetail, subject_id goes to downloadTitle, and
                // module_id goes to pendingVideoId.
                courseId = bundle.getString("cid");
                videoId = bundle.getString("vid");

                downloadTitle = bundle.getString("subject_id");

                pendingVideoId = bundle.getString("module_id");
            }
        }
        // The download folder comes from the Polyv client; the download paths refuse to start when
        // it is null.
        downloadDir = PolyvSDKClient.getInstance().getDownloadDir().toString();
        dbManager = new DBManager(this);

        // Keyboard threshold: a 1920-pixel high screen gives 640.
        screenHeightThird = ScreenUtils.getScreenHeight(mContext) / 3;
        // The response handler uses videoList, the adapters and the holders that initView builds.
        loadData();
    }

    @Override
    public void initView() {
        // The screen stays on while this activity is shown; the EventBus registration is removed
        // in onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getBus().register(this, Boolean.class);

        orientationListener = new OrientationEventListener(mContext) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Between 45 and 135 degrees counts as reverse landscape and between 225 and 315
                // as landscape; other angles keep the last side. For example, 100 gives reverse
                // landscape.
                if (orientation > 45 && orientation < 135) {
                    VideoDetailActivity.setSensorOrientation(VideoDetailActivity.this, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else if (orientation > 225 && orientation < 315) {
                    VideoDetailActivity.setSensorOrientation(VideoDetailActivity.this, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                // 横屏时跟随传感器在正反横屏间切换
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // While in landscape the lock follows the sensor side, so turning the device
                    // over flips the player between the two landscapes.
                    if (VideoDetailActivity.getLockedOrientation(VideoDetailActivity.this) != VideoDetailActivity.getSensorOrientation(VideoDetailActivity.this)) {
                        VideoDetailActivity.setLockedOrientation(VideoDetailActivity.this, VideoDetailActivity.getSensorOrientation(VideoDetailActivity.this));
                        VideoDetailActivity.this.setRequestedOrientation(VideoDetailActivity.getSensorOrientation(VideoDetailActivity.this));
                    }
                }
            }
        };
        // 启动监听
        orientationListener.enable();

        // Sizes the player and creates the danmu fragment before any page or listener uses them.
        setupVideoView();

        // Pages are added as intro, video list, discussion.
        pageViews = new ArrayList<>();

        //初始化引导页
        View introPageView = LayoutInflater.from(mContext).inflate(R.layout.video_course_introduction_layout, null);
        courseIntroHolder = new CourseIntroHolder(introPageView);
        pageViews.add(introPageView);

        //初始化目录页
        View videoListPageView = LayoutInflater.from(mContext).inflate(R.layout.video_detail_video_list_layout, null);
        videoListHolder = new VideoListHolder(videoListPageView);

        videoList = new ArrayList<>();
        videoListAdapter = new VideoDetailListAdapter(mContext, videoList);
        videoListAdapter.setOnDownloadClickListener(this);
        videoListAdapter.setOnExerciseClickListener(this);
        videoListAdapter.setOnItemClickListener(this);
        videoListHolder.lvVideo.setAdapter(videoListAdapter);

        pageViews.add(videoListPageView);

        //初始化讨论区
        View discussView = LayoutInflater.from(mContext).inflate(R.layout.video_detail_discuss_list_layout, null);
        // The header holds the index strip, the video title, the comment count and the hot
        // comments, and it scrolls with the normal comment list.
        View hotDiscussHeader = LayoutInflater.from(VideoDetailActivity.this).inflate(R.layout.video_hot_discuss_layout, null);

        indexDataList = new ArrayList<>();
        indexAdapter = new RecycleVideoIndexAdapter(mContext, indexDataList);
        indexAdapter.setOnItemClickListener(this);
        indexRecyclerView = (RecyclerView) hotDiscussHeader.findViewById(R.id.rv_video_index);
        indexLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        indexRecyclerView.setLayoutManager(indexLayoutManager);
        // Index items are separated by white gaps of 8 dp.
        indexRecyclerView.addItemDecoration(new RecyclerViewDivider(mContext, 0, DensityUtil.dip2px(mContext, 8f), Color.WHITE));
        indexRecyclerView.setAdapter(indexAdapter);

        indexText = (TextView) hotDiscussHeader.findViewById(R.id.tv_video_index);
        marqueeTitle = (AlwaysMarqueeTextView) hotDiscussHeader.findViewById(R.id.tv_video_name);

        commentsNumText = (TextView) hotDiscussHeader.findViewById(R.id.tv_comments_num);

        commentList = new ArrayList<>();
        latestCommentList = new ArrayList<>();
        commentListView = (MyListView) hotDiscussHeader.findViewById(R.id.lv_hot_discuss);
        hotDiscussAdapter = new VideoDetailHotDiscussAdapter(mContext, commentList);
        commentListView.setAdapter(hotDiscussAdapter);
        commentInputLayout = (RelativeLayout) hotDiscussHeader.findViewById(R.id.rl_hot_discuss_line);

        refreshLayout = (CanRefreshLayout) discussView.findViewById(R.id.crl_refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        discussListView = (ListView) discussView.findViewById(R.id.can_content_view);
        // The header is added before setAdapter, which list views before API 19 require.
        discussListView.addHeaderView(hotDiscussHeader);
        normalDiscussAdapter = new VideoDetailNormalDiscussAdapter(mContext, latestCommentList);
        discussListView.setAdapter(normalDiscussAdapter);

        commentEmptyLayout = (FrameLayout) discussView.findViewById(R.id.fl_no_discuss_container);
        commentContainer = (LinearLayout) discussView.findViewById(R.id.layout_input);
        commentToggleButton = (IconTextView) discussView.findViewById(R.id.icon_face);
        commentInput = (EditText) discussView.findViewById(R.id.et_discuss);
        commentBar = (LinearLayout) discussView.findViewById(R.id.ll_face_container);
        viewPager = (ViewPager) discussView.findViewById(R.id.face_viewpager);
        faceDotsContainer = (LinearLayout) discussView.findViewById(R.id.face_dots_container);
        sendCommentView = (TextView) discussView.findViewById(R.id.tv_send_comment);
        pageViews.add(discussView);

        pagerAdapter = new VpVideoDetailAdapter(pageViews, getResources().getStringArray(R.array.arrVideoDetail));
        // Keeps both neighbouring pages alive, so all three pages keep their state while switching
        // tabs.
        vpContainer.setOffscreenPageLimit(2);
        vpContainer.setAdapter(pagerAdapter);

        tlTab.setIndicatorAutoFitText(true);
        tlTab.setupWithViewPager(vpContainer);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // FaceUtil connects the input, viewPager and dots that make up the face panel.
        new FaceUtil(commentInput, mContext, viewPager, faceDotsContainer);
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("视频详情页面");
        hideLoadWindow();
        // Playback and danmu pause on leaving, and the report below covers the stretch since
        // lastProgressTime.
        super.onPause();
        if (videoview != null) {
            videoview.pause();
            danmuFragment.pause();

            // Play progress is only reported for purchased courses, and only once a video has been
            // prepared. getCurrentPosition is in milliseconds, so dividing by 1000 sends seconds.
            if (isPurchased && lastProgressTime != 0)
                postPlayEnd(currentVid,
                        lastProgressTime,
                        videoview.getCurrentPosition() / 1000,
                        (int) (System.currentTimeMillis() / 1000 - lastProgressTime));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A touch starting outside commentContainer first closes the keyboard, or else the panel,
        // and is consumed so the view below does not receive it; otherwise normal dispatch
        // continues.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (PolyvUtils.isShouldHideKeyboard(commentContainer, event)) {
                if (isInputShown) {
                    if (inputMethodManager != null) {
                        commentInput.clearFocus();
                        inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                        return true;
                    }
                } else {
                    if (commentBar.getVisibility() == View.VISIBLE) {
                        commentInput.clearFocus();
                        commentBar.setVisibility(View.GONE);
                        return true;
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Share results go to UMShareAPI first, since the share dialogs start external activities.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5008) { //刚刚做完题目
            // Coming back from the exercise screen restarts a countdown still between 1 and 5.
            if (remainingCount > 0 && remainingCount <= 5) {
                handler.post(noticeRunnable);
            }
            // 5021 reloads without switching video and passes 5021 with pendingVideoId back to
            // this screen's caller.
            if (resultCode == 5021) {
                loadVideoDetail(false);

                Intent pendingVideoIntent = new Intent();
                pendingVideoIntent.putExtra("module_id", pendingVideoId);
                setResult(5021, pendingVideoIntent);
            }
        }
        // 5022 reloads and moves to the next video, whatever the request code.
        if (resultCode == 5022) {
            loadVideoDetail(true);
        }
        // The play retry runs whatever result code the settings screen returns.
        if (requestCode == REQUEST_CODE_PLAY) {
            playVideo(playPlId);
        }
        // The download retry runs only if the mobile-data switch is now on.
        if (requestCode == REQUEST_CODE_DOWNLOAD && CacheUtils.getBoolean(mContext, "CARD_NET_SWITCH")) {
            PolyvVideoVO.loadVideo(currentPlId, onVideoLoaded);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBitRateChange() {
        // The next onPrepared skips its seek once because of this flag.
        bitRateChanged = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver, bus registration, share key and orientation listener set up in initData
        // and initView are released here.
        unregisterReceiver(netStateReceiver);

        EventBus.getBus().unRegister(this);
        ValueStore.remove(this, "APP_SHARE_KEY");
        orientationListener.disable();
        // Drops the countdown and any undelivered download messages, so none of them runs after
        // the views are gone.
        handler.removeCallbacksAndMessages(null);
        if (videoview != null)
            videoview.release(true);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request. On success the page is appended without
        // scrolling, and the error path undoes the increment.
        commentPage += 1;
        mAPIService.getVideoCommentData(Integer.parseInt(commentVid), 0, commentPage, commentPageSize).enqueue(new HttpCallback<BaseResponse<VideoCommentBeanNew>>() {
            @Override
            public void onError(int errorCode, String msg) {
                // The page was not loaded, so the next load-more asks for it again.
                commentPage -= 1;
                VideoDetailActivity.getRefreshLayout(VideoDetailActivity.this).loadMoreComplete();
                hideLoadWindow();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call<BaseResponse<VideoCommentBeanNew>> call, BaseResponse<VideoCommentBeanNew> response) {
                List<VideoCommentBeanNew.DataBean> commentList = response.getData().getData();
                if (commentList != null) {
                    VideoDetailActivity.getNormalCommentList(VideoDetailActivity.this).addAll(commentList);
                }
                VideoDetailActivity.getNormalDiscussAdapter(VideoDetailActivity.this).notifyDataSetChanged();
                VideoDetailActivity.getRefreshLayout(VideoDetailActivity.this).loadMoreComplete();
                hideLoadWindow();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads both lists for commentVid from page 1.
        commentPage = 1;
        loadComments(Integer.parseInt(commentVid));
    }

    @Override
    public void onDownloadClick(int position, boolean isDownloadAll) {
        downloadWithPermissionCheck(position, isDownloadAll);
    }

    @Override
    public void onExerciseClick(int pos) {
        VideoDetailBean.VideosBean videosBean = videoList.get(pos);
        int exerciseState; // the tapped row's state; the field keeps the playing video's
        // Example: question_num "3" with 1 completed gives 1 and opens the exercises; null gives
        // -1 when none was completed.
        int questionNum = videosBean.getQuestion_num() == null ? 0 : Integer.parseInt(videosBean.getQuestion_num());
        if (videosBean.getComplete_question() < questionNum) {
            exerciseState = 1;//做题未完成
        } else if (questionNum == 0) {
            exerciseState = -1;//没有题目
        } else {
            exerciseState = 0;//做题已完成
        }

        if (isPurchased) {
            switch (exerciseState) {
                case -1:
                    Toast.makeText(mContext, "本课程暂未提供习题", Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    showCompleteExerciseDialog(videosBean.getVid());
                    break;
                case 1:
                    // noticeRunnable is updateRunnable, so this cancels the countdown.
                    handler.removeCallbacks(noticeRunnable);
                    Intent intent = new Intent(mContext, ExerciseOnlineActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("vid", Integer.parseInt(videosBean.getVid())); //题目的vid
                    bundle.putString("from", "视频");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 5008);
                    break;
                default:
                    break;
            }
        } else {
            Toast.makeText(mContext, "您尚未购买此课程，暂不能做题，快去购买吧", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(int position) {
        // A bought course allows any row; otherwise only rows whose isfree is "1". The selection
        // shows the tip overlay instead of playing at once.
        if (isPurchased) {
            switchVideo(position, true);
        } else {
            if (videoList.get(position).getIsfree().equals("1")) {
                switchVideo(position, true);
            }
        }
    }

    @Override
    public void onLikeClick() {
        // A liked value of 0 means not yet liked; a second like is refused locally without a
        // request.
        if (videoList.get(currentIndex).getLiked() == 0) {
            likeVideo(videoList.get(currentIndex).getVid());
        } else {
            Toast.makeText(mContext, "您已经为本视频点过赞了，去为您喜欢的其他视频点赞吧", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen, then closes the panel, and only after that leaves the
        // screen.
        if (isFullScreen) {
            changeToPortrait();
        } else {
            // setResult may be called again below when the 5021 condition holds, and the later
            // call wins.
            if (cartAdded) {
                setResult(1);
            }
            if (videoList != null && videoList.size() != 0) {
                // Example: a 600000 ms video at 560000 has 40000 left, within one minute, so 5021
                // is set; at 600000 nothing remains and no result is set here.
                if (Integer.parseInt(videoList.get(currentIndex).getIs_complete()) == 0
                        && videoview.getDuration() - videoview.getCurrentPosition() > 1
                        && videoview.getDuration() - videoview.getCurrentPosition() <= 1000 * 60) { //如果离播放结束还有一分钟
                    Intent intent = new Intent();
                    intent.putExtra("module_id", pendingVideoId);
                    setResult(5021, intent);
                }
            }
            if (commentBar.getVisibility() == View.VISIBLE) {
                commentInput.clearFocus();
                commentBar.setVisibility(View.GONE);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to the generated dispatcher, which calls startWithPermission or the denial
        // handlers.
        VideoDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        // Resumes only a video that onPause paused, and starts a new viewing stretch for the next
        // report.
        if (videoview.isPauseState()) {
            videoview.start();
            danmuFragment.resume();
            lastProgressTime = System.currentTimeMillis() / 1000;
        }
        MobclickAgent.onPageStart("视频详情页面");
        super.onResume();
    }

    @Override
    public void onShare() {
        // The controller's share button sends the course name with the course cover.
        showShareDialog(courseName, shareUrl);
    }

    /**
     * Called by the dispatcher once both permissions are granted; the work passes on to
     * downloadVideo.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void startWithPermission(int position, boolean isDownloadAll) {

        handleStorageTask(position, isDownloadAll);
    }

    private void handleStorageTask(int position, boolean isDownloadAll) {
        downloadVideo(position, isDownloadAll);
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStorageAccessNeverAskAgain() {
        new MyDailogBuilder(mContext).setTitle("温馨提示")
                .setContent("文件存储权限被拒绝，请前往设置页面手动为超级课堂开启权限。")
                .addConfirmBtn("去开启", new MyDailogBuilder.OnConfirmListener() {
                    @Override
                    public void confirmBtnOnClick(AlertDialog alertDialog) {
                        // Opens this app's system details page so that storage can be enabled by
                        // hand.
                        Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                        alertDialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    public void update(Event<Boolean> arg) {
        // Any Boolean event on the bus only hides the loading window, whatever its value.
        hideLoadWindow();
    }

    /**
     * Holder for the intro page, bound like VideoListHolder and filled by updateDetailViews and
     * the rating dialog.
     */
    public class CourseIntroHolder {

        @BindView(R.id.tv_course_intro)
        public TextView tvCourseIntro;
        @BindView(R.id.tv_video_learned)
        public TextView tvVideoLearned;
        @BindView(R.id.tv_video_total)
        public TextView tvVideoTotal;
        @BindView(R.id.pb_video_learn)
        public ProgressBar pbVideoLearn;
        @BindView(R.id.ll_video_progress_container)
        public LinearLayout llVideoProgressContainer;
        @BindView(R.id.tv_exercise_complete)
        public TextView tvExerciseComplete;
        @BindView(R.id.tv_exercise_total)
        public TextView tvExerciseTotal;
        @BindView(R.id.pb_exercise_complete)
        public ProgressBar pbExerciseComplete;
        @BindView(R.id.ll_exercise_progress_container)
        public LinearLayout llExerciseProgressContainer;
        @BindView(R.id.tv_teacher_name)
        public TextView tvTeacherName;
        @BindView(R.id.itv_to_rank)
        public IconTextView itvToRank;
        @BindView(R.id.ll_student_rank_container)
        public LinearLayout llStudentRankContainer;
        @BindView(R.id.tv_user_evaluate_num)
        public TextView tvUserEvaluateNum;
        @BindView(R.id.ll_user_evaluate_result_container)
        public LinearLayout llUserEvaluateResultContainer;
        @BindView(R.id.ll_user_evaluate_result_all_container)
        public LinearLayout llUserEvaluateResultAllContainer;
        @BindView(R.id.tv_evaluate_num)
        public TextView tvEvaluateNum;
        @BindView(R.id.ll_evaluate_container)
        public LinearLayout llEvaluateContainer;
        @BindView(R.id.ll_evaluate_all_container)
        public LinearLayout llEvaluateAllContainer;
        @BindView(R.id.tv_video_num)
        public TextView tvVideoNum;
        @BindView(R.id.tv_exercise_num)
        public TextView tvExerciseNum;
        @BindView(R.id.tv_learned_num)
        public TextView tvLearnedNum;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.ll_evaluate_result_container)
        public LinearLayout llEvaluateResultContainer;
        @BindView(R.id.itv_detail_share)
        public IconTextView itvDetailShare;

        public CourseIntroHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }

    @Override
    public void onItemClick(RecycleVideoIndexAdapter.ViewHolder holder) {
        // Scrolls the tapped index item to the centre: with left 700 and width 200 on a 1080
        // screen, 700 - 540 + 100 gives a scroll of 260 pixels. The header text and comments then
        // switch to that video, while playback stays unchanged.
        int itemWidth = holder.itemView.getWidth();
        int itemLeft = holder.itemView.getLeft();
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        int moveDistance = itemLeft - screenWidth / 2 + itemWidth / 2;
        indexRecyclerView.smoothScrollBy(moveDistance, 0);
        indexText.setText(indexDataList.get(holder.getAdapterPosition()).getIndexStr());
        marqueeTitle.setText(videoList.get(holder.getAdapterPosition()).getTitle());
        // The page is reset before loadComments, so the normal list is replaced.
        commentPage = 1;
        commentVid = videoList.get(holder.getAdapterPosition()).getVid();
        loadComments(Integer.parseInt(commentVid));
    }

    /**
     * Inner receiver; its private constructor leaves initData as the place where it is created.
     */
    public class NetWorkStateChangeReceiver extends BroadcastReceiver {
        private NetWorkStateChangeReceiver() {}

        @Override
        public void onReceive(final Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // From Lollipop on, the active network decides: Wi-Fi sets the automatic bit rate and
            // mobile data sets liuChang, both only while a video plays.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null) {
                    if (info.isConnected()) {
                        // Wi-Fi switches to the ziDong bit rate and mobile data to liuChang. Both
                        // paths mark the bit rate as changed, but only while a video is playing.
                        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                            if (videoview != null && videoview.isPlaying()) {
                                bitRateChanged = true;
                                videoview.changeBitRate(PolyvBitRate.ziDong.getNum());
                            }
                        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            if (videoview != null && videoview.isPlaying()) {
                                bitRateChanged = true;
                                videoview.changeBitRate(PolyvBitRate.liuChang.getNum());
                            }
                        }
                    } else {
                        Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // 网络信息可能尚未就绪，延迟一秒后再检查
                    getHandler(VideoDetailActivity.this).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Missing network info is checked again after a second; the retry
                            // handles only the mobile case and the no-network toast.
                            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo info = cm.getActiveNetworkInfo();
                            if (info == null) {
                                Toast.makeText(mContext, "无网络连接", Toast.LENGTH_SHORT).show();
                            } else if (info.isConnected()) {
                                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                                    if (videoview != null && videoview.isPlaying()) {
                                        bitRateChanged = true;
                                        videoview.changeBitRate(PolyvBitRate.liuChang.getNum());
                                    }
                                }
                            }
                        }
                    }, 1000);

                }
            } else {
                // Before Lollipop, the Wi-Fi and mobile infos are read separately, with Wi-Fi
                // checked first.
                NetworkInfo wifiCMInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileCMInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (wifiCMInfo.isConnected()) {
                    if (videoview != null && videoview.isPlaying()) {
                        bitRateChanged = true;
                        videoview.changeBitRate(PolyvBitRate.ziDong.getNum());
                    }
                } else if (mobileCMInfo != null && mobileCMInfo.isConnected()) {
                    if (videoview != null && videoview.isPlaying()) {
                        bitRateChanged = true;
                        videoview.changeBitRate(PolyvBitRate.liuChang.getNum());
                    }
                } else {
                    Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Set by ll_replay so that the next onPrepared skips the resume seek once.
     */
    private boolean isReplaying;

    // The accessors below are the names that the rest of the class calls. Each one is an alias of
    // the field or method that holds the same thing under another name.

    public static RemoteViews getNotificationView(VideoDetailActivity activity) {
        return getRemoteViews(activity);
    }

    public static int getSelectedPosition(VideoDetailActivity activity) {
        return activity.currentIndex;
    }

    public static int setSelectedPosition(VideoDetailActivity activity, int position) {
        activity.currentIndex = position;
        return position;
    }

    public static AlertDialog getBitrateDialog(VideoDetailActivity activity) {
        return activity.bitrateDialog;
    }

    public static AlertDialog setBitrateDialog(VideoDetailActivity activity, AlertDialog dialog) {
        activity.bitrateDialog = dialog;
        return dialog;
    }

    public static String getCurrentVideoId(VideoDetailActivity activity) {
        return activity.currentVid;
    }

    public static String setCurrentVideoId(VideoDetailActivity activity, String vid) {
        activity.currentVid = vid;
        return vid;
    }

    public static int getSensorOrientation(VideoDetailActivity activity) {
        return activity.sensorOrientation;
    }

    public static int setSensorOrientation(VideoDetailActivity activity, int orientation) {
        activity.sensorOrientation = orientation;
        return orientation;
    }

    public static int getLockedOrientation(VideoDetailActivity activity) {
        return activity.lockedOrientation;
    }

    public static int setLockedOrientation(VideoDetailActivity activity, int orientation) {
        activity.lockedOrientation = orientation;
        return orientation;
    }

    public static VpVideoDetailAdapter getViewPagerAdapter(VideoDetailActivity activity) {
        return getPagerAdapter(activity);
    }

    public static TextView getCountText(VideoDetailActivity activity) {
        return getCommentsNumText(activity);
    }

    public static ListView getListView(VideoDetailActivity activity) {
        return getDiscussListView(activity);
    }

    public static TextView getSubmitView(VideoDetailActivity activity) {
        return activity.sendCommentView;
    }

    public static int getExerciseCount(VideoDetailActivity activity) {
        return activity.exerciseCount;
    }

    public static int setQuestionCount(VideoDetailActivity activity, int count) {
        activity.exerciseCount = count;
        return count;
    }

    public static String setCoverUrl(VideoDetailActivity activity, String url) {
        return setImageUrl(activity, url);
    }

    /**
     * Both selectVideoAt and playVideoAt call selectVideo; with showNextVideoTip true, neither
     * starts playback.
     */
    public static void selectVideoAt(VideoDetailActivity activity, int position, boolean showNextVideoTip) {
        activity.selectVideo(position, showNextVideoTip);
    }

    public static void playVideoAt(VideoDetailActivity activity, int position, boolean showNextVideoTip) {
        activity.selectVideo(position, showNextVideoTip);
    }

    public static void startDownload(VideoDetailActivity activity, Video video, int bitrate) {
        callStartVideoDownload(activity, video, bitrate);
    }

    public static void showBitrateDialog(VideoDetailActivity activity, Video video, List<CJKTVideo> list) {
        callShowBitrateDialog(activity, video, list);
    }

    public static void invokeAddToCart(VideoDetailActivity activity, String classId) {
        callAddToCart(activity, classId);
    }

    public static void buyCourse(VideoDetailActivity activity, String id) {
        activity.submitOrder(id);
    }

    /**
     * The duration argument is passed in postPlayEnd's position slot.
     */
    public static void uploadPlayRecord(VideoDetailActivity activity, String vid, long startTime, int duration, int elapsed) {
        activity.postPlayEnd(vid, startTime, duration, elapsed);
    }
}
