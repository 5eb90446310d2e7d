/*
 * Shows either course-video rows or package rows, never a mix: when the course list has entries
 * every row is a course, otherwise every row is a package. Data reaches the adapter only through
 * upData, which copies non-empty lists into the adapter's own lists and requests a redraw.
 * getItemViewType picks the row kind for the whole list, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder casts the holder by the same choice and fills it. Each holder keeps
 * the bean of its current row so its click listener can open the detail screen with that row's
 * ids.
 */
package com.valrira.sseesprint.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.activity.PackageDetailActivity;
import com.valrira.sseesprint.activity.VideoDetailActivity;
import com.valrira.sseesprint.bean.UseCouponCourseBean;
import com.valrira.sseesprint.bean.UseCouponPackageBean;
import com.valrira.sseesprint.utils.ImageManager;
import com.valrira.sseesprint.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RvUseCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds returned by getItemViewType and tested in onCreateViewHolder and onBindViewHolder.
     */
    public static final int PACKAGE_FLAG = 1;   //专辑item
    public static final int SUBJECT_FLAG = 2;   //课程视频item
    private Context context;
    private List<UseCouponCourseBean> courseList;
    private List<UseCouponPackageBean> packageList;

    /**
     * Both lists start empty whatever is passed in, so no rows show until upData copies data in.
     * The context is later used to start detail activities and to log click events.
     */
    public RvUseCouponAdapter(Context context, List<UseCouponCourseBean> courseList, List<UseCouponPackageBean> packageList) {
        this.context = context;
        this.courseList = new ArrayList<>();
        this.packageList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // Courses take precedence: with 3 courses and 5 packages the count is 3, and the packages
        // are not shown. Only when the course list is empty does the package count apply, and the
        // count is 0 when both are empty.
        if (courseList == null || courseList.size() == 0) {
            if (packageList == null || packageList.size() == 0) {
               return 0;
            }
            return packageList.size();
        }
        return courseList.size();
    }


    /**
     * 在这里去决定视频或者专辑的 item 布局
     */
    @Override
    public int getItemViewType(int position) {
        // The position is not used, so every row has the same kind. The 0 result goes with a count
        // of 0, so no holder is ever bound for it.
        if (courseList == null || courseList.size() == 0) {
            if (packageList == null || packageList.size() == 0) {
                return 0;
            }
            return PACKAGE_FLAG;
        }
        return SUBJECT_FLAG;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Re-derived here so the cast below matches the holder class that onCreateViewHolder made
        // for the same type.
        int type = getItemViewType(position);
        if (type == SUBJECT_FLAG) {
            CourseViewHolder courseViewHolder = (CourseViewHolder) holder;
            UseCouponCourseBean coursesBean = courseList.get(position);
            String url = coursesBean.getPic_url();
            String title = coursesBean.getTitle();
            String video_num = "视频:" + coursesBean.getTotal_videos();
            String test_num = "习题:" + coursesBean.getQ_num();
            String buy_num = coursesBean.getBuyers() + "人购买";
            String price = "¥" + coursesBean.getPrice();
            String y_price = "¥" + coursesBean.getYprice();
            ImageManager.getInstance().loadUrlImage(url, courseViewHolder.ivImage);
            courseViewHolder.tvBuyCount.setText(buy_num);
            courseViewHolder.tvTitle.setText(title);
            courseViewHolder.tvVideo.setText(video_num);
            courseViewHolder.tvTest.setText(test_num);
            courseViewHolder.tvPrice.setText(price);

            // Only the last row gets a white divider: with 4 courses, position 3 gives 4 == 3+1.
            // Both branches set a color because recycled holders keep the color of their previous
            // row.
            if(courseList.size() ==(position+1) ){
                courseViewHolder.divider.setBackgroundColor(Color.WHITE);
            }else {
                courseViewHolder.divider.setBackgroundColor(Color.parseColor("#F2F2F2"));
            }

            // The strike covers the whole original-price string, from index 0 to its length, so
            // for "¥128" all four characters, currency sign included, are struck through.
            SpannableString spannableString = new SpannableString(y_price);
            spannableString.setSpan(new StrikethroughSpan(), 0, y_price.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            courseViewHolder.tvYPrice.setText(spannableString);
            // Stores the bean that the row's click listener reads when tapped.
            courseViewHolder.bindBean(coursesBean);

        } else {
            PackageViewHolder packageViewHolder = (PackageViewHolder) holder;
            UseCouponPackageBean packageBean = packageList.get(position);
            // The buyer count is hidden on every package row, and tvPackageBuyerNum is never
            // filled.
            packageViewHolder.llPackageBuyerNum.setVisibility(View.GONE);
            packageViewHolder.tvTitle.setText(packageBean.getTitle());
            ImageManager.getInstance().loadUrlImage(packageBean.getImg(), packageViewHolder.ivPackagePic);
            packageViewHolder.tvCourseNum.setText(packageBean.getCourse_num() + "个");
            packageViewHolder.tvVideoNum.setText(packageBean.getVideo_num() + "集");
            packageViewHolder.tvExerciseNum.setText(packageBean.getQuestion_num() + "题");

            packageViewHolder.tvExpireTime.setText(packageBean.getExpiry_date());
            packageViewHolder.tvFavorableSuperCoinPrice.setText(packageBean.getPrice());
            packageViewHolder.tvSuperCoinPrice.setText(String.valueOf(packageBean.getYprice()));
            // The line view is sized after the price text is set, to the width
            // StringUtils.getTextViewWidth reports for that price view plus 2 pixels (setWidth
            // takes pixels).
            packageViewHolder.tvSuperCoinPriceLine.setWidth(StringUtils.getTextViewWidth(packageViewHolder.tvSuperCoinPrice) + 2);
            packageViewHolder.bindBean(packageBean);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than SUBJECT_FLAG, including 0, gets the package layout and holder.
        if (viewType == SUBJECT_FLAG) {
            // 加载课程视频item
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_use_coupon_course, parent, false);
            return new CourseViewHolder(itemView);
        } else {
            // 加载专辑item
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subject_package, parent, false);
            return new PackageViewHolder(itemView);
        }

    }


    /**
     * Inner rather than static, so its click listener can use the adapter's context.
     */
    public class PackageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_package_pic)
        public ImageView ivPackagePic;
        @BindView(R.id.ll_package_buyer_num)
        public LinearLayout llPackageBuyerNum;
        @BindView(R.id.tv_package_buyer_num)
        public TextView tvPackageBuyerNum;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_course)
        public TextView tvCourse;
        @BindView(R.id.tv_course_num)
        public TextView tvCourseNum;
        @BindView(R.id.tv_video)
        public TextView tvVideo;
        @BindView(R.id.tv_video_num)
        public TextView tvVideoNum;
        @BindView(R.id.tv_exercise)
        public TextView tvExercise;
        @BindView(R.id.tv_exercise_num)
        public TextView tvExerciseNum;
        @BindView(R.id.tv_favorable_super_coin_price)
        public TextView tvFavorableSuperCoinPrice;
        @BindView(R.id.tv_super_coin_price)
        public TextView tvSuperCoinPrice;
        @BindView(R.id.tv_super_coin_price_line)
        public TextView tvSuperCoinPriceLine;
        @BindView(R.id.tv_expire_time)
        public TextView tvExpireTime;
        @BindView(R.id.ll_package)
        public LinearLayout llPackage;
        public UseCouponPackageBean packageBean;

        public PackageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//专辑详情页
                    // Reads the bean last given to bindBean, so after recycling the detail screen
                    // opens for the row's current data. The id travels under the key "sid".
                    String sid =  packageBean.getId();
                    Intent intent = new Intent(context, PackageDetailActivity.class);

                    Bundle bundle = new  Bundle();
                    bundle.putString("sid", sid);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }

        public void bindBean(UseCouponPackageBean packageBean) {
            setPackageBean(packageBean);
        }

        private void setPackageBean(UseCouponPackageBean packageBean) {
            this.packageBean = packageBean;
        }
    }


    /**
     * A null or empty argument leaves that list as it was, so upData cannot clear a list:
     * upData(newCourses, null) replaces the courses and keeps the old packages. The redraw is
     * requested in every case, even when nothing changed.
     */
    public void upData(List<UseCouponCourseBean> courseList, List<UseCouponPackageBean> packageList) {
        if (courseList != null && courseList.size() != 0) {
            this.courseList.clear();
            this.courseList.addAll(courseList);
        }
         if (packageList != null && packageList.size() != 0) {
            this.packageList.clear();
            this.packageList.addAll(packageList);
        }

        notifyDataSetChanged();
    }

    /**
     * Finds its views with findViewById instead of ButterKnife, so a missing id leaves a field
     * null rather than failing when the holder is created.
     */
    public class CourseViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;
        public TextView tvTitle;
        public TextView tvVideo;
        public TextView tvTest;
        public TextView tvBuyCount;
        public TextView tvPrice;
        public TextView tvYPrice;
        public View divider;

        public UseCouponCourseBean courseBean;

        public CourseViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_img);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvVideo = (TextView) itemView.findViewById(R.id.tv_video);
            tvTest = (TextView) itemView.findViewById(R.id.tv_test);
            tvBuyCount = (TextView) itemView.findViewById(R.id.tv_buy_count);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvYPrice = (TextView) itemView.findViewById(R.id.tv_y_price);
            divider = itemView.findViewById(R.id.divider);
            initClickListener();
        }


        public void bindBean(UseCouponCourseBean coursesBean) {
            setCourseBean(coursesBean);
        }

        private void initClickListener() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is logged before the video screen opens. The course id and its
                    // subject id travel as the "cid" and "subject_id" extras.
                    MobclickAgent.onEvent(context, "coursecenter_itemmid"); //友盟统计视频点击量
                    Intent intent = new Intent(context, VideoDetailActivity.class);
                    intent.putExtra("cid", courseBean.getId());
                    intent.putExtra("subject_id", courseBean.getSid());
                    context.startActivity(intent);
                }
            });

        }

        private void setCourseBean(UseCouponCourseBean coursesBean) {
            this.courseBean = coursesBean;
        }
    }
}
