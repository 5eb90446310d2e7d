/*
 * Runs a course-center screen. A subject from the title popup, plus a textbook version and grade
 * from two filter popups, feed one catalog request whose modules become ViewPager pages of course
 * lists. initHolder builds the popups, the title and the pager adapter, and bindListener wires the
 * clicks. initData is the reload path that subject, version and grade picks, cart results and
 * login changes call again; it refills moduleNames and moduleViews in place because the pager
 * adapter holds those same lists. A floating cart button shows a count kept in step with add and
 * remove requests, with a fly-to-cart animation on add, and slides off screen while a list scrolls
 * up.
 */
package com.valrira.sseesprint.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.activity.LoginActivity;
import com.valrira.sseesprint.activity.MainActivity;
import com.valrira.sseesprint.activity.SearchActivity;
import com.valrira.sseesprint.activity.ShoppingCartActivity;
import com.valrira.sseesprint.adapter.RvCourseCenterAdapter;
import com.valrira.sseesprint.adapter.RvPopAdapter;
import com.valrira.sseesprint.adapter.VpCouseAdapter;
import com.valrira.sseesprint.application.MyApplication;
import com.valrira.sseesprint.baseclass.BaseFragment;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.ChapterData;
import com.valrira.sseesprint.bean.ShopCarAddData;
import com.valrira.sseesprint.bean.ShopCarCountData;
import com.valrira.sseesprint.bean.ShopCarDelData;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.listener.OnRecylerViewItemClickListener;
import com.valrira.sseesprint.observable.LoginStateObserver;
import com.valrira.sseesprint.utils.ScreenUtils;
import com.valrira.sseesprint.view.CounterFab;
import com.valrira.sseesprint.view.IconTextView;
import com.valrira.sseesprint.view.MyPopupWindow;
import com.valrira.sseesprint.view.ScrollRecycleView;
import com.valrira.sseesprint.view.TopBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Registers as a LoginStateObserver so it can reload on login changes, and as the scroll-direction
 * listener of every course list it builds so it can move the cart button.
 */
public class MyCourseFragment extends BaseFragment implements LoginStateObserver, ScrollRecycleView.OnScrollDirectionListener {

    @BindView(R.id.topbar)
    public TopBar topbar;
    @BindView(R.id.activity_my_couse_center)
    public RelativeLayout activityMyCouseCenter;//用来添加flyimage

    private TextView titleText;//标题文本
    private IconTextView titleIcon;//标题文本旁的下拉图标
    @BindView(R.id.tv_version)
    public IconTextView tvVersion;//教材版本选择按钮
    @BindView(R.id.tv_grade)
    public IconTextView tvGrade;//年级选择按钮

    @BindView(R.id.cb_version)
    public CheckBox cbVersion;
    @BindView(R.id.cb_grade)
    public CheckBox cbGrade;

    private PopupWindow subjectPopup;
    private MyPopupWindow versionPopup;
    private MyPopupWindow gradePopup;

    @BindView(R.id.fab_shopcar)
    public CounterFab fabShopcar;
    @BindView(R.id.fl_filter)
    public RelativeLayout flFilter;
    @BindView(R.id.tl_couse_type)
    public TabLayout tlCouseType;
    @BindView(R.id.fl_container)
    public FrameLayout flContainer;
    @BindView(R.id.vp_course_choose)
    public ViewPager vpCourseChoose;
    @BindView(R.id.ll_tab_course_type)
    public LinearLayout llTabCourseType;

    /**
     * Subject key into subjectIdNames, 1 by default and replaced by the "subject" argument.
     * Subject 8 switches to the package list, and subjects 1, 3, 7 and 9 hide the version and
     * grade filter bar.
     */
    private int subjectId = 1;
    /**
     * -1 stands for no concrete version: the grade filter refuses to open and the label shows the
     * placeholder. Otherwise it is the id at versionPosition in versionIds.
     */
    private int versionId = -1;
    private int versionPosition = 0;
    /**
     * Index into gradeNames and grades, -1 while no grade is picked; gradeId follows it and is -1
     * then too.
     */
    private int gradePosition = -1;
    private int gradeId = -1;
    /**
     * Sent with each catalog request and used to pick the starting page; the pager falls back to
     * page 0 when no module has this id.
     */
    private int moduleId = -1;
    private int courseType = 0;
    /**
     * Static, so shared by every instance of this fragment; holds the last count from the server
     * and is passed to the cart screen as an extra.
     */
    public static int num_shopcar;

