/*
 * Drives the course video detail screen and the full-screen player through their server-backed
 * paths. These cover detail loading, picking and playing episodes, bitrate and full-screen
 * switches, likes, sharing, comments, downloads, exercises, purchase and the countdown to the next
 * episode. open logs in, sets wifi and waits for the detail. Tests then act through clicks and
 * read results from three places: the views, the PolyvVideoView's private fields through player,
 * and the server through api() or detail. idleFor advances the paused looper's clock, which moves
 * playback and countdowns. waitFor and finishCalls wait for real network answers.
 */
package com.valrira.sseesprint;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.valrira.sseesprint.activity.ConfirmOrderActivity;
import com.valrira.sseesprint.activity.ExerciseOnlineActivity;
import com.valrira.sseesprint.activity.SettingActivity;
import com.valrira.sseesprint.activity.ShoppingCartActivity;
import com.valrira.sseesprint.activity.VideoDetailActivity;
import com.valrira.sseesprint.activity.VideoFullActivity;
import com.valrira.sseesprint.adapter.RecycleVideoIndexAdapter;
import com.valrira.sseesprint.bean.VideoDetailBean;
import com.valrira.sseesprint.javascript.ExerciseJavaScript;
import com.valrira.sseesprint.net.APIService;
import com.valrira.sseesprint.net.RetrofitClient;
import com.valrira.sseesprint.utils.cache.CacheUtils;
import com.valrira.sseesprint.view.CustomExpandableLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;

/** The video jobs: the video detail screen and the full-screen player, against the API server. */
public class VideoJobsTest extends ServerTestBase {

    /**
     * A seeded account that does not own course 101 at first, so it sees the preview and buy paths
     * until a test buys the course.
     */
    private static final String XIAOHONG = "seed-token-xiaohong";

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static APIService api() {
        return RetrofitClient.getAPIService();
    }

    /**
     * A negative type removes the active network, as network(-1) does before the no-network check.
     * Any other value sets a connected network of that type.
     */
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens a course's detail screen on wifi, as the course lists do, once the server's detail is shown. */
    private static VideoDetailActivity open(String token, String cid) throws Exception {
        loginAs(token);
        // Wifi up front, so play never stops to ask about mobile data.
        network(ConnectivityManager.TYPE_WIFI);
        final VideoDetailActivity screen = launch(VideoDetailActivity.class,
                new Intent(app(), VideoDetailActivity.class).putExtra("cid", cid));
        waitFor(() -> text(screen.tvVideoName).startsWith("即将播放"));
        return screen;
    }

    private static VideoDetailBean detail(String cid) throws Exception {
        // Reads the course detail straight from the server, synchronously, with null as the second
        // argument.
        return api().getVideoDeatailData(cid, null).execute().body().getData();
    }

    /** What the stand-in player was given to play (it shows nothing else of it). */
    private static Object player(PolyvVideoView view, String name) throws Exception {
        // Reads a private field of the player view by reflection. The tests read vid and bitRate
        // to see what the player was last given.
        Field field = PolyvVideoView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(view);
    }

    /** A view of a row of the video list, or the row itself (id 0). */
    private static View row(VideoDetailActivity screen, int position, int id) {
        ListView list = screen.videoListHolder.lvVideo;
        // Positions use the ListView's own numbering. Subtracting the first visible position gives
        // the child index. A row off screen has no child, so callers scroll to it with
        // setSelection first.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // Id 0 gives the item view inside the expandable layout, which is what a click uses to
        // pick the episode.
        return id == 0 ? ((CustomExpandableLayout) row.findViewById(R.id.customExpandableLayout)).getItemLayoutView()
                : row.findViewById(id);
    }

