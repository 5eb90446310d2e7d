/*
 * Covers the Mine tab and the screens it opens, running against the test server: the profile
 * header, row navigation, coupons and their use or exchange, tasks, wallet and cash-back. It also
 * checks the login refusal when no one is logged in. The static wait helpers poll until
 * asynchronous answers reach views or adapters, and fullRow forces a layout so row views exist.
 * Some tests call the API through RetrofitClient after a UI action to confirm what the server
 * stored.
 */
package com.valrira.sseesprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valrira.sseesprint.activity.CashBackActivity;
import com.valrira.sseesprint.activity.ConfirmOrderActivity;
import com.valrira.sseesprint.activity.MainActivity;
import com.valrira.sseesprint.activity.MyCouponActivity;
import com.valrira.sseesprint.activity.MyCouponNoDisActivity;
import com.valrira.sseesprint.activity.MyCourseActivity;
import com.valrira.sseesprint.activity.MyTaskActivity;
import com.valrira.sseesprint.activity.OrderActivity;
import com.valrira.sseesprint.activity.SettingActivity;
import com.valrira.sseesprint.activity.ShoppingCartActivity;
import com.valrira.sseesprint.activity.SubmitFeedActivity;
import com.valrira.sseesprint.activity.UseCouponActivity;
import com.valrira.sseesprint.activity.UserSettingActivity;
import com.valrira.sseesprint.activity.UselessCouponActivity;
import com.valrira.sseesprint.activity.WalletActivity;
import com.valrira.sseesprint.activity.WebDisActivity;
import com.valrira.sseesprint.adapter.RvMyCouponAdapter;
import com.valrira.sseesprint.bean.MyCouponBean;
import com.valrira.sseesprint.fragment.MineFragment;
import com.valrira.sseesprint.net.RefreshTokenData;
import com.valrira.sseesprint.net.RetrofitClient;
import com.valrira.sseesprint.net.TokenStore;
import com.valrira.sseesprint.utils.cache.CacheUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.Callable;

/** The Mine jobs: the Mine tab, coupons, tasks, wallet and the invite page. */
public class MineJobsTest extends ServerTestBase {

