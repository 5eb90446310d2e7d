/*
 * Rebuilds the rounded path from the view's current size on each draw and clips the image drawing
 * to it. The radii array is used as given, so it must hold at least eight values.
 */
package com.valrira.sseesprint.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * ImageView clipped to a rounded rectangle. The eight radii are x/y pairs for the top-left,
 * top-right, bottom-right and bottom-left corners, in pixels.
 */
public class RoundImageView extends ImageView {
    private float[] radii;
    private Path path = new Path();
    private RectF rect = new RectF();

    public RoundImageView(Context context, float[] radii) {
        super(context);
        this.radii = radii;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radii, Path.Direction.CW);
        // Saved and restored so the clip ends with the image; the background is drawn before
        // onDraw and is not clipped.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
