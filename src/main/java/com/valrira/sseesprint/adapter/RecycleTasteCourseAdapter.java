/*
 * Shows a horizontal row of free trial courses, where each item displays a course picture, a watch
 * count and a like count from a HostDataBean.FreesBean in the list held by BaseRvAdapter.
 * onCreateViewHolder inflates the item layout and binds its views through ViewHolder.
 * onBindViewHolder then fills those views for one position.
 */
package com.valrira.sseesprint.adapter;

import android.content.Context;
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
import com.valrira.sseesprint.bean.HostDataBean;
import com.valrira.sseesprint.utils.DensityUtil;
import com.valrira.sseesprint.utils.ImageManager;

import java.util.List;

/**
 * 试听课程适配器
 */
public class RecycleTasteCourseAdapter extends BaseRvAdapter<HostDataBean.FreesBean, RecycleTasteCourseAdapter.ViewHolder> {


    public RecycleTasteCourseAdapter(Context context, List<HostDataBean.FreesBean> list) {
        super(context, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View videoView = LayoutInflater.from(mContext).inflate(R.layout.taste_course_item_layout, viewGroup, false);
        return new ViewHolder(videoView);
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Only the first item gets a 12 dp left margin. The else branch resets the margin to zero
        // because a holder that once showed position 0 may be reused for another position.
        if (position == 0) {
            RecyclerView.LayoutParams containerLayoutParams = (RecyclerView.LayoutParams) viewHolder.container.getLayoutParams();
            int leftMargin = DensityUtil.dip2px(mContext, 12);
            containerLayoutParams.setMargins(leftMargin, 0, 0, 0);
        } else {
            RecyclerView.LayoutParams containerLayoutParams = (RecyclerView.LayoutParams) viewHolder.container.getLayoutParams();
            containerLayoutParams.setMargins(0, 0, 0, 0);
        }

        HostDataBean.FreesBean freeBean = mList.get(position);
        viewHolder.tvWatchNum.setText(String.valueOf(freeBean.getIslearning()));
        viewHolder.tvLikeNum.setText(String.valueOf(freeBean.getFavourable()));

        ImageManager.getInstance().loadUrlImage(freeBean.getImg(), viewHolder.ivCoursePic, 125, 84);
    }

    /**
     * This holder is inner and non-static, so it can only be created through an adapter instance.
     * Its constructor binds the four annotated fields to views inside the item view by id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_container)
        public LinearLayout container;

        @BindView(R.id.iv_course_pic)
        public ImageView ivCoursePic;
        @BindView(R.id.tv_watch_num)
        public TextView tvWatchNum;
        @BindView(R.id.tv_like_num)
        public TextView tvLikeNum;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