    /**
     * Holds the most recent fly-to-cart image; the error path of postAddShopCar checks whether it
     * is still attached.
     */
    private ImageView flyImage;
    /**
     * Subject id to display name. subjectNameList holds the same names in the map's iteration
     * order, so position i in the subject popup matches keyAt(i).
     */
    private ArrayMap<Integer, String> subjectIdNames = new ArrayMap<>();
    private List<String> subjectNameList = new ArrayList<>();
    private List<String> versionNames = new ArrayList<>();
    /**
     * Paired with versionNames index for index, with any id -1 entry moved to the front.
     */
    private List<Integer> versionIds=new ArrayList<>();
    private List<String> gradeNames = new ArrayList<>();
    private List<String> moduleNames = new ArrayList<>();//模块名称
    private List<ChapterData.VersionsBean> versions=new ArrayList<>();//版本
    private List<ChapterData.VersionsBean.GradesBean> grades=new ArrayList<>();//年级
    private List<ChapterData.ModulesBean> modules = new ArrayList<>();//模块对象
    private List<ChapterData.CourseBean> courses = new ArrayList<>();
    private List<ChapterData.PagckageBean> packages = new ArrayList<>();

    private RecyclerView subjectRecycler;
    private RecyclerView versionRecycler;
    private RecyclerView gradeRecycler;

    private RvPopAdapter subjectAdapter;
    private RvPopAdapter versionAdapter;
    private RvPopAdapter gradeAdapter;
    private VpCouseAdapter courseAdapter;

    /**
     * One page view per module, index-aligned with moduleNames; courseAdapter holds both lists.
     */
    private List<View> moduleViews = new ArrayList<>();

    private PackageListFragment packageFragment;

    @Override
    public View getLayourView(LayoutInflater inflater, ViewGroup container) {
        return mInflater.inflate(R.layout.fragment_my_couse_center, container, false);
    }

