/*
 * Shows a non-cancelable contact dialog over a screen with a transparent status bar. The dialog
 * displays a service account id, read from the cache or taken from a default, and offers to copy
 * it and open the chat app. initData builds the dialog once and keeps it in the dialog field, so a
 * later call only shows it again. The close icon and the action button both dismiss the dialog and
 * then finish the activity, so the screen lasts only as long as the dialog.
 */
package com.valrira.sseesprint.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.utils.ApkUtils;
import com.valrira.sseesprint.utils.cache.CacheUtils;
import com.valrira.sseesprint.utils.dialog.MyDailogBuilder;
import com.valrira.sseesprint.utils.statusbarutil.StatusBarCompat;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class TransparentActivity extends BaseActivity {
    /**
     * Built lazily in initData and reused after that; getDialog also exposes it.
     */
    private AlertDialog dialog;

    @Override
    public int getLayoutId() {
        // The status bar colour is set as a side effect whenever the base class asks for the
        // layout id.
        StatusBarCompat.setStatusBarColor(this, Color.TRANSPARENT);
        return R.layout.activity_transparent;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        if (dialog == null) {
            final View weChatView = LayoutInflater.from(mContext).inflate(R.layout.service_dialog_layout, null, false);
            ImageView iv_close = weChatView.findViewById(R.id.iv_close);
            TextView tv_wechat = weChatView.findViewById(R.id.tv_wechat);
            TextView tv_to_wechat = weChatView.findViewById(R.id.tv_to_wechat);

            // Default id, used when no id has been cached ("0")
            String wx_id = "SERVICE-001";
            if (!CacheUtils.getString(mContext, "wx_id").equals("0")) {
                wx_id = CacheUtils.getString(mContext, "wx_id");
            }
            tv_wechat.setText("微信号 " + wx_id + " 已复制");

            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            // The id is copied into a final local so the anonymous listener can capture it,
            // because wx_id is reassigned and cannot be captured.
            final String wxId = wx_id;
            tv_to_wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id goes to the clipboard before the install check, so it is copied even
                    // when the app is missing.
                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("Label", wxId));
                    HashMap<String, String> map = new HashMap<>();
                    map.put("chooseWay", "weixin");
                    // Records an analytics event tagged with the contact method chosen.
                    MobclickAgent.onEvent(mContext, "asistente_detail", map);
                    if (ApkUtils.isWeixinAvilible(mContext)) {
                        Intent intent = new Intent();
                        // Starts the chat app's launcher screen through an explicit component, and
                        // FLAG_ACTIVITY_NEW_TASK runs it in its own task.
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        startActivity(intent);
                    } else {
                        Toast.makeText(mContext, "未检测到微信，请先安装微信~", Toast.LENGTH_SHORT).show();
                    }
                    // The dialog and its screen close whether WeChat opened or not.
                    dialog.dismiss();
                    finish();
                }
            });
            // With setCancelable(false), back presses and outside taps do not close the dialog, so
            // only the two listeners above dismiss it and end the activity.
            dialog = new MyDailogBuilder(mContext)
                    .setCustomView(weChatView, true)
                    .setWidth(0.65f)
                    .setCancelable(false)
                    .create().show();
        }else
            dialog.show();
    }

    /**
     * Static accessor for the given activity's dialog, which is null until that activity's
     * initData has run.
     */
    public static AlertDialog getDialog(TransparentActivity transparentActivity) {
        return transparentActivity.dialog;
    }

    @Override
    public void bindListener() {
    }
}
