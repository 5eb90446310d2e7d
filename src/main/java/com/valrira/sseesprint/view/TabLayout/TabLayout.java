/*
 * Adds three settings to the design-library TabLayout, each applied at its own time. The custom
 * layout id is read in newTab, so it must be set before tabs are made, for example before
 * setupWithViewPager. The minimum width is pushed to the existing tab views when it is set and
 * again after every addTab. The indicator flag is forwarded inverted.
 */
package com.valrira.sseesprint.view.TabLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * The design library's tab strip (bound to a ViewPager through setupWithViewPager, whose page
 * titles it follows) with three settings: an indicator as wide as the tab text, a layout for every
 * tab (its TextView with id android:id/text1 gets the title) and a minimum tab width.
 */
public class TabLayout extends android.support.design.widget.TabLayout {
    private int customViewId;
    private int requestedTabMinWidth;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorAutoFitText(boolean autoFitText) {
        setTabIndicatorFullWidth(!autoFitText);
    }

    public void setMyCustomViewId(int layoutRes) {
        this.customViewId = layoutRes;
    }

    public void setRequestedTabMinWidth(int px) {
        this.requestedTabMinWidth = px;
        applyTabMinWidth();
    }

    @Override
    public Tab newTab() {
        Tab tab = super.newTab();
        if (customViewId != 0) {
            // Tabs made while the id is 0 keep the default tab view.
            tab.setCustomView(customViewId);
        }
        return tab;
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        // The new tab's view is in the strip by now, so this pass covers it.
        applyTabMinWidth();
    }

    private void applyTabMinWidth() {
        // A width of 0 or less means no minimum has been set.
        if (requestedTabMinWidth <= 0 || getChildCount() == 0) {
            return;
        }
        // The only child is the strip that holds one view per tab.
        ViewGroup strip = (ViewGroup) getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setMinimumWidth(requestedTabMinWidth);
        }
    }
}
