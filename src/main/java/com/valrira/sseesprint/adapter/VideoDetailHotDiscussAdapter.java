/*
 * Fills each row of a comment list. getView inflates a row only when no view is recycled and keeps
 * its four child views in a ViewHolder stored as the view's tag. On every call it loads the avatar
 * URL and sets the nick, date and content for the position.
 */
package com.valrira.sseesprint.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.bean.VideoCommentBeanNew;
import com.valrira.sseesprint.utils.ImageManager;

import java.util.List;

/**
 * Hot comments of a video: avatar, nick, time and text. It shows the caller's list itself, which
 * the caller fills and then notifies.
 */
public class VideoDetailHotDiscussAdapter extends BaseAdapter {
    private Context context;
    private List<VideoCommentBeanNew.DataBean> comments;
    /**
     * Whether the viewer has bought the course, as VideoDetailActivity last reported it.
     */
    private boolean isBuy;

    public VideoDetailHotDiscussAdapter(Context context, List<VideoCommentBeanNew.DataBean> comments) {
        this.context = context;
        this.comments = comments;
    }

    public void setIsBuy(boolean isBuy) {
        this.isBuy = isBuy;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any comments exist.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        // Indexes the list directly, so the position must lie within 0 to getCount() minus 1.
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_discuss, parent, false);
            holder = new ViewHolder();
            holder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_discuss_avatar);
            holder.tvNick = (TextView) convertView.findViewById(R.id.tv_discuss_nick);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_discuss_time);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_discuss_content);
            // The tag lets a recycled row skip the four findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VideoCommentBeanNew.DataBean comment = comments.get(position);
        // Every bind requests the avatar again, replacing whatever image a recycled view was
        // showing.
        ImageManager.getInstance().loadUrlImage(comment.getAvatar(), holder.ivAvatar);
        holder.tvNick.setText(comment.getNick());
        holder.tvTime.setText(comment.getDateline());
        holder.tvContent.setText(comment.getContent());
        return convertView;
    }

    /**
     * Cache of one row's child views, kept in the row's tag and filled once per inflated row.
     */
    public class ViewHolder {
        public ImageView ivAvatar;
        public TextView tvNick;
        public TextView tvTime;
        public TextView tvContent;
    }
}
