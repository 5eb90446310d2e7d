/*
 * Lists packages in tabs: one tab per subject, plus a leading "全部" (all) tab. initData asks the
 * API for packages with the id "-1". When the subjects arrive, it builds tab titles and
 * PackageFragment pages side by side and passes both to the sliding tab strip. An error only shows
 * a toast and leaves the tabs empty.
 */
package com.valrira.sseesprint.activity;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.PackagesBean;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.fragment.PackageFragment;
import com.valrira.sseesprint.utils.statusbarutil.StatusBarCompat;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PackagesActivity extends BaseActivity {


    @BindView(R.id.stl_tab)
    public SlidingTabLayout stlTab;

    @BindView(R.id.vp_list)
    public ViewPager vpList;

    @Override
    public int getLayoutId() {
        // Setting the status bar to white is a side effect of asking for the layout, and it
        // happens every time this is called.
        StatusBarCompat.setStatusBarColor(PackagesActivity.this, Color.WHITE);
        return R.layout.activity_packages;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        mAPIService.getPackages("-1").enqueue(new HttpCallback<BaseResponse<PackagesBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PackagesBean>> call, BaseResponse<PackagesBean> response) {
                PackagesBean packagesBeens = response.getData();
                final List<PackagesBean.SubjectsBean> subjectsBeans = packagesBeens.getSubjects();
                int size = subjectsBeans.size();
                // Titles and fragments must stay aligned by index. Slot 0 is the all tab with id
                // "-1", the same id used for the request, and subject i goes to slot i+1. For
                // example, 3 subjects give 4 titles and 4 fragments.
                String[] tabs = new String[size + 1];
                tabs[0] = "全部";
                ArrayList<Fragment> fragments = new ArrayList<>();
                fragments.add(PackageFragment.getInstance("-1"));
                for (int i = 0; i < size; i++) {
                    PackagesBean.SubjectsBean subjectsBean = subjectsBeans.get(i);
                    tabs[i + 1] = subjectsBean.getName();
                    fragments.add(PackageFragment.getInstance(subjectsBean.getId()));
                }
                // The tab strip builds its pages from the fragment list for this activity, using
                // the titles in the same order.
                stlTab.setViewPager(vpList, tabs, PackagesActivity.this, fragments);
            }

            @Override
            public void onError(int errorCode, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void bindListener() {

    }

    @OnClick(R.id.img_back)
    public void back() {
        this.finish();
    }

}
