/*
 * Shows the user's coupons in a vertical RecyclerView in one of two modes read from the launching
 * Intent. Mode 0 lists every coupon, and mode 1 lists only usable coupons for an order id.
 * initView reads the extras and builds the adapter over couponList. initData then requests coupons
 * from the API, sending the order id in mode 1. fillCoupons rebuilds couponList from the
 * response's two coupon groups, and the adapter is then refreshed with it.
 */
package com.valrira.sseesprint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.adapter.RvMyCouponNoDisAdapter;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.MyCouponBean;
import com.valrira.sseesprint.bean.MyCouponNoDisBean;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.net.TokenStore;
import com.valrira.sseesprint.view.TopBar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MyCouponNoDisActivity extends BaseActivity{

    @BindView(R.id.topbar_my_coupon_no_dis)
    public TopBar topBar;
    @BindView(R.id.rv_my_coupon_no_dis)
    public RecyclerView rvMycoupon;

    private RvMyCouponNoDisAdapter adapter;
    /**
     * A single list instance shared with the adapter: fillCoupons clears and refills it in place,
     * and upData is then handed that same list.
     */
    private List<MyCouponNoDisBean> couponList;

    /**
     * Display mode from the Intent extras: 0 lists all coupons and 1 lists only usable coupons for
     * orderId.
     */
    private int inWay;
    /**
     * Order id sent with the mode-1 request and given to the adapter; in mode 0 the adapter gets
     * -1 instead.
     */
    private int orderId;

    @Override
    public void bindListener() {
        // The top bar's right-side text opens UselessCouponActivity without expecting a result
        // back.
        topBar.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,UselessCouponActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        // Relies on inWay having been set by initView, so initView must run first; any value other
        // than 0 or 1 requests nothing and leaves the list empty.
        if (inWay == 0){
            loadUsableCoupons();
        }else if (inWay == 1){
            loadUsableCouponsForOrder();
        }
    }

    @Override
    public void initView() {
        // 第一次进入还是在订单下单的时候进入 两种不同的过滤显示
        Bundle bundle = getIntent().getExtras();
        // Without extras both fields keep their default of 0, which selects mode 0.
        if (bundle != null){
            inWay = bundle.getInt("inWay");
            orderId = bundle.getInt("orderId");
        }
        couponList = new ArrayList<MyCouponNoDisBean>();
        // 根据 inWay 决定用哪个构造
        if (inWay == 0){
            adapter = new RvMyCouponNoDisAdapter(mContext,couponList,0,-1);
        } else {
            adapter = new RvMyCouponNoDisAdapter(mContext,couponList,1,orderId);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        rvMycoupon.setLayoutManager(layoutManager);
        rvMycoupon.setAdapter(adapter);
    }

    private void loadUsableCoupons(){
        mAPIService.getUsableCouponData(TokenStore.getTokenStore().getToken()).enqueue(new HttpCallback<BaseResponse<MyCouponBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<MyCouponBean>> call, BaseResponse<MyCouponBean> response) {
                MyCouponBean data = response.getData();
                // A null payload shows a toast and leaves the list unchanged; a payload whose
                // groups are empty gives an empty list and no toast.
                if (data != null){
                    fillCoupons(data,0);
                    adapter.upData(couponList);
                }else {
                    Toast.makeText(mContext,"暂无优惠券！",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int httpStatusCode, String error) {

            }
        });
    }

    private void loadUsableCouponsForOrder(){
        // Same request as loadUsableCoupons plus orderId; narrowing to usable coupons happens
        // afterwards in fillCoupons with mode 1.
        mAPIService.getUsableCouponData(TokenStore.getTokenStore().getToken(),orderId).enqueue(new HttpCallback<BaseResponse<MyCouponBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<MyCouponBean>> call, BaseResponse<MyCouponBean> response) {
                MyCouponBean data = response.getData();
                if (data != null){
                    fillCoupons(data,1);
                    adapter.upData(couponList);
                }else {
                    Toast.makeText(mContext,"暂无优惠券！",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int httpStatusCode, String error) {

            }
        });
    }
    // 填充 List<MyCouponNoDisBean>
    private void fillCoupons(MyCouponBean bean,int inWay){
        // Convert entries are added first and reduction entries after them, each copied into a
        // MyCouponNoDisBean; the inWay parameter shadows the field. Example: two convert entries
        // with usable 1 and 0 plus one reduction entry with usable 1 give three rows in mode 0 and
        // two in mode 1. Clearing first makes a repeated load replace the rows rather than append
        // to them.
        couponList.clear();
        // 优惠券
        if (bean.getConvert() != null && bean.getConvert().size() != 0){
            List<MyCouponBean.ConvertEntity> convert = bean.getConvert();
            MyCouponBean.ConvertEntity convertEntity = null;
            MyCouponNoDisBean dataBean = null;
            for (int x = 0,xSize = convert.size() ; x < xSize ; x++){
                convertEntity = convert.get(x);
                dataBean = new MyCouponNoDisBean();
                dataBean.setExpire_time(convertEntity.getExpire_time());
                dataBean.setId(convertEntity.getId());
                dataBean.setName(convertEntity.getName());
                dataBean.setType(convertEntity.getType());
                dataBean.setType_name(convertEntity.getType_name());
                dataBean.setUsable(convertEntity.getUsable());
                // Mode 1 keeps only entries whose usable flag equals 1; every other mode keeps all
                // entries.
                if (inWay == 1){
                    if (convertEntity.getUsable() == 1){
                        couponList.add(dataBean);
                    }
                }else {
                    couponList.add(dataBean);
                }
            }
        }
        // 减扣券
        if (bean.getReduction() != null && bean.getReduction().size() != 0){
            List<MyCouponBean.ReductionEntity> reduction = bean.getReduction();
            MyCouponBean.ReductionEntity reductionEntity = null;
            MyCouponNoDisBean dataBean = null;
            for (int x = 0,xSize = reduction.size() ; x < xSize ; x++){
                reductionEntity = reduction.get(x);
                dataBean = new MyCouponNoDisBean();
                dataBean.setExpire_time(reductionEntity.getExpire_time());
                dataBean.setId(reductionEntity.getId());
                dataBean.setName(reductionEntity.getName());
                dataBean.setUsable(reductionEntity.getUsable());
                dataBean.setType(reductionEntity.getType());
                dataBean.setType_name(reductionEntity.getType_name());
                // Only reduction entries copy a value, so convert rows leave it unset.
                dataBean.setValue(reductionEntity.getValue());
                if (inWay == 1){
                    if (reductionEntity.getUsable() == 1){
                        couponList.add(dataBean);
                    }
                }else {
                    couponList.add(dataBean);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_coupon_no_dis;
    }
}
