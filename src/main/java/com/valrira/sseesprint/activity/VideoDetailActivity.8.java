package com.valrira.sseesprint.activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.VideoCommentBeanNew;
import com.valrira.sseesprint.bean.VideoDetailBean;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.fragment.PolyvPlayerDanmuFragment;
import com.valrira.sseesprint.sqlite.DBManager;
import com.valrira.sseesprint.utils.DensityUtil;
import com.valrira.sseesprint.utils.FaceUtil;
import com.valrira.sseesprint.utils.MediaController;
import com.valrira.sseesprint.utils.PolyvUtils;
import com.valrira.sseesprint.utils.RecyclerViewDivider;
import com.valrira.sseesprint.utils.ScreenUtils;
import com.valrira.sseesprint.utils.ValueStore;
import com.valrira.sseesprint.utils.cache.CacheUtils;
import com.valrira.sseesprint.utils.eventBus.EventBus;
import com.valrira.sseesprint.utils.eventBus.EventObserver;
import com.valrira.sseesprint.utils.statusbarutil.StatusBarCompat;
import com.valrira.sseesprint.view.AlwaysMarqueeTextView;
import com.valrira.sseesprint.view.IconTextView;
import com.valrira.sseesprint.view.MyListView;
import com.valrira.sseesprint.view.TabLayout.TabLayout;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.vo.PolyvVideoVO;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;

/**
 * 视频详情页
 * <p>
 * 参数说明：
 * cid：课程id
 * vid:视频id
 */
@RuntimePermissions
public class VideoDetailActivity extends BaseActivity implements CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener, RecycleVideoIndexAdapter.OnItemClickListener, MediaController.OnBitRateChangeListener, MediaController.OnLikeClickListener, MediaController.OnShareListener, VideoDetailListAdapter.OnExerciseClickListener, VideoDetailListAdapter.OnDownloadClickListener, VideoDetailListAdapter.OnItemClickListener, EventObserver<Boolean> {

    @BindView(R.id.polyv_player_media_controller)
    public MediaController mediaController;
    @BindView(R.id.layout_video)
    public RelativeLayout layoutVideo;
    @BindView(R.id.layout_btn)
    public LinearLayout layoutBtn;
    @BindView(R.id.videoview)
    public PolyvVideoView videoview;
    @BindView(R.id.vp_container)
    public ViewPager vpContainer;
    public CourseIntroHolder courseIntroHolder;
    public VideoListHolder videoListHolder;

    @BindView(R.id.tl_tab)
    public TabLayout tlTab;
    private String courseId, videoId;
    private String downloadTitle;
    private List<View> pageViews;
    private VpVideoDetailAdapter pagerAdapter;
    private RecyclerView indexRecyclerView;
    private LinearLayoutManager indexLayoutManager;
    private RecycleVideoIndexAdapter indexAdapter;
    private VideoDetailHotDiscussAdapter hotDiscussAdapter;
    private VideoDetailNormalDiscussAdapter normalDiscussAdapter;
    private VideoDetailListAdapter videoListAdapter;
    private List<RecycleVideoIndexAdapter.VideoIndexData> indexDataList;
    private List<VideoDetailBean.VideosBean> videoList;
    private List<VideoCommentBeanNew.DataBean> commentList;
    private List<VideoCommentBeanNew.DataBean> latestCommentList;
    private TextView indexText;
    private AlwaysMarqueeTextView marqueeTitle;
    private TextView commentsNumText;
    private RelativeLayout commentInputLayout;
    private FrameLayout commentEmptyLayout;
    private MyListView commentListView;
    private ListView discussListView;
    private ViewPager viewPager;
    private CanRefreshLayout refreshLayout;
    private String sharedTitle;
    private String courseTitle;
    private String courseName;
    private DBManager dbManager;
    private String downloadDir;
    private boolean isFullScreen = false;
    private boolean isPurchased;
    private String pendingVideoId = "-1";
    private int lastPlayedIndex = 0;
    private int exerciseState = -1;
    private String currentPlId;

