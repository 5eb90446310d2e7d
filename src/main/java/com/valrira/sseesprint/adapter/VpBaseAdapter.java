/*
 * Shows a fixed list of views as ViewPager pages, adding each view on instantiate and removing it
 * on destroy, with the view itself used as the page key. Subclasses only fix the view type.
 */
package com.valrira.sseesprint.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 使用的话直接实例化
 */
public class VpBaseAdapter<T extends View> extends PagerAdapter {

    private List<T> items;

    public VpBaseAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        T item = items.get(position);
        container.addView(item);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        container.removeView((View) obj);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
