package com.valrira.sseesprint.activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.valrira.sseesprint.R;
import com.valrira.sseesprint.adapter.ListViewVideoBitrateAdapter;
import com.valrira.sseesprint.adapter.RecycleVideoIndexAdapter;
import com.valrira.sseesprint.adapter.VideoDetailHotDiscussAdapter;
import com.valrira.sseesprint.adapter.VideoDetailListAdapter;
import com.valrira.sseesprint.adapter.VpVideoDetailAdapter;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.CJKTVideo;
import com.valrira.sseesprint.bean.ShopCarAddData;
import com.valrira.sseesprint.bean.VideoCommentBeanNew;
import com.valrira.sseesprint.bean.VideoDetailBean;
import com.valrira.sseesprint.bean.VideoDownloadInfo;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.fragment.PolyvPlayerDanmuFragment;
import com.valrira.sseesprint.sqlite.DBManager;
import com.valrira.sseesprint.utils.MediaController;
import com.valrira.sseesprint.utils.eventBus.EventObserver;
import com.valrira.sseesprint.view.AlwaysMarqueeTextView;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.Video;
import java.util.List;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;

/**
 * The screen for a course's videos. It handles the video index, the comment list with refresh and
 * load-more, bitrate changes, likes, sharing, exercises and downloads. The permissions annotation
 * makes the library generate a companion class that wraps annotated methods in runtime permission
 * checks.
 */
