/*
 * Binds the home page's subject list to a RecyclerView grid. Each row inflates the subject item
 * layout, and onBindViewHolder fills in the name text and passes the image URL to the shared image
 * loader inherited from BaseRvAdapter.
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
import com.valrira.sseesprint.bean.HostDataBean;

import java.util.List;

/**
 * Subject grid of the home page: icon and name. Clicks are handled by HostFragment.
 */
public class RvIndexSubjectAdapter extends BaseRvAdapter<HostDataBean.SubjectBean, RvIndexSubjectAdapter.ViewHolder> {

    public RvIndexSubjectAdapter(Context context, List<HostDataBean.SubjectBean> subjects) {
        super(context, subjects);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_rv_index_subject, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HostDataBean.SubjectBean subject = mList.get(position);
        holder.tvSubjectName.setText(subject.getName());
        // Each bind starts a fresh request from the subject's image URL, so a recycled row is
        // given the new subject's icon rather than keeping the old one.
        mImageManager.loadUrlImage(subject.getImg(), holder.ivSubjectIcon);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_subject_icon)
        public ImageView ivSubjectIcon;
        @BindView(R.id.tv_subject_name)
        public TextView tvSubjectName;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills both @BindView fields from the item view, so both ids must exist in the
            // inflated layout.
            ButterKnife.bind(this, itemView);
        }
    }
}
