/*
 * Supplies only this page's colour and text; the layout and view setup come from
 * GuidefirstFragemnt.onCreateView.
 */
package com.valrira.sseesprint.fragment;

import com.valrira.sseesprint.R;

/**
 * Last page of the first-run guide; swiping past it leaves the guide.
 */
public class GuideforthFragment extends GuidefirstFragemnt {

    @Override
    protected int getPageColor() {
        return R.color.price_red;
    }

    @Override
    protected String getPageText() {
        return "学习轨迹 一目了然";
    }
}
