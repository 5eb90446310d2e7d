/*
 * Drives password recovery by SMS. It shows the account phone number, asks the server to send a
 * code, and takes the user's entry from a VerificationBoxView. The code is then verified, and
 * RestPasswordActivity opens with the phone and code. requestSmsCode disables the resend button;
 * on success, MyHandler runs a once-per-second countdown that re-enables the button at zero. The
 * handler reaches the activity only through a WeakReference, and its queue is cleared in
 * onDestroy.
 */
package com.valrira.sseesprint.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.utils.PolyvUtils;
import com.valrira.sseesprint.utils.cache.CacheUtils;
import com.valrira.sseesprint.view.IconTextView;
import com.valrira.sseesprint.view.VerificationBoxView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import retrofit2.Call;

public class GetPasswordBackActivity extends BaseActivity implements VerificationBoxView.InputEndListener {
    @BindView(R.id.itv_back)
    public IconTextView itvBack;
    @BindView(R.id.tv_phone_number)
    public TextView tvPhoneNumber;
    @BindView(R.id.vb_verification)
    public VerificationBoxView vbVerification;
    @BindView(R.id.tv_next_step)
    public TextView tvNextStep;
    @BindView(R.id.btn_sendsms)
    public TextView btnSendsms;
    /**
     * Holds the last complete code reported by inputEnd; it stays empty until the box has been
     * filled.
     */
    private String verificationCode = "";
    /**
     * Starts one above 60 because the handler decrements before showing the value. The first tick
     * shows 60, and the sixtieth reaches 0, at which point the resend text replaces it and the
     * value resets to 61.
     */
    private int countdown = 61; //60秒的倒计时
    private MyHandler handler;

    @Override
    public int getLayoutId() {
        return R.layout.activity_getpsd_back;
    }

    @Override
    public void initView() {
        activityRef = new WeakReference<>(this);
        // The handler must exist before requestSmsCode succeeds, because the success path posts
        // the first countdown message to it.
        handler = new MyHandler(activityRef);
    }

    @Override
    public void initData() {
        // The intent's "account" extra takes priority. When it is missing or empty, the cached
        // "account" value is shown instead, except "0", which leaves the view's layout text in
        // place.
        String phoneNumber = "";
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                phoneNumber = bundle.getString("account");
            }
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            String accountFromPreference = CacheUtils.getString(mContext, "account");
            if (!accountFromPreference.equals("0")) {
                tvPhoneNumber.setText(accountFromPreference);
            }
        } else {
            tvPhoneNumber.setText(phoneNumber);
        }
        // A code is requested as soon as the screen loads its data, so the countdown starts
        // without a tap.
        requestSmsCode();
    }

    @Override
    public void bindListener() {
        vbVerification.setInputEndListener(GetPasswordBackActivity.this);

        itvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSendsms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSmsCode();
            }
        });

        tvNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadWindow("提交中…");
                // Clicks stay off until a callback arrives, which prevents a second verification
                // request while one is in flight.
                tvNextStep.setClickable(false);
                verifySmsCode();
            }
        });
    }

    private void verifySmsCode() {
        // Sends the displayed phone number, the code kept by inputEnd, and the fixed "default"
        // value.
        mAPIService.postSMSVerify(
                tvPhoneNumber.getText().toString(),
                verificationCode,
                "default")
                .enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onError(int code, String msg) {
                        hideLoadWindow();
                        tvNextStep.setClickable(true);
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        hideLoadWindow();
                        // Closes the keyboard before moving on. This screen is not finished, so
                        // pressing back returns here.
                        PolyvUtils.closeKeybord(vbVerification.getEditText(), mContext);
                        Intent intent = new Intent(mContext, RestPasswordActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("phone", tvPhoneNumber.getText().toString());
                        bundle.putString("code", verificationCode);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        tvNextStep.setClickable(true);
                    }
                });
    }

    private void requestSmsCode() {
        // Block repeated requests until this one fails or the countdown ends
        btnSendsms.setClickable(false);
        mAPIService.postSMSCodeFindPSW(tvPhoneNumber.getText().toString())
                .enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onError(int code, String msg) {
                        // On a failed request the button gets the resend text and becomes
                        // clickable again, so the user can retry at once.
                        btnSendsms.setText("重新获取");
                        btnSendsms.setTextColor(Color.parseColor("#2966FF"));
                        btnSendsms.setClickable(true);
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        // A reply with any code other than 0 is handled like a failure: the button
                        // is restored immediately and the server's message is shown.
                        if (response.getCode() == 0) {
                            // The first tick arrives one second later, and MyHandler reschedules
                            // itself until countdown reaches 0.
                            handler.sendEmptyMessageDelayed(1, 1000);
                            Toast.makeText(mContext, "发送成功", Toast.LENGTH_SHORT).show();
                        } else {
                            btnSendsms.setText("重新获取");
                            btnSendsms.setTextColor(Color.parseColor("#2966FF"));
                            btnSendsms.setClickable(true);
                            Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * VerificationBoxView中的回调监听方法
     */
    @Override
    public void inputEnd(String verificationCode) {
        // A complete code enables the next button, and afterTextChanged turns it off again.
        // Enabled state here is separate from the clickable flag set during verification.
        this.verificationCode = verificationCode; //接收验证码
        tvNextStep.setEnabled(true);
    }

    @Override
    public void afterTextChanged(String text) {
        tvNextStep.setEnabled(false);
    }

    /**
     * Shared with MyHandler so that a pending countdown message does not keep the activity alive.
     */
    private WeakReference<GetPasswordBackActivity> activityRef;


    /**
     * Declared static so it holds no implicit reference to the activity; only messages with what
     * == 1 are acted on.
     */
    public static class MyHandler extends Handler {
        private final WeakReference<GetPasswordBackActivity> activityRef;

        public MyHandler(WeakReference<GetPasswordBackActivity> weakReference) {
            activityRef = weakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            GetPasswordBackActivity activity = activityRef.get();
            // A null activity means it has been collected, so the message is dropped and no
            // further tick is scheduled.
            if (activity != null) {
                if (msg.what == 1) {
                    activity.countdown--;
                    // The button shows the grey countdown colour while it is blocked and the blue
                    // resend colour once it is usable again.
                    activity.btnSendsms.setTextColor(Color.parseColor("#999999"));
                    activity.btnSendsms.setText(activity.countdown + "秒后重新获取");
                    if (activity.countdown > 0) {
                        sendEmptyMessageDelayed(1, 1000);
                    } else {
                        activity.btnSendsms.setText("重新获取");
                        activity.btnSendsms.setTextColor(Color.parseColor("#2966FF"));
                        activity.btnSendsms.setClickable(true);
                        // The reset lets the next successful request count down from 60 again.
                        activity.countdown = 61;
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        // The page start is logged before super.onResume, and the page end before super.onPause,
        // with the same screen name in both.
        MobclickAgent.onPageStart("GetPasswordBackScreen");
        super.onResume();

    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("GetPasswordBackScreen");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The countdown stops with the screen
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
