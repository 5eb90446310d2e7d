/*
 * Shows a list of coupons to choose from, with at most one marked as selected. getView reuses rows
 * through a ViewHolder that is filled with findViewById and kept in the tag. It then writes each
 * ticket's expiry date, spend threshold and value, and colours the choice icon by comparing the
 * row with selectedPosition. changeselected updates that position and redraws all rows.
 */
package com.valrira.sseesprint.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.bean.OrderInfoBean;

import java.util.List;

public class ListViewCouponChoseAdapter extends BaseAdapter {
    private Context context;
    private List<OrderInfoBean.TicketsBean> ticketList;
    /**
     * Starts at 0, so the first coupon shows as selected before any call to changeselected.
     */
    private int selectedPosition = 0;
    private Typeface typeface;

    public ListViewCouponChoseAdapter(Context context, List<OrderInfoBean.TicketsBean> tickets) {
        this.context = context;
        this.ticketList = tickets;
    }

    /**
     * 修改选中的项
     */
    public void changeselected(int pos) {
        // Choosing another row selects it. Choosing the selected row again sets 1000, which
        // matches no row while the list has 1000 items or fewer, so nothing is marked.
        if (pos != selectedPosition) {
            selectedPosition = pos;
        } else {
            selectedPosition = 1000;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ticketList.size();
    }

    @Override
    public Object getItem(int i) {
        return ticketList.get(i);

    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        View v = null;
        if (view == null) {
            holder = new ViewHolder();
            // Inflating with a null parent keeps the row's root layout params from being applied.
            v = LayoutInflater.from(context).inflate(R.layout.item_listview_coupon_chose, null);
            holder.iconChose = (TextView) v.findViewById(R.id.icon_chose);
            holder.tvExpireTime = (TextView) v.findViewById(R.id.tv_expire_time);
            holder.tvFilter = (TextView) v.findViewById(R.id.tv_filter);
            holder.tvValue = (TextView) v.findViewById(R.id.tv_value);

            v.setTag(holder);
        } else {
            v = view;
            holder = (ViewHolder) v.getTag();
        }

        OrderInfoBean.TicketsBean tickets = ticketList.get(i);
        holder.tvExpireTime.setText("到期日：" + tickets.getExpire_time());

        // Both branches set a colour, because a recycled row may still show the selected colour.
        if (selectedPosition == i) {
            //选中项图标颜色的改变
            holder.iconChose.setTextColor(ContextCompat.getColor(context, R.color.theme_color));

        } else {
            holder.iconChose.setTextColor(0xffe8e8e8);
        }
        // A threshold of "0" is shown as 0.01, so the text never reads as a zero-amount minimum.
        // Other values are shown as they are.
        if (tickets.getFilter().equals("0")) {
            holder.tvFilter.setText("订单金额满0.01立减");

        } else {
            holder.tvFilter.setText("订单金额满" + tickets.getFilter() + "立减");
        }

        holder.tvValue.setText("¥" + tickets.getVal());
        return v;
    }


    /**
     * Fields are set by hand in getView, not by a binding library.
     */
    public class ViewHolder {
        public TextView tvValue;
        public TextView tvFilter;
        public TextView tvExpireTime;
        public TextView iconChose;
    }
}
