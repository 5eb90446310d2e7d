/*
 * Builds its three children in code: tv_left pinned left, tv_right pinned right, and
 * center_container centred with tv_title inside. The title is settled in order: the host
 * activity's title first, then topTitle from the layout, then any later setTitle. The back click
 * finishes the activity reached by unwrapping the context, until setLeftOnClickListener replaces
 * it. addCenterView takes tv_title out of the layout; setTitle and getTv_title still act on it,
 * but it is no longer shown.
 */
package com.valrira.sseesprint.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.sseesprint.R;

/**
 * Title bar: a back control on the left (it finishes the host activity unless another listener is
 * set), a centre area holding the title (the layout's topTitle, else the host activity's title,
 * until setTitle) and a text on the right (the layout's rightText, or what a caller sets).
 */
public class TopBar extends RelativeLayout {
    /**
     * Public, so callers may also add views here directly; they sit centred next to the title.
     */
    public ViewGroup center_container;
    private TextView tv_left;
    private TextView tv_title;
    private TextView tv_right;

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 16dp horizontally and 8dp vertically on the side texts.
        int padding = dp(16);
        setMinimumHeight(dp(48));

        tv_left = new TextView(context);
        tv_left.setText("<");
        // Sizes here are in sp, as TextView.setTextSize(float) takes them.
        tv_left.setTextSize(20);
        tv_left.setTextColor(Color.parseColor("#333333"));
        tv_left.setGravity(Gravity.CENTER);
        tv_left.setPadding(padding, padding / 2, padding, padding / 2);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(tv_left, leftParams);

        tv_right = new TextView(context);
        tv_right.setTextSize(15);
        tv_right.setTextColor(Color.parseColor("#333333"));
        tv_right.setGravity(Gravity.CENTER);
        tv_right.setPadding(padding, padding / 2, padding, padding / 2);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(tv_right, rightParams);

        // Added last, so it is drawn over the side texts where they overlap.
        LinearLayout center = new LinearLayout(context);
        center.setGravity(Gravity.CENTER);
        center_container = center;
        tv_title = new TextView(context);
        tv_title.setTextSize(18);
        tv_title.setTextColor(Color.parseColor("#333333"));
        tv_title.setSingleLine(true);
        tv_title.setEllipsize(TextUtils.TruncateAt.END);
        // Screen width less 120dp, leaving room for the side controls. E.g. 1080 pixels at density
        // 3 gives 720, and a longer title ends in an ellipsis.
        tv_title.setMaxWidth(getResources().getDisplayMetrics().widthPixels - dp(120));
        center_container.addView(tv_title);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(center_container, centerParams);

        // When no Activity is behind the context, the title starts empty and the back control has
        // no listener.
        final Activity activity = findActivity(context);
        if (activity != null) {
            tv_title.setText(activity.getTitle());
            tv_left.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
        // Checked first so that a missing topTitle does not clear the activity's title. The right
        // text has no such check, so a missing rightText leaves it empty.
        if (a.hasValue(R.styleable.TopBar_topTitle)) {
            tv_title.setText(a.getString(R.styleable.TopBar_topTitle));
        }
        tv_right.setText(a.getString(R.styleable.TopBar_rightText));
        a.recycle();
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers, such as a theme wrapper around the activity. A chain that
        // ends without an Activity, such as the application context, gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private int dp(float value) {
        // Truncates: 16dp at density 2.625 gives 42.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public TextView getTv_left() {
        return tv_left;
    }

    public TextView getTv_title() {
        return tv_title;
    }

    public TextView getTv_right() {
        return tv_right;
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    /**
     * Puts the given view in the centre in place of the title.
     */
    public void addCenterView(View view) {
        center_container.removeAllViews();
        center_container.addView(view);
    }

    public void setLeftOnClickListener(OnClickListener listener) {
        tv_left.setOnClickListener(listener);
    }

    public void setTitleOnClickListener(OnClickListener listener) {
        // Set on the container, so it answers taps on the title or on whatever addCenterView put
        // there.
        center_container.setOnClickListener(listener);
    }

    public void setRightOnClickListener(OnClickListener listener) {
        tv_right.setOnClickListener(listener);
    }
}
