/*
 * Supplies fragments with the host context, API service, image loader and inflater, all set in
 * onAttach or onCreateView before any subclass setup step runs. Registration as a login observer
 * is paired with onDestroyView, so a fragment whose view is rebuilt registers again each time. The
 * progress dialog is created lazily and cannot be cancelled, as in the activity base.
 */
package com.valrira.sseesprint.baseclass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrira.sseesprint.application.MyApplication;
import com.valrira.sseesprint.net.APIService;
import com.valrira.sseesprint.net.RetrofitClient;
import com.valrira.sseesprint.observable.LoginStateObserver;
import com.valrira.sseesprint.utils.ImageManager;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments. onCreateView inflates getLayourView(), binds the views and then
 * runs initHolder(), initData() and bindListener(), in that order. A fragment that implements
 * LoginStateObserver is registered for login changes while its view exists.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The host activity.
     */
    protected Context mContext;
    protected APIService mAPIService;
    protected ImageManager mImageManager;
    protected LayoutInflater mInflater;
    private ProgressDialog loadWindow;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set on every attach, before onCreateView, so initHolder and initData can use these
        // fields.
        mContext = context;
        mAPIService = RetrofitClient.getAPIService();
        mImageManager = ImageManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before getLayourView runs, so subclasses can use mInflater inside it.
        mInflater = inflater;
        View view = getLayourView(inflater, container);
        ButterKnife.bind(this, view);
        initHolder(view);
        initData();
        bindListener();
        // Registered after setup so an observer's view fields are already bound before any login
        // callback can reach them.
        if (this instanceof LoginStateObserver) {
            MyApplication.registerLoginStateObserver((LoginStateObserver) this);
        }
        return view;
    }

    public abstract View getLayourView(LayoutInflater inflater, ViewGroup container);

    public abstract void initHolder(View view);

    public abstract void initData();

    public abstract void bindListener();

    /**
     * Shows a modal loading window with the message; a second call only changes the message.
     */
    public void showLoadWindow(String msg) {
        // mContext is null before the fragment is first attached; in that case, or while the host
        // is finishing, no dialog is made.
        if (mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
            return;
        }
        if (loadWindow == null) {
            loadWindow = new ProgressDialog(mContext);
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

    @Override
    public void onDestroyView() {
        if (this instanceof LoginStateObserver) {
            // Matches the registration in onCreateView, so no login callback arrives for a
            // destroyed view.
            MyApplication.unregisterLoginStateObserver((LoginStateObserver) this);
        }
        hideLoadWindow();
        super.onDestroyView();
    }
}
