/*
 * Shows a study hub with rows that open the course, package, video-statistics, question-statistics
 * and info-centre screens, plus a short news list in a RecyclerView. initHolder builds an empty
 * list and the adapter. initData shows the loading window, fetches the news and, on success, puts
 * the new list into both the field and the adapter. The item listener reads the clicked entry from
 * that same list and opens it in WebDisActivity. As a LoginStateObserver the fragment records the
 * login state and reloads the news each time it becomes visible while logged in.
 */
package com.valrira.sseesprint.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.activity.InfoCenterActivity;
import com.valrira.sseesprint.activity.MyCourseActivity;
import com.valrira.sseesprint.activity.PackagesActivity;
import com.valrira.sseesprint.activity.TestOrbitActivity;
import com.valrira.sseesprint.activity.VideoOrbitActivity;
import com.valrira.sseesprint.activity.WebDisActivity;
import com.valrira.sseesprint.adapter.LimitInfoListAdapter;
import com.valrira.sseesprint.baseclass.BaseFragment;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.NewsDataBean;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.listener.OnRecylerViewItemClickListener;
import com.valrira.sseesprint.observable.LoginStateObserver;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class OrbitFragment extends BaseFragment implements LoginStateObserver {
    @BindView(R.id.tv_my_course)
    public TextView tvMyCourse;
    @BindView(R.id.rl_my_course)
    public RelativeLayout rlMyCourse;
    @BindView(R.id.tv_recommend_package)
    public TextView tvRecommendPackage;
    @BindView(R.id.rl_recommend_package)
    public RelativeLayout rlRecommendPackage;
    @BindView(R.id.tv_video_statics)
    public TextView tvVideoStatics;
    @BindView(R.id.tv_question_statics)
    public TextView tvQuestionStatics;
    @BindView(R.id.tv_news_more)
    public TextView tvNewsMore;
    @BindView(R.id.rv_news)
    public RecyclerView rvNews;

    /**
     * The same list the adapter shows; item clicks index into it by adapter position.
     */
    private List<NewsDataBean.DataBean> newsList;

    private LimitInfoListAdapter adapter;
    /**
     * Changed only through onLoginStateChanged. It starts false, so showing the fragment reloads
     * nothing until a login is reported.
     */
    private boolean loggedIn = false;

    @Override
    public View getLayourView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_orbit, container, false);
    }

    @Override
    public void initData() {
        showLoadWindow("加载中...");
        // The arguments are passed as they stand. An error only hides the loading window and
        // leaves the current list on screen.
        mAPIService.getNewsData(455, 3, 1)
                .enqueue(new HttpCallback<BaseResponse<NewsDataBean>>() {
                    @Override
                    public void onError(int errno, String error) {
                        hideLoadWindow();
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse<NewsDataBean>> call, BaseResponse<NewsDataBean> response) {
                        NewsDataBean mNewDataBean = response.getData();
                        // Replaces the list so the click handler and the adapter read the same
                        // data. An answer with no list keeps the one shown.
                        if (mNewDataBean.getData() != null) {
                            newsList = mNewDataBean.getData();
                            adapter.upData(newsList);
                        }
                        hideLoadWindow();
                    }
                });
    }

    @Override
    public void initHolder(View v) {
        // Starts empty, so the RecyclerView has an adapter before the first answer arrives; the
        // success callback in initData calls upData on this adapter.
        newsList = new ArrayList<>();
        adapter = new LimitInfoListAdapter(mContext, newsList);
        // Turns off nested scrolling so the list does not start nested scrolls of its own.
        rvNews.setNestedScrollingEnabled(false);
        rvNews.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvNews.setAdapter(adapter);
    }

    @Override
    public void bindListener() {
        rlMyCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(mContext, MyCourseActivity.class);
                startActivity(mIntent);
            }
        });
        rlRecommendPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(mContext, PackagesActivity.class);
                startActivity(mIntent);
            }
        });
        tvVideoStatics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(mContext, VideoOrbitActivity.class);
                startActivity(mIntent);
            }
        });
        tvQuestionStatics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(mContext, TestOrbitActivity.class);
                startActivity(mIntent);
            }
        });
        tvNewsMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), InfoCenterActivity.class);
                startActivity(i);
            }
        });
        rvNews.addOnItemTouchListener(new OnRecylerViewItemClickListener(rvNews) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Copies the entry's link, title, description and image into the extras for
                // WebDisActivity, with jump_type fixed to info_type.
                NewsDataBean.DataBean mDataBean = newsList.get(vh.getAdapterPosition());
                Intent mIntent = new Intent(mContext, WebDisActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("jump_url", mDataBean.getLink());
                mBundle.putString("title", mDataBean.getTitle());
                mBundle.putString("description", mDataBean.getDescription());
                mBundle.putString("image_url", mDataBean.getImage());
                mBundle.putString("jump_type", "info_type");
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Called on both show and hide. It reloads only when the fragment becomes visible while
        // logged in, which repeats initData, loading window included.
        if (!hidden && loggedIn) {
            initData();
        }
    }

    @Override
    public void onLoginStateChanged(boolean currentLoginState) {
        // Only records the state; the reload waits for the next onHiddenChanged that shows the
        // fragment.
        loggedIn = currentLoginState;
    }
}
