/*
 * Lists the user's coupons of one kind and acts on a tapped row's button. Every row is read from
 * the first bean in mList, using its reduction list when couponType is 0 and its convert list when
 * 1, so getItemCount and onBindViewHolder index the same list. With mode 1 the button either
 * returns a chosen reduction entry to the calling MyCouponActivity or, for a convert entry, opens
 * a confirm dialog whose sure button calls requestExchange to trade it for courseId. With any
 * other mode it opens UseCouponActivity for the entry. A successful exchange broadcasts a course
 * event, opens MyCourseActivity and closes the dialog.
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
import com.valrira.sseesprint.activity.MyCouponActivity;
import com.valrira.sseesprint.activity.MyCourseActivity;
import com.valrira.sseesprint.activity.UseCouponActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.MyCouponBean;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.net.RetrofitClient;
import com.valrira.sseesprint.net.TokenStore;
import com.valrira.sseesprint.utils.dialog.MyDailogBuilder;
import com.valrira.sseesprint.utils.eventBus.Event;
import com.valrira.sseesprint.utils.eventBus.EventBus;
import com.valrira.sseesprint.utils.eventBus.Events.CourseNotifyEvent;

import java.util.List;

import retrofit2.Call;

public class RvMyCouponAdapter extends BaseRvAdapter<MyCouponBean,
        RvMyCouponAdapter.MyCouponViewHolder> {

    /**
     * 1 makes the button select a coupon; any other value makes it open the coupon's use page.
     */
    private int mode;
    /**
     * 0 reads the bean's reduction list and 1 its convert list; in onBindViewHolder and the click
     * handler any value other than 0 or 1 falls into one of these two branches.
     */
    private int couponType;
    /**
     * Confirm dialog for convert coupons; the exchange callback dismisses it on success.
     */
    private AlertDialog dialog;
    /** The convert row tapped last; the reused dialog's confirm acts on it. */
    private int exchangePosition;
    /**
     * Sent with the coupon id in requestExchange as the course to exchange for.
     */
    private int courseId;

    /**
     * The list goes to BaseRvAdapter untyped, and its elements must be MyCouponBean for the reads
     * through mList.get(0).
     */
    public RvMyCouponAdapter(Context context, List list, int mode, int couponType, int cid) {
        super(context, list);
        this.mode = mode;
        this.couponType = couponType;
        courseId = cid;
    }

    @Override
    public int getItemCount() {
        // The row count comes from the first bean's list for the chosen type, not from mList's
        // size. One bean holding 4 reduction entries gives 4 rows, and a missing list none. An
        // empty mList or another couponType falls back to super.
        if (mList.size() != 0){
            if (couponType == 0){
                return mList.get(0).getReduction() == null ? 0 : mList.get(0).getReduction().size();
            }else {
                if (couponType == 1){
                    return mList.get(0).getConvert() == null ? 0 : mList.get(0).getConvert().size();
                }
            }
        }
        return super.getItemCount();
    }

    @Override
    public void onBindViewHolder(MyCouponViewHolder holder, final int position) {
        // Only the first bean is read; position indexes into its reduction or convert list.
        MyCouponBean bean = mList.get(0);

        if (mode == 1){
            if (couponType == 0){// 优惠券
                if (bean.getReduction() != null && bean.getReduction().size() != 0){
                   final MyCouponBean.ReductionEntity entity = bean.getReduction().get(position);

                    // In mode 1 only entries with usable equal to 1 get their texts set; in the
                    // other mode every entry does.
                    if (entity.getUsable() == 1){
                        holder.tvName.setText(entity.getName());
                        holder.tvType.setText(entity.getType_name());
                        holder.tvTime.setText("到期时间 "+entity.getExpire_time());
                    }
                }else {
                    Toast.makeText(mContext,"暂无优惠券",Toast.LENGTH_SHORT).show();
                }
            }else{// 兑换券
                if (bean.getConvert() != null && bean.getConvert().size() != 0){
                    final MyCouponBean.ConvertEntity entity = bean.getConvert().get(position);

                    if (entity.getUsable() == 1){
                        holder.tvName.setText(entity.getName());
                        holder.tvType.setText(entity.getType_name());
                        holder.tvTime.setText("到期时间 "+entity.getExpire_time());
                    }
                }else {
                    Toast.makeText(mContext,"暂无兑换券",Toast.LENGTH_SHORT).show();
                }
            }

        }else {
            if (couponType == 0){// 优惠券

                if (bean.getReduction() != null && bean.getReduction().size() != 0){
                    MyCouponBean.ReductionEntity entity = bean.getReduction().get(position);

                    holder.tvName.setText(entity.getName());
                    holder.tvType.setText(entity.getType_name());
                    holder.tvTime.setText("到期时间 "+entity.getExpire_time());
                }else {
                    Toast.makeText(mContext,"暂无优惠券",Toast.LENGTH_SHORT).show();
                }

            }else{// 兑换券

                if (bean.getConvert() != null && bean.getConvert().size() != 0){
                    MyCouponBean.ConvertEntity entity = bean.getConvert().get(position);

                    holder.tvName.setText(entity.getName());
                    holder.tvType.setText(entity.getType_name());
                    holder.tvTime.setText("到期时间 "+entity.getExpire_time());
                }else {
                    Toast.makeText(mContext,"暂无兑换券",Toast.LENGTH_SHORT).show();
                }

            }
        }


        // A new listener is set on each bind, so the captured position is the row's current one.
        holder.btnUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 1) {// 是，选择优惠券
                    // In mode 1, couponType 1 opens the exchange dialog and any other value
                    // returns a reduction entry to the caller.
                    if (couponType == 1){// 兑换券 打开对话框
                        exchangePosition = position;
                        // The dialog is built on first use and reused afterwards; its sure button
                        // reads exchangePosition. With setCancelable(false), only its cancel or
                        // sure button closes it.
                        if(dialog == null){
                            View contentView = LayoutInflater.from(mContext).inflate(R.layout.exchange_coupon_dialog_layout,null,false);
                            TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_exchange_course_cancel);
                            TextView tvSure = (TextView) contentView.findViewById(R.id
                                    .tv_exchange_course_sure);
                            tvCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            tvSure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Reads the entry at confirm time through exchangePosition,
                                    // not through the position captured when the dialog was first
                                    // built.
                                    MyCouponBean.ConvertEntity entity = mList.get(0).getConvert().get(exchangePosition);
                                    String valueId = entity.getId();
                                    requestExchange(valueId);
                                }
                            });
                            dialog = new MyDailogBuilder(mContext)
                                    .setCustomView(contentView, true)
                                    .setWidth(0.75f)
                                    .setCancelable(false)
                                    .create().show();
                        }else {
                            dialog.show();
                        }
                    }else {
                        // mContext must be a MyCouponActivity; the chosen entry's id and value go
                        // back under result code 16 and the activity closes.
                        MyCouponBean.ReductionEntity entity = mList.get(0).getReduction().get(position);
                        //获取选中传回的优惠券的id和面值
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("checkedId",entity.getId());
                        bundle.putString("value",entity.getValue());
                        intent.putExtras(bundle);
                        Activity activity =(MyCouponActivity) mContext;
                        activity.setResult(16,intent);
                        activity.finish();
                    }
                }else {
                    // Both kinds pass their entry id as ticket_id.
                    if (couponType == 1){//兑换券

                        Intent intent = new Intent(mContext, UseCouponActivity.class);
                        intent.putExtra("ticket_id",mList.get(0).getConvert().get(position).getId());
                        mContext.startActivity(intent);
                    }else {
                        Intent intent = new Intent(mContext, UseCouponActivity.class);
                        intent.putExtra("ticket_id",mList.get(0).getReduction().get(position).getId());
                        mContext.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Parses the coupon id as an int before the call, so a non-numeric id throws before any
     * request is made. The request carries the stored token, the coupon id, courseId and the CSRF
     * token, and runs asynchronously through enqueue.
     */
    private void requestExchange(String id) {
        RetrofitClient.getAPIService().exchangeCourse(TokenStore.getTokenStore().getToken(),Integer.parseInt(id),courseId,TokenStore.getTokenStore
                ().getCsrfToken()).enqueue(new HttpCallback<BaseResponse>() {
            // Runs once the server accepts the exchange; the toast, the event, the new screen and
            // the dismissal follow in that order.
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse baseResponse) {
                Toast.makeText(mContext ,"兑换成功",Toast.LENGTH_SHORT).show();
                //跳转到我的课程界面
                Event<CourseNotifyEvent> event = new Event<>(new CourseNotifyEvent(null,
                        null,
                        true));
                // The CourseNotifyEvent, built with two nulls and true, goes out on the app's
                // event bus before MyCourseActivity is opened.
                EventBus.getBus().broadcastEvent(event);
                Intent intent = new Intent( mContext,MyCourseActivity.class);

                mContext.startActivity(intent);
                // dialog is non-null here, because requestExchange is reached only from the
                // dialog's sure button.
                dialog.dismiss();
            }

            // The server's message is shown; the dialog stays open for another try or a cancel.
            @Override
            public void onError(int errorCode, String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public MyCouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching; RecyclerView adds the row itself.
        View view = mInflater.inflate(R.layout.my_coupon_recycle_item, parent, false);
        return new MyCouponViewHolder(view);
    }

    /**
     * Static because the row's click handling lives in the adapter's onBindViewHolder.
     */
    public static class MyCouponViewHolder extends RecyclerView.ViewHolder {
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
