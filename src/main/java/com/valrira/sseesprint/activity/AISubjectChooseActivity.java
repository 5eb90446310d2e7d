/*
 * Lets the user pick a subject and then one of its modules from two three-column grids, saves the
 * module on the server and then opens practice with it. initView builds both adapters over empty
 * lists and reads the optional sid and mid extras. initData must run after it, since it sends
 * subjectId and its reply uses both adapters. The reply replaces the lists and selects the subject
 * and module matching the extras, or falls back to the first ones; later taps keep subjectId,
 * moduleId and the adapters' selected positions in step. RESULT_PRACTICE_DONE from practice is
 * passed back to the caller before this screen closes.
 */
package com.valrira.sseesprint.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.adapter.RvModuleChooseAdapter;
import com.valrira.sseesprint.adapter.RvSubjectChooseAdapter;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.SubjectAndModuleBean;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.listener.OnRecylerViewItemClickListener;
import com.valrira.sseesprint.utils.DensityUtil;
import com.valrira.sseesprint.utils.statusbarutil.StatusBarCompat;
import com.valrira.sseesprint.view.RecycleGridDivider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class AISubjectChooseActivity extends BaseActivity {
    @BindView(R.id.rv_subject)
    public RecyclerView rvSubject;
    @BindView(R.id.rv_module)
    public RecyclerView rvModule;
    @BindView(R.id.tv_open_ai_practice)
    public TextView tvOpenAiPractice;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    /**
     * Start as empty ArrayLists shared with the adapters; the reply and subject taps replace them
     * with server lists, which reach the adapters through upData.
     */
    private List<SubjectAndModuleBean.SubjectsBean> subjects;
    private RvSubjectChooseAdapter subjectAdapter;
    private List<SubjectAndModuleBean.SubjectsBean.ModulesBean> modules;
    private RvModuleChooseAdapter moduleAdapter;
    /**
     * The current choice; moduleId is what the open button saves on the server and passes on as
     * the mid extra.
     */
    private String subjectId;
    private String moduleId;


    @Override
    public void initData() {
        //加载中
        showLoadWindow("正在加载中...");
        // subjectId is whatever the sid extra held, and null when the screen was opened without
        // extras.
        mAPIService.getSubjectAndModule(subjectId).enqueue(new HttpCallback<BaseResponse<SubjectAndModuleBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<SubjectAndModuleBean>> call, BaseResponse<SubjectAndModuleBean> response) {
                SubjectAndModuleBean data = response.getData();
                if (data != null) {
                    subjects = data.getSubjects();
                    if (subjects != null && subjects.size() != 0) {
                        //遍历,找到对应索引
                        if (!TextUtils.isEmpty(subjectId)) {
                            for (int i = 0; i < subjects.size(); i++) {
                                // If no subject has this id, no position is set and modules keeps
                                // its earlier list.
                                if (subjects.get(i).getId().equals(subjectId)) {
                                    subjectAdapter.setSelectPos(i);
                                    modules = subjects.get(i).getModules();
                                    // Without a module id, the first module is taken, if the
                                    // matched subject has any.
                                    if (TextUtils.isEmpty(moduleId)) {
                                        if (modules != null && modules.size() != 0) {
                                            moduleId = modules.get(0).getId();
                                        }
                                    } else if (modules != null) {
                                        // Example: a mid matching the module at index 1 of the
                                        // matched subject selects position 1. If none matches, no
                                        // module position is set while moduleId keeps the passed
                                        // id.
                                        for (int j = 0; j < modules.size(); j++) {
                                            if (modules.get(j).getId().equals(moduleId)) {
                                                moduleAdapter.setSelectPos(j);
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        } else {
                            subjectId = subjects.get(0).getId();
                            modules = subjects.get(0).getModules();
                            if(modules!=null&&modules.size()!=0){
                                moduleId = modules.get(0).getId();
                            }
                        }
                        // Both lists go to the adapters only after the selected positions above
                        // are set.
                        subjectAdapter.upData(subjects);
                        moduleAdapter.upData(modules);
                    }
                }
                // The loading window is closed on success whatever the data held, and in onError
                // too.
                hideLoadWindow();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                hideLoadWindow();
            }
        });
    }

    @Override
    public void initView() {
        //科目
        subjects = new ArrayList<>();
        // The cast holds because subjects was just created as an ArrayList.
        subjectAdapter = new RvSubjectChooseAdapter(mContext, (ArrayList<SubjectAndModuleBean.SubjectsBean>) subjects);
        rvSubject.setNestedScrollingEnabled(false);
        rvSubject.setLayoutManager(new GridLayoutManager(mContext, 3, OrientationHelper.VERTICAL, false));
        // The two divider gaps are given in dp and converted to pixels for the screen density.
        rvSubject.addItemDecoration(new RecycleGridDivider(DensityUtil.dip2px(mContext, 16), DensityUtil.dip2px(mContext, 20)));
        rvSubject.setAdapter(subjectAdapter);
        //模块
        modules = new ArrayList<>();
        moduleAdapter = new RvModuleChooseAdapter(mContext, (ArrayList<SubjectAndModuleBean.SubjectsBean.ModulesBean>) modules);
        rvModule.setNestedScrollingEnabled(false);
        rvModule.setLayoutManager(new GridLayoutManager(mContext, 3, OrientationHelper.VERTICAL, false));
        rvModule.addItemDecoration(new RecycleGridDivider(DensityUtil.dip2px(mContext, 16), DensityUtil.dip2px(mContext, 20)));
        rvModule.setAdapter(moduleAdapter);
        //获取数据
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                subjectId = extras.getString("sid");
                moduleId = extras.getString("mid");
            }
        }
    }

    @Override
    public int getLayoutId() {
        // The status bar colour is set here, while the layout id is being fetched.
        StatusBarCompat.setStatusBarColor(this, Color.TRANSPARENT);
        return R.layout.activity_subject_choose;
    }

    @Override
    public void bindListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rvSubject.addOnItemTouchListener(new OnRecylerViewItemClickListener(rvSubject) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
                // Tapping the subject that is already selected changes nothing, so the module
                // choice stays.
                if (position != subjectAdapter.getSelectPos()) {
                    subjectAdapter.setSelectPosAndUpdata(position);
                    // A new subject always starts at its first module. Example: moving from
                    // subject 0 with module 2 chosen to subject 1 selects module position 0 and
                    // takes the id of subject 1's first module.
                    moduleAdapter.setSelectPos(0);
                    subjectId = subjects.get(position).getId();
                    modules = subjects.get(position).getModules();
                    // If the new subject has no modules, no module is chosen.
                    if (modules != null && modules.size() != 0) {
                        moduleId = modules.get(0).getId();
                    } else {
                        moduleId = null;
                    }
                    moduleAdapter.upData(modules);
                }

            }
        });
        rvModule.addOnItemTouchListener(new OnRecylerViewItemClickListener(rvModule) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
                moduleAdapter.setSelectPosAndUpdata(position);
                // modules holds the list of the selected subject, so the tapped position indexes
                // into it.
                moduleId = modules.get(position).getId();

            }
        });
        tvOpenAiPractice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadWindow("正在加载中...");
                // Practice opens only after the server accepts the module; on error the window
                // closes and this screen stays.
                mAPIService.setSubjectAndModule(moduleId).enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        hideLoadWindow();
                        //跳转到智能练习
                        Intent intent = new Intent(mContext, AIPracticeMatchActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("mid", moduleId);
                        intent.putExtras(bundle);
                        // The request code is not checked when the result comes back.
                        startActivityForResult(intent, 5017);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        hideLoadWindow();
                    }
                });

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == AIPracticeMatchActivity.RESULT_PRACTICE_DONE) {
            // Passing the result on lets AIStudyFirstInActivity finish as well.
            setResult(AIPracticeMatchActivity.RESULT_PRACTICE_DONE);
            finish();
        }
    }
}
