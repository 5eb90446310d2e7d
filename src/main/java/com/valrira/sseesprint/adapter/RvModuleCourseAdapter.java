/*
 * Shows a list of course chapters, each row with a cover image, title, badges, buyer count and
 * prices, and opens the chapter's video page on tap. onCreateViewHolder inflates a row and builds
 * a ViewHolder, which binds its views and installs one click listener. onBindViewHolder then fills
 * the views from the chapter at that position and hands the chapter to the holder, whose listener
 * reads it only when tapped. The list, context and image loader are inherited from BaseRvAdapter.
 */
package com.valrira.sseesprint.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.activity.VideoDetailActivity;
import com.valrira.sseesprint.bean.SubjectData;
import com.valrira.sseesprint.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RvModuleCourseAdapter extends BaseRvAdapter<SubjectData.ModulesBean.ChaptersBean,
        RvModuleCourseAdapter.ViewHolder> {
    public RvModuleCourseAdapter(Context context, List<SubjectData.ModulesBean.ChaptersBean> beanList) {
        super(context);
        addALL(beanList);
    }

    @Override
    public void onBindViewHolder(RvModuleCourseAdapter.ViewHolder holder, int position) {
        final SubjectData.ModulesBean.ChaptersBean chaptersBean = mList.get(position);
        mImageManager.loadUrlImage(chaptersBean.getPic_url(),holder.ivCourse);
       // Both counts arrive as strings and are parsed here, so a non-numeric value throws
       // NumberFormatException. With videos "3" and total_videos "10", 3 < 10 shows tvSerialized;
       // with "10" and "10" it is hidden.
       int videos =  Integer.parseInt(chaptersBean.getVideos());
       int total_videos = Integer.parseInt(chaptersBean.getTotal_videos());

        if(videos<total_videos) {
            holder.tvSerialized.setVisibility(View.VISIBLE);
        }else {
            holder.tvSerialized.setVisibility(View.GONE);
        }
        holder.tvCourseTitle.setText(chaptersBean.getTitle());

        // Only have_buy equal to 1 shows the badge; any other value hides it.
        holder.tvHaveBuy.setVisibility(chaptersBean.getHave_buy() == 1?View.VISIBLE: View.GONE);
        holder.tvHaveSee.setText(String.valueOf(chaptersBean.getBuyers()));
        holder.tvNowPrice.setText(chaptersBean.getPrice());
        holder.tvOldPrice.setText(chaptersBean.getYprice());
        // tvOldPriceLine takes the width StringUtils.getViewWidth reports for the old-price
        // container, plus 2 pixels.
        holder.tvOldPriceLine.setWidth(StringUtils.getViewWidth(holder.llYpriceContainer)+2);
        //不知道为啥,宽度会差两个像素

        holder.updateHolder(chaptersBean);
    }

    @Override
    public RvModuleCourseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.hot_course_item, parent,
                false);
        return new ViewHolder(view);
    }

    /**
     * Kept non-static so its click listener can reach the adapter's mContext.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_course)
        public ImageView ivCourse;
        @BindView(R.id.tv_serialized)
        public TextView tvSerialized;
        @BindView(R.id.tv_have_buy)
        public TextView tvHaveBuy;
        @BindView(R.id.tv_course_title)
        public TextView tvCourseTitle;
        @BindView(R.id.tv_have_see)
        public TextView tvHaveSee;
        @BindView(R.id.tv_now_price)
        public TextView tvNowPrice;
        @BindView(R.id.tv_old_price)
        public TextView tvOldPrice;
        @BindView(R.id.ll_yprice_container)
        public LinearLayout llYpriceContainer;
        @BindView(R.id.tv_old_price_line)
        public TextView tvOldPriceLine;
        /**
         * Replaced on every bind, so a recycled holder's listener opens the chapter now on screen
         * rather than the one it first showed.
         */
        public SubjectData.ModulesBean.ChaptersBean chapter;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            initClickListener();

        }

        public void updateHolder(SubjectData.ModulesBean.ChaptersBean chaptersBean) {
            setChapter(chaptersBean);
        }

        private void setChapter(SubjectData.ModulesBean.ChaptersBean chapter) {
            this.chapter = chapter;
        }

        /**
         * Called once from the constructor; the listener reads chapter only at tap time, so a bind
         * must have happened before the row is tapped.
         */
        private void initClickListener() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext,"mycourse_item_mid");
                    // mContext must be an Activity for the cast below; the result comes back to
                    // that activity under request code 5007.
                    Intent intent = new Intent(mContext, VideoDetailActivity.class);
                    String chapter_id = chapter.getId();
                    intent.putExtra("cid",chapter_id);
                    intent.putExtra("subject_id",chapter.getSid());
                    ((Activity) mContext).startActivityForResult(intent,5007);
                }
            });

        }
    }
}
