/*
 * Shows one coupon list in a RecyclerView, and picks which list to fetch from the fragment
 * arguments "type", "inWay", "orderId" and, for two of the types, "ticket_id". initHolder sets a
 * layout manager and one of two adapters, then starts one of four asynchronous requests through
 * mAPIService. Each success callback replaces the shared items field and pushes it into the
 * adapter made in initHolder, so that adapter must exist before the request is sent. For "coupon"
 * and "exchangeCoupon" the list holds a single MyCouponBean, either as returned or filtered to
 * usable entries; for "course" and "package" it holds the server's list of beans. Failures only
 * show a toast.
 */
package com.valrira.sseesprint.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.adapter.RvMyCouponAdapter;
import com.valrira.sseesprint.adapter.RvUseCouponAdapter;
import com.valrira.sseesprint.baseclass.BaseFragment;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.MyCouponBean;
import com.valrira.sseesprint.bean.UseCouponCourseBean;
import com.valrira.sseesprint.bean.UseCouponPackageBean;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.net.TokenStore;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 我的优惠券页面
 */

public class MyCouponFragment extends BaseFragment {

    @BindView(R.id.rv_my_coupon)
    public RecyclerView rvMyCoupon;

    private String couponType;      //标志 优惠劵类型（coupon、course、exchangeCoupon、package）
    private int inWay;              //标志  我的优惠券页面入口（0 为无orderId的入口）
    private int orderId;            //订单或课程/套餐id
    private RvMyCouponAdapter myCouponAdapter;
    private RvUseCouponAdapter useCouponAdapter;
    /**
     * Shared by initHolder and every callback; each successful load replaces it with a new list
     * rather than adding to it, and it is raw-typed so it can hold either a MyCouponBean wrapper
     * or a course or package bean list.
     */
    private List items = new ArrayList<>();
    private String ticketId;    //优惠券id,标志耒自哪个优惠券 （课程兑换/套餐兑换）