@RuntimePermissions
public class VideoDetailActivity extends BaseActivity implements CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener,
        RecycleVideoIndexAdapter.OnItemClickListener, MediaController.OnBitRateChangeListener, MediaController.OnLikeClickListener,
        MediaController.OnShareListener, VideoDetailListAdapter.OnExerciseClickListener, VideoDetailListAdapter.OnDownloadClickListener,
        VideoDetailListAdapter.OnItemClickListener, EventObserver<Boolean> {
    private static final String SHARE_URL_PREFIX = "http://mobile.app.example/#video?cid=";
    /**
     * The two request codes must stay distinct so that results for comments and downloads can be
     * told apart.
     */
    private static final int REQUEST_CODE_COMMENT = 0x26;
    private static final int REQUEST_CODE_DOWNLOAD = 0x27;
    private static final int LOAD_TYPE_HOT = 1;
    private static final int LOAD_TYPE_NORMAL = 2;
    private static final int DEFAULT_VIEW_COUNT = 3;
    private PolyvPlayerDanmuFragment danmuFragment;
    private List<VideoDetailBean.VideosBean> videoList;
    private List<VideoCommentBeanNew.DataBean> commentList;
    private VpVideoDetailAdapter pagerAdapter;
    private int currentIndex;
    private int currentIndex2;
    private String courseId;
    private String courseName;
    private String currentPlId;
    private String videoId;
    private String shareTitle;
    private String shareDescription;
    private String currentVid;
    private boolean isPurchased;
    private boolean isBuy;
    private boolean autoPlay;
    private VideoDetailBean videoDetailBean;
    private AlertDialog confirmDialog;
    private AlertDialog shareDialog;
    private int remainingCount;
    @BindView(R.id.btn_addcart)
    public Button btnAddcart;
    private AlertDialog tipDialog;
    public CourseIntroHolder courseIntroHolder;
    private long lastProgressTime;
    public VideoListHolder videoListHolder;
    private RecyclerView indexRecyclerView;
    private LinearLayoutManager indexLayoutManager;
    private NotificationManager notificationManager;
    private RecycleVideoIndexAdapter indexAdapter;
    private Notification notification;
    private RemoteViews remoteViews;
    private List<RecycleVideoIndexAdapter.VideoIndexData> indexDataList;
    private PendingIntent pendingIntent;
    private TextView indexText;
    private DBManager dbManager;
    private AlwaysMarqueeTextView marqueeTitle;
    private TextView commentsNumText;
    private FrameLayout commentEmptyLayout;
    private VideoDetailListAdapter videoListAdapter;
    private RelativeLayout commentInputLayout;
    private VideoDetailHotDiscussAdapter hotDiscussAdapter;
    private CanRefreshLayout refreshLayout;
    private ListView discussListView;
    private String downloadDir;
    private EditText commentInput;
    private String downloadTitle;
    private LinearLayout commentContainer;
    private ViewPager viewPager;
    private int firstVisibleIndex;
    private int lastVisibleIndex;
    private int currentIndex4 = 0;
    private boolean isFullScreen = false;
    /**
     * "-1" means no video id has been chosen yet.
     */
    private String pendingVideoId = "-1";
    /**
     * -1 means nothing is playing yet.
     */
    private int playingPosition = -1;
    /**
     * "-1" means no current vid. This value is parsed as an int when comments are submitted or
     * loaded.
     */
    private String currentVid2 = "-1";
    private boolean bitRateChanged = false;
    private boolean cartAdded = false;
    private int downloadCount = 0;
    private int minRefreshHeight = 291;
    private boolean commentPending = false;
    private boolean bitrateSelecting = false;
    /**
     * Comment paging is 1-based, and each page holds 20 items.
     */
    private int commentPage = 1;
    private int commentPageSize = 20;
    public InputMethodManager inputMethodManager = null;
    private boolean isInputShown = false;
    private boolean loadFinished = false;

    /**
     * These static accessors let code outside the class body reach private state. Each setter
     * returns the value it stored so it can be used inside an expression.
     */
    public static List getIndexDataList(VideoDetailActivity activity) {
        return activity.indexDataList;
    }

    /**
     * Shows a single-choice list of bitrates. Picking one records the download, starts it, posts a
     * progress notification at 0% and closes the dialog.
     */
    private void showBitrateDialog(final Video video, List<CJKTVideo> cjktVideoList) {
        final AlertDialog bitrateDialog = new AlertDialog.Builder(mContext).create();
        Window window = bitrateDialog.getWindow();
        // The dialog is shown before its window content is set, so the custom layout replaces the
        // one the dialog installs when it appears. Setting it before show() would be overwritten.
        bitrateDialog.show();
        window.setContentView(R.layout.alertdialog_singlechoice);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // 设置AlertDialog的大小根据屏幕的比例来设置
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 80% of the display width, for example 1080 px gives 864 px. Only the width
        // is set, so the height stays as the layout measures it.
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
                // Each bitrate row maps to level position + 1, so the first row (position 0)
                // requests level 1 and the third row requests level 3. The same level is passed to
                // getFileSize, the download record and the downloader, so all three stay in step.
                VideoDownloadInfo videoDownloadInfo = new VideoDownloadInfo(downloadTitle, video.getDuration(), video.getFileSize(position + 1),
                        Integer.parseInt(videoList.get(currentIndex2).getQuestion_num()), position + 1, downloadDir, "", videoList.get(currentIndex2).getDateline());
                videoDownloadInfo.setTitle(videoList.get(currentIndex2).getTitle());
                // The download record is added only once per vid, so repeated taps do not create
                // duplicate rows.
                if (!dbManager.isAddDownloading(video.getVid())) {
                    dbManager.addDownloadingFile(videoDownloadInfo);
                }
                // The downloader is looked up by pl_id and bitrate level, so each level of one
                // video has its own download task.
                PolyvDownloader polyvDownloader2 = PolyvDownloaderManager.getPolyvDownloader(videoList.get(currentIndex2).getPl_id(), position + 1);
                // The listener is bound before start() so that no early progress or completion
                // callback is lost.
                VideoDetailActivity.this.bindDownloadListener(polyvDownloader2, videoDownloadInfo, videoList.get(currentIndex2).getVid());
                polyvDownloader2.start();
                // The list is refreshed so its rows reflect the newly queued download.
                getVideoListAdapter(VideoDetailActivity.this).notifyDataSetChanged();
                Toast.makeText(mContext, "下载任务已经增加到队列", Toast.LENGTH_SHORT).show();
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                Intent intent1 = new Intent(mContext, DownloadListActivity.class);
                // Request code 0 and no flags are used, so every download notification carries an
                // equivalent intent that opens the download list.
                pendingIntent = PendingIntent.getActivity(mContext, 0, intent1, 0);
                setNotification(VideoDetailActivity.this, new Notification());
                // Plain assignment replaces any earlier flags. Auto-cancel removes the
                // notification once it is tapped.
                getNotification(VideoDetailActivity.this).flags = Notification.FLAG_AUTO_CANCEL;
                remoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout);
                getNotification(VideoDetailActivity.this).contentView = remoteViews;
                getNotification(VideoDetailActivity.this).tickerText = "正在下载";
                getNotification(VideoDetailActivity.this).icon = R.mipmap.icon_logo;
                getNotification(VideoDetailActivity.this).contentIntent = pendingIntent;
                remoteViews.setTextViewText(R.id.tv_title, videoList.get(currentIndex2).getTitle());
                remoteViews.setTextViewText(R.id.tv_percent, "0%");
                // The bar is determinate, with a maximum of 100, so later updates can set the
                // percent directly.
                remoteViews.setProgressBar(R.id.notificationProgress, 0, 100, false);
                //发送通知
                notificationManager.notify(Integer.parseInt(videoList.get(currentIndex2).getVid()), getNotification(VideoDetailActivity.this));
                // The dialog is dismissed only after the task is queued and the notification is
                // posted.
                bitrateDialog.dismiss();
            }
        });
    }

    public static int getPlayingPosition(VideoDetailActivity activity) {
        return activity.playingPosition;
    }

    public static int setRemainingCount(VideoDetailActivity activity, int remainingCount) {
        activity.remainingCount = remainingCount;
        return remainingCount;
    }

    /**
     * Posts the comment for the current vid. On success it clears and unfocuses the input and
     * reloads the comments from the first page.
     */
    private void submitComment(String comment) {
        // currentVid2 starts as "-1", which still parses, so a submit made before a video is
        // chosen sends -1. Any non-numeric vid throws before the request is made.
        mAPIService.submitVideoComment(Integer.parseInt(currentVid2), comment).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // The submit view is re-enabled on failure as well as success, so the user can
                // retry.
                getSubmitView(VideoDetailActivity.this).setEnabled(true);
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // A successful post means at least one comment now exists, so the empty
                // placeholder is hidden.
                if (getNoCommentLayout(VideoDetailActivity.this).getVisibility() == View.VISIBLE) {
                    getNoCommentLayout(VideoDetailActivity.this).setVisibility(View.GONE);
                }
                commentInput.clearFocus();
                // Paging restarts at 1 so the reload begins with the first page, which can include
                // the new comment.
                commentPage = 1;
                loadComments(Integer.parseInt(currentVid2));
                commentInput.setText("");
                commentInput.clearFocus();
                if (inputMethodManager != null) {
                    // The keyboard is hidden only when an InputMethodManager has been obtained,
                    // because the field starts as null.
                    inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                }
                getSubmitView(VideoDetailActivity.this).setEnabled(true);
            }
        });
    }

    public static int setPlayingPosition(VideoDetailActivity activity, int position) {
        activity.playingPosition = position;
        return position;
    }

    public static int decrementRemainingCount(VideoDetailActivity activity) {
        // This is a post-decrement, so it returns the value before the decrease. For example, 3 is
        // returned and the field becomes 2.
        return activity.remainingCount--;
    }

    public static String getCurrentVid2(VideoDetailActivity activity) {
        return activity.currentVid2;
    }

    public static LinearLayout getCommentContainer(VideoDetailActivity activity) {
        return activity.commentContainer;
    }

    public static String setCurrentVid2(VideoDetailActivity activity, String vid) {
        activity.currentVid2 = vid;
        return vid;
    }

    public static RelativeLayout getCommentInputLayout(VideoDetailActivity activity) {
        return activity.commentInputLayout;
    }

    public static void callPlayVideoById(VideoDetailActivity activity, String vid) {
        activity.playVideoById(vid);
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

    public static int getCommentPage(VideoDetailActivity activity) {
        return activity.commentPage;
    }

    public static NotificationManager setNotificationManager(VideoDetailActivity activity, NotificationManager notificationManager) {
        activity.notificationManager = notificationManager;
        return notificationManager;
    }

    public static int setCommentPage(VideoDetailActivity activity, int page) {
        activity.commentPage = page;
        return page;
    }

    public static boolean getIsBuy(VideoDetailActivity activity) {
        return activity.isBuy;
    }

    public static TextView getCommentsNumText(VideoDetailActivity activity) {
        return activity.commentsNumText;
    }

    public static boolean setIsBuy(VideoDetailActivity activity, boolean isBuy) {
        activity.isBuy = isBuy;
        return isBuy;
    }

    public static VpVideoDetailAdapter getPagerAdapter(VideoDetailActivity activity) {
        return activity.pagerAdapter;
    }

    public static String getCourseId(VideoDetailActivity activity) {
        return activity.courseId;
    }

    public static FrameLayout getCommentEmptyLayout(VideoDetailActivity activity) {
        return activity.commentEmptyLayout;
    }

    public static void callAddToCart(VideoDetailActivity activity, String classId) {
        activity.addToCart(classId);
    }

    public static ListView getDiscussListView(VideoDetailActivity activity) {
        return activity.discussListView;
    }

    public static void callLoadVideoDetail(VideoDetailActivity activity, String id) {
        activity.loadVideoDetail(id);
    }

    public static Handler getHandler(VideoDetailActivity activity) {
        return activity.handler;
    }

    public static long getLastProgressTime(VideoDetailActivity activity) {
        return activity.lastProgressTime;
    }

    public static void callLoadComments(VideoDetailActivity activity, int vid) {
        activity.loadComments(vid);
    }

    public static long setLastProgressTime(VideoDetailActivity activity, long lastProgressTime) {
        activity.lastProgressTime = lastProgressTime;
        return lastProgressTime;
    }

    public static boolean setCartAdded(VideoDetailActivity activity, boolean cartAdded) {
        activity.cartAdded = cartAdded;
        return cartAdded;
    }

    public static boolean getBitrateSelecting(VideoDetailActivity activity) {
        return activity.bitrateSelecting;
    }

    public static AlertDialog getConfirmDialog(VideoDetailActivity activity) {
        return activity.confirmDialog;
    }

    public static boolean setBitrateSelecting(VideoDetailActivity activity, boolean selecting) {
        activity.bitrateSelecting = selecting;
        return selecting;
    }

    public static AlertDialog getShareDialog(VideoDetailActivity activity) {
        return activity.shareDialog;
    }

    public static List getVideoList(VideoDetailActivity activity) {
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

    public static String getDownloadTitle(VideoDetailActivity activity) {
        return activity.downloadTitle;
    }

    public static DBManager getDbManager(VideoDetailActivity activity) {
        return activity.dbManager;
    }

    public static boolean getCommentPending(VideoDetailActivity activity) {
        return activity.commentPending;
    }

    public static int getCurrentIndex2(VideoDetailActivity activity) {
        return activity.currentIndex2;
    }

    public static RemoteViews getRemoteViews(VideoDetailActivity activity) {
        return activity.remoteViews;
    }

    public static boolean getIsFullScreen(VideoDetailActivity activity) {
        return activity.isFullScreen;
    }

    public static String getDownloadDir(VideoDetailActivity activity) {
        return activity.downloadDir;
    }

    public static int getFirstVisibleIndex(VideoDetailActivity activity) {
        return activity.firstVisibleIndex;
    }

    public static boolean getIsPurchased(VideoDetailActivity activity) {
        return activity.isPurchased;
    }

    public static void callBindDownloadListener(VideoDetailActivity activity, PolyvDownloader downloader, VideoDownloadInfo info, String vid) {
        activity.bindDownloadListener(downloader, info, vid);
    }

    public static int setFirstVisibleIndex(VideoDetailActivity activity, int firstVisibleIndex) {
        activity.firstVisibleIndex = firstVisibleIndex;
        return firstVisibleIndex;
    }

    public static boolean setIsPurchased(VideoDetailActivity activity, boolean isPurchased) {
        activity.isPurchased = isPurchased;
        return isPurchased;
    }

    public static int getCurrentIndex(VideoDetailActivity activity) {
        return activity.currentIndex;
    }

    public static RemoteViews setRemoteViews(VideoDetailActivity activity, RemoteViews remoteViews) {
        activity.remoteViews = remoteViews;
        return remoteViews;
    }

    public static void callOnDownloadProgress(VideoDetailActivity activity, String vid, long value, int first, int second) {
        activity.onDownloadProgress(vid, value, first, second);
    }

    public static PendingIntent getPendingIntent(VideoDetailActivity activity) {
        return activity.pendingIntent;
    }

    public static int getLastVisibleIndex(VideoDetailActivity activity) {
        return activity.lastVisibleIndex;
    }

    public static int getDownloadCount(VideoDetailActivity activity) {
        return activity.downloadCount;
    }

    public static PendingIntent setPendingIntent(VideoDetailActivity activity, PendingIntent pendingIntent) {
        activity.pendingIntent = pendingIntent;
        return pendingIntent;
    }

    public static int setLastVisibleIndex(VideoDetailActivity activity, int lastVisibleIndex) {
        activity.lastVisibleIndex = lastVisibleIndex;
        return lastVisibleIndex;
    }

    public static int setDownloadCount(VideoDetailActivity activity, int downloadCount) {
        activity.downloadCount = downloadCount;
        return downloadCount;
    }

    public static int setCurrentIndex(VideoDetailActivity activity, int index) {
        activity.currentIndex = index;
        return index;
    }

    public static AlertDialog getTipDialog(VideoDetailActivity activity) {
        return activity.tipDialog;
    }

    public static int addDownloadCount(VideoDetailActivity activity, int count) {
        // The compound assignment returns the new total. With a count of 2, adding 1 returns 3.
        return activity.downloadCount += count;
    }

    public static void callPlayVideoAtIndex(VideoDetailActivity activity, int index, boolean flag) {
        activity.playVideoAtIndex(index, flag);
    }

    public static AlertDialog setTipDialog(VideoDetailActivity activity, AlertDialog tipDialog) {
        activity.tipDialog = tipDialog;
        return tipDialog;
    }

    public static int subtractDownloadCount(VideoDetailActivity activity, int count) {
        // This also returns the new total. With a count of 3, subtracting 1 returns 2.
        return activity.downloadCount -= count;
    }

    // 将课程加入购物车
    private void addToCart(String classId) {
        mAPIService.postAddShopCar(classId, 0).enqueue(new HttpCallback<BaseResponse<ShopCarAddData>>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call<BaseResponse<ShopCarAddData>> call, BaseResponse<ShopCarAddData> response) {
                Toast.makeText(mContext, "课程已成功加入购物车", Toast.LENGTH_SHORT).show();
                // isBuy and cartAdded are set together after the server confirms the add.
                isBuy = true;
                btnAddcart.setText("前往购物车");
                cartAdded = true;
            }
        });
    }

    public static boolean getIsInputShown(VideoDetailActivity activity) {
        return activity.isInputShown;
    }

    public static void callSwitchVideo(VideoDetailActivity activity, int index, boolean flag) {
        activity.switchVideo(index, flag);
    }

    //动态方式初始化danmu弹幕
    private void initDanmuFragment() {
        // A new fragment is created on every call, so calling this twice adds a second fragment
        // into the same container.
        danmuFragment = new PolyvPlayerDanmuFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The tag lets the fragment be found again through the fragment manager.
        transaction.add(R.id.fl_danmu, danmuFragment, "danmuFragment");
        // commit() is asynchronous, so the fragment is not attached until the transaction runs
        // later on the main thread.
        transaction.commit(); //执行
    }

    public static boolean setIsInputShown(VideoDetailActivity activity, boolean shown) {
        activity.isInputShown = shown;
        return shown;
    }

    public static EditText getCommentInput(VideoDetailActivity activity) {
        return activity.commentInput;
    }
}
