/*
 * Builds the personal-centre screen. It shows the cached profile and account, wires each menu row
 * to an activity launch or a dialog, and reloads the profile from the server when told the user
 * has logged in. MineFragment_ViewBinding fills the view fields below from the inflated layout, so
 * they must be bound before initHolder or bindListener touches them. Profile data moves through
 * the "USER_DATA" cache entry: loadPersonalData writes it, and initHolder and the settings row
 * read it back. Edits made in the settings screens come back through onActivityResult.
 */
package com.valrira.sseesprint.fragment;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.activity.SubmitFeedActivity;
import com.valrira.sseesprint.activity.MainActivity;
import com.valrira.sseesprint.activity.MyCouponNoDisActivity;
import com.valrira.sseesprint.activity.MyTaskActivity;
import com.valrira.sseesprint.activity.OrderActivity;
import com.valrira.sseesprint.activity.SettingActivity;
import com.valrira.sseesprint.activity.ShoppingCartActivity;
import com.valrira.sseesprint.activity.UserSettingActivity;
import com.valrira.sseesprint.activity.WalletActivity;
import com.valrira.sseesprint.activity.WebDisActivity;
import com.valrira.sseesprint.baseclass.BaseFragment;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.PersonalBean;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.observable.LoginStateObserver;
import com.valrira.sseesprint.utils.ApkUtils;
import com.valrira.sseesprint.utils.cache.CacheUtils;
import com.valrira.sseesprint.utils.dialog.MyDailogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import retrofit2.Call;

/**
 * As a LoginStateObserver, only a login (true) triggers a server reload. A logout leaves the views
 * as they are.
 */
public class MineFragment extends BaseFragment implements LoginStateObserver {
    @BindView(R.id.iv_avatar)
    public ImageView ivAvatar;
    @BindView(R.id.tv_user_nick)
    public TextView tvUserNick;
    @BindView(R.id.tv_account)
    public TextView tvAccount;
    @BindView(R.id.iv_invite)
    public ImageView ivInvite;
    @BindView(R.id.iv_power)
    public ImageView ivPower;
    @BindView(R.id.iv_my_wallet)
    public ImageView ivMyWallet;
    @BindView(R.id.rl_my_wallet)
    public RelativeLayout rlMyWallet;
    @BindView(R.id.iv_my_order)
    public ImageView ivMyOrder;
    @BindView(R.id.rl_my_order)
    public RelativeLayout rlMyOrder;
    @BindView(R.id.iv_shopping_cart)
    public ImageView ivShoppingCart;
    @BindView(R.id.rl_shopping_cart)
    public RelativeLayout rlShoppingCart;
    @BindView(R.id.iv_custom_service)
    public ImageView ivCustomService;
    @BindView(R.id.rl_custom_service)
    public RelativeLayout rlCustomService;
    @BindView(R.id.rl_feedback)
    public RelativeLayout rlFeedback;
    @BindView(R.id.rl_setting)
    public RelativeLayout rlSetting;
    @BindView(R.id.iv_task_centre)
    public ImageView ivTaskCentre;
    @BindView(R.id.rl_task_centre)
    public RelativeLayout rlTaskCentre;
    @BindView(R.id.iv_setting)
    public ImageView ivSetting;
    @BindView(R.id.rl_my_coupon)
    public RelativeLayout rlMyCoupon;
    @BindView(R.id.tv_contract_unread_num)
    public TextView tvContracUnreadNum;

    /**
     * Both dialogs stay null until their row or icon is first tapped. After that the same instance
     * is shown again, so each dialog's view and listeners are built once per fragment instance.
     */
    private AlertDialog powerDialog,serviceDialog;


    @Override
    public View getLayourView(LayoutInflater layoutInflater, ViewGroup container) {
        // attachToRoot is false, so the inflater returns the view without adding it to container
        // and the fragment machinery attaches it.
        return layoutInflater.inflate(R.layout.fragment_mine, container, false);
    }


