/*
 * Feeds a ViewPager from a list of fragments: page n is fragments.get(n), and the page count is
 * the list's size.
 */
package com.example.cleanupmasterexpressedition_android.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments, one page each in list order.
 */
public class FragmentListAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        // The old behaviour keeps setUserVisibleHint calls, which HomeFragment listens to.
        super(fm);
        // The list is kept, not copied, so the caller's later changes to it reach the pager.
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions from 0 to getCount() - 1.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
