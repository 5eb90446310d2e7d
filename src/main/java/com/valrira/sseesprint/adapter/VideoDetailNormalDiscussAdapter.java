/*
 * Adds nothing to VideoDetailHotDiscussAdapter: it has the same row layout, the same binding and
 * the same caller-owned list, under a separate type.
 */
package com.valrira.sseesprint.adapter;

import android.content.Context;

import com.valrira.sseesprint.bean.VideoCommentBeanNew;

import java.util.List;

/**
 * Latest comments of a video, paged by VideoDetailActivity; rows as in the hot list.
 */
public class VideoDetailNormalDiscussAdapter extends VideoDetailHotDiscussAdapter {

    public VideoDetailNormalDiscussAdapter(Context context, List<VideoCommentBeanNew.DataBean> comments) {
        super(context, comments);
    }
}
