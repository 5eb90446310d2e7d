/*
 * On inflation it takes the second child out and wraps it in a FrameLayout added with height 0, so
 * the menu starts closed. expand, collapse and closeWithExpandDesc animate that container's layout
 * height through one shared ValueAnimator, cancelling any running one first; collapseNow jumps
 * straight to 0. menuOpen records the last requested state, not the current height. The view
 * fields stay null until onFinishInflate runs, so the other methods work only after inflation.
 */
package com.valrira.sseesprint.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A row with a menu that slides open below it. In the layout it holds two children: the item view
 * first, then the menu view. The menu is moved into a container whose height is animated between
 * 0 (closed) and the menu's height (open).
 */
public class CustomExpandableLayout extends LinearLayout {
    private static final int DURATION = 250;

    private View itemLayoutView;
    private View menuLayoutView;
    private FrameLayout menuContainerLayout;
    /**
     * Set at the start of each call, before any animation ends.
     */
    private boolean menuOpen;
    /**
     * A running animator is cancelled before a new one starts, so two never set the height
     * together.
     */
    private ValueAnimator animator;

    public CustomExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both children must come from the layout XML: the item at index 0, the menu at index 1.
        itemLayoutView = getChildAt(0);
        menuLayoutView = getChildAt(1);
        removeView(menuLayoutView);
        menuContainerLayout = new FrameLayout(getContext());
        menuContainerLayout.addView(menuLayoutView);
        // Added last, so the container sits below the item in this vertical layout.
        addView(menuContainerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public View getItemLayoutView() {
        return itemLayoutView;
    }

    public View getMenuLayoutView() {
        return menuLayoutView;
    }

    public View getMenuContainerLayout() {
        return menuContainerLayout;
    }

    public boolean isMenuOpen() {
        return menuOpen;
    }

    /**
     * Opens the menu to its measured height. Before the row has been laid out it opens at once.
     */
    public void expand() {
        menuOpen = true;
        int width = getWidth();
        // Width 0 means no layout yet, so the menu cannot be measured against the row;
        // wrap-content lets the next layout size it.
        if (width == 0) {
            setMenuHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            return;
        }
        // Measures the menu at the row's exact width and unlimited height, which gives its open
        // height.
        menuLayoutView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Starts from the current height, so an expand during a collapse continues from where it
        // is.
        animateMenuHeight(menuContainerLayout.getHeight(), menuLayoutView.getMeasuredHeight());
    }

    /**
     * Closes the menu from the height it was opened to.
     */
    public void collapse() {
        menuOpen = false;
        int from = menuContainerLayout.getLayoutParams().height;
        // After an animated expand the layout height holds the open height; after the instant
        // expand it is WRAP_CONTENT (-2), so the laid-out height is used instead.
        animateMenuHeight(from > 0 ? from : menuContainerLayout.getHeight(), 0);
    }

    /**
     * Closes the menu from the height it has now, for a menu that grew after opening (its
     * container is then wrap-content).
     */
    public void closeWithExpandDesc() {
        menuOpen = false;
        // The laid-out height follows a wrap-content container that has grown.
        animateMenuHeight(menuContainerLayout.getHeight(), 0);
    }

    /**
     * Closes the menu without animation.
     */
    public void collapseNow() {
        menuOpen = false;
        if (animator != null) {
            animator.cancel();
        }
        setMenuHeight(0);
    }

    private void animateMenuHeight(int from, int to) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame sets the height and requests layout, so the views below the row move
                // with it.
                setMenuHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setMenuHeight(int height) {
        menuContainerLayout.getLayoutParams().height = height;
        menuContainerLayout.requestLayout();
    }
}
