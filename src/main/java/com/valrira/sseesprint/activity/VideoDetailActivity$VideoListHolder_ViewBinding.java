/*
 * Fills the five view fields of a VideoListHolder from the page view passed in, searching only
 * that view's subtree. The fields are nulled again in unbind(), which throws if it is called a
 * second time. An absent id or a wrong view class stops the constructor with an exception.
 */
package com.valrira.sseesprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.view.IconTextView;

/**
 * Binds the video-list page (video_detail_video_list_layout) onto a VideoListHolder.
 */
public class VideoDetailActivity$VideoListHolder_ViewBinding implements Unbinder {
    private VideoDetailActivity.VideoListHolder target;

    @UiThread
    public VideoDetailActivity$VideoListHolder_ViewBinding(VideoDetailActivity.VideoListHolder target, View source) {
        this.target = target;

        target.tvEp = Utils.findRequiredViewAsType(source, R.id.tv_ep, "field 'tvEp'", TextView.class);
        target.tvUpdateStatus = Utils.findRequiredViewAsType(source, R.id.tv_update_status, "field 'tvUpdateStatus'", TextView.class);
        // tv_video_share is bound here as an IconTextView, while the activity's own binding types
        // the same id as a TextView. Each lookup searches only its own root view.
        target.tvVideoShare = Utils.findRequiredViewAsType(source, R.id.tv_video_share, "field 'tvVideoShare'", IconTextView.class);
        target.ivDownloadAll = Utils.findRequiredViewAsType(source, R.id.iv_download_all, "field 'ivDownloadAll'", ImageView.class);
        target.lvVideo = Utils.findRequiredViewAsType(source, R.id.lv_video, "field 'lvVideo'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoDetailActivity.VideoListHolder target = this.target;
        // A null target means unbind() already ran; the reference is cleared before the fields, so
        // repeats always land here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvEp = null;
        target.tvUpdateStatus = null;
        target.tvVideoShare = null;
        target.ivDownloadAll = null;
        target.lvVideo = null;
    }
}
