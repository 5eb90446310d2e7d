/*
 * Sizes the popup only when it is shown with showAsDropDown(anchor): its height becomes the space
 * from the anchor's visible bottom to the screen's bottom, and other show calls keep the height
 * given to the constructor.
 */
package com.valrira.sseesprint.view;

import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow that, shown below an anchor, reaches down to the bottom of the screen, so the blank
 * part of its content covers the page under it.
 */
public class MyPopupWindow extends PopupWindow {

    public MyPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        // E.g. a display 1920 pixels tall with the anchor ending at 500 gives 1420.
        int height = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
        if (height > 0) {
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }
}
