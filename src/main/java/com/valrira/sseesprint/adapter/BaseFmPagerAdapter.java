/*
 * Pages through the given fragment list: getCount is its size, and each position returns the same
 * fragment instance from it. The list is held, not copied.
 */
package com.valrira.sseesprint.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** Pages a fixed list of fragments, with optional tab titles. */
public class BaseFmPagerAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> fragments;
    private String[] titles;

    public BaseFmPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When titles are given, the array needs an entry for every fragment, or a title request
        // past its end throws.
        return titles == null ? null : titles[position];
    }
}
