/*
 * Shows a three-page introduction pager with login and register buttons, then sends the user to
 * LoginActivity. There are three ways out: a tap on either button, or a swipe that tries to go
 * past the last page. Each of them first stores IS_NOT_FIRST_RUN as true in CacheUtils and then
 * finishes this activity. initView also records today's day of the year and an interval of 3
 * before it builds the pager. bindListener watches scroll states to tell a dead-end swipe on the
 * last page apart from a normal page change.
 */
package com.valrira.sseesprint.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.adapter.BaseFmPagerAdapter;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.fragment.GuidefirstFragemnt;
import com.valrira.sseesprint.fragment.GuideforthFragment;
import com.valrira.sseesprint.fragment.GuidesecondFragment;
import com.valrira.sseesprint.utils.cache.CacheUtils;
import com.valrira.sseesprint.view.AutoHeightViewpager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.viewPager_guide)
    public AutoHeightViewpager viewPagerGuide;
    @BindView(R.id.tv_register)
    public TextView tvRegister;
    @BindView(R.id.tv_login)
    public TextView tvLogin;
    @BindView(R.id.ll_button)
    public RelativeLayout llButton;


    private BaseFmPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    /**
     * This flag is false only between a drag starting and the scroll settling or stopping. A drag
     * that goes straight to idle, with no settle step, therefore arrives at IDLE with the flag
     * still false.
     */
    private boolean notDragging;//页面滑动监听

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListener() {
        viewPagerGuide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // A normal swipe passes through SETTLING, which sets the flag true first.
                        // Only a drag that moved to no other page reaches this branch with the
                        // flag false, as happens when dragging past the edge.
                        if (!notDragging) {
                            // Index 2 is the third and last of the three fragments added in
                            // initView, so only an overscroll on the final page leaves the guide.
                            if (viewPagerGuide.getCurrentItem() == 2) {
                                CacheUtils.putBoolean(mContext, "IS_NOT_FIRST_RUN", true);
                                Intent intent = new Intent();
                                intent.setClass(mContext, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                        // Resets the flag so that a later idle state caused by something other
                        // than a drag does not trigger the exit.
                        notDragging = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        notDragging = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        notDragging = true;
                        break;
                }
            }
        });
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before LoginActivity starts, so it is already stored however
                // the guide is left.
                CacheUtils.putBoolean(mContext, "IS_NOT_FIRST_RUN", true);
                Intent intent = new Intent();
                intent.setClass(mContext, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // Same outcome as the login button: the register button also opens LoginActivity.
        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CacheUtils.putBoolean(mContext, "IS_NOT_FIRST_RUN", true);
                Intent intent = new Intent(mContext,LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void initView() {
        //保存当前时间和间隔时间
        Calendar calendar = Calendar.getInstance();
        // Stored together with the current day of the year under "lastTime"; day of year runs from
        // 1 to 366.
        int intervalTime = 3;
        CacheUtils.putInt(this, "lastTime", calendar.get(Calendar.DAY_OF_YEAR));
        CacheUtils.putInt(this, "intervalTime", intervalTime);
        GuidefirstFragemnt guidefirstFragemnt = new GuidefirstFragemnt();
        GuidesecondFragment guidesecondFragment = new GuidesecondFragment();
        GuideforthFragment guideforthFragment = new GuideforthFragment();
        fragments = new ArrayList<>();
        fragments.add(guidefirstFragemnt);
        fragments.add(guidesecondFragment);
        fragments.add(guideforthFragment);
        // The page order follows the list, and the third constructor argument is null.
        pagerAdapter = new BaseFmPagerAdapter(getSupportFragmentManager(), fragments, null);
        viewPagerGuide.setAdapter(pagerAdapter);

        forbidScreenShotListener(true);
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("GuideScreen");
        super.onPause();
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart("GuideScreen");
        super.onResume();
    }
}
