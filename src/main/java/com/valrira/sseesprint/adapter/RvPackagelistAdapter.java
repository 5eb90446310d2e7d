/*
 * Shows package cards below a header row: adapter position 0 is the header, and position p shows
 * list item p - 1. Row margins depend on whether a row is the first or last card, and the image
 * width is derived from the screen width. A tap opens WebDisActivity with a page address built
 * from the package id. The holder skips view binding for the header view, and the bind step
 * returns early for view type 0, so the header's fields are never read.
 */
package com.valrira.sseesprint.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.activity.WebDisActivity;
import com.valrira.sseesprint.bean.PagckageBean;
import com.valrira.sseesprint.utils.DensityUtil;
import com.valrira.sseesprint.utils.ScreenUtils;
import com.valrira.sseesprint.utils.StringUtils;

import java.util.List;

public class RvPackagelistAdapter extends BaseRvAdapter<PagckageBean, RvPackagelistAdapter.ViewHolder> {

    public RvPackagelistAdapter(Context context, List<PagckageBean> packages) {
        super(context);
        addALL(packages);
    }

    /**
     * Non-static so the constructor can compare itemView with the adapter's mHeaderView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_package_pic)
        public ImageView ivPackagePic;
        @BindView(R.id.tv_package_buyer_num)
        public TextView tvPackageBuyerNum;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_course)
        public TextView tvCourse;
        @BindView(R.id.tv_course_num)
        public TextView tvCourseNum;
        @BindView(R.id.tv_video)
        public TextView tvVideo;
        @BindView(R.id.tv_video_num)
        public TextView tvVideoNum;
        @BindView(R.id.tv_exercise)
        public TextView tvExercise;
        @BindView(R.id.tv_exercise_num)
        public TextView tvExerciseNum;
        @BindView(R.id.tv_favorable_super_coin_price)
        public TextView tvFavorableSuperCoinPrice;
        @BindView(R.id.tv_super_coin_price)
        public TextView tvSuperCoinPrice;
        @BindView(R.id.tv_super_coin_price_line)
        public TextView tvSuperCoinPriceLine;

        public ViewHolder(View itemView) {
            super(itemView);
            // The header view holds none of the card ids, so binding is skipped and all fields
            // stay null.
            if (itemView == mHeaderView) {
                return;
            }
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {//判断跟不跟头部
            return;
        }
        // Changes the row's own layout params in place; the cast needs params that extend
        // MarginLayoutParams, which RecyclerView's params do.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)
                holder.itemView.getLayoutParams();
        // The first row (position 1, below the header) gets a 10dp top margin, and later rows get
        // 13dp. The last row, at position mList.size(), also gets a 10dp bottom margin.
        if (position == 1) {//第一条数据
            // Every branch sets both margins, so a recycled row never keeps the margins of its
            // previous position. With a single package, position 1 is also mList.size(); the first
            // branch wins, so that card gets no 10dp bottom margin.
            lp.topMargin = DensityUtil.dip2px(mContext, 10);
            lp.bottomMargin = DensityUtil.dip2px(mContext, 0);
        } else if (position == mList.size()) {//最后一条数据
            lp.topMargin = DensityUtil.dip2px(mContext, 13);
            lp.bottomMargin = DensityUtil.dip2px(mContext, 10);
        } else {//中间条目
            lp.topMargin = DensityUtil.dip2px(mContext, 13);
            lp.bottomMargin = DensityUtil.dip2px(mContext, 0);
        }
        // Position 1 reads mList.get(0), and position mList.size() reads the last item.
        final PagckageBean packageBean = mList.get(position - 1);//这里是因为前面加了一个headerView

        holder.tvTitle.setText(packageBean.getTitle());
        // The width argument is the screen width minus 51dp converted to pixels.
        mImageManager.loadUrlImageNofit(packageBean.getImg2(), holder.ivPackagePic
                , ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 51));
        // Each count gets a unit suffix (个, 集 or 题); a course count of 3, for example, shows "3个".
        holder.tvCourseNum.setText(packageBean.getCourse_num() + "个");
        holder.tvVideoNum.setText(packageBean.getVideo_num() + "集");
        holder.tvExerciseNum.setText(packageBean.getQuestion_num() + "题");
        holder.tvFavorableSuperCoinPrice.setText(packageBean.getPrice());
        holder.tvSuperCoinPrice.setText(String.valueOf(packageBean.getYprice()));
        // The strike line's width is the value StringUtils.getTextViewWidth gives for the
        // old-price view, plus 2 pixels.
        holder.tvSuperCoinPriceLine.setWidth(StringUtils.getTextViewWidth(holder.tvSuperCoinPrice) + 2);
        // package_buyer is a format string, so its placeholder must suit the type getBuyer_num
        // returns, or format throws.
        holder.tvPackageBuyerNum.setText(String.format(mContext.getString(R.string.package_buyer),
                packageBean.getBuyer_num()));

        // Replaced on every bind, so a tap uses this row's package rather than one that the
        // recycled holder showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = packageBean.getId();
                Intent intent=new Intent(mContext, WebDisActivity.class);
                Bundle bundle=new Bundle();
                // The package id is appended as the id parameter of the page address passed under
                // jump_url.
                bundle.putString("jump_url","https://activity.example/groupbuying/#/?id="+id);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public RvPackagelistAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A header holder is built only when mHeaderView is set and the type is 0, and it wraps
        // the same header view each time. Otherwise a new card row is inflated with the parent's
        // context.
        if (mHeaderView == null || viewType != 0) {//没有头部或者不是头部条目
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_package,
                    parent, false);
            return new ViewHolder(v);
        }
        return new ViewHolder(mHeaderView);
    }
}
