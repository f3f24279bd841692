package com.renlatro.seek.view.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * An indicator drawn over the titles, following the pager.
 */
public interface IPagerIndicator {

    /**
     * Same arguments as ViewPager's onPageScrolled; also called after each layout of the
     * navigator.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** The laid-out title views, in the indicator's coordinates. */
    void onPositionDataProvide(List<View> titleViews);
}
