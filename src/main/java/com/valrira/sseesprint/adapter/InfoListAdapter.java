/*
 * Lists news entries as rows of a RecyclerView. Each row shows the label and title joined into one
 * line, with the label drawn on a rounded coloured background, and the hit count below.
 * onCreateViewHolder inflates item_rv_info_center and binds its views through the ViewHolder.
 * onBindViewHolder fills them from mList, hiding the divider only under the last row.
 */
package com.valrira.sseesprint.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.bean.NewsDataBean;
import com.valrira.sseesprint.utils.DensityUtil;
import com.valrira.sseesprint.view.RoundedBackgroundSpan;

import java.util.List;

public class InfoListAdapter extends BaseRvAdapter<NewsDataBean.DataBean, InfoListAdapter.ViewHolder> {
    public InfoListAdapter(Context context, List<NewsDataBean.DataBean> data) {
        super(context, data);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NewsDataBean.DataBean dataBean = mList.get(position);
        // The label comes first, so the span can start at 0. For example, label "Hot" and title
        // "Rates" give "HotRates", and the span covers indexes 0 to 3.
        SpannableString spannableString = new SpannableString(dataBean.getLabel() + dataBean.getTitle());
        // Both colours are the same value, and the two sizes are given in dp and turned into
        // pixels for this screen's density.
        RoundedBackgroundSpan roundedBackgroundSpan = new RoundedBackgroundSpan(mContext,
                Color.parseColor("#5481FF"), Color.parseColor("#5481FF"), DensityUtil.dip2px(mContext,3),DensityUtil.dip2px(mContext,11));
        // A span that is inclusive at the start and exclusive at the end covers exactly the label
        // characters and not the first title character.
        spannableString.setSpan(roundedBackgroundSpan,0, dataBean.getLabel().length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.tvInfoName.setText(spannableString);
        holder.tvWatchTimes.setText(dataBean.getHits());
        // With five items only position 4 hides its divider. The else branch is needed because a
        // recycled holder may come from a former last row.
        if (position == mList.size() - 1){
            holder.viewDividerLine.setVisibility(View.GONE);
        }else {
            holder.viewDividerLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_rv_info_center,parent,false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_info_name)
        public TextView tvInfoName;
        @BindView(R.id.tv_watch_times)
        public TextView tvWatchTimes;
        @BindView(R.id.view_divider_line)
        public View viewDividerLine;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
