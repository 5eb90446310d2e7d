/*
 * Shows the signed-in user's courses of one module as a list. loadCourses fetches all of the
 * user's courses and keeps those whose mid equals this page's module id. dataIsLoaded is set when
 * a request starts and cleared on an error or by the activity, and it stops repeat loads while the
 * page stays visible. Both setUserVisibleHint and initData can start a load, because the
 * visibility hint can change before or after the view exists.
 */
package com.valrira.sseesprint.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.adapter.RvMyCourseAdapter;
import com.valrira.sseesprint.baseclass.BaseFragment;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.MyChapterBean;
import com.valrira.sseesprint.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * One tab of MyCourseActivity: the user's courses of one module. It loads them once it is the
 * visible page, and again when MyCourseActivity marks it unloaded or notifies it.
 */
public class CoursePagerItemFragment extends BaseFragment {
    private int moduleId;
    private boolean dataIsLoaded = false;
    private RvMyCourseAdapter adapter;

    /**
     * The module id travels in the arguments Bundle, which is kept when the system recreates the
     * fragment; initHolder reads it back from there.
     */
    public static CoursePagerItemFragment newInstance(int moduleId) {
        CoursePagerItemFragment fragment = new CoursePagerItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("moduleId", moduleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View getLayourView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_course_pager_item, container, false);
    }

    @Override
    public void initHolder(View view) {
        moduleId = getArguments().getInt("moduleId");
        RecyclerView rvCourse = view.findViewById(R.id.rv_course_pager);
        rvCourse.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new RvMyCourseAdapter(mContext, new ArrayList<MyChapterBean.CourseBean>());
        rvCourse.setAdapter(adapter);
        // A new view starts empty, whatever an earlier view had shown.
        dataIsLoaded = false;
    }

    @Override
    public void initData() {
        if (getUserVisibleHint()) {
            loadCourses();
        }
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // adapter is non-null only between initHolder and onDestroyView, so a load starts here
        // only when a view exists. When the page becomes visible before that, initData makes the
        // first load instead.
        if (isVisibleToUser && adapter != null && !dataIsLoaded) {
            loadCourses();
        }
    }

    public boolean getDataIsLoaded() {
        return dataIsLoaded;
    }

    public void setDataIsLoaded(boolean dataIsLoaded) {
        this.dataIsLoaded = dataIsLoaded;
    }

    /**
     * Reloads the module's courses now, or on the next view if there is none.
     */
    public void notifyInModule() {
        // With no view, the load is deferred: clearing the flag makes the next visible view fetch
        // again.
        if (adapter != null) {
            loadCourses();
        } else {
            dataIsLoaded = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5021: the video page changed this module's progress.
        if (resultCode == 5021) {
            notifyInModule();
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing adapter makes any request that answers after the view is gone skip upData, and
        // makes later visibility changes wait for a new view.
        adapter = null;
        super.onDestroyView();
    }

    private void loadCourses() {
        // The flag is set before the request so that visibility changes during the request do not
        // start another; onError clears it so that the next visible moment retries. notifyInModule
        // does not check the flag, so two requests can overlap, and whichever answers last fills
        // the list.
        dataIsLoaded = true;
        mAPIService.getMyChapter(455, -1, "android").enqueue(new HttpCallback<BaseResponse<MyChapterBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<MyChapterBean>> call, BaseResponse<MyChapterBean> response) {
                List<MyChapterBean.CourseBean> courses = new ArrayList<>();
                List<MyChapterBean.CourseBean> all = response.getData().getCourse();
                if (all != null) {
                    for (MyChapterBean.CourseBean course : all) {
                        // mid is compared as text: module 3 matches "3" but not "03". When the
                        // answer has no course list, courses stays empty, and that empty list is
                        // still passed to upData.
                        if (String.valueOf(moduleId).equals(course.getMid())) {
                            courses.add(course);
                        }
                    }
                }
                if (adapter != null) {
                    adapter.upData(courses);
                }
            }

            @Override
            public void onError(int code, String msg) {
                dataIsLoaded = false;
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
