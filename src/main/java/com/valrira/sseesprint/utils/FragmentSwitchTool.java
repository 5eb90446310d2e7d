/*
 * Maps each registered clickable View to the Fragment class at the same array index, and switches
 * one container between those fragments. setClickableViews makes this object the click listener of
 * each view, and setFragments supplies the classes. changeTag hides every other fragment found by
 * its class-name tag, then either creates the target by reflection on first use or shows the
 * existing one, and commits. Fragments are looked up by tag rather than kept in fields, so
 * instances the FragmentManager restores after recreation are reused instead of duplicated.
 */
package com.valrira.sseesprint.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

/**
 * 底部标签切换 Fragment：第 i 个可点击 View 对应第 i 个 Fragment 类，
 * Fragment 首次显示时按类名反射创建，之后只做显示/隐藏。
 */
public class FragmentSwitchTool implements View.OnClickListener {

    private final FragmentManager fragmentManager;
    private final int containerId;
    /**
     * Starts empty, so a changeTag call made before setClickableViews finds no index and returns.
     */
    private View[] clickableViews = new View[0];
    private Class<? extends Fragment>[] fragmentClasses;
    private Fragment currentFragment;
    private View currentView;

    public FragmentSwitchTool(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    /**
     * Replaces any earlier array; views from a previous call keep this object as their listener.
     */
    public void setClickableViews(View... views) {
        clickableViews = views;
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @SafeVarargs
    public final void setFragments(Class<? extends Fragment>... fragments) {
        fragmentClasses = fragments;
    }

    @Override
    public void onClick(View view) {
        changeTag(view);
    }

    /**
     * 切换到 view 对应的 Fragment，并把这个 view 设为选中状态
     */
    public void changeTag(View view) {
        // Linear search by identity. If a view is registered twice, the last index wins.
        int index = -1;
        for (int i = 0; i < clickableViews.length; i++) {
            if (clickableViews[i] == view) {
                index = i;
            }
        }
        // Returns early for an unregistered view, a view with no matching class, and a repeat
        // click on the current tab, so reselecting a tab builds no transaction.
        if (index < 0 || fragmentClasses == null || index >= fragmentClasses.length || view == currentView) {
            return;
        }
        for (View v : clickableViews) {
            v.setSelected(v == view);
        }
        Class<? extends Fragment> clazz = fragmentClasses[index];
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 隐藏其余已添加的 Fragment（包括页面重建后由系统恢复的）
        for (Class<? extends Fragment> other : fragmentClasses) {
            Fragment added = fragmentManager.findFragmentByTag(other.getName());
            if (other != clazz && added != null) {
                transaction.hide(added);
            }
        }
        Fragment fragment = fragmentManager.findFragmentByTag(clazz.getName());
        if (fragment == null) {
            try {
                // Requires a public no-argument constructor. Any reflection failure is rethrown as
                // an unchecked IllegalStateException.
                fragment = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("Cannot create " + clazz.getName(), e);
            }
            transaction.add(containerId, fragment, clazz.getName());
        } else {
            transaction.show(fragment);
        }
        // commitAllowingStateLoss lets a switch after onSaveInstanceState go through instead of
        // throwing, but that change may not be saved with the state.
        transaction.commitAllowingStateLoss();
        // Set right after an asynchronous commit, so getCurrentFragment can return a fragment that
        // is not attached yet.
        currentFragment = fragment;
        currentView = view;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
