/*
 * Shows news entries in a RecyclerView using the item_limit_rv_info_center row layout. The row
 * views are the same as in the other info list. Binding joins label and title into one string,
 * puts a rounded background span on the label, and shows the hit count. The divider is hidden only
 * on the final row. The data and inflater come from BaseRvAdapter's mList, mContext and mInflater.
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

public class LimitInfoListAdapter extends BaseRvAdapter<NewsDataBean.DataBean, LimitInfoListAdapter.ViewHolder> {
    public LimitInfoListAdapter(Context context, List<NewsDataBean.DataBean> data) {
        super(context, data);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NewsDataBean.DataBean dataBean = mList.get(position);
        // The label is placed before the title. For a label "New" and title "Exam", the text is
        // "NewExam" and the label span covers indexes 0 to 3.
        SpannableString spannableString = new SpannableString(dataBean.getLabel() + dataBean.getTitle());
        // The same colour is passed twice, and both size values are converted from dp to pixels
        // before the span gets them.
        RoundedBackgroundSpan roundedBackgroundSpan = new RoundedBackgroundSpan(mContext,
                Color.parseColor("#5481FF"), Color.parseColor("#5481FF"), DensityUtil.dip2px(mContext,3),DensityUtil.dip2px(mContext,11));
        // INCLUSIVE_EXCLUSIVE ends the span at the label's last character, so the title keeps
        // plain styling.
        spannableString.setSpan(roundedBackgroundSpan,0, dataBean.getLabel().length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.tvInfoName.setText(spannableString);
        holder.tvWatchTimes.setText(dataBean.getHits());
        // For a list of three, only position 2 loses its divider. Setting VISIBLE on the other
        // rows undoes GONE left behind by a recycled last row.
        if (position == mList.size() - 1){
            holder.viewDividerLine.setVisibility(View.GONE);
        }else {
            holder.viewDividerLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated against parent, so its layout params apply, but it is not
        // attached here. RecyclerView attaches it.
        View v = mInflater.inflate(R.layout.item_limit_rv_info_center,parent,false);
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
