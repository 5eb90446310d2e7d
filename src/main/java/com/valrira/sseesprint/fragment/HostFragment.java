/*
 * Builds the home tab: one host-data request fills a banner of ads, a three-column subject grid, a
 * horizontal row of free trial courses and a centred pager of sale courses with a dot indicator.
 * Each of these opens a detail, list or web screen when tapped. initHolder creates the adapters,
 * layout managers and banner holder factory once, and the load methods later replace the backing
 * lists from server responses and push them into those adapters. initData starts four separate
 * requests; pull-to-refresh repeats only the host-data one, and a login event repeats the profile
 * and host-data ones. The service-contact dialog and the group-message dialog are each built on
 * first use and reused afterwards.
 */
package com.valrira.sseesprint.fragment;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.cjktloading.CjktRefreshView;
import com.valrira.sseesprint.R;
import com.valrira.sseesprint.activity.AIStatisticsActivity;
import com.valrira.sseesprint.activity.AIStudyFirstInActivity;
import com.valrira.sseesprint.activity.APPShareActivity;
import com.valrira.sseesprint.activity.CourseCenterActivity;
import com.valrira.sseesprint.activity.CustomizedPackageActivity;
import com.valrira.sseesprint.activity.FreeCourseEnterActivity;
import com.valrira.sseesprint.activity.MainActivity;
import com.valrira.sseesprint.activity.PackageDetailActivity;
import com.valrira.sseesprint.activity.PackagesActivity;
import com.valrira.sseesprint.activity.SettingActivity;
import com.valrira.sseesprint.activity.VideoDetailActivity;
import com.valrira.sseesprint.activity.VideoFullActivity;
import com.valrira.sseesprint.activity.WebDisActivity;
import com.valrira.sseesprint.adapter.IndicatorAdapter;
import com.valrira.sseesprint.adapter.RecycleTasteCourseAdapter;
import com.valrira.sseesprint.adapter.RvIndexSubjectAdapter;
import com.valrira.sseesprint.adapter.VpBaseAdapter;
import com.valrira.sseesprint.baseclass.BaseFragment;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.GroupMessageBean;
import com.valrira.sseesprint.bean.HostDataBean;
import com.valrira.sseesprint.bean.IsFirstPracticeBean;
import com.valrira.sseesprint.bean.LastVideoSeeData;
import com.valrira.sseesprint.bean.PersonalBean;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.listener.OnRecylerViewItemClickListener;
import com.valrira.sseesprint.observable.LoginStateObserver;
import com.valrira.sseesprint.utils.ApkUtils;
import com.valrira.sseesprint.utils.DateUtils;
import com.valrira.sseesprint.utils.DensityUtil;
import com.valrira.sseesprint.utils.NetworkUtil;
import com.valrira.sseesprint.utils.RecyclerViewDivider;
import com.valrira.sseesprint.utils.ScreenUtils;
import com.valrira.sseesprint.utils.StringUtils;
import com.valrira.sseesprint.utils.cache.CacheUtils;
import com.valrira.sseesprint.utils.dialog.DialogHelper;
import com.valrira.sseesprint.utils.dialog.MyDailogBuilder;
import com.valrira.sseesprint.view.RoundImageView;
import com.valrira.sseesprint.view.ScaleTransformer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Serves as its own pull-to-refresh listener, which initHolder registers, and as a login-state
 * observer through onLoginStateChanged.
 */
public class HostFragment extends BaseFragment implements LoginStateObserver, CanRefreshLayout.OnRefreshListener {
    @BindView(R.id.cl_snackbar)
    public CoordinatorLayout clSnackbar;
    @BindView(R.id.cb_fragment_my_index)
    public ConvenientBanner cbFragmentMyIndex;
    @BindView(R.id.rv_index_subject)
    public RecyclerView rvIndexSubject;
    @BindView(R.id.rv_taste_course)
    public RecyclerView rvTasteCourse;
    @BindView(R.id.vp_specials_course)
    public ViewPager vpSpecialsCourse;
    @BindView(R.id.rv_indicator)
    public RecyclerView rvIndicator;
    @BindView(R.id.crl_refresh)
    public CanRefreshLayout crlRefresh;
    @BindView(R.id.can_refresh_header)
    public CjktRefreshView canRefreshHeader;
    @BindView(R.id.can_content_view)
    public ScrollView canContentView;
    @BindView(R.id.iv_to_ai_study)
    public ImageView ivToAiStudy;
    @BindView(R.id.iv_custom_package)
    public ImageView ivCustomPackage;
    @BindView(R.id.iv_customer_service_num)
    public TextView tvCustomServiceNum;
    @BindView(R.id.iv_customer_service)
    public ImageView ivCustomerService;
    @BindView(R.id.iv_to_invite)
    public ImageView ivToInvite;
    @BindView(R.id.ll_free_course_container)
    public LinearLayout llFreeCourseContainer;
    @BindView(R.id.iv_free_learn)
    public ImageView ivFreeLearn;