    /** The view under root that shows exactly this text. */
    private static TextView byText(View root, String text) {
        // Searches depth-first in child order for exact text only. The first match wins, and null
        // means there is none.
        if (root instanceof TextView && text.equals(text(root))) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still showing counts, so null also means the latest dialog was closed.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void idleFor(long millis) {
        // Advances the paused main looper's clock by millis and runs every task that falls due.
        // This is how tests let playback and countdowns run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Submits the exercise page's answers as its submit() does, then hands the page's confirmation on. */
    private void answer(ExerciseOnlineActivity exercise, String key, String answers) throws Exception {
        // The form goes to the server's submitPractice path with XIAOMING's token, so the answers
        // count for that account.
        HttpURLConnection post = (HttpURLConnection) new URL(server.getBaseUrl() + "api/submitPractice").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("kind=video&key=" + key + "&token=" + XIAOMING + "&answers=" + answers).getBytes("UTF-8"));
        // The \A delimiter makes next() return the whole reply body.
        String reply = new Scanner(post.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(reply, reply.contains("\"code\":0"));
        ((ExerciseJavaScript) shadowOf(exercise.wvExercise).getJavascriptInterface("android")).confirmClick("1");
        // Runs what confirmClick posted, after which the page must be finishing.
        shadowOf(getMainLooper()).idle();
        assertTrue(exercise.isFinishing());
    }

    private static void play(VideoDetailActivity screen) {
        click(screen.tvPlay);
        // 100 ms of looper time lets the player start after the click.
        idleFor(100);
    }

    @Test
    public void detailComesFromTheServerAndTheFirstVideoPlays() throws Exception {
        VideoDetailActivity screen = open(XIAOMING, "101");
        assertEquals("七年级数学同步精讲", text(screen.courseIntroHolder.tvTitle));
        assertEquals("3集", text(screen.videoListHolder.tvEp));
        assertEquals("（更新中）", text(screen.videoListHolder.tvUpdateStatus));
        // The row name carries a two-digit episode number before the title.
        assertEquals("01  第1讲 有理数", text(row(screen, 0, R.id.tv_video_name)));
        assertEquals("即将播放 : 第1讲 有理数", text(screen.tvVideoName));
        // The buy bar stays hidden for an account that owns the course.
        assertEquals(View.GONE, screen.layoutBtn.getVisibility());

        play(screen);
        // Episode 1 of course 101 reaches the player as pl1001.
        assertEquals("pl1001", player(screen.videoview, "vid"));
        assertTrue(screen.videoview.isPlaying());
        // goes on from where the server says it was left: 125 s
        assertTrue(screen.videoview.getCurrentPosition() >= 125000);
        // No next-video panel shows while the first episode is still playing.
        assertEquals(View.GONE, screen.rlNextVideo.getVisibility());
    }

    @Test
    public void pickingAnotherVideoPlaysThatOne() throws Exception {
        VideoDetailActivity screen = open(XIAOMING, "101");
        play(screen);
        // Picking another row names it at once but stops playback until play is pressed.
        click(row(screen, 1, 0));
        assertEquals("即将播放 : 第2讲 数轴", text(screen.tvVideoName));
        assertFalse(screen.videoview.isPlaying());
        play(screen);
        assertEquals("pl1002", player(screen.videoview, "vid"));
        assertTrue(screen.videoview.isPlaying());

        // the last-watched link names the video itself
        final VideoDetailActivity linked = launch(VideoDetailActivity.class, new Intent(app(), VideoDetailActivity.class)
                .putExtra("cid", "101").putExtra("vid", "1003"));
        waitFor(() -> "即将播放 : 第3讲 绝对值".equals(text(linked.tvVideoName)));
        play(linked);
        assertEquals("pl1003", player(linked.videoview, "vid"));
    }

    @Test
    public void bitrateSwitchesAndPlaybackGoesOnWhereItWas() throws Exception {
        VideoDetailActivity screen = open(XIAOMING, "101");
        play(screen);
        // Ten seconds of playback from 125 s puts the position at 135 s or more.
        idleFor(10000);
        assertEquals(PolyvBitRate.ziDong.getNum(), player(screen.videoview, "bitRate"));
        // Clicking the controller's bitrate label switches from auto to the next choice, whose
        // label then shows.
        click(byText(screen.mediaController, "自动"));
        idleFor(100);
        assertNotNull(byText(screen.mediaController, "流畅"));
        assertEquals(PolyvBitRate.liuChang.getNum(), player(screen.videoview, "bitRate"));
        assertTrue(screen.videoview.isPlaying());
        // not sent back to the position saved on the server (125 s)
        assertTrue(screen.videoview.getCurrentPosition() >= 135000);

        // back on wifi the player follows the network
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(100);
        assertEquals(PolyvBitRate.ziDong.getNum(), player(screen.videoview, "bitRate"));
        assertTrue(screen.videoview.isPlaying() && screen.videoview.getCurrentPosition() >= 135000);
    }

    @Test
    public void fullScreenAndBackKeepThePlayerSized() throws Exception {
        VideoDetailActivity screen = open(XIAOMING, "101");
        play(screen);
        int width = screen.layoutVideo.getLayoutParams().width;
        int height = screen.layoutVideo.getLayoutParams().height;
        // The portrait box is 16:9 rounded up. For example, a width of 1080 gives 1080 × 9 / 16 =
        // 607.5, so the height is 608.
        assertTrue(width > 0 && height == (int) Math.ceil(width * 9 / 16f));

        // Full screen fills the window in landscape and shows the course title in the controller.
        click(byText(screen.mediaController, "全屏"));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, screen.layoutVideo.getLayoutParams().height);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, screen.layoutVideo.getLayoutParams().width);
        assertTrue(screen.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || screen.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        assertNotNull(byText(screen.mediaController, "七年级数学同步精讲"));

        // The first back only leaves full screen: portrait and the exact earlier size return while
        // play goes on. Only the second back finishes.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        assertEquals(width, screen.layoutVideo.getLayoutParams().width);
        assertEquals(height, screen.layoutVideo.getLayoutParams().height);
        assertTrue(screen.videoview.isPlaying());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void likeReachesTheServerOnce() throws Exception {
        VideoDetailActivity screen = open(XIAOMING, "101");
        play(screen);
        // the seed user has liked the first video already
        click(byText(screen.mediaController, "已赞 1"));
        assertEquals("您已经为本视频点过赞了，去为您喜欢的其他视频点赞吧", lastToast());

        // The second episode has no likes yet, so its label shows a count of 0.
        click(row(screen, 1, 0));
        play(screen);
        click(byText(screen.mediaController, "赞 0"));
        // The label changes to the liked form with count 1 only after the server has answered.
        waitFor(() -> byText(screen.mediaController, "已赞 1") != null);
        // The server records the like once: liked is 1 and the like count is 1.
        VideoDetailBean.VideosBean second = detail("101").getVideos().get(1);
        assertEquals(1, second.getLiked());
        assertEquals("1", second.getLike());
    }

    @Test
    public void shareDialogOpensAndSharesTheCourse() throws Exception {
        VideoDetailActivity screen = open(XIAOMING, "101");
        finishCalls(); // the comments' answers close the loading window too
        click(screen.courseIntroHolder.itvDetailShare);
        // The share dialog is the latest dialog still showing.
        Dialog share = dialog();
        assertNotNull(share);
        // With no app for this choice, it only toasts and closes the share dialog, leaving no
        // loading window behind.
        click(share.findViewById(R.id.layout_wechat));
        assertEquals("请先安装微信应用", lastToast());
        assertFalse(share.isShowing());
        assertNull("the loading window closes when nothing was shared", dialog());

        // installQQ registers a handler for plain-text sends, so this choice now starts an
        // activity.
        installQQ();
        click(screen.courseIntroHolder.itvDetailShare);
        click(dialog().findViewById(R.id.layout_qq));
        // The shared text is the course title, a fixed message and the course link with cid 101.
        assertEquals("七年级数学同步精讲\n我正在#全科中考冲刺#学习  不是为了显摆给你看，而是为了记录我的新进步，我努力ing，高调一下不行啊？\n"
                + "http://mobile.app.example/#video?cid=101", nextStarted().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void commentsLoadRefreshAndLoadMore() throws Exception {
        final VideoDetailActivity screen = open(XIAOMING, "101");
        final ListView hot = (ListView) screen.findViewById(R.id.lv_hot_discuss);
        final ListView latest = (ListView) screen.findViewById(R.id.can_content_view);
        // the paged answer sets the count, the hot answer fills the hot list
        waitFor(() -> "2".equals(text(screen.findViewById(R.id.tv_comments_num))) && hot.getAdapter().getCount() == 1);
        // Headers are subtracted, since the list's adapter counts them too.
        assertEquals(2, latest.getAdapter().getCount() - latest.getHeaderViewsCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_hot_discuss_line).getVisibility());

        // Twenty more comments on video 1001, on top of the 2 seeded, make 22 in all.
        for (int i = 0; i < 20; i++) {
            api().submitVideoComment(1001, "评论" + i).execute();
        }
        CanRefreshLayout refresh = (CanRefreshLayout) screen.findViewById(R.id.crl_refresh);
        refresh.autoRefresh();
        // A scroll of 0 means the refresh header has closed again, so the answer has been applied.
        waitFor(() -> "22".equals(text(screen.findViewById(R.id.tv_comments_num))) && refresh.getScrollY() == 0);
        // The refresh shows page one with 20 items, and the load-more brings the last 2.
        assertEquals(20, latest.getAdapter().getCount() - latest.getHeaderViewsCount());
        refresh.autoLoadMore();
        waitFor(() -> latest.getAdapter().getCount() - latest.getHeaderViewsCount() == 22);

        // another episode in the strip: its comments, also when pulled again
        RecyclerView strip = (RecyclerView) screen.findViewById(R.id.rv_video_index);
        // Tapping the second chip in the episode strip switches the comment lists to episode 2,
        // which has no comments.
        click(strip.getChildAt(1).findViewById(R.id.tv_video_index));
        waitFor(() -> "0".equals(text(screen.findViewById(R.id.tv_comments_num))));
        // The first child is a header that names the episode.
        assertEquals("第2讲 数轴", text(latest.getChildAt(0).findViewById(R.id.tv_video_name)));
        refresh.autoRefresh();
        finishCalls(); // an episode with no comments: its answers leave the count and the list as they were
        // Only headers remain, because refreshing an episode with no comments adds nothing.
        assertEquals(latest.getHeaderViewsCount(), latest.getAdapter().getCount());
        assertEquals("0", text(screen.findViewById(R.id.tv_comments_num)));
    }

    @Test
    public void postedCommentAppearsAndAnEmptyOneIsNotSent() throws Exception {
        final VideoDetailActivity screen = open(XIAOMING, "101");
        final TextView count = (TextView) screen.findViewById(R.id.tv_comments_num);
        final TextView input = (TextView) screen.findViewById(R.id.et_discuss);
        waitFor(() -> "2".equals(text(count)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_input).getVisibility());

        // Whitespace alone counts as empty and is refused with a toast.
        input.setText("   ");
        click(screen.findViewById(R.id.tv_send_comment));
        assertEquals("评论不能为空", lastToast());
        input.setText("数轴讲得很好");
        click(screen.findViewById(R.id.tv_send_comment));
        // The count turns from 2 to 3 once the server has the comment.
        waitFor(() -> "3".equals(text(count)));
        ListView latest = (ListView) screen.findViewById(R.id.can_content_view);
        // The new comment is the first item after the headers.
        assertEquals("数轴讲得很好", ((com.valrira.sseesprint.bean.VideoCommentBeanNew.DataBean)
                latest.getAdapter().getItem(latest.getHeaderViewsCount())).getContent());
        // The input is cleared after a successful send.
        assertEquals("", text(input));
        // Asks for page 1 of 20 on video 1001. Its total confirms the server now holds three
        // comments.
        assertEquals(3, api().getVideoCommentData(1001, 0, 1, 20).execute().body().getData().getPage().getTotal());
    }

    @Test
    public void downloadOneAndAllWriteTheFilesAndTheNotification() throws Exception {
        // Granting storage up front keeps the download from stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final VideoDetailActivity screen = open(XIAOMING, "101");
        File dir = PolyvSDKClient.getInstance().getDownloadDir();
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);

        click(row(screen, 0, R.id.fl_download));
        // The download icon opens a dialog offering three bitrate choices.
        Dialog bitrates = dialog();
        ListView list = (ListView) bitrates.findViewById(R.id.list_bitrate);
        assertEquals(3, list.getAdapter().getCount());
        // Picking the first choice queues pl1001 with the file suffix _1.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("下载任务已经增加到队列", lastToast());
        final File one = new File(dir, "pl1001_1.mp4");
        // Expected sizes grow with the file-name suffix: 64 KiB for _1 and 3 × 64 KiB = 196608
        // bytes for _3. The notification id is the video id, 1001.
        waitFor(() -> one.length() == 64 * 1024 && shadowOf(nm).getNotification(1001) != null);
        // Lets tasks still due run before the notification is read.
        idleFor(100);
        // The notification's RemoteViews are inflated into a new FrameLayout so their texts can be
        // read.
        View shown = shadowOf(nm).getNotification(1001).contentView.apply(app(), new FrameLayout(app()));
        assertEquals("视频下载成功", text(shown.findViewById(R.id.tv_title)));
        assertEquals("100%", text(shown.findViewById(R.id.tv_percent)));
        assertTrue(VideoDetailActivity.getDbManager(screen).isAddDownloadfinish("pl1001"));

        // Download-all queues the episodes. 1001 is already on disk, and the loop checks only 1002
        // and 1003.
        click(screen.videoListHolder.ivDownloadAll);
        assertEquals("下载任务已经增加到队列", lastToast());
        for (final String vid : new String[]{"1002", "1003"}) {
            final File all = new File(dir, "pl" + vid + "_3.mp4");
            waitFor(() -> all.length() == 3 * 64 * 1024);
            View progress = shadowOf(nm).getNotification(Integer.parseInt(vid)).contentView.apply(app(), new FrameLayout(app()));
            assertEquals("100%", text(progress.findViewById(R.id.tv_percent)));
        }
    }

    @Test
    public void courseEvaluationPostsItsRating() throws Exception {
        loginAs(XIAOHONG);
        // XIAOHONG buys course 101 first. The order is placed through the API and marked paid on
        // the server, so the screen opened next treats the course as owned.
        String order = String.valueOf(api().postSubmitOrder("101", "", "").execute().body().getData().getId());
        assertTrue(server.markPaid(order));
        final VideoDetailActivity screen = open(XIAOHONG, "101");
        assertEquals(View.VISIBLE, screen.courseIntroHolder.llEvaluateAllContainer.getVisibility());

        click(screen.courseIntroHolder.llEvaluateContainer);
        Dialog evaluate = dialog();
        // Child 3 is the fourth star, which gives a rating of 4.
        click(((LinearLayout) evaluate.findViewById(R.id.ll_evaluate_container)).getChildAt(3));
        assertEquals("推荐", text(evaluate.findViewById(R.id.tv_evaluate_level)));
        click(evaluate.findViewById(R.id.tv_sure));
        waitFor(() -> "评价成功！".equals(lastToast()));
        // The screen shows the new rating and hides the rating prompt, and the server stores 4 for
        // this user.
        assertEquals("4.0", text(screen.courseIntroHolder.tvUserEvaluateNum));
        assertEquals(View.GONE, screen.courseIntroHolder.llEvaluateAllContainer.getVisibility());
        assertEquals(4, detail("101").getUser_star());
    }

    @Test
    public void videoExerciseOpensAndItsResultMovesToTheNextVideo() throws Exception {
        final VideoDetailActivity screen = open(XIAOMING, "101");
        click(row(screen, 1, R.id.iv_to_exercise_icon));
        // The exercise is started for a result, with request code 5008 and the episode's numeric
        // id as an int vid.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ExerciseOnlineActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(5008, started.requestCode);
        assertEquals(1002, started.intent.getIntExtra("vid", 0));

        ExerciseOnlineActivity exercise = launch(ExerciseOnlineActivity.class, started.intent);
        assertEquals("课后练习", text(exercise.tvTitle));
        answer(exercise, "1002", "0");
        // The page returns 5022 after a video exercise is answered.
        assertEquals(5022, shadowOf(exercise).getResultCode());

        // receiveResult finds the request through the intent that was started, so that same intent
        // object is passed back.
        shadowOf(screen).receiveResult(started.intent, 5022, null);
        // Result 5022 moves the screen on to episode 2, and its row records the exercise as
        // complete.
        waitFor(() -> "即将播放 : 第2讲 数轴".equals(text(screen.tvVideoName)));
        assertEquals(1, ((VideoDetailBean.VideosBean) screen.videoListHolder.lvVideo.getItemAtPosition(1)).getComplete_question());
    }

    @Test
    public void courseExerciseIsRecordedAndThenOffersAReview() throws Exception {
        final VideoDetailActivity screen = open(XIAOMING, "101");
        final ListView list = screen.videoListHolder.lvVideo;
        // fl_container is the course-wide exercise entry. It passes the course id 101 as an int
        // vid.
        click(list.findViewById(R.id.fl_container));
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(101, started.intent.getIntExtra("vid", 0));
        ExerciseOnlineActivity exercise = launch(ExerciseOnlineActivity.class, started.intent);
        assertEquals("综合练习", text(exercise.tvTitle));
        answer(exercise, "101", "0,1,0,2");
        // A course exercise returns 5021 rather than 5022.
        assertEquals(5021, shadowOf(exercise).getResultCode());

        shadowOf(screen).receiveResult(started.intent, 5021, null);
        // The list item at position 2 then records the exercise, and the screen sets 5021 as its
        // own result for its caller.
        waitFor(() -> ((VideoDetailBean.VideosBean) list.getItemAtPosition(2)).getComplete_question() == 1);
        assertEquals(5021, shadowOf(screen).getResultCode());
        // A second try on a finished course exercise first shows a review notice. Confirming it
        // starts the exercise again, this time with vid as a String.
        click(list.findViewById(R.id.fl_container));
        assertEquals("本节题目已全部做完，复习题目将不会获得积分", text(dialog().findViewById(R.id.tv_info)));
        click(dialog().findViewById(R.id.btn_sure));
        assertEquals("101", shadowOf(screen).getNextStartedActivityForResult().intent.getStringExtra("vid"));
    }

    @Test
    public void unpurchasedCourseGoesToCartAndToOrder() throws Exception {
        final VideoDetailActivity screen = open(XIAOHONG, "101");
        // An account without the course sees the buy bar, the price and the preview episode.
        assertEquals(View.VISIBLE, screen.layoutBtn.getVisibility());
        assertEquals("99.00", text(screen.tvNowPrice));
        assertEquals("即将播放 : 预览视频", text(screen.tvVideoName));

        // The first click adds the course to the cart and relabels the button; the second click
        // opens the cart instead.
        click(screen.btnAddcart);
        waitFor(() -> "课程已成功加入购物车".equals(lastToast()));
        assertEquals("前往购物车", text(screen.btnAddcart));
        assertEquals(1, api().getNumShopCar().execute().body().getData().getCount());
        click(screen.btnAddcart);
        assertEquals(ShoppingCartActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Buying starts the confirm screen only after the server answers, so the started intent is
        // polled. The lambda hands it out through the one-element array.
        click(screen.flToBuyContainer);
        final Intent[] confirm = new Intent[1];
        waitFor(() -> (confirm[0] = nextStarted()) != null);
        assertEquals(ConfirmOrderActivity.class.getName(), confirm[0].getComponent().getClassName());
        final ConfirmOrderActivity order = launch(ConfirmOrderActivity.class, confirm[0]);
        // The confirm screen has finished loading once its amount line shows.
        waitFor(() -> text(order.tvAmount).startsWith("实付"));

        // back tells the course list that the cart changed
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultCode());
    }

    @Test
    public void nextVideoCountdownStartsOnlyWhenAVideoHasFinished() throws Exception {
        VideoDetailActivity screen = open(XIAOMING, "101");
        play(screen);
        // Opening and dismissing the share dialog during play must not start the countdown either.
        click(screen.courseIntroHolder.itvDetailShare);
        dialog().dismiss();
        idleFor(10000);
        assertEquals(View.GONE, screen.tvWaiteTime.getVisibility());
        assertEquals("pl1001", player(screen.videoview, "vid"));

        // Runs to just past the end: the remaining duration plus 100 ms.
        idleFor(screen.videoview.getDuration() - screen.videoview.getCurrentPosition() + 100);
        assertEquals(View.VISIBLE, screen.tvWaiteTime.getVisibility());
        assertFalse(screen.videoview.isPlaying());
        // Seven more seconds is long enough for the countdown to start the next episode, pl1002.
        idleFor(7000);
        assertEquals("pl1002", player(screen.videoview, "vid"));
        assertTrue(screen.videoview.isPlaying());
    }

    @Test
    public void fullScreenPlayerPlaysWithItsTitleAndSharesOnlyWhenAllowed() throws Exception {
        // There is no canShare extra, so sharing is offered by default.
        Intent intent = new Intent(app(), VideoFullActivity.class).putExtra("pl_id", "pl1001")
                .putExtra("title", "第1讲 有理数").putExtra("shareId", "101").putExtra("picUrl", "");
        VideoFullActivity full = launch(VideoFullActivity.class, intent);
        idleFor(100);
        assertEquals("pl1001", player(full.videoView, "vid"));
        // The full-screen flag must be set on the player's window.
        assertTrue((full.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(full.videoView.isPlaying());
        assertNotNull(byText(full.mediaController, "第1讲 有理数"));
        click(byText(full.mediaController, "分享"));
        assertNotNull(dialog().findViewById(R.id.layout_wechat));

        // putExtra changes the same intent, so this launch differs only by canShare false. The
        // share label is then hidden.
        VideoFullActivity noShare = launch(VideoFullActivity.class, intent.putExtra("canShare", false));
        assertEquals(View.GONE, byText(noShare.mediaController, "分享").getVisibility());
    }

    @Test
    public void theCodesChecksHoldBackWhatTheyGuard() throws Exception {
        // not bought: no download, no exercise, only the free video plays
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final VideoDetailActivity screen = open(XIAOHONG, "101");
        // For an unbought course, each guarded action answers with a toast and does nothing else.
        click(row(screen, 0, R.id.fl_download));
        assertEquals("您尚未购买此课程，暂不能进行下载", lastToast());
        click(row(screen, 0, R.id.iv_to_exercise_icon));
        assertEquals("您尚未购买此课程，暂不能做题，快去购买吧", lastToast());
        // Picking another episode keeps the preview when the course is not bought.
        click(row(screen, 1, 0));
        assertEquals("即将播放 : 预览视频", text(screen.tvVideoName));

        // mobile data: asks to allow it in the settings, unless the switch is on; no network
        network(ConnectivityManager.TYPE_MOBILE);
        click(screen.tvPlay);
        assertEquals("当前无wifi，是否允许用流量播放", text(dialog().findViewById(android.R.id.message)));
        // The dialog's positive button opens the settings screen for a result.
        click(((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        // The switch is stored before the result comes back. The screen finds it on return and
        // plays over mobile data at the liuChang bitrate.
        CacheUtils.putBoolean(app(), "CARD_NET_SWITCH", true);
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals("您正在使用流量观看", lastToast());
        idleFor(100);
        assertEquals("pl1001", player(screen.videoview, "vid"));
        assertEquals(PolyvBitRate.liuChang.getNum(), player(screen.videoview, "bitRate"));
        // With no active network, play only shows a toast.
        network(-1);
        click(screen.tvPlay);
        assertEquals("无网络连接", lastToast());
    }

    @Test
    public void longCommentIsRefusedAndRefusedStorageLeadsToTheSettings() throws Exception {
        final VideoDetailActivity screen = open(XIAOMING, "101");
        TextView input = (TextView) screen.findViewById(R.id.et_discuss);
        // 101 copies of one character, one over 100.
        input.setText(new String(new char[101]).replace('\0', '字'));
        click(screen.findViewById(R.id.tv_send_comment));
        assertEquals("提问不能超过100字", lastToast());
        // The send button stays enabled after the refusal.
        assertTrue(screen.findViewById(R.id.tv_send_comment).isEnabled());

        click(row(screen, 0, R.id.fl_download));
        // Storage is not granted in this test, so the download first asks for permission with
        // request code 0.
        assertEquals(0, shadowOf(screen).getLastRequestedPermission().requestCode);
        // -1 is PERMISSION_DENIED for both permissions, which leads to the settings prompt.
        screen.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1, -1});
        assertEquals("文件存储权限被拒绝，请前往设置页面手动为超级课堂开启权限。",
                text(dialog().findViewById(android.R.id.message)));
        click(((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // The positive button opens the app's details page in the system settings, and no file was
        // downloaded.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted().getAction());
        assertFalse(new File(PolyvSDKClient.getInstance().getDownloadDir(), "pl1001_1.mp4").exists());
    }

    @Test
    public void onlyAPlayedVideoReportsWhereItWasLeft() throws Exception {
        VideoDetailActivity screen = open(XIAOMING, "101");
        // the first is passed over before it played, the second plays 10 s, the third is passed over
        click(row(screen, 1, 0));
        play(screen);
        idleFor(10000);
        // The third row is scrolled into view first so row() can find its child.
        screen.videoListHolder.lvVideo.setSelection(2);
        shadowOf(getMainLooper()).idle();
        click(row(screen, 2, 0));
        // Leaving the played second episode reports its 10 s. The test waits on the server because
        // nothing on screen changes.
        waitFor(() -> detail("101").getVideos().get(1).getLast_position() != null);
        screen.videoListHolder.lvVideo.setSelection(0);
        shadowOf(getMainLooper()).idle();
        click(row(screen, 0, 0));
        finishCalls(); // a report that this pick would send has reached the server
        List<VideoDetailBean.VideosBean> videos = detail("101").getVideos();
        // 125 is the seed value, left as it was because the first episode never played.
        assertEquals("125", videos.get(0).getLast_position());
        assertEquals("10", videos.get(1).getLast_position());
        assertNull(videos.get(2).getLast_position());
    }

    @Test
    public void aCountdownCutShortByAReplayOrAPickDoesNotGoOnLater() throws Exception {
        VideoDetailActivity screen = open(XIAOMING, "101");
        play(screen);
        // 2100 ms past the end puts the countdown two seconds in.
        idleFor(screen.videoview.getDuration() - screen.videoview.getCurrentPosition() + 2100);
        assertEquals(View.VISIBLE, screen.tvWaiteTime.getVisibility());
        // Replay cuts the countdown short, so seven seconds later the first episode is still the
        // one playing.
        click(screen.llReplay);
        idleFor(100);
        click(screen.courseIntroHolder.itvDetailShare);
        dialog().dismiss();
        idleFor(7000);
        assertEquals("pl1001", player(screen.videoview, "vid"));
        assertTrue(screen.videoview.isPlaying());

        idleFor(screen.videoview.getDuration() - screen.videoview.getCurrentPosition() + 2100);
        assertEquals(View.VISIBLE, screen.tvWaiteTime.getVisibility());
        // Picking an episode during a second countdown also cancels it, so the screen stays on
        // episode 2 without playing.
        click(row(screen, 1, 0));
        click(screen.courseIntroHolder.itvDetailShare);
        dialog().dismiss();
        idleFor(7000);
        assertEquals("即将播放 : 第2讲 数轴", text(screen.tvVideoName));
        assertFalse(screen.videoview.isPlaying());
    }

    @Test
    public void reusedRowsKeepTheirOwnStateInTheListAndTheStrip() throws Exception {
        VideoDetailActivity screen = open(XIAOMING, "101");
        // a video row the user closed stays closed when it comes back in another row's view
        ListView list = screen.videoListHolder.lvVideo;
        click(row(screen, 1, 0));
        // The second click closes what the first opened.
        click(row(screen, 1, 0));
        View view = list.getChildAt(0 - list.getFirstVisiblePosition());
        // Rebinds child 0's view to item 1 through the adapter. The adapter's positions count the
        // headers, hence getHeaderViewsCount() + 1.
        list.getAdapter().getView(list.getHeaderViewsCount() + 1, view, list);
        assertFalse(((CustomExpandableLayout) view.findViewById(R.id.customExpandableLayout)).isMenuOpen());

        // the selected episode's view, bound to another episode, selects that one when tapped
        RecyclerView strip = (RecyclerView) screen.findViewById(R.id.rv_video_index);
        RecycleVideoIndexAdapter.ViewHolder holder = (RecycleVideoIndexAdapter.ViewHolder) strip.findViewHolderForAdapterPosition(1);
        // The strip's holder at position 1 is selected, matching the episode picked above.
        assertTrue(holder.tvVideoIndex.isSelected());
        ((RecycleVideoIndexAdapter) strip.getAdapter()).onBindViewHolder(holder, 2);
        // Bound to position 2, the same holder loses the selection. A tap then selects the episode
        // it is now bound to.
        assertFalse(holder.tvVideoIndex.isSelected());
        click(holder.tvVideoIndex);
        assertTrue(holder.tvVideoIndex.isSelected());
    }
}
