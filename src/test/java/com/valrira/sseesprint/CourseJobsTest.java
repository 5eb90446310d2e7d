/*
 * Tests the course screens end to end against the test server: the course tab's subject, version
 * and grade filters, the cart and the count on its button, search, my courses reacting to
 * event-bus broadcasts, package lists, detail and web pages, and order confirmation. Each test
 * logs in or stays logged out through the base class, launches a screen and clicks its views.
 * Because loads are asynchronous, it polls with waitFor before checking the views, and it often
 * checks the server's own data through the api helper. Small helpers read the latest popup's list,
 * the pager's pages and the cart button's private count. The event bus outlives a test, so the
 * screen registered by myCourses is removed after each test.
 */
package com.valrira.sseesprint;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valrira.sseesprint.activity.ConfirmOrderActivity;
import com.valrira.sseesprint.activity.CourseCenterActivity;
import com.valrira.sseesprint.activity.CustomizedPackageActivity;
import com.valrira.sseesprint.activity.DownloadListActivity;
import com.valrira.sseesprint.activity.APPShareActivity;
import com.valrira.sseesprint.activity.LoginActivity;
import com.valrira.sseesprint.activity.MainActivity;
import com.valrira.sseesprint.activity.MyCourseActivity;
import com.valrira.sseesprint.activity.PackageDetailActivity;
import com.valrira.sseesprint.activity.PackageWebActivity;
import com.valrira.sseesprint.activity.PackagesActivity;
import com.valrira.sseesprint.activity.SearchActivity;
import com.valrira.sseesprint.activity.VideoDetailActivity;
import com.valrira.sseesprint.activity.WebDisActivity;
import com.valrira.sseesprint.activity.ShoppingCartActivity;
import com.valrira.sseesprint.adapter.ListViewConfirmOrderAdapter;
import com.valrira.sseesprint.bean.OrderInfoBean;
import com.valrira.sseesprint.fragment.CoursePagerItemFragment;
import com.valrira.sseesprint.fragment.HostFragment;
import com.valrira.sseesprint.fragment.MyCourseFragment;
import com.valrira.sseesprint.fragment.PackageFragment;
import com.valrira.sseesprint.fragment.PackageListFragment;
import com.valrira.sseesprint.net.RetrofitClient;
import com.valrira.sseesprint.utils.eventBus.Event;
import com.valrira.sseesprint.utils.eventBus.EventBus;
import com.valrira.sseesprint.utils.eventBus.Events.CourseNotifyEvent;
import com.valrira.sseesprint.view.CounterFab;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** The course jobs: the course tab, the cart and search, my courses, packages. */
public class CourseJobsTest extends ServerTestBase {


    /**
     * Reads the most recently shown popup window of the application. The isShowing assertion makes
     * a call fail when that popup has already closed, instead of reading a stale list; the id
     * picks which RecyclerView in its content to return.
     */
    private static RecyclerView popupList(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return (RecyclerView) popup.getContentView().findViewById(id);
    }

    private static int fabCount(CounterFab fab) throws Exception {
        // The value comes from CounterFab's private int field named count, not from the drawn
        // badge, so renaming that field makes every caller fail with NoSuchFieldException.
        Field count = CounterFab.class.getDeclaredField("count");
        count.setAccessible(true);
        return count.getInt(fab);
    }

