package com.valrira.sseesprint.activity;
import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.valrira.sseesprint.R;
import com.valrira.sseesprint.adapter.RecycleVideoIndexAdapter;
import com.valrira.sseesprint.adapter.VideoDetailListAdapter;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.bean.VideoDetailBean;
import com.valrira.sseesprint.fragment.PolyvPlayerDanmuFragment;
import com.valrira.sseesprint.utils.MediaController;
import com.valrira.sseesprint.utils.ScreenUtils;
import com.valrira.sseesprint.utils.dialog.MyDailogBuilder;
import com.valrira.sseesprint.utils.eventBus.Event;
import com.valrira.sseesprint.utils.eventBus.EventObserver;
import com.valrira.sseesprint.view.AlwaysMarqueeTextView;
import com.valrira.sseesprint.view.IconTextView;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.umeng.analytics.MobclickAgent;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

/**
 * 视频页面
 */
@RuntimePermissions
public class VideoDetailActivity extends BaseActivity
        implements CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener,
        RecycleVideoIndexAdapter.OnItemClickListener, MediaController.OnBitRateChangeListener,
        MediaController.OnLikeClickListener, MediaController.OnShareListener,
        VideoDetailListAdapter.OnExerciseClickListener,
        VideoDetailListAdapter.OnDownloadClickListener,
        VideoDetailListAdapter.OnItemClickListener,
        EventObserver<Boolean> {

    @BindView(R.id.videoview)
    public PolyvVideoView videoview;

    private static final int DEFAULT_VIEW_COUNT = 3;

    /**
     * Comment pages are 1-based; every video switch resets this to 1.
     */
    private int commentPage = 1;
    /**
     * Holds "-1" until an index item is tapped; it is later passed to parseInt, so it must stay
     * numeric.
     */
    private String currentVid2 = "-1";
    private VideoDetailBean videoDetail;
    private List<VideoDetailBean.VideosBean> videoList;
    private String courseName;
    private PolyvPlayerDanmuFragment danmuFragment;

    private AlwaysMarqueeTextView marqueeTitle;
    private RecyclerView indexRecyclerView;
    private TextView indexText;
    private List<RecycleVideoIndexAdapter.VideoIndexData> indexDataList;

    private String shareUrl;
    private long lastPlayPosition;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the generated PermissionsDispatcher class. Without this,
        // startWithPermission never runs after the user grants storage access, and the
        // never-ask-again dialog never shows.
        VideoDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        if (videoview.isPauseState()) {
            videoview.start();
            danmuFragment.resume();
            // Stored in seconds, not milliseconds, and only when playback actually resumes from a
            // pause.
            lastPlayPosition = System.currentTimeMillis() / 1000;
        }
        MobclickAgent.onPageStart("视频详情页面");
        super.onResume();
    }


    @Override
    public void onShare() {
        showShareDialog(courseName, shareUrl);
    }


    /**
     * Call this through the generated dispatcher rather than directly, so both storage permissions
     * are checked or requested first.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void startWithPermission(int position, boolean isFirstLoad) {

        handleStorageTask(position, isFirstLoad);
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStorageAccessNeverAskAgain() {
        new MyDailogBuilder(mContext).setTitle("温馨提示")
                .setContent("文件存储权限被拒绝，请前往设置页面手动为超级课堂开启权限。")
                .addConfirmBtn("去开启", new MyDailogBuilder.OnConfirmListener() {
                    @Override
                    public void confirmBtnOnClick(AlertDialog alertDialog) {
                        // The "package:" URI points the settings screen at this app rather than at
                        // a generic list.
                        Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                        alertDialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    public void update(Event<Boolean> arg) {
        hideLoadWindow();
    }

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

        public VideoListHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }

    @Override
    public void onItemClick(RecycleVideoIndexAdapter.ViewHolder holder) {
        int itemWidth = holder.itemView.getWidth();
        int itemLeft = holder.itemView.getLeft();
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        // Scrolls so the tapped item's centre lands on the screen centre, assuming the list starts
        // at the screen's left edge. Example: screen 1080, item left 700, width 200 gives 700 -
        // 540 + 100 = 260, moving the centre from 800 to 540.
        int moveDistance = itemLeft - screenWidth / 2 + itemWidth / 2;
        indexRecyclerView.smoothScrollBy(moveDistance, 0);
        // One adapter position indexes both indexDataList and videoList, so the two lists must
        // stay the same length and order.
        indexText.setText(indexDataList.get(holder.getAdapterPosition()).getIndexStr());
        marqueeTitle.setText(videoList.get(holder.getAdapterPosition()).getTitle());
        // Comments restart from page 1 for the newly chosen video, before the first load.
        commentPage = 1;
        currentVid2 = videoList.get(holder.getAdapterPosition()).getVid();
        // The vid must be a decimal integer string, or parseInt throws NumberFormatException.
        loadComments(Integer.parseInt(currentVid2));
    }

    public class NetWorkStateChangeReceiver extends BroadcastReceiver {
        /**
         * The private constructor means only this activity can create the receiver. As an inner
         * class, it reads the activity's videoview and handler.
         */
        private NetWorkStateChangeReceiver() {}

        @Override
        public void onReceive(final Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // From Lollipop on, the single active network decides. Older releases query Wi-Fi and
            // mobile separately.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null) {
                    if (info.isConnected()) {
                        // Wi-Fi switches to the ziDong bit rate and mobile data to liuChang. Both
                        // paths enable danmu, but only while a video is playing.
                        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                            if (videoview != null && videoview.isPlaying()) {
                                setDanmuEnabled(VideoDetailActivity.this, true);
                                videoview.changeBitRate(PolyvBitRate.ziDong.getNum());
                            }
                        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            if (videoview != null && videoview.isPlaying()) {
                                setDanmuEnabled(VideoDetailActivity.this, true);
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
                            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo info = cm.getActiveNetworkInfo();
                            // The retry runs once, one second later. It only reacts to "no
                            // network" or a mobile connection. Wi-Fi found at this point leaves
                            // the bit rate unchanged.
                            if (info == null) {
                                Toast.makeText(mContext, "无网络连接", Toast.LENGTH_SHORT).show();
                            } else if (info.isConnected()) {
                                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                                    if (videoview != null && videoview.isPlaying()) {
                                        setDanmuEnabled(VideoDetailActivity.this, true);
                                        videoview.changeBitRate(PolyvBitRate.liuChang.getNum());
                                    }
                                }
                            }
                        }
                    }, 1000);

                }
            } else {
                NetworkInfo wifiCMInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileCMInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // Wi-Fi is checked first, so it wins when both Wi-Fi and mobile report connected.
                if (wifiCMInfo.isConnected()) {
                    if (videoview != null && videoview.isPlaying()) {
                        setDanmuEnabled(VideoDetailActivity.this, true);
                        videoview.changeBitRate(PolyvBitRate.ziDong.getNum());
                    }
                } else if (mobileCMInfo.isConnected()) {
                    if (videoview != null && videoview.isPlaying()) {
                        setDanmuEnabled(VideoDetailActivity.this, true);
                        videoview.changeBitRate(PolyvBitRate.liuChang.getNum());
                    }
                } else {
                    Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
