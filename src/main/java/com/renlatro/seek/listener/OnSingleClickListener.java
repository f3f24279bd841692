package com.renlatro.seek.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops a click coming less than half a second after the last one it passed.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 500;
    private long mLastClickTime;
    /**
     * Lets the first click through even within 500 ms of boot, when an mLastClickTime of 0 would
     * otherwise drop it.
     */
    private boolean mClicked;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (mClicked && now - mLastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        mClicked = true;
        // Dropped clicks leave this unchanged. For example, clicks at 0, 400 and 600 ms pass the
        // first and the third.
        mLastClickTime = now;
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
