/*
 * Lets the user change a password. The confirm button validates the three fields, then sends the
 * old, new and repeated new password to the API. While the request is pending, the button is
 * disabled and its text changes. Both success and error restore the button, and success also
 * closes the screen. Page start and end are reported to MobclickAgent on resume and pause.
 */
package com.valrira.sseesprint.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.utils.CheckInputUtils;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;

public class PassWordSetting extends BaseActivity {

    @BindView(R.id.edit_oldpassword)
    public EditText editOldpassword;
    @BindView(R.id.edit_newpassword)
    public EditText editNewpassword;
    @BindView(R.id.edit_surepassword)
    public EditText editSurepassword;
    @BindView(R.id.btn_sure)
    public Button btnSure;

    public static void resetPasswordFor(PassWordSetting activity) {
        activity.resetPassword();
    }

    /**
     * Reads the three fields when called, so it relies on the click handler having validated the
     * same text just before.
     */
    private void resetPassword() {
        String oldPassword = editOldpassword.getText().toString();
        String newPassword = editNewpassword.getText().toString();
        String reNewPassword = editSurepassword.getText().toString();
        mAPIService.postResetPasword(oldPassword, newPassword, reNewPassword).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // Restores the button before finishing. On error the screen stays open with the
                // input intact, so the user can retry.
                btnSure.setClickable(true);
                btnSure.setText(R.string.sure_reset);
                Toast.makeText(mContext, "密码修改成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(int errorCode, String msg) {
                btnSure.setClickable(true);
                btnSure.setText(R.string.sure_reset);
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_passwordsetting;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void bindListener() {
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field must pass newJudgepasw, checked in the order old, new, confirm, and
                // the first failure ends the click. Then the new and confirm values must match.
                // The request is sent only after all four checks pass.
                CheckInputUtils checkInputUtils = CheckInputUtils.getInstance();
                if (!checkInputUtils.newJudgepasw(editOldpassword.getText().toString(), PassWordSetting.this))
                    return;
                if (!checkInputUtils.newJudgepasw(editNewpassword.getText().toString(), PassWordSetting.this))
                    return;
                if (!checkInputUtils.newJudgepasw(editSurepassword.getText().toString(), PassWordSetting.this))
                    return;
                if (!checkInputUtils.judgeequalpasw(editNewpassword.getText().toString(), editSurepassword.getText().toString(), PassWordSetting.this))
                    return;
                resetPasswordFor(PassWordSetting.this);
                // The button is disabled right after the request is enqueued. enqueue returns
                // without waiting, and both callbacks above enable the button again.
                btnSure.setText("正在修改…");
                btnSure.setClickable(false);
            }
        });
    }

    @Override
    public void onPause() {
        // The page name must match the one in onResume so the start and end reports pair up.
        MobclickAgent.onPageEnd("密码修改页面");
        super.onPause();
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart("密码修改页面");
        super.onResume();
    }
}
