/*
 * Shows a list of views as titled ViewPager pages, with each view serving as its own page key and
 * added or removed as the pager asks.
 */
package com.valrira.sseesprint.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class VpCouseAdapter extends PagerAdapter {
    private int currentIndex;
    private Context context;
    private List<String> titles;
    private List<View> views;

    public VpCouseAdapter(Context context, List<String> titles, List<View> views) {
        this.context = context;
        this.titles = titles;
        this.views = views;
    }

    @Override
    public int getCount() {
        // The page count comes from titles, not views, so views needs at least as many entries or
        // instantiateItem throws for the missing positions.
        return titles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView( (View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view=views.get(position);
        container.addView(view);
        return view;
    }
    /**
     * 这个方法能够更新可见View
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
