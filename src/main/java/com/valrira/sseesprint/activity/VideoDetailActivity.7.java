package com.valrira.sseesprint.activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.valrira.sseesprint.R;
import com.valrira.sseesprint.adapter.RecycleVideoIndexAdapter;
import com.valrira.sseesprint.adapter.VideoDetailHotDiscussAdapter;
import com.valrira.sseesprint.adapter.VideoDetailListAdapter;
import com.valrira.sseesprint.adapter.VpVideoDetailAdapter;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.bean.VideoCommentBeanNew;
import com.valrira.sseesprint.bean.VideoDetailBean;
import com.valrira.sseesprint.service.SmallVideoService;
import com.valrira.sseesprint.sqlite.DBManager;
import com.valrira.sseesprint.utils.ApkUtils;
import com.valrira.sseesprint.utils.DateUtils;
import com.valrira.sseesprint.utils.MediaController;
import com.valrira.sseesprint.utils.NetworkUtil;
import com.valrira.sseesprint.utils.ServiceUtils;
import com.valrira.sseesprint.utils.cache.CacheUtils;
import com.valrira.sseesprint.utils.dialog.MyDailogBuilder;
import com.valrira.sseesprint.utils.eventBus.EventObserver;
import com.valrira.sseesprint.view.AlwaysMarqueeTextView;
import com.valrira.sseesprint.view.AttachButton;
import com.valrira.sseesprint.view.IconTextView;
import com.valrira.sseesprint.view.MyListView;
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
import com.umeng.analytics.MobclickAgent;
import java.util.HashMap;
import java.util.List;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class VideoDetailActivity extends BaseActivity implements CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener, RecycleVideoIndexAdapter.OnItemClickListener, MediaController.OnBitRateChangeListener,
        MediaController.OnLikeClickListener, MediaController.OnShareListener, VideoDetailListAdapter.OnExerciseClickListener, VideoDetailListAdapter.OnDownloadClickListener, VideoDetailListAdapter.OnItemClickListener, EventObserver<Boolean> {



    @BindView(R.id.polyv_player_media_controller)
    public MediaController mediaController;
    @BindView(R.id.rl_next_video)
    public RelativeLayout rlNextVideo;
    @BindView(R.id.videoview)
    public PolyvVideoView videoview;
    @BindView(R.id.btn_addcart)
    public Button btnAddcart;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.iv_to_invite)
    public ImageView ivToInvite;
    @BindView(R.id.layout_change)
    public LinearLayout layoutChange;
    @BindView(R.id.tv_type)
    public TextView tvType;
    @BindView(R.id.tv_value)
    public TextView tvValue;
    @BindView(R.id.fl_to_buy_container)
    public FrameLayout flToBuyContainer;
    @BindView(R.id.ll_replay)
    public LinearLayout llReplay;
    @BindView(R.id.ll_do_exercise)
    public LinearLayout llDoExercise;
    @BindView(R.id.ll_video_container)
    public LinearLayout llVideoContainer;
    @BindView(R.id.tv_video_name)
    public TextView tvVideoName;
    @BindView(R.id.tv_play)
    public TextView tvPlay;
    @BindView(R.id.tv_waite_time)
    public TextView tvWaiteTime;
    @BindView(R.id.iv_videodetail_contract)
    public AttachButton ivVideoDetailContract;
    @BindView(R.id.tv_video_share)
    public TextView tvVideoShare;
    @BindView(R.id.ll_rootview)
    public LinearLayout rootView;

    public CourseIntroHolder courseIntroHolder;
    public VideoListHolder videoListHolder;
    public InputMethodManager inputMethodManager = null;
    @BindView(R.id.ll_share)
    public LinearLayout llShare;

    private int lastPosition;
    private int currentIndex4 = 0;
    private int lastPlayedIndex;
    private boolean isFullScreen = false;
    private String currentVid;
    private List<VideoDetailBean.VideosBean> videoList;


    private String pendingVideoId    = "-1";
    private int    currentIndex3     = -1;
    private String currentVid2       = "-1";
    private int lastPlayPosition;
    private String shareDescription;
    private long lastPlayTime;
    private boolean bitrateSelecting = false;
    private NotificationManager notificationManager;
    private Notification        notification;
    private PendingIntent       pendingIntent;
    private RemoteViews         remoteViews;
    private boolean cartAdded         = false;
    private AlertDialog            confirmDialog;
    private int minRefreshHeight     = 291;
    private ViewPager              viewPager;
    private List<View>             pageViews;
    private TextView               indexText;
    private AlwaysMarqueeTextView  marqueeTitle;
    private TextView               videoNameText;
    private int                    playCount;
    private AlertDialog            shareDialog;
    private boolean                isPurchased;
    private boolean isFirstPlay ;

    private List<RecycleVideoIndexAdapter.VideoIndexData> indexDataList;
    private LinearLayout commentBar;
    private boolean      commentPending;
    private IconTextView commentToggleButton;
    private RelativeLayout       commentInputLayout;
    private FrameLayout          commentEmptyLayout;
    private List<VideoCommentBeanNew.DataBean> commentList;
    private ListView             discussListView;
    private EditText             commentInput;          //评论输入框
    private MyListView           commentListView;
    private TextView             commentCountText;
    private CanRefreshLayout     refreshLayout;
    private int commentPage = 1;
    private VideoDetailBean videoDetail;
    private String          courseId;

    private VpVideoDetailAdapter        pagerAdapter;
    private VideoDetailHotDiscussAdapter hotDiscussAdapter;
    private VideoDetailListAdapter videoListAdapter;

    private static final int DEFAULT_VIEW_COUNT = 3;

    private DBManager dbManager;
    private boolean isExerciseDone=false;

    @Override
    public void bindListener() {

        //客服微信弹窗
        ivVideoDetailContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the contact dialog only on the first click and stores it. Later clicks
                // just show the stored dialog again.
                if ( getBitrateDialog(VideoDetailActivity.this) == null)
                {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.service_dialog_layout, null, false);
                    ImageView iv_close= (ImageView) view.findViewById(R.id.iv_close);
                    TextView tv_wechat= (TextView) view.findViewById(R.id.tv_wechat);
                    TextView tv_to_wechat= (TextView) view.findViewById(R.id.tv_to_wechat);
                    String wx_id=null;
                    // A cached "wx_id" equal to "0" means no id is stored, so the built-in
                    // fallback id is used.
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
                    // wx_id is reassigned above, so it is copied into a final local for the
                    // anonymous listener to capture.
                    final String finalWx_id = wx_id;
                    tv_to_wechat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {   //微信复制的
                            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            // 将文本内容放到系统剪贴板里。
                            cm.setPrimaryClip(ClipData.newPlainText("Label", finalWx_id));
                            HashMap<String, String> map = new HashMap<>();
                            map.put("chooseWay", "weixin");
                            MobclickAgent.onEvent(mContext, "asistente_detail", map);

                            // Starting the launcher activity with an explicit component only after
                            // the install check avoids ActivityNotFoundException when the app is
                            // absent.
                            if (ApkUtils.isWeixinAvilible(mContext)) {
                                Intent intent = new Intent();
                                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                intent.setAction(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                // Required because the launched activity belongs to another app
                                // and should open in its own task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(cmp);
                                startActivity(intent);
                            } else {
                                Toast.makeText(mContext, "未检测到微信，请先安装微信~", Toast.LENGTH_SHORT).show();
                            }
                            // The dialog closes whether or not the app could be opened.
                            getBitrateDialog(VideoDetailActivity.this).dismiss();
                        }
                    });
                    // Not cancelable, so only the close icon or the copy action dismiss it.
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
        // threshold from getCurrentPage.
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //获取当前根视图在屏幕上显示的大小
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int height = rootView.getHeight();
                int heightDifference = height - (r.bottom);
                // Runs while the open flag is set or anything is covered. This way, a layout pass
                // that brings the difference back to 0 clears the flag exactly once.
                if (isLoadingMore(VideoDetailActivity.this) || heightDifference != 0) {
                    //如果软件盘弹起
                    if (heightDifference > getCurrentPage(VideoDetailActivity.this)) {
                        setLoadingMore(VideoDetailActivity.this, true);
                    } else {
                        //弹起后高度减小  软件盘收起
                        setLoadingMore(VideoDetailActivity.this, false);
                        // Shows the comment layout only after the keyboard has closed, when the
                        // toggle button asked for it while the keyboard was open. The request flag
                        // is then cleared so later keyboard closes do not reopen the layout.
                        if (isBuy(VideoDetailActivity.this)) {
                            getHotDiscussLayout(VideoDetailActivity.this).setVisibility(View.VISIBLE);
                            setIsBuy2(VideoDetailActivity.this, false);
                        }
                    }
                }
            }
        });
