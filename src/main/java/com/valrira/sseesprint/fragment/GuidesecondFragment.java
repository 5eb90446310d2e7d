/*
 * Overrides only the colour and the text; onCreateView in GuidefirstFragemnt builds the page from
 * them.
 */
package com.valrira.sseesprint.fragment;

import com.valrira.sseesprint.R;

/**
 * Second page of the first-run guide.
 */
public class GuidesecondFragment extends GuidefirstFragemnt {

    @Override
    protected int getPageColor() {
        return R.color.font_orange;
    }

    @Override
    protected String getPageText() {
        return "智能练习 查漏补缺";
    }
}
