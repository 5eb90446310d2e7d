/*
 * Zooms by scaling the whole view, not the image matrix. The pinch listener multiplies scaleX and
 * scaleY and clamps them to 1..MAX_SCALE, and the double-tap listener sets both back to 1.
 * onTouchEvent feeds each event to both detectors, then to the ImageView, and keeps the parent
 * from taking the gesture.
 */
package com.valrira.sseesprint.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView for a photo page: the image fits the view, a pinch zooms it up to three times and a
 * double tap returns it to its fitted size.
 */
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 3f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector tapDetector;

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The step is applied to the current scale and then clamped: at 2.5 a factor of
                // 1.4 gives 3.5, which is held at 3, and shrinking below the fitted size stops at
                // 1.
                float scale = Math.max(1f, Math.min(getScaleX() * detector.getScaleFactor(), MAX_SCALE));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setScaleX(1f);
                setScaleY(1f);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        super.onTouchEvent(event);
        // A zoomed photo keeps the gesture from the pager.
        if (getScaleX() > 1f || event.getPointerCount() > 1) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Always consumed, so this view receives the rest of every gesture after ACTION_DOWN,
        // which both detectors need.
        return true;
    }
}
