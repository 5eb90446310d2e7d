/*
 * Builds a two-tab coupon pager. It makes one MyCouponFragment per TYPES entry, each given the
 * same inWay and orderId from the intent. The fragments are shown through BaseFmPagerAdapter with
 * TITLES as the tab labels, and the pager is linked to the TabLayout. The screen itself loads
 * nothing and sets no listeners.
 */
package com.valrira.sseesprint.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.adapter.BaseFmPagerAdapter;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.fragment.MyCouponFragment;
import com.valrira.sseesprint.view.TabLayout.TabLayout;
import com.valrira.sseesprint.view.TopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's coupons in two MyCouponFragment tabs, "coupon" and "exchangeCoupon". inWay 1 with an
 * orderId shows those usable for that order; picking a coupon there ends this screen with result
 * 16 (RvMyCouponAdapter).
 */
public class MyCouponActivity extends BaseActivity {

    /**
     * TYPES and TITLES are matched by index, so the tab at position i lists TYPES[i]; both arrays
     * must keep the same length and order.
     */
    private static final String[] TYPES = {"coupon", "exchangeCoupon"};
    private static final String[] TITLES = {"优惠券", "兑换券"};

    @BindView(R.id.topbar)
    public TopBar topbar;
    @BindView(R.id.tl_my_coupon)
    public TabLayout tlMyCoupon;
    @BindView(R.id.vp_my_coupon)
    public ViewPager vpMyCoupon;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_coupon;
    }

    @Override
    public void initView() {
        topbar.setTitle("我的优惠券");
        Bundle extras = getIntent().getExtras();
        // Without extras both values are 0, so each fragment gets inWay 0 and orderId 0.
        int inWay = extras == null ? 0 : extras.getInt("inWay");
        int orderId = extras == null ? 0 : extras.getInt("orderId");
        List<Fragment> fragments = new ArrayList<Fragment>();
        for (String type : TYPES) {
            MyCouponFragment fragment = new MyCouponFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            bundle.putInt("inWay", inWay);
            bundle.putInt("orderId", orderId);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // The fragment list is built in TYPES order, so it lines up with TITLES position by
        // position.
        vpMyCoupon.setAdapter(new BaseFmPagerAdapter(getSupportFragmentManager(), fragments, TITLES));
        tlMyCoupon.setupWithViewPager(vpMyCoupon);
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListener() {

    }
}
