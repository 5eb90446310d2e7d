/*
 * Places one MyCourseFragment in fl_course_center and passes the activity's extras to it; loading
 * and listeners live in the fragment, so initData and bindListener are empty.
 */
package com.valrira.sseesprint.activity;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.fragment.MyCourseFragment;

/**
 * The course centre of one subject: MyCourseFragment, given the intent's extras ("subject", int)
 * as its arguments.
 */
public class CourseCenterActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_center;
    }

    @Override
    public void initView() {
        // A recreated activity gets its fragment back from the fragment manager.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_course_center) == null) {
            MyCourseFragment fragment = new MyCourseFragment();
            // Whatever extras the intent carries, including none, become the fragment's arguments.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fl_course_center, fragment).commit();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindListener() {
    }
}