    private IconTextView commentToggleButton;
    private EditText commentInput;
    private LinearLayout faceDotsContainer;
    private LinearLayout commentContainer;
    private LinearLayout commentBar;
    private TextView commentCountText;
    private String currentVid = "-1";
    private boolean cartAdded = false;
    private boolean bitRateChanged = false;
    private int commentPage = 1;
    private NetWorkStateChangeReceiver netStateReceiver;
    private PolyvPlayerDanmuFragment danmuFragment;
    private OrientationEventListener orientationListener;
    private int sensorOrientation;
    private int lockedOrientation;
    private int videoWidth;
    private int videoHeight;
    private int screenHeightThird;
    private long lastPlayPosition;
    private int remainingCount;
    private int currentIndex; //当前播放视频的index
    private int commentPageSize = 20;
    public InputMethodManager inputMethodManager = null;
    private boolean isInputShown = false;

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The controller layout is rebuilt after each rotation, because this callback runs instead
        // of the activity being recreated.
        mediaController.resetControllerLayout();
    }

    public void changeToLandscape() {
        //锁定横屏
        lockedOrientation = sensorOrientation;
        // Toggled, not set, so changeToLandscape and changeToPortrait must alternate or the flag
        // ends up inverted.
        isFullScreen = !isFullScreen;
        setRequestedOrientation(lockedOrientation);
        layoutBtn.setVisibility(View.GONE);

        if (isPurchased) { //已经购买
            mediaController.changeToLandScape(courseName);
        } else {
            mediaController.changeToLandScape("您尚未购买该课程，只能观看预览视频");
        }
        layoutVideo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void changeToPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Toggled the same way as in changeToLandscape.
        isFullScreen = !isFullScreen;
        mediaController.changeToPortrait("");
        // layoutBtn is hidden in landscape for everyone but only comes back when the course is not
        // purchased.
        if (!isPurchased) {
            layoutBtn.setVisibility(View.VISIBLE);
        }
        // Restores the portrait size kept in videoWidth and videoHeight, since the landscape
        // layout filled the parent.
        layoutVideo.setLayoutParams(new LinearLayout.LayoutParams(videoWidth, videoHeight));
    }

    @Override
    public int getLayoutId() {
        // Runs before the layout is inflated; color 0 is fully transparent.
        StatusBarCompat.setStatusBarColor(this, 0);
        return R.layout.activity_video_detail;
    }

    @Override
    public void initData() {
        //网络状态改变广播
        netStateReceiver = new NetWorkStateChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//监听网络状态改变的广播
        registerReceiver(netStateReceiver, intentFilter);

        ValueStore.put(this, "APP_SHARE_KEY", 3);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                courseId = bundle.getString("cid");
                videoId = bundle.getString("vid");

                downloadTitle = bundle.getString("subject_id");

                // Replaces the "-1" default with whatever the bundle holds, which is null when
                // module_id is absent.
                pendingVideoId = bundle.getString("module_id");
            }
        }
        downloadDir = PolyvSDKClient.getInstance().getDownloadDir().toString();
        dbManager = new DBManager(this);

        // One third of the screen height, e.g. 1920 px gives 640.
        screenHeightThird = ScreenUtils.getScreenHeight(mContext) / 3;
        loadData();
    }

    @Override
    public void initView() {
        // Keeps the screen on while this page is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getBus().register(this, Boolean.class);

        orientationListener = new OrientationEventListener(mContext) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Angles run 0 to 359. Only 46–134 and 226–314 update sensorOrientation, so
                // near-portrait readings and ORIENTATION_UNKNOWN (-1) keep the last landscape
                // side.
                if (orientation > 45 && orientation < 135) {
                    VideoDetailActivity.setSensorOrientation(VideoDetailActivity.this, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else if (orientation > 225 && orientation < 315) {
                    VideoDetailActivity.setSensorOrientation(VideoDetailActivity.this, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                // 横屏时跟随传感器在正反横屏间切换
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // Comparing with lockedOrientation first stops setRequestedOrientation from
                    // being called on every sensor event while the side stays the same.
                    if (VideoDetailActivity.getLockedOrientation(VideoDetailActivity.this) != VideoDetailActivity.getSensorOrientation(VideoDetailActivity.this)) {
                        VideoDetailActivity.setLockedOrientation(VideoDetailActivity.this, VideoDetailActivity.getSensorOrientation(VideoDetailActivity.this));
                        VideoDetailActivity.this.setRequestedOrientation(VideoDetailActivity.getSensorOrientation(VideoDetailActivity.this));
                    }
                }
            }
        };
        // 启动监听
        orientationListener.enable();

        setupVideoView();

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
        View hotDiscussHeader = LayoutInflater.from(VideoDetailActivity.this).inflate(R.layout.video_hot_discuss_layout, null);

        indexDataList = new ArrayList<>();
        indexAdapter = new RecycleVideoIndexAdapter(mContext, indexDataList);
        indexAdapter.setOnItemClickListener(this);
        indexRecyclerView = (RecyclerView) hotDiscussHeader.findViewById(R.id.rv_video_index);
        indexLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        indexRecyclerView.setLayoutManager(indexLayoutManager);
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
        // Added before setAdapter, which older Android versions require for header views.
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
        commentCountText = (TextView) discussView.findViewById(R.id.tv_send_comment);

        // The order of pageViews must match the titles in R.array.arrVideoDetail.
        pagerAdapter = new VpVideoDetailAdapter(pageViews, getResources().getStringArray(R.array.arrVideoDetail));
        // Keeps all three pages (intro, list, discussion) alive so their holders' views survive
        // swiping.
        vpContainer.setOffscreenPageLimit(2);
        vpContainer.setAdapter(pagerAdapter);

        tlTab.setIndicatorAutoFitText(true);
        tlTab.setupWithViewPager(vpContainer);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Built only for its effect on the input, pager and dots; the instance is not kept.
        new FaceUtil(commentInput, mContext, viewPager, faceDotsContainer);
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("视频详情页面");
        hideLoadWindow();
        super.onPause();
        if (videoview != null) {
            videoview.pause();
            danmuFragment.pause();

            // Play progress is only reported for purchased courses. getCurrentPosition is in
            // milliseconds, so dividing by 1000 sends seconds.
            if (isPurchased)
                postPlayEnd(currentVid,
                        lastPlayPosition,
                        videoview.getCurrentPosition() / 1000,
                        (int) (System.currentTimeMillis() / 1000 - lastPlayPosition));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A press outside the comment input hides the keyboard, or, if the keyboard is already
            // hidden, the face panel. Returning true consumes the press so it does not also reach
            // the view underneath.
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
        // Passed to UMShareAPI first so share results are delivered whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5008) { //刚刚做完题目
            // The notice is posted again only when 1 to 5 remain; it was removed before the
            // exercise page opened.
            if (remainingCount > 0 && remainingCount <= 5) {
                handler.post(noticeRunnable);
            }
            // 5021 reloads the detail and passes module_id on to this page's caller with the same
            // code.
            if (resultCode == 5021) {
                loadVideoDetail(false);

                Intent pendingVideoIntent = new Intent();
                pendingVideoIntent.putExtra("module_id", pendingVideoId);
                setResult(5021, pendingVideoIntent);
            }
        }
        // Checked for every request code, not only 5008.
        if (resultCode == 5022) {
            loadVideoDetail(true);
        }
        if (requestCode == 38) {
            playVideo(courseTitle);
        }
        if (requestCode == 39 && CacheUtils.getBoolean(mContext, "CARD_NET_SWITCH")) {
            PolyvVideoVO.loadVideo(currentPlId, onVideoLoaded);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBitRateChange() {
        bitRateChanged = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initData.
        unregisterReceiver(netStateReceiver);

        // Pairs with the register call in initView.
        EventBus.getBus().unRegister(this);
        // Pairs with the put in initData, so the value lasts only while this page exists.
        ValueStore.remove(this, "APP_SHARE_KEY");
        orientationListener.disable();
        // Drops pending noticeRunnable posts and other messages so none run against a destroyed
        // page.
        handler.removeCallbacksAndMessages(null);
        if (videoview != null)
            videoview.release(true);
    }

    public class VideoListHolder {
        @BindView(R.id.tv_update_status)
        public TextView tvUpdateStatus;
        @BindView(R.id.iv_download_all)
        public ImageView ivDownloadAll;
        @BindView(R.id.tv_ep)
        public TextView tvEp;
        @BindView(R.id.lv_video)
        public ListView lvVideo;
        @BindView(R.id.tv_video_share)
        public IconTextView tvVideoShare;

        public VideoListHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onLoadMore() {
        commentPage += 1;
        mAPIService.getVideoCommentData(Integer.parseInt(currentVid), 0, commentPage, commentPageSize).enqueue(new HttpCallback<BaseResponse<VideoCommentBeanNew>>() {
            @Override
            public void onError(int errorCode, String msg) {
                VideoDetailActivity.getRefreshLayout(VideoDetailActivity.this).loadMoreComplete();
                hideLoadWindow();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call<BaseResponse<VideoCommentBeanNew>> call, BaseResponse<VideoCommentBeanNew> response) {
                List<VideoCommentBeanNew.DataBean> commentList = response.getData().getData();
                if (commentList != null) {
                    // New comments are appended to the latest list; the hot list is left
                    // unchanged.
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
        // Paging restarts from the first page; onLoadMore counts up from here.
        commentPage = 1;
        loadComments(Integer.parseInt(currentVid));
    }

    @Override
    public void onDownloadClick(int position, boolean status) {
        downloadVideo(position, status);
    }

    @Override
    public void onExerciseClick(int pos) {
        VideoDetailBean.VideosBean videosBean = videoList.get(pos);
        // A null question count is treated as no questions. The order of checks matters: 3 of 5
        // done gives 1, 5 of 5 gives 0, and 0 questions with 0 done gives -1.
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
                    // Stops the pending notice while the exercise page is open; onActivityResult
                    // may post it again.
                    handler.removeCallbacks(noticeRunnable);
                    Intent intent = new Intent(mContext, ExerciseOnlineActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("vid", Integer.parseInt(videosBean.getVid())); //题目的vid
                    bundle.putString("from", "视频");
                    intent.putExtras(bundle);
                    // The result comes back in onActivityResult under request code 5008.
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
        if (isPurchased) {
            switchVideo(position, true);
        } else {
            // Without a purchase, only free videos (isfree "1") switch; taps on other videos are
            // ignored.
            if (videoList.get(position).getIsfree().equals("1")) {
                switchVideo(position, true);
            }
        }
    }

    @Override
    public void onLikeClick() {
        // Liked 0 means not yet liked; any other value shows the already-liked toast.
        if (videoList.get(currentIndex).getLiked() == 0) {
            likeVideo(videoList.get(currentIndex).getVid());
        } else {
            Toast.makeText(mContext, "您已经为本视频点过赞了，去为您喜欢的其他视频点赞吧", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // In full screen, back only returns to portrait and sets no result.
        if (isFullScreen) {
            changeToPortrait();
        } else {
            if (cartAdded) {
                setResult(1);
            }
            if (videoList != null && videoList.size() != 0) {
                // Sets 5021 with module_id only when the current video is not complete and between
                // 1 ms and 60 s remain. For example, duration 600000 and position 560000 leave
                // 40000 ms, which qualifies. This can replace the result 1 set just above.
                if (Integer.parseInt(videoList.get(currentIndex).getIs_complete()) == 0
                        && videoview.getDuration() - videoview.getCurrentPosition() > 1
                        && videoview.getDuration() - videoview.getCurrentPosition() <= 1000 * 60) { //如果离播放结束还有一分钟
                    Intent intent = new Intent();
                    intent.putExtra("module_id", pendingVideoId);
                    setResult(5021, intent);
                }
            }
            // An open face panel is closed first. Only a back press with the panel hidden leaves
            // the page.
            if (commentBar.getVisibility() == View.VISIBLE) {
                commentInput.clearFocus();
                commentBar.setVisibility(View.GONE);
            } else {
                super.onBackPressed();
            }
        }
    }
}
