/*
 * Shows a list of views as ViewPager pages with titles from an array and lets a single title be
 * replaced afterwards. The stored array is the caller's own, so setPageTitle's change is also
 * visible to the caller.
 */
package com.valrira.sseesprint.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.valrira.sseesprint.view.TabLayout.TabLayout;

import java.util.List;

public class VpVideoDetailAdapter extends PagerAdapter {
    private List<View> views;
    private String[] titles;

    public VpVideoDetailAdapter(List<View> views, String[] titles) {
        this.views = views;
        this.titles = titles;
    }

    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the list's view for the position rather than the passed object; the two are the
        // same because instantiateItem returns that view.
        container.removeView(views.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    /**
     * 修改viewPager的title并更新视图
     *
     * @param context
     * @param tabLayout
     * @param position
     * @param title
     */
    public void setPageTitle(Context context, TabLayout tabLayout, int position, String title) {
        // Bad input is ignored: with three titles, position 3 or a null title leaves the array and
        // the pages unchanged.
        if (position < 0 || position >= titles.length || title == null) {
            return;
        }
        titles[position] = title;
        notifyDataSetChanged();
    }

}
