/*
 * Follows one gesture across touch events. ACTION_DOWN records the raw touch point and the current
 * translation; ACTION_MOVE becomes a drag once the finger passes the touch slop and moves the
 * button by translation; ACTION_UP slides a dragged button to the left or right edge. The layout
 * position never changes, only translationX and translationY. Events outside a drag reach
 * ImageView, so clicks and the pressed state still work.
 */
package com.valrira.sseesprint.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Floating image button that can be dragged within its parent and, when let go, slides to the
 * nearer side edge. A touch without a drag is a click.
 */
public class AttachButton extends ImageView {
    /**
     * Raw screen coordinates, so the offset stays correct while the view moves under the finger.
     */
    private float downX;
    private float downY;
    private float startTranslationX;
    private float startTranslationY;
    private boolean dragging;
    /**
     * Pixels a touch may travel before it counts as a drag.
     */
    private int touchSlop;

    public AttachButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // E.g. 6 px right and 8 px down give a distance of 10, which is a drag only if the
                // slop is under 10.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    // Clears the pressed state from the down event, since a drag is not a press.
                    setPressed(false);
                }
                if (dragging) {
                    View parent = (View) getParent();
                    // Keeps the whole button inside the parent.
                    float x = clamp(getLeft() + startTranslationX + dx, 0, parent.getWidth() - getWidth());
                    float y = clamp(getTop() + startTranslationY + dy, 0, parent.getHeight() - getHeight());
                    setTranslationX(x - getLeft());
                    setTranslationY(y - getTop());
                    // Returning true keeps drag moves from the base class.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    View parent = (View) getParent();
                    // Centre in parent coordinates, e.g. left 0, translation 300 and width 100
                    // give 350; in a parent 1080 wide that is under 540, so the button goes to x
                    // 0.
                    float centerX = getLeft() + getTranslationX() + getWidth() / 2f;
                    float edgeX = centerX < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
                    // Only X is animated; the vertical position from the drag is kept.
                    animate().translationX(edgeX - getLeft()).setDuration(200).start();
                    dragging = false;
                    // Consuming the up event means a drag never also fires a click.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private static float clamp(float value, float min, float max) {
        // The inner max keeps the upper bound at least min, so a button larger than its parent is
        // pinned at 0; e.g. clamp(-20, 0, 500) gives 0.
        return Math.max(min, Math.min(value, Math.max(min, max)));
    }
}
