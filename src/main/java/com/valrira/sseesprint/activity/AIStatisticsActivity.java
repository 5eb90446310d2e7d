/*
 * Shows the AI practice statistics screen. On every resume it requests the practice report and
 * writes the current subject and module, a comment and its author to the header. It also turns the
 * report results into a two-level list for the RecyclerView. The subject and module ids from the
 * latest report are kept in fields and passed on when the user opens the subject picker or starts
 * a practice, both started for a result. buildTree relies on the list and adapter created in
 * initView, and a practice that ends with the done result closes this screen as well.
 */
package com.valrira.sseesprint.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.adapter.RvAIReportAdapter;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.AIPracticeReportBean;
import com.valrira.sseesprint.bean.ReportListData;
import com.valrira.sseesprint.bean.TreeItem;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.utils.statusbarutil.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;

/**
 * ai-练习统计页
 */
public class AIStatisticsActivity extends BaseActivity {

    //科目id
    private String subjectId;
    //模块id
    private String moduleId;
    @BindView(R.id.rv_practice_statistic)
    public RecyclerView rvPracticeStatistic;
    @BindView(R.id.tv_comment)
    public TextView tvComment;
    @BindView(R.id.tv_author)
    public TextView tvAuthor;
    /**
     * 科目年级
     */
    @BindView(R.id.tv_subject_grade)
    public TextView tvSubjectGrade;
    @BindView(R.id.ll_subject_grade)
    public LinearLayout llSubjectGrade;
    /**
     * 开启AI学习
     */
    @BindView(R.id.tv_open_ai_study)
    public TextView tvOpenAiStudy;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    /**
     * The flat list the adapter draws from. The same instance is handed to the adapter in initView
     * and refilled in place by buildTree.
     */
    private List<TreeItem<ReportListData>> treeItems;
    private RvAIReportAdapter reportAdapter;

    @Override
    public void bindListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Passes only the module id. It stays null until a report with a module has been received,
        // so a tap before then puts a null extra under mid.
        tvOpenAiStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开始学习
                Intent intent = new Intent(mContext, AIPracticeMatchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("mid", moduleId);
                intent.putExtras(bundle);
                startActivityForResult(intent, 5015);
            }
        });
        // Sends both current ids under the keys sid and mid. No returned data is read; the header
        // is refreshed by the report request in onResume when this screen comes back.
        tvSubjectGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择科目
                Intent intent = new Intent(mContext, AISubjectChooseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("sid", subjectId);
                bundle.putString("mid", moduleId);
                intent.putExtras(bundle);
                startActivityForResult(intent, 5016);
            }
        });
    }

    /**
     * Besides returning the layout, this makes the status bar transparent each time it is called.
     */
    @Override
    public int getLayoutId() {
        StatusBarCompat.setStatusBarColor(this, Color.TRANSPARENT);
        return R.layout.activity_ai_statistics;
    }

    @Override
    public void initData() {

    }

    /**
     * Creates the backing list before the adapter so both share one instance. The list then gets a
     * vertical layout and animation durations of 100 ms for add, remove and change, and 200 ms for
     * moves.
     */
    @Override
    public void initView() {
        treeItems = new ArrayList<>();
        reportAdapter = new RvAIReportAdapter(mContext, treeItems);
        rvPracticeStatistic.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvPracticeStatistic.setAdapter(reportAdapter);
        rvPracticeStatistic.getItemAnimator().setAddDuration(100);
        rvPracticeStatistic.getItemAnimator().setRemoveDuration(100);
        rvPracticeStatistic.getItemAnimator().setMoveDuration(200);
        rvPracticeStatistic.getItemAnimator().setChangeDuration(100);
    }

    /**
     * Only resultCode is checked, not requestCode, so a done result coming back from either
     * launched screen finishes this activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == AIPracticeMatchActivity.RESULT_PRACTICE_DONE) {
            finish();
        }
    }

    /**
     * The report is requested on every resume, so coming back from the picker or a practice
     * reloads the header and list, and each success rebuilds the list from scratch.
     */
    @Override
    public void onResume() {
        super.onResume();
        //获取report数据
        mAPIService.getAIPracticeReport().enqueue(new HttpCallback<BaseResponse<AIPracticeReportBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<AIPracticeReportBean>> call, BaseResponse<AIPracticeReportBean> response) {
                AIPracticeReportBean data = response.getData();
                if (data != null) {
                    //顶部文字数据
                    AIPracticeReportBean.ModuleBeanX module = data.getModule();
                    if (module != null) {
                        // setFlags replaces the paint's existing flags with underline plus
                        // anti-alias instead of adding to them.
                        tvSubjectGrade.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        tvSubjectGrade.setText("【" + module.getSubject().getName() + " " + module.getModule().getName() + "】");
                        // The ids are stored only when the report has a module, so the previous
                        // values remain if a later report lacks one.
                        subjectId = module.getSubject().getId();
                        moduleId = module.getModule().getId();
                    }
                    AIPracticeReportBean.AssessBean assess = data.getAssess();
                    if (assess != null) {
                        tvComment.setText(assess.getContent());
                        tvAuthor.setText(assess.getAuthor());
                    }
                    //建树，列表展示数据
                    List<AIPracticeReportBean.ResultBean> result = data.getResult();
                    if (result != null) {
                        buildTree(result);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message) {

            }
        });
    }

    /**
     * Rebuilds treeItems in place. For each result it adds a parent item, then links every module
     * to that parent as a child, but only the first child is marked visible and placed in the flat
     * list; the rest live only in the parent's children list. Example: results A with modules a1,
     * a2, a3 and B with none give the flat list [A, a1, B], with A holding three children and B
     * none. Each item gets a fresh random UUID string.
     */
    private void buildTree(List<AIPracticeReportBean.ResultBean> result) {
        // Clearing first keeps repeated resumes from appending duplicate rows.
        treeItems.clear();
        //创建树
        for (AIPracticeReportBean.ResultBean resultBean : result) {
            TreeItem<ReportListData> parent = new TreeItem<>(1, false, true, 1, UUID.randomUUID().toString());
            treeItems.add(parent);
            parent.setData(new ReportListData(resultBean.getName()));
            List<AIPracticeReportBean.ResultBean.ModuleBeanXX> moduleBeanXX = resultBean.getModule();
            // A result whose module list is null or empty stays a parent with no children list
            // set.
            if (moduleBeanXX != null && moduleBeanXX.size() != 0) {
                List<TreeItem<ReportListData>> childrenList = new ArrayList<>();
                for (int i = 0; i < moduleBeanXX.size(); i++) {
                    TreeItem<ReportListData> children = new TreeItem<>(2, false, false, 2, UUID.randomUUID().toString());
                    children.setParentBean(parent);
                    AIPracticeReportBean.ResultBean.ModuleBeanXX beanXX = moduleBeanXX.get(i);
                    children.setData(new ReportListData(beanXX.getName(), beanXX.getNumber(), beanXX.getRate()));
                    if (i == 0) {
                        //0个数据可见，其余隐藏
                        children.setVisibleDefault(true);
                        treeItems.add(children);
                    }
                    childrenList.add(children);
                }
                parent.setChildrenList(childrenList);
            }
        }
        // upData receives the same list instance the adapter was constructed with.
        reportAdapter.upData(treeItems);
    }
}
