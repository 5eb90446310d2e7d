/*
 * Lets a user sign in with phone and password or switch to registration, and starts the SDK in
 * every case. initView asks for READ_PHONE_STATE through LoginActivityPermissionsDispatcher, and
 * each outcome of that request ends in MyApplication's initSDK. A login is two chained requests:
 * postLogin stores the returned token, then getPersonal stores the user id and opens MainActivity.
 * A failure in either request goes to onLoginFailed. The login form and the register container are
 * never both visible, because showRegister and onBackPressed always swap them together.
 */
package com.valrira.sseesprint.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.application.MyApplication;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.PersonalBean;
import com.valrira.sseesprint.bean.RegisterBean;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.fragment.NoAccountBindFragment;
import com.valrira.sseesprint.net.RefreshTokenData;
import com.valrira.sseesprint.net.TokenStore;
import com.valrira.sseesprint.utils.CheckInputUtils;
import com.valrira.sseesprint.utils.cache.CacheUtils;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;

/**
 * Login with phone and password. The register part is NoAccountBindFragment, shown in place of the
 * login form; "forgot password" leads to GetPasswordBackActivity with the typed phone.
 */
@RuntimePermissions
public class LoginActivity extends BaseActivity {
    @BindView(R.id.ll_login)
    public LinearLayout llLogin;
    @BindView(R.id.et_account)
    public EditText etAccount;
    @BindView(R.id.et_password)
    public EditText etPassword;
    @BindView(R.id.tv_login)
    public TextView tvLogin;
    @BindView(R.id.tv_forget_password)
    public TextView tvForgetPassword;
    @BindView(R.id.tv_to_register)
    public TextView tvToRegister;
    @BindView(R.id.fl_register)
    public FrameLayout flRegister;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        // The SDK starts whatever the user answers: a grant runs initSDK, and the denied and
        // never-ask-again handlers below call the same method.
        LoginActivityPermissionsDispatcher.checkInitSDKPermission(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListener() {
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        tvForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GetPasswordBackActivity.class);
                intent.putExtra("account", etAccount.getText().toString());
                startActivity(intent);
            }
        });
        tvToRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegister();
            }
        });
    }

    /**
     * A plain phone registration: no third-party login to bind, so openid and token are empty.
     */
    private void showRegister() {
        // After back is pressed the fragment stays in the container, only hidden, so this check
        // stops repeated taps from stacking copies and keeps what was typed in it.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_register) == null) {
            NoAccountBindFragment fragment = new NoAccountBindFragment();
            Bundle bundle = new Bundle();
            bundle.putString("openid", "");
            bundle.putString("access_token", "");
            bundle.putString("type", "");
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_register, fragment).commit();
        }
        llLogin.setVisibility(View.GONE);
        flRegister.setVisibility(View.VISIBLE);
    }

    private void login() {
        final String phone = etAccount.getText().toString();
        String password = etPassword.getText().toString();
        CheckInputUtils checkInputUtils = CheckInputUtils.getInstance();
        // Either check returning false stops here; the phone is checked first, so an invalid phone
        // ends the method before the password is looked at.
        if (!checkInputUtils.judgephonenum(phone, mContext) || !checkInputUtils.judgeInput(mContext, password, "密码不能为空")) {
            return;
        }
        // Blocks a second request while this one is pending; only onLoginFailed makes the button
        // clickable again, since on success the screen finishes.
        tvLogin.setClickable(false);
        // The load window stays up across both requests and is hidden either in loadPersonalInfo's
        // success or in onLoginFailed.
        showLoadWindow("登录中…");
        mAPIService.postLogin(phone, password).enqueue(new HttpCallback<BaseResponse<RegisterBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<RegisterBean>> call, BaseResponse<RegisterBean> response) {
                // The stored token data is read, given the new token and written back, so its
                // other fields carry over unchanged.
                RefreshTokenData tokenData = TokenStore.getTokenStore().getRefreshTokenData();
                tokenData.setToken(response.getData().getToken());
                TokenStore.getTokenStore().setRefreshTokenData(tokenData);
                CacheUtils.putString(mContext, "account", phone);
                // Token and account are saved before the profile request starts, so they stay
                // saved even if that request fails.
                MyApplication.notifyLoginStateChanged();
                loadPersonalInfo();
            }

            @Override
            public void onError(int code, String msg) {
                onLoginFailed(msg);
            }
        });
    }

    private void loadPersonalInfo() {
        mAPIService.getPersonal().enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> response) {
                hideLoadWindow();
                CacheUtils.putString(mContext, "USER_ID", response.getData().getUid());
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                onLoginFailed(msg);
            }
        });
    }

    /**
     * Shared by both requests: it hides the load window, makes the login button clickable again
     * and shows the server's message.
     */
    private void onLoginFailed(String msg) {
        hideLoadWindow();
        tvLogin.setClickable(true);
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // While the register form is showing, back returns to the login form instead of leaving
        // the screen.
        if (flRegister.getVisibility() == View.VISIBLE) {
            flRegister.setVisibility(View.GONE);
            llLogin.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    public void initSDK() {
        MyApplication.getInstance().initSDK();
    }

    @OnShowRationale(Manifest.permission.READ_PHONE_STATE)
    public void showInitSDKRationale(PermissionRequest request) {
        // No explanation is shown; the system dialog is requested straight away.
        request.proceed();
    }

    /**
     * The SDK also runs without the phone state, as on the main screen.
     */
    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    public void onInitSDKDenied() {
        MyApplication.getInstance().initSDK();
    }

    @OnNeverAskAgain(Manifest.permission.READ_PHONE_STATE)
    public void onInitSDKNeverAskAgain() {
        MyApplication.getInstance().initSDK();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, the dialog's answer would never reach initSDK or the denied
        // handlers.
        LoginActivityPermissionsDispatcher.onInitSDKPermissionResult(this, requestCode, grantResults);
    }
}
