package com.valrira.sseesprint.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.valrira.sseesprint.R;
import com.valrira.sseesprint.adapter.RecycleVideoIndexAdapter;
import com.valrira.sseesprint.adapter.VideoDetailListAdapter;
import com.valrira.sseesprint.adapter.VideoDetailNormalDiscussAdapter;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.VideoCommentBeanNew;
import com.valrira.sseesprint.bean.VideoDetailBean;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.fragment.PolyvPlayerDanmuFragment;
import com.valrira.sseesprint.utils.MediaController;
import com.valrira.sseesprint.utils.NetworkUtil;
import com.valrira.sseesprint.utils.StringUtils;
import com.valrira.sseesprint.utils.cache.CacheUtils;
import com.valrira.sseesprint.utils.dialog.MyDailogBuilder;
import com.valrira.sseesprint.utils.eventBus.EventObserver;
import com.valrira.sseesprint.view.IconTextView;
import com.easefun.polyvsdk.vo.PolyvVideoVO;
import com.umeng.analytics.MobclickAgent;
import java.util.List;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;

@RuntimePermissions

public class VideoDetailActivity extends BaseActivity implements
        CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener, RecycleVideoIndexAdapter.OnItemClickListener,
        MediaController.OnBitRateChangeListener, MediaController.OnLikeClickListener, MediaController.OnShareListener,
        VideoDetailListAdapter.OnExerciseClickListener, VideoDetailListAdapter.OnDownloadClickListener, VideoDetailListAdapter.OnItemClickListener, EventObserver<Boolean> {
    private static final int DEFAULT_VIEW_COUNT = 3;

    // 网络环境变化广播接收器
    private NetWorkStateChangeReceiver netStateReceiver;
    private float startY;
    private PolyvPlayerDanmuFragment danmuFragment;
    private List<VideoDetailBean.VideosBean> videoList;
    private List<VideoCommentBeanNew.DataBean> commentList;
    private int currentIndex;
    private int currentIndex2;
    private String courseId;
    private String videoId;
    private String shareDescription;
    private String shareTitle;
    private String shareUrl;
    private boolean isPurchased;
    private AlertDialog shareDialog;

    @BindView(R.id.btn_addcart)
    public Button btnAddcart;// 增加购物车按钮

    private long lastClickTime;
    public VideoListHolder videoListHolder;

    @BindView(R.id.layout_btn)
    public LinearLayout layoutBtn;
    @BindView(R.id.ll_video_container)
    public LinearLayout llVideoContainer;
    @BindView(R.id.ll_yprice_container)
    public LinearLayout llYpriceContainer;
    @BindView(R.id.polyv_player_media_controller)
    public MediaController mediaController;

    private CanRefreshLayout refreshLayout;
    private VideoDetailNormalDiscussAdapter normalDiscussAdapter;
    private String downloadDir;
    private IconTextView sendIcon;
    private String courseTitle;

    @BindView(R.id.rl_next_video)
    public RelativeLayout rlNextVideo;

    private EditText etComment;
    private String currentPlId;

    @BindView(R.id.tv_now_price)
    public TextView tvNowPrice;
    @BindView(R.id.tv_old_price)
    public TextView tvOldPrice;
    @BindView(R.id.tv_old_price_line)
    public TextView tvOldPriceLine;
    @BindView(R.id.tv_play)
    public TextView tvPlay;
    @BindView(R.id.tv_video_name)
    public TextView tvVideoName;
    @BindView(R.id.tv_waite_time)
    public TextView tvWaiteTime;

    private LinearLayout commentContainer;
    private String playVid;

    @BindView(R.id.vp_container)
    public ViewPager vpContainer;

    private OrientationEventListener orientationListener;
    private int currentOrientation;
    private int screenWidth;
    private int playerWidth;
    private int screenHeight;
    private int playerHeight;
    private int downloadCount = 0;
    private String replyId = "-1";
    private int pageIndex = 0;
    private boolean commentPending = false;
    private boolean isInCart = false;
    private boolean isFullScreen = false;
    private int maxRetry = 3;
    private int pageSize = 20;
    private boolean isLoadingMore = false;

    /**
     * 加载视频详情数据
     */
    private void loadVideoDetail() {

        showLoadWindow("正在加载中...");
        // Shows the load window before the request; both the error and the success path must hide
        // it again.
        mAPIService.getVideoDeatailData(courseId, videoId).enqueue(new HttpCallback<BaseResponse<VideoDetailBean>>() {
            @Override
            public void onError(int errCode, String msg) {
                // Hide the window first so a failed request does not leave the screen blocked
                // behind it.
                hideLoadWindow();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call<BaseResponse<VideoDetailBean>> call, BaseResponse<VideoDetailBean> response) {
                final VideoDetailBean data = response.getData();
                setVideoDetail(VideoDetailActivity.this, data);
                //更新
                getVideoList(VideoDetailActivity.this).addAll(data.getVideos());
                shareDescription = data.getTitle();
                setCurrentVid(VideoDetailActivity.this, data.getPic_url());
                final int is_buy = data.getIs_buy();
                // Only is_buy == 1 counts as purchased; any other value takes the preview path.
                if (is_buy == 1) {
                    vpContainer.setCurrentItem(1);
                    setPlayerReady(VideoDetailActivity.this, true);
                    //如果已购买，获取上次播放视频
                    if (!TextUtils.isEmpty(getVideoId(VideoDetailActivity.this))) {
                        //要播放的视频为传递过来的视频
                        for (int i = 0, size = getVideoList(VideoDetailActivity.this) == null ? 0 : getVideoList(VideoDetailActivity.this).size(); i < size; i++) {
                            VideoDetailBean.VideosBean videosBean = (VideoDetailBean.VideosBean) getVideoList(VideoDetailActivity.this).get(i);
                            // A null dateline is replaced with an empty string for every entry
                            // scanned, not only the matched one.
                            if (videosBean.getDateline() == null) {
                                videosBean.setDateline("");
                            }
                            if (getVideoId(VideoDetailActivity.this).equals(videosBean.getVid())) {

                                setSelectedPosition(VideoDetailActivity.this, i);
                            }

                        }
                    } else {
                        //否则，播放上次学习的视频
                        setSelectedPosition(VideoDetailActivity.this, data.getLast_study());
                    }
                } else {
                    setPlayerReady(VideoDetailActivity.this, false);
                    // Users who have not bought the course always start at the first video.
                    setSelectedPosition(VideoDetailActivity.this, 0);
                }
                bindVideoDetail(VideoDetailActivity.this, data, is_buy);

                //设置类目信息
                int updateCount;
                // Null counts become 0; a non-numeric string makes Integer.parseInt throw
                // NumberFormatException.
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
                // while the other is larger. Example: video_num "8", total "12" gives "8集（更新中）";
                // "12" and "12" gives "12集（已全部更新）"; "15" and "12" gives "12集（已全部更新）".
                if (totalCount > updateCount) {
                    minUpdateCount = updateCount;
                    maxUpateCount = totalCount;
                } else {
                    minUpdateCount = totalCount;
                    maxUpateCount = updateCount;
                }

                videoListHolder.tvEp.setText(minUpdateCount + "集");
                String intro = "";
                if (minUpdateCount < maxUpateCount) {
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

                llVideoContainer.setVisibility(View.GONE);
                tvWaiteTime.setVisibility(View.GONE);
                rlNextVideo.setVisibility(View.VISIBLE);

                // The exercise footer is added only when the exercise exists and its id is
                // non-null.
                if (data.getExercise() != null) {
                    View viewFoot;
                    viewFoot = LayoutInflater.from(mContext).inflate(R.layout.video_all_exercise_layout, null);
                    viewFoot.findViewById(R.id.fl_container).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isPlayerReady(VideoDetailActivity.this)) {
                                // Unfinished exercises open the exercise screen; otherwise the
                                // results are shown. The update runnable is removed first so it
                                // stops running while the other screen is in front.
                                if (getDoneExerciseNum(VideoDetailActivity.this) < getExerciseCount(VideoDetailActivity.this)) {
                                    getHandler(VideoDetailActivity.this).removeCallbacks(getUpdateRunnable(VideoDetailActivity.this));

                                    Intent exerciseIntent = new Intent(mContext, ExerciseOnlineActivity.class);
                                    Bundle bundle = new Bundle();
                                    // The exercise id must be numeric, or Integer.parseInt throws
                                    // when the footer is tapped.
                                    bundle.putInt("vid", Integer.parseInt(getPlayVid(VideoDetailActivity.this)));
                                    bundle.putString("from", "课程");
                                    exerciseIntent.putExtras(bundle);
                                    startActivityForResult(exerciseIntent, 5008);
                                } else {
                                    showExerciseResult(VideoDetailActivity.this, getPlayVid(VideoDetailActivity.this));
                                }
                            } else {
                                Toast.makeText(mContext, "您尚未购买此课程，不能进行综合练习", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    // Set before the null check below; the click handler reads this value when the
                    // footer is tapped.
                    setPlayVid(VideoDetailActivity.this, data.getExercise().getId());

                    if (getPlayVid(VideoDetailActivity.this) != null) {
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
                getVideoListAdapter(VideoDetailActivity.this).setIsBuy(isPlayerReady(VideoDetailActivity.this));

                int numVideo = getVideoList(VideoDetailActivity.this).size();
                // Index labels are 1-based and padded to two digits: 1 gives "01", 9 gives "09",
                // 10 gives "10". For buyers the item at the selected position is marked; otherwise
                // the first item is marked.
                for (int i = 1; i <= numVideo; i++) {
                    RecycleVideoIndexAdapter adapter = getIndexAdapter(VideoDetailActivity.this);

                    RecycleVideoIndexAdapter.VideoIndexData temp = adapter.new VideoIndexData();
                    if (isPlayerReady(VideoDetailActivity.this)) {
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
                    if (i < 10) {
                        temp.setIndexStr("0" + i);
                        getIndexDataList(VideoDetailActivity.this).add(temp);
                    } else {
                        temp.setIndexStr(String.valueOf(i));
                        getIndexDataList(VideoDetailActivity.this).add(temp);
                    }
                }

                getIndexAdapter(VideoDetailActivity.this).upData(getIndexDataList(VideoDetailActivity.this));

                if (isPlayerReady(VideoDetailActivity.this)) {
                    getCommentContainer(VideoDetailActivity.this).setVisibility(View.VISIBLE);
                    layoutBtn.setVisibility(View.GONE);
                    // The selected position must be a valid index into the video list at this
                    // point, or get throws.
                    VideoDetailBean.VideosBean videosBean = (VideoDetailBean.VideosBean) getVideoList(VideoDetailActivity.this).get(getSelectedPosition(VideoDetailActivity.this));

                    setPolyvVid(VideoDetailActivity.this, videosBean.getTitle());

                    tvVideoName.setText("即将播放 : " + getPolyvVid(VideoDetailActivity.this));

                    setCourseTitle(VideoDetailActivity.this, videosBean.getPl_id());
                    setCurrentVideoId(VideoDetailActivity.this, videosBean.getVid());

                    int allExerciseCount;
                    if (videosBean.getQuestion_num() == null) {
                        allExerciseCount = 0;
                    } else {
                        allExerciseCount = Integer.parseInt(videosBean.getQuestion_num());
                    }
                    int doneExerciseCount = videosBean.getComplete_question();
                    // 1 means questions remain, -1 means the video has no questions, 0 means all
                    // are done. Example: 3 of 5 done gives 1, 0 of 0 gives -1, 5 of 5 gives 0.
                    if (doneExerciseCount < allExerciseCount) {
                        setCurrentIndex(VideoDetailActivity.this, 1);
                    } else if (allExerciseCount == 0) {
                        setCurrentIndex(VideoDetailActivity.this, -1);
                    } else {
                        setCurrentIndex(VideoDetailActivity.this, 0);
                    }
                    setCoverUrl(VideoDetailActivity.this, videosBean.getImg());
                    getVideoListAdapter(VideoDetailActivity.this).setSelectionId(getSelectedPosition(VideoDetailActivity.this));

                    mediaController.setCanLikeVideo(isPlayerReady(VideoDetailActivity.this), videosBean.getLiked() == 1, videosBean.getLike());

                } else {

                    getCommentContainer(VideoDetailActivity.this).setVisibility(View.GONE);
                    getVideoListAdapter(VideoDetailActivity.this).notifyDataSetChanged();

                    MobclickAgent.onEvent(mContext, "videodetail_nobuy");

                    layoutBtn.setVisibility(View.VISIBLE);

                    // A nonzero in_cart means the course is already in the cart, so the button is
                    // relabelled to lead there.
                    if (data.getIn_cart() == 0) {
                        setRefreshing(VideoDetailActivity.this, false);
                    } else {
                        setRefreshing(VideoDetailActivity.this, true);
                        btnAddcart.setText("前往购物车");
                    }

                    tvNowPrice.setText(data.getPrice());
                    tvOldPrice.setText(data.getYprice());
                    // The strike-through line is the price container's width plus 2, so a width of
                    // 60 gives 62.
                    tvOldPriceLine.setWidth(StringUtils.getViewWidth(llYpriceContainer) + 2);
                    if (data.getTry_video() != null) {
                        setCourseTitle(VideoDetailActivity.this, data.getTry_video().getPl_id());
                    }
                    setPolyvVid(VideoDetailActivity.this, data.getTitle());

                    tvVideoName.setText("即将播放 : 预览视频");
                    // The preview path uses the first video for the cover and id, so the video
                    // list must not be empty.
                    setCoverUrl(VideoDetailActivity.this, ((VideoDetailBean.VideosBean) getVideoList(VideoDetailActivity.this).get(0)).getImg());

                    // Liking is disabled for non-buyers and the like count is shown as "0".
                    mediaController.setCanLikeVideo(isPlayerReady(VideoDetailActivity.this), false, "0");

                    setCurrentVideoId(VideoDetailActivity.this, ((VideoDetailBean.VideosBean) getVideoList(VideoDetailActivity.this).get(0)).getVid());
                }
                // Reached only when nothing above throws; an exception earlier in onSuccess leaves
                // the load window showing.
                hideLoadWindow();

            }
        });

    }

    /**
     * Static accessors give other classes access to this activity's private fields.
     */
    public static String getShareDescription(VideoDetailActivity videoDetailActivity) {

        return videoDetailActivity.shareDescription;
    }

    public static VideoDetailNormalDiscussAdapter getNormalDiscussAdapter(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.normalDiscussAdapter;
    }

    /**
     * Downloads are allowed only when isPurchased is set. Download-all skips the path and network
     * checks that a single download goes through.
     */
    private void downloadVideo(int position, boolean isDownloadAll) {
        // Records whether this request was a download-all, whatever the purchase state.
        commentPending = isDownloadAll;
        if (isPurchased) {
            if (isDownloadAll) {
                // 下载全部
                startDownloadAll();
            } else {
                // 检查下载路径是否存在
                if (downloadDir == null) {
                    // Without a download directory, a single download stops here before the
                    // network is checked.
                    Toast.makeText(mContext, "未检测到可用的下载路径，请到设置中心设置正确的下载路径", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The switch treats -1 as no connection, TYPE_WIFI as wifi, and every other value
                // as mobile data.
                int netType = NetworkUtil.GetNetype(mContext);
                boolean isCardNetSwitchOn = CacheUtils.getBoolean(mContext, "CARD_NET_SWITCH");
                // position must be a valid index into videoList. The pl_id and position are stored
                // in fields before the asynchronous load starts.
                currentPlId = videoList.get(position).getPl_id();
                currentIndex2 = position;
                switch (netType) {
                    //wifi环境下，直接下载
                    case ConnectivityManager.TYPE_WIFI:
                        // 下载单个课程
                        PolyvVideoVO.loadVideo(currentPlId, onVideoLoaded);
                        break;
                    // Only a toast is shown with no connection, and nothing is loaded.
                    case -1:
                        Toast.makeText(mContext, "无网络连接", Toast.LENGTH_SHORT).show();
                        break;
                    //移动网络
                    default:
                        //开关打开，直接下载
                        if (isCardNetSwitchOn) {
                            // Mobile-data downloads start at once only when the stored
                            // CARD_NET_SWITCH flag is true.
                            PolyvVideoVO.loadVideo(currentPlId, onVideoLoaded);
                            Toast.makeText(mContext, "您正在使用流量下载", Toast.LENGTH_SHORT).show();
                        }
                        //开关未打开，弹对话框提示
                        else {
                            // With the switch off, nothing is downloaded; the dialog only offers
                            // the settings screen, and the user must start the download again
                            // afterwards.
                            new MyDailogBuilder(mContext).setTitle("提示")
                                    .setContent("当前无wifi，是否允许用流量下载")
                                    .addCancelBtn()
                                    .addConfirmBtn("前往设置", new MyDailogBuilder.OnConfirmListener() {
                                        @Override
                                        public void confirmBtnOnClick(AlertDialog dialog) {
                                            Intent intent = new Intent(mContext, SettingActivity.class);
                                            // Request code 39 identifies the return from the
                                            // settings screen.
                                            startActivityForResult(intent, 39);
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

    /**
     * Returns the assigned value so the call can be used inside an expression.
     */
    public static String setShareDescription(VideoDetailActivity videoDetailActivity, String s) {
        videoDetailActivity.shareDescription = s;
        return s;
    }

    public static CanRefreshLayout getRefreshLayout(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.refreshLayout;
    }
}
