/*
 * Gives each screen a context field, an API service from RetrofitClient and one reusable modal
 * progress dialog. Subclasses supply the layout id and the three setup steps, and can show or hide
 * the dialog at any time. onDestroy hides the dialog before the activity goes.
 */
package com.valrira.sseesprint.baseclass;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valrira.sseesprint.net.APIService;
import com.valrira.sseesprint.net.RetrofitClient;

import butterknife.ButterKnife;

/**
 * Base of the app's screens. onCreate sets the layout from getLayoutId(), binds the views and then
 * runs initView(), initData() and bindListener(), in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected APIService mAPIService;
    private ProgressDialog loadWindow;
    /**
     * Set by screens that want no screenshot listener.
     */
    private boolean screenShotListenerForbidden;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first: some screens read mContext in getLayoutId().
        mContext = this;
        // Fetched before initView and initData run, so those steps can already make requests.
        mAPIService = RetrofitClient.getAPIService();
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Must come after setContentView, because ButterKnife looks the views up in the layout
        // just set.
        ButterKnife.bind(this);
        initView();
        initData();
        bindListener();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void bindListener();

    /**
     * Shows a modal loading window with the message; a second call only changes the message.
     */
    public void showLoadWindow(String msg) {
        if (isFinishing()) {
            return;
        }
        // The dialog is created on first use and then reused; it cannot be dismissed by back or by
        // an outside touch.
        if (loadWindow == null) {
            loadWindow = new ProgressDialog(this);
            loadWindow.setCancelable(false);
        }
        loadWindow.setMessage(msg);
        if (!loadWindow.isShowing()) {
            loadWindow.show();
        }
    }

    public void hideLoadWindow() {
        if (loadWindow != null && loadWindow.isShowing()) {
            loadWindow.dismiss();
        }
    }

    public void forbidScreenShotListener(boolean forbid) {
        screenShotListenerForbidden = forbid;
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so the dialog's window does not outlive the activity.
        hideLoadWindow();
        super.onDestroy();
    }
}
