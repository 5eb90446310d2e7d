/*
 * Shows the user's coupons in a RecyclerView and decides what each row's button does from the
 * adapter's mode and the coupon's type. In mode 1, exchange-type coupons open a confirm dialog
 * that posts an exchange for the stored course id, while other coupons are handed back to the
 * calling MyCouponNoDisActivity as a result. In any other mode the button opens UseCouponActivity.
 * The single dialog and the exchangeBean field are shared by all rows, and a successful exchange
 * broadcasts a CourseNotifyEvent, opens MyCourseActivity and closes the dialog.
 */
package com.valrira.sseesprint.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.activity.MyCourseActivity;
import com.valrira.sseesprint.activity.MyCouponNoDisActivity;
import com.valrira.sseesprint.activity.UseCouponActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.MyCouponNoDisBean;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.net.RetrofitClient;
import com.valrira.sseesprint.net.TokenStore;
import com.valrira.sseesprint.utils.dialog.MyDailogBuilder;
import com.valrira.sseesprint.utils.eventBus.Event;
import com.valrira.sseesprint.utils.eventBus.EventBus;
import com.valrira.sseesprint.utils.eventBus.Events.CourseNotifyEvent;

import java.util.List;

import retrofit2.Call;

public class RvMyCouponNoDisAdapter extends BaseRvAdapter<MyCouponNoDisBean, RvMyCouponNoDisAdapter.MyCouponViewHolder> {

    /**
     * 1 makes rows pick or exchange a coupon inside MyCouponNoDisActivity; any other value makes
     * each tap open UseCouponActivity.
     */
    private int mode;
    /**
     * Course sent with every exchange request; only read in requestExchange.
     */
    private int courseId;
    /**
     * Null until the first exchange tap; requestExchange dismisses it on success, so it must exist
     * before any request starts.
     */
    private AlertDialog exchangeDialog;
    /** The exchange row tapped last; the reused dialog's confirm acts on it. */
    private MyCouponNoDisBean exchangeBean;

    public RvMyCouponNoDisAdapter(Context context, List<MyCouponNoDisBean> list, int mode, int courseId) {
        super(context, list);
        this.mode = mode;
        this.courseId = courseId;
    }

    @Override
    public void onBindViewHolder(MyCouponViewHolder holder, int position) {

        final MyCouponNoDisBean bean = mList.get(position);
        // 1 when the coupon's type is "4" or "5", else 0; final so the click listener below can
        // capture it.
        final int exchangeFlag; //兑换课程flag
        // Type is compared as a string, e.g. type "5" gives the exchange label and flag 1, while
        // type "2" gives the use label and flag 0.
        if (bean.getType().equals("4") || bean.getType().equals("5")){
            holder.btnUse.setText("立即兑换");
            exchangeFlag = 1;
        }else {
            holder.btnUse.setText("立即使用");
            exchangeFlag = 0;
        }
        holder.tvName.setText(bean.getName());
        holder.tvType.setText(bean.getType_name());
        holder.tvTime.setText("到期时间 "+bean.getExpire_time());
        holder.btnUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on each bind, so it always captures the bean and flag
                // of the row's current position.
                if (mode==1) {
                    if (exchangeFlag == 1) {    // 兑换码
                        exchangeBean = bean;
                        // The dialog is built on the first tap and kept in the field. Later taps
                        // call show() on that same instance; its confirm reads exchangeBean.
                        if (exchangeDialog == null) {
                            View view = LayoutInflater.from(mContext).inflate(R.layout.exchange_coupon_dialog_layout, null, false);
                            TextView cancel = (TextView) view.findViewById(R.id.tv_exchange_course_cancel);
                            TextView sure = (TextView) view.findViewById(R.id.tv_exchange_course_sure);
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    exchangeDialog.dismiss();
                                }
                            });
                            sure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestExchange(exchangeBean.getId());
                                }
                            });
                            exchangeDialog = new MyDailogBuilder(mContext)
                                    .setCustomView(view, true)
                                    .setWidth(0.75f)
                                    .setCancelable(false)
                                    .create()
                                    .show();
                        } else {
                            exchangeDialog.show();
                        }
                    } else {        // 优惠券
                        // The picked coupon goes back as extras checkedId and value with result
                        // code 16; the cast requires that in mode 1 the adapter's context is a
                        // MyCouponNoDisActivity, or a ClassCastException is thrown.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("checkedId", bean.getId());
                        bundle.putString("value", bean.getValue());
                        intent.putExtras(bundle);
                        Activity activity = (MyCouponNoDisActivity) mContext;
                        activity.setResult(16, intent);
                        activity.finish();
                    }
                }else {
                    // Outside mode 1 the coupon id travels as ticket_id and no result is expected
                    // back.
                    Intent intent=new Intent(mContext, UseCouponActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("ticket_id",bean.getId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Sends the exchange with the session token and CSRF token from TokenStore; ticketId must be a
     * decimal integer string because parseInt throws NumberFormatException otherwise, e.g. "37" is
     * sent as 37.
     */
    private void requestExchange(String ticketId) {
        RetrofitClient.getAPIService().exchangeCourse(TokenStore.getTokenStore().getToken(), Integer.parseInt(ticketId), courseId, TokenStore.getTokenStore().getCsrfToken()).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(mContext,"兑换成功",Toast.LENGTH_SHORT).show();
                // Broadcast on the app's EventBus with null as the first two arguments and true as
                // the third.
                Event<CourseNotifyEvent> event = new Event<>(new CourseNotifyEvent(null, null, true));
                EventBus.getBus().broadcastEvent(event);
                Intent intent = new Intent(mContext, MyCourseActivity.class);
                mContext.startActivity(intent);
                // Dismissed last; exchangeDialog is non-null here because the confirm button only
                // exists once the dialog has been built.
                exchangeDialog.dismiss();
            }

            // The server's message is shown; the dialog stays open for another try or a cancel.
            @Override
            public void onError(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public MyCouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row uses the same layout; viewType is ignored.
        View view = mInflater.inflate(R.layout.my_coupon_recycle_item, parent, false);
        return new MyCouponViewHolder(view);
    }

    /**
     * Its four public fields are filled by ButterKnife.bind in the constructor through
     * RvMyCouponNoDisAdapter$MyCouponViewHolder_ViewBinding.
     */
    public class MyCouponViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_rvitem_name)
        public TextView tvName;
        @BindView(R.id.tv_rvitem_type)
        public TextView tvType;
        @BindView(R.id.tv_rvitem_time)
        public TextView tvTime;
        @BindView(R.id.btn_rvitem_use)
        public Button btnUse;

        public MyCouponViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