    static void waitForText(final View view, final String expected) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // expected is on the left of equals, so a null view text does not throw.
                return expected.equals(text(view));
            }
        });
    }

    static void waitForToast(final String expected) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // showedToast matches any toast shown since the last reset, not only the latest
                // one.
                return ShadowToast.showedToast(expected);
            }
        });
    }

    /** Lays the list out and returns the row view at a position. */
    static View fullRow(RecyclerView list, int position) {
        // A RecyclerView has no view holders until it is measured and laid out. The exact 720x4000
        // size leaves room for the top rows, and a position left unlaid would return null here.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Starts the main screen, waits for the profile it caches, then taps the Mine tab. */
    private static MineFragment openMine() throws Exception {
        final MainActivity main = launch(MainActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A cached USER_DATA means the profile call has finished, so the Mine tab shows
                // real data.
                return CacheUtils.getObject(main, "USER_DATA") != null;
            }
        });
        click(main.llMine);
        return (MineFragment) main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName());
    }

    @Test
    public void mineHeaderShowsCachedProfileAndReloadsOnLogin() throws Exception {
        loginAs(XIAOMING);
        // The account line is read from the cached "account" value.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "account", "13800000001");
        MineFragment mine = openMine();
        assertEquals("小明", text(mine.tvUserNick));
        assertEquals("账号：13800000001", text(mine.tvAccount));

        TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData(null, null));
        loginAs("seed-token-xiaohong");
        // The Mine header reloads on its own after the login changes, so the test polls for the
        // new nickname.
        waitForText(mine.tvUserNick, "小红");
        assertEquals("账号：13800000002", text(mine.tvAccount));

        click(mine.ivAvatar);
        // The result for request 5024 carries the new nickname, which replaces the header text.
        shadowOf(mine.getActivity()).receiveResult(nextStarted(), 5024, new Intent().putExtra("nick", "小红红"));
        assertEquals("小红红", text(mine.tvUserNick));
    }

    @Test
    public void mineRowsOpenTheirScreens() throws Exception {
        loginAs(XIAOMING);
        MineFragment mine = openMine();
        // rows and screens are parallel arrays: clicking rows[i] must start screens[i].
        View[] rows = {mine.rlMyCoupon, mine.ivInvite, mine.rlTaskCentre, mine.rlMyWallet, mine.rlMyOrder,
                mine.rlShoppingCart, mine.rlFeedback, mine.rlSetting, mine.ivAvatar};
        Class<?>[] screens = {MyCouponNoDisActivity.class, WebDisActivity.class, MyTaskActivity.class,
                WalletActivity.class, OrderActivity.class, ShoppingCartActivity.class, SubmitFeedActivity.class,
                SettingActivity.class, UserSettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(rows[i]);
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    static RecyclerView waitForRows(final RecyclerView list, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter can still be null before the first answer arrives.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
            }
        });
        return list;
    }

    static String rowText(RecyclerView list, int position, int id) {
        return text(fullRow(list, position).findViewById(id));
    }

    private static RecyclerView tab(ViewPager pager, int position, int listId) {
        // Idling after the move lets the pager attach the page. instantiateItem then returns that
        // page's fragment, whose view holds the list.
        pager.setCurrentItem(position);
        shadowOf(getMainLooper()).idle();
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        return (RecyclerView) page.getView().findViewById(listId);
    }

    @Test
    public void usableCouponsListAndUseOpensWhereTheyApply() throws Exception {
        loginAs(XIAOMING);
        MyCouponNoDisActivity coupons = launch(MyCouponNoDisActivity.class, intent(MyCouponNoDisActivity.class).putExtra("inWay", 0));
        RecyclerView list = waitForRows(coupons.rvMycoupon, 4);
        // Rows 0 and 1 are exchange coupons with an exchange button; rows 2 and 3 are discount
        // coupons with a use button.
        assertEquals("八年级几何兑换券", rowText(list, 0, R.id.tv_rvitem_name));
        assertEquals("立即兑换", rowText(list, 0, R.id.btn_rvitem_use));
        assertEquals("满100减20", rowText(list, 2, R.id.tv_rvitem_name));
        assertEquals("立即使用", rowText(list, 2, R.id.btn_rvitem_use));

        // An exchange coupon opens the course tab (0). The discount coupon at row 3 opens the
        // package tab (1).
        click(fullRow(list, 0).findViewById(R.id.btn_rvitem_use));
        UseCouponActivity use = launch(UseCouponActivity.class, nextStarted());
        assertEquals("八年级几何专题", rowText(waitForRows(tab(use.vpUseCoupon, 0, R.id.rv_my_coupon), 1), 0, R.id.tv_title));
        click(fullRow(list, 3).findViewById(R.id.btn_rvitem_use));
        use = launch(UseCouponActivity.class, nextStarted());
        assertEquals("理化冲刺套餐", rowText(waitForRows(tab(use.vpUseCoupon, 1, R.id.rv_my_coupon), 1), 0, R.id.tv_title));
    }

    @Test
    public void expiredCouponsClearOnTheServer() throws Exception {
        loginAs(XIAOMING);
        MyCouponNoDisActivity coupons = launch(MyCouponNoDisActivity.class, intent(MyCouponNoDisActivity.class).putExtra("inWay", 0));
        // The top bar's right button opens the expired list.
        click(coupons.topBar.getTv_right());
        UselessCouponActivity expired = launch(UselessCouponActivity.class, nextStarted());
        RecyclerView list = waitForRows(expired.rvMyCoupon, 1);
        assertEquals("新春立减10元", rowText(list, 0, R.id.tv_rvitem_name));
        assertEquals("已过期", rowText(list, 0, R.id.btn_rvitem_use));

        // The first clear empties the list, and the API confirms the server's expired list is
        // empty. A second clear only shows a toast saying nothing is left.
        click(expired.topBar.getTv_right());
        waitForRows(list, 0);
        assertEquals(0, RetrofitClient.getAPIService().getUselessCoupon(XIAOMING).execute().body().getData().getExpired().size());
        click(expired.topBar.getTv_right());
        waitForToast("已经没有优惠券可以清理！");
    }

    /** An order of courses 102 and 104, and the coupon list ConfirmOrderActivity opens for it. */
    private MyCouponNoDisActivity couponsForNewOrder() throws Exception {
        loginAs(XIAOMING);
        // The order is created through the API, and the confirm screen loads it by id.
        String order = RetrofitClient.getAPIService().postSubmitOrder("102,104", null, null).execute().body().getData().getId();
        ConfirmOrderActivity confirm = launch(ConfirmOrderActivity.class, intent(ConfirmOrderActivity.class).putExtra("id", order));
        click(confirm.tvCoupon);
        MyCouponNoDisActivity coupons = launch(MyCouponNoDisActivity.class, nextStarted());
        // Three coupons are listed for this order, against four when the list is opened from Mine.
        waitForRows(coupons.rvMycoupon, 3);
        return coupons;
    }

    private static void waitForTabs(final ViewPager pager, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter().getCount() == count;
            }
        });
    }

    @Test
    public void exchangingACouponGivesTheTappedCouponsCourse() throws Exception {
        RecyclerView list = couponsForNewOrder().rvMycoupon;
        // The course screen is opened first, so the test can watch it gain a second tab when the
        // exchange succeeds.
        MyCourseActivity open = launch(MyCourseActivity.class);
        waitForTabs(open.vpCourse, 1);
        assertEquals("八年级物理兑换券", rowText(list, 1, R.id.tv_rvitem_name));
        click(fullRow(list, 0).findViewById(R.id.btn_rvitem_use));
        // Cancelling on row 0 must not exchange anything; only row 1 is confirmed.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_exchange_course_cancel));
        click(fullRow(list, 1).findViewById(R.id.btn_rvitem_use));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_exchange_course_sure));
        waitForTabs(open.vpCourse, 2);
        assertTrue(ShadowToast.showedToast("兑换成功"));
        // Only 302 is left usable afterwards, so only the confirmed coupon was consumed.
        assertEquals("[302]", usableConvertIds());

        MyCourseActivity courses = launch(MyCourseActivity.class, nextStarted());
        waitForTabs(courses.vpCourse, 2);
        assertEquals("八年级物理力学", rowText(waitForRows(tab(courses.vpCourse, 1, R.id.rv_course_pager), 1), 0, R.id.tv_course_title));
    }

    private static String usableConvertIds() throws Exception {
        StringBuilder ids = new StringBuilder();
        for (MyCouponBean.ConvertEntity c : RetrofitClient.getAPIService().getUsableCouponData(XIAOMING).execute().body().getData().getConvert()) {
            // Joins the ids with commas inside brackets; ids 301 and 302 give "[301,302]".
            ids.append(ids.length() == 0 ? "" : ",").append(c.getId());
        }
        return "[" + ids + "]";
    }

    @Test
    public void choosingACouponForAnOrderReturnsIt() throws Exception {
        MyCouponNoDisActivity coupons = couponsForNewOrder();
        // In order mode, tapping the discount coupon at row 2 finishes the screen with result code
        // 16, passing checkedId 301 and value 20.
        click(fullRow(coupons.rvMycoupon, 2).findViewById(R.id.btn_rvitem_use));
        assertTrue(coupons.isFinishing());
        assertEquals(16, shadowOf(coupons).getResultCode());
        Intent result = shadowOf(coupons).getResultIntent();
        assertEquals("301", result.getStringExtra("checkedId"));
        assertEquals("20", result.getStringExtra("value"));
    }

    @Test
    public void tasksWalletAndInvitePageShowTheServersData() throws Exception {
        loginAs(XIAOMING);
        MyTaskActivity task = launch(MyTaskActivity.class);
        waitForText(task.tvTaskCredits, "累计积分：25");
        assertEquals("连续登录：1 天", text(task.tvTaskCount));
        WalletActivity wallet = launch(WalletActivity.class);
        waitForText(wallet.tvBalance, "¥5.00");

        click(openMine().ivInvite);
        WebDisActivity invite = launch(WebDisActivity.class, nextStarted());
        assertEquals("我的佣金", text(invite.topbar.getTv_right()));
        click(invite.topbar.getTv_right());
        final CashBackActivity cashBack = launch(CashBackActivity.class, nextStarted());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cashBack.lvCashBack.getCount() == 1;
            }
        });
        // Each cash-back row joins the description and the amount with two spaces, then puts the
        // time on a new line.
        assertEquals("好友小红注册奖励  +5.00元\n2024-02-01 12:00:00", cashBack.lvCashBack.getItemAtPosition(0));
    }

    @Test
    public void couponWalletAndTaskScreensShowTheServersRefusal() throws Exception {
        // No login is made, so every screen gets the server's refusal toast.
        Class<?>[] screens = {UselessCouponActivity.class, MyTaskActivity.class, WalletActivity.class, CashBackActivity.class};
        for (Class<?> screen : screens) {
            // Resetting means showedToast only sees this screen's toast.
            ShadowToast.reset();
            launch(screen.asSubclass(Activity.class));
            waitForToast("请先登录");
        }
    }

    @Test
    public void couponScreenUsesAndExchangesTheTappedCoupon() throws Exception {
        loginAs(XIAOMING);
        RecyclerView mine = waitForRows(tab(launch(MyCouponActivity.class).vpMyCoupon, 1, R.id.rv_my_coupon), 2);
        click(fullRow(mine, 0).findViewById(R.id.btn_rvitem_use));
        // The use button on tab 1's first row passes coupon 302 as ticket_id.
        assertEquals("302", started(UseCouponActivity.class).getStringExtra("ticket_id"));
        // a server answer that leaves out the coupon list: no rows
        ((RvMyCouponAdapter) mine.getAdapter()).upData(Collections.singletonList(new MyCouponBean()));
        assertEquals(0, mine.getAdapter().getItemCount());

        String order = RetrofitClient.getAPIService().postSubmitOrder("102,104", null, null).execute().body().getData().getId();
        // inWay 1 carries the order id as an int, parsed from the server's string id.
        MyCouponActivity coupons = launch(MyCouponActivity.class, intent(MyCouponActivity.class)
                .putExtra("inWay", 1).putExtra("orderId", Integer.parseInt(order)));
        RecyclerView list = waitForRows(tab(coupons.vpMyCoupon, 1, R.id.rv_my_coupon), 2);
        assertEquals("八年级物理兑换券", rowText(list, 1, R.id.tv_rvitem_name));
        click(fullRow(list, 0).findViewById(R.id.btn_rvitem_use));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_exchange_course_cancel));
        click(fullRow(list, 1).findViewById(R.id.btn_rvitem_use));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_exchange_course_sure));
        waitForToast("兑换成功");
        assertEquals("[302]", usableConvertIds());
    }
}
