/*
 * Backs a list of course videos in which each row is a CustomExpandableLayout. The header holds
 * the index, title, free tag, download state and exercise button. The menu holds a WebView
 * description plus exercise and credit counts. getView binds each row from its VideosBean and the
 * local download records, wires click listeners that report row positions to the three listener
 * interfaces, and reopens the selected row after recycling. The fields viewHolder,
 * javaScriptInterface, selectedVideo and selectedPosition track one open row, so opening another
 * row first closes the tracked one and resets its description through that row's
 * JavaScriptInterface.
 */
package com.valrira.sseesprint.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.bean.VideoDetailBean;
import com.valrira.sseesprint.bean.VideoDownloadInfo;
import com.valrira.sseesprint.sqlite.DBManager;
import com.valrira.sseesprint.utils.DensityUtil;
import com.valrira.sseesprint.utils.StringTransform;
import com.valrira.sseesprint.view.CustomExpandableLayout;
import com.valrira.sseesprint.view.IconTextView;
import com.easefun.polyvsdk.PolyvDownloaderManager;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailListAdapter extends BaseAdapter {

    private Context context;
    private List<VideoDetailBean.VideosBean> videos;
    /**
     * Row to show as selected, and expanded unless selectionClosed, when bound. The initial -1
     * matches no row.
     */
    private int selectionId = -1;
    /**
     * Set when the user closes the selection row, so a rebind keeps it closed (still
     * highlighted); opening a row or a new selection clears it.
     */
    private boolean selectionClosed;
    private List<Integer> selectedIds;
    /**
     * Queried on every bind to decide whether a video's download is finished, queued or absent.
     */
    private DBManager dbManager;
    /**
     * When true, every row hides its free tag; changing it takes effect only on the next bind.
     */
    private boolean isBuy = false;
    /**
     * One rotation shared by all rows: 0 to 359 degrees around the view centre, 500 ms per turn,
     * repeating forever, started on the spinner of each row whose download is running.
     */
    private RotateAnimation animation;
    /**
     * Position of the last clicked row or the row reopened by a rebind; a click compares against
     * it to tell a newly chosen row from the one already chosen. -1 means none yet.
     */
    private int selectedPosition = -1;
    /**
     * Interface of the tracked open row, used to return its description to single-line mode when
     * another row takes over.
     */
    private JavaScriptInterface javaScriptInterface;
    /**
     * Bean of the tracked open row; its desc is reloaded and its completion state decides the
     * colour its title gets back when deselected.
     */
    private VideoDetailBean.VideosBean selectedVideo;
    /**
     * Holder of the tracked open row, or null when none is tracked; getView's local variable of
     * the same name shadows it, hence the qualified accesses.
     */
    private ViewHolder viewHolder;
    private OnExerciseClickListener exerciseClickListener;
    private OnDownloadClickListener downloadClickListener;
    private OnItemClickListener itemClickListener;

    public VideoDetailListAdapter(Context context, List<VideoDetailBean.VideosBean> videos) {
        this.context = context;
        this.videos = videos;
        this.selectedIds = new ArrayList<>();
        dbManager = new DBManager(context);

        animation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setRepeatCount(Animation.INFINITE);
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getItem(int position) {

        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            // A new view gets its holder stored as the tag, and a recycled view reuses that
            // holder, so every setting below must be reapplied for the current position.
            convertView = LayoutInflater.from(context).inflate(R.layout.videodetail_video_item_container_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final VideoDetailBean.VideosBean video = videos.get(position);

        viewHolder.descWebView.getSettings().setJavaScriptEnabled(true);
        viewHolder.descWebView.setBackgroundColor(Color.TRANSPARENT);
        viewHolder.descWebView.setVerticalScrollBarEnabled(false);

        // A new interface bound to this holder is made on every bind and exposed to the page under
        // the name "android"; the click handlers below capture this instance.
        final JavaScriptInterface jsInterface = new JavaScriptInterface(context, viewHolder);
        viewHolder.descWebView.addJavascriptInterface(jsInterface, "android");
        // KitKat and newer use text autosizing; older releases fall back to the normal layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            viewHolder.descWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            viewHolder.descWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        // Reloading the bundled page on each bind resets any description mode left by the view's
        // earlier position.
        viewHolder.descWebView.loadUrl("file:///android_asset/videodesc.html");
        // The page loads single-line (onPageFinished below), so a reused view drops the expanded
        // description's height and icon.
        viewHolder.descWebView.getLayoutParams().height = DensityUtil.dip2px(context, 18);
        viewHolder.collapseIcon.setText(R.string.icon_pulldown);

        // Final copy of the holder so the listeners created below use this row's holder, not the
        // adapter's tracked one.
        final ViewHolder itemHolder = viewHolder;

        viewHolder.descWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Once the page is ready, the row starts in single-line mode with descState 0, the
                // state that later closes with a plain collapse. Newlines are removed, so "a\nb"
                // shows as "ab".
                jsInterface.setSingleLine();
                String desc = video.getDesc().replace("\n", "");

                itemHolder.descState = 0;
                jsInterface.setContent(desc);
            }
        });

        // The free tag appears only when isfree is exactly "1" and the course has not been bought.
        if (video.getIsfree().equals("1") && !isBuy) {
            viewHolder.freeTag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.freeTag.setVisibility(View.GONE);
        }

        //是否已看完
        if (Integer.parseInt(video.getIs_complete()) == 1) {
            // An is_complete of 1 greys the title; any other number uses font_82. A non-numeric
            // value makes parseInt throw.
            viewHolder.nameText.setTextColor(Color.parseColor("#b2b2b2"));
        } else {
            viewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.font_82));
        }
        // Positions 0 to 8 get a leading zero so numbers keep two digits: position 0 shows "01
        // Title" and position 9 shows "10  Title".
        if (position < 9) {
            viewHolder.nameText.setText("0" + (position + 1) + "  " + video.getTitle());
        } else {
            viewHolder.nameText.setText(position + 1 + "  " + video.getTitle());
        }
        //是否下载完成
        if (dbManager.isAddDownloadfinish(video.getPl_id())) {
            // A finished download takes priority over a queued one: the spinner stops and hides
            // and the finish icon shows.
            viewHolder.downloadingIcon.clearAnimation();
            viewHolder.downloadingIcon.setVisibility(View.GONE);
            viewHolder.downloadIcon.setImageResource(R.drawable.download_finish_icon);
        }
        //是否已加入下载队列中
        else if (dbManager.isAddDownloading(video.getPl_id())) {
            // For a queued video the stored vid and bitrate select the Polyv downloader. Only a
            // running download shows the spinning overlay with the pause icon; a stopped one shows
            // the plain download icon.
            VideoDownloadInfo file = dbManager.getDownloadingFile(video.getPl_id());
            if (PolyvDownloaderManager.getPolyvDownloader(file.getVid(), file.getBitrate()).isDownloading()) {
                viewHolder.downloadingIcon.setVisibility(View.VISIBLE);
                viewHolder.downloadingIcon.startAnimation(animation);
                viewHolder.downloadIcon.setImageResource(R.drawable.download_pause_icon);
            } else {
                viewHolder.downloadingIcon.clearAnimation();
                viewHolder.downloadingIcon.setVisibility(View.GONE);
                viewHolder.downloadIcon.setImageResource(R.drawable.download_icon);
            }
        } else {
            // A video with no download record gets the plain icon and a stopped spinner, which
            // clears any animation left by a recycled row.
            viewHolder.downloadingIcon.clearAnimation();
            viewHolder.downloadingIcon.setVisibility(View.GONE);
            viewHolder.downloadIcon.setImageResource(R.drawable.download_icon);
        }

        viewHolder.exerciseRateText.setText(video.getRate_rate() + " %");
        // The complete icon shows only when the question count is non-zero and fully answered: 0
        // questions gives the to-exercise icon, 5 of 5 gives the complete icon, 4 of 5 does not.
        int questionNum = Integer.parseInt(video.getQuestion_num());
        if (questionNum == 0 || video.getComplete_question() != questionNum) {
            viewHolder.exerciseIcon.setImageResource(R.drawable.video_to_exercise_icon);
        } else {
            viewHolder.exerciseIcon.setImageResource(R.drawable.video_exercise_complete_icon);
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                video.getComplete_question() + " / " + video.getQuestion_num()
        );
        // Only the leading completed count takes the theme colour: for "3 / 10" the span covers
        // index 0 to 1, the "3".
        spannableStringBuilder.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(context, R.color.theme_color)),
                0,
                String.valueOf(video.getComplete_question()).length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );
        viewHolder.exerciseNumText.setText(spannableStringBuilder);

        spannableStringBuilder = new SpannableStringBuilder(
                video.getUser_credits() + " / " + video.getTotal_cridits()
        );
        // Same colouring for credits: in "12 / 20" the span covers the two characters of "12".
        spannableStringBuilder.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(context, R.color.theme_color)),
                0,
                String.valueOf(video.getUser_credits()).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );
        viewHolder.creditNumText.setText(spannableStringBuilder);

        //练习按钮监听
        viewHolder.exerciseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are replaced on every bind so they report the current position; with
                // no listener set, the click does nothing.
                if (exerciseClickListener != null) {
                    exerciseClickListener.onExerciseClick(position);
                }
            }

        });

        viewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadClickListener != null) {
                    // A row's download button always reports false for the second argument, a
                    // single video rather than all.
                    downloadClickListener.onDownloadClick(position, false);
                }
            }
        });

        final View itemView = viewHolder.itemLayoutView;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets a later rebind of this position keep it highlighted, and open unless the
                // user closes it.
                selectionId = position;
                // Only the first click on a row other than the last selected one notifies the item
                // listener, highlights this title and restores the previously tracked title to its
                // grey or normal colour by completion.
                if (selectedPosition != position) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }

                    itemHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.theme_color));

                    if (VideoDetailListAdapter.this.viewHolder != null) {
                        //是否已看完
                        if (Integer.parseInt(selectedVideo.getIs_complete()) == 1) {
                            VideoDetailListAdapter.this.viewHolder.nameText.setTextColor(Color.parseColor("#b2b2b2"));
                        } else {
                            VideoDetailListAdapter.this.viewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.font_82));
                        }
                    }
                }

                CustomExpandableLayout expandableLayout = itemHolder.expandLayout;

                // Clicking an open row closes it. How it closes depends on descState: an expanded
                // description (1) first returns to single line and becomes 2; states 1 and 2 close
                // with closeWithExpandDesc, and state 0 uses a plain collapse.
                if (expandableLayout.isMenuOpen()) {
                    if (itemHolder.descState == 1) {
                        jsInterface.setSingleLine();
                        String desc = selectedVideo.getDesc().replace("\n", "");
                        itemHolder.descState = 2;
                        jsInterface.setContent(desc);
                        itemHolder.collapseIcon.setText(R.string.icon_pulldown);
                        expandableLayout.closeWithExpandDesc();
                    } else if (itemHolder.descState == 2) {
                        expandableLayout.closeWithExpandDesc();
                    } else {
                        expandableLayout.collapse();
                    }

                    selectionClosed = true;
                    // When the closed row is not the last selected position, the tracked row
                    // fields are cleared, so no later open tries to close that row.
                    if (selectedPosition != position) {
                        javaScriptInterface = null;
                        selectedVideo = null;
                        VideoDetailListAdapter.this.viewHolder = null;
                    }
                } else {
                    // Opening a row closes the previously tracked row, if it is another position,
                    // using the same descState rules; then this row becomes the tracked one.
                    expandableLayout.expand();
                    selectionClosed = false;

                    if (VideoDetailListAdapter.this.viewHolder != null && selectedPosition != position) {
                        if (VideoDetailListAdapter.this.viewHolder.descState == 1) {
                            javaScriptInterface.setSingleLine();
                            String desc = selectedVideo.getDesc().replace("\n", "");
                            VideoDetailListAdapter.this.viewHolder.descState = 2;
                            javaScriptInterface.setContent(desc);
                            VideoDetailListAdapter.this.viewHolder.collapseIcon.setText(R.string.icon_pulldown);
                            VideoDetailListAdapter.this.viewHolder.expandLayout.closeWithExpandDesc();
                        } else if (VideoDetailListAdapter.this.viewHolder.descState == 2) {
                            VideoDetailListAdapter.this.viewHolder.expandLayout.closeWithExpandDesc();
                        } else {
                            VideoDetailListAdapter.this.viewHolder.expandLayout.collapse();
                        }
                    }

                    javaScriptInterface = jsInterface;
                    selectedVideo = video;
                    VideoDetailListAdapter.this.viewHolder = itemHolder;
                }
                // Updated after both the open and close paths, so a second click on the same row
                // skips the listener and highlight step.
                selectedPosition = position;
            }
        });

        // The arrow toggles the description, and the icon text alone decides the direction: the
        // pull-down icon means the description is single-line now.
        viewHolder.collapseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemHolder.collapseIcon.getText().equals(context.getString(R.string.icon_pulldown))) {
                    // Expanding lets the menu container and WebView wrap their content, adds a 9
                    // dp bottom margin under the info block, and shows newlines as <br/> line
                    // breaks. It also sets descState 1, which a later close must undo.
                    itemHolder.expandLayout.getMenuContainerLayout().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    itemHolder.descWebView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemHolder.infoContainer.getLayoutParams();
                    layoutParams.bottomMargin = DensityUtil.dip2px(context, 9);
                    jsInterface.setExpand();
                    String desc = video.getDesc().replace("\n", "<br/>");
                    itemHolder.descState = 1;
                    jsInterface.setContent(desc);
                    itemHolder.collapseIcon.setText(R.string.icon_pullup);
                } else {
                    // Collapsing restores the 18 dp single-line height used at bind and marks
                    // descState 2; the menu container keeps the wrap-content height set on expand.
                    itemHolder.descWebView.getLayoutParams().height = DensityUtil.dip2px(context, 18);
                    jsInterface.setSingleLine();
                    String desc = video.getDesc().replace("\n", "");
                    itemHolder.descState = 2;
                    jsInterface.setContent(desc);
                    itemHolder.collapseIcon.setText(R.string.icon_pulldown);
                }
            }
        });

        // Recycled views are rebound here, so the selected row is reopened (unless the user closed
        // it) and every other row is closed at once. This keeps a reused view from showing as open.
        if (selectionId == position) {
            // The selected row is highlighted on every rebind, whether it ends up open or closed.
            viewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.theme_color));

            // A row the user closed stays closed. Otherwise it opens, only when it is not already
            // open: the previously tracked row is closed first, then this one becomes tracked.
            if (selectionClosed) {
                // collapseNow is used here and for unselected rows instead of collapse, so a
                // rebind shows the closed state at once.
                viewHolder.expandLayout.collapseNow();
            } else if (!viewHolder.expandLayout.isMenuOpen()) {
                viewHolder.expandLayout.expand();
                // The previously tracked row is closed with the same descState rules as a click
                // before this row is tracked.
                if (this.viewHolder != null) {
                    if (this.viewHolder.descState == 1) {
                        javaScriptInterface.setSingleLine();
                        String desc = selectedVideo.getDesc().replace("\n", "");
                        this.viewHolder.descState = 2;
                        javaScriptInterface.setContent(desc);
                        this.viewHolder.collapseIcon.setText(R.string.icon_pulldown);
                        this.viewHolder.expandLayout.closeWithExpandDesc();
                    } else if (this.viewHolder.descState == 2) {
                        this.viewHolder.expandLayout.closeWithExpandDesc();
                    } else {
                        this.viewHolder.expandLayout.collapse();
                    }
                }
                javaScriptInterface = jsInterface;
                selectedVideo = video;
                this.viewHolder = viewHolder;
                selectedPosition = position;
            }
        } else {
            // Every non-selected row is forced closed, because its recycled view may have been
            // open for another position.
            viewHolder.expandLayout.collapseNow();
        }
        return convertView;
    }

    /**
     * Drives one row's description page. Each method posts its javascript: call to the WebView's
     * own thread, because the page may invoke these methods on another thread while WebView calls
     * must run on the UI thread.
     */
    public class JavaScriptInterface {

        public Context context;
        public ViewHolder holder;

        public JavaScriptInterface(Context context, ViewHolder holder) {
            this.context = context;
            this.holder = holder;
        }

        @JavascriptInterface
        public void setContent(final String content) {
            holder.descWebView.post(new Runnable() {
                @Override
                public void run() {

                    // The text passes through StringTransform.stringToJson before it is placed
                    // inside the single-quoted argument of the page's setContent function.
                    holder.descWebView.loadUrl("javascript: setContent('" + StringTransform.stringToJson(content, true) + "')");
                }
            });
        }

        @JavascriptInterface
        public void setExpand() {
            holder.descWebView.post(new Runnable() {
                @Override
                public void run() {

                    holder.descWebView.loadUrl("javascript: setExpand()");
                }
            });
        }

        @JavascriptInterface
        public void setSingleLine() {
            holder.descWebView.post(new Runnable() {
                @Override
                public void run() {

                    holder.descWebView.loadUrl("javascript: setSingleLine()");
                }
            });
        }

        @JavascriptInterface
        public void confirmClick(String url) {

        }

        @JavascriptInterface
        public void contentComplete() {

        }
    }

    public void setIsBuy(boolean isBuy) {
        this.isBuy = isBuy;
    }

    /**
     * Looks up the header views through the layout's item view and the description and count views
     * through its menu view.
     */
    public class ViewHolder {

        public View itemLayoutView;
        public ImageView downloadIcon;
        public ImageView downloadingIcon;
        public ImageView exerciseIcon;
        public TextView freeTag;
        public TextView nameText;

        public FrameLayout downloadButton;
        public CustomExpandableLayout expandLayout;
        public View menuLayoutView;
        public WebView descWebView;
        public LinearLayout infoContainer;
        public TextView exerciseRateText;
        public TextView exerciseNumText;
        public TextView creditNumText;
        public IconTextView collapseIcon;

        /**
         * Description mode this holder last set: 0 after the page loads single-line, 1 while
         * expanded, 2 after returning to single line from an expansion.
         */
        public int descState;

        public ViewHolder(View convertView) {
            expandLayout = (CustomExpandableLayout) convertView.findViewById(R.id.customExpandableLayout);

            itemLayoutView = expandLayout.getItemLayoutView();
            downloadIcon = (ImageView) itemLayoutView.findViewById(R.id.iv_download_icon);
            downloadingIcon = (ImageView) itemLayoutView.findViewById(R.id.iv_downloading_icon);
            exerciseIcon = (ImageView) itemLayoutView.findViewById(R.id.iv_to_exercise_icon);
            freeTag = (TextView) itemLayoutView.findViewById(R.id.tv_free);
            nameText = (TextView) itemLayoutView.findViewById(R.id.tv_video_name);

            downloadButton = (FrameLayout) itemLayoutView.findViewById(R.id.fl_download);

            menuLayoutView = expandLayout.getMenuLayoutView();
            descWebView = (WebView) menuLayoutView.findViewById(R.id.wv_desc);
            infoContainer = (LinearLayout) menuLayoutView.findViewById(R.id.ll_info_container);
            exerciseRateText = (TextView) menuLayoutView.findViewById(R.id.tv_exercise_rate);
            exerciseNumText = (TextView) menuLayoutView.findViewById(R.id.tv_exercise_num);
            creditNumText = (TextView) menuLayoutView.findViewById(R.id.tv_credit_num);
            collapseIcon = (IconTextView) menuLayoutView.findViewById(R.id.itv_collapse);
        }
    }

    public void setOnDownloadClickListener(OnDownloadClickListener downloadClickListener) {
        this.downloadClickListener = downloadClickListener;
    }

    public void setOnExerciseClickListener(OnExerciseClickListener exerciseClickListener) {
        this.exerciseClickListener = exerciseClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Selects a row from outside and clears any earlier close. The rebind of visible rows then
     * opens that row and closes the others.
     */
    public void setSelectionId(int selectionId) {
        this.selectionId = selectionId;
        selectionClosed = false;
        notifyDataSetChanged();
    }

    public interface OnExerciseClickListener {
        void onExerciseClick(int position);
    }

    public interface OnDownloadClickListener {
        /**
         * The second argument is true for a request covering all videos; this adapter only sends
         * false.
         */
        void onDownloadClick(int position, boolean isAll);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
