/*
 * Lists the user's expired coupons and lets the top bar's right-hand text clear them on the
 * server. initData fetches the list with the stored token, shows it and builds ticketIds, a
 * comma-joined string of ids. The clear click sends that string with the token and CSRF token,
 * then empties the list locally on success. Clearing depends on expiredCoupons and ticketIds being
 * set by the fetch, so before a successful fetch the click only shows the nothing-to-clear
 * message.
 */
package com.valrira.sseesprint.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.adapter.RvUselessCouponAdapter;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.UselessCouponBean;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.net.TokenStore;
import com.valrira.sseesprint.view.TopBar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class UselessCouponActivity extends BaseActivity {
    @BindView(R.id.topbar_my_coupon) public TopBar topBar;
    @BindView(R.id.tv_my_coupon_nomore_inactivity) public TextView tvNomre;
    @BindView(R.id.rv_my_coupon_inactivity) public RecyclerView rvMyCoupon;
    /**
     * Starts empty and is replaced by the server's list when the fetch succeeds. The clear button
     * checks it and the success path clears it.
     */
    private List<UselessCouponBean.ExpiredEntity> expiredCoupons = new ArrayList<>();
    private RvUselessCouponAdapter adapter;
    /**
     * Comma-joined expired coupon ids. It stays null while the fetched list is empty.
     */
    private String ticketIds;

    @Override
    public int getLayoutId() {
        return R.layout.activity_useless_coupon;
    }

    @Override
    public void initView() {
        expiredCoupons=new ArrayList<>();
        adapter=new RvUselessCouponAdapter(mContext, expiredCoupons);
        LinearLayoutManager manager=new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        rvMyCoupon.setLayoutManager(manager);
        rvMyCoupon.setAdapter(adapter);
    }

    @Override
    public void initData() {
        mAPIService.getUselessCoupon(TokenStore.getTokenStore().getToken())
                .enqueue(new HttpCallback<BaseResponse<UselessCouponBean>>() {
                    @Override
                    public void onError(int status, String message) {
                        // On failure only the message is shown, and the list stays empty with
                        // ticketIds null.
                        Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onSuccess(Call<BaseResponse<UselessCouponBean>> call, BaseResponse<UselessCouponBean> response) {
                        // The field now points at the response's own list, so the later clear()
                        // empties that same list.
                        expiredCoupons=response.getData().getExpired();
                        // An empty result leaves the adapter holding its original empty list.
                        if (expiredCoupons.size()!=0){
                            adapter.upData(expiredCoupons);
                        }
                        // Comma-separated ids of all expired coupons, sent when clearing
                        if (response.getData().getExpired().size()==1){
                            ticketIds=response.getData().getExpired().get(0).getId();
                        }else{
                            for (int i=0;i<response.getData().getExpired().size();i++){
                                // For ids 11, 12 and 13 the loop builds "11,12,13". The first id
                                // starts the string, so there is no leading comma.
                                if (i==0){
                                    ticketIds=response.getData().getExpired().get(i).getId();
                                }else{
                                    ticketIds+=","+response.getData().getExpired().get(i).getId();
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void bindListener() {
        topBar.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expiredCoupons==null||expiredCoupons.size()==0){
                    Toast.makeText(mContext,"已经没有优惠券可以清理！",Toast.LENGTH_SHORT).show();
                }else{
                    mAPIService.clearUselessCoupon(TokenStore.getTokenStore().getToken(),ticketIds,
                            TokenStore.getTokenStore().getCsrfToken())
                            .enqueue(new HttpCallback<BaseResponse>() {
                                // On error the message is shown, and the list and ticketIds
                                // stay as they were.
                                @Override
                                public void onError(int status, String message) {
                                    Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                                }
                                @Override
                                public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                                    // Clears the list and passes it to upData, which refreshes the
                                    // view to empty. ticketIds keeps its old value.
                                    expiredCoupons.clear();
                                    adapter.upData(expiredCoupons);
                                }
                            });
                }
            }
        });
    }
}
