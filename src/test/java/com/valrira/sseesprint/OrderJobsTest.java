/*
 * Exercises the order screen's five type tabs, the actions on an order row and the order-message
 * list, and checks each result against what the server then holds. openOrders opens the screen,
 * and tab picks one tab's OrderFragment from the pager adapter. waitForRows, waitForRowText and
 * waitForToast poll the main looper until the server's answers show. serverOrders and
 * serverMessages read the server back through the app's own API service. Where an answer leaves
 * nothing visible to wait on, finishCalls runs first.
 */
package com.valrira.sseesprint;

import static com.valrira.sseesprint.MineJobsTest.intent;
import static com.valrira.sseesprint.MineJobsTest.fullRow;
import static com.valrira.sseesprint.MineJobsTest.rowText;
import static com.valrira.sseesprint.MineJobsTest.waitForRows;
import static com.valrira.sseesprint.MineJobsTest.waitForToast;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valrira.sseesprint.activity.ConfirmOrderActivity;
import com.valrira.sseesprint.activity.MessageDetailActivity;
import com.valrira.sseesprint.activity.OrderActivity;
import com.valrira.sseesprint.activity.OrderMessageActivity;
import com.valrira.sseesprint.adapter.VpMyOrderAdapter;
import com.valrira.sseesprint.bean.MessageBean;
import com.valrira.sseesprint.bean.OrderBean;
import com.valrira.sseesprint.fragment.OrderFragment;
import com.valrira.sseesprint.net.APIService;
import com.valrira.sseesprint.net.RetrofitClient;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

/** The order jobs: the order tabs, the order actions and the order messages. */
public class OrderJobsTest extends ServerTestBase {

    /** The order screen as the Mine tab opens it, and its tab of one type. */
    private static OrderActivity openOrders() {
        return launch(OrderActivity.class, intent(OrderActivity.class).putExtra("type", "0"));
    }

    /** Xiaoming's order list after ten more orders, one page and a bit. */
    private static OrderActivity openOrdersWithTenMore() throws Exception {
        loginAs(XIAOMING);
        APIService api = RetrofitClient.getAPIService();
        // Each execute() is synchronous, so all ten orders exist before the screen's first
        // request. With the three seeded orders, that makes 13: a full first page of ten and three
        // on page two.
        for (int i = 0; i < 10; i++) {
            api.postSubmitOrder("102", null, null).execute();
        }
        return openOrders();
    }

    private static OrderFragment tab(OrderActivity orders, int type) {
        // Taken from the pager adapter's getItem, so a tab's list can be read without swiping to
        // it.
        return (OrderFragment) ((VpMyOrderAdapter) orders.vpOrder.getAdapter()).getItem(type);
    }

    /** The ids and states of the server's orders of a type, newest first. */
    private static String serverOrders(int type) throws Exception {
        StringBuilder out = new StringBuilder();
        // Reads only page 1 of the type, synchronously.
        for (OrderBean order : RetrofitClient.getAPIService().getOrder(1, type).execute().body().getData()) {
            // Joins id:status pairs with single spaces and no leading space, for example 10003:2
            // 10001:3 for two orders.
            out.append(out.length() == 0 ? "" : " ").append(order.getId()).append(':').append(order.getStatus());
        }
        return out.toString();
    }