//视频信息的点击事件
        courseIntroHolder.llEvaluateContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadVideoData(VideoDetailActivity.this);
            }
        });
        courseIntroHolder.itvDetailShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindVideo(VideoDetailActivity.this, getShareTitle(VideoDetailActivity.this), getCurrentVid(VideoDetailActivity.this));
            }
        });

        videoListHolder.tvVideoShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindVideo(VideoDetailActivity.this, getShareTitle(VideoDetailActivity.this), getCurrentVid(VideoDetailActivity.this));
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
                bindVideo(VideoDetailActivity.this, getPolyvVid(VideoDetailActivity.this), getShareUrl(VideoDetailActivity.this));
            }
        });

        llReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setReplaying(VideoDetailActivity.this, true);
                showMessage(VideoDetailActivity.this, getCourseTitle(VideoDetailActivity.this));
            }
        });

        llDoExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 means the course has no exercises, 0 and 1 open the two exercise paths, and
                // any other value does nothing.
                switch (getCurrentIndex(VideoDetailActivity.this)) {
                    case -1:
                        Toast.makeText(mContext, "本课程暂未提供习题", Toast.LENGTH_SHORT).show();
                        break;
                    case 0:
                        startExercise(VideoDetailActivity.this, getCurrentVideoId(VideoDetailActivity.this));
                        break;
                    case 1:
                        // Removes the update runnable posted after completion so the countdown
                        // cannot fire while the exercise screen is open.
                        getHandler(VideoDetailActivity.this).removeCallbacks(getUpdateRunnable(VideoDetailActivity.this));
                        Intent intent2 = new Intent(mContext, ExerciseOnlineActivity.class);
                        Bundle bundle2 = new Bundle();
                        // The video id must be numeric, otherwise parseInt throws
                        // NumberFormatException.
                        bundle2.putInt("vid", Integer.parseInt(getCurrentVideoId(VideoDetailActivity.this)));
                        bundle2.putString("from", "视频");
                        intent2.putExtras(bundle2);
                        // The result comes back to this activity with request code 5008.
                        startActivityForResult(intent2, 5008);
                        break;
                }
            }
        });
        //加入购物车按钮，切换到购物车的按钮
        btnAddcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When isRefreshing is true, the button opens the cart; otherwise it adds the
                // current course to the cart.
                if (isRefreshing(VideoDetailActivity.this)) {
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
                // Stores the start time in whole seconds. onCompletion subtracts it from the
                // completion time to report the watched seconds.
                setLastProgressTime(VideoDetailActivity.this, System.currentTimeMillis() / 1000);

                // Resumes from the saved position only on a normal start. A replay, or the flag
                // set by setDanmuEnabled, skips the seek once, and both flags are reset so the
                // next preparation resumes again.
                if (isReplaying(VideoDetailActivity.this)==false&&isDanmuEnabled(VideoDetailActivity.this)==false) {
                    int last_position_this_video = 0;
                    // A null last position starts playback at 0. A non-numeric value makes
                    // parseInt throw NumberFormatException.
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
                    setReplaying(VideoDetailActivity.this, false);
                    setDanmuEnabled(VideoDetailActivity.this, false);
                }
            }
        });
        //开始播放弹幕
        videoview.setOnPreloadPlayListener(new IPolyvOnPreloadPlayListener() {
            @Override
            public void onPlay() {
                getDanmuFragment(VideoDetailActivity.this).start();
            }
        });
        //视频信息接口
        ((PolyvVideoViewListenerEvent) videoview).setOnInfoListener(new IPolyvOnInfoListener2() {
            @Override
            public boolean onInfo(int what, int extra) {
                // Pauses and resumes the danmu only around buffering. Every other info code is
                // ignored and still reported as handled.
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
                // A video whose is_complete is "0" sets result code 5021 with the module id so the
                // caller learns it has now been finished. A null or non-numeric value makes
                // parseInt throw.
                if (Integer.parseInt(getVideoList(VideoDetailActivity.this).get(getSelectedPosition(VideoDetailActivity.this)).getIs_complete()) == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("module_id", getPendingVideoId(VideoDetailActivity.this));
                    setResult(5021, intent);
                }
                getDanmuFragment(VideoDetailActivity.this).pause();
                // When isLoaded is true, the player leaves full screen before the end-of-video
                // views are shown.
                if (isLoaded(VideoDetailActivity.this)) {
                    changeToPortrait();
                }
                if (isPlayerReady(VideoDetailActivity.this)) {
                    // The last video in the list gets the finished message and no countdown. All
                    // other videos start the next-video countdown.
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
                        // The countdown starts at 5 and is advanced by the update runnable, which
                        // is first posted 1000 ms later.
                        setRemainingCount(VideoDetailActivity.this, 5);
                        //设置倒计时，每隔一秒钟调用下面的里面内容
                        String string = String.format(getString(R.string.wait_for_next_video), getShareCount(VideoDetailActivity.this));
                        SpannableString sp = new SpannableString(string);
                        // Colours only the first two characters of the formatted text, indices 0
                        // to 2, exclusive end.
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
                // Uploads the start time in seconds, the duration converted from ms to seconds,
                // and the elapsed wall-clock seconds. For example, prepared at 1000 and completed
                // at 1600 reports 600, which includes any time spent paused.
                uploadPlayRecord(VideoDetailActivity.this, getCurrentVideoId(VideoDetailActivity.this), getLastProgressTime(VideoDetailActivity.this), videoview.getDuration() / 1000, (int) ((System.currentTimeMillis() / 1000) - getLastProgressTime(VideoDetailActivity.this)));
            }
        });


        //添加左右滑动快退快进
        videoview.setOnGestureSwipeLeftListener(new IPolyvOnGestureSwipeLeftListener() {
            @Override
            public void callback(boolean left, boolean right) {
                if (left) {
                    layoutChange.setVisibility(View.VISIBLE);
                    if (getDownloadCount(VideoDetailActivity.this) == 0) {
                        setDownloadCount(VideoDetailActivity.this, videoview.getCurrentPosition());
                    }
                }
                if (right) {
                    layoutChange.setVisibility(View.GONE);
                    // A stored seek target of 0 means no swipe is in progress, so the first
                    // callback of a swipe captures the current position. A swipe that ends exactly
                    // at 0 is therefore re-captured next time. On gesture end the target is
                    // applied, playback restarts if the video had completed, and the target is
                    // reset to 0.
                    videoview.seekTo(getDownloadCount(VideoDetailActivity.this));
                    getDanmuFragment(VideoDetailActivity.this).seekTo();
                    if (videoview.isCompletedState()) {
                        videoview.start();
                        getDanmuFragment(VideoDetailActivity.this).resume();
                    }
                    setDownloadCount(VideoDetailActivity.this, 0);
                } else {
                    // Each intermediate callback moves the target back 5 s, clamped at 0. For
                    // example, three steps from 60000 ms give 45000 ms, and two steps from 7000 ms
                    // give 0.
                    subtractDownloadCount(VideoDetailActivity.this, 5000);
                    tvType.setText("快退");
                    if (getDownloadCount(VideoDetailActivity.this) < 0) {
                        setDownloadCount(VideoDetailActivity.this, 0);
                    }
                    tvValue.setText(DateUtils.generateTime(getDownloadCount(VideoDetailActivity.this) / 1000) + "/" + DateUtils.generateTime(videoview.getDuration() / 1000));
                }

            }
        });

        videoview.setOnGestureSwipeRightListener(new IPolyvOnGestureSwipeRightListener() {
            @Override
            public void callback(boolean left, boolean right) {
                if (left) {
                    layoutChange.setVisibility(View.VISIBLE);
                    if (getDownloadCount(VideoDetailActivity.this) == 0) {
                        setDownloadCount(VideoDetailActivity.this, videoview.getCurrentPosition());
                    }
                }
                if (right) {
                    layoutChange.setVisibility(View.GONE);
                    // Keeps a forward seek 5 s short of the end instead of landing on it. A 300000
                    // ms video seeks to 295000 ms.
                    if (getDownloadCount(VideoDetailActivity.this) == videoview.getDuration()) {
                        setDownloadCount(VideoDetailActivity.this, videoview.getDuration() - 5000);
                    }
                    videoview.seekTo(getDownloadCount(VideoDetailActivity.this));
                    getDanmuFragment(VideoDetailActivity.this).seekTo();
                    if (videoview.isCompletedState()) {
                        videoview.start();
                        getDanmuFragment(VideoDetailActivity.this).resume();
                    }
                    setDownloadCount(VideoDetailActivity.this, 0);
                } else {
                    // Each intermediate callback moves the target forward 5 s, clamped to the
                    // duration. For example, 298000 ms plus 5000 ms is capped at 300000 ms.
                    addDownloadCount(VideoDetailActivity.this, 5000);
                    tvType.setText("快进");
                    if (getDownloadCount(VideoDetailActivity.this) > videoview.getDuration()) {
                        setDownloadCount(VideoDetailActivity.this, videoview.getDuration());
                    }
                    tvValue.setText(DateUtils.generateTime(getDownloadCount(VideoDetailActivity.this) / 1000) + "/" + DateUtils.generateTime(videoview.getDuration() / 1000));
                }
            }
        });


        videoview.setOnGestureLeftUpListener(new IPolyvOnGestureLeftUpListener() {
            @Override
            public void callback(boolean left, boolean right) {
                if (left) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                // This value holds the screen brightness, not the volume. It rises in steps of 5
                // and is capped at 100.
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

                // Brightness falls in steps of 5 and never goes below 0.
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
                // Volume rises in steps of 10 and is capped at 100.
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
                // Volume falls in steps of 10 and never goes below 0.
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
                // The controller toggles only when a network type is reported. A value of -1,
                // meaning no connection, shows a toast instead.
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
                // Sends a different analytics event depending on isPlayerReady before leaving.
                if (isPlayerReady(VideoDetailActivity.this)) {
                    MobclickAgent.onEvent(mContext, "video_havebuy_back");
                } else {
                    MobclickAgent.onEvent(mContext, "video_nobuy_back");
                }
                onBackPressed();
            }
        });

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
                showMessage(VideoDetailActivity.this, getCourseTitle(VideoDetailActivity.this));
            }
        });
        videoListHolder.ivDownloadAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadVideos(VideoDetailActivity.this, -1, true);
            }
        });

        commentToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the layout is hidden, the input takes focus and the keyboard is hidden. If
                // the keyboard is still up, showing the layout is deferred to the layout listener
                // above; otherwise it is shown at once.
                if (getHotDiscussLayout(VideoDetailActivity.this).getVisibility() == View.GONE) {
                    getCommentInput(VideoDetailActivity.this).requestFocus();
                    if (!isLoadingMore(VideoDetailActivity.this)) {
                        getHotDiscussLayout(VideoDetailActivity.this).setVisibility(View.VISIBLE);
                    } else {
                        setIsBuy2(VideoDetailActivity.this, true);
                    }
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(getCommentInput(VideoDetailActivity.this).getWindowToken(), 0);
                    }
                } else {
                    getCommentInput(VideoDetailActivity.this).clearFocus();
                    getHotDiscussLayout(VideoDetailActivity.this).setVisibility(View.GONE);
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //下面的小白点，切换被选中的效果
                for (int i = 0; i < getNormalDiscussLayout(VideoDetailActivity.this).getChildCount(); i++) {
                    getNormalDiscussLayout(VideoDetailActivity.this).getChildAt(i).setSelected(false);
                }
                // The indicator layout must have one child per page. A position with no matching
                // child makes getChildAt return null here.
                getNormalDiscussLayout(VideoDetailActivity.this).getChildAt(position).setSelected(true);
            }
        });
        commentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHotDiscussLayout(VideoDetailActivity.this).setVisibility(View.GONE);
            }
        });
        //点击发送评论
        commentCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send button is disabled first so repeated taps cannot submit twice. Each
                // validation failure below re-enables it.
                getCommentCountText(VideoDetailActivity.this).setEnabled(false);
                String content = getCommentInput(VideoDetailActivity.this).getText().toString();
                // Whitespace-only input counts as empty and clears the field. The 100-character
                // limit is checked on the untrimmed text.
                if (!TextUtils.isEmpty(content.trim())) {
                    if (content.length() <= 100) {
                        forwardMessage(VideoDetailActivity.this, content);
                    } else {
                        getCommentCountText(VideoDetailActivity.this).setEnabled(true);
                        Toast.makeText(VideoDetailActivity.this,"提问不能超过100字",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    getCommentCountText(VideoDetailActivity.this).setEnabled(true);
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
}
