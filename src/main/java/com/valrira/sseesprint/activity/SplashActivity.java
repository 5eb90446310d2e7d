package com.valrira.sseesprint.activity;

import android.content.Intent;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.application.MyApplication;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.utils.cache.CacheUtils;

/**
 * The launcher. A first run goes to the guide, a run without a stored login to the login screen,
 * any other to the main screen.
 */
public class SplashActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        Intent intent;
        // GuideActivity stores the flag on every exit from the guide.
        if (!CacheUtils.getBoolean(mContext, "IS_NOT_FIRST_RUN")) {
            intent = new Intent(mContext, GuideActivity.class);
        } else if (!MyApplication.isLogin()) {
            intent = new Intent(mContext, LoginActivity.class);
        } else {
            intent = new Intent(mContext, MainActivity.class);
            intent.putExtra("from", "SplashActivity");
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void bindListener() {

    }
}
