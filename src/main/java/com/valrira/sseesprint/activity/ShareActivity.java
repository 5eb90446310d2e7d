/*
 * Fetches the user's invite from the server and shows it in a bottom share sheet whose buttons
 * hand the title, picture, text and link to ShareUtil. getQrCodeAndShow moves to the UI thread and
 * shows a loading window. On success it passes the invite through showInviteShare to
 * showShareSheet, which builds the dialog and then wires its buttons. bindShareButtons is static
 * and takes any Activity, so a sheet built elsewhere can use the same wiring.
 */
package com.valrira.sseesprint.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.InviteShareBean;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.utils.ShareUtil;

import retrofit2.Call;

/**
 * Base of the screens that share the user's invite: getQrCodeAndShow fetches the invite (its link
 * and QR code image) and shows it in the share sheet.
 */
public abstract class ShareActivity extends BaseActivity {

    /**
     * 获取二维码图片并分享。The web page's bridge calls this off the UI thread, so the work is
     * posted to it.
     */
    public void getQrCodeAndShow(final Context context) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The loading window is hidden on both outcomes. The passed context is used only
                // for the error toast.
                showLoadWindow("正在加载...");
                mAPIService.getInviteShareInfo().enqueue(new HttpCallback<BaseResponse<InviteShareBean>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<InviteShareBean>> call, BaseResponse<InviteShareBean> response) {
                        hideLoadWindow();
                        showInviteShare(response.getData());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        hideLoadWindow();
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Shows the fetched invite in the share sheet.
     */
    public void showInviteShare(InviteShareBean invite) {
        // The invite's QR code URL is passed as the sheet's image.
        showShareSheet(invite.getTitle(), invite.getQrcode(), invite.getDescription(), invite.getUrl());
    }

    public void showShareSheet(String title, String imgUrl, String content, String url) {
        final Dialog dialog = new Dialog(this, R.style.dialog_common);
        View view = LayoutInflater.from(this).inflate(R.layout.alertdialog_share, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        // The sheet spans the full screen width at the bottom of the window.
        params.width = getResources().getDisplayMetrics().widthPixels;
        // Measuring with 0, 0 (unspecified) gives the layout's natural height, which becomes the
        // window height.
        view.measure(0, 0);
        params.height = view.getMeasuredHeight();
        window.setAttributes(params);
        dialog.show();
        // The inflated sheet view is passed so its buttons are found inside it, not in the
        // activity.
        bindShareButtons(this, view, dialog, title, imgUrl, content, url);
    }

    /**
     * Joins the five buttons of a share sheet (WeChat, moments, QQ, Qzone, Weibo) to ShareUtil;
     * each share closes the sheet.
     */
    public static void bindShareButtons(final Activity activity, View sheet, final Dialog dialog, final String title,
                                        final String imgUrl, final String content, final String url) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // WeChat and moments share one call, with the flag 1 for the WeChat button and 0
                // for moments. QQ and Qzone follow the same pattern.
                if (id == R.id.layout_wechat || id == R.id.layout_moment) {
                    ShareUtil.shareToWeChat(activity, title, imgUrl, content, url, id == R.id.layout_wechat ? 1 : 0, 5);
                } else if (id == R.id.layout_qq || id == R.id.layout_qonze) {
                    ShareUtil.shareToQQ(activity, title, imgUrl, content, url, id == R.id.layout_qq ? 1 : 0, 5);
                } else {
                    // Only the five ids below get this listener, so this branch is reached by the
                    // Weibo button.
                    ShareUtil.shareToWeiBo(activity, title, imgUrl, content, url, 5);
                }
                dialog.dismiss();
            }
        };
        // Every id here must exist in the sheet layout, since findViewById's result is used
        // directly.
        for (int id : new int[]{R.id.layout_wechat, R.id.layout_moment, R.id.layout_qq, R.id.layout_qonze, R.id.layout_weibo}) {
            sheet.findViewById(id).setOnClickListener(listener);
        }
    }
}
