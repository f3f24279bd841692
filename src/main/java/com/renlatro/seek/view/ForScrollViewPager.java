/*
 * A ViewPager that keeps horizontal swipes when it sits inside scrolling parents. It tracks the x
 * and y change between touch events. Whenever the horizontal change is larger, it asks every
 * ancestor not to intercept. The event is then dispatched normally in both cases.
 */
package com.renlatro.seek.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * 解决滑动冲突
 */
public class ForScrollViewPager extends ViewPager {

    public ForScrollViewPager(Context context) {
        super(context);
    }

    public ForScrollViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    float dertaY = 0; // y轴的偏移量
    float lastY = 0;//上次触碰的y坐标
    float dertaX = 0;// x轴的偏移量
    float lastX = 0;//上次触碰的x坐标

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dertaY = 0f;
                lastY = ev.getY();
                dertaX = 0f;
                lastX = ev.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                dertaY = ev.getY() - lastY;
                dertaX = ev.getX() - lastX;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
        }
        // On ACTION_DOWN both deltas are 0, so nothing is requested. Afterwards the deltas from
        // the latest move decide, for example dx 8 and dy 3 claims the gesture. ACTION_UP reuses
        // the last move's deltas.
        if (Math.abs(dertaX) > Math.abs(dertaY)) {
            ViewParent parent = getParent();
            while (parent != null) {
                // 该view的所有直接父view都不要拦截事件
                parent.requestDisallowInterceptTouchEvent(true);
                parent = parent.getParent();
            }
            return super.dispatchTouchEvent(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

}
