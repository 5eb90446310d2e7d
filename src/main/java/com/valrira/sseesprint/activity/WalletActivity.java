/*
 * Shows the wallet balance. initView titles the top bar, then initData fetches the wallet data
 * once, with a loading window that both callbacks hide.
 */
package com.valrira.sseesprint.activity;

import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.WalletBean;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.view.TopBar;

import retrofit2.Call;

/**
 * 我的钱包: the wallet balance.
 */
public class WalletActivity extends BaseActivity {

    @BindView(R.id.topbar_wallet)
    public TopBar topBar;
    @BindView(R.id.tv_balance)
    public TextView tvBalance;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    public void initView() {
        topBar.setTitle("我的钱包");
    }

    @Override
    public void initData() {
        showLoadWindow("正在加载中...");
        mAPIService.getWalletData().enqueue(new HttpCallback<BaseResponse<WalletBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<WalletBean>> call, BaseResponse<WalletBean> response) {
                hideLoadWindow();
                // Prefixes the yuan sign to the balance in its string form, with no formatting, so
                // a balance of 12.5 shows as ¥12.5.
                tvBalance.setText("¥" + response.getData().getBalance());
            }

            @Override
            public void onError(int code, String msg) {
                hideLoadWindow();
                // An error only shows a toast with the message; the balance text keeps the value
                // it had.
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void bindListener() {
    }
}