    @Override
    public View getLayourView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_my_coupon, container, false);
    }

    @Override
    public void initHolder(View v) {
        // Requires arguments that carry "type", because a switch on a null String throws
        // NullPointerException; getInt returns 0 when "inWay" or "orderId" is absent, which
        // selects the no-orderId branches.
        Bundle arguments = getArguments();
        couponType = arguments.getString("type");
        inWay = arguments.getInt("inWay");
        orderId = arguments.getInt("orderId");
        // A type matching no case leaves rvMyCoupon with no layout manager or adapter and sends no
        // request.
        switch (couponType) {
            case "coupon":
                //订单优惠券
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                rvMyCoupon.setLayoutManager(layoutManager);
                if (inWay == 0) {   //无orderId
                    myCouponAdapter = new RvMyCouponAdapter(mContext, items, inWay, 0, -1);
                    rvMyCoupon.setAdapter(myCouponAdapter);
                    loadUsableCoupons();
                } else { //其他入口 按orderId获取可用优惠券
                    // Built with the same arguments as the inWay == 0 branch except inWay itself.
                    myCouponAdapter = new RvMyCouponAdapter(mContext, items, inWay, 0, -1);
                    rvMyCoupon.setAdapter(myCouponAdapter);
                    // Passing "course" makes the filter keep only usable reduction entries for
                    // this orderId.
                    loadUsableCouponsByType(orderId,"course");
                }
                break;
            case "course":
                // The item list goes in the second argument and null in the third; the "package"
                // case swaps these two slots.
                useCouponAdapter = new RvUseCouponAdapter(mContext, items, null);
                LinearLayoutManager useCourseLayout = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                rvMyCoupon.setLayoutManager(useCourseLayout);
                rvMyCoupon.setAdapter(useCouponAdapter);
                // Read before the load starts because the request sends ticketId; it stays null
                // when the arguments have no "ticket_id".
                ticketId = arguments.getString("ticket_id");
                loadUseCouponCourses();
                break;
            case "exchangeCoupon":
                LinearLayoutManager layout = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                rvMyCoupon.setLayoutManager(layout);
                if (inWay == 0) {   //无orderId
                    myCouponAdapter = new RvMyCouponAdapter(mContext, items, inWay, 1, -1);
                    rvMyCoupon.setAdapter(myCouponAdapter);
                    loadUsableCoupons();
                } else { //其他入口 按orderId获取可用优惠券
                    // Passes orderId as the last argument, where every other branch passes -1.
                    myCouponAdapter = new RvMyCouponAdapter(mContext, items, inWay, 1, orderId);
                    rvMyCoupon.setAdapter(myCouponAdapter);
                    // Passing "package" makes the filter keep usable convert entries instead of
                    // reduction entries.
                    loadUsableCouponsByType(orderId,"package");
                }
                break;
            case "package":
                useCouponAdapter = new RvUseCouponAdapter(mContext, null, items);
                LinearLayoutManager useLayout = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                rvMyCoupon.setLayoutManager(useLayout);
                rvMyCoupon.setAdapter(useCouponAdapter);
                ticketId = arguments.getString("ticket_id");
                loadUseCouponPackages();
                break;
        }
    }

    /**
     * 订单优惠券  和  课程（套餐）兑换券
     */
    private void loadUsableCoupons() {
        String token = TokenStore.getTokenStore().getToken();
        mAPIService.getUsableCouponData(token).enqueue(new HttpCallback<BaseResponse<MyCouponBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<MyCouponBean>> call, BaseResponse<MyCouponBean> response) {
                // A null payload leaves the list unchanged and shows a toast; otherwise the whole
                // bean becomes the single element of a fresh list.
                MyCouponBean myCoupons = response.getData();
                if (myCoupons != null) {
                    List mList = new ArrayList();
                    mList.add(myCoupons);
                    items = mList;
                    myCouponAdapter.upData(items);
                } else {
                    Toast.makeText(mContext, "暂无优惠券！", Toast.LENGTH_SHORT).show();
                }
            }

            // On an error the list keeps what it showed before, and the server's message is shown.
            @Override
            public void onError(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 课程使用优惠劵课程列表
     */
    private void loadUseCouponCourses() {
        String token = TokenStore.getTokenStore().getToken();
        // Sends the token, the fixed value 455 and ticketId.
        Call<BaseResponse<List<UseCouponCourseBean>>> call = mAPIService.getUseCouponCouese(token, 455, ticketId);
        call.enqueue(new HttpCallback<BaseResponse<List<UseCouponCourseBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<UseCouponCourseBean>>> call, BaseResponse<List<UseCouponCourseBean>> response) {
                // The returned list itself becomes items and fills the course slot of the adapter,
                // with null in the package slot; a null data list is passed on as is.
                items = response.getData();
                useCouponAdapter.upData(items, null);
            }

            @Override
            public void onError(int code, String msg) {
                // Shows a fixed retry prompt and ignores the server message, unlike the other
                // loaders.
                Toast.makeText(mContext, "出现异常，请重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 套餐或课程兑换使用优惠劵套餐列表
     */
    private void loadUseCouponPackages() {
        // Sends no token, only the fixed value 455 and ticketId.
        Call<BaseResponse<List<UseCouponPackageBean>>> call = mAPIService.getUseCouponPackage(455, ticketId);
        call.enqueue(new HttpCallback<BaseResponse<List<UseCouponPackageBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<UseCouponPackageBean>>> call, BaseResponse<List<UseCouponPackageBean>> response) {
                // Mirrors the course loader, but fills the package slot and leaves the course slot
                // null.
                items = response.getData();
                useCouponAdapter.upData(null, items);
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 课程使用优惠券 获取可用优惠券
     */
    private void loadUsableCouponsByType(int orderId,final String type) {
        String token = TokenStore.getTokenStore().getToken();
        // Uses the overload that also takes orderId, so the server answers for that order.
        mAPIService.getUsableCouponData(token,orderId).enqueue(new HttpCallback<BaseResponse<MyCouponBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<MyCouponBean>> call, BaseResponse<MyCouponBean> response) {
                MyCouponBean myCoupons = response.getData();
                if (myCoupons != null) {
                    List mList = new ArrayList();
                    // Both lists start empty and both are set on the new bean, so the side that
                    // type does not select reaches the adapter as an empty list, not null.
                    List<MyCouponBean.ConvertEntity> convertUsableList = new ArrayList<MyCouponBean.ConvertEntity>();
                    List<MyCouponBean.ReductionEntity> reductionUsableList = new ArrayList<>();
                    MyCouponBean couponBean = new MyCouponBean();
                    // The loop needs the chosen list to be non-null; for example, reductions with
                    // usable values 1, 0 and 1 give a list of two.
                    if(type.equals("course")){
                        List<MyCouponBean.ReductionEntity> reduction = myCoupons.getReduction();
                        for (MyCouponBean.ReductionEntity entity :reduction) {
                            if(entity.getUsable()==1)
                                reductionUsableList.add(entity);
                        }
                    }else{
                        List<MyCouponBean.ConvertEntity> convert = myCoupons.getConvert();
                        for(MyCouponBean.ConvertEntity entity:convert){
                            if(entity.getUsable()==1)
                                convertUsableList.add(entity);
                        }
                    }
                    couponBean.setConvert(convertUsableList);
                    couponBean.setReduction(reductionUsableList);
                    mList.add(couponBean);
                    items = mList;
                    myCouponAdapter.upData(items);
                } else {
                    Toast.makeText(mContext, "暂无优惠券！", Toast.LENGTH_SHORT).show();
                }
            }

            // Errors show the server's message, as in loadUsableCoupons.
            @Override
            public void onError(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void initData() {

    }
}
