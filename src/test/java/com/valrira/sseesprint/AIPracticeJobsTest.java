/*
 * Drives the AI-practice screens under Robolectric against the test server of ServerTestBase,
 * logged in as a seeded user in each test. Screens are launched one at a time: a click is checked
 * through the Intent it started, and that Intent then launches the next activity, so each test
 * walks the chain by hand. Results between screens are delivered with receiveResult. The main
 * looper is idled explicitly, including ten seconds before the first-entry screen shows its
 * controls.
 */
package com.valrira.sseesprint;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.valrira.sseesprint.activity.AIPracticeMatchActivity;
import com.valrira.sseesprint.activity.AIPracticeResultActivity;
import com.valrira.sseesprint.activity.AIStatisticsActivity;
import com.valrira.sseesprint.activity.AIStudyFirstInActivity;
import com.valrira.sseesprint.activity.AISubjectChooseActivity;
import com.valrira.sseesprint.activity.MainActivity;
import com.valrira.sseesprint.activity.VideoDetailActivity;
import com.valrira.sseesprint.adapter.RvAIReportAdapter;
import com.valrira.sseesprint.application.MyApplication;
import com.valrira.sseesprint.bean.ReportListData;
import com.valrira.sseesprint.bean.TreeItem;
import com.valrira.sseesprint.fragment.HostFragment;
import com.valrira.sseesprint.javascript.ExerciseJavaScript;
import com.valrira.sseesprint.net.TokenStore;
import com.valrira.sseesprint.utils.cache.CacheUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** The AI practice jobs, from the home tab's AI button to the report. */
public class AIPracticeJobsTest extends ServerTestBase {

    /** The seeded user with no AI practice yet and no module chosen. */
    private static final String XIAOHONG = "seed-token-xiaohong";



