/*
 * Lists recommended courses from an AIPracticeResultBean as items showing a cover and a title.
 * Each row is inflated with the inflater inherited from BaseRvAdapter and bound through a static
 * ViewHolder. onBindViewHolder loads the cover URL with the inherited image manager and sets the
 * title.
 */
package com.valrira.sseesprint.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.bean.AIPracticeResultBean;
import com.valrira.sseesprint.utils.DensityUtil;

import java.util.List;

/**
 * 推荐课程的列表
 */
public class RvAIRecommendCourseAdapter extends BaseRvAdapter<AIPracticeResultBean.SuggestBean, RvAIRecommendCourseAdapter.ViewHolder> {

    public RvAIRecommendCourseAdapter(Context context, List<AIPracticeResultBean.SuggestBean> list) {
        super(context, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_rv_recommend_course, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AIPracticeResultBean.SuggestBean bean = mList.get(position);
        //第一项添加leftPadding
        if (position == 0) {
            // The else branch sets zero padding. Without it, a recycled holder that last showed
            // position 0 would keep its 13 dp inset.
            holder.itemView.setPadding(DensityUtil.dip2px(mContext, 13), 0, 0, 0);
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }
        mImageManager.loadUrlImage(bean.getPic_url(),holder.ivCover);
        holder.tvTitle.setText(bean.getTitle());
    }

    /**
     * This holder is static, so it needs no adapter instance. Its constructor binds both annotated
     * views by id.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_cover)
        public ImageView ivCover;
        @BindView(R.id.tv_title)
        public TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