    @Override
    public void initData() {
        // Every path below hides this window again: the subject 8 branch directly, and the catalog
        // callback on both success and error.
        showLoadWindow("正在加载中...");
        // Subject 8 replaces the whole course pager with the package list child fragment and makes
        // neither a catalog nor a cart-count request.
        if (this.subjectId == 8){
            fabShopcar.setVisibility(View.GONE);
            llTabCourseType.setVisibility(View.GONE);
            vpCourseChoose.setVisibility(View.GONE);
            flFilter.setVisibility(View.GONE);
            // The pager is taken out of fl_container so the package fragment has the container to
            // itself; the non-8 path below adds it back.
            flContainer.removeView(vpCourseChoose);
            FragmentManager childFragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
            packageFragment = PackageListFragment.getInstance();
            // isAdded keeps the same fragment from being added twice when subject 8 is chosen
            // again.
            if(!packageFragment.isAdded()){    // 先判断是否被add过
                fragmentTransaction.add(R.id.fl_container, packageFragment).show(packageFragment).commitAllowingStateLoss();
            }else {
                fragmentTransaction.show(packageFragment).commitAllowingStateLoss();
            }
            hideLoadWindow();
            return;
        }
        fabShopcar.setVisibility(View.VISIBLE);

        // Coming back from subject 8, the package fragment is still showing, so it is hidden and
        // the pager is put back. Once it is hidden this block is skipped on later reloads, so the
        // pager is not added a second time.
        if (packageFragment != null &&!packageFragment.isHidden()){
            getChildFragmentManager().beginTransaction().hide(packageFragment).commit();
            llTabCourseType.setVisibility(View.VISIBLE);
            vpCourseChoose.setVisibility(View.VISIBLE);
            flContainer.addView(vpCourseChoose);
        }

        if (this.subjectId == 1 || this.subjectId == 3 ||
                this.subjectId == 7 || this.subjectId == 9){
            flFilter.setVisibility(View.GONE);
        }else{
            flFilter.setVisibility(View.VISIBLE);
        }
        //获取目录数据
        Call<BaseResponse<ChapterData>> serviceChapterData = mAPIService.getChapterData(this.subjectId, versionId, gradeId, moduleId, courseType, "android");
        // The request carries the current subject, version, grade, module and course type, with -1
        // sent for each filter that is unset.
        serviceChapterData.enqueue(new HttpCallback<BaseResponse<ChapterData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ChapterData>> call, BaseResponse<ChapterData> responses) {
                // The version list is refreshed only for subjects other than 1, 3 and 7.
                // versionNames and versionIds are cleared and rebuilt together so their indexes
                // stay paired.
                if (subjectId != 1 && subjectId != 3 && subjectId != 7){
                    versions = responses.getData().getVersions();
                    versionNames.clear();
                    versionIds.clear();
                    if (versions!=null){
                        for (ChapterData.VersionsBean version : versions) {
                            // An entry with id -1 goes to index 0, where versionPosition 0 and the
                            // adapter's first checked item point. Example: server order A(5),
                            // All(-1), B(6) becomes All, A, B with ids -1, 5, 6.
                            if (version.getId()==-1){
                                versionIds.add(0,version.getId());
                                versionNames.add(0,version.getName());
                                continue;
                            }
                            versionIds.add(version.getId());
                            versionNames.add(version.getName());
                        }
                        versionAdapter.upData(versionNames);
                    }
                }

                // Every page adapter built in addRvInModule reads courses and packages, so these
                // are set before the pages are rebuilt.
                courses = responses.getData().getCourse();
                packages = responses.getData().getPackages();
                modules = responses.getData().getModules();
                // These lists are cleared rather than replaced because courseAdapter and the tab
                // layout hold these same list objects.
                moduleNames.clear();//上次请求遗留下来的
                moduleViews.clear();
                // Drops the pages of the previous load before the adapter is told the data
                // changed.
                vpCourseChoose.removeAllViews();
                //初始化tab上各个章节名
                for (ChapterData.ModulesBean modulesBean : modules) {
                    moduleNames.add(modulesBean.getName());
                }

                int moduleIndex=0;
                //初始化视图
                for (int i = 0; i < modules.size(); i++) {
                    // This local shadows the field, hence the qualified
                    // MyCourseFragment.this.moduleId on the next line.
                    int moduleId = modules.get(i).getId();
                    if (moduleId == MyCourseFragment.this.moduleId){
                        moduleIndex = i;
                    }
                    View rv = addRvInModule(moduleId);
                    moduleViews.add(rv);
                }

                // The adapter is notified only after both lists are refilled, and setCurrentItem
                // comes after so the chosen page exists.
                courseAdapter.notifyDataSetChanged();
                vpCourseChoose.setCurrentItem(moduleIndex);
                hideLoadWindow();
            }

            @Override
            public void onError(int httpErrorCode, String errorMsg) {
                hideLoadWindow();
            }
        });

        // Runs alongside the catalog request. The count goes into the static num_shopcar and onto
        // the cart button; an error leaves both as they were.
        Call<BaseResponse<ShopCarCountData>> callNumShopCar = mAPIService.getNumShopCar();
        callNumShopCar.enqueue(new HttpCallback<BaseResponse<ShopCarCountData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ShopCarCountData>> call, BaseResponse<ShopCarCountData> response) {
                int numShopCar = response.getData().getCount();
                num_shopcar = numShopCar;
                fabShopcar.setCount(numShopCar);
            }

            @Override
            public void onError(int httpErrorCode, String errorMsg) {

            }
        });
    }

    @Override
    public void initHolder(View v) {
        // The "subject" argument overrides the default of 1 before anything reads subjectId.
        if (getArguments() != null) subjectId = getArguments().getInt("subject", subjectId);
        // Names must exist before initPopupWindows and initTitleBar, because both look up the
        // current subject's name.
        initSubjectNames();
        initPopupWindows();//初始化PopupWindow
        initTitleBar();
        // Built over moduleNames and moduleViews, which are empty here and filled by initData;
        // setupWithViewPager then makes one tab per page title.
        courseAdapter = new VpCouseAdapter(mContext, moduleNames, moduleViews);
        vpCourseChoose.setAdapter(courseAdapter);
        tlCouseType.setupWithViewPager(vpCourseChoose);
    }

    /**
     * 初始化PopupWindow
     */
    private void initPopupWindows() {
        // 版本PopWindow
        View popVersion = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_courseversions, null);
        versionRecycler = popVersion.findViewById(R.id.recyclerView_courseversion);
        // A tap on the blank area under the grid closes the popup, and its dismiss listener then
        // unchecks cbVersion.
        popVersion.findViewById(R.id.view_window_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (versionPopup != null && versionPopup.isShowing()) {
                    versionPopup.dismiss();
                }
            }
        });
        versionRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        // Wraps versionNames itself with item 0 checked, the slot that the id -1 entry is moved
        // to.
        versionAdapter = new RvPopAdapter(mContext, versionNames, 0);
        versionRecycler.setAdapter(versionAdapter);
        versionPopup = new MyPopupWindow(popVersion, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        versionPopup.setBackgroundDrawable(new BitmapDrawable());
        // This popup takes no focus and ignores outside touches, so those touches reach the window
        // below. It stays open until the blank area, a grid item or another control dismisses it.
        versionPopup.setTouchable(true);
//        设置PopupWindow 不能获取焦点
        versionPopup.setFocusable(false);
//        设置 点击外部不会消失
        versionPopup.setOutsideTouchable(false);

        // 年级popupwindow
        View popGrade = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_courseversions, null);
        gradeRecycler = popGrade.findViewById(R.id.recyclerView_courseversion);
        popGrade.findViewById(R.id.view_window_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gradePopup != null && gradePopup.isShowing()) {
                    gradePopup.dismiss();
                }
            }
        });
        gradeRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        // gradePosition is -1 here, so no grade starts checked.
        gradeAdapter = new RvPopAdapter(mContext, gradeNames, gradePosition);
        gradeRecycler.setAdapter(gradeAdapter);
        gradePopup = new MyPopupWindow(popGrade, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gradePopup.setBackgroundDrawable(new BitmapDrawable());
        gradePopup.setTouchable(true);
        gradePopup.setFocusable(false);
        gradePopup.setOutsideTouchable(false);

        // 科目选择popupwindow
        View popSubject = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_statistics, null);
        subjectRecycler = popSubject.findViewById(R.id.recyclerView_popwindown_chooseTime);
        subjectRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        subjectAdapter = new RvPopAdapter(mContext, subjectNameList, 0);
        subjectRecycler.setAdapter(subjectAdapter);
        // indexOf returns -1 for a subject id that has no name in the map, such as 8.
        subjectAdapter.setCheckedItem(subjectNameList.indexOf(subjectIdNames.get(subjectId)));
        subjectRecycler.addOnItemTouchListener(new OnRecylerViewItemClickListener(subjectRecycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The adapter position becomes a subject id through keyAt, which relies on
                // subjectNameList following the map's order.
                subjectId = subjectIdNames.keyAt(vh.getAdapterPosition());
                String chooseSubjectName = subjectIdNames.get(subjectId);
                titleText.setText(chooseSubjectName);
                // A new subject resets the version to position 0 with id -1 and clears the grade,
                // so the reload below has no version or grade filter.
                gradePosition = -1;
                versionPosition = 0;
                versionId = -1;
                gradeId = -1;

                versionAdapter.setCheckedItem(0);
                gradeAdapter.setCheckedItem(-1);

                tvVersion.setText("教材版本 "+getResources().getString(R.string.icon_pulldown));
                tvGrade.setText("年级 "+getResources().getString(R.string.icon_pulldown));

                // initData reads subjectId and the reset filters, so it runs after they are set.
                initData();
                subjectAdapter.setCheckedItem(vh.getAdapterPosition());
                subjectAdapter.notifyDataSetChanged();
                // Dismissing fires the subject popup's dismiss listener, which turns the arrow
                // back and restores the window alpha.
                subjectPopup.dismiss();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });
        subjectPopup = new PopupWindow(popSubject, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subjectPopup.setBackgroundDrawable(new BitmapDrawable());
        subjectPopup.setTouchable(true);
        // Unlike the filter popups, this one is focusable and outside-touchable, so a tap outside
        // closes it.
        subjectPopup.setFocusable(true);
        subjectPopup.setOutsideTouchable(true);
    }

    /**
     * 初始化科目对应名称
     */
    private void initSubjectNames() {
        subjectIdNames.put(1, "语文");
        subjectIdNames.put(2, "数学");
        subjectIdNames.put(3, "英语");
        subjectIdNames.put(4, "物理");
        subjectIdNames.put(5, "化学");
        // Builds subjectNameList in the map's own iteration order, the order that keyAt uses in
        // the subject click handler.
        for (Map.Entry<Integer, String> entry : subjectIdNames.entrySet()) {
            String value = entry.getValue();
            subjectNameList.add(value);
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // Inflated against topbar's center container without being attached; addCenterView
        // attaches it.
        View titleView = LayoutInflater.from(mContext).inflate(R.layout.layout_title_couse, topbar.center_container, false);
        titleText = titleView.findViewById(R.id.tv_title);
        titleIcon = titleView.findViewById(R.id.iv);
        // Reads subjectIdNames, so initSubjectNames must run first.
        titleText.setText(subjectIdNames.get(subjectId));
        topbar.addCenterView(titleView);
        topbar.getTv_left().setVisibility(View.GONE);
    }

    @Override
    public void bindListener() {
        // Selecting another module tab brings the cart button back in case a scroll had slid it
        // away.
        tlCouseType.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
//                上下滑动显示隐藏fab
                slideFabShopcar(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        topbar.setTitleOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A title click toggles the subject popup.
                if (subjectPopup != null && subjectPopup.isShowing()) {
                    // 箭头转动动画，收起动画
                    ObjectAnimator oa = ObjectAnimator.ofFloat(titleIcon, "rotation", 180, 0).setDuration(400);
                    oa.start();
                    subjectPopup.dismiss();
                } else {

                    // Opening the subject popup closes both filter popups first, so at most one of
                    // the three is open.
                    if (versionPopup != null && versionPopup.isShowing()) {
                        versionPopup.dismiss();
                    }
                    if (gradePopup != null && gradePopup.isShowing()) {
                        gradePopup.dismiss();
                    }
                    //箭头转动动画，展开动画
                    ObjectAnimator oa = ObjectAnimator.ofFloat(titleIcon, "rotation", 0, 180).setDuration(400);
                    oa.start();

                    // 设置背景色变深
                    WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
                    // Alpha 0.7 dims the whole activity window while the popup is open, and the
                    // dismiss listener sets it back to 1. The cast requires mContext to be an
                    // Activity.
                    lp.alpha = 0.7f;
                    ((Activity) mContext).getWindow().setAttributes(lp);
                    subjectPopup.showAsDropDown(titleText);
                }
            }
        });

        topbar.setRightOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "coursecenter_search");
                Intent intent = new Intent(mContext, SearchActivity.class);
                startActivity(intent);
            }
        });
        //添加购物车布局监听事件
        fabShopcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(mContext, "coursecenter_tocart");
                // A logged-in user opens the cart with request code 1201, which onActivityResult
                // handles; anyone else goes to login without waiting for a result.
                if (MyApplication.isLogin()) {
                    Intent i = new Intent(mContext, ShoppingCartActivity.class);
                    i.putExtra("shopping_num", num_shopcar);
                    startActivityForResult(i, 1201);
                } else {
                    Intent i = new Intent(mContext, LoginActivity.class);
                    startActivity(i);
                }
            }
        });
        // 版本
        cbVersion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking opens the version popup and unchecking closes it. The label keeps the
                // chosen version name, or the placeholder while versionId is -1, and only the
                // arrow icon changes.
                if (isChecked) {
                    if (versionId == -1) {
                        tvVersion.setText("教材版本 "+getResources().getString(R.string.icon_pullup));
                    } else {
                        tvVersion.setText(versionNames.get(versionPosition) + " "+getResources().getString(R.string.icon_pullup));
                    }
                    // Closes the grade popup so that only one filter popup is open.
                    if (gradePopup != null && gradePopup.isShowing()) {
                        gradePopup.dismiss();
                    }
                    versionPopup.showAsDropDown(flFilter);
                } else {
                    if (versionId == -1) {
                        tvVersion.setText("教材版本 "+getResources().getString(R.string.icon_pulldown));
                    } else {
                        tvVersion.setText(versionNames.get(versionPosition) + " "+getResources().getString(R.string.icon_pulldown));
                    }
                    if (versionPopup != null && versionPopup.isShowing()) {
                        versionPopup.dismiss();
                    }
                }
                tvVersion.setEnabled(!isChecked);
            }
        });
        // 年级
        cbGrade.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Grades come from a chosen version, so the grade popup opens only when
                    // versionId is above -1.
                    if (versionId > -1) {
                        if (versionPopup != null && versionPopup.isShowing()) {
                            versionPopup.dismiss();
                        }
                        if (gradePosition == -1) {
                            tvGrade.setText("年级 "+getResources().getString(R.string.icon_pullup));
                        } else {
                            tvGrade.setText(gradeNames.get(gradePosition) + " "+getResources().getString(R.string.icon_pullup));
                        }
                        gradePopup.showAsDropDown(flFilter);
                    } else {
                        Toast.makeText(mContext, "请先选择教材版本", Toast.LENGTH_SHORT).show();
                        // Unchecking here runs this listener again with false, which resets the
                        // label and enables tvGrade. The return then skips the setEnabled below,
                        // which would disable it again.
                        cbGrade.setChecked(false);
                        return;
                    }
                } else {
                    if (gradePosition == -1) {
                        tvGrade.setText("年级 "+getResources().getString(R.string.icon_pulldown));
                    } else {
                        tvGrade.setText(gradeNames.get(gradePosition) + " "+getResources().getString(R.string.icon_pulldown));
                    }
                    if (gradePopup != null && gradePopup.isShowing()) {
                        gradePopup.dismiss();
                    }
                }
                tvGrade.setEnabled(!isChecked);
            }
        });
        // Runs however the subject popup closes: an outside tap, a title click or a subject pick.
        subjectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ObjectAnimator oa = ObjectAnimator.ofFloat(titleIcon, "rotation", 180, 0).setDuration(400);
                oa.start();
                // 恢复背景色
                WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity) mContext).getWindow().setAttributes(lp);
            }
        });
        // Unchecking routes each dismissal through cbVersion's listener, which resets the label
        // and icon. When the listener itself closed the popup, the box is already unchecked and
        // the call changes nothing.
        versionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cbVersion.setChecked(false);
            }
        });
        gradePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cbGrade.setChecked(false);
            }
        });

        versionRecycler.addOnItemTouchListener(new OnRecylerViewItemClickListener(versionRecycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // versionPosition indexes versionNames and versionIds, which share the order built
                // in initData.
                versionPosition = vh.getAdapterPosition();
                versionId = versionIds.get(versionPosition);
                versionAdapter.setCheckedItem(versionPosition);
                // Dismissing unchecks cbVersion, whose listener writes the version name at
                // versionPosition into tvVersion. versionId and versionPosition must be set before
                // this for the new name to show.
                versionPopup.dismiss();

                // versions keeps the server's order, where "all" need not come first, so the
                // clicked version is found by its id.
                ChapterData.VersionsBean versionsBean = null;
                for (ChapterData.VersionsBean version : versions) {
                    if (version.getId() == versionId) versionsBean = version;
                }
                grades = versionsBean.getGrades();
                gradeNames.clear();
                // gradeNames is rebuilt in place from the chosen version's grades, so the
                // adapter's list stays index-aligned with grades.
                for (ChapterData.VersionsBean.GradesBean grade : grades) {
                    gradeNames.add(grade.getName());
                }
                gradeAdapter.upData(gradeNames);
                //版本为全时初始化年级
                if (versionId == -1) {
                    gradePosition = -1;
                    gradeId = -1;
                    gradeAdapter.setCheckedItem(gradePosition);
                    tvGrade.setText("年级 "+getResources().getString(R.string.icon_pulldown));
                    tvVersion.setText(versionNames.get(versionPosition) + " "+getResources().getString(R.string.icon_pulldown));
                    initData();
                } else {
                    // For a concrete version, nothing is reloaded yet. Its grade list starts with
                    // no grade picked; checking cbGrade opens the grade popup, and the reload waits
                    // for a grade click.
                    gradePosition = -1;
                    gradeId = -1;
                    gradeAdapter.setCheckedItem(gradePosition);
                    cbGrade.setChecked(true);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });

        gradeRecycler.addOnItemTouchListener(new OnRecylerViewItemClickListener(gradeRecycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // grades belongs to the version clicked last, so gradePosition indexes it
                // directly.
                gradePosition = vh.getAdapterPosition();
                gradeId = grades.get(gradePosition).getId();
                gradeAdapter.setCheckedItem(gradePosition);
                // The reload runs before the dismiss. The dismiss unchecks cbGrade, whose listener
                // then shows the name at gradePosition in tvGrade.
                initData();
                gradePopup.dismiss();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });
    }

    /**
     * 增加课程列表RecyclerView及其Adapter
     */
    public View addRvInModule(final int moduleId) {
        // Builds the page for one module: a course list whose adapter gets the shared courses and
        // packages plus this module id. When that adapter reports no items, an empty-state layout
        // is returned instead. Cart changes from the list go through the listener below.
        View rvView = null;
        final ScrollRecycleView rv = new ScrollRecycleView(mContext);
        final RvCourseCenterAdapter cAdapter = new RvCourseCenterAdapter(mContext, courses, packages, moduleId, new RvCourseCenterAdapter.ChangeShopCarListener() {
            @Override
            public void addShopCar(ChapterData.CourseBean courseBean, final ImageView mImageView) {
                //上下滑动显示隐藏fab,添加购物车fab滑出
                slideFabShopcar(true);
                //在购物车上加上产品数量
                postAddShopCar(courseBean);
                // A new image for each add, so several flights can run at once and each removes
                // only its own image.
                flyImage = new ImageView(mContext);//初始化未出现时的控件
                flyImage.setImageDrawable(mImageView.getDrawable());//确定控件图片
                // Sized like the course image it copies, and added to the layout whose window
                // position is subtracted below.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mImageView.getWidth(), mImageView.getHeight());//确定控件大小
                activityMyCouseCenter.addView(flyImage, layoutParams);//将控件添加到页面上
                int[] adtoImg = new int[2];    //存储图标坐标
                mImageView.getLocationInWindow(adtoImg); //获取图项中的坐标
                int[] carNumLoc = new int[2];    //存储购物车坐标
                fabShopcar.getLocationInWindow(carNumLoc);//获取购物车坐标
                int[] parentLoc = new int[2];    //存储页面坐标
                activityMyCouseCenter.getLocationInWindow(parentLoc);

                // Start and end are the window coordinates of the course image and of the fab,
                // less those of the layout flyImage sits in, as the translation of flyImage.
                ObjectAnimator translationX = ObjectAnimator.ofFloat(flyImage, "translationX", adtoImg[0] - parentLoc[0], carNumLoc[0] - parentLoc[0]);//从x轴方面移动
                ObjectAnimator translationY = ObjectAnimator.ofFloat(flyImage, "translationY", adtoImg[1] - parentLoc[1], carNumLoc[1] - parentLoc[1]);//y方面移动
                // Shrinks to zero and fades out over the same 700 ms as the move.
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(flyImage, "scaleX", 1.0f, 0);//变小
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(flyImage, "scaleY", 1.0f, 0);//变小
                ObjectAnimator alpha = ObjectAnimator.ofFloat(flyImage, "alpha", 1f, 0f);//透明度逐渐变成0
                AnimatorSet set = new AnimatorSet();
                set.play(scaleX).with(scaleY).with(translationX).with(translationY).with(alpha);//将动画集合起来，可以一起展示
                set.setDuration(700);
                set.start();
                // A final copy of the current image, because flyImage can be replaced by a later
                // add before this flight ends.
                final ImageView flown = flyImage;
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The badge goes up when the flight ends, unless a failed add request
                        // has taken the flying image off first. delShopCar below lowers it at once.
                        if (flown.getParent() != null) {
                            activityMyCouseCenter.removeView(flown);
                            fabShopcar.increase();
                        }
                    }
                });
            }

            @Override
            public void delShopCar(ChapterData.CourseBean courseBean, ImageView mImageView) {
                //上下滑动显示隐藏fab,添加购物车fab滑出
                slideFabShopcar(true);
                //从购物车删除产品并减少数量
                postDelShopCar(courseBean);
                // The badge drops at once on removal, and the error callback of postDelShopCar
                // raises it back.
                fabShopcar.decrease();
            }
        });

        rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rv.setAdapter(cAdapter);
        // The fragment listens to each page's scroll direction so it can slide the cart button.
        rv.setOnScrollDirectionListener(this);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // When this module has no items, the no-course layout is returned in place of the list.
        if (cAdapter.getItemCount() == 0) {
            rvView = LayoutInflater.from(mContext).inflate(R.layout.layout_no_course, null, false);
        } else {
            rvView = rv;
        }
        return rvView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A cart-screen result of 1 carries the new count under "shopCarNum", read with a
            // default of 0, and triggers a reload.
            case 1201:
                if (resultCode == 1) {
                    int numShopCar = data.getIntExtra("shopCarNum", 0);
                    fabShopcar.setCount(numShopCar);
                    initData();
                }
                break;
            case 1111:
                // For request 1111, result 1 reloads the catalog and the cart count.
                if(resultCode == 1){
                    initData();
                }
                break;
        }
    }

    @Override
    public void onLoginStateChanged(boolean isLogin) {
        //离开前拿到模块序号-视图
        int currentModule = vpCourseChoose.getCurrentItem();
        View currentView=null;
        if (currentModule<moduleViews.size()){
            currentView = moduleViews.get(currentModule);
        }
        initData();
    }

    @Override
    public void onScrollDown() {
        slideFabShopcar(true);
    }

    @Override
    public void onScrollUp() {
        slideFabShopcar(false);
    }


    /**
     * fab是否显示，true显示，false隐藏
     */
    private void slideFabShopcar(boolean show) {
        // When hidden, translationX is the screen width minus the button's left edge, which puts
        // the left edge at the screen's right border; width 1080 and left 900 give 180. Each slide
        // starts only from the exact resting value of the other state, so calls during a slide are
        // ignored.
        if (show) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(fabShopcar, "translationX", 0);
            objectAnimator.setDuration(800);
            if (fabShopcar.getTranslationX() == ScreenUtils.getScreenWidth(mContext) - fabShopcar.getLeft()) {
                objectAnimator.start();
            }
        } else {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(fabShopcar, "translationX", ScreenUtils.getScreenWidth(mContext) - fabShopcar.getLeft());
            objectAnimator.setDuration(800);
            if (fabShopcar.getTranslationX() == 0) {
                objectAnimator.start();
            }
        }
    }

    public void postAddShopCar(ChapterData.CourseBean courseBean) {
        // On success nothing is updated, because the badge is raised when the fly animation ends.
        Call<BaseResponse<ShopCarAddData>> callPostAddShopCar = mAPIService.postAddShopCar(courseBean.getId(), 0);
        callPostAddShopCar.enqueue(new HttpCallback<BaseResponse<ShopCarAddData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ShopCarAddData>> call, BaseResponse<ShopCarAddData> responses) {
                responses.getData().getExist();
            }

            @Override
            public void onError(int httpErrorCode, String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                // Drops the badge raise still in flight, or takes back the one already made.
                if (flyImage != null && flyImage.getParent() != null) {
                    activityMyCouseCenter.removeView(flyImage);
                } else {
                    fabShopcar.decrease();
                }
            }
        });
    }

    public void postDelShopCar(ChapterData.CourseBean courseBean) {
        // Removal request for the course id. The badge was already lowered in delShopCar, so
        // success needs no further work.
        Call<BaseResponse<ShopCarDelData>> callDelShopCar = mAPIService.postDelShopCar(courseBean.getId(), null);
        callDelShopCar.enqueue(new HttpCallback<BaseResponse<ShopCarDelData>>() {

            @Override
            public void onSuccess(Call<BaseResponse<ShopCarDelData>> call,
                                  BaseResponse<ShopCarDelData> response) {
            }

            @Override
            public void onError(int httpErrorCode, String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                // A failure gives back the unit that delShopCar took off the badge.
                fabShopcar.increase();
            }
        });
    }
}
