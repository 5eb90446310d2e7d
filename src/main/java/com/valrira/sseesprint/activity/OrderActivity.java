/*
 * Shows the user's orders in a five-tab pager and keeps the tabs in sync. initView creates one
 * OrderFragment per title, passing the tab index as its type, and opens the tab named by the
 * "type" extra. Deletes, cancels, new orders and cancelled refunds are reported through
 * OnFragmentNotifyListener. Each report, and a 5006 activity result, makes every fragment reload
 * through notifyFragment. The top bar's right button opens OrderMessageActivity.
 */
package com.valrira.sseesprint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.adapter.VpMyOrderAdapter;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseFragment;
import com.valrira.sseesprint.fragment.OrderFragment;
import com.valrira.sseesprint.view.TabLayout.TabLayout;
import com.valrira.sseesprint.view.TopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's orders in tabs by state (OrderFragment type 0 all, 1 unpaid, 2 paid, 3 cancelled,
 * 4 refund); "type" picks the first tab. Any change to an order reloads every tab.
 */
public class OrderActivity extends BaseActivity implements OrderFragment.OnFragmentNotifyListener {

    /**
     * Index i is both the tab position and the OrderFragment type, so this order has to match
     * those types.
     */
    private static final String[] TITLES = {"全部", "待付款", "已付款", "已取消", "退款单"};

    @BindView(R.id.topbar)
    public TopBar topbar;
    @BindView(R.id.tl_order)
    public TabLayout tlOrder;
    @BindView(R.id.vp_order)
    public ViewPager vpOrder;

    /**
     * Kept so notifyFragments can reach every tab; each entry is created as an OrderFragment,
     * which the cast there relies on.
     */
    private List<BaseFragment> fragments = new ArrayList<BaseFragment>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    public void initView() {
        topbar.setTitle("我的订单");
        topbar.getTv_right().setText("消息");
        for (int type = 0; type < TITLES.length; type++) {
            fragments.add(OrderFragment.newInstance(type));
        }
        // With five tabs the limit is 4, so the ViewPager keeps every page's view alive while
        // another tab is shown, and a reload is not lost on tabs that are out of sight.
        vpOrder.setOffscreenPageLimit(TITLES.length - 1);
        vpOrder.setAdapter(new VpMyOrderAdapter(getSupportFragmentManager(), fragments, TITLES));
        tlOrder.setupWithViewPager(vpOrder);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getString("type") != null) {
            // The extra is a String holding the tab index; e.g. "1" opens 待付款.
            vpOrder.setCurrentItem(Integer.parseInt(bundle.getString("type")));
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListener() {
        topbar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, OrderMessageActivity.class));
            }
        });
    }

    private void notifyFragments() {
        for (BaseFragment fragment : fragments) {
            ((OrderFragment) fragment).notifyFragment();
        }
    }

    @Override
    public void onFragmentDeleteNotify() {
        notifyFragments();
    }

    @Override
    public void onFragmentCancelNotify() {
        notifyFragments();
    }

    @Override
    public void onFragmentNewlyNotify() {
        notifyFragments();
    }

    @Override
    public void onFragmentCancelRefundNotify() {
        notifyFragments();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5006: back from paying an order bought again.
        if (requestCode == 5006) {
            notifyFragments();
        }
    }
}
