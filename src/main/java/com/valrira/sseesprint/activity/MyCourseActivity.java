/*
 * Shows the user's course modules as tabs in a ViewPager, with one CoursePagerItemFragment per
 * page, and keeps them in step with CourseNotifyEvent messages from the app's event bus. initView
 * registers for events, attaches the pager adapter to the shared titles, moduleIds and fragments
 * lists, and reads an optional module to select. initData fetches the modules and either fills
 * those lists or inserts only the new ones. notifyCourse, reached through update, either switches
 * to an already loaded tab, reloads everything, or fetches first and selects afterwards.
 * needSelect, module and pendingModuleIds carry that choice into the next initData response.
 */
package com.valrira.sseesprint.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.adapter.BaseFmPagerListAdapter;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.MyChapterBean;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.fragment.CoursePagerItemFragment;
import com.valrira.sseesprint.utils.dialog.MyDailogBuilder;
import com.valrira.sseesprint.utils.eventBus.Event;
import com.valrira.sseesprint.utils.eventBus.EventBus;
import com.valrira.sseesprint.utils.eventBus.EventObserver;
import com.valrira.sseesprint.utils.eventBus.Events.CourseNotifyEvent;
import com.valrira.sseesprint.view.IconTextView;
import com.valrira.sseesprint.view.TabLayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MyCourseActivity extends BaseActivity implements EventObserver<CourseNotifyEvent>{

    @BindView(R.id.itv_to_download)
    public IconTextView tvToDownload;
    @BindView(R.id.tl_course)
    public TabLayout tlCourse;
    @BindView(R.id.vp_course)
    public ViewPager vpCourse;
    @BindView(R.id.layout_blank)
    public RelativeLayout layoutBlank;

    /**
     * titles, moduleIds and fragments are kept index-aligned: every add, insert or clear touches
     * all three, and the pager adapter reads titles and fragments directly.
     */
    private List<String> titles = new ArrayList<>();
    private List<Integer> moduleIds = new ArrayList<>();
    /**
     * Module ids whose fragments get their loaded flag cleared once the next fetch has selected
     * the target tab, after which the list is emptied.
     */
    private List<Integer> pendingModuleIds = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private BaseFmPagerListAdapter pagerAdapter;
    private boolean needSelect = false;//是否需要自动选中指定模块
    /**
     * Target module id to select; -1 means none, which falls back to the first tab.
     */
    private int module = -1;
    /**
     * The page the last selection targeted; invalidateFragments skips it so it keeps its loaded
     * state.
     */
    private CoursePagerItemFragment currentFragment;
    /**
     * Set just before a programmatic page switch so that onPageSelected only acts on that switch
     * and resets the flag itself.
     */
    private boolean switchingPage = false;

    private AlertDialog couponDialog;
    private AlertDialog dialog;

    private String action;

    private String exchangeDay;

    @Override
    public void bindListener() {
        vpCourse.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The fragment is looked up by the index of module rather than by position, so it
                // must match the page chosen in initData.
                if (switchingPage) {
                    switchingPage = false;
                    int selectIndex = moduleIds.indexOf(module);
                    final CoursePagerItemFragment fragment = (CoursePagerItemFragment) fragments.get(selectIndex);
                    // The hint is set only when the fragment has not loaded and is not yet
                    // visible; the 100 ms delay lets the switch finish first.
                    if (!fragment.getDataIsLoaded() && !fragment.getUserVisibleHint()) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fragment.setUserVisibleHint(true);
                            }
                        }, 100);
                    }
                }
            }
        });
        tvToDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, DownloadListActivity.class));
            }
        });

    }

    @Override
    public void initData() {
        showLoadWindow("正在加载中....");
        mAPIService.getMyChapter(455, -1, "android").enqueue(new HttpCallback<BaseResponse<MyChapterBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<MyChapterBean>> call, BaseResponse<MyChapterBean> response) {
                hideLoadWindow();
                // First load (no local ids) copies every module in server order; later loads keep
                // the existing pages and insert only ids not yet present.
                List<MyChapterBean.ModulesBean> modules = response.getData().getModules();
                if (modules == null || modules.size() == 0) {
                    layoutBlank.setVisibility(View.VISIBLE);
                } else {
                    layoutBlank.setVisibility(View.GONE);
                    if (moduleIds.size() == 0) {
                        for (MyChapterBean.ModulesBean modulesBean : modules) {
                            moduleIds.add(modulesBean.getId());
                            titles.add(modulesBean.getName());
                            fragments.add(CoursePagerItemFragment.newInstance(modulesBean.getId()));
                        }
                        pagerAdapter.notifyDataSetChanged();
                    } else {
                        for (int i = 0, size = modules.size(); i < size; i++) {
                            MyChapterBean.ModulesBean bean = modules.get(i);
                            if (moduleIds.contains(bean.getId())) {
                                continue;
                            }
                            // A new module at server index i is inserted after local index i, or
                            // appended when that is past the local end. Example: local [A,B] and
                            // server [A,C,B] gives i=1, so C goes to index 2 and the result is
                            // [A,B,C].
                            if (i >= moduleIds.size()) {
                                moduleIds.add(bean.getId());
                                titles.add(bean.getName());
                                fragments.add(CoursePagerItemFragment.newInstance(bean.getId()));
                            } else {
                                moduleIds.add(i + 1, bean.getId());
                                titles.add(i + 1, bean.getName());
                                fragments.add(i + 1, CoursePagerItemFragment.newInstance(bean.getId()));
                            }
                        }

                        pagerAdapter.notifyDataSetChanged();
                    }

                    // A pending selection is applied after notifyDataSetChanged, with a 200 ms
                    // delay on a Handler, so the pager already holds the new pages.
                    if (needSelect) {
                        needSelect = false;
                        // No module to select (-1) selects the first tab.
                        if (!moduleIds.contains(module)) module = moduleIds.get(0);
                        final int position = moduleIds.indexOf(module);
                        currentFragment = (CoursePagerItemFragment) fragments.get(position);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The pager moves only when it is elsewhere. Clearing the loaded
                                // flag first lets onPageSelected's not-loaded check pass; when the
                                // pager is already on that page, the fragment is notified directly
                                // instead.
                                if (vpCourse.getCurrentItem() != position) {
                                    switchingPage = true;
                                    currentFragment.setDataIsLoaded(false);
                                    vpCourse.setCurrentItem(position, false);
                                } else {
                                    currentFragment.notifyInModule();
                                }
                                //将以前加载过的Fragment还原成未加载过
                                invalidateFragments(pendingModuleIds);
                                pendingModuleIds.clear();
                            }
                        }, 200);
                    } else {
                        // Without a selection request the first page is taken as the current one.
                        currentFragment = (CoursePagerItemFragment) fragments.get(0);
                    }
                }
            }

            @Override
            public void onError(int httpStatusCode, String error) {
                // On failure the blank layout is shown and the server's error text is toasted; the
                // lists are left as they were.
                layoutBlank.setVisibility(View.VISIBLE);
                hideLoadWindow();
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void initView() {
        // Registration here is paired with unRegister in onDestroy.
        EventBus.getBus().register(this, CourseNotifyEvent.class);

        pagerAdapter = new BaseFmPagerListAdapter(getSupportFragmentManager(), fragments, titles);
        vpCourse.setAdapter(pagerAdapter);
        tlCourse.setIndicatorAutoFitText(true);
        tlCourse.setupWithViewPager(vpCourse);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Missing extras leave module at -1 and needSelect false, so no tab is selected
                // automatically.
                this.module = extras.getInt("module", -1);
                this.needSelect = extras.getBoolean("needSelect", false);
            }
        }
    }

    /**
     * The last id in moduleIds is the module to show, and the others are modules to reset. A
     * coupon exchange names no module (null): the first tab is shown.
     */
    public void notifyCourse(List<Integer> moduleIds, boolean isNeedNotifyAll) {
        // The last id is the target. Example: [3, 7, 9] sets module to 9; null sets it to -1.
        module = moduleIds == null ? -1 : moduleIds.get(moduleIds.size() - 1);
        // Before any pages exist, the request is deferred: needSelect makes the fetch select
        // module when it arrives.
        if (fragments.size() == 0) {
            needSelect = true;
            initData();
            return;
        }
        if (moduleIds == null || this.moduleIds.containsAll(moduleIds)) {//表明这个module ids 已被加载
            // An id that is not found (-1) falls back to index 0 through Math.max.
            int index = Math.max(0, this.moduleIds.indexOf(module));
            currentFragment = (CoursePagerItemFragment) fragments.get(index);
            vpCourse.setCurrentItem(index,false);
            // A full refresh empties all three lists and resets module to -1, so after the refetch
            // the first tab is selected.
            if (isNeedNotifyAll) {
                needSelect = true;
                module = -1;
                this.moduleIds.clear();
                titles.clear();
                fragments.clear();
                pagerAdapter.notifyDataSetChanged();
                initData();
            } else {
                currentFragment.notifyInModule();
                invalidateFragments(moduleIds);
            }
        } else {
            needSelect = true;
            // Some id is not loaded yet. The target is removed from the list that was passed in,
            // and what remains becomes pendingModuleIds. Example: [3, 7, 9] with 9 unknown leaves
            // [3, 7] to reset after 9's tab is fetched and selected.
            moduleIds.remove(moduleIds.size() - 1);
            this.pendingModuleIds = moduleIds;
            initData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 5021 is handled; the result is forwarded to the fragment of the current
        // page before the other pages are reset.
        if (resultCode == 5021) {
            CoursePagerItemFragment currentFragment = (CoursePagerItemFragment) fragments.get(vpCourse.getCurrentItem());
            if (currentFragment != null) {
                currentFragment.onActivityResult(requestCode, resultCode, data);
                // From the first page, the returned module_id names the page to reset; from any
                // other page, the first page is reset instead. The id must parse as an integer.
                if (currentFragment == fragments.get(0)) {//在第一页
                    String child_module_id = data.getStringExtra("module_id");
                    if (!TextUtils.isEmpty(child_module_id)) {
                        int parentModuleId = Integer.parseInt(child_module_id);
                        int parentIndex = moduleIds.indexOf(parentModuleId);
                        CoursePagerItemFragment parentFragment = (CoursePagerItemFragment) fragments.get(parentIndex);
                        parentFragment.setDataIsLoaded(false);
                    }
                } else {
                    CoursePagerItemFragment parentFragment = (CoursePagerItemFragment) fragments.get(0);
                    if (parentFragment != null) {
                        parentFragment.setDataIsLoaded(false);
                    }
                }
            }
        }
        // The superclass still receives every result, whether handled above or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_course;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getBus().unRegister(this);
    }

    @Override
    public void update(Event<CourseNotifyEvent> event) {
        // The event's module ids and refresh flag go straight to notifyCourse.
        CourseNotifyEvent courseNotifyEvent = event.data;
        notifyCourse(courseNotifyEvent.getModuleId(), courseNotifyEvent.isNeedNotifyAll());
    }

    private void invalidateFragments(List<Integer> pendingModuleIds) {
        // Each id is mapped to its fragment through moduleIds, so every id must already be loaded;
        // the current fragment is never reset.
        for (int i = 0, size = pendingModuleIds.size(); i < size; i++) {
            int position = moduleIds.indexOf(pendingModuleIds.get(i));
            CoursePagerItemFragment pagerItemFragment = (CoursePagerItemFragment) fragments.get(position);
            if (!pagerItemFragment.equals(currentFragment)) {
                pagerItemFragment.setDataIsLoaded(false);
            }
        }
    }

    private void readIntentAction(){
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            action = bundle.getString("action");
            // The success dialog appears only when the extras carry action "exchangeAllCourse",
            // and exchangeDay supplies its day count.
            if (action !=null &&action.equals("exchangeAllCourse")){
                exchangeDay = bundle.getString("exchangeDay");
                showExchangeSuccessDialog();
            }
        }
    }

    private void showExchangeSuccessDialog() {
        // The dialog is built once and reused, so the day text is set only when it is first
        // created.
        if (couponDialog == null) {
            View couponView = LayoutInflater.from(mContext).inflate(R.layout.layout_coupon_dialog_success, null, false);
            ImageView imageView = couponView.findViewById(R.id.iv_coupon_dialog_success_cancel);
            TextView dialogTime = couponView.findViewById(R.id.tv_coupon_dialog_success_time);
            dialogTime.setText(exchangeDay+"天");
            imageView.setOnClickListener(new View.OnClickListener() {
                // 关闭按钮点击事件
                @Override
                public void onClick(View v) {
                    couponDialog.dismiss();
                }
            });
            // It is non-cancelable and full width; only the close icon's listener dismisses it.
            couponDialog = new MyDailogBuilder(mContext).setCustomView(couponView, true).setWidth(1.0F).setCancelable(false).create().show();
        } else {
            couponDialog.show();
        }
    }
}
