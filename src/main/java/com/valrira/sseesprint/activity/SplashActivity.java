/*
 * Picks the screen to open on launch and sends every path through openStartPage, which may put a
 * server-supplied web page in front of it. For a logged-in user the profile is fetched first, so
 * the main screen receives loginCode, days and credits. The intent is final so that either
 * callback can add extras before passing it on. open starts the chosen screen and finishes the
 * splash, so back never returns here.
 */
package com.valrira.sseesprint.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.application.MyApplication;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.PersonalBean;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.utils.cache.CacheUtils;

import retrofit2.Call;

/**
 * The launcher. A first run goes to the guide, a run without a stored login to the login screen,
 * any other to the main screen with the day's login result (loginCode, days, credits). A start
 * page from the server shows first (WebDisActivity), and its back goes on to that screen.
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
        final Intent intent;
        // GuideActivity stores the flag on every exit from the guide.
        if (!CacheUtils.getBoolean(mContext, "IS_NOT_FIRST_RUN")) {
            intent = new Intent(mContext, GuideActivity.class);
        } else if (!MyApplication.isLogin()) {
            intent = new Intent(mContext, LoginActivity.class);
        } else {
            intent = new Intent(mContext, MainActivity.class);
            intent.putExtra("from", "SplashActivity");
            // the day's first profile call extends the login streak
            mAPIService.getPersonal().enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {
                @Override
                public void onError(int code, String msg) {
                    // On failure only the error code is added, so days and credits are absent on
                    // this path.
                    intent.putExtra("loginCode", code);
                    openStartPage(intent);
                }

                @Override
                public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> response) {
                    PersonalBean.TaskBean task = response.getData().getTask();
                    intent.putExtra("loginCode", response.getCode());
                    // The task's count and credits arrive as strings and are parsed to int before
                    // they are passed on.
                    intent.putExtra("days", Integer.parseInt(task.getCount()));
                    intent.putExtra("credits", Integer.parseInt(task.getCredits()));
                    openStartPage(intent);
                }
            });
            // The return is needed because openStartPage runs from the callbacks. Falling through
            // would open the main screen a second time.
            return;
        }
        openStartPage(intent);
    }

    /** Opens the server's start page, if it has one, before the next screen; else that screen. */
    private void openStartPage(final Intent next) {
        mAPIService.getStartPage().enqueue(new HttpCallback<BaseResponse<String>>() {
            @Override
            public void onError(int code, String msg) {
                // A failed start-page request never holds up launch; it goes straight to the next
                // screen.
                open(next);
            }

            @Override
            public void onSuccess(Call<BaseResponse<String>> call, BaseResponse<String> response) {
                // Null or empty data means there is no start page, so the next screen opens
                // directly.
                if (TextUtils.isEmpty(response.getData())) {
                    open(next);
                    return;
                }
                // WebDisActivity receives the next screen's simple class name, for example
                // "com.valrira.sseesprint.activity.MainActivity" becomes "MainActivity". It also
                // receives that intent's extras as a bundle, so the login result survives the
                // detour.
                String name = next.getComponent().getClassName();
                open(new Intent(mContext, WebDisActivity.class).putExtra("jump_url", response.getData())
                        .putExtra("fromType", "guideAds")
                        .putExtra("nextActivity", name.substring(name.lastIndexOf('.') + 1))
                        .putExtra("bundleForMain", next.getExtras()));
            }
        });
    }

    /**
     * Finishing right after starting keeps the splash out of the back stack.
     */
    private void open(Intent intent) {
        startActivity(intent);
        finish();
    }

    @Override
    public void bindListener() {

    }
}
