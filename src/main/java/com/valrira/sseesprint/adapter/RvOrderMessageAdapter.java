/*
 * Binds order messages to swipe-menu rows, styling a row as unread when its status is "0" and as
 * read otherwise. The menu buttons and a tap on the text pass the message id to the hosting
 * OrderMessageActivity, which deletes the message or marks it read; a tap on the text also opens
 * MessageDetailActivity. In edit mode each row shows a checkbox whose state is kept in the
 * message's checked flag, so it survives recycling and is reported to an optional listener. A
 * payload bind restyles a row as read without rebinding its text or listeners.
 */
package com.valrira.sseesprint.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.activity.MessageDetailActivity;
import com.valrira.sseesprint.activity.OrderMessageActivity;
import com.valrira.sseesprint.bean.MessageBean;
import com.valrira.sseesprint.view.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class RvOrderMessageAdapter extends BaseRvAdapter<MessageBean.OrderMessageBean, RvOrderMessageAdapter.MyViewHolder> {
    /**
     * The click handlers also cast this to OrderMessageActivity, so the adapter must be created
     * with that activity or any delete or mark-read tap throws ClassCastException.
     */
    private Context context;
    /**
     * Read by every full bind to show or hide the checkbox column.
     */
    private boolean editMode;
    /**
     * Optional; when it is null, checkbox changes are only stored on the message.
     */
    private OnMessageClickListener onMessageClickListener;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.negative)
        public IconTextView negative;
        @BindView(R.id.positive)
        public TextView positive;
        @BindView(R.id.cb_view_blank)
        public View cbViewBlank;
        @BindView(R.id.tv_icon)
        public ImageView tvIcon;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_time)
        public TextView tvTime;
        @BindView(R.id.tv_desc)
        public TextView tvDesc;
        @BindView(R.id.content_view)
        public LinearLayout contentView;
        @BindView(R.id.cb_item)
        public CheckBox cbItem;

        /**
         * When building is false, view lookup is skipped and every view field stays null;
         * onCreateViewHolder passes true.
         */
        public MyViewHolder(View itemView, boolean building) {
            super(itemView);
            if (building) {
                ButterKnife.bind(this, itemView);
            }
        }

    }

    public RvOrderMessageAdapter(Context context, List<MessageBean.OrderMessageBean> mDatas) {
        super(context, mDatas);
        this.context = context;
    }

    /**
     * Rebinds all rows so the visible checkboxes appear or disappear at once.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setOnMessageClickListener(OnMessageClickListener onMessageClickListener) {
        this.onMessageClickListener = onMessageClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent still
        // supplies the layout params.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_rv_order_with_menu,parent,false);
        return new MyViewHolder(inflate, true);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position, List<Object> payloads) {
        if(payloads.isEmpty()){
            onBindViewHolder(holder,position);
        }else{
            int readed= context.getResources().getColor(R.color.font_a2);
            holder.tvDesc.setTextColor(readed);
            holder.tvTitle.setTextColor(readed);
            holder.positive.setVisibility(View.GONE);
            holder.tvIcon.setImageResource(R.drawable.order_readed);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder,final int position) {
        final MessageBean.OrderMessageBean message = mList.get(position);

        holder.tvDesc.setText(message.getMessage());
        holder.tvTitle.setText("订单消息");
        //cut seconds from dateline
        holder.tvTime.setText(message.getDateline().substring(0,16));

        // Compared as a string, so only "0" counts as unread, and any other value, including an
        // empty one, takes the read branch. A null status throws.
        if (message.getStatus().equals("0")) {//未读
            holder.tvDesc.setTextColor(context.getResources().getColor(R.color.font_82));
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.font_33));
            holder.positive.setVisibility(View.VISIBLE);
            holder.tvIcon.setImageResource(R.drawable.order_icon);
        } else {
            int readed= context.getResources().getColor(R.color.font_a2);
            holder.tvDesc.setTextColor(readed);
            holder.tvTitle.setTextColor(readed);
            holder.positive.setVisibility(View.GONE);
            holder.tvIcon.setImageResource(R.drawable.order_readed);
        }

        //点击删除
        holder.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the same checked flag that edit mode restores, so the row shows as ticked
                // if edit mode is on at its next bind.
                message.setChecked(true);
                ((OrderMessageActivity)context).deleteOrderReaded(message.getId());
            }
        });

        //点击已读
        holder.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                message.setChecked(true);
                ArrayList<Integer> postions = new ArrayList<>();
                // A one-element list holding the position captured at this bind, so the activity
                // gets the row index along with the id. The value reflects this bind, not any
                // later move of the item.
                postions.add(position);
                ((OrderMessageActivity)context).markOrderReaded(message.getId(),postions);
            }
        });

        //点击文本部分
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果是未读
                if (message.getStatus().equals("0")){
                    message.setChecked(true);
                    ArrayList<Integer> postions = new ArrayList<>();
                    postions.add(position);
                    ((OrderMessageActivity)context).markOrderReaded(message.getId(),postions);
                }
                Intent intent = new Intent(context, MessageDetailActivity.class);
                Bundle extras = new Bundle();
                extras.putString("message", message.getMessage());
                // The detail screen gets the full dateline, not the 16-character form shown in the
                // row.
                extras.putString("date", message.getDateline());
                extras.putString("type", "order");
                intent.putExtras(extras);
                context.startActivity(intent);
            }
        });

        //点击item，设置checkbox状态的同时，记录checkbox状态
        holder.cbItem.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                message.setChecked(isChecked);
                if(onMessageClickListener != null)
                    onMessageClickListener.onMessageClick(isChecked);
            }
        });
        //恢复checkbox状态
        if(editMode){
            holder.cbItem.setVisibility(View.VISIBLE);
            holder.cbViewBlank.setVisibility(View.VISIBLE);
            if (message.isChecked())
                holder.cbItem.setChecked(true);
            else
                holder.cbItem.setChecked(false);
        }else {
            holder.cbItem.setVisibility(View.GONE);
            holder.cbViewBlank.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the new checked state on each checkbox change, including changes caused by
     * restoring state during a bind.
     */
    public interface OnMessageClickListener {
        void onMessageClick(boolean checked);
    }
}
