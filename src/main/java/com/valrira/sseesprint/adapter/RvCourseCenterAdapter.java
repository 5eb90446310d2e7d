/*
 * Builds one mixed list for a single module id. The constructor keeps only the courses and
 * packages whose mid matches, puts courses first, and seeds the in-cart set. getItemViewType then
 * tells the two kinds apart by class. Each holder keeps the bean it currently shows, so click
 * listeners attached once act on the right row. After construction, cart state lives only in this
 * adapter's set: the listener is told of each change, but nothing here reads cart state back from
 * it.
 */
package com.valrira.sseesprint.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.valrira.sseesprint.R;
import com.valrira.sseesprint.activity.PackageDetailActivity;
import com.valrira.sseesprint.activity.VideoDetailActivity;
import com.valrira.sseesprint.bean.ChapterData;
import com.valrira.sseesprint.utils.StringUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One module page of the course centre: the module's courses, then its packages. A course row
 * opens its video page (request 1111, answered with result 1 when the cart changed there) and
 * its cart button adds it to or removes it from the cart through the ChangeShopCarListener. A
 * package row opens the package detail.
 */
public class RvCourseCenterAdapter extends BaseRvAdapter<Object, RecyclerView.ViewHolder> {
    private static final int TYPE_COURSE = 1;
    private static final int TYPE_PACKAGE = 2;

    private ChangeShopCarListener listener;
    /**
     * Ids of the courses in the cart: in_cart from the server, then changed by the cart button.
     */
    private Set<String> cartIds = new HashSet<>();

