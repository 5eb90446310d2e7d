/*
 * Connects each view field of VideoDetailActivity to its view by id and disconnects them all in
 * unbind(). Each lookup throws if the id is absent from the search root or the view is not of the
 * stated class. Assignments happen one after another, so a failure leaves the earlier fields set
 * and the later ones untouched. The instance must be unbound exactly once; a second call throws.
 */
package com.valrira.sseesprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.utils.MediaController;
import com.valrira.sseesprint.view.AttachButton;
import com.valrira.sseesprint.view.TabLayout.TabLayout;
import com.easefun.polyvsdk.video.PolyvVideoView;

/**
 * Binds the views of activity_video_detail onto VideoDetailActivity's fields; unbind() clears them.
 * The holders of the pager pages have bindings of their own.
 */
public class VideoDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind(); unbind() uses null to detect a repeat call.
     */
    private VideoDetailActivity target;

    @UiThread
    public VideoDetailActivity_ViewBinding(VideoDetailActivity target) {
        // Uses the decor view as root, so the whole window is searched. It must run after the
        // activity's content view is set, or the first lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoDetailActivity_ViewBinding(VideoDetailActivity target, View source) {
        this.target = target;

        // Fields are bound in alphabetical order of field name, not in layout order. The order has
        // no effect because each lookup is independent.
        target.btnAddcart = Utils.findRequiredViewAsType(source, R.id.btn_addcart, "field 'btnAddcart'", Button.class);
        target.flDanmu = Utils.findRequiredViewAsType(source, R.id.fl_danmu, "field 'flDanmu'", FrameLayout.class);
        target.flToBuyContainer = Utils.findRequiredViewAsType(source, R.id.fl_to_buy_container, "field 'flToBuyContainer'", FrameLayout.class);
        target.imageLogo = Utils.findRequiredViewAsType(source, R.id.image_logo, "field 'imageLogo'", ImageView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        // ivReplay and llReplay, like ivShare and llShare, are separate views with separate ids,
        // and both views of each pair are required.
        target.ivReplay = Utils.findRequiredViewAsType(source, R.id.iv_replay, "field 'ivReplay'", ImageView.class);
        target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
        target.ivToInvite = Utils.findRequiredViewAsType(source, R.id.iv_to_invite, "field 'ivToInvite'", ImageView.class);
        // ivVideoDetailContract is read from iv_videodetail_contract and must be an AttachButton,
        // not an ImageView as its prefix might suggest.
        target.ivVideoDetailContract = Utils.findRequiredViewAsType(source, R.id.iv_videodetail_contract, "field 'ivVideoDetailContract'", AttachButton.class);
        target.layoutBtn = Utils.findRequiredViewAsType(source, R.id.layout_btn, "field 'layoutBtn'", LinearLayout.class);
        target.layoutChange = Utils.findRequiredViewAsType(source, R.id.layout_change, "field 'layoutChange'", LinearLayout.class);
        target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layoutProgress'", LinearLayout.class);
        target.layoutVideo = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'layoutVideo'", RelativeLayout.class);
        // llContainer is a RelativeLayout despite its ll prefix. If the view class for
        // ll_container changes, this class argument and the field type must change together.
        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", RelativeLayout.class);
        target.llDoExercise = Utils.findRequiredViewAsType(source, R.id.ll_do_exercise, "field 'llDoExercise'", LinearLayout.class);
        target.llPriceContainer = Utils.findRequiredViewAsType(source, R.id.ll_price_container, "field 'llPriceContainer'", LinearLayout.class);
        target.llReplay = Utils.findRequiredViewAsType(source, R.id.ll_replay, "field 'llReplay'", LinearLayout.class);
        target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
        target.llVideoContainer = Utils.findRequiredViewAsType(source, R.id.ll_video_container, "field 'llVideoContainer'", LinearLayout.class);
        target.llYpriceContainer = Utils.findRequiredViewAsType(source, R.id.ll_yprice_container, "field 'llYpriceContainer'", LinearLayout.class);
        // The controller field reads the id polyv_player_media_controller, whose name differs from
        // the field's. Renaming the id in the layout alone breaks this lookup.
        target.mediaController = Utils.findRequiredViewAsType(source, R.id.polyv_player_media_controller, "field 'mediaController'", MediaController.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.rlNextVideo = Utils.findRequiredViewAsType(source, R.id.rl_next_video, "field 'rlNextVideo'", RelativeLayout.class);
        // rootView comes from ll_rootview and must be a LinearLayout.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.ll_rootview, "field 'rootView'", LinearLayout.class);
        target.tlTab = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'tlTab'", TabLayout.class);
        target.tvDoVideoExercise = Utils.findRequiredViewAsType(source, R.id.tv_do_video_exercise, "field 'tvDoVideoExercise'", TextView.class);
        target.tvNowPrice = Utils.findRequiredViewAsType(source, R.id.tv_now_price, "field 'tvNowPrice'", TextView.class);
        target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
        target.tvOldPriceLine = Utils.findRequiredViewAsType(source, R.id.tv_old_price_line, "field 'tvOldPriceLine'", TextView.class);
        target.tvPlay = Utils.findRequiredViewAsType(source, R.id.tv_play, "field 'tvPlay'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
        target.tvVideoName = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'tvVideoName'", TextView.class);
        // tv_video_share is typed TextView here, while VideoListHolder's binding reads the same id
        // as an IconTextView under its own page view. Each lookup finds the id only within its own
        // root.
        target.tvVideoShare = Utils.findRequiredViewAsType(source, R.id.tv_video_share, "field 'tvVideoShare'", TextView.class);
        target.tvWaiteTime = Utils.findRequiredViewAsType(source, R.id.tv_waite_time, "field 'tvWaiteTime'", TextView.class);
        // videoview must be a PolyvVideoView, the player class from the video SDK imported above.
        target.videoview = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'videoview'", PolyvVideoView.class);
        // Unbinding this object nulls only the activity's own fields. The page holders' fields
        // stay set until their own unbind() runs.
        target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is detached before its fields are cleared, so any later call fails at the
        // check above.
        this.target = null;

        // Every field set in the constructor is nulled here, in the same order; a field added to
        // one list must be added to the other.
        target.btnAddcart = null;
        target.flDanmu = null;
        target.flToBuyContainer = null;
        target.imageLogo = null;
        target.ivBack = null;
        target.ivReplay = null;
        target.ivShare = null;
        target.ivToInvite = null;
        target.ivVideoDetailContract = null;
        target.layoutBtn = null;
        target.layoutChange = null;
        target.layoutProgress = null;
        target.layoutVideo = null;
        target.llContainer = null;
        target.llDoExercise = null;
        target.llPriceContainer = null;
        target.llReplay = null;
        target.llShare = null;
        target.llVideoContainer = null;
        target.llYpriceContainer = null;
        target.mediaController = null;
        target.progressBar = null;
        target.rlNextVideo = null;
        target.rootView = null;
        target.tlTab = null;
        target.tvDoVideoExercise = null;
        target.tvNowPrice = null;
        target.tvOldPrice = null;
        target.tvOldPriceLine = null;
        target.tvPlay = null;
        target.tvType = null;
        target.tvValue = null;
        target.tvVideoName = null;
        target.tvVideoShare = null;
        target.tvWaiteTime = null;
        target.videoview = null;
        target.vpContainer = null;
    }
}
