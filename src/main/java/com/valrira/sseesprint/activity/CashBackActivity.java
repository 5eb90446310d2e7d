/*
 * Fetches wallet data once in initData and shows each record as one formatted text row. The
 * ArrayAdapter works on the rows list itself, so the callback rebuilds rows in place and then
 * calls notifyDataSetChanged. The empty view covers both an empty record list and the time before
 * the response arrives.
 */
package com.valrira.sseesprint.activity;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.WalletBean;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.view.TopBar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 返现明细: the user's cash backs (rebates for invites), one row each.
 */
public class CashBackActivity extends BaseActivity {

    @BindView(R.id.topbar_cash_back)
    public TopBar topBar;
    @BindView(R.id.lv_cash_back)
    public ListView lvCashBack;
    @BindView(R.id.tv_no_cash_back)
    public TextView tvNoCashBack;

    /**
     * Shared with the adapter: assigning a new list here instead of clearing this one would leave
     * the adapter showing the old rows.
     */
    private List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cash_back;
    }

    @Override
    public void initView() {
        topBar.setTitle("返现明细");
        adapter = new ArrayAdapter<String>(mContext, R.layout.item_lv_text, rows);
        lvCashBack.setAdapter(adapter);
        lvCashBack.setEmptyView(tvNoCashBack);
    }

    @Override
    public void initData() {
        showLoadWindow("正在加载中...");
        mAPIService.getWalletData().enqueue(new HttpCallback<BaseResponse<WalletBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<WalletBean>> call, BaseResponse<WalletBean> response) {
                hideLoadWindow();
                // Cleared first so a repeated load does not append duplicates; a null record list
                // leaves the list empty.
                rows.clear();
                List<WalletBean.RecordBean> records = response.getData().getRecords();
                if (records != null) {
                    for (WalletBean.RecordBean record : records) {
                        // Title, two spaces, the amount with a plus sign and 元, then the time on a
                        // second line; money 5 shows as "+5元".
                        rows.add(record.getTitle() + "  +" + record.getMoney() + "元\n" + record.getTime());
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                hideLoadWindow();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void bindListener() {
    }
}
