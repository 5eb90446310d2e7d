/*
 * Fills each playback-history row with the cover image, the title, progress as watched time over
 * total length, and the time viewing ended. It reads the entry at the row's position from the list
 * held by BaseRvAdapter. onCreateViewHolder inflates the row, and the ViewHolder binds its four
 * views through ButterKnife before onBindViewHolder writes into them.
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
import com.valrira.sseesprint.bean.VideoHistoryData;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

/**
 * 课程播放记录
 */
public class RvVideoHistoryAdapter extends BaseRvAdapter<VideoHistoryData, RvVideoHistoryAdapter.ViewHolder> {
    public RvVideoHistoryAdapter(Context context, List<VideoHistoryData> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoHistoryData history = mList.get(position);
        mImageManager.loadUrlImage(history.getPic_url(),holder.iv) ;
        holder.tvTitle.setText(history.getTitle());
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        // Durations, not times of day: formatted in UTC, so no zone offset is added.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Both values are seconds, and the cast to long comes before the multiplication by 1000,
        // so the product cannot overflow int. 125 s gives "02:05"; hours are not shown, so 3725 s
        // also gives "02:05".
        holder.tvPosition.setText(format.format((long)history.getPosition()*1000)+"/"+format.format((long)history.getTimelen()*1000));

        SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // End time is seconds since the epoch, shown in the device's default time zone, unlike the
        // durations above.
        holder.tvTime.setText(sdf.format((long)history.getEnd_time()*1000));

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=mInflater.inflate(R.layout.item_rv_video_history,parent,false);
        return new RvVideoHistoryAdapter.ViewHolder(view);
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_position)
        public TextView tvPosition;
        @BindView(R.id.iv)
        public ImageView iv;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_time)
        public TextView tvTime;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
