/*
 * Lists the user's orders, one row per order, with image, title, price, time and a status label,
 * plus up to two action buttons whose text and visibility follow the status. onBindViewHolder
 * stores the bound order in the holder. The click handlers, set once per holder, read the current
 * order and its status at click time. The buttons only pass the order id to the listener; the
 * adapter changes no data itself.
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
import com.valrira.sseesprint.bean.OrderBean;
import com.valrira.sseesprint.listener.OnAdapterNotifyListener;

/**
 * Rows of the order list. Status 1 is unpaid (cancel), 2 paid (delete), 3 cancelled (delete, buy
 * again) and 4 refunding (cancel the refund). The buttons hand the order id to the
 * OnAdapterNotifyListener, which makes the request.
 */
public class RvOrderAdapter extends BaseRvAdapter<OrderBean, RvOrderAdapter.ViewHolder> {
    /**
     * Indexed by order status. Index 0 is empty so that statuses 1 to 4 map directly to their
     * labels.
     */
    private static final String[] STATUS_NAMES = {"", "待付款", "已付款", "已取消", "退款中"};

    /**
     * Receives the order id from both buttons; it is set through setOnAdapterNotifyListener before
     * rows can be clicked.
     */
    private OnAdapterNotifyListener listener;

    public RvOrderAdapter(Context context) {
        super(context);
    }

    public void setOnAdapterNotifyListener(OnAdapterNotifyListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_rv_order, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrderBean order = mList.get(position);
        // Stored on every bind because holders are reused across positions; the click handlers
        // read this field rather than a captured order.
        holder.order = order;
        mImageManager.loadUrlImage(order.getImg(), holder.ivOrderImg);
        holder.tvOrderTitle.setText(order.getTitle());
        // The price follows a yen sign with no extra formatting; for example, a price of 29.9
        // shows as ¥29.9.
        holder.tvOrderPrice.setText("¥" + order.getPrice());
        holder.tvOrderTime.setText(order.getDateline());
        int status = order.getStatus();
        // A status outside 1 to 4, such as 0 or 5, leaves the label empty instead of indexing past
        // the array.
        holder.tvOrderStatus.setText(status > 0 && status < STATUS_NAMES.length ? STATUS_NAMES[status] : "");
        // The left button is shown only for a cancelled order; the right one for every status
        // with an action.
        holder.tvOrderLeft.setVisibility(status == 3 ? View.VISIBLE : View.GONE);
        holder.tvOrderLeft.setText("删除订单");
        // Reset to VISIBLE first because a recycled holder may come from a row whose status hid
        // the button in the default branch.
        holder.tvOrderRight.setVisibility(View.VISIBLE);
        switch (status) {
            case 1:
                holder.tvOrderRight.setText("取消订单");
                break;
            case 2:
                holder.tvOrderRight.setText("删除订单");
                break;
            case 3:
                holder.tvOrderRight.setText("重新购买");
                break;
            case 4:
                holder.tvOrderRight.setText("取消退款");
                break;
            default:
                holder.tvOrderRight.setVisibility(View.GONE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_order_img)
        public ImageView ivOrderImg;
        @BindView(R.id.tv_order_title)
        public TextView tvOrderTitle;
        @BindView(R.id.tv_order_price)
        public TextView tvOrderPrice;
        @BindView(R.id.tv_order_time)
        public TextView tvOrderTime;
        @BindView(R.id.tv_order_status)
        public TextView tvOrderStatus;
        @BindView(R.id.tv_order_left)
        public TextView tvOrderLeft;
        @BindView(R.id.tv_order_right)
        public TextView tvOrderRight;
        /**
         * The order shown, set on every bind.
         */
        public OrderBean order;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            tvOrderLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The left button is visible only for status 3, so this delete always comes
                    // from a cancelled order.
                    listener.onAdapterDeleteNotify(order.getId());
                }
            });
            tvOrderRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the status at click time, matching the labels set in onBindViewHolder.
                    // Any other status does nothing, and the button is hidden for those statuses
                    // anyway.
                    switch (order.getStatus()) {
                        case 1:
                            listener.onAdapterCancelNotify(order.getId());
                            break;
                        case 2:
                            listener.onAdapterDeleteNotify(order.getId());
                            break;
                        case 3:
                            listener.onAdapterNewlyNotify(order.getId());
                            break;
                        case 4:
                            listener.onAdapterCancelRefundNotify(order.getId());
                            break;
                    }
                }
            });
        }
    }
}
