package com.renlatro.seek.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment pages with titles, over lists the caller owns and may refill.
 */
public class SeekFragmentPagerAdapter extends FragmentPagerAdapter {

    private final boolean mRefreshable;
    private final List<Fragment> mFragments;
    private final List<String> mTitles;

    /**
     * @param refreshable when true, notifyDataSetChanged after the lists were refilled drops the
     *                    pages whose fragments left the list and shows the new fragments
     */
    public SeekFragmentPagerAdapter(FragmentManager fm, boolean refreshable, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mRefreshable = refreshable;
        // Both lists are kept, not copied, so changing them needs a following
        // notifyDataSetChanged. titles needs an entry for every fragment.
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Pages are tagged by fragment, so a new fragment at an old position is not taken for the old one.
        return mRefreshable ? System.identityHashCode(mFragments.get(position)) : position;
    }

    @Override
    public int getItemPosition(Object object) {
        if (!mRefreshable) {
            // Existing pages are never dropped here, so refilled lists are not picked up.
            return POSITION_UNCHANGED;
        }
        int index = mFragments.indexOf(object);
        // POSITION_NONE makes the pager destroy the page of a fragment that has left the list.
        return index < 0 ? POSITION_NONE : index;
    }
}
