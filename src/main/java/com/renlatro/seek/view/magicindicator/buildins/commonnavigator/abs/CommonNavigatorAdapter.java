package com.renlatro.seek.view.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Gives a CommonNavigator its titles and its indicator.
 */
public abstract class CommonNavigatorAdapter {

    /**
     * Number of tabs; titles are requested for indexes 0 to count - 1.
     */
    public abstract int getCount();

    /** The title of one tab: a View implementing IPagerTitleView. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** The indicator drawn over the titles: a View implementing IPagerIndicator, or null. */
    public abstract IPagerIndicator getIndicator(Context context);
}