    /** Waits until the row at a position, laid out again each time, shows the text. */
    private static void waitForRowText(final RecyclerView list, final int position, final int id, final String expected)
            throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(rowText(list, position, id));
            }
        });
    }

    private static void clickRow(RecyclerView list, int position, int id) {
        // click runs the main looper after the click, so anything the click posted has already run
        // when clickRow returns.
        click(fullRow(list, position).findViewById(id));
    }

    @Test
    public void orderTabsListTheServersOrdersByTypeAndPage() throws Exception {
        OrderActivity orders = openOrdersWithTenMore();
        OrderFragment all = tab(orders, 0);
        // Page one holds ten of the 13 orders. The load-more brings the last three, and the oldest
        // of those sits at position 12.
        waitForRows(all.rvFragmentOrder, 10);
        all.crlRefresh.autoLoadMore();
        waitForRows(all.rvFragmentOrder, 13);
        assertEquals("九年级现代文阅读", rowText(all.rvFragmentOrder, 12, R.id.tv_order_title));
        // A refresh keeps page one only.
        all.crlRefresh.autoRefresh();
        waitForRows(all.rvFragmentOrder, 10);

        waitForRows(tab(orders, 1).rvFragmentOrder, 10);
        final OrderFragment paid = tab(orders, 2);
        // A tab with no orders of its type shows its blank layout instead of rows.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return paid.layoutBlank.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("九年级化学方程式", rowText(waitForRows(tab(orders, 3).rvFragmentOrder, 1), 0, R.id.tv_order_title));
        RecyclerView refunds = waitForRows(tab(orders, 4).rvFragmentOrder, 1);
        assertEquals("退款中", rowText(refunds, 0, R.id.tv_order_status));
        assertEquals("取消退款", rowText(refunds, 0, R.id.tv_order_right));

        // a change reloads from the first page, each order once
        all.crlRefresh.autoLoadMore();
        waitForRows(all.rvFragmentOrder, 13);
        // Row 0 is the newest order, one of the ten just added. After its right-hand action, the
        // reload leaves ten rows, not 13 or 23.
        clickRow(all.rvFragmentOrder, 0, R.id.tv_order_right);
        waitForRowText(all.rvFragmentOrder, 0, R.id.tv_order_status, "已取消");
        assertEquals(10, all.rvFragmentOrder.getAdapter().getItemCount());
    }

    @Test
    public void orderActionsChangeTheServersOrdersAndRefreshTheTab() throws Exception {
        loginAs(XIAOMING);
        OrderActivity orders = openOrders();
        // The three seeded orders, newest first.
        RecyclerView list = waitForRows(tab(orders, 0).rvFragmentOrder, 3);
        // Row 2 is order 10001 and row 0 is order 10003, as the server list after row 1's deletion
        // shows.
        clickRow(list, 2, R.id.tv_order_right);
        waitForRowText(list, 2, R.id.tv_order_status, "已取消");
        clickRow(list, 0, R.id.tv_order_right);
        waitForRowText(list, 0, R.id.tv_order_status, "已付款");
        // The left action on row 1 deletes its order. The list drops to two rows and the server no
        // longer returns that order.
        clickRow(list, 1, R.id.tv_order_left);
        waitForRows(list, 2);
        waitForToast("删除成功");
        assertEquals("10003:2 10001:3", serverOrders(0));

        // After the deletion, order 10001 is row 1. Its right action opens the confirm screen for
        // it and moves its server status from 3 to 1.
        clickRow(list, 1, R.id.tv_order_right);
        // One-element array: the anonymous Callable can only read final locals, so it hands the
        // intent out through the array.
        final Intent[] next = new Intent[1];
        // The confirm screen starts only once the server has answered, so nextStarted is polled
        // rather than read once.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = nextStarted();
                return next[0] != null;
            }
        });
        assertEquals(ConfirmOrderActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("10001", next[0].getStringExtra("id"));
        waitForRowText(list, 1, R.id.tv_order_status, "待付款");
        assertEquals("10003:2 10001:1", serverOrders(0));
    }

    @Test
    public void emptyTabsShowTheirBlankTextAndARefusedActionTheServersMessage() throws Exception {
        loginAs("seed-token-xiaohong");
        OrderActivity empty = openOrders();
        // Indexed by tab type. The first three tabs share one blank text.
        String[] blanks = {"居然空空的，快去下单吧", "居然空空的，快去下单吧", "居然空空的，快去下单吧", "您没有取消的订单哦", "您没有退款的订单哦"};
        for (int type = 0; type < blanks.length; type++) {
            final OrderFragment tab = tab(empty, type);
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return tab.layoutBlank.getVisibility() == View.VISIBLE;
                }
            });
            assertEquals(blanks[type], text(tab.tvBlankDes));
        }

        loginAs(XIAOMING);
        // A fresh order screen for XIAOMING, whose tab 1 shows one order.
        RecyclerView list = waitForRows(tab(openOrders(), 1).rvFragmentOrder, 1);
        // Cancels the order on the server after the row was loaded, so the row still offers its
        // old action. The click then reaches a server that refuses it, and the toast carries the
        // server's message.
        RetrofitClient.getAPIService().postCancelOrder("10001").execute();
        clickRow(list, 0, R.id.tv_order_right);
        waitForToast("只有待付款的订单可以取消");
    }

    @Test
    public void orderMessagesListMarkReadOpenAndDelete() throws Exception {
        loginAs(XIAOMING);
        // The top bar's right-hand text starts the message list. Robolectric does not start
        // activities by itself, so the started intent is launched by hand.
        click(openOrders().topbar.getTv_right());
        OrderMessageActivity messages = launch(OrderMessageActivity.class, nextStarted());
        RecyclerView list = waitForRows(messages.rvOrderMessage, 1);
        assertEquals("欢迎加入，新人礼券已放入您的账户", rowText(list, 0, R.id.tv_desc));
        // An unread message shows its positive button.
        assertEquals(View.VISIBLE, fullRow(list, 0).findViewById(R.id.positive).getVisibility());

        // The positive button marks the message read, and the button then hides.
        clickRow(list, 0, R.id.positive);
        final RecyclerView rows = list;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fullRow(rows, 0).findViewById(R.id.positive).getVisibility() == View.GONE;
            }
        });
        finishCalls(); // the list that the answer reloads, with the message read
        assertEquals("1", serverMessages().get(0).getStatus());

        // The row's content view opens the detail screen, which shows the same text under its own
        // title.
        clickRow(list, 0, R.id.content_view);
        MessageDetailActivity detail = launch(MessageDetailActivity.class, nextStarted());
        assertEquals("订单消息", text(detail.topbar.getTv_title()));
        assertEquals("欢迎加入，新人礼券已放入您的账户", text(detail.tvMessage));

        // The negative button deletes the message, emptying both the list on screen and the
        // server's list.
        clickRow(list, 0, R.id.negative);
        waitForRows(list, 0);
        assertEquals(0, serverMessages().size());
    }

    private static List<MessageBean.OrderMessageBean> serverMessages() throws Exception {
        // Reads the current order messages from the server, synchronously, through the app's own
        // API service.
        return RetrofitClient.getAPIService().getOrderMessage().execute().body().getData().getOrder_message();
    }

    @Test
    public void aFailedLoadMoreShowsTheMessageAndAsksForThatPageAgain() throws Exception {
        OrderFragment all = tab(openOrdersWithTenMore(), 0);
        waitForRows(all.rvFragmentOrder, 10);
        finishCalls(); // the other tabs' first pages: only the load-more goes out with the lost login
        // An unknown token makes the next request fail, and the failure's message is shown as a
        // toast.
        loginAs("seed-token-gone");
        all.crlRefresh.autoLoadMore();
        waitForToast("请先登录");
        loginAs(XIAOMING);
        // If the failed request had still moved the page on, this load would ask for page three,
        // which holds nothing with 13 orders, and the list would stay at ten. Reaching 13 rows
        // proves page two was asked for again.
        all.crlRefresh.autoLoadMore();
        waitForRows(all.rvFragmentOrder, 13);
        assertEquals("九年级现代文阅读", rowText(all.rvFragmentOrder, 12, R.id.tv_order_title));
    }
}
