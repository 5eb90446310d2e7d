/*
 * Reads phone and code from the intent, checks the new password and its confirmation, and sends
 * all three to the server. The confirm button is disabled while the request runs and enabled again
 * only on error. On success the app returns to LoginActivity and closes this screen.
 */
package com.valrira.sseesprint.activity;

import android.content.Intent;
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
import com.valrira.sseesprint.view.TopBar;

import retrofit2.Call;

/**
 * Last step of password recovery: the new password, entered twice, is set for the phone and the
 * SMS code that GetPasswordBackActivity verified; then back to the login screen.
 */
public class RestPasswordActivity extends BaseActivity {
    @BindView(R.id.topbar)
    public TopBar topbar;
    @BindView(R.id.edit_newpassword)
    public EditText editNewpassword;
    @BindView(R.id.edit_surepassword)
    public EditText editSurepassword;
    @BindView(R.id.btn_sure)
    public Button btnSure;
    /**
     * Both come from the intent extras and are null if an extra is missing.
     */
    private String phone;
    private String code;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rest_password;
    }

    @Override
    public void initView() {
        topbar.setTitle("重置密码");
    }

    @Override
    public void initData() {
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
    }

    @Override
    public void bindListener() {
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = editNewpassword.getText().toString();
                CheckInputUtils checkInputUtils = CheckInputUtils.getInstance();
                // Either check failing stops here before any request, so the button stays enabled.
                if (!checkInputUtils.newJudgepasw(password, mContext)
                        || !checkInputUtils.judgeequalpasw(password, editSurepassword.getText().toString(), mContext)) {
                    return;
                }
                // Stops a second tap from sending a second request while this one is pending.
                btnSure.setClickable(false);
                resetPassword(password);
            }
        });
    }

    private void resetPassword(String password) {
        mAPIService.postFindPassword(phone, code, password).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(mContext, "密码重置成功，请重新登录", Toast.LENGTH_SHORT).show();
                // Closes the recovery screens above the login screen.
                Intent intent = new Intent(mContext, LoginActivity.class);
                // SINGLE_TOP makes a LoginActivity left on top after the clear receive this intent
                // instead of a new instance being created.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                // Lets the user correct the input and try again.
                btnSure.setClickable(true);
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