    /** The module pages of the pager: a course list's row count, or -1 for layout_no_course. */
    private static List<Integer> pages(ViewPager pager) {
        List<Integer> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Only the pages the ViewPager currently holds as children are counted, in child
            // order. For example, [1, 2] means a first module with one course and a second with
            // two, and [-1, 1] means the first module shows its no-course layout.
            pages.add(page instanceof RecyclerView ? ((RecyclerView) page).getAdapter().getItemCount() : -1);
        }
        return pages;
    }

    /** Asks the server, as the app would, and gives its raw JSON answer. */
    private String api(String method, String token) throws Exception {
        // The method string may carry a query, e.g. "exchangeCourse?ticket_id=302&course_id=102",
        // which is appended after the base URL and "api/".
        HttpURLConnection http = (HttpURLConnection) new URL(server.getBaseUrl() + "api/" + method).openConnection();
        http.setRequestMethod("POST");
        http.setRequestProperty("token", token);
        // The "\\A" delimiter makes the whole body a single token; an error status makes
        // getInputStream throw instead of returning a body.
        Scanner in = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A");
        // An empty body has no token and gives "".
        return in.hasNext() ? in.next() : "";
    }


    /**
     * Returns the first page that is a course list, or null when every held page is the no-course
     * layout; callers pass the result straight to row.
     */
    private static RecyclerView firstList(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) pager.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Opens the course tab from the main screen and finds its fragment by the class-name tag. It
     * then waits until at least one module tab exists, which marks the course data as loaded.
     */
    private MyCourseFragment courseTab(MainActivity main) throws Exception {
        click(main.llMyCourse);
        final MyCourseFragment tab = (MyCourseFragment) main.getSupportFragmentManager()
                .findFragmentByTag(MyCourseFragment.class.getName());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tab.tlCouseType.getTabCount() > 0;
            }
        });
        return tab;
    }

    @Test
    public void courseTabFiltersBySubjectVersionAndGrade() throws Exception {
        loginAs(XIAOMING);
        final MyCourseFragment tab = courseTab(launch(MainActivity.class));
        // subject 1 (语文): no filter bar, one module with its one course
        assertEquals(View.GONE, tab.flFilter.getVisibility());
        assertEquals("阅读理解", tab.tlCouseType.getTabAt(0).getText().toString());
        assertEquals("九年级现代文阅读", text(row(firstList(tab.vpCourseChoose), 0).findViewById(R.id.tv_course_title)));

        // The top bar's centre opens the subject popup, and position 1 is the subject with two
        // modules and a filter bar.
        click(tab.topbar.center_container);
        tap(popupList(R.id.recyclerView_popwindown_chooseTime), 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tab.tlCouseType.getTabCount() == 2;
            }
        });
        assertEquals(View.VISIBLE, tab.flFilter.getVisibility());
        assertEquals("专题突破", tab.tlCouseType.getTabAt(1).getText().toString());
        assertEquals(Arrays.asList(1, 2), pages(tab.vpCourseChoose));

        // a grade before a version
        click(tab.cbGrade);
        assertEquals("请先选择教材版本", lastToast());
        // 人教版, then its 九年级: no course of module 同步精讲 is left
        click(tab.cbVersion);
        // The version list and the grade list share one RecyclerView id. Tapping version 1 refills
        // the same popup with that version's grades, so the next lookup sees four grades, and
        // position 3 is the fourth.
        tap(popupList(R.id.recyclerView_courseversion), 1);
        RecyclerView grades = popupList(R.id.recyclerView_courseversion);
        assertEquals(4, grades.getAdapter().getItemCount());
        tap(grades, 3);
        // The filtered reload is asynchronous; the empty-module layout appearing marks it as done.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pages(tab.vpCourseChoose).contains(-1);
            }
        });
        assertEquals(Arrays.asList(-1, 1), pages(tab.vpCourseChoose));
        assertTrue(text(tab.tvVersion).startsWith("人教版"));
        assertTrue(text(tab.tvGrade).startsWith("九年级"));
    }
    @Test
    public void cartAddRemoveAndCheckOutCountsOnTheFab() throws Exception {
        loginAs(XIAOMING);
        MainActivity main = launch(MainActivity.class);
        final MyCourseFragment tab = courseTab(main);
        // One item is already in this user's cart on the server, so the count starts at 1.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return fabCount(tab.fabShopcar) == 1;
            }
        });
        // 九年级现代文阅读 (105): in, out, in again
        for (final boolean in : new boolean[]{true, false, true}) {
            click(row(firstList(tab.vpCourseChoose), 0).findViewById(R.id.tv_cart));
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            waitFor(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    return api("getShopCarList", XIAOMING).contains("\"id\":\"105\"") == in;
                }
            });
        }
        assertEquals("移出购物车", text(row(firstList(tab.vpCourseChoose), 0).findViewById(R.id.tv_cart)));
        assertEquals(2, fabCount(tab.fabShopcar));

        click(tab.fabShopcar);
        Intent open = nextStarted();
        assertEquals(ShoppingCartActivity.class.getName(), open.getComponent().getClassName());
        // The cart is launched with the intent the button started, so that intent can later be
        // handed back as the request when its result is delivered.
        final ShoppingCartActivity shop = launch(ShoppingCartActivity.class, open);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shop.lvCart.getAdapter().getCount() == 2;
            }
        });
        // A fresh row view is built from the adapter for position 0, and its delete control is
        // clicked; the list then shrinks from 2 to 1.
        click(shop.lvCart.getAdapter().getView(0, null, shop.lvCart).findViewById(R.id.tv_delete));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shop.lvCart.getAdapter().getCount() == 1;
            }
        });
        assertEquals("合计：¥79.00", text(shop.tvTotal));
        // Submitting empties the cart list and starts the order confirmation, whose intent is
        // taken next.
        click(shop.btnSubmit);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shop.lvCart.getAdapter().getCount() == 0;
            }
        });
        final ConfirmOrderActivity order = launch(ConfirmOrderActivity.class, nextStarted());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return order.lvOrder.getAdapter().getCount() == 1;
            }
        });

        // Delivers the cart screen's result code and intent to the main screen as if it were
        // returning from the cart; after checkout the count on the button must read 0.
        shadowOf(main).receiveResult(open, shadowOf(shop).getResultCode(), shadowOf(shop).getResultIntent());
        assertEquals(0, fabCount(tab.fabShopcar));
    }
    @Test
    public void searchFindsACourseAndOpensIt() throws Exception {
        // Run logged out: search needs no login.
        MyCourseFragment tab = courseTab(launch(MainActivity.class));
        click(tab.topbar.getTv_right());
        final SearchActivity search = launch(SearchActivity.class, nextStarted());
        search.etSearch.setText("数学");
        click(search.tvSearch);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return search.lvResult.getCount() == 1;
            }
        });
        // A result row is the title, two spaces and the formatted price.
        assertEquals("七年级数学同步精讲  ¥99.00", search.lvResult.getAdapter().getItem(0));
        // The item click is made with no view and id 0; only position 0 selects the course, whose
        // id 101 is expected as cid.
        search.lvResult.performItemClick(null, 0, 0);
        Intent detail = nextStarted();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("cid"));
    }

    @Test
    public void cartAndSearchShowTheirMessages() throws Exception {
        // logged out, the fab leads to the login
        click(courseTab(launch(MainActivity.class)).fabShopcar);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // an empty cart has nothing to check out
        loginAs("seed-token-xiaohong");
        final ShoppingCartActivity shop = launch(ShoppingCartActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(shop.tvTotal).equals("合计：¥0.00");
            }
        });
        click(shop.btnSubmit);
        assertEquals("购物车还是空的", lastToast());
        // An empty cart shows a toast and starts no screen, so nothing is waiting to be taken.
        assertNull(nextStarted());
        // no keyword, and a keyword that finds nothing
        final SearchActivity search = launch(SearchActivity.class);
        click(search.tvSearch);
        assertEquals("请输入要搜索的课程", lastToast());
        search.etSearch.setText("微积分");
        click(search.tvSearch);
        // A keyword with no match shows the empty view rather than a toast.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return search.tvEmpty.getVisibility() == View.VISIBLE;
            }
        });
    }
    /** A screen on the event bus, taken off when the test ends (the bus outlives the test). */
    private MyCourseActivity listening;

    @After
    public void leaveTheBus() {
        if (listening != null) {
            EventBus.getBus().unRegister(listening);
        }
    }

    private MyCourseActivity myCourses() throws Exception {
        loginAs(XIAOMING);
        final MyCourseActivity my = launch(MyCourseActivity.class);
        // Recorded before the wait, so the screen is unregistered even when the wait fails.
        listening = my;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // This user starts with courses in one module only, so one tab means loaded.
                return my.tlCourse.getTabCount() == 1;
            }
        });
        return my;
    }

    /** The courses the tab at a position lists, once loaded. */
    private static RecyclerView tabList(final MyCourseActivity my, final int position, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The fragment is fetched from the adapter on every poll; a page whose view is not
                // yet created counts as not loaded.
                CoursePagerItemFragment page = (CoursePagerItemFragment) my.vpCourse.getAdapter()
                        .instantiateItem(my.vpCourse, position);
                View view = page.getView();
                return view != null && ((RecyclerView) view.findViewById(R.id.rv_course_pager)).getAdapter()
                        .getItemCount() == rows;
            }
        });
        // Fetched again after the wait, so the list returned is the one the last poll saw with the
        // expected row count.
        return (RecyclerView) ((CoursePagerItemFragment) my.vpCourse.getAdapter().instantiateItem(my.vpCourse, position))
                .getView().findViewById(R.id.rv_course_pager);
    }

    @Test
    public void myCoursesByModuleOpenAndReloadAfterACouponExchange() throws Exception {
        final MyCourseActivity my = myCourses();
        assertEquals("同步精讲", my.tlCourse.getTabAt(0).getText().toString());
        click(row(tabList(my, 0, 1), 0));
        Intent video = nextStarted();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("101", video.getStringExtra("cid"));
        // Besides the course id, the row passes its subject and module ids as strings.
        assertEquals("2", video.getStringExtra("subject_id"));
        assertEquals("21", video.getStringExtra("module_id"));

        click(my.tvToDownload);
        DownloadListActivity downloads = launch(DownloadListActivity.class, nextStarted());
        assertEquals("我的下载", text(downloads.topBar.getTv_title()));
        assertEquals(0, downloads.lvDownload.getCount());

        // the exchange coupon 302 gives 八年级几何专题 (module 专题突破); the coupon screen then tells
        // the course screens, naming no module
        assertTrue(api("exchangeCourse?ticket_id=302&course_id=102", XIAOMING).contains("\"code\":0"));
        // The event carries null for both lists and true as its flag; the screen must then reload
        // its modules, which the wait for a second tab shows.
        EventBus.getBus().broadcastEvent(new Event<>(new CourseNotifyEvent(null, null, true)));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return my.tlCourse.getTabCount() == 2;
            }
        });
        // Half a second of looper time lets the tab strip and pages finish updating before the
        // titles are read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("专题突破", my.tlCourse.getTabAt(1).getText().toString());
        // The first module still lists its one course after the reload.
        tabList(my, 0, 1);
    }

    @Test
    public void myCoursesAddTheTabOfANamedNewModuleAndShowIt() throws Exception {
        final MyCourseActivity my = myCourses();
        // The exchange's answer is not checked here; the tab count below shows whether the course
        // arrived.
        api("exchangeCourse?ticket_id=302&course_id=102", XIAOMING);
        // This time the event names module 22 and its flag is false. The screen must add that
        // module's tab and switch the pager to it, so position 1 becomes current.
        EventBus.getBus().broadcastEvent(new Event<>(new CourseNotifyEvent(new ArrayList<>(Arrays.asList(22)), null, false)));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return my.tlCourse.getTabCount() == 2;
            }
        });
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, my.vpCourse.getCurrentItem());
        assertEquals("专题突破", my.tlCourse.getTabAt(1).getText().toString());
        tabList(my, 1, 1);
    }
    /**
     * Consumes the next started intent and checks its component. With a non-null key it also
     * checks that string extra; a null key skips the extras. It throws NullPointerException when
     * no screen was started.
     */
    private static Intent isStarted(Class<?> type, String key, String value) {
        Intent next = nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        if (key != null) {
            assertEquals(value, next.getStringExtra(key));
        }
        return next;
    }

    /** Follows a package row to its web page, which loads the package's group-buying page. */
    private static void opensPackagePage(View row, String id) {
        click(row);
        // The web screen is launched with the started intent, so the URL it loads comes from the
        // row's jump_url extra.
        WebDisActivity web = launch(WebDisActivity.class, isStarted(WebDisActivity.class, "jump_url", GROUP_BUYING + id));
        assertEquals(GROUP_BUYING + id, shadowOf(web.webView).getLastLoadedUrl());
    }

    /**
     * Prefix of the group-buying page; a package id is appended, e.g. id "202" gives the prefix
     * followed by 202.
     */
    private static final String GROUP_BUYING = "https://activity.example/groupbuying/#/?id=";

    @Test
    public void packagesBySubjectOpenThePackagePage() throws Exception {
        final PackagesActivity packages = launch(PackagesActivity.class);
        // The tab strip's first child holds one view per subject tab; three children mean the
        // subjects have loaded.
        final ViewGroup tabs = (ViewGroup) packages.stlTab.getChildAt(0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tabs.getChildCount() == 3;
            }
        });
        assertEquals("物理", text(tabs.getChildAt(2)));
        click(tabs.getChildAt(2));
        // The list is taken from the fragment the adapter holds for position 2, the tab just
        // clicked.
        final RecyclerView list = ((PackageFragment) packages.vpList.getAdapter().instantiateItem(packages.vpList, 2)).rvPackages;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 1;
            }
        });
        View row = row(list, 0);
        assertEquals("理化冲刺套餐", text(row.findViewById(R.id.tv_title)));
        opensPackagePage(row, "202");
    }

    @Test
    public void packageWebPageBuysOpensACourseAndInvites() throws Exception {
        loginAs(XIAOMING);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackageWebActivity.class);
        PackageWebActivity page = launch(PackageWebActivity.class, intent.putExtra("jump_url", GROUP_BUYING + "201"));
        assertEquals(GROUP_BUYING + "201", shadowOf(page.webView).getLastLoadedUrl());
        // The object the page registered under the name "android" is fetched from the shadow web
        // view, and its methods are called directly as the page's script would call them.
        PackageWebActivity.WebJavaScript android = (PackageWebActivity.WebJavaScript)
                shadowOf(page.webView).getJavascriptInterface("android");
        android.goBuy("201");
        // Buying creates the order through the server before the confirmation screen starts, so
        // its start is awaited.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return hasStarted();
            }
        });
        final ConfirmOrderActivity order = launch(ConfirmOrderActivity.class, nextStarted());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return order.lvOrder.getAdapter().getCount() == 1;
            }
        });
        android.goToCourseDetail("101");
        isStarted(VideoDetailActivity.class, "cid", "101");
        click(page.ivToInvite);
        isStarted(APPShareActivity.class, null, null);
        // The four strings go in as the share's title, an empty image, the description and the
        // link; a share dialog must then be showing.
        android.shareInvite("一起来冲刺吧", "", "注册即送新人礼券", GROUP_BUYING + "201");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
    @Test
    public void subjectEightShowsThePackageListWithItsHeader() throws Exception {
        // no screen sends subject 8 (the home grid opens PackagesActivity for it): the course
        // centre is given it as HostFragment gives the others
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseCenterActivity.class);
        CourseCenterActivity centre = launch(CourseCenterActivity.class, intent.putExtra("subject", 8));
        // The course centre hosts its course tab in fl_course_center; with subject 8 it hides the
        // cart button and shows the package list.
        MyCourseFragment tab = (MyCourseFragment) centre.getSupportFragmentManager().findFragmentById(R.id.fl_course_center);
        assertEquals(View.GONE, tab.fabShopcar.getVisibility());
        // The list is read through the fragment's static getInstance, not through the centre's
        // fragment manager.
        final RecyclerView list = PackageListFragment.getInstance().rvPackageList;
        assertTrue(list.isShown());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 3;
            }
        });
        // Row 0 is the header, whose customized-package control opens its own screen; package rows
        // start at row 1.
        click(row(list, 0).findViewById(R.id.iv_customized_package));
        isStarted(CustomizedPackageActivity.class, null, null);
        opensPackagePage(row(list, 1), "201");
    }

    @Test
    public void packageDetailFromTheBannerBuysAndGoesToTheCart() throws Exception {
        loginAs(XIAOMING);
        MainActivity main = launch(MainActivity.class);
        final HostFragment home = (HostFragment) main.getSupportFragmentManager().findFragmentByTag(HostFragment.class.getName());
        // The banner's first child holds its pages; they appear only once the home data has
        // loaded.
        final ViewGroup banner = (ViewGroup) home.cbFragmentMyIndex.getChildAt(0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return banner.getChildCount() > 0;
            }
        });
        click(banner.getChildAt(0));
        final PackageDetailActivity detail = launch(PackageDetailActivity.class, isStarted(PackageDetailActivity.class, "sid", "201"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return detail.gvCourses.getCount() == 2;
            }
        });
        assertEquals("初中数学全年套餐", text(detail.topbar.getTv_title()));
        assertEquals("¥199.00", text(detail.tvNowPrice));
        // The click is made with no view; position 1 in the package's course grid is course 102.
        detail.gvCourses.performItemClick(null, 1, 1);
        isStarted(VideoDetailActivity.class, "cid", "102");

        click(detail.btnAddcart);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The button's label changes only after the server has accepted the add; then a
                // second click on it opens the cart instead of adding again.
                return "前往购物车".equals(text(detail.btnAddcart));
            }
        });
        assertEquals("套餐已成功加入购物车", lastToast());
        assertTrue(api("getShopCarList", XIAOMING).contains("\"id\":\"201\""));
        click(detail.btnAddcart);
        isStarted(ShoppingCartActivity.class, null, null);

        click(detail.btnBuy);
        // The anonymous Callable cannot assign a local variable, so the one-element array carries
        // the intent out of it. The intent must be kept because nextStarted consumes it.
        final Intent[] order = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return (order[0] = nextStarted()) != null;
            }
        });
        assertEquals(ConfirmOrderActivity.class.getName(), order[0].getComponent().getClassName());
        String id = order[0].getStringExtra("id");
        // The order id from the intent must appear in the server's first page of type-1 orders
        // next to the package title, which shows the order was created on the server.
        assertTrue(api("getOrder?page=1&type=1", XIAOMING).contains("\"id\":\"" + id + "\",\"title\":\"初中数学全年套餐\""));
    }
    @Test
    public void packageDetailShowsTheServersAnswers() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackageDetailActivity.class).putExtra("sid", "202");
        PackageDetailActivity detail = launch(PackageDetailActivity.class, intent);
        // Logged out, buying only shows a toast, which is polled for because it may come after a
        // request.
        click(detail.btnBuy);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "请先登录".equals(lastToast());
            }
        });
        // a package already in the cart
        loginAs(XIAOMING);
        // Package 202 is put in the cart through the server first, so the screen's add must report
        // it as already there and still switch its label.
        api("postAddShopCar?course_id=202&type=1", XIAOMING);
        // A new screen is launched with the same intent, now that the user is logged in.
        final PackageDetailActivity again = launch(PackageDetailActivity.class, intent);
        click(again.btnAddcart);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "套餐已在购物车中".equals(lastToast());
            }
        });
        assertEquals("前往购物车", text(again.btnAddcart));
    }

    @Test
    public void packageWebPageRefusesInsecureContentOnASecurePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackageWebActivity.class);
        PackageWebActivity page = launch(PackageWebActivity.class, intent.putExtra("jump_url", GROUP_BUYING + "201"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());
    }

    @Test
    public void anotherVersionOpensItsGradesWithNoGradePicked() throws Exception {
        loginAs(XIAOMING);
        final MyCourseFragment tab = courseTab(launch(MainActivity.class));
        click(tab.topbar.center_container);
        tap(popupList(R.id.recyclerView_popwindown_chooseTime), 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tab.tlCouseType.getTabCount() == 2;
            }
        });
        // 人教版's 九年级 (its fourth grade), then 北师大版, which has three
        click(tab.cbVersion);
        tap(popupList(R.id.recyclerView_courseversion), 1);
        // Position 1 picks the version, then position 3 in the refilled popup picks its fourth
        // grade.
        tap(popupList(R.id.recyclerView_courseversion), 3);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pages(tab.vpCourseChoose).contains(-1);
            }
        });
        click(tab.cbVersion);
        // Picking another version must clear the picked grade: the grade label falls back to its
        // 年级 text, and the popup lists that version's three grades.
        tap(popupList(R.id.recyclerView_courseversion), 2);
        assertEquals(3, popupList(R.id.recyclerView_courseversion).getAdapter().getItemCount());
        assertTrue(text(tab.tvGrade).startsWith("年级"));
    }

    @Test
    public void confirmOrderRowReusedFromAVideoRowShowsItsCounts() throws Exception {
        loginAs(XIAOMING);
        // The order for course 102 is created synchronously through the app's own Retrofit service
        // while logged in, and its id opens the confirmation screen.
        String id = RetrofitClient.getAPIService().postSubmitOrder("102", null, null).execute().body().getData().getId();
        final ConfirmOrderActivity order = launch(ConfirmOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class).putExtra("id", id));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return order.lvOrder.getAdapter().getCount() == 1;
            }
        });
        ListViewConfirmOrderAdapter rows = (ListViewConfirmOrderAdapter) order.lvOrder.getAdapter();
        // A row built from JSON with is_package 2 is placed before the server's row, so one row
        // view can be reused across both kinds of row.
        OrderInfoBean.OrderCommonBean video = new Gson().fromJson("{\"name\":\"第1讲 有理数\",\"is_package\":2}", OrderInfoBean.OrderCommonBean.class);
        rows.reloadlistView(new ArrayList<OrderInfoBean.OrderCommonBean>(Arrays.asList(video, (OrderInfoBean.OrderCommonBean) rows.getItem(0))));
        // The view built for the is_package 2 row hides the info container.
        View row = rows.getView(0, null, order.lvOrder);
        assertEquals(View.GONE, row.findViewById(R.id.ll_info_container).getVisibility());
        // Passing that view as convertView for the second row must return the same view with the
        // container shown again, so a reused view does not keep the hidden state of its earlier
        // row.
        assertEquals(row, rows.getView(1, row, order.lvOrder));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_info_container).getVisibility());
    }
}
