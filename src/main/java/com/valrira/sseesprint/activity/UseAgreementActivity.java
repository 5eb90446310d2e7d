/*
 * A static user agreement page whose only behaviour is analytics page tracking: timing starts in
 * onResume and ends in onPause, both under the same page name.
 */
package com.valrira.sseesprint.activity;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class UseAgreementActivity extends BaseActivity {
    @Override public int getLayoutId() {
        return R.layout.activity_useagreement;
    }

    @Override public void onPause() {
        MobclickAgent.onPageEnd("用户协议页面");
        super.onPause();
    }

    @Override public void onResume() {
        MobclickAgent.onPageStart("用户协议页面");
        super.onResume();
    }

    @Override public void initView() {

    }

    @Override public void initData() {

    }

    @Override public void bindListener() {

    }
}
