/*
 * Fills one row per entry of the list held by BaseRvAdapter with the coupon's name, type name,
 * expiry time and status. onCreateViewHolder inflates the coupon row layout, and the holder's
 * ButterKnife binding fills its four view fields. onBindViewHolder then writes the entry at that
 * position into them.
 */
package com.valrira.sseesprint.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.bean.UselessCouponBean;

import java.util.List;

public class RvUselessCouponAdapter extends BaseRvAdapter<UselessCouponBean.ExpiredEntity, RvUselessCouponAdapter.UselessCouponViewHolder> {
    public RvUselessCouponAdapter(Context context, List<UselessCouponBean.ExpiredEntity> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(UselessCouponViewHolder holder, int position) {
        UselessCouponBean.ExpiredEntity uc = mList.get(position);
        holder.tvName.setText(uc.getName());
        holder.tvType.setText(uc.getType_name());
        // The expiry time is shown as it comes from the bean, after a fixed label, with no date
        // formatting.
        holder.tvTime.setText("失效时间 " + uc.getExpire_time());
        // The button carries the status text. Its background is reset on every bind, so a recycled
        // row always gets this list's button drawable.
        holder.btnUse.setText(uc.getStatus());
        holder.btnUse.setBackground(ContextCompat.getDrawable(mContext, R.drawable.my_coupon_rvitem_useless_btn_bg));

    }

    @Override
    public UselessCouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.my_coupon_recycle_item, parent, false);
        return new UselessCouponViewHolder(view);
    }

    public static class UselessCouponViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_rvitem_name)
        public TextView tvName;
        @BindView(R.id.tv_rvitem_type)
        public TextView tvType;
        @BindView(R.id.tv_rvitem_time)
        public TextView tvTime;
        @BindView(R.id.btn_rvitem_use)
        public Button btnUse;

        public UselessCouponViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
