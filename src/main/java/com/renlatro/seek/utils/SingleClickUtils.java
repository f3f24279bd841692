/*
 * Filters out repeated taps by comparing each tap's uptime with the time of the last tap that was
 * accepted.
 */
package com.renlatro.seek.utils;

import android.os.SystemClock;

/**
 * 快速点击
 */

public class SingleClickUtils {
    /**
     * Static and shared by every caller, so a tap on one view can block a tap on another within
     * the interval.
     */
    private static long mLastClickTime;
    private static final long MIN_CLICK_INTERVAL = 500; //设置间隔时间

    /**
     *
     * @return 是否为重复点击
     */
    public static boolean isExtraClick() {
        boolean flag = false;
        long currentClickTime = SystemClock.uptimeMillis();
        // Rejected taps do not move the timestamp: taps at 1000, 1400 and 1600 ms give false, true
        // and false, because 1600 is 600 ms after the accepted 1000.
        if (currentClickTime - mLastClickTime <= MIN_CLICK_INTERVAL) {

            flag = true;
        } else {
            mLastClickTime = currentClickTime;
        }

        return flag;
    }
}
