/*
 * Shows the user's coupons in two swipeable tabs, each a MyCouponFragment told through its
 * arguments whether it lists course or package coupons. When the launching intent carries a
 * ticket_id, both fragments receive it. initView builds the fragments, the pager adapter and the
 * tab strip. The back icon only finishes the activity.
 */
package com.valrira.sseesprint.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.adapter.BaseFmPagerAdapter;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.fragment.MyCouponFragment;
import com.valrira.sseesprint.utils.DensityUtil;
import com.valrira.sseesprint.utils.ScreenUtils;
import com.valrira.sseesprint.utils.statusbarutil.StatusBarCompat;
import com.valrira.sseesprint.view.IconTextView;
import com.valrira.sseesprint.view.TabLayout.TabLayout;
import com.easefun.polyvsdk.sub.auxilliary.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class UseCouponActivity extends BaseActivity {
    @BindView(R.id.itv_back) public IconTextView itvBack;
    @BindView(R.id.vp_use_coupon) public ViewPager vpUseCoupon;
    @BindView(R.id.tl_use_coupon) public TabLayout tlUseCoupon;
    /**
     * Pager pages in tab order: index 0 is the course fragment and index 1 is the package
     * fragment.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private MyCouponFragment courseCouponFragment;
    private MyCouponFragment packageCouponFragment;

    @Override public int getLayoutId() {
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(mContext, R.color.bg_blue));
        return R.layout.activity_use_coupon;
    }

    @Override public void initView() {
        courseCouponFragment = new MyCouponFragment();
        packageCouponFragment = new MyCouponFragment();
        Bundle courseBundle = new Bundle();
        Bundle pakageBundle = new Bundle();
        courseBundle.putString("type","course");
        pakageBundle.putString("type","package");
        // If the extra is absent this is null, and neither bundle gets a ticket_id.
        String ticket_id= getIntent().getStringExtra("ticket_id");
        if(ticket_id!=null){
            LogUtil.d("testerror",ticket_id);
            courseBundle.putString("ticket_id",ticket_id);
            pakageBundle.putString("ticket_id",ticket_id);
        }
        courseCouponFragment.setArguments(courseBundle);
        packageCouponFragment.setArguments(pakageBundle);
        fragments.add(courseCouponFragment);
        fragments.add(packageCouponFragment);
        // Tab titles are taken by position from R.array.arr_use_coupon, so that array's order must
        // match the fragments list.
        vpUseCoupon.setAdapter(
                new BaseFmPagerAdapter(getSupportFragmentManager(), fragments, getResources().getStringArray(R.array.arr_use_coupon)));
        tlUseCoupon.setIndicatorAutoFitText(true);
        tlUseCoupon.setMyCustomViewId(R.layout.layout_use_coupon_tab_item);
        // Each tab is at least half the screen width, so a 1080 px wide screen gives 540 px. The
        // value is converted to dp and back, so any rounding in those conversions applies.
        tlUseCoupon.setRequestedTabMinWidth(DensityUtil.dp2px(mContext,
                DensityUtil.px2dp(mContext, ScreenUtils.getScreenWidth(mContext) / 2)));
        tlUseCoupon.setupWithViewPager(vpUseCoupon);
    }

    @Override public void initData() {
    }

    @Override public void bindListener() {
        itvBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                UseCouponActivity.this.finish();
            }
        });
    }
}
