/*
 * Serves a ViewPager's pages from a fixed list of BaseFragment instances. The page count is the
 * list size, and each position returns the fragment stored at that index.
 */
package com.ixrenia.dubbing.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixrenia.dubbing.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentAdapter extends FragmentPagerAdapter {

    /**
     * The initial empty list is replaced by the constructor's argument, which is kept by
     * reference.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    public MainFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 through 3 map to list entries, and any other position returns null.
        switch (position) {
            case 0:
                return fragments.get(0);
            case 1:
                return fragments.get(1);
            case 2:
                return fragments.get(2);
            case 3:
                return fragments.get(3);
        }
        return null;
    }
}
