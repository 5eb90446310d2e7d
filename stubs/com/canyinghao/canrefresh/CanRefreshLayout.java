package com.canyinghao.canrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the CanRefresh pull-to-refresh layout (no registry serves the library). It holds
 * a header, the content and a footer: children with the app's ids can_refresh_header,
 * can_content_view and can_refresh_footer, else by order (header, content, footer; a single
 * child is the content). The header sits above the content and the footer below it. Pulling the
 * content down from its top past the header's height (or autoRefresh()) shows the header and
 * calls the refresh listener; pulling up from its bottom past the footer's height (or
 * autoLoadMore()) shows the footer and calls the load-more listener. Only one runs at a time, and
 * only with its listener set; refreshComplete() and loadMoreComplete() hide them again.
 */
public class CanRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    private static final int DEFAULT_TRIGGER_DP = 60;

    private View header;
    private View content;
    private View footer;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;

    private final int touchSlop;
    private float downY;
    private int pull = PULL_NONE;

    public CanRefreshLayout(Context context) {
        this(context, null);
    }

    public CanRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CanRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /**
     * What a finished pull-down does: shows the header and calls the refresh listener.
     */
    public void autoRefresh() {
        if (refreshing || loadingMore || onRefreshListener == null) {
            return;
        }
        refreshing = true;
        // Here autoRefresh, autoLoadMore, the complete calls and a released pull all move the
        // content in one jump, with no animation. The CanRefresh library animates these moves
        // instead of snapping.
        scrollTo(0, -triggerHeight(header));
        if (header instanceof CanRefresh) {
            ((CanRefresh) header).setRefreshing(true);
        }
        onRefreshListener.onRefresh();
    }

    /**
     * What a finished pull-up does: shows the footer and calls the load-more listener.
     */
    public void autoLoadMore() {
        if (refreshing || loadingMore || onLoadMoreListener == null) {
            return;
        }
        loadingMore = true;
        scrollTo(0, triggerHeight(footer));
        if (footer instanceof CanRefresh) {
            ((CanRefresh) footer).setRefreshing(true);
        }
        onLoadMoreListener.onLoadMore();
    }

    public void refreshComplete() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        if (header instanceof CanRefresh) {
            ((CanRefresh) header).setRefreshing(false);
        }
        scrollTo(0, 0);
    }

    public void loadMoreComplete() {
        if (!loadingMore) {
            return;
        }
        loadingMore = false;
        if (footer instanceof CanRefresh) {
            ((CanRefresh) footer).setRefreshing(false);
        }
        scrollTo(0, 0);
    }

    private void findChildren() {
        header = null;
        content = null;
        footer = null;
        String pkg = getContext().getPackageName();
        int headerId = getResources().getIdentifier("can_refresh_header", "id", pkg);
        int contentId = getResources().getIdentifier("can_content_view", "id", pkg);
        int footerId = getResources().getIdentifier("can_refresh_footer", "id", pkg);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int id = child.getId();
            if (id != View.NO_ID && id == headerId) {
                header = child;
            } else if (id != View.NO_ID && id == footerId) {
                footer = child;
            } else if (id != View.NO_ID && id == contentId) {
                content = child;
            }
        }
        if (content == null) {
            if (header == null && footer == null && count >= 2) {
                header = getChildAt(0);
                content = getChildAt(1);
                footer = count >= 3 ? getChildAt(2) : null;
            } else {
                for (int i = 0; i < count && content == null; i++) {
                    View child = getChildAt(i);
                    if (child != header && child != footer) {
                        content = child;
                    }
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        findChildren();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int height = bottom - top;
        if (content != null) {
            content.layout(x, y, x + content.getMeasuredWidth(), y + content.getMeasuredHeight());
        }
        if (header != null) {
            header.layout(x, -header.getMeasuredHeight(), x + header.getMeasuredWidth(), 0);
        }
        if (footer != null) {
            footer.layout(x, height, x + footer.getMeasuredWidth(), height + footer.getMeasuredHeight());
        }
    }

    private int triggerHeight(View view) {
        if (view != null && view.getMeasuredHeight() > 0) {
            return view.getMeasuredHeight();
        }
        return Math.round(DEFAULT_TRIGGER_DP * getResources().getDisplayMetrics().density);
    }

    private boolean canPull() {
        return isEnabled() && !refreshing && !loadingMore && content != null;
    }

    private int choosePull(float dy) {
        if (dy > touchSlop && onRefreshListener != null && !content.canScrollVertically(-1)) {
            return PULL_DOWN;
        }
        if (dy < -touchSlop && onLoadMoreListener != null && !content.canScrollVertically(1)) {
            return PULL_UP;
        }
        return PULL_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pull = PULL_NONE;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pull == PULL_NONE) {
            pull = choosePull(event.getY() - downY);
        }
        return pull != PULL_NONE;
    }

    /**
     * Also receives the touches that no child took, e.g. over content that handles none.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pull = PULL_NONE;
                return canPull() && (onRefreshListener != null || onLoadMoreListener != null);
            case MotionEvent.ACTION_MOVE:
                if (pull == PULL_NONE && canPull()) {
                    pull = choosePull(event.getY() - downY);
                }
                if (pull != PULL_NONE) {
                    int trigger = triggerHeight(pull == PULL_DOWN ? header : footer);
                    int offset = (int) Math.min(Math.abs(event.getY() - downY) / 2, trigger * 2);
                    scrollTo(0, pull == PULL_DOWN ? -offset : offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int finished = pull;
                boolean far = finished != PULL_NONE && event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(getScrollY()) >= triggerHeight(finished == PULL_DOWN ? header : footer);
                pull = PULL_NONE;
                scrollTo(0, 0);
                if (far && finished == PULL_DOWN) {
                    autoRefresh();
                } else if (far) {
                    autoLoadMore();
                }
                return true;
            default:
                return true;
        }
    }
}
