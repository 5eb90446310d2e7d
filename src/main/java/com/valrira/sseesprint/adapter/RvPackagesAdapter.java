/*
 * Shows package cards with no header, so adapter position p maps straight to list item p. Each
 * bind loads the cover image with Glide, writes the title, counts, buyer number and prices, and
 * strikes through the original price. It also sets a tap that opens WebDisActivity with a page
 * address built from the package id. The holder binds its views in its constructor, so every
 * holder has all its view fields set.
 */
package com.valrira.sseesprint.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valrira.sseesprint.R;
import com.valrira.sseesprint.activity.WebDisActivity;
import com.valrira.sseesprint.bean.PackagesBean;

import java.util.List;

public class RvPackagesAdapter extends BaseRvAdapter<PackagesBean.DataBean, RvPackagesAdapter.ViewHolder> {

    public RvPackagesAdapter(Context context, List<PackagesBean.DataBean> packages) {
        super(context, packages);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final PackagesBean.DataBean dataBean = mList.get(position);
        // Glide ties the load to mContext's lifecycle, and into replaces any earlier request on a
        // recycled ImageView, so an image requested for an earlier item does not land on this row.
        Glide.with(mContext)
                .load(dataBean.getImg2())
                .into(holder.imgPackage);
        holder.tvTitle.setText(dataBean.getTitle());
        // For counts 3, 12 and 40 this reads "课程:3个  课时:12集  习题:40", with two spaces between the
        // parts.
        holder.tvInfo.setText("课程:" + dataBean.getCourse_num() + "个  课时:" + dataBean.getVideo_num()
                + "集  习题:" + dataBean.getQuestion_num());
        holder.tvBuyerNum.setText(dataBean.getBuyer_num() + "人已购");
        holder.tvNowPrice.setText("¥" + dataBean.getPrice());

        // The span covers the whole string, "¥" included: for an old price of 199, "¥199" is
        // struck through from index 0 to 4.
        String s = "¥" + dataBean.getYprice();
        SpannableString spannableString = new SpannableString(s);
        StrikethroughSpan span = new StrikethroughSpan();
        spannableString.setSpan(span, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvOldPrice.setText(spannableString);

        // Replaced on every bind, so a recycled row opens its current package.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = dataBean.getId();
                Intent intent=new Intent(mContext, WebDisActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("jump_url","https://activity.example/groupbuying/#/?id="+id);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's context; attachToRoot is false because RecyclerView attaches
        // the row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_packages,
                parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_package)
        public ImageView imgPackage;
        @BindView(R.id.tv_buyer_num)
        public TextView tvBuyerNum;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_info)
        public TextView tvInfo;
        @BindView(R.id.tv_now_price)
        public TextView tvNowPrice;
        @BindView(R.id.tv_old_price)
        public TextView tvOldPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
