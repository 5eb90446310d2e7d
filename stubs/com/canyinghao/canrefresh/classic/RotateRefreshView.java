package com.canyinghao.canrefresh.classic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.canyinghao.canrefresh.CanRefresh;

/**
 * Stand-in for the CanRefresh library's classic header/footer view (no registry serves the
 * library): a grey arc that turns while CanRefreshLayout refreshes or loads. 50dp high unless
 * the layout says otherwise.
 */
public class RotateRefreshView extends View implements CanRefresh {

    private static final int HEIGHT_DP = 50;
    private static final int RADIUS_DP = 10;
    private static final long TURN_MS = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private final float density;
    private boolean refreshing;

    public RotateRefreshView(Context context) {
        this(context, null);
    }

    public RotateRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(0xFF999999);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.round(HEIGHT_DP * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = RADIUS_DP * density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        arc.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float start = refreshing ? 360f * (SystemClock.uptimeMillis() % TURN_MS) / TURN_MS : 0;
        canvas.drawArc(arc, start, 270, false, paint);
        if (refreshing) {
            postInvalidateOnAnimation();
        }
    }
}
