package com.canyinghao.canrefresh.cjktloading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.canyinghao.canrefresh.CanRefresh;

/**
 * Stand-in for the app's loading header for the CanRefresh library (no registry serves the
 * library): three dots, lit one after another while CanRefreshLayout refreshes. 60dp high
 * unless the layout says otherwise.
 */
public class CjktRefreshView extends View implements CanRefresh {

    private static final int HEIGHT_DP = 60;
    private static final int DOT_RADIUS_DP = 4;
    private static final long STEP_MS = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private boolean refreshing;

    public CjktRefreshView(Context context) {
        this(context, null);
    }

    public CjktRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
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
        float radius = DOT_RADIUS_DP * density;
        float cy = getHeight() / 2f;
        long lit = refreshing ? SystemClock.uptimeMillis() / STEP_MS % 3 : -1;
        for (int i = 0; i < 3; i++) {
            paint.setColor(i == lit ? 0xFF2D8CF0 : 0xFFCCCCCC);
            canvas.drawCircle(getWidth() / 2f + (i - 1) * radius * 4, cy, radius, paint);
        }
        if (refreshing) {
            postInvalidateDelayed(STEP_MS);
        }
    }
}
