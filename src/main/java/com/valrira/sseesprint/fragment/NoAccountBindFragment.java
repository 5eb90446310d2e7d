/*
 * Registers a phone account and binds it to a third-party login, then signs the user in; the
 * openid, access token and type come from the fragment arguments. The send-captcha click validates
 * the phone, disables itself and calls postSmsCode. A successful reply starts the MyHandler
 * countdown, which re-enables the button when it runs out. The register click needs the agreement
 * toggle on and a valid phone, password and code; it then disables itself, shows the loading
 * window and calls postRegistration. That call stores the returned token and chains into
 * loadPersonalInfo, and an error at either step restores the button and hides the loading window.
 */
package com.valrira.sseesprint.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.activity.MainActivity;
import com.valrira.sseesprint.activity.UseAgreementActivity;
import com.valrira.sseesprint.baseclass.BaseFragment;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.PersonalBean;
import com.valrira.sseesprint.bean.RegisterBean;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.net.RefreshTokenData;
import com.valrira.sseesprint.net.RetrofitClient;
import com.valrira.sseesprint.net.TokenStore;
import com.valrira.sseesprint.utils.CheckInputUtils;
import com.valrira.sseesprint.utils.cache.CacheUtils;
import com.umeng.analytics.AnalyticsConfig;

import java.lang.ref.WeakReference;

import retrofit2.Call;

