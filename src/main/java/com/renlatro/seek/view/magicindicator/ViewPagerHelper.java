package com.renlatro.seek.view.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * Ties a MagicIndicator to a ViewPager: the indicator follows the pager's scroll.
 */
public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        // Only scroll is forwarded; the navigator works from position and offset alone.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffset runs from 0 to 1 as the pager moves from position towards
                // position + 1.
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });
        // Shows the pager's current page at once, before it scrolls.
        magicIndicator.onPageScrolled(viewPager.getCurrentItem(), 0, 0);
    }
}
