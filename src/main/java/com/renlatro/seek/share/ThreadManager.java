package com.renlatro.seek.share;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs share work on the main thread.
 */
public class ThreadManager {

    private static Handler mMainHandler;

    /**
     * Created on first use; synchronized so that concurrent first calls share one Handler on the
     * main looper.
     */
    public static synchronized Handler getMainHandler() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        return mMainHandler;
    }
}
