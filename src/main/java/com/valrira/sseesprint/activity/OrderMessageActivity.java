/*
 * Loads the order messages into a RecyclerView. After a delete or a mark-read request succeeds, it
 * fetches the whole list again through initData, so the server's list is always what ends up on
 * screen. The adapter starts empty and is filled only when the server answers. A failed request
 * only shows its message and leaves the rows as they were.
 */
package com.valrira.sseesprint.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.adapter.RvOrderMessageAdapter;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.MessageBean;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.view.TopBar;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * The user's order messages, newest first. RvOrderMessageAdapter calls back here to mark one read
 * or delete it.
 */
public class OrderMessageActivity extends BaseActivity {

    @BindView(R.id.topbar)
    public TopBar topbar;
    @BindView(R.id.rv_order_message)
    public RecyclerView rvOrderMessage;

    private RvOrderMessageAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_message;
    }

    @Override
    public void initView() {
        topbar.setTitle("订单消息");
        // Starts with an empty list. upData in initData replaces its contents.
        adapter = new RvOrderMessageAdapter(this, new ArrayList<MessageBean.OrderMessageBean>());
        rvOrderMessage.setLayoutManager(new LinearLayoutManager(mContext));
        rvOrderMessage.setAdapter(adapter);
    }

    @Override
    public void initData() {
        mAPIService.getOrderMessage().enqueue(new HttpCallback<BaseResponse<MessageBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<MessageBean>> call, BaseResponse<MessageBean> response) {
                // Replaces the adapter's rows with the server list. It runs again after every
                // successful change, so this is also the refresh path.
                adapter.upData(response.getData().getOrder_message());
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Nothing to bind here; the row actions come from the adapter.
     */
    @Override
    public void bindListener() {

    }

    public void deleteOrderReaded(String id) {
        // On failure the list stays as it was. On success a toast reports the delete ("删除成功") and
        // the list is reloaded.
        mAPIService.postDeleteOrderMessage(id).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                initData();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The rows at positions turn read at once; the reload then brings the stored state.
     */
    public void markOrderReaded(String id, final ArrayList<Integer> positions) {
        mAPIService.postReadOrderMessage(id).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                for (Integer position : positions) {
                    // The "readed" payload reaches the adapter's payload-aware bind, so only that
                    // part of each row needs redrawing before the reload lands.
                    adapter.notifyItemChanged(position, "readed");
                }
                initData();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
