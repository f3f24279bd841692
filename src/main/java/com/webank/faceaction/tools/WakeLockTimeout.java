/*
 * Keeps the screen on and bright for a bounded time. acquireWakeLock takes a wake lock and
 * schedules a main-thread task that releases it after timeoutMs, and releaseWakeLock lets callers
 * drop it sooner. The lock sits in a static field, so all instances share it and a second acquire
 * replaces the stored reference.
 */
package com.webank.faceaction.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.webank.normal.tools.WLogger;

import java.lang.ref.WeakReference;

public class WakeLockTimeout {
    private static PowerManager.WakeLock wakeLock;
    private PowerManager mPowerManager;

    /**
     * The 60000 ms default is always overwritten by the constructor argument.
     */
    private int timeoutMs = 60000;
    public Handler handler = new Handler(Looper.getMainLooper());

    public WakeLockTimeout(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /**
     * 释放wakelock
     */
    public void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }

        if (mPowerManager != null) {
            mPowerManager = null;
        }
    }

    public void acquireWakeLock(Context context) {
        if (context == null) {
            WLogger.e("WakeLockWithTimeout", "传入context为空");
            return;
        }

        mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        //保持屏幕常亮，超时后自动释放
        if (mPowerManager != null) {
            wakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "cameraFace");
            wakeLock.acquire();
            handler.postDelayed(new WakeLockReleaser(), timeoutMs);
        }
    }


    //静态内部类通过弱引用持有wakelock，超时后释放
    private static class WakeLockReleaser implements Runnable {
        /**
         * Captures the lock held in the static field when the releaser is created, so a later
         * release or re-acquire does not change which lock this task releases.
         */
        WeakReference<PowerManager.WakeLock> wakeLockRef = new WeakReference<>(wakeLock);

        @Override
        public void run() {
            //弱引用判断非空
            if (wakeLockRef.get() != null && wakeLockRef.get().isHeld()) {
                wakeLockRef.get().release();
            }
        }
    }


}
