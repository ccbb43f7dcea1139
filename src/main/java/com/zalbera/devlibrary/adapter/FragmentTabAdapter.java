/*
 * Pager adapter for a fixed list of tab fragments. Each fragment stays attached to the
 * FragmentManager once created, so switching tabs keeps its views and state. Pages get
 * setUserVisibleHint calls as they are shown and hidden, which some tab fragments rely on.
 */
package com.zalbera.devlibrary.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentTabAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments;

    @SuppressWarnings("deprecation")
    public FragmentTabAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
