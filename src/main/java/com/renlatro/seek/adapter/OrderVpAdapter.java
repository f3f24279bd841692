package com.renlatro.seek.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.Arrays;
import java.util.List;

/**
 * Fragment pages of the order screen, each with its title for the tab strip.
 */
public class OrderVpAdapter extends SeekFragmentPagerAdapter {

    public OrderVpAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        // These pages are not refreshable. Arrays.asList is also fixed-size, so the titles cannot
        // be refilled later.
        super(fm, false, fragments, Arrays.asList(titles));
    }
}
