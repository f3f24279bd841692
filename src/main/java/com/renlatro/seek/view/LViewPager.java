package com.renlatro.seek.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager locked against swiping: pages change only through setCurrentItem (its tab strip).
 */
public class LViewPager extends ViewPager {

    public LViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so children still receive touches while the pager never starts a
        // swipe.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consumes nothing, so drags fall through to the parent and pages never turn by touch.
        return false;
    }
}