    public RvCourseCenterAdapter(Context context, List<ChapterData.CourseBean> courses,
                                 List<ChapterData.PagckageBean> packages, int moduleId, ChangeShopCarListener listener) {
        // Calls the base constructor without a list, because rows are added here one by one after
        // filtering.
        super(context);
        this.listener = listener;
        if (courses != null) {
            for (ChapterData.CourseBean course : courses) {
                // Keeps only items of this page's module. With moduleId 3, a course with mid 3
                // stays, and a course with mid 4 is dropped along with its in-cart state.
                if (course.getMid() == moduleId) {
                    mList.add(course);
                    if (course.getIn_cart() == 1) {
                        cartIds.add(course.getId());
                    }
                }
            }
        }
        if (packages != null) {
            for (ChapterData.PagckageBean pagckage : packages) {
                if (pagckage.getMid() == moduleId) {
                    // Packages are appended after all courses, so the list reads courses then
                    // packages whatever the server order.
                    mList.add(pagckage);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Decided by each row's class rather than its position, since courses and packages share
        // one list; anything that is not a course is treated as a package.
        return mList.get(position) instanceof ChapterData.CourseBean ? TYPE_COURSE : TYPE_PACKAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_COURSE) {
            return new CourseViewHolder(mInflater.inflate(R.layout.item_rv_course_center, parent, false));
        }
        return new PackageViewHolder(mInflater.inflate(R.layout.item_rv_package, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Branches on the holder's class, which matches the row's class because onCreateViewHolder
        // chose the holder from getItemViewType.
        if (viewHolder instanceof CourseViewHolder) {
            CourseViewHolder holder = (CourseViewHolder) viewHolder;
            ChapterData.CourseBean course = (ChapterData.CourseBean) mList.get(position);
            // The holder's listeners were attached only once, so storing the bean here is what
            // points them at this row after recycling.
            holder.course = course;
            mImageManager.loadUrlImage(course.getPic_url(), holder.ivCourse);
            holder.tvCourseTitle.setText(course.getTitle());
            holder.tvHaveSee.setText(course.getBuyers() + "人已学");
            holder.tvNowPrice.setText("¥" + course.getPrice());
            holder.tvOldPrice.setText("¥" + course.getYprice());
            // ORs the strike-through flag into the existing paint flags and keeps the others;
            // every course row strikes its old price, so the flag never needs clearing.
            holder.tvOldPrice.setPaintFlags(holder.tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // A bought course shows its tag instead of the cart button.
            boolean bought = course.getHave_buy() == 1;
            holder.tvHaveBuy.setVisibility(bought ? View.VISIBLE : View.GONE);
            holder.tvCart.setVisibility(bought ? View.GONE : View.VISIBLE);
            // Reads the adapter's set rather than the bean's in_cart, so a toggle made in this
            // list survives rebinding. After a course is added, its button is selected and reads
            // 移出购物车.
            boolean inCart = cartIds.contains(course.getId());
            holder.tvCart.setSelected(inCart);
            holder.tvCart.setText(inCart ? "移出购物车" : "加入购物车");
        } else {
            PackageViewHolder holder = (PackageViewHolder) viewHolder;
            ChapterData.PagckageBean pagckage = (ChapterData.PagckageBean) mList.get(position);
            holder.pagckage = pagckage;
            mImageManager.loadUrlImage(pagckage.getImg2(), holder.ivPackagePic);
            holder.tvTitle.setText(pagckage.getTitle());
            // package_buyer is used as a format string and filled with the buyer count.
            holder.tvPackageBuyerNum.setText(String.format(mContext.getString(R.string.package_buyer), pagckage.getBuyer_num()));
            holder.tvCourseNum.setText(pagckage.getCourse_num() + "个");
            holder.tvVideoNum.setText(pagckage.getVideo_num() + "集");
            holder.tvExerciseNum.setText(pagckage.getQuestion_num() + "题");
            holder.tvFavorableSuperCoinPrice.setText(pagckage.getPrice());
            holder.tvSuperCoinPrice.setText(pagckage.getYprice());
            // Runs after the old price is set, and gives the line the width that
            // StringUtils.getTextViewWidth reports for that view, plus 2.
            holder.tvSuperCoinPriceLine.setWidth(StringUtils.getTextViewWidth(holder.tvSuperCoinPrice) + 2);
        }
    }

    public class CourseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_course)
        public ImageView ivCourse;
        @BindView(R.id.tv_course_title)
        public TextView tvCourseTitle;
        @BindView(R.id.tv_have_see)
        public TextView tvHaveSee;
        @BindView(R.id.tv_now_price)
        public TextView tvNowPrice;
        @BindView(R.id.tv_old_price)
        public TextView tvOldPrice;
        @BindView(R.id.tv_have_buy)
        public TextView tvHaveBuy;
        @BindView(R.id.tv_cart)
        public TextView tvCart;
        /**
         * The course shown, set on every bind.
         */
        public ChapterData.CourseBean course;

        public CourseViewHolder(View itemView) {
            super(itemView);
            // Binds the row's views before the listeners below, which need tvCart.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "coursecenter_itemmid");
                    Intent intent = new Intent(mContext, VideoDetailActivity.class);
                    intent.putExtra("cid", course.getId());
                    intent.putExtra("subject_id", course.getSid());
                    ((Activity) mContext).startActivityForResult(intent, 1111);
                }
            });
            tvCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set.remove returns true only when the id was present, so one call both tests
                    // and removes. A course in the cart is removed and reported through
                    // delShopCar; otherwise it is added and reported through addShopCar.
                    if (cartIds.remove(course.getId())) {
                        listener.delShopCar(course, ivCourse);
                    } else {
                        cartIds.add(course.getId());
                        listener.addShopCar(course, ivCourse);
                    }
                    // Rebinds only this row, so the button's selected state and text follow the
                    // set.
                    notifyItemChanged(getAdapterPosition());
                }
            });
        }
    }

    public class PackageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_package_pic)
        public ImageView ivPackagePic;
        @BindView(R.id.tv_package_buyer_num)
        public TextView tvPackageBuyerNum;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_course_num)
        public TextView tvCourseNum;
        @BindView(R.id.tv_video_num)
        public TextView tvVideoNum;
        @BindView(R.id.tv_exercise_num)
        public TextView tvExerciseNum;
        @BindView(R.id.tv_favorable_super_coin_price)
        public TextView tvFavorableSuperCoinPrice;
        @BindView(R.id.tv_super_coin_price)
        public TextView tvSuperCoinPrice;
        @BindView(R.id.tv_super_coin_price_line)
        public TextView tvSuperCoinPriceLine;
        public ChapterData.PagckageBean pagckage;

        public PackageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PackageDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The package id travels in a bundle under the key sid.
                    bundle.putString("sid", pagckage.getId());
                    intent.putExtras(bundle);
                    // Uses startActivity rather than startActivityForResult, so returning from a
                    // package page brings no request-1111 result.
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Told when a course's cart button adds it to or removes it from the cart; the image view is
     * the course picture.
     */
    public interface ChangeShopCarListener {
        /**
         * Called after the id is already in cartIds; the row is redrawn right after the call
         * returns.
         */
        void addShopCar(ChapterData.CourseBean courseBean, ImageView mImageView);

        /**
         * Called after the id has already left cartIds, so the adapter's state changes before the
         * listener hears of it.
         */
        void delShopCar(ChapterData.CourseBean courseBean, ImageView mImageView);
    }
}
