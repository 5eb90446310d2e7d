/*
 * Shows the result of a trial-lesson sign-up and lets the user request a message subscription
 * through the WeChat SDK. initView creates and registers the IWXAPI instance that the follow
 * button's handler uses later, so initView has to run before any click. When WeChat is not
 * installed, a click only shows a toast.
 */
package com.valrira.sseesprint.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.net.TokenStore;
import com.valrira.sseesprint.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Random;

public class FreeCourseEnterSuccessActivity extends BaseActivity {

    @BindView(R.id.iv_follow_avatar)
    public ImageView ivFollowAvatar;
    @BindView(R.id.tv_follow_str)
    public TextView tvFollowStr;
    @BindView(R.id.tv_to_follow)
    public TextView tvToFollow;

    private IWXAPI wxApi;

    @Override
    public int getLayoutId() {
        return R.layout.activity_free_course_enter_success_layout;
    }

    @Override
    public void initView() {
        // The same app id string is passed to both createWXAPI and registerApp.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListener() {
        tvToFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new Random is made on each click, and scene gets a value from 0 to 9999, for
                // example 4821.
                Random random = new Random();
                int scene = random.nextInt(10000);
                // The request is built and sent only when the WeChat app is present; otherwise no
                // request object is created.
                if (wxApi.isWXAppInstalled()){
                    SubscribeMessage.Req req = new SubscribeMessage.Req();
                    req.scene = scene;
                    req.templateID =  "YOUR_SUBSCRIBE_TEMPLATE_ID";
                    // reserved is the stored CSRF token with a number from 0 to 99999 appended as
                    // text. For example, token "abc" and 731 give "abc731".
                    req.reserved = TokenStore.getTokenStore().getCsrfToken() + random.nextInt(100000);
                    wxApi.sendReq(req);
                }else {
                    ToastUtils.showToast(mContext,"请先安装微信应用",Toast.LENGTH_SHORT);
                }

            }
        });
    }
}
