/*
 * State pager adapter over a list of fragments that the caller may change in place. After a slot
 * is replaced (list.set) and notifyDataSetChanged is called, the fragment no longer in the list is
 * reported as gone, so the pager drops it and builds the page again from the new one.
 */
package com.zalbera.devlibrary.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<Fragment> fragments;

    @SuppressWarnings("deprecation")
    public MyFragmentStatePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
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

    @Override
    public int getItemPosition(Object object) {
        int index = fragments.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }
}
