/*
 * Sets letter spacing where the platform supports it, and measures how wide a view or its text is
 * in pixels.
 */
package com.valrira.sseesprint.utils;

import android.os.Build;
import android.view.View;
import android.widget.TextView;

/**
 * 文字与控件宽度
 */
public class StringUtils {

    /**
     * 字间距，单位 em（API 21 起支持）
     */
    public static void setLetterSpace(TextView textView, float letterSpace) {
        // On older versions nothing happens and the spacing stays as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textView.setLetterSpacing(letterSpace);
        }
    }

    /**
     * 控件按内容测量出的宽度（px）
     */
    public static int getViewWidth(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // An UNSPECIFIED spec lets the view take its natural width, and this overwrites its
        // measured size until the next layout.
        view.measure(spec, spec);
        return view.getMeasuredWidth();
    }

    /**
     * TextView 当前文字的绘制宽度（px）
     */
    public static int getTextViewWidth(TextView textView) {
        CharSequence text = textView.getText();
        // Null text counts as empty, giving 0, and ceil rounds up, e.g. 12.3 becomes 13.
        return (int) Math.ceil(textView.getPaint().measureText(text == null ? "" : text.toString()));
    }
}
