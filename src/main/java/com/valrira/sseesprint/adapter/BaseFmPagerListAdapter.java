/*
 * Holds the fragment and title lists by reference and answers every page request straight from
 * them, so in-place changes show up on the next lookup.
 */
package com.valrira.sseesprint.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages the caller's live lists of fragments and titles: the caller changes the lists in place and
 * then calls notifyDataSetChanged, so every page is looked up again.
 */
public class BaseFmPagerListAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public BaseFmPagerListAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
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
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager drop and rebuild all pages on
        // notifyDataSetChanged. The default answer would leave removed or reordered fragments on
        // screen.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // There is no null check, so titles must be at least as long as fragments.
        return titles.get(position);
    }
}
