/*
 * Hosts four tabs and runs the dialogs and background loads that happen when the main screen
 * opens. initView runs the READ_PHONE_STATE check through MainActivityPermissionsDispatcher. It
 * then has FragmentSwitchTool link the four tab containers to four fragment classes inside
 * flContainer and start on the first one. initData reads the launching intent's extras to decide
 * on a free-course dialog and a once-a-day login tip, caches the contact's wx value, and loads the
 * personal profile; onNewIntent repeats the free-course check and the profile load.
 */
package com.valrira.sseesprint.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.application.MyApplication;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.ContactBean;
import com.valrira.sseesprint.bean.ExchangeAllCourseBean;
import com.valrira.sseesprint.bean.PersonalBean;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.fragment.HostFragment;
import com.valrira.sseesprint.fragment.MineFragment;
import com.valrira.sseesprint.fragment.MyCourseFragment;
import com.valrira.sseesprint.fragment.OrbitFragment;
import com.valrira.sseesprint.utils.FragmentSwitchTool;
import com.valrira.sseesprint.utils.cache.CacheUtils;
import com.valrira.sseesprint.utils.dialog.MyDailogBuilder;

import java.util.Calendar;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;

/**
 * MainActivityPermissionsDispatcher calls the four READ_PHONE_STATE handlers below and picks one
 * from the system's answer.
 */
@RuntimePermissions
public class MainActivity extends BaseActivity {

    @BindView(R.id.ll_host)
    public LinearLayout llHost;
    @BindView(R.id.ll_my_course)
    public LinearLayout llMyCourse;
    @BindView(R.id.ll_orbit)
    public LinearLayout llOrbit;
    @BindView(R.id.ll_mine)
    public LinearLayout llMine;
    /**
     * Indicator view that setPoint shows and removePoint hides.
     */
    @BindView(R.id.view_read)
    public View viewRead;
    /**
     * Created in initView; onActivityResult reads its current fragment, so it relies on initView
     * having run first.
     */
    private FragmentSwitchTool switcher;
    /**
     * Time of the last back press that showed the exit hint. The starting value 0 means the first
     * press always shows the hint.
     */
    private long lastBackPressTime = 0;
    /**
     * Latest profile from getPersonal, replaced on each successful load and also cached under
     * USER_DATA.
     */
    private PersonalBean data;
    private AlertDialog tipDialog;
    /**
     * couponDialog and freeCourseDialog are built once and re-shown later. Their click listeners
     * read these fields, so the fields must stay set once the dialogs are created.
     */
    private AlertDialog couponDialog;
    private AlertDialog freeCourseDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // The SDK is initialised once READ_PHONE_STATE is answered: every permission callback
        // below calls initSDK.
        MainActivityPermissionsDispatcher.initSDKWithPermissionCheck(this);
        switcher = new FragmentSwitchTool(getSupportFragmentManager(), R.id.flContainer);
        switcher.setClickableViews(llHost, llMyCourse, llOrbit, llMine);
        switcher.setFragments(HostFragment.class, MyCourseFragment.class, OrbitFragment.class, MineFragment.class);
        // Starts on the llHost tab, the first clickable view, which is listed alongside
        // HostFragment.
        switcher.changeTag(llHost);
    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        // The newUser flag is checked only when the intent has extras, and a missing flag reads as
        // false.
        if (extras != null && (getIntent().getBooleanExtra("newUser", false))) {
            showFreeCourseDialog();
        }
        //登陆完成后跳转的主页面进入，显示每日登陆提示信息
        if (extras != null && extras.getString("from") != null) {
            String from = extras.getString("from");
            // The tip is shown only after arriving from SplashActivity with loginCode 0; a missing
            // loginCode reads as -1, so the tip is skipped.
            if (from != null && from.equals("SplashActivity") && extras.getInt("loginCode", -1) == 0) {
                int days = extras.getInt("days");
                int credits = extras.getInt("credits");
                // A days value of 1 or less shows nothing, and a missing days value reads as 0.
                if (days > 1) {
                    int lastTipsShowTime = CacheUtils.getInt(mContext, "LAST_TIPS_SHOW_TIME");
                    // Only the day of the month is compared. If the tip was last shown on the 5th
                    // and today is the 6th, then 6 != 5, so the tip shows and 6 is saved; a second
                    // launch that day finds 6 == 6 and skips it.
                    int currentShowTime = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    if (currentShowTime != lastTipsShowTime) {
                        showLoginTipDialog(days, credits);
                        //保存这次的显示时间
                        CacheUtils.putInt(mContext, "LAST_TIPS_SHOW_TIME", currentShowTime);
                    }
                }
            }
        }

