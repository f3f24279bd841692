package com.renlatro.seek.view.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.renlatro.seek.view.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Holds a tab navigator and passes it the pager's scroll (see ViewPagerHelper).
 */
public class MagicIndicator extends FrameLayout {

    private CommonNavigator mNavigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows this navigator in place of the one before.
     */
    public void setNavigator(CommonNavigator navigator) {
        // Drops the previous navigator's view so only one is shown; the old one gets no more
        // scroll.
        removeAllViews();
        mNavigator = navigator;
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll reported before setNavigator is dropped.
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }
}
