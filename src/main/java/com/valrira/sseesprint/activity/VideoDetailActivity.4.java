package com.valrira.sseesprint.activity;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.valrira.sseesprint.adapter.RecycleVideoIndexAdapter;
import com.valrira.sseesprint.adapter.VideoDetailHotDiscussAdapter;
import com.valrira.sseesprint.adapter.VideoDetailListAdapter;
import com.valrira.sseesprint.adapter.VideoDetailNormalDiscussAdapter;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.SubmitOrderBean;
import com.valrira.sseesprint.bean.VideoCommentBeanNew;
import com.valrira.sseesprint.bean.VideoDetailBean;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.utils.MediaController;
import com.valrira.sseesprint.utils.NetworkUtil;
import com.valrira.sseesprint.utils.cache.CacheUtils;
import com.valrira.sseesprint.utils.dialog.MyDailogBuilder;
import com.valrira.sseesprint.utils.eventBus.EventObserver;
import com.valrira.sseesprint.view.MyListView;
import com.valrira.sseesprint.view.TabLayout.TabLayout;
import com.easefun.polyvsdk.vo.PolyvVideoVO;
import java.util.List;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;

/**
 * Outside code reaches the private state only through the static accessors below, which take the
 * activity instance explicitly.
 */
@RuntimePermissions
public class VideoDetailActivity extends BaseActivity implements CanRefreshLayout.OnRefreshListener,
        CanRefreshLayout.OnLoadMoreListener, RecycleVideoIndexAdapter.OnItemClickListener,
        MediaController.OnBitRateChangeListener, MediaController.OnLikeClickListener,
        MediaController.OnShareListener, VideoDetailListAdapter.OnExerciseClickListener,
        VideoDetailListAdapter.OnDownloadClickListener, VideoDetailListAdapter.OnItemClickListener, EventObserver<Boolean> {


    /**
     * These request codes must stay distinct so activity results for comments and downloads can be
     * told apart.
     */
    private static final int REQUEST_CODE_COMMENT = 38;
    private static final int REQUEST_CODE_DOWNLOAD = 39;
    private static final int LOAD_TYPE_HOT = 1;
    private static final int LOAD_TYPE_NORMAL = 2;
    private List<VideoDetailBean.VideosBean> videoList;
    private List<VideoCommentBeanNew.DataBean> commentList;
    private List<VideoCommentBeanNew.DataBean> latestCommentList;
    private int currentIndex2;//下载序列
    /**
     * Download and play-end reporting check this flag; getIsBuy and setIsBuy2 work on the separate
     * isBuy field.
     */
    private boolean isPurchased;//是否购买了此课程
    private long lastPlayPosition;
    private TextView commentsNumText;
    private FrameLayout commentEmptyLayout;
    private MyListView commentListView;
    private VideoDetailListAdapter videoListAdapter;
    private RelativeLayout commentInputLayout;
    private VideoDetailHotDiscussAdapter hotDiscussAdapter;
    private CanRefreshLayout refreshLayout;
    private VideoDetailNormalDiscussAdapter normalDiscussAdapter;
    private ListView discussListView;
    private String downloadDir;
    private String courseTitle;
    private EditText commentInput;
    /**
     * During a batch download this is overwritten on every loop pass, so afterwards it holds the
     * last video's id.
     */
    private String currentPlId;//下载时发送加载视频请求的polyv视频id
    @BindView(com.valrira.sseesprint.R.id.tl_tab)
    public TabLayout tlTab;
    private LinearLayout commentBar;
    private LinearLayout faceDotsContainer;
    private TextView commentCountText;
    /**
     * Set at the start of startDownloadAll before any check, so it is true even when no download
     * was queued.
     */
    private boolean commentPending = false;//是否正在下载全部视频
    private int currentPage;
    private int commentPage = 1;
    /**
     * Normal comments are paged from page 1 at 20 per page; hot comments always use page 1, size
     * 20.
     */
    private int commentPageSize = 20;

    private boolean isBuy = false;

    private void submitOrder(String id) {
        // Only the course id is sent; the other two arguments are always empty strings.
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
                // The server's order id is passed as a string under "id" to ConfirmOrderActivity.
                myBundle.putString("id", String.valueOf(response.getData().getId()));
                confirmOrderIntent.putExtras(myBundle);
                startActivity(confirmOrderIntent);
            }
        });
    }

    public static int getCurrentPage(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.currentPage;
    }

    /**
     * Returns faceDotsContainer, whatever the method name says.
     */
    public static LinearLayout getNormalDiscussLayout(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.faceDotsContainer;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void onPermissionResult(int requestCode, boolean isGranted) {
        // Goes through the PermissionsDispatcher-generated class so the permission check runs
        // before the annotated request method.
        VideoDetailActivityPermissionsDispatcher.requestWithPermissionCheck(this, requestCode, isGranted);
    }

    public static boolean getIsBuy(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.isBuy;
    }

    public static TextView getCommentCountText(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.commentCountText;
    }

    private void startDownloadAll() {
        commentPending = true;
        // Checks run in order: purchase, then download path, then network type. Each failing step
        // only shows a toast.
        if (isPurchased) {
            if (downloadDir != null) {
                int netWorkType = NetworkUtil.GetNetype(mContext);
                boolean isCardNet = CacheUtils.getBoolean(mContext, "CARD_NET_SWITCH");
                switch (netWorkType) {
                    // -1 is how NetworkUtil reports no connection.
                    case -1:
                        Toast.makeText(mContext, "无网络连接", Toast.LENGTH_SHORT).show();
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        Toast.makeText(mContext, "下载任务已经增加到队列", Toast.LENGTH_SHORT).show();
                        // currentIndex2 is overwritten each pass, so after the loop it holds the
                        // last index, size - 1.
                        for (int i = 0, size = videoList.size(); i < size; i++) {
                            currentPlId = videoList.get(i).getPl_id();
                            currentIndex2 = i;
                            PolyvVideoVO.loadVideo(currentPlId, onVideoLoadedListener);
                        }
                        break;
                    default:
                        // On non-wifi networks, queuing depends on the mobile-data switch stored
                        // in CacheUtils. Without it, the user is sent to settings.
                        if (isCardNet) {
                            Toast.makeText(mContext, "您正在使用流量下载", Toast.LENGTH_SHORT).show();
                            for (int i = 0, size = videoList.size(); i < size; i++) {
                                currentPlId = videoList.get(i).getPl_id();
                                currentIndex2 = i;
                                PolyvVideoVO.loadVideo(currentPlId, onVideoLoadedListener);
                            }
                        } else {
                            new MyDailogBuilder(mContext).setTitle("提示")
                                    .setContent("当前无wifi，是否允许用流量下载")
                                    .addCancelBtn()
                                    .addConfirmBtn("前往设置", new MyDailogBuilder.OnConfirmListener() {
                                        @Override
                                        public void confirmBtnOnClick(AlertDialog alertDialog) {
                                            Intent settingIntent = new Intent(mContext, SettingActivity.class);
                                            // Started for a result with REQUEST_CODE_DOWNLOAD so
                                            // the return from settings can be matched to this
                                            // download.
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

    /**
     * Returns the value it was given, not the previous one.
     */
    public static boolean setIsBuy2(VideoDetailActivity videoDetailActivity, boolean isBuy) {
        videoDetailActivity.isBuy = isBuy;
        return isBuy;
    }

    public static void forwardMessage(VideoDetailActivity videoDetailActivity, String id) {
        // Despite its name, this only calls submitComment with the given id.
        videoDetailActivity.submitComment(id);
    }

    private void postPlayEnd(String mediaId, long watchPosition, int isHor, int playerId) {
        // Play progress is reported only for purchased courses. The flag and position are sent as
        // strings, and both callbacks ignore the outcome.
        if (isPurchased) {
            Call<BaseResponse> call = mAPIService.postPlayEnd(mediaId, "" + isHor, "" + watchPosition, playerId);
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

    public static LinearLayout getHotDiscussLayout(VideoDetailActivity videoDetailActivity) {
        // Returns commentBar, whatever the method name says.
        return videoDetailActivity.commentBar;
    }

    public static List getNormalCommentList(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.latestCommentList;
    }

    private void loadComments(int videoId) {
        // The hot list is cleared right away, before its request returns. The normal list is
        // cleared only on error or when the page index is 1.
        commentList.clear();
        // Two independent requests: type 1 fetches hot comments, type 0 fetches the paged normal
        // ones. Both callbacks call hideLoadWindow.
        mAPIService.getVideoCommentData(videoId, 1, 1, 20).enqueue(new HttpCallback<BaseResponse<VideoCommentBeanNew>>() {
            @Override
            public void onError(int status, String msg) {
                getRefreshLayout(VideoDetailActivity.this).refreshComplete();
                getToolbarLayout(VideoDetailActivity.this).setVisibility(View.GONE);
                getHotDiscussAdapter(VideoDetailActivity.this).notifyDataSetChanged();
                hideLoadWindow();
            }

            @Override
            public void onSuccess(Call<BaseResponse<VideoCommentBeanNew>> call, BaseResponse<VideoCommentBeanNew> response) {
                List<VideoCommentBeanNew.DataBean> hotDiscussList = response.getData().getData();
                if (hotDiscussList != null) {
                    getToolbarLayout(VideoDetailActivity.this).setVisibility(View.VISIBLE);
                    getCommentList(VideoDetailActivity.this).addAll(hotDiscussList);
                }
                getHotDiscussAdapter(VideoDetailActivity.this).setIsBuy(isPlayerReady(VideoDetailActivity.this));
                getHotDiscussAdapter(VideoDetailActivity.this).notifyDataSetChanged();
                getRefreshLayout(VideoDetailActivity.this).refreshComplete();
                hideLoadWindow();
            }
        });

        mAPIService.getVideoCommentData(videoId, 0, commentPage, commentPageSize).enqueue(new HttpCallback<BaseResponse<VideoCommentBeanNew>>() {
            @Override
            public void onError(int status, String msg) {
                getDanmuContainer(VideoDetailActivity.this).setVisibility(View.VISIBLE);
                getNormalCommentList(VideoDetailActivity.this).clear();
                // On failure the comment tab and count fall back to zero.
                getViewPagerAdapter(VideoDetailActivity.this).setPageTitle(mContext, tlTab, 2, "评论(0)");
                getCountText(VideoDetailActivity.this).setText("0");
                getNormalDiscussAdapter(VideoDetailActivity.this).notifyDataSetChanged();
                hideLoadWindow();
            }

            @Override
            public void onSuccess(Call<BaseResponse<VideoCommentBeanNew>> call, BaseResponse<VideoCommentBeanNew> response) {
                if (getPageIndex(VideoDetailActivity.this) == 1) {
                    getNormalCommentList(VideoDetailActivity.this).clear();
                }
                VideoCommentBeanNew videoCommentBeanNew = response.getData();
                List<VideoCommentBeanNew.DataBean> discussList = videoCommentBeanNew.getData();
                int totalAmount = videoCommentBeanNew.getPage().getTotal();
                getCountText(VideoDetailActivity.this).setText(String.valueOf(totalAmount));
                // The tab title is capped: a total of 1000 shows "评论(999+)", while 999 shows
                // "评论(999)". The count text always shows the raw total.
                if (totalAmount > 999) {
                    getViewPagerAdapter(VideoDetailActivity.this).setPageTitle(mContext, tlTab, 2, "评论(999+)");
                } else {
                    getViewPagerAdapter(VideoDetailActivity.this).setPageTitle(mContext, tlTab, 2, "评论(" + totalAmount + ")");
                }
                if (discussList != null) {
                    getDanmuContainer(VideoDetailActivity.this).setVisibility(View.GONE);
                    getNormalCommentList(VideoDetailActivity.this).addAll(discussList);
                }
                getNormalDiscussAdapter(VideoDetailActivity.this).setIsBuy(isPlayerReady(VideoDetailActivity.this));
                getNormalDiscussAdapter(VideoDetailActivity.this).notifyDataSetChanged();
                // Scrolls back to the first comment after every load, including later pages.
                getListView(VideoDetailActivity.this).setSelection(0);
                hideLoadWindow();
            }
        });
    }

    public static void reloadVideoData(VideoDetailActivity videoDetailActivity) {
        // Despite its name, this only shows the course evaluation dialog.
        videoDetailActivity.showCourseEvaluateDialog();
    }

    public static VideoDetailListAdapter getVideoListAdapter(VideoDetailActivity videoDetailActivity) {
        return videoDetailActivity.videoListAdapter;
    }

}
