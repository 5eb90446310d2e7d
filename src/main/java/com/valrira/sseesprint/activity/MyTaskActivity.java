/*
 * Shows the task data from the user's profile. initData fetches getPersonal behind a load window,
 * and the success callback fills the two labels from the profile's task part. The load window is
 * hidden on both success and error.
 */
package com.valrira.sseesprint.activity;

import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.PersonalBean;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.view.TopBar;

import retrofit2.Call;

/**
 * 任务中心: the login streak (a task a day) and the credits earned in all, from the profile.
 */
public class MyTaskActivity extends BaseActivity {

    @BindView(R.id.topbar_my_task)
    public TopBar topBar;
    @BindView(R.id.tv_task_count)
    public TextView tvTaskCount;
    @BindView(R.id.tv_task_credits)
    public TextView tvTaskCredits;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_task;
    }

    @Override
    public void initView() {
        topBar.setTitle("任务中心");
    }

    @Override
    public void initData() {
        showLoadWindow("正在加载中...");
        mAPIService.getPersonal().enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> response) {
                hideLoadWindow();
                PersonalBean.TaskBean task = response.getData().getTask();
                // A missing task block shows as 0 days and 0 credits instead of failing; e.g. a
                // count of 3 gives "连续登录：3 天".
                tvTaskCount.setText("连续登录：" + (task == null ? "0" : task.getCount()) + " 天");
                tvTaskCredits.setText("累计积分：" + (task == null ? "0" : task.getCredits()));
            }

            @Override
            public void onError(int code, String msg) {
                hideLoadWindow();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void bindListener() {
    }
}
