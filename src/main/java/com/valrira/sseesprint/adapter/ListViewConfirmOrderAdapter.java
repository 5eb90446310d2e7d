/*
 * Lists the items of an order to confirm in a ListView: courses, packages and videos. getView
 * reuses row views through a ViewHolder kept in the view tag. It resets the parts that depend on
 * the item type, then fills image, name, validity, price and counts from the OrderCommonBean at
 * that position. Package rows also get a collapsible nested ListView of their chapters. An old
 * struck-through price is shown only when the constructor flag is set. reloadlistView swaps the
 * contents of the list held by the adapter and redraws.
 */
package com.valrira.sseesprint.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.bean.OrderInfoBean;
import com.valrira.sseesprint.utils.ImageManager;
import com.valrira.sseesprint.view.IconTextView;

import java.util.List;

public class ListViewConfirmOrderAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is held directly, so reloadlistView changes the caller's list too.
     */
    private List<OrderInfoBean.OrderCommonBean> orderList;
    /**
     * Replaced each time a package row is bound, so it refers only to the adapter of the most
     * recently bound package row.
     */
    private MyListViewCourseAdapter courseAdapter;
    /**
     * The constructor always sets this, so the true default is never seen from outside.
     */
    private boolean isOldPriceShow = true;

    public ListViewConfirmOrderAdapter(Context context, List<OrderInfoBean.OrderCommonBean> orderCommonBeanList, boolean isOldPriceShow) {
        this.context=context;
        this.orderList=orderCommonBeanList;
        this.isOldPriceShow=isOldPriceShow;
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int i) {
        return orderList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are just positions, so they do not stay with an item when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // The tag holds the ViewHolder only when the view was inflated here, so the cast is valid
        // for any convertView this adapter returned.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_listview_confirmorderc, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Reset before binding: a converted view keeps the previous row's state, only package
        // rows show the course header again, and only video rows hide the info container.
        holder.rlCourse.setVisibility(View.GONE);
        holder.lvCourse.setVisibility(View.GONE);
        holder.llInfoContainer.setVisibility(View.VISIBLE);

        final OrderInfoBean.OrderCommonBean orderCommonBean = orderList.get(i);
        ImageManager.getInstance().loadUrlImage(orderCommonBean.getImg(), holder.ivPic);
        String tag = orderCommonBean.getName();
        // Values 0, 1 and 2 add a course, package or video suffix. Any other value adds no suffix
        // and sets no validity text.
        int isPackage = orderCommonBean.getIs_package();
        if (isPackage == 0) {
            tag += "课程";
            holder.tvValidity.setText(orderCommonBean.getValidity());
        } else if (isPackage == 1) {
            tag += "套餐";
            holder.tvValidity.setText(orderCommonBean.getValidity());

            holder.rlCourse.setVisibility(View.VISIBLE);
            // The count gets the unit "套", so a count of 3 shows as "3套".
            holder.tvCourseNum.setText(orderCommonBean.getCount() + "套");

            // A new listener is set on every bind, so a recycled header toggles the nested list of
            // the holder being bound now.
            holder.rlCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //展开关闭所包含课程菜单
                    if (holder.lvCourse.getVisibility() == View.VISIBLE) {
                        holder.lvCourse.setVisibility(View.GONE);
                    } else {
                        holder.lvCourse.setVisibility(View.VISIBLE);
                    }
                }
            });

            // A new chapter adapter is created on every package bind, so a recycled row never
            // keeps the previous item's chapters.
            courseAdapter = new MyListViewCourseAdapter(context, orderCommonBean.getChapters());
            holder.lvCourse.setAdapter(courseAdapter);
            holder.lvCourse.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //禁止外层listview滑动
                    holder.lvCourse.getParent().requestDisallowInterceptTouchEvent(true);
                    // Returning false lets the nested list still receive and handle the touch
                    // itself.
                    return false;
                }
            });
        } else if (isPackage == 2) {
            tag += "视频";
            // Video rows get a fixed one-day validity text instead of the bean's value, and they
            // hide the info container.
            holder.tvValidity.setText("一天有效期");
            holder.llInfoContainer.setVisibility(View.GONE);
        }
        SpannableString spannableString = new SpannableString(tag);
        // The last two characters are styled, and for the three known types those are the suffix.
        // For "Math课程" (length 6), the colour and size spans cover indexes 4 to 6.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.font_orange)), tag.length() - 2, tag.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The second argument true makes the size 10dp rather than 10px.
        spannableString.setSpan(new AbsoluteSizeSpan(10, true), tag.length() - 2, tag.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.tvName.setText(spannableString);
        holder.tvPrice.setText(orderCommonBean.getPrice());
        if (isOldPriceShow) {
            holder.tvYprice.setVisibility(View.VISIBLE);
            holder.tvYpriceLine.setVisibility(View.VISIBLE);
            // The text is set before measuring, so the measured width is that of the new old
            // price.
            holder.tvYprice.setText(orderCommonBean.getYprice());
            //计算TextView的width宽度
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            holder.tvYprice.measure(w, h);
            int width = holder.tvYprice.getMeasuredWidth();
            // With unspecified specs the TextView measures to its natural text width. If that is
            // 80px, the line gets 82px, so it overlaps the text slightly.
            holder.tvYpriceLine.setWidth(width + 2);
        } else {
            holder.tvYprice.setVisibility(View.GONE);
            holder.tvYpriceLine.setVisibility(View.GONE);
        }
        // The counts get the units "集" and "题", so 12 videos show as "12集".
        holder.tvVideoNum.setText(orderCommonBean.getVideos() + "集");
        holder.tvTestNum.setText(orderCommonBean.getQ_num() + "题");
        return view;
    }


    /**
     * The list is cleared before copying, so passing the adapter's own list leaves it empty.
     */
    public void reloadlistView(List<OrderInfoBean.OrderCommonBean> orderc){
        orderList.clear();
        orderList.addAll(orderc);
        this.notifyDataSetChanged();
    }
    public class ViewHolder {
        @BindView(R.id.iv_pic)
        public ImageView ivPic;
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.ttv_video)
        public TextView ttvVideo;
        @BindView(R.id.tv_videoNum)
        public TextView tvVideoNum;
        @BindView(R.id.tv_test)
        public TextView tvTest;
        @BindView(R.id.tv_testNum)
        public TextView tvTestNum;
        @BindView(R.id.ll_info_container)
        public LinearLayout llInfoContainer;
        @BindView(R.id.tv_sub)
        public TextView tvSub;
        @BindView(R.id.ll_sub_info)
        public LinearLayout llSubInfo;
        @BindView(R.id.tv_validity)
        public TextView tvValidity;
        @BindView(R.id.tv_price)
        public TextView tvPrice;
        @BindView(R.id.tv_yprice)
        public TextView tvYprice;
        @BindView(R.id.tv_yprice_line)
        public TextView tvYpriceLine;
        @BindView(R.id.rl_yprice)
        public RelativeLayout rlYprice;
        @BindView(R.id.rl_content)
        public RelativeLayout rlContent;
        @BindView(R.id.tv_course)
        public TextView tvCourse;
        @BindView(R.id.tv_courseNum)
        public TextView tvCourseNum;
        @BindView(R.id.tv_courseIcon)
        public IconTextView tvCourseIcon;
        @BindView(R.id.rl_course)
        public RelativeLayout rlCourse;
        @BindView(R.id.lv_course)
        public ListView lvCourse;

        /**
         * ButterKnife.bind sets all twenty annotated fields from the given row view.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
