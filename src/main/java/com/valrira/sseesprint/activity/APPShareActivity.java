/*
 * Both initData and the share button call getQrCodeAndShow from ShareActivity, which ends in
 * showInviteShare. The override here first puts the invite's QR code image into ivQrCode and then
 * passes the invite on to the parent, so the parent's own handling still runs.
 */
package com.valrira.sseesprint.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.bean.InviteShareBean;
import com.valrira.sseesprint.utils.ImageManager;
import com.valrira.sseesprint.view.TopBar;

/**
 * Invites friends to the app: shows the user's invite QR code and opens the share sheet for the
 * invite link, at once and again on the share button.
 */
public class APPShareActivity extends ShareActivity {

    @BindView(R.id.topbar_app_share)
    public TopBar topBar;
    @BindView(R.id.iv_qr_code)
    public ImageView ivQrCode;
    @BindView(R.id.tv_share)
    public TextView tvShare;

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_share;
    }

    @Override
    public void initView() {
        topBar.setTitle("邀请好友");
    }

    @Override
    public void initData() {
        getQrCodeAndShow(mContext);
    }

    @Override
    public void bindListener() {
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getQrCodeAndShow(mContext);
            }
        });
    }

    @Override
    public void showInviteShare(InviteShareBean invite) {
        // Dropping the super call would keep the QR code but skip ShareActivity's handling of the
        // invite.
        ImageManager.getInstance().loadUrlImage(invite.getQrcode(), ivQrCode);
        super.showInviteShare(invite);
    }
}