    /**
     * Used where the text comes from a server reply and so appears only later.
     */
    private static void waitForText(final View view, final String expected) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(text(view));
            }
        });
    }

    /**
     * What the practice page does: it is served for the module, its submit() posts the answers
     * and hands the bridge the submitted set's id.
     */
    private String answerPage(AIPracticeMatchActivity match, String firstQuestion, String answers) throws Exception {
        // The shadow WebView only records URLs, so the page itself is fetched over HTTP to check
        // that it holds the first question.
        String url = shadowOf(match.wvExercise).getLastLoadedUrl();
        // The loading image stays up until the page reports finished.
        assertEquals(View.VISIBLE, match.ivParacticeMatch.getVisibility());
        String html = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html, html.contains(firstQuestion));
        // Finishing is signalled by hand, and that is what shows the exercise layout.
        shadowOf(match.wvExercise).getWebViewClient().onPageFinished(match.wvExercise, url);
        assertEquals(View.VISIBLE, match.llExercise.getVisibility());
        click(match.tvChoose);
        // Clicking the choose control only asks the page to run submit(). No script runs here, so
        // the work submit() would do is done below by hand.
        assertEquals("javascript:submit()", shadowOf(match.wvExercise).getLastLoadedUrl());

        // Posts as submit() would: kind=ai, the module id from the Intent's mid extra as key, the
        // answer list and the current token.
        HttpURLConnection post = (HttpURLConnection) new URL(server.getBaseUrl() + "api/submitPractice").openConnection();
        post.setDoOutput(true);
        OutputStream out = post.getOutputStream();
        out.write(("kind=ai&key=" + match.getIntent().getStringExtra("mid") + "&answers=" + answers
                + "&token=" + TokenStore.getTokenStore().getToken()).getBytes("UTF-8"));
        out.close();
        String body = new Scanner(post.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // Pulls the digits of data from the JSON reply, quoted or not: {"data":"17"} gives 17.
        // Without a match, the whole body is kept.
        String id = body.replaceAll(".*\"data\":\"?([0-9]+)\"?.*", "$1");
        ExerciseJavaScript bridge = (ExerciseJavaScript) shadowOf(match.wvExercise).getJavascriptInterface("android");
        bridge.confirmClick(id);
        // The bridge's work is posted to the main looper, so the looper is idled before the caller
        // checks what started.
        shadowOf(getMainLooper()).idle();
        return id;
    }

    /**
     * A user with no practice yet: the first entry counts one visit in ai_practice_times and keeps
     * the open button invisible for ten seconds of looper time. The subject line stays hidden
     * because no module is chosen, and the open button then leads to subject choice.
     */
    @Test
    public void firstEntryPlaysTheGifOnceThenOffersToChoose() throws Exception {
        loginAs(XIAOHONG);
        MainActivity main = launch(MainActivity.class);
        HostFragment host = (HostFragment) main.getSupportFragmentManager().findFragmentByTag(HostFragment.class.getName());
        click(host.ivToAiStudy);
        // The AI button's target differs by user (statistics for XIAOMING below), so the start is
        // awaited rather than read at once.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return hasStarted();
            }
        });
        AIStudyFirstInActivity first = launch(AIStudyFirstInActivity.class, started(AIStudyFirstInActivity.class));
        assertEquals(1, CacheUtils.getInt(first, "ai_practice_times"));
        assertEquals(View.INVISIBLE, first.tvOpenAiStudy.getVisibility());
        shadowOf(getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, first.tvOpenAiStudy.getVisibility());
        assertEquals(View.GONE, first.llSubjectGrade.getVisibility());
        click(first.tvOpenAiStudy);
        started(AISubjectChooseActivity.class);
    }

    /**
     * With module 2101 already chosen, the label comes from the server and the subject line shows
     * after the same ten seconds. Opening then goes straight to practice with that module.
     */
    @Test
    public void aChosenModuleIsShownPreselectedAndOpensPracticeStraightAway() throws Exception {
        loginAs(XIAOMING);
        AIStudyFirstInActivity first = launch(AIStudyFirstInActivity.class);
        waitForText(first.tvSubjectGrade, "【初中数学 有理数】");
        assertEquals(View.GONE, first.llSubjectGrade.getVisibility());
        shadowOf(getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, first.llSubjectGrade.getVisibility());
        click(first.tvOpenAiStudy);
        assertEquals("2101", started(AIPracticeMatchActivity.class).getStringExtra("mid"));

        // The label opens the chooser with the current choice preselected: the second subject and
        // its first module.
        click(first.tvSubjectGrade);
        final AISubjectChooseActivity choose = launch(AISubjectChooseActivity.class, started(AISubjectChooseActivity.class));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return choose.rvModule.getAdapter().getItemCount() == 2;
            }
        });
        // Subject index 1 is 初中数学, matching the label.
        assertTrue(row(choose.rvSubject, 1).isSelected());
        assertEquals("有理数", text(row(choose.rvModule, 0)));
        assertTrue(row(choose.rvModule, 0).isSelected());
    }

    /**
     * Choosing the second subject's second module, 三角形 (2102), opens its practice and saves the
     * choice on the server; a fresh first-entry screen then shows it.
     */
    @Test
    public void choosingAModuleSetsItOnTheServerAndOpensThePractice() throws Exception {
        loginAs(XIAOHONG);
        final AISubjectChooseActivity choose = launch(AISubjectChooseActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return choose.rvSubject.getAdapter().getItemCount() == 5;
            }
        });
        assertEquals("语文", text(row(choose.rvSubject, 0)));
        assertEquals("现代文阅读", text(row(choose.rvModule, 1)));
        // The module list changes right after the tap, with no wait.
        tap(choose.rvSubject, 1);
        assertEquals("三角形", text(row(choose.rvModule, 1)));
        tap(choose.rvModule, 1);
        click(choose.tvOpenAiPractice);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return hasStarted();
            }
        });
        assertEquals("2102", started(AIPracticeMatchActivity.class).getStringExtra("mid"));

        AIStudyFirstInActivity first = launch(AIStudyFirstInActivity.class);
        waitForText(first.tvSubjectGrade, "【初中数学 三角形】");
    }

    /**
     * The default path: the first subject's first module, 1101, is practised and the result screen
     * gets the submitted set's id. Result code 5029 is then passed back up by hand, and each
     * screen finishes on it.
     */
    @Test
    public void practiceReachesItsResultAndClosesTheScreensThatStartedIt() throws Exception {
        loginAs(XIAOHONG);
        AIStudyFirstInActivity first = launch(AIStudyFirstInActivity.class);
        shadowOf(getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        click(first.tvOpenAiStudy);
        Intent toChoose = started(AISubjectChooseActivity.class);
        final AISubjectChooseActivity choose = launch(AISubjectChooseActivity.class, toChoose);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return choose.rvModule.getAdapter().getItemCount() == 2;
            }
        });
        click(choose.tvOpenAiPractice);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return hasStarted();
            }
        });
        Intent toMatch = started(AIPracticeMatchActivity.class);
        AIPracticeMatchActivity match = launch(AIPracticeMatchActivity.class, toMatch);
        String id = answerPage(match, "“床前明月光”的作者是？", "1,0");

        Intent toResult = started(AIPracticeResultActivity.class);
        assertEquals(Integer.parseInt(id), toResult.getIntExtra("qs_id", 0));
        assertEquals("1101", toResult.getStringExtra("mid"));
        assertTrue(match.isFinishing());
        // The practice screen finishes with result code 5029, which the chooser receives next.
        assertEquals(5029, shadowOf(match).getResultCode());
        shadowOf(choose).receiveResult(toMatch, 5029, null);
        assertTrue(choose.isFinishing());
        // The chooser's own result code is passed on, not an assumed value.
        shadowOf(first).receiveResult(toChoose, shadowOf(choose).getResultCode(), null);
        assertTrue(first.isFinishing());

        final AIPracticeResultActivity result = launch(AIPracticeResultActivity.class, toResult);
        waitForText(result.tvFinalMarks, "100分");
        assertEquals(R.drawable.pic_five, shadowOf(result.ivLevel.getDrawable()).getCreatedFromResId());
        assertEquals("50分", text(result.tvEasyMarks));
        // 语文 was practised: its one course is recommended
        assertEquals(1, result.rvRecommendCourse.getAdapter().getItemCount());
        tap(result.rvRecommendCourse, 0);
        assertEquals("105", started(VideoDetailActivity.class).getStringExtra("cid"));
    }

    /**
     * A stored result opened directly by qs_id and mid shows its marks, level image, highlighted
     * level text, marks per difficulty, comment and two courses. Practising again opens the same
     * module and keeps this screen open.
     */
    @Test
    public void resultShowsTheLevelMarksAndRecommendedCourses() throws Exception {
        loginAs(XIAOMING);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AIPracticeResultActivity.class);
        intent.putExtra("qs_id", 1).putExtra("mid", "2101");
        final AIPracticeResultActivity result = launch(AIPracticeResultActivity.class, intent);
        waitForText(result.tvFinalMarks, "72分");
        assertEquals("初中数学", text(result.tvSubject));
        assertEquals("有理数", text(result.tvModule));
        assertEquals(R.drawable.pic_three, shadowOf(result.ivLevel.getDrawable()).getCreatedFromResId());
        assertEquals(Color.parseColor("#4286F5"), result.tvThirdLevel.getCurrentTextColor());
        assertEquals("20分", text(result.tvEasyMarks));
        assertEquals("6分", text(result.tvInsaneMarks));
        assertEquals("基础扎实，可以尝试中等难度的题目。", text(result.tvComment));
        assertEquals(2, result.rvRecommendCourse.getAdapter().getItemCount());

        tap(result.rvRecommendCourse, 1);
        assertEquals("102", started(VideoDetailActivity.class).getStringExtra("cid"));
        click(result.tvPracticeAgain);
        assertEquals("2101", started(AIPracticeMatchActivity.class).getStringExtra("mid"));
        assertFalse(result.isFinishing());
    }

    /**
     * A further submission shows only the level strip. A non-numeric id handed to the bridge shows
     * a toast and keeps the practice open.
     */
    @Test
    public void laterResultsShowOnlyTheLevelStripAndABadSubmissionStaysOnThePractice() throws Exception {
        loginAs(XIAOMING);
        Intent toMatch = new Intent(RuntimeEnvironment.getApplication(), AIPracticeMatchActivity.class);
        AIPracticeMatchActivity match = launch(AIPracticeMatchActivity.class, toMatch.putExtra("mid", "2101"));
        answerPage(match, "(-2) × (-3) = ？", "1,0");
        AIPracticeResultActivity result = launch(AIPracticeResultActivity.class, started(AIPracticeResultActivity.class));
        waitForText(result.tvFinalMarks, "50分");
        assertEquals(View.VISIBLE, result.llSecondIntoLevel.getVisibility());
        assertEquals(View.GONE, result.flQuestionLevel.getVisibility());
        assertEquals(Color.parseColor("#4286F5"), result.tvSecondSecondLevel.getCurrentTextColor());

        // The same Intent relaunches the practice, and the bridge is called directly, with no
        // submission.
        match = launch(AIPracticeMatchActivity.class, toMatch);
        ((ExerciseJavaScript) shadowOf(match.wvExercise).getJavascriptInterface("android")).confirmClick("答案数量不对");
        shadowOf(getMainLooper()).idle();
        assertEquals("提交失败，请重试", lastToast());
        assertFalse(match.isFinishing());
    }

    /**
     * XIAOMING's AI button leads to statistics, whose tree starts collapsed with the subject row
     * and one module row. The expand control adds the subject's other module and then collapses
     * back. Result code 5029 from practice closes the statistics screen.
     */
    @Test
    public void statisticsShowTheReportTreeThatExpandsAndCollapses() throws Exception {
        loginAs(XIAOMING);
        MainActivity main = launch(MainActivity.class);
        HostFragment host = (HostFragment) main.getSupportFragmentManager().findFragmentByTag(HostFragment.class.getName());
        click(host.ivToAiStudy);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return hasStarted();
            }
        });
        final AIStatisticsActivity stats = launch(AIStatisticsActivity.class, started(AIStatisticsActivity.class));
        waitForText(stats.tvSubjectGrade, "【初中数学 有理数】");
        final RecyclerView tree = stats.rvPracticeStatistic;
        assertEquals(2, tree.getAdapter().getItemCount());
        assertEquals("初中数学", text(row(tree, 0).findViewById(R.id.tv_subject)));
        assertEquals("初中数学 有理数", text(row(tree, 1).findViewById(R.id.tv_subject_module)));
        assertEquals("72%", text(row(tree, 1).findViewById(R.id.tv_practiced_rate)));
        assertEquals("基础扎实，可以尝试中等难度的题目。", text(stats.tvComment));

        click(row(tree, 0).findViewById(R.id.ll_expand_collapse));
        assertEquals(3, tree.getAdapter().getItemCount());
        // The control's label follows the expanded or collapsed state.
        assertEquals("收起全部", text(row(tree, 0).findViewById(R.id.tv_expand_collapse)));
        assertEquals("初中数学 三角形", text(row(tree, 2).findViewById(R.id.tv_subject_module)));
        click(row(tree, 0).findViewById(R.id.ll_expand_collapse));
        assertEquals(2, tree.getAdapter().getItemCount());

        click(stats.tvOpenAiStudy);
        Intent toMatch = started(AIPracticeMatchActivity.class);
        assertEquals("2101", toMatch.getStringExtra("mid"));
        shadowOf(stats).receiveResult(toMatch, 5029, null);
        assertTrue(stats.isFinishing());
    }

    @Test
    public void aSubjectWithNoModulesOpensNoPractice() throws Exception {
        loginAs(XIAOHONG);
        // The server's data is changed under a lock on server, the same lock used when reading it
        // back below.
        synchronized (server) {
            // Subject index 2 is 英语; its modules are replaced by an empty array.
            serverData().getAsJsonObject("ai").getAsJsonArray("subjects").get(2).getAsJsonObject().add("modules", new JsonArray());
        }
        // Opened for 英语, which now has no modules, with no module named.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AISubjectChooseActivity.class).putExtra("sid", "3");
        final AISubjectChooseActivity choose = launch(AISubjectChooseActivity.class, intent);
        waitFor(() -> choose.rvSubject.getAdapter().getItemCount() == 5);
        assertEquals(0, choose.rvModule.getAdapter().getItemCount());
        // 语文, then back to 英语, and confirm: no module is saved and no practice opens.
        tap(choose.rvSubject, 0);
        assertEquals("现代文阅读", text(row(choose.rvModule, 1)));
        // Back on the empty subject, the module list must not keep 语文's modules for the confirm to
        // use.
        tap(choose.rvSubject, 2);
        click(choose.tvOpenAiPractice);
        // Waits for the dialog shown on confirm to close before checking that nothing started.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(hasStarted());
        synchronized (server) {
            // No user record for 小红 may have gained aiModule.
            for (JsonElement user : serverData().getAsJsonArray("users")) {
                assertFalse(user.toString(), "小红".equals(user.getAsJsonObject().get("nick").getAsString())
                        && user.getAsJsonObject().has("aiModule"));
            }
        }
    }

    /**
     * The page calls the bridge on its own thread, so setContent must post its javascript: load to
     * the main looper instead of loading at once.
     */
    @Test
    public void thePracticeBridgeWritesToThePageOnTheMainThread() throws Exception {
        loginAs(XIAOMING);
        Intent toMatch = new Intent(RuntimeEnvironment.getApplication(), AIPracticeMatchActivity.class);
        AIPracticeMatchActivity match = launch(AIPracticeMatchActivity.class, toMatch.putExtra("mid", "2101"));
        final ExerciseJavaScript bridge = (ExerciseJavaScript) shadowOf(match.wvExercise).getJavascriptInterface("android");
        String opened = shadowOf(match.wvExercise).getLastLoadedUrl();
        // the page calls the bridge on a thread of its own
        FutureTask<Object> call = new FutureTask<>(() -> bridge.setContent("有理数", "基础", "第一单元", "3", "未学", "初中数学", "有理数", "10", "20", "5"), null);
        new Thread(call).start();
        // get() waits for the call and rethrows any failure from it. The looper has not run yet,
        // so an unchanged URL shows that the load was posted.
        call.get();
        assertEquals(opened, shadowOf(match.wvExercise).getLastLoadedUrl());
        shadowOf(getMainLooper()).idle();
        // Each argument is single-quoted, in call order.
        assertEquals("javascript: setContent('有理数','基础','第一单元','3','未学','初中数学','有理数','10','20','5')",
                shadowOf(match.wvExercise).getLastLoadedUrl());
    }

    /**
     * A subject row with no child rows, added to the live adapter, must hide its expand control.
     */
    @Test
    public void statisticsSubjectWithoutModulesOffersNoExpandButton() throws Exception {
        loginAs(XIAOMING);
        AIStatisticsActivity stats = launch(AIStatisticsActivity.class);
        final RecyclerView tree = stats.rvPracticeStatistic;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tree.getAdapter().getItemCount() == 2;
            }
        });
        // a result group with no modules becomes a subject row without children, as buildTree makes it
        RvAIReportAdapter adapter = (RvAIReportAdapter) tree.getAdapter();
        // A random id keeps the new row distinct from the existing ones.
        TreeItem<ReportListData> subject = new TreeItem<>(RvAIReportAdapter.SUBJECT_FLAG, false, true, 1, UUID.randomUUID().toString());
        subject.setData(new ReportListData("英语"));
        // A copy of the adapter's list, so the change reaches the adapter only through upData.
        List<TreeItem<ReportListData>> rows = new ArrayList<>(adapter.getData());
        rows.add(subject);
        adapter.upData(rows);
        assertEquals(View.GONE, row(tree, 2).findViewById(R.id.ll_expand_collapse).getVisibility());
    }
}
