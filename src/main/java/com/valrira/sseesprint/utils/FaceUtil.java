/*
 * Builds an emoji picker for an EditText, with everything set up in the constructor. FACES is cut
 * into pages of 20, and each page becomes a seven-column GridView with a delete cell added after
 * its last emoji. A ViewPager adapter attaches and detaches these prebuilt pages. One dot per page
 * goes into dotsContainer and is recoloured whenever the selected page changes. A tap on an emoji
 * writes it over the EditText's current selection, and a tap on the delete cell sends the EditText
 * a backspace key press.
 */
package com.valrira.sseesprint.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 评论输入框的表情面板：表情分页放进 viewPager（每页 3 行 7 列，最后一格为删除），
 * dotsContainer 显示页码圆点；点击表情插入到光标处。
 */
public class FaceUtil {

    private static final int COLUMNS = 7;
    /**
     * Three rows of seven, minus one cell for the delete key, leaves 20 emoji per page. The 60
     * faces therefore fill exactly 3 pages.
     */
    private static final int PAGE_SIZE = COLUMNS * 3 - 1;
    /**
     * This is both the cell text and the marker the click listener compares against, so it must
     * not also appear in FACES.
     */
    private static final String DELETE = "⌫";
    private static final String[] FACES = {
            "😀", "😁", "😂", "🤣", "😃", "😄", "😅", "😆", "😉", "😊",
            "😋", "😎", "😍", "😘", "🙂", "🤗", "🤔", "😐", "😑", "😶",
            "🙄", "😏", "😣", "😥", "😮", "😯", "😪", "😫", "😴", "😌",
            "😛", "😜", "😝", "😒", "😓", "😔", "😕", "🙃", "😲", "🙁",
            "😖", "😞", "😟", "😤", "😢", "😭", "😦", "😧", "😨", "😩",
            "😬", "😰", "😱", "😳", "😵", "😡", "😠", "👍", "👏", "💪"
    };

    private final EditText editText;
    private final Context context;
    private final LinearLayout dotsContainer;

    public FaceUtil(EditText editText, Context context, ViewPager viewPager, LinearLayout dotsContainer) {
        this.editText = editText;
        this.context = context;
        this.dotsContainer = dotsContainer;

        final List<View> pages = new ArrayList<>();
        for (int start = 0; start < FACES.length; start += PAGE_SIZE) {
            // Arrays.asList is fixed-size, so the slice is copied into an ArrayList before DELETE
            // is added. Math.min trims the last page; 45 faces, for example, would give pages of
            // 20, 20 and 5.
            List<String> items = new ArrayList<>(Arrays.asList(FACES).subList(start, Math.min(start + PAGE_SIZE, FACES.length)));
            // The delete cell always follows the last emoji, so on a short final page it is not in
            // the bottom-right corner.
            items.add(DELETE);
            pages.add(createPage(items));
        }
        // Pages are built once and reused. instantiateItem attaches the stored view and returns it
        // as its own key, which isViewFromObject then checks by identity.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // This only detaches the view; it stays in pages and is attached again when the
                // user swipes back.
                container.removeView((View) object);
            }
        });

        // Clears dots left from any earlier setup so the dot count matches this pager.
        dotsContainer.removeAllViews();
        int size = DensityUtil.dip2px(context, 6);
        int margin = DensityUtil.dip2px(context, 4);
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            dotsContainer.addView(dot, params);
        }
        // The pager starts on page 0 and the listener is not called for that initial page, so the
        // first dot is highlighted here.
        selectDot(0);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    private void selectDot(int position) {
        for (int i = 0; i < dotsContainer.getChildCount(); i++) {
            // A position with no matching dot leaves every dot light grey.
            dotsContainer.getChildAt(i).setBackgroundColor(i == position ? Color.DKGRAY : Color.LTGRAY);
        }
    }

    private View createPage(final List<String> items) {
        GridView gridView = new GridView(context);
        gridView.setNumColumns(COLUMNS);
        gridView.setGravity(Gravity.CENTER);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled TextView may have shown another cell, so every property is set again
                // below.
                TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                textView.setGravity(Gravity.CENTER);
                // This one-argument overload takes the size in sp.
                textView.setTextSize(22);
                int padding = DensityUtil.dip2px(context, 6);
                textView.setPadding(0, padding, 0, padding);
                textView.setText(items.get(position));
                return textView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = items.get(position);
                if (DELETE.equals(item)) {
                    // A down and up KEYCODE_DEL pair acts like a backspace key press, so the
                    // EditText removes the selection or the character before the cursor.
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                } else {
                    // Selection offsets are -1 when the text has no selection, so they are clamped
                    // to 0, which inserts at the start. min and max then order a selection that
                    // was made backwards.
                    int start = Math.max(editText.getSelectionStart(), 0);
                    int end = Math.max(editText.getSelectionEnd(), 0);
                    // With an empty range this inserts at the caret, and with a selection it
                    // overwrites the selected text.
                    editText.getText().replace(Math.min(start, end), Math.max(start, end), item);
                }
            }
        });
        return gridView;
    }
}
