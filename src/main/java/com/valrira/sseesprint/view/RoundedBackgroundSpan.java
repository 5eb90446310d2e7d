/*
 * getSize and draw share one measure, tagWidth: the text's width at textSize plus padding on both
 * sides. getSize adds one more padding as the gap after the tag. draw fills a rounded rectangle
 * with a horizontal gradient and writes the text over it in white, both through a copy of the
 * line's paint, so that paint is not changed.
 */
package com.valrira.sseesprint.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

/**
 * Draws the spanned text as a small tag: white text of the given size on a rounded background
 * that runs from startColor to endColor (equal colours give a solid tag). A gap follows the tag.
 */
public class RoundedBackgroundSpan extends ReplacementSpan {
    private int startColor;
    private int endColor;
    private int radius;
    private int textSize;
    /**
     * 4dp in pixels, e.g. 12 at density 3; it is used left and right of the text, and halved above
     * and below it.
     */
    private int padding;

    public RoundedBackgroundSpan(Context context, int startColor, int endColor, int radius, int textSize) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.radius = radius;
        this.textSize = textSize;
        this.padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left unchanged, so the span does not alter the line's ascent or descent. E.g. text
        // measuring 60 with padding 12 takes 84 for the tag plus 12 for the gap.
        return tagWidth(paint, text, start, end) + padding;
    }

    private int tagWidth(Paint paint, CharSequence text, int start, int end) {
        Paint tagPaint = new Paint(paint);
        tagPaint.setTextSize(textSize);
        return (int) tagPaint.measureText(text, start, end) + 2 * padding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint tagPaint = new Paint(paint);
        tagPaint.setTextSize(textSize);
        Paint.FontMetrics metrics = tagPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        // The tag is centred on the line's text, which may be larger than the tag's own text.
        float centerY = y + (paint.descent() + paint.ascent()) / 2;
        // E.g. a baseline of 100 with ascent −40 and descent 10 puts the centre at 85; the
        // rectangle spans the tag text's height plus one padding.
        RectF rect = new RectF(x, centerY - textHeight / 2 - padding / 2f,
                x + tagWidth(paint, text, start, end), centerY + textHeight / 2 + padding / 2f);

        tagPaint.setStyle(Paint.Style.FILL);
        tagPaint.setShader(new LinearGradient(rect.left, 0, rect.right, 0, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, radius, radius, tagPaint);

        tagPaint.setShader(null);
        tagPaint.setColor(Color.WHITE);
        // A baseline that centres the tag text on centerY: with ascent −20 and descent 5 it sits
        // 7.5 below the centre.
        canvas.drawText(text, start, end, x + padding, centerY - (metrics.ascent + metrics.descent) / 2, tagPaint);
    }
}
