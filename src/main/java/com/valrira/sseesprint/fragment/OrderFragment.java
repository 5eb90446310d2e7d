/*
 * Shows one order type as a paged list with pull-to-refresh and load-more, and passes each
 * per-order action from the list to the server and then to the host activity. The type comes from
 * the arguments set by newInstance. initHolder reads it, builds the adapter and the blank text,
 * and opens the loading window, so it must run before initData, which uses the adapter. initData
 * fetches the current page; refresh, load-more and notifyFragment each set page before calling it.
 * Adapter callbacks post an action and, on success, report it through OnFragmentNotifyListener,
 * which the host activity must implement.
 */
package com.valrira.sseesprint.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.valrira.sseesprint.R;
import com.valrira.sseesprint.activity.ConfirmOrderActivity;
import com.valrira.sseesprint.adapter.RvOrderAdapter;
import com.valrira.sseesprint.baseclass.BaseFragment;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.OrderBean;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.listener.OnAdapterNotifyListener;
import com.valrira.sseesprint.utils.DensityUtil;
import com.valrira.sseesprint.utils.RecyclerViewDivider;

import java.util.List;

import retrofit2.Call;

public class OrderFragment extends BaseFragment implements OnAdapterNotifyListener, CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener {

    @BindView(R.id.can_content_view)
    public RecyclerView rvFragmentOrder;
    @BindView(R.id.crl_refresh)
    public CanRefreshLayout crlRefresh;
    @BindView(R.id.layout_blank)
    public FrameLayout layoutBlank;
    @BindView(R.id.tv_blank_des)
    public TextView tvBlankDes;

    private RvOrderAdapter adapter;
    /**
     * Order type sent with every list request and used to pick the blank text. initHolder reads it
     * from the arguments; it is 0 when none was given.
     */
    private int type;//3代表已取消  4代表退款单

    /**
     * Set in onStart and never cleared, so after the first start notifyFragment always reloads.
     */
    private boolean started = false;

    /**
     * Page number sent to getOrder. A reply for page 1 replaces the list; a reply for any higher
     * page is appended.
     */
    private int page = 1;


    /**
     * The host activity, set in onAttach. The four action callbacks call it on success.
     */
    private OnFragmentNotifyListener listener;

    /**
     * The type is kept in the fragment arguments so it survives re-creation; initHolder reads it
     * back.
     */
    public static OrderFragment newInstance(int type) {
        OrderFragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View getLayourView(LayoutInflater inflater, ViewGroup container) {

        return inflater.inflate(R.layout.fragment_order, container, false);
    }

    @Override
    public void initData() {
        // The callbacks read page again when the reply arrives, so a refresh that lands while a
        // load-more is in flight changes how that reply is handled.
        mAPIService.getOrder(page, type).enqueue(new HttpCallback<BaseResponse<List<OrderBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<OrderBean>>> call, BaseResponse<List<OrderBean>> response) {
                List<OrderBean> list =  response.getData();
                // Page 1 replaces the adapter's rows. Later pages go through addALL, followed by
                // an explicit notifyDataSetChanged.
                if (page == 1) {
                    adapter.upData(list);
                } else {
                    adapter.addALL(list);
                    adapter.notifyDataSetChanged();
                }
                // Both indicators are ended because this callback cannot tell whether a refresh or
                // a load-more started the request.
                crlRefresh.refreshComplete();
                crlRefresh.loadMoreComplete();

                // The blank view depends on the adapter's whole list, not on this page. An empty
                // page 3 after two full pages still hides it.
                if (adapter.getData().size() == 0) {

                    layoutBlank.setVisibility(View.VISIBLE);
                } else {
                    layoutBlank.setVisibility(View.GONE);
                }
                hideLoadWindow();

            }

            @Override
            public void onError(int code, String msg) {
                // The error path also ends both indicators and closes the loading window opened by
                // initHolder or an action. A failed later page is taken back, so the next load
                // more asks for it again.
                if (page > 1) {
                    page--;
                }
                hideLoadWindow();
                crlRefresh.refreshComplete();
                crlRefresh.loadMoreComplete();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void initHolder(View v) {

        // Without arguments, type stays 0 and the default blank text is used.
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
        }
        crlRefresh.setOnRefreshListener(this);
        crlRefresh.setOnLoadMoreListener(this);
        adapter = new RvOrderAdapter(mContext);
        rvFragmentOrder.setLayoutManager(new LinearLayoutManager(mContext));
        // Cards are separated by 7.5dp gaps, converted to pixels for the screen density.
        rvFragmentOrder.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.VERTICAL, DensityUtil.dip2px(mContext, 7.5f), ContextCompat.getColor(mContext, R.color.divider_wide)));

        rvFragmentOrder.setAdapter(adapter);
        adapter.setOnAdapterNotifyListener(this);

        // Types 3 and 4 get their own empty-list message. Every other type, including 0, keeps
        // this default.
        String des = "居然空空的，快去下单吧";
        switch (type){
            case 3:
                des = "您没有取消的订单哦";
                break;
            case 4:
                des = "您没有退款的订单哦";
                break;
        }
        tvBlankDes.setText(des);

        // Opened here and closed by either reply from initData, or by notifyFragment if it runs
        // before onStart.
        showLoadWindow("正在加载中...");
    }

