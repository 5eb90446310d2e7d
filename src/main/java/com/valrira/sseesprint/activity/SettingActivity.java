/*
 * The switch mirrors the cached CARD_NET_SWITCH flag and writes every change straight back to the
 * cache. The account line shows the phone number of whichever profile is found.
 */
package com.valrira.sseesprint.activity;

import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.bean.PersonalBean;
import com.valrira.sseesprint.utils.cache.CacheUtils;
import com.valrira.sseesprint.view.TopBar;

/**
 * Settings: whether videos may play and download over mobile data (CARD_NET_SWITCH, which the
 * home page, the web page and the video page read when they come back here), and the account from
 * the "UserData" extra, or else from the cached profile.
 */
public class SettingActivity extends BaseActivity {
    @BindView(R.id.topbar)
    public TopBar topbar;
    @BindView(R.id.tv_account)
    public TextView tvAccount;
    @BindView(R.id.switch_card_net)
    public Switch switchCardNet;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        topbar.setTitle("设置");
        // Reads the stored flag, so the switch shows the last choice.
        switchCardNet.setChecked(CacheUtils.getBoolean(mContext, "CARD_NET_SWITCH"));
    }

    @Override
    public void initData() {
        PersonalBean userData = (PersonalBean) getIntent().getSerializableExtra("UserData");
        // The intent extra wins. The cache entry "USER_DATA" is read only when no extra was
        // passed.
        if (userData == null) {
            userData = (PersonalBean) CacheUtils.getObject(mContext, "USER_DATA");
        }
        // With neither source, the account line keeps the text from its layout.
        if (userData != null) {
            tvAccount.setText(userData.getPhone());
        }
    }

    @Override
    public void bindListener() {
        switchCardNet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved on every toggle, with no confirm step.
                CacheUtils.putBoolean(mContext, "CARD_NET_SWITCH", isChecked);
            }
        });
    }
}