    /**
     * These lists start empty so the adapters and banner can be built in initHolder before any
     * response arrives. loadHostData then replaces the references with the server's lists, and the
     * click listeners read these fields, so a tap at position n indexes the most recently loaded
     * list.
     */
    private List<HostDataBean.SubjectBean> subjects=new ArrayList<>();
    private List<HostDataBean.FreesBean> frees=new ArrayList<>();
    private List<HostDataBean.AdsBean> ads=new ArrayList<>();
    private RvIndexSubjectAdapter indexSubjectAdapter;
    private RecycleTasteCourseAdapter tasteCourseAdapter;
    /**
     * The adapter is handed specialsViews once; loadHostData clears and refills that same list and
     * then sets this adapter on the pager again.
     */
    private VpBaseAdapter specialsPagerAdapter;
    private List<View> specialsViews;
    private IndicatorAdapter indicatorAdapter;
    /**
     * Holds one flag per sale-course page. After a load with at least one page, only the middle
     * page's flag is true; onPageSelected moves the true flag, and the indicator adapter draws the
     * dots from it.
     */
    private List<Boolean> specialsSelected;
    /**
     * Built on the first tap of the service icon and reused after that, so the contact ID it shows
     * and copies is the one read at that first build.
     */
    private AlertDialog serviceDialog;
    /**
     * Kept as a field so loadHostData can call setPages again with a fresh ads list.
     */
    private CBViewHolderCreator bannerCreator;
    /**
     * Built by the first group-message response; later responses only change its text and show it
     * again.
     */
    private AlertDialog groupMessageDialog;
    @Override
    public View getLayourView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_host, container, false);
    }

    @Override
    public void initData() {
        // The four requests are independent and their callbacks may finish in any order. Only
        // loadHostData shows and hides the loading window.
        loadHostData();
        loadLastVideoSee();
        loadPersonal();
        loadGroupMessage();
    }

    @Override
    public void initHolder(View view) {
        crlRefresh.setOnRefreshListener(this);

        // banner
        int bannerWidth = ScreenUtils.getScreenWidth(mContext)-DensityUtil.dip2px(mContext,15*2);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cbFragmentMyIndex.getLayoutParams();
        layoutParams.height = bannerWidth*190/345;
        cbFragmentMyIndex
                .setPointViewVisible(true)
                .startTurning(3000)
                .setPageIndicator(new int[]{R.drawable.dot_white, R.drawable.dot_blue})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        bannerCreator = new CBViewHolderCreator() {
            @Override
            public Holder createHolder() {
                return new MyBannerViewHolder();
            }
        };
        // The first setPages call uses the still-empty ads list; the real pages arrive when
        // loadHostData calls setPages again.
        cbFragmentMyIndex.setPages(bannerCreator, ads);
        //科目choice
        indexSubjectAdapter = new RvIndexSubjectAdapter(mContext,subjects);
        // Three columns, filled row by row.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(mContext,3,GridLayoutManager.VERTICAL,false);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvIndexSubject.setLayoutManager(linearLayoutManager);
        rvIndexSubject.setAdapter(indexSubjectAdapter);

        //试听课程
        tasteCourseAdapter = new RecycleTasteCourseAdapter(mContext,frees);
        rvTasteCourse.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false));
        // Adds a 10dp white gap between the horizontal trial-course cards.
        rvTasteCourse.addItemDecoration(new RecyclerViewDivider(mContext,LinearLayoutManager.HORIZONTAL, DensityUtil.dip2px(mContext,10), Color.WHITE));
        rvTasteCourse.setAdapter(tasteCourseAdapter);

        //精品特卖
        specialsViews=new ArrayList<>();
        specialsPagerAdapter = new VpBaseAdapter(specialsViews);
        // Each side of the pager is padded by half of what is left after a 260dp page, so the
        // current page sits centred. For example, on a 1080px screen where 260dp is 780px, the
        // padding is 150px on each side. setOffscreenPageLimit(3) keeps three pages on each side
        // of the current one alive.
        vpSpecialsCourse.setPageMargin(DensityUtil.dip2px(mContext,16));
        vpSpecialsCourse.setPageTransformer(false,new ScaleTransformer());
        vpSpecialsCourse.setOffscreenPageLimit(3);
        vpSpecialsCourse.setPadding((ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext,260))/2,0,(ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext,260))/2,0);
        //indicator
        specialsSelected = new ArrayList<>();
        // The indicator adapter shares specialsSelected, one dot per sale page, drawn in a
        // horizontal row with 5dp gaps.
        indicatorAdapter = new IndicatorAdapter(mContext,specialsSelected);
        rvIndicator.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
        rvIndicator.addItemDecoration(new RecyclerViewDivider(mContext,LinearLayoutManager.HORIZONTAL, DensityUtil.dip2px(mContext,5), Color.WHITE));
        rvIndicator.setAdapter(indicatorAdapter);

    }

    @Override
    public void bindListener() {
        ivCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog view is inflated and wired only once; later taps just show the
                // existing dialog again.
                if (serviceDialog==null) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.service_dialog_layout, null, false);
                    ImageView ivClose = view.findViewById(R.id.iv_close);
                    TextView tvWechat = view.findViewById(R.id.tv_wechat);
                    TextView tvToWechat = view.findViewById(R.id.tv_to_wechat);
                    final String wx;
                    // A cached "wx_id" of "0" falls back to the fixed ID; any other cached value
                    // is used as it is.
                    if (!CacheUtils.getString(mContext, "wx_id").equals("0")) {
                        wx = CacheUtils.getString(mContext, "wx_id");
                    }else {
                        wx = "HELPDESK-01";
                    }
                    tvWechat.setText("微信号 " + wx + " 已复制");

                    ivClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            serviceDialog.dismiss();
                        }
                    });

                    tvToWechat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipboardManager myClipboard;
                            myClipboard = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            // Copies the ID to the clipboard and logs a MobclickAgent event with
                            // chooseWay=weixin before trying to leave the app.
                            myClipboard.setPrimaryClip(ClipData.newPlainText("Label",wx));
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("chooseWay","weixin");
                            MobclickAgent.onEvent(mContext, "asistente_detail", map);
                            // If ApkUtils reports the messaging app installed, its launcher
                            // activity is started by the explicit ComponentName.
                            // FLAG_ACTIVITY_NEW_TASK starts it in its own task; otherwise only a
                            // toast is shown.
                            if (ApkUtils.isWeixinAvilible(mContext)) {
                                Intent intent = new Intent();
                                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                intent.setAction(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(cmp);
                                startActivity(intent);
                            }else {
                                Toast.makeText(mContext, "未检测到微信，请先安装微信~", Toast.LENGTH_SHORT).show();
                            }
                            // The dialog is dismissed on both branches, whether or not the other
                            // app could be launched.
                            serviceDialog.dismiss();
                        }
                    });
                    // Non-cancelable, so it is closed only through the close icon or the jump
                    // button.
                    serviceDialog = new MyDailogBuilder(mContext).setCustomView(view,true).setWidth(0.65f).setCancelable(false).create().show();
                }else{
                    serviceDialog.show();
                }
            }
        });
        cbFragmentMyIndex.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int po) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // po is the banner page index into the current ads list, and type picks the
                // destination; "package" and "chapter" pass the ad id as "sid" or "cid".
                String type = ads.get(po).getType();
                // Only "package", "chapter" and "webpage" are handled. Any other type, or none
                // (the placeholder shown when there are no ads), does nothing.
                if (type == null) {
                    return;
                }
                switch (type){
                    case "package":
                        intent.setClass(getActivity(),PackageDetailActivity.class);
                        bundle.putString("sid",ads.get(po).getId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case "chapter":
                        intent.setClass(getActivity(),VideoDetailActivity.class);//跳到VideoDetail
                        bundle.putString("cid",ads.get(po).getId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case "webpage":
                        String linkUrl = ads.get(po).getLinkurl();
                        // A link counts as a web address if either URLUtil or the WEB_URL pattern
                        // accepts it. Only real addresses go to WebDisActivity; anything else is
                        // treated as an in-app link.
                        boolean isUrl = URLUtil.isValidUrl(linkUrl)||Patterns.WEB_URL.matcher(linkUrl).matches();
                        if (!isUrl) { //本地内部定义的交互方式
                            try {
                                // The first in-app form is JSON whose "Android" object holds a
                                // "className"; Class.forName needs the fully qualified class name,
                                // and the activity is started without extras.
                                JSONObject json = new JSONObject(linkUrl);
                                JSONObject android = json.getJSONObject("Android");
                                intent.setClass(mContext,Class.forName(android.getString("className")));
                                startActivity(intent);
                                return;
                            } catch (JSONException exception){
                                // If the link is not JSON, it is read as "kind/id" and must split
                                // into exactly two parts. For example, "packagedetail/12" opens
                                // PackageDetailActivity with sid "12", and "coursedetail/34" opens
                                // VideoDetailActivity with cid "34". Any other kind or part count
                                // does nothing.
                                String[] parts = ads.get(po).getLinkurl().split("/");
                                if (parts.length==2) {
                                    switch (parts[0]) {
                                        case "packagedetail":
                                            intent.setClass(mContext, PackageDetailActivity.class);
                                            bundle.putString("sid", parts[1]);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                            break;
                                        case "coursedetail":
                                            intent.setClass(mContext, VideoDetailActivity.class);
                                            bundle.putString("cid", parts[1]);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                            break;
                                    }
                                }
                            } catch (ClassNotFoundException e) {

                            }
                        }else{
                            // The whole link is passed as "jump_url".
                            intent.setClass(mContext, WebDisActivity.class);
                            bundle.putString("jump_url",ads.get(po).getLinkurl());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        break;
                }

            }
        });
        ivCustomPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CustomizedPackageActivity.class);
                startActivity(intent);

            }
        });
        rvIndexSubject.addOnItemTouchListener(new OnRecylerViewItemClickListener(rvIndexSubject) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int po = vh.getAdapterPosition();
                Intent intent = new Intent();
                // The subject id arrives as a string and is parsed to an int; a non-numeric id
                // throws NumberFormatException. Subject 8 opens PackagesActivity with no extras,
                // and every other id opens CourseCenterActivity with the int extra "subject".
                int subjectId = Integer.parseInt(subjects.get(po).getId());
                if (subjectId==8) {
                    intent.setClass(mContext, PackagesActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(mContext, CourseCenterActivity.class);
                    intent.putExtra("subject",subjectId);
                    startActivity(intent);
                }
            }
        });
        rvTasteCourse.addOnItemTouchListener(new OnRecylerViewItemClickListener(rvTasteCourse) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int po = vh.getAdapterPosition();
                // The player receives the playlist id, the course id under "shareId", the title
                // and the cover URL. The network check below decides whether it actually starts.
                Intent intent = new Intent(mContext, VideoFullActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pl_id",frees.get(po).getPl_id());
                bundle.putString("shareId",frees.get(po).getId());
                bundle.putString("title",frees.get(po).getTitle());
                bundle.putString("picUrl",frees.get(po).getImg());
                intent.putExtras(bundle);

                // -1 means no connection. Wi-Fi plays at once. Every other type is treated as
                // mobile data, as the dialog text says, and plays only if the user has turned on
                // "CARD_NET_SWITCH".
                int netType = NetworkUtil.GetNetype(mContext);
                boolean netSwitch = CacheUtils.getBoolean(mContext,"CARD_NET_SWITCH");
                switch (netType){
                    case -1:
                        Toast.makeText(mContext, "无网络连接", Toast.LENGTH_SHORT).show();
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        startActivity(intent);
                        break;
                    default:
                        if (netSwitch) {
                            startActivity(intent);
                            Toast.makeText(mContext,"您正在使用流量观看",Toast.LENGTH_SHORT).show();
                        }else{
                            // The user is not offered a one-off play here. "前往设置" opens
                            // SettingActivity, where the data switch can be turned on, and closes
                            // this dialog.
                            new MyDailogBuilder(mContext)
                                    .setTitle("提示")
                                    .setContent("当前无wifi，是否允许用流量播放")
                                    .addCancelBtn()
                                    .addConfirmBtn("前往设置", new MyDailogBuilder.OnConfirmListener() {
                                        @Override
                                        public void confirmBtnOnClick(AlertDialog dialog) {
                                            Intent intent = new Intent(mContext,SettingActivity.class);
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    })
                                    .create().show();
                        }
                        break;
                }
            }
        });
        vpSpecialsCourse.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                // Sets only the selected page's flag to true and all others to false. The loop is
                // bounded by specialsSelected, which loadHostData sizes to the page count.
                for (int i = 0,size=specialsSelected.size(); i < size; i++) {
                    if (i==position) {
                        specialsSelected.set(i,true);
                    }else{
                        specialsSelected.set(i,false);
                    }
                }
                indicatorAdapter.upData(specialsSelected);

            }
        });
        ivToInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,APPShareActivity.class);
                startActivity(intent);
            }
        });
        ivToAiStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The destination is chosen only after the server answers, in loadFirstPractice;
                // no screen opens if the request fails.
                loadFirstPractice();
            }
        });
        ivFreeLearn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FreeCourseEnterActivity.class);
                startActivity(intent);

            }
        });
    }

    private void loadHostData() {
        showLoadWindow("正在加载中...");
        // Serves both the first load and pull-to-refresh. Success and error both stop the refresh
        // header and hide the loading window.
        mAPIService.getHostDataInfo(455,8).enqueue(new HttpCallback<BaseResponse<HostDataBean>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<HostDataBean>> call, BaseResponse<HostDataBean> response) {
                        HostDataBean dataBean = response.getData();
                        subjects = dataBean.getSubject();
                        ads = dataBean.getAds();
                        // The banner mode depends on the ad count. With zero ads, one placeholder
                        // with a local drawable is added so the banner is not empty. With zero or
                        // one ad, looping and dots are turned off, and with two or more both are
                        // on. A null ads list leaves the banner as it was.
                        if(ads!=null) {
                            if (ads.size() == 0) {
                                HostDataBean.AdsBean adsBean = new HostDataBean.AdsBean();
                                adsBean.setResId(R.drawable.img_holder_rect);
                                ads.add(adsBean);
                                cbFragmentMyIndex.setCanLoop(false);
                                cbFragmentMyIndex.setPointViewVisible(false);
                            }else if (ads.size()==1) {
                                cbFragmentMyIndex.setCanLoop(false);
                                cbFragmentMyIndex.setPointViewVisible(false);
                            }else{
                                cbFragmentMyIndex.setCanLoop(true);
                                cbFragmentMyIndex.setPointViewVisible(true);
                            }
                            // Rebinds the banner to the new list. Without this call the banner
                            // would keep showing the list from the previous setPages call.
                            cbFragmentMyIndex.setPages(bannerCreator, ads);
                        }
                        if (subjects!=null) {
                            indexSubjectAdapter.upData(subjects);
                        }
                        // The subject and trial-course adapters are updated only when the server
                        // sent a list.
                        frees = dataBean.getFrees();
                        if(frees != null) {
                            tasteCourseAdapter.upData(frees);
                        }
                        List<HostDataBean.TemaisBean> temais = dataBean.getTemais();
                        if(temais != null) {
                            // Both lists are cleared before rebuilding, so a refresh replaces the
                            // sale pages instead of appending to them.
                            specialsSelected.clear();
                            specialsViews.clear();
                            for (HostDataBean.TemaisBean temai : temais) {
                                specialsViews.add(buildSpecialCourseView(temai));

                            }
                            // The adapter is set again after the views are rebuilt so the pager
                            // picks up the new page count.
                            vpSpecialsCourse.setAdapter(specialsPagerAdapter);
                            // Starts on the middle page and marks the same index in the indicator.
                            // For example, 5 pages select index 2, 4 pages also select index 2,
                            // and 0 pages select nothing.
                            vpSpecialsCourse.setCurrentItem(temais.size() / 2);
                            for (int i = 0, size = specialsViews.size(); i < size; i++) {
                                if (i == temais.size() / 2) {
                                    specialsSelected.add(true);
                                } else {
                                    specialsSelected.add(false);
                                }
                            }
                            indicatorAdapter.upData(specialsSelected);
                        }
                        hideLoadWindow();
                        crlRefresh.refreshComplete();
                    }
                    @Override
                    public void onError(int code, String msg) {
                        // On failure the old content stays, and the server message is shown as a
                        // toast.
                        crlRefresh.refreshComplete();
                        hideLoadWindow();
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
        });
    }


    private View buildSpecialCourseView(final HostDataBean.TemaisBean data) {
        // Inflated against the pager for layout parameters but not attached; the pager adapter
        // adds it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.special_course_ayout,vpSpecialsCourse,false);
        ImageView cover = view.findViewById(R.id.riv_cover);
        TextView title = view.findViewById(R.id.tv_title);
        TextView nowPrice = view.findViewById(R.id.tv_now_price);
        TextView oldPrice = view.findViewById(R.id.tv_old_price);
        TextView line = view.findViewById(R.id.tv_super_coin_price_line);

        mImageManager.loadUrlImage(data.getPic_url(),cover);
        title.setText(data.getTitle());
        nowPrice.setText(data.getPrice());
        oldPrice.setText(data.getYprice());
        // The strike line is sized to the width StringUtils.getViewWidth reports for the old-price
        // text, plus 2px, so it covers that price.
        line.setWidth(StringUtils.getViewWidth(oldPrice)+2);

        // Tapping a sale card opens VideoDetailActivity with the item's id as "cid".
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(mContext, VideoDetailActivity.class);
                bundle.putString("cid",data.getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onLoginStateChanged(boolean isLogin) {
        // Only a login triggers reloads, of the profile and host data; a logout leaves the screen
        // as it is.
        if (isLogin) {
            loadPersonal();
            loadHostData();
        }
    }
    @Override
    public void onRefresh() {
        loadHostData();
    }
    /**
     * The banner creates one holder per page through bannerCreator. createView makes the rounded
     * image, and UpdateUI fills it for each ad.
     */
    public class MyBannerViewHolder implements Holder<HostDataBean.AdsBean> {

        private RoundImageView bannerImage;

        private MyBannerViewHolder() {}

        @Override
        public View createView(Context context) {
            //处理圆角
            int radius = DensityUtil.dip2px(mContext, 10);
            float radii[] = new float[8];
            for (int i = 0; i < 8; i++) {
                radii[i] = radius;
            }
            bannerImage = new RoundImageView(context, radii);
            bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bannerImage.setAdjustViewBounds(true);
            return bannerImage;
        }

        @Override
        public void UpdateUI(Context context, int position, HostDataBean.AdsBean data) {
            // A resId of -1 loads the ad's image URL. Any other value, such as the placeholder
            // drawable set in loadHostData, is loaded as a local resource.
            if (data.getResId()==-1) {
                mImageManager.loadUrlImage(data.getImg(),bannerImage);
            }else{
                mImageManager.loadResImage(data.getResId(),bannerImage);
            }
        }
    }
    private void loadLastVideoSee() {
        // Offers to resume the last watched video with a long snackbar. Errors are ignored, so
        // nothing is shown on failure.
        mAPIService.getLastVideoSee().enqueue(new HttpCallback<BaseResponse<LastVideoSeeData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<LastVideoSeeData>> call, BaseResponse<LastVideoSeeData> response) {
                final LastVideoSeeData data = response.getData();
                // The snackbar appears only when the server reports a last video (have non-zero)
                // and a non-zero position.
                if (data.getHave()!=0) {
                    if (data.getPosition()!=0) {
                        Snackbar snackbar = Snackbar.make(clSnackbar,"您上次退出时正在观看《"+data.getVideo_title()+"》，继续观看?",Snackbar.LENGTH_LONG)
                            .setAction("继续", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, VideoDetailActivity.class);
                                    Bundle bundle = new Bundle();
                                    // The chapter and video ids are numbers in the response but
                                    // are passed as strings under "cid" and "vid".
                                    bundle.putString("cid",String.valueOf(data.getChapter_id()));
                                    bundle.putString("vid",String.valueOf(data.getVideo_id()));
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                        });
                        View view = snackbar.getView();
                        view.setBackgroundResource(R.color.snk_bg);
                        snackbar.show();
                    }
                }else {
                    final LastVideoSeeData.AdBean ad = data.getAd();
                    if (ad!=null && ad.getImg()!=null) {
                        ad.getLinkurl();
                    }
                }
            }
            @Override
            public void onError(int code, String msg) {

            }
        });
    }
    private void loadPersonal() {
        // Caches the profile under "USER_DATA" on every success, then drives the task tip and the
        // unread dot.
        mAPIService.getPersonal().enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> response) {
                PersonalBean data = response.getData();
                CacheUtils.putObject(mContext,"USER_DATA",data);
                PersonalBean.TaskBean task = data.getTask();
                if (task!=null) {
                    // The task tip is shown at most once per day. It needs a task count above 1
                    // and a day value from DateUtils.getCurrentDays that differs from the one
                    // stored after the last showing. The count and credits must parse as integers.
                    if (Integer.parseInt(task.getCount())>1 && DateUtils.getCurrentDays()!=CacheUtils.getInt(mContext,"SHOW_TASKSUC_DIALOG_LASTDAY")) {
                        DialogHelper helper = new DialogHelper(mContext);
                        helper.showTipWindow(Integer.parseInt(task.getCount()),Integer.parseInt(task.getCredits()));
                        CacheUtils.putInt(mContext,"SHOW_TASKSUC_DIALOG_LASTDAY",DateUtils.getCurrentDays());
                    }
                }
                // This assumes the fragment is hosted by MainActivity. A non-zero unread count
                // sets the dot, and zero removes it.
                if (data.getUnread()!=0) {
                    ((MainActivity)getActivity()).setPoint();
                }else{
                    ((MainActivity)getActivity()).removePoint();
                }
            }
            @Override
            public void onError(int code, String msg) {

            }
        });
    }
    private void loadFirstPractice() {
        // Asks the server which AI-practice screen to open and stores the returned status under
        // "ai_practice_times".
        mAPIService.isFirstPractice().enqueue(new HttpCallback<BaseResponse<IsFirstPracticeBean>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<IsFirstPracticeBean>> call, BaseResponse<IsFirstPracticeBean> response) {
                        IsFirstPracticeBean data = response.getData();
                        if (data != null) {
                            int status = data.getStatus();
                            CacheUtils.putInt(mContext,"ai_practice_times",status);
                            // Status 1 opens AIStudyFirstInActivity; any other status opens
                            // AIStatisticsActivity. A null data object opens nothing.
                            if (status==1) {
                                Intent intent = new Intent(mContext, AIStudyFirstInActivity.class);
                                startActivity(intent);
                            }else {
                                Intent intent = new Intent(mContext, AIStatisticsActivity.class);
                                startActivity(intent);
                            }

                        }

                    }
                    @Override
                    public void onError(int code, String msg) {

                    }
                });
    }
    private void loadGroupMessage() {
        // Shows the server's group message in a non-cancelable dialog; only the close text
        // dismisses it. A null data object shows nothing.
        mAPIService.getGroupMessage().enqueue(new HttpCallback<BaseResponse<GroupMessageBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<GroupMessageBean>> call, BaseResponse<GroupMessageBean> response) {
                GroupMessageBean data = response.getData();
                if (data!=null) {
                    if (groupMessageDialog==null){
                        View view = LayoutInflater.from(mContext).inflate(R.layout.group_message_dialog_layout, null, false);
                        TextView tvTitle = view.findViewById(R.id.tv_title);
                        TextView tvClose = view.findViewById(R.id.tv_close);
                        tvTitle.setText(data.getMessage());
                        tvClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                groupMessageDialog.dismiss();
                            }
                        });
                        groupMessageDialog = new MyDailogBuilder(mContext).setCustomView(view,true).setWidth(0.86f).setCancelable(false).create().show();
                    }else{
                        // Reuses the dialog built on the first response: it updates the title text
                        // inside it and shows it again rather than inflating a second view.
                        TextView tvTitle = groupMessageDialog.findViewById(R.id.tv_title);
                        tvTitle.setText(data.getMessage());
                        groupMessageDialog.show();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }



}
