/*
 * Fetches per-subject question statistics and shows them through RvAIReportAdapter, which takes
 * its rows as TreeItems. Each record is wrapped in its own TreeItem row, so the tree adapter shows
 * a flat list. The loading window opens in initData and closes in both callbacks. tvEmpty is shown
 * when the server returns no records.
 */
package com.valrira.sseesprint.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.adapter.RvAIReportAdapter;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.ReportListData;
import com.valrira.sseesprint.bean.TreeItem;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.view.TopBar;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;

/**
 * 做题统计: per subject, the number of questions done and the accuracy, one row each.
 */
public class TestOrbitActivity extends BaseActivity {

    @BindView(R.id.topbar_test_orbit)
    public TopBar topBar;
    @BindView(R.id.rv_question_statistics)
    public RecyclerView rvQuestionStatistics;
    @BindView(R.id.tv_empty)
    public TextView tvEmpty;

    private RvAIReportAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_orbit;
    }

    @Override
    public void initView() {
        topBar.setTitle("做题统计");
        // The adapter starts with an empty list so the RecyclerView has one before any data
        // arrives. upData later supplies the rows.
        adapter = new RvAIReportAdapter(mContext, new ArrayList<TreeItem<ReportListData>>());
        rvQuestionStatistics.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvQuestionStatistics.setAdapter(adapter);
    }

    @Override
    public void initData() {
        showLoadWindow("加载中...");
        mAPIService.getQuestionStatistics().enqueue(new HttpCallback<BaseResponse<List<ReportListData>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<ReportListData>>> call, BaseResponse<List<ReportListData>> response) {
                hideLoadWindow();
                List<TreeItem<ReportListData>> rows = new ArrayList<>();
                if (response.getData() != null) {
                    for (ReportListData data : response.getData()) {
                        // Each record becomes a MODULE_FLAG row at level 1. A random UUID gives
                        // every row a distinct key.
                        TreeItem<ReportListData> row = new TreeItem<>(RvAIReportAdapter.MODULE_FLAG, false, false, 1, UUID.randomUUID().toString());
                        row.setData(data);
                        rows.add(row);
                    }
                }
                adapter.upData(rows);
                // Shown when the data is null or empty. On error its visibility is left unchanged.
                tvEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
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
