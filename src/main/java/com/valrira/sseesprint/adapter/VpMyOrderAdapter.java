/*
 * Supplies a fixed list of fragments as ViewPager pages, with tab titles taken from a parallel
 * array by position.
 */
package com.valrira.sseesprint.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valrira.sseesprint.baseclass.BaseFragment;

import java.util.List;

public class VpMyOrderAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;
    private String[] titles;

    public VpMyOrderAdapter(FragmentManager fm, List<BaseFragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array must be at least as long as the fragment list, or asking for a later
        // page's title throws.
        return titles[position];
    }
}
