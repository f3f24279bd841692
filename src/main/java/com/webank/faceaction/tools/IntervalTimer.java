/*
 * Runs a countdown on the Handler created with the timer. start records an absolute deadline on
 * the elapsed-realtime clock and posts message 1. TimerHandler handles that message, calling
 * onTick at each interval and onFinish once the deadline passes. cancel and the handler share this
 * object's lock and the cancelled flag.
 */
package com.webank.faceaction.tools;

import android.os.Handler;
import android.os.SystemClock;

/**
 * 倒计时轮询器，按间隔回调onTick，结束时回调onFinish
 */
public abstract class IntervalTimer {
    private final long millisInFuture;
    final long countDownInterval;
    boolean cancelled = false;
    long nextTriggerTime;
    private Handler handler = new TimerHandler(this);

    public IntervalTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public synchronized final void cancel() {
        cancelled = true;
        handler.removeMessages(1);
    }

    public synchronized final IntervalTimer start() {
        cancelled = false;
        // A zero or negative duration calls onFinish at once, inside start, with no onTick.
        if (millisInFuture <= 0) {
            onFinish();
        } else {
            nextTriggerTime = SystemClock.elapsedRealtime() + millisInFuture;
            handler.sendMessage(handler.obtainMessage(1));
        }
        return this;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
