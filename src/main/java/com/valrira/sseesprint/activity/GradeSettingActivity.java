/*
 * Lets the user pick a school grade and then a class from one ListView, saving each choice to the
 * server before moving on. initView fills two single-choice adapters and shows the grade list
 * first. A grade tap posts a grade id built from the row position. Only when that call succeeds
 * does the activity swap in the class list and a new click listener. A class tap posts the class
 * number and closes the screen on success. A failed call shows the server message and leaves the
 * current list in place, so the user can tap again.
 */
package com.valrira.sseesprint.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.adapter.SingleChoiceAdapter;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.view.TopBar;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;

public class GradeSettingActivity extends BaseActivity {
    @BindView(R.id.topbar)
    public TopBar topBar;
    @BindView(R.id.listview)
    public ListView listview;

    /**
     * Default grade labels, used only when the intent carries no "gradeArray". The posted grade id
     * comes from the row position, not from the label text.
     */
    private String[] gradeNames = new String[]{"小一", "小二", "小三", "小四", "小五", "小六", "初一", "初二", "初三", "高一", "高二", "高三", "大一"};
    private String[] classNames = new String[]{"1班", "2班", "3班", "4班", "5班", "6班", "7班", "8班", "9班", "10班", "11班",
            "12班", "13班", "14班", "15班", "16班", "17班", "18班", "19班", "20班", "21班", "22班", "23班", "24班", "25班", "26班",
            "27班", "28班", "29班", "30班"};
    /**
     * Both adapters share the one ListView. The grade adapter is attached in initView; the class
     * adapter is attached only after a grade update succeeds.
     */
    private SingleChoiceAdapter gradeAdapter;
    private SingleChoiceAdapter classAdapter;

    @Override
    public void bindListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gradeAdapter.changeselected(position);
                // Positions 0 to 8 give 1001 to 1009, because the int sum is formed before the
                // string concatenation; position 2 gives "1003". Positions 9 and up give "10"
                // followed by position + 1, so position 9 gives "1010" and position 12 gives
                // "1013".
                String gradeId = position < 9 ? 1001 + position + "" : "10" + (position + 1);
                postGrade(gradeId);
            }
        });
    }

    private void postGrade(String gradeId) {
        mAPIService.postUpdateProfile(gradeId, "grade").enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // Switching the adapter and title here means the class step is reachable only
                // after the grade has been saved.
                listview.setAdapter(classAdapter);
                topBar.setTitle("选择班级");
                // Replaces the grade listener, so from now on taps on this ListView post a class,
                // not a grade.
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        classAdapter.changeselected(position);
                        // Class ids are 1-based row numbers: the first row, "1班", posts "1".
                        postClass((position + 1) + "");
                    }
                });
            }

            @Override
            public void onError(int errorType, String message) {
                Toast.makeText(GradeSettingActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void postClass(String classId) {
        mAPIService.postUpdateProfile(classId, "classes").enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(GradeSettingActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(int errorType, String message) {
                Toast.makeText(GradeSettingActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void initView() {
        // All three values come from the launching intent's extras. The two ints are passed to the
        // adapters together with their label arrays.
        String[] stringArray = getIntent().getExtras().getStringArray("gradeArray");
        int classid = getIntent().getExtras().getInt("classid");
        int gradeid = getIntent().getExtras().getInt("gradeid");

        if (stringArray != null) {
            gradeNames = stringArray;
        }


        gradeAdapter = new SingleChoiceAdapter(this, gradeNames, gradeid);
        classAdapter = new SingleChoiceAdapter(this, classNames, classid);

        listview.setAdapter(gradeAdapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onPause() {
        // Page-end and page-start calls are paired across onPause and onResume under the same page
        // name, so analytics times each visible stretch of this screen.
        MobclickAgent.onPageEnd("GradeSettingScreen");
        super.onPause();
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart("GradeSettingScreen");
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gradesetting;
    }
}
