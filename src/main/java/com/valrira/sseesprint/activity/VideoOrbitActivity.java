/*
 * Loads the video watch history once from the API and lists it in a vertical RecyclerView, showing
 * an empty-state text when no rows come back. initView must run before initData, because the
 * request callback writes into the adapter built there. A loading window covers the request, and
 * both callbacks hide it.
 */
package com.valrira.sseesprint.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.adapter.RvVideoHistoryAdapter;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.VideoHistoryData;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.view.TopBar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 视频统计: the user's watch history, latest first as the server sends it.
 */
public class VideoOrbitActivity extends BaseActivity {

    @BindView(R.id.topbar_video_orbit)
    public TopBar topBar;
    @BindView(R.id.rv_video_history)
    public RecyclerView rvVideoHistory;
    @BindView(R.id.tv_empty)
    public TextView tvEmpty;

    private RvVideoHistoryAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_orbit;
    }

    @Override
    public void initView() {
        topBar.setTitle("视频统计");
        // Starts with an empty list so the RecyclerView has an adapter before the request returns;
        // rows arrive only through upData.
        adapter = new RvVideoHistoryAdapter(mContext, new ArrayList<VideoHistoryData>());
        rvVideoHistory.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvVideoHistory.setAdapter(adapter);
    }

    @Override
    public void initData() {
        showLoadWindow("加载中...");
        mAPIService.getVideoHistory().enqueue(new HttpCallback<BaseResponse<List<VideoHistoryData>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<VideoHistoryData>>> call, BaseResponse<List<VideoHistoryData>> response) {
                hideLoadWindow();
                // upData treats a null data list as empty, so a response without data gives zero
                // rows and shows tvEmpty below.
                adapter.upData(response.getData());
                // Reads the adapter's count after the update: 0 rows shows the empty text, and 3
                // rows hides it.
                tvEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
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
