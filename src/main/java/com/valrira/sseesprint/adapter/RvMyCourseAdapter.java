/*
 * Lists the user's courses in a RecyclerView, each row showing the cover, title, exercise and
 * video progress, a serialized badge and the days of validity. onBindViewHolder fills the views
 * from a CourseBean and then stores that bean on the holder. The click listener, set once in the
 * holder's constructor, reads that stored bean at tap time, logs an analytics event and opens
 * VideoDetailActivity for a result with request code 5007.
 */
package com.valrira.sseesprint.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.activity.VideoDetailActivity;
import com.valrira.sseesprint.bean.MyChapterBean;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RvMyCourseAdapter extends BaseRvAdapter<MyChapterBean.CourseBean, RvMyCourseAdapter.ViewHolder> {

    /**
     * Passes only the context to the base class and adds the given courses through addALL
     * afterwards.
     */
    public RvMyCourseAdapter(Context context, List<MyChapterBean.CourseBean> courses) {
        super(context);
        addALL(courses);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_course)
        public ImageView ivCourse;
        @BindView(R.id.tv_course_title)
        public TextView tvCourseTitle;
        @BindView(R.id.pb_course_exer)
        public ProgressBar pbCourseExer;
        @BindView(R.id.tv_exer_complete)
        public TextView tvExerComplete;
        @BindView(R.id.tv_exer_count)
        public TextView tvExerCount;
        @BindView(R.id.pb_course_video)
        public ProgressBar pbCourseVideo;
        @BindView(R.id.tv_video_complete)
        public TextView tvVideoComplete;
        @BindView(R.id.tv_video_count)
        public TextView tvVideoCount;
        @BindView(R.id.tv_serialized)
        public TextView tvSerialized;
        @BindView(R.id.tv_useful_time)
        public TextView tvUsefulTime;
        @BindView(R.id.ll_useful_time)
        public LinearLayout llUsefulTime;
        /**
         * Set on each bind and read by the click listener, so a recycled holder opens whichever
         * course it currently shows; null until the first bind.
         */
        public MyChapterBean.CourseBean course;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            initClickListener();
        }

        private void setCourse(MyChapterBean.CourseBean course) {
            this.course = course;
        }

        /**
         * 课程点击事件
         */
        private void initClickListener() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "mycourse_item_mid");
                    Intent intent = new Intent(mContext, VideoDetailActivity.class); //点击课程直接进入课程视频播放页面
                    // cid, subject_id and module_id identify the course for VideoDetailActivity;
                    // the cast below requires the adapter's context to be an Activity.
                    intent.putExtra("cid", course.getCid());
                    intent.putExtra("subject_id", course.getSid());
                    intent.putExtra("module_id", course.getMid());
                    ((Activity) mContext).startActivityForResult(intent, 5007);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so RecyclerView can add the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_course_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyChapterBean.CourseBean courseBean = mList.get(position);

        mImageManager.loadUrlImage(courseBean.getImg(), holder.ivCourse);
        // Count strings are parsed to int and throw NumberFormatException if not numeric; the
        // badge shows while fewer videos exist than the total, e.g. videos "8" with total_videos
        // "12" shows it, while "12" with "12" hides it.
        if(Integer.parseInt(courseBean.getVideos())<Integer.parseInt(courseBean.getTotal_videos())){
            holder.tvSerialized.setVisibility(View.VISIBLE);
        }else{
            holder.tvSerialized.setVisibility(View.GONE);
        }
        holder.tvCourseTitle.setText(courseBean.getTitle());

        // Max comes from the total string and progress from the completed int, e.g.
        // total_questions "40" with 10 completed fills a quarter of the bar.
        holder.pbCourseExer.setMax(Integer.parseInt(courseBean.getTotal_questions()));
        holder.pbCourseExer.setProgress(courseBean.getComplete_questions());

        holder.pbCourseVideo.setMax(Integer.parseInt(courseBean.getTotal_videos()));
        holder.pbCourseVideo.setProgress(courseBean.getComplete_videos());

        holder.tvExerComplete.setText(String.valueOf(courseBean.getComplete_questions()));
        holder.tvExerCount.setText(courseBean.getTotal_questions());

        holder.tvVideoComplete.setText(String.valueOf(courseBean.getComplete_videos()));
        holder.tvVideoCount.setText(courseBean.getTotal_videos());

        // An expire day of 0 hides the valid-time row, but INVISIBLE keeps its space in the
        // layout.
        if (courseBean.getExpire_day() == 0) {
            holder.llUsefulTime.setVisibility(View.INVISIBLE);
        } else {
            holder.llUsefulTime.setVisibility(View.VISIBLE);
            holder.tvUsefulTime.setText(String.valueOf(courseBean.getExpire_day()));
        }
        // Done last so the listener sees this position's bean.
        holder.setCourse(courseBean);
    }
}