        //获取微信号
        Call<BaseResponse<ContactBean>> call = mAPIService.getContactInfo();
        // Errors are ignored. On success, a null payload leaves any cached wx_id unchanged.
        call.enqueue(new HttpCallback<BaseResponse<ContactBean>>() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onSuccess(Call<BaseResponse<ContactBean>> call, BaseResponse<ContactBean> response) {
                ContactBean data = response.getData();
                if (data != null) {
                    CacheUtils.putString(mContext, "wx_id", data.getWx());
                }

            }


        });

        // Runs alongside the contact request, since both are enqueued and neither waits for the
        // other.
        loadPersonalInfo();
    }

    @Override
    public void bindListener() {
    }

    public void removePoint() {
        viewRead.setVisibility(View.GONE);
    }

    public void setPoint() {
        viewRead.setVisibility(View.VISIBLE);
    }

    /**
     * Reached when the permission is already held or has just been granted.
     */
    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    public void onPhoneStatePermitted() {
        MyApplication.getInstance().initSDK();
    }

    @OnNeverAskAgain(Manifest.permission.READ_PHONE_STATE)
    public void onPhoneStatePermanentlyDenied() {
        MyApplication.getInstance().initSDK();
    }

    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    public void onPhoneStateDenied() {
        // Only a plain denial records when it happened, as a millisecond timestamp under
        // READ_PHONE_STATE.
        CacheUtils.putLong(mContext, "READ_PHONE_STATE", System.currentTimeMillis());
        MyApplication.getInstance().initSDK();
    }

    @OnShowRationale(Manifest.permission.READ_PHONE_STATE)
    public void onPhoneStateRationale(PermissionRequest permissionRequest) {
        // The rationale step asks again right away without showing any explanation.
        permissionRequest.proceed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a MyCourseFragment that is currently shown receives the result; results for any
        // other tab stop here.
        Fragment currentFragment = switcher.getCurrentFragment();
        if (currentFragment != null && currentFragment instanceof MyCourseFragment) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The first press, or any press more than 2000 ms after the last hint, shows the hint and
        // restarts the window. For example, presses at t=10000 and t=11500 differ by 1500, so the
        // second press exits the app.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            Toast.makeText(mContext, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            MyApplication.getInstance().exit();
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike initData, there is no extras check here and no login tip; a missing flag reads as
        // false.
        if ((intent.getBooleanExtra("newUser", false))) {
            showFreeCourseDialog();
        }
        // Refreshes the profile each time the activity receives a new intent.
        loadPersonalInfo();
    }

    private void loadPersonalInfo() {
        Call<BaseResponse<PersonalBean>> call = mAPIService.getPersonal();
        call.enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> response) {
                // The payload is stored and cached as it arrives, even when it is null.
                data = response.getData();
                CacheUtils.putObject(mContext, "USER_DATA", data);
            }
        });
    }


    @SuppressWarnings("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MainActivityPermissionsDispatcher.onPermissionsResult(this, requestCode, grantResults);
    }

    private void exchangeCourse() {
        Call<BaseResponse<ExchangeAllCourseBean>> call = mAPIService.exchangeAllCouese("349");
        call.enqueue(new HttpCallback<BaseResponse<ExchangeAllCourseBean>>() {
            @Override
            public void onError(int code, String message) {
                Toast.makeText(mContext, "兑换失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call<BaseResponse<ExchangeAllCourseBean>> call, BaseResponse<ExchangeAllCourseBean> response) {
                ExchangeAllCourseBean data = response.getData();
                if (data != null) {
                    showCouponDialog();
                }
            }
        });
    }

    /**
     * 显示奖学金兑换券
     */
    private void showCouponDialog() {
        // The first call builds and shows the dialog; later calls re-show the same dialog with its
        // listeners already attached.
        if (couponDialog == null) {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.coupon_dialog_layout, null, false);
            ImageView ivCancel = contentView.findViewById(R.id.iv_coupon_dialog_cancel);
            ImageView ivToLearn = contentView.findViewById(R.id.iv_to_learn);
            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    couponDialog.dismiss();
                }
            });
            ivToLearn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MyCourseActivity.class);
                    startActivity(intent);
                    // The dialog is dismissed after MyCourseActivity starts, so it is gone when
                    // the user returns.
                    couponDialog.dismiss();

                }
            });
            // The builder chain returns the shown dialog, and it is kept here because the
            // listeners above dismiss it through this field.
            couponDialog = new MyDailogBuilder(mContext).setCustomView(contentView, true).setWidth(.78f).setCancelable(false).create().show();

        } else {
            couponDialog.show();
        }
    }

    /**
     * 显示免费课程领取弹窗
     */
    private void showFreeCourseDialog() {
        if (freeCourseDialog == null) {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.free_course_dialog_layout, null, false);
            ImageView ivClose = contentView.findViewById(R.id.iv_close);
            ImageView ivToEnter = contentView.findViewById(R.id.iv_to_enter);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    freeCourseDialog.dismiss();
                }
            });
            ivToEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Entering the free-course screen leaves this dialog open; only ivClose
                    // dismisses it.
                    Intent intent = new Intent(mContext, FreeCourseEnterActivity.class);
                    startActivity(intent);
                }
            });
            freeCourseDialog = new MyDailogBuilder(mContext).setCustomView(contentView, true).setWidth(.87f).setCancelable(false).create().show();
        } else {
            freeCourseDialog.show();
        }
    }

    private void showLoginTipDialog(int days, int credits) {
        //登录显示信息
        tipDialog = new AlertDialog.Builder(this, R.style.dialog_center).create();
        final Window window = tipDialog.getWindow();
        // setContentView must come after show(): the dialog installs its own content when first
        // shown, which would replace a layout set earlier.
        tipDialog.show();
        window.setContentView(R.layout.alertdialog_logintip);
        TextView tvDays = window.findViewById(R.id.tv_days);
        TextView tvCredits = window.findViewById(R.id.tv_cridits);
        // Numbers are turned into strings, because an int passed to setText would be read as a
        // string resource id.
        tvDays.setText(days + "");
        tvCredits.setText(credits + "");
        // Closes the tip 3500 ms after it appears, with no user action needed.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                tipDialog.dismiss();
            }
        }, 3500);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }
}
