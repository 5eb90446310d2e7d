/*
 * Collects a name, grade and phone number for a free trial lesson and submits them. Butterknife
 * fills the view fields from the layout, and bindListener wires the submit button. Its handler
 * checks the three inputs in order and sends them through mAPIService. On success it opens
 * FreeCourseEnterSuccessActivity and closes this screen. Analytics events record the screen being
 * opened and each successful submission.
 */
package com.valrira.sseesprint.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.utils.CheckInputUtils;
import com.valrira.sseesprint.utils.statusbarutil.StatusBarCompat;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;

public class FreeCourseEnterActivity extends BaseActivity {
    @BindView(R.id.et_name)
    public EditText etName;
    @BindView(R.id.ll_name)
    public LinearLayout llName;
    @BindView(R.id.et_grade)
    public EditText etGrade;
    @BindView(R.id.ll_grade)
    public LinearLayout llGrade;
    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.ll_phone)
    public LinearLayout llPhone;
    @BindView(R.id.tv_enter)
    public TextView tvEnter;

    @Override
    public int getLayoutId() {
        // The status bar colour is set here as a side effect of returning the layout id, so it is
        // applied whenever the base class asks for the layout.
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        return R.layout.activity_free_course_enter_layout;
    }

    @Override
    public void initView() {
        // Records one "TrialLesson" analytics event each time the view is initialised.
        MobclickAgent.onEvent(mContext, "TrialLesson");
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindListener() {
        tvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              String name =  etName.getText().toString();
                String grade =  etGrade.getText().toString();
                String phone =  etPhone.getText().toString();

                // The checks are nested, so only the first failing one reports. An empty name
                // stops before the grade is looked at, and the phone check runs only when both
                // text fields pass. Each check shows its own message through CheckInputUtils.
                if (CheckInputUtils.getInstance().judgeInput(mContext,name,"姓名不能为空")){
                    if (CheckInputUtils.getInstance().judgeInput(mContext,grade,"年级不能为空")){
                        if (CheckInputUtils.getInstance().judgephonenum(phone,mContext)){
                            // The loading window stays up until one of the two callbacks below
                            // hides it.
                            showLoadWindow("提交中...");
                            // The arguments go in the order phone, name, grade, followed by the
                            // fixed "42" value.
                            mAPIService.sumitFreeCourseEnterInfo(phone,name,grade,"42").enqueue(new HttpCallback<BaseResponse>() {
                                @Override
                                public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                                    MobclickAgent.onEvent(mContext, "TrialLessonSucces");

                                    startActivity(new Intent(mContext,FreeCourseEnterSuccessActivity.class));
                                    hideLoadWindow();
                                    // finish removes this form from the back stack, so pressing
                                    // back on the success screen does not return to the filled
                                    // form.
                                    finish();
                                }

                                @Override
                                public void onError(int code, String msg) {
                                    // On failure the form stays open with its input kept, so the
                                    // user can submit again after the toast.
                                    Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
                                    hideLoadWindow();
                                }
                            });
                        }
                    }
                }
            }
        });
    }
}
