/*
 * Keeps the code only in the invisible EditText. It is added after the box row and fills the whole
 * view, so it is drawn on top and gets the taps and keys, while the boxes only display. Every text
 * change runs afterTextChanged, which redraws all boxes through showDigits and then notifies the
 * listener. The LengthFilter caps the text at BOX_COUNT characters, so the highlight walks from
 * the first box to none once all six are filled.
 */
package com.valrira.sseesprint.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Input for an SMS code of BOX_COUNT digits, shown one digit per box. The digits are typed into an
 * invisible EditText over the boxes. Every change is reported through afterTextChanged, and a
 * complete code also through inputEnd.
 */
public class VerificationBoxView extends FrameLayout {
    private static final int BOX_COUNT = 6;
    private static final int COLOR_BOX = Color.parseColor("#CCCCCC");
    private static final int COLOR_CURRENT = Color.parseColor("#2966FF");

    private EditText editText;
    /**
     * The index matches the digit's position in the text.
     */
    private TextView[] boxes = new TextView[BOX_COUNT];
    private InputEndListener inputEndListener;

    public VerificationBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < BOX_COUNT; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(22);
            box.setTextColor(Color.parseColor("#333333"));
            // Width 0 with weight 1 splits the row equally among the six boxes.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(48), 1);
            params.leftMargin = dp(4);
            params.rightMargin = dp(4);
            row.addView(box, params);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The text never exceeds BOX_COUNT, so inputEnd fires on every change that leaves six
        // characters, including replacing one digit of a full code.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(BOX_COUNT)});
        editText.setBackgroundColor(Color.TRANSPARENT);
        // Transparent text and background with no cursor hide the field, while it stays focusable
        // and editable.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setLongClickable(false);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                showDigits(text);
                // showDigits has already run, so the boxes follow the text even when no listener
                // is set.
                if (inputEndListener != null) {
                    inputEndListener.afterTextChanged(text);
                    if (text.length() == BOX_COUNT) {
                        inputEndListener.inputEnd(text);
                    }
                }
            }
        });
        // Draws the empty state: all boxes blank and the first one highlighted.
        showDigits("");
    }

    private void showDigits(String text) {
        for (int i = 0; i < BOX_COUNT; i++) {
            // E.g. for text "12", boxes 0 and 1 show 1 and 2, box 2 gets the COLOR_CURRENT stroke
            // and the rest get COLOR_BOX. At six digits no index equals the length, so no box is
            // highlighted.
            boxes[i].setText(i < text.length() ? String.valueOf(text.charAt(i)) : "");
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setCornerRadius(dp(4));
            // The box that takes the next digit is highlighted.
            border.setStroke(dp(1), i == text.length() ? COLOR_CURRENT : COLOR_BOX);
            boxes[i].setBackground(border);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setInputEndListener(InputEndListener inputEndListener) {
        this.inputEndListener = inputEndListener;
    }

    /**
     * Text set through this EditText runs the same watcher, so the boxes and the listener update
     * just as they do with typing.
     */
    public EditText getEditText() {
        return editText;
    }

    public interface InputEndListener {
        void inputEnd(String verificationCode);

        void afterTextChanged(String text);
    }
}
