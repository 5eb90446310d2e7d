/*
 * Adds nothing to TextView beyond the two-argument constructor that XML inflation calls.
 */
package com.valrira.sseesprint.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for the icon strings (R.string.icon_*). No icon font is named anywhere, so it keeps
 * the plain typeface.
 */
public class IconTextView extends TextView {

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
