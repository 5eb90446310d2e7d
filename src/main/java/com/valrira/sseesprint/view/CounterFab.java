/*
 * Keeps a count that is never negative and draws the badge over the button after its normal
 * drawing; every change to the count calls invalidate so the badge is redrawn.
 */
package com.valrira.sseesprint.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

/**
 * FloatingActionButton with a red badge in its top-right corner showing a count. A count of 0
 * hides the badge; above 99 it shows "99+".
 */
public class CounterFab extends FloatingActionButton {
    private int count;
    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CounterFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        circlePaint.setColor(Color.parseColor("#FF3B30"));
        textPaint.setColor(Color.WHITE);
        // Scaling by density makes the text 11dp on any screen.
        textPaint.setTextSize(11 * density);
        textPaint.setFakeBoldText(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCount(int count) {
        // Negative values become 0, so decrease() at 0 stays at 0.
        this.count = Math.max(0, count);
        invalidate();
    }

    public void increase() {
        setCount(count + 1);
    }

    public void decrease() {
        setCount(count - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        String text = count > 99 ? "99+" : String.valueOf(count);
        // At least 0.9 times the text size, wider for long text with 4 px each side; e.g. a text
        // size of 33 gives a radius of at least 29.7.
        float radius = Math.max(textPaint.getTextSize() * 0.9f, textPaint.measureText(text) / 2 + 4);
        // One radius in from the right and top edges, so the circle touches both.
        float cx = getWidth() - radius;
        float cy = radius;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        // ascent is negative, so subtracting the mean of ascent and descent centres the text on
        // cy.
        canvas.drawText(text, cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
