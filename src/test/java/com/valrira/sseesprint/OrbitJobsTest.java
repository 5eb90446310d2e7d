/*
 * Drives the orbit tab of MainActivity and the news, watch-history and practice-statistics screens
 * it opens, each against the server ServerTestBase starts for the test. Each test logs in or
 * changes the server's data first, launches a screen, and then polls the main looper through rows
 * or waitFor until the server's answers have filled a list. Only after that does it read or tap
 * rows. Clicks and taps queue started intents, and started() takes them oldest first, so each
 * check must follow the click that caused it.
 */
package com.valrira.sseesprint;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valrira.sseesprint.activity.InfoCenterActivity;
import com.valrira.sseesprint.activity.MainActivity;
import com.valrira.sseesprint.activity.MyCourseActivity;
import com.valrira.sseesprint.activity.PackagesActivity;
import com.valrira.sseesprint.activity.TestOrbitActivity;
import com.valrira.sseesprint.activity.VideoOrbitActivity;
import com.valrira.sseesprint.activity.WebDisActivity;
import com.valrira.sseesprint.fragment.OrbitFragment;

import org.junit.Test;

import java.util.TimeZone;
import java.util.concurrent.Callable;


/** The orbit jobs: the orbit tab, the news centre, the video and question statistics. */
public class OrbitJobsTest extends ServerTestBase {


    /**
     * Waits for an exact row count. A list that grows past count keeps waitFor polling until its
     * ten-second deadline fails the test.
     */
    private static void rows(final RecyclerView rv, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rv.getAdapter().getItemCount() == count;
            }
        });
    }


    /**
     * Reads the row as it is already laid out, without a new measure or layout. The row must
     * already be on screen, since findViewByPosition gives null for a row that is not laid out.
     */
    private static String rowText(RecyclerView rv, int position, int id) {
        return text(rv.getLayoutManager().findViewByPosition(position).findViewById(id));
    }

    @Test
    public void orbitTabOpensNewsCoursesPackagesAndStatistics() throws Exception {
        loginAs(XIAOMING);
        MainActivity main = launch(MainActivity.class);
        click(main.llOrbit);
        // Looked up by its class-name tag after click has run the main looper.
        OrbitFragment orbit = (OrbitFragment) main.getSupportFragmentManager().findFragmentByTag(OrbitFragment.class.getName());
        rows(orbit.rvNews, 3);
        // Position 1 is the second news item, so the link the next asserts expect ends in /2.
        tap(orbit.rvNews, 1);
        Intent news = started(WebDisActivity.class);
        assertEquals("https://news.sseesprint.example/2", news.getStringExtra("jump_url"));
        assertEquals("info_type", news.getStringExtra("jump_type"));
        WebDisActivity page = launch(WebDisActivity.class, news);
        assertEquals("https://news.sseesprint.example/2", shadowOf(page.webView).getLastLoadedUrl());

        // Each click is followed at once by started, which takes the oldest untaken intent. The
        // five checks must therefore stay in this click order.
        click(orbit.rlMyCourse);
        started(MyCourseActivity.class);
        click(orbit.rlRecommendPackage);
        started(PackagesActivity.class);
        click(orbit.tvVideoStatics);
        started(VideoOrbitActivity.class);
        click(orbit.tvQuestionStatics);
        started(TestOrbitActivity.class);
        click(orbit.tvNewsMore);
        started(InfoCenterActivity.class);
    }

    @Test
    public void newsCentrePagesRefreshesAndEndsWithItsMessage() throws Exception {
        // 100 news items: ten pages of ten
        JsonArray all = serverData().getAsJsonArray("news");
        // Pads from the current count up to 100. If three items are seeded, n runs from 4 to 100,
        // and each copy gets its own link ending in n.
        for (int n = all.size() + 1; n <= 100; n++) {
            // deepCopy matters here. Adding the same JsonObject again and changing its link would
            // change every added entry at once.
            JsonObject item = all.get(0).getAsJsonObject().deepCopy();
            item.addProperty("link", "https://news.sseesprint.example/" + n);
            all.add(item);
        }
        // Launched only after the padding, so the screen's first request already sees all 100
        // items.
        InfoCenterActivity centre = launch(InfoCenterActivity.class);
        rows(centre.rvInfoCenter, 10);
        centre.crlRefresh.autoLoadMore();
        rows(centre.rvInfoCenter, 20);
        // A refresh replaces the list with page one, so the count falls from 20 back to 10 instead
        // of growing.
        centre.crlRefresh.autoRefresh();
        rows(centre.rvInfoCenter, 10);
        // Position 2 after the refresh is the third item, whose link ends in /3.
        tap(centre.rvInfoCenter, 2);
        assertEquals("https://news.sseesprint.example/3", started(WebDisActivity.class).getStringExtra("jump_url"));
        // The refresh left page one loaded, so the loop starts at page 2. When it ends, ten pages
        // hold all 100 items.
        for (int page = 2; page <= 10; page++) {
            centre.crlRefresh.autoLoadMore();
            rows(centre.rvInfoCenter, page * 10);
        }
        // One load past the last page adds no rows and only shows the end message as a toast.
        centre.crlRefresh.autoLoadMore();
        assertEquals("已无更多", lastToast());
        assertEquals(100, centre.rvInfoCenter.getAdapter().getItemCount());
    }

    @Test
    public void statisticsShowTheWatchHistoryAndThePracticeResults() throws Exception {
        loginAs(XIAOMING);
        VideoOrbitActivity videos = launch(VideoOrbitActivity.class);
        rows(videos.rvVideoHistory, 1);
        assertEquals("第1讲 有理数", rowText(videos.rvVideoHistory, 0, R.id.tv_title));
        assertEquals("02:05/10:00", rowText(videos.rvVideoHistory, 0, R.id.tv_position));
        TestOrbitActivity questions = launch(TestOrbitActivity.class);
        rows(questions.rvQuestionStatistics, 1);
        assertEquals("初中数学 有理数", rowText(questions.rvQuestionStatistics, 0, R.id.tv_subject_module));
        assertEquals("2", rowText(questions.rvQuestionStatistics, 0, R.id.tv_practiced_num));
        assertEquals("72%", rowText(questions.rvQuestionStatistics, 0, R.id.tv_practiced_rate));
    }

    @Test
    public void statisticsOfAnEmptyAccountShowTheirEmptyText() throws Exception {
        loginAs("seed-token-xiaohong");
        // Both screens are launched before the single wait, so their requests run together under
        // one deadline.
        final VideoOrbitActivity videos = launch(VideoOrbitActivity.class);
        final TestOrbitActivity questions = launch(TestOrbitActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return videos.tvEmpty.getVisibility() == View.VISIBLE && questions.tvEmpty.getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void watchHistoryTimesAreTheSameInAHalfHourZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The expected text is the same as in the default zone, so neither the position nor the
        // length may pass through this zone's half-hour offset.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            loginAs(XIAOMING);
            VideoOrbitActivity videos = launch(VideoOrbitActivity.class);
            rows(videos.rvVideoHistory, 1);
            assertEquals("02:05/10:00", rowText(videos.rvVideoHistory, 0, R.id.tv_position));
        } finally {
            // Restored in finally because the default zone is JVM-wide. Without this, later tests
            // would run in this zone.
            TimeZone.setDefault(zone);
        }
    }
}