    /**
     * Fills the header from the local cache alone, with no network call, so it shows whatever the
     * last successful load stored. If no profile is cached, the nick and avatar keep their layout
     * defaults, but the account line is still set.
     */
    @Override
    public void initHolder(View view) {
        //如果本地有缓存的用户资料
        PersonalBean personal = (PersonalBean) CacheUtils.getObject(mContext, "USER_DATA");
        if (personal != null) {
            // A nick that is null or the literal text "null" falls back to the fixed prefix plus
            // the uid. For example, nick "null" with uid 42 shows the prefix followed by 42.
            if (personal.getNick() != null && !personal.getNick().equals("null")) {
                tvUserNick.setText(personal.getNick());
            } else {
                tvUserNick.setText("超级学员" + personal.getUid());
            }
            mImageManager.loadCircleImageWithBorder(personal.getAvatar(), ivAvatar, Color.WHITE);
        }
        //账号
        String account = CacheUtils.getString(mContext, "account");
        // This line comes from the separate "account" cache key, while loadPersonalData later
        // overwrites it with the server's phone value.
        tvAccount.setText("账号：" + account);
    }

    @Override
    public void initData() {
    }

    /**
     * Attaches one click listener per row. A row either starts an activity, sometimes with extras
     * the target reads, or opens one of the two lazily built dialogs.
     */
    @Override
    public void bindListener() {
        //我的优惠劵
        rlMyCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyCouponNoDisActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("inWay",0);//在个人中心进入
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        //分享邀请
        ivInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebDisActivity.class);
                Bundle bundle=new Bundle();
                // The page address is fixed here rather than read from the cache, and jump_type
                // travels with it under its own key.
                bundle.putString("jump_url","https://activity.sprint.example/shareRebates/#/");
                bundle.putString("jump_type","shareRebates");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        //立即开能量
        ivPower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is inflated and built only on the first tap; later taps reuse it.
                if(null == powerDialog){

                    View dialogView = LayoutInflater.from(mContext).inflate(R.layout.wait_to_open_dialog_layout, null, false);
                   ImageView iv_close= dialogView.findViewById(R.id.iv_close);
                    iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // powerDialog is read when the close icon is tapped, which is after
                            // the assignment below has run, so it is set by then.
                            powerDialog.dismiss();
                        }
                    });

                    // Not cancelable, so back presses and outside taps do not close it, and
                    // dismissal goes through the close icon's listener. The value 0.76f is handed
                    // to the builder as the width setting.
                    powerDialog=new MyDailogBuilder(mContext).setCustomView(dialogView,true).setWidth(0.76f).setCancelable(false).create().show();
                }else {
                    powerDialog.show();
                }
            }
        });


        //任务中心
        rlTaskCentre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is recorded before the navigation starts.
                MobclickAgent.onEvent(getActivity(), "personal_task");
                Intent intent = new Intent(getActivity(), MyTaskActivity.class);
                startActivity(intent);
            }
        });

        //我的钱包
        rlMyWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WalletActivity.class);
                startActivity(intent);
            }
        });
        //我的订单
        rlMyOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext,"personal_waitpay");
                Intent intent = new Intent(mContext, OrderActivity.class);
                Bundle bundle = new Bundle();
                // type is put as the string "0", not an int, so the order screen has to read it
                // with getString.
                bundle.putString("type", "0");
                intent.putExtras(bundle);

                startActivity(intent);
            }
        });
        //我的购物车
        rlShoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext,"personal_shoppingcart");
                Intent intent = new Intent(mContext, ShoppingCartActivity.class);
                startActivity(intent);
            }
        });


        //客服微信dialog
        rlCustomService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(serviceDialog==null){
                    // Built once. The views found here are captured by the listeners below.
                    View view=LayoutInflater.from(mContext).inflate(R.layout.service_dialog_layout,null,false);
                    ImageView iv_close= view.findViewById(R.id.iv_close);
                    TextView tv_wechat= view.findViewById(R.id.tv_wechat);
                    TextView tv_to_wechat= view.findViewById(R.id.tv_to_wechat);

                    String id;
                    // A cached "wx_id" of "0" selects the built-in default id; any other value is
                    // shown and copied as is. The id is fixed when the dialog is first built, so
                    // later cache changes do not reach this dialog.
                    if(CacheUtils.getString(mContext,"wx_id").equals("0")){
                        id="SUPPORT-002";
                    }else{
                        id=CacheUtils.getString(mContext,"wx_id");

                    }

                    tv_wechat.setText("微信号 "+id+" 已复制");

                    iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            serviceDialog.dismiss();
                        }
                    });
                    tv_to_wechat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //复制微信号
                            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
                            // Copies the same id shown in the label, so what the user sees matches
                            // what gets pasted.
                            cmb.setPrimaryClip(ClipData.newPlainText("Label",id));

                            //统计事件
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("chooseWay", "weixin");
                            // The chooseWay entry in the map travels with the event as an
                            // attribute.
                            MobclickAgent.onEvent(mContext, "asistente_detail", map);

                            //判断是否安装微信
                            if (ApkUtils.isWeixinAvilible(mContext)) {
                                Intent weChatIntent = new Intent();
                                // An explicit component sends the intent to that one package and
                                // activity rather than letting the system pick a handler.
                                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                //跳转
                                weChatIntent.setAction(Intent.ACTION_MAIN);
                                weChatIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                // NEW_TASK starts the other app in its own task instead of
                                // stacking it on this app's back stack.
                                weChatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                weChatIntent.setComponent(cmp);
                                startActivity(weChatIntent);

                            } else {
                                Toast.makeText(mContext, "未检测到微信，请先安装微信~", Toast.LENGTH_SHORT).show();
                            }
                            // Runs after either branch, so the dialog closes whether or not the
                            // app was found.
                            serviceDialog.dismiss();
                        }
                    });


                    // Same builder settings as the power dialog, but with 0.65f as the width
                    // setting.
                    serviceDialog=new MyDailogBuilder(mContext).setCustomView(view,true).setWidth(0.65f).setCancelable(false).create().show();
                }else{
                    serviceDialog.show();
                }

            }
        });

        //意见反馈
        rlFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SubmitFeedActivity.class);
                startActivity(intent);
            }
        });

        //设置
        rlSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SettingActivity.class);
                // The cached profile is passed as an extra. It can be null when nothing has been
                // cached yet.
                PersonalBean userData = (PersonalBean) CacheUtils.getObject(mContext, "USER_DATA");
                intent.putExtra("UserData", userData);
                // onActivityResult ignores this request code and branches only on resultCode.
                startActivityForResult(intent, 4100);
            }
        });

        //头像编辑
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "personal_avatar");
                Intent intent = new Intent(mContext, UserSettingActivity.class);
                // Edits made in that screen come back through the result codes handled in
                // onActivityResult.
                startActivityForResult(intent, 5011);
            }
        });

    }


    /**
     * Fetches the profile from the server and stores it under "USER_DATA" before updating the
     * views, so initHolder and the settings row see the new copy. It then mirrors the profile into
     * the header and the host's unread marker. The error callback does nothing, so a failed load
     * leaves the views and cache unchanged.
     */
    private void loadPersonalData() {
        mAPIService.getPersonal().enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> response) {
                PersonalBean personal = response.getData();
                CacheUtils.putObject(mContext, "USER_DATA", personal);
                // The same null or "null" fallback as in initHolder, so both paths show identical
                // text for a profile without a nick.
                if (personal.getNick() != null && !personal.getNick().equals("null")) {
                    tvUserNick.setText(personal.getNick());
                } else {
                    tvUserNick.setText("超级学员" + personal.getUid());
                }
                //账号
                tvAccount.setText("账号：" + personal.getPhone());
                //头像
                mImageManager.loadCircleImageWithBorder(personal.getAvatar(), ivAvatar, Color.WHITE);
                //红点
                if (personal.getUnread() != 0) {
                    ((MainActivity) mContext).setPoint();
                } else {
                    ((MainActivity) mContext).removePoint();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        Bundle result = data.getExtras();//返回数据的封装
        if (result != null) {
            // Each code selects what to refresh: 5023 updates the avatar, 5024 the nick, and 5025
            // both. For example, resultCode 5024 with nick "Ann" sets the nick text to Ann and
            // leaves the avatar alone. A result with no intent or no extras returns early and
            // changes nothing.
            if (resultCode == 5023) {
                mImageManager.loadCircleImageWithBorder(result.getString("avatar"), ivAvatar, Color.WHITE);
            } else if (resultCode == 5024) {
                tvUserNick.setText(result.getString("nick"));
            } else if (resultCode == 5025) {
                mImageManager.loadCircleImageWithBorder(result.getString("avatar"), ivAvatar, Color.WHITE);
                tvUserNick.setText(result.getString("nick"));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoginStateChanged(boolean isLogin) {
        // The cast to MainActivity in the success callback requires this fragment to be hosted by
        // MainActivity.
        if (isLogin) {
            loadPersonalData();
        }
    }

    @Override
    public void onPause() {
        // The page name matches the one passed to onPageStart in onResume, so analytics times this
        // page between the two calls.
        MobclickAgent.onPageEnd("我的");
        super.onPause();
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart("我的");
        super.onResume();
    }

}