    @Override
    public void bindListener() {

    }

    /**
     * Reloads from the first page only after onStart has run. Before that it only closes the
     * loading window opened in initHolder.
     */
    public void notifyFragment(){
        if (started) {
            page = 1;
            initData();
        }else{
            hideLoadWindow();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always restarts from page 1, so the reply replaces the whole list.
        page = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request so the response is appended as the next page;
        // a failed request takes it back.
        page++;
        initData();
    }

    /**
     * The code is parsed as an int for the request, so a non-numeric code throws
     * NumberFormatException before anything is sent. The original string is still passed on as the
     * id extra.
     */
    @Override
    public void onAdapterNewlyNotify(String code) {
        showLoadWindow("正在加载中...");
        mAPIService.postNewlyBuy(Integer.parseInt(code)).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id",code);
                intent.putExtras(bundle);
                ((Activity) mContext).startActivityForResult(intent, 5006);
                listener.onFragmentNewlyNotify();
            }

            @Override
            public void onError(int code, String msg) {
                hideLoadWindow();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Cancel, delete and cancel-refund share one pattern. Each opens the loading window and posts
     * the id. On success it toasts and notifies the host; on error it closes the window and toasts
     * the server message.
     */
    @Override
    public void onAdapterCancelNotify(String id) {
        showLoadWindow("正在加载中...");
        mAPIService.postCancelOrder(id).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(mContext, "取消成功", Toast.LENGTH_SHORT).show();
                listener.onFragmentCancelNotify();
            }

            @Override
            public void onError(int code, String msg) {
                hideLoadWindow();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void onAdapterDeleteNotify(final String id) {
        showLoadWindow("正在加载中...");
        mAPIService.postDeleteOrder(id).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                listener.onFragmentDeleteNotify();
            }

            @Override
            public void onError(int code, String msg) {
                hideLoadWindow();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void onAdapterCancelRefundNotify(String id) {
        showLoadWindow("正在加载中...");
        mAPIService.postCancelRefundOrder(id).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                listener.onFragmentCancelRefundNotify();
                Toast.makeText(mContext, "取消成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int code, String msg) {
                hideLoadWindow();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Implemented by the host activity. Each method is called once after the matching action
     * succeeds.
     */
    public interface OnFragmentNotifyListener {
        void onFragmentDeleteNotify();

        void onFragmentCancelNotify();

        void onFragmentNewlyNotify();

        void onFragmentCancelRefundNotify();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This casts the host activity, not the passed context. A host that does not implement
        // OnFragmentNotifyListener makes attach fail with ClassCastException.
        listener = (OnFragmentNotifyListener) getActivity();
    }
}
