package com.renlatro.seek.adapter;

import android.view.View;

import java.util.List;

/**
 * Pages of ready-made views, each with its title for the tab strip.
 */
public class LoginPageAdapter extends ViewPagerAadapter {

    private final String[] mTitles;

    public LoginPageAdapter(List<View> views, String[] titles) {
        super(views);
        mTitles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs an entry for every view; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        return mTitles[position];
    }
}