public class NoAccountBindFragment extends BaseFragment {
    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.et_captcha)
    public EditText etCaptcha;
    @BindView(R.id.tv_send_captcha)
    public TextView tvSendCaptcha;
    @BindView(R.id.et_set_password)
    public EditText etSetPassword;
    @BindView(R.id.et_invite_code)
    public EditText etInviteCode;
    @BindView(R.id.icon_check)
    public View iconCheck;
    @BindView(R.id.tv_agree)
    public TextView tvAgree;
    @BindView(R.id.tv_cjktagreement)
    public TextView tvCjktagreement;
    @BindView(R.id.tv_register_bind)
    public TextView tvRegisterBind;
    /**
     * Built in initHolder around this fragment and handed to MyHandler, whose constructor reads it
     * once.
     */
    private WeakReference<NoAccountBindFragment> handlerRef; //定义一个弱引用对象
    /**
     * Null until initHolder runs, yet both the success path of postSmsCode and onDestroyView call
     * it.
     */
    private MyHandler handler;

    /**
     * Filled by initData from the argument keys openid, access_token and type and passed unchanged
     * to postReg; all three stay null when the fragment has no arguments.
     */
    private String openId;
    private String accessToken;
    private String loginType;
    /**
     * Starts true, so registration is allowed until the user taps iconCheck; each tap flips it and
     * restyles the icon and both agreement labels.
     */
    private boolean agreed = true;
    /**
     * Seconds to wait plus one, because each tick decrements before it updates the label: 61 shows
     * 60 first. The tick that reaches 0 restores the send label at once and sets this back to 61.
     */
    private int countdown = 61;

    /**
     * 提交注册
     */
    private void postRegistration() {
        // Distribution channel taken from the analytics configuration and sent along with the
        // registration.
        String channel = AnalyticsConfig.getChannel(getContext());
        // Maps the login type to the loginApp value sent to postReg: weibo_app gives 4, qq_app 3
        // and weixin_app 5. Any other type sends an empty string.
        String loginApp = "";
        if (loginType.equals("weibo_app")) {
            loginApp = "4";
        } else if (loginType.equals("qq_app")) {
            loginApp = "3";
        } else if (loginType.equals("weixin_app")) {
            loginApp = "5";
        }
        // One request carries the phone, password, captcha, the fixed platform string android, the
        // mapped login code, the invite code (which may be empty), the third-party credentials and
        // the channel.
        mAPIService.postReg(etPhone.getText().toString(), etSetPassword.getText().toString(),
                etCaptcha.getText().toString(), "android", loginApp,
                etInviteCode.getText().toString(), accessToken, openId, loginType, channel,
                455).enqueue(new HttpCallback<BaseResponse<RegisterBean>>() {
            @Override
            public void onError(int errno, String error) {
                tvRegisterBind.setText("注册并绑定");
                tvRegisterBind.setClickable(true);
                hideLoadWindow();
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call<BaseResponse<RegisterBean>> call, BaseResponse<RegisterBean> response) {
                // Keeps the stored refresh data and swaps in only the new token. It writes the
                // data back to TokenStore before the profile request starts.
                String token = response.getData().getToken();
                RefreshTokenData mRefreshTokenData = TokenStore.getTokenStore().getRefreshTokenData();
                mRefreshTokenData.setToken(token);
                TokenStore.getTokenStore().setRefreshTokenData(mRefreshTokenData);
                //注册成功后获取个人信息并登录
                loadPersonalInfo();
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void loadPersonalInfo() {
        // Second step of registration, whose error path mirrors the one in postRegistration so the
        // button is freed whichever request fails.
        mAPIService.getPersonal().enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {
            @Override
            public void onError(int errno, String error) {
                tvRegisterBind.setText("注册并绑定");
                tvRegisterBind.setClickable(true);
                hideLoadWindow();
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> response) {
                PersonalBean mPersonalBean = response.getData();
                // Caches the user id under USER_ID and the typed phone under account. It then
                // resets the button and opens MainActivity with newUser set to true.
                CacheUtils.putString(getContext(), "USER_ID", mPersonalBean.getUid());// 将用户ID保存到本地
                CacheUtils.putString(getContext(), "account", etPhone.getText().toString());
                tvRegisterBind.setText("注册并绑定");
                tvRegisterBind.setClickable(true);
                hideLoadWindow();
                Intent mIntent = new Intent(getActivity(), MainActivity.class);
                mIntent.putExtra("newUser", true);
                startActivity(mIntent);
            }
        });
    }

    /**
     * Requests a code for the number in etPhone while the send button is already disabled by its
     * click handler. A transport error or a non-zero code in the body restores its text and
     * clickability. Success leaves the button disabled and posts the first countdown tick one
     * second later.
     */
    private void postSmsCode() {
        RetrofitClient.getAPIService().postSMSCode(etPhone.getText().toString())
                .enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onError(int errno, String error) {
                        tvSendCaptcha.setText("发送验证码");
                        tvSendCaptcha.setClickable(true);
                        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        // Only code 0 counts as sent; any other code shows the message the server
                        // returned.
                        if (response.getCode() == 0) {
                            handler.sendEmptyMessageDelayed(1, 1000);
                            Toast.makeText(mContext, "发送成功", Toast.LENGTH_SHORT).show();
                        } else {
                            tvSendCaptcha.setText("发送验证码");
                            tvSendCaptcha.setClickable(true);
                            Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public View getLayourView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without a parent, so layout parameters from the container are not applied to
        // the root view.
        return inflater.inflate(R.layout.fragment_noaccount, null, false);
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            openId = bundle.getString("openid");
            accessToken = bundle.getString("access_token");
            loginType = bundle.getString("type");
        }
    }

    @Override
    public void initHolder(View v) {
        handlerRef = new WeakReference<>(this);
        handler = new MyHandler(handlerRef);
        // Underlines the agreement link while keeping text antialiased; setFlags replaces every
        // paint flag, so both are set in one call.
        tvCjktagreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void bindListener() {
        iconCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Applies the style of the state being switched to: if currently agreed, the icon
                // and labels turn to the grey, not-selected look, otherwise back to selected and
                // dark. The flag flips afterwards.
                if (agreed) {
                    iconCheck.setBackgroundResource(R.drawable.shape_circle_not_selected);
                    tvAgree.setTextColor(ContextCompat.getColor(mContext, R.color.font_999999));
                    tvCjktagreement.setTextColor(ContextCompat.getColor(mContext, R.color.font_999999));
                } else {
                    iconCheck.setBackgroundResource(R.drawable.shape_circle_selected);
                    tvAgree.setTextColor(ContextCompat.getColor(mContext, R.color.font_33));
                    tvCjktagreement.setTextColor(ContextCompat.getColor(mContext, R.color.font_33));
                }
                agreed = !agreed;
            }
        });
        tvCjktagreement.setOnClickListener(new View.OnClickListener() {//使用协议点击事件
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(mContext, UseAgreementActivity.class);
                startActivity(mIntent);
            }
        });
        tvSendCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the phone number is checked before sending. Disabling the button stops
                // repeated taps until a failed postSmsCode reply or the end of the countdown frees
                // it.
                CheckInputUtils mCheckInputUtils = CheckInputUtils.getInstance();
                if (mCheckInputUtils.judgephonenum(etPhone.getText().toString(), mContext)) {
                    tvSendCaptcha.setText("发送中…");
                    tvSendCaptcha.setClickable(false);
                    postSmsCode();
                }
            }
        });
        tvRegisterBind.setOnClickListener(new View.OnClickListener() {//注册并绑定
            @Override
            public void onClick(View view) {
                if (agreed) {
                    //校验电话验证码密码
                    CheckInputUtils mCheckInputUtils = CheckInputUtils.getInstance();
                    // Checks run in the order phone, password, captcha and stop at the first
                    // failure, because && short-circuits.
                    if (mCheckInputUtils.judgephonenum(etPhone.getText().toString(), mContext)
                            && mCheckInputUtils.newJudgepasw(etSetPassword.getText().toString(), mContext)
                            && mCheckInputUtils.judgecode(etCaptcha.getText().toString(), mContext)) {
                        // 三个校验都成功
                        tvRegisterBind.setText("注册绑定中");
                        // Stays disabled until a callback in postRegistration or loadPersonalInfo
                        // makes it clickable again.
                        tvRegisterBind.setClickable(false);
                        showLoadWindow("注册绑定中…");
                        postRegistration();
                    }
                } else {
                    Toast.makeText(mContext, "请先同意《全科中考冲刺用户协议》", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The countdown ends with the views it updates; a new view starts from 60 again.
        handler.removeCallbacksAndMessages(null);
        countdown = 61;
        super.onDestroyView();
    }

    /**
     * Drives the resend countdown with message 1, one tick per second, until the view is
     * destroyed.
     */
    public static class MyHandler extends Handler {
        /**
         * Read once from the weak reference in the constructor and held directly from then on.
         */
        private final NoAccountBindFragment fragment;

        public MyHandler(WeakReference<NoAccountBindFragment> wrf) {
            fragment = wrf.get();
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragment != null) {
                switch (msg.what) {
                    case 1:
                        // A tick for message 1 lowers the count and shows it, for example (59)
                        // with the resend text. The next tick is posted while the count stays
                        // above 0. Reaching 0 restores the send button and resets the count to 61
                        // for the next request.
                        fragment.countdown--;
                        fragment.tvSendCaptcha.setText("(" + fragment.countdown + ")" + "秒后重发");
                        if (fragment.countdown > 0) {
                            sendEmptyMessageDelayed(1, 1000);
                        } else {
                            fragment.tvSendCaptcha.setText("发送验证码");
                            fragment.tvSendCaptcha.setClickable(true);
                            fragment.countdown = 61;
                        }
                        break;
                }
            }
        }
    }
}
