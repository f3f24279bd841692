package com.webank.faceaction.tools;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

class TimerHandler extends Handler {
    final IntervalTimer timer;

    TimerHandler(IntervalTimer timer) {
        this.timer = timer;
    }

    @Override
    public void handleMessage(Message msg) {
        // Holds the timer's lock so cancel and start cannot interleave with a tick.
        synchronized (timer) {
            if (timer.cancelled) {
                return;
            }

            // The remaining time is computed fresh on each message, so delays in message delivery
            // do not stretch the total run.
            final long millisLeft = timer.nextTriggerTime - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                timer.onFinish();
            } else if (millisLeft < timer.countDownInterval) {
                // no tick, just delay until done
                sendMessageDelayed(obtainMessage(1), millisLeft);
            } else {
                // 剩余时间等于countDownInterval时也回调onTick
                long lastTickStart = SystemClock.elapsedRealtime();
                // Example: interval 1000 with 2500 left ticks at 2500 and at 1500. At 500 left it
                // only waits out the remaining 500, then finishes.
                timer.onTick(millisLeft);

                // take into account user's onTick taking time to execute
                long delay = lastTickStart + timer.countDownInterval - SystemClock.elapsedRealtime();

                // special case: user's onTick took more than interval to
                // complete, skip to next interval
                while (delay < 0) delay += timer.countDownInterval;

                // Example: interval 1000 with an onTick that took 2300 gives delay -1300, which
                // becomes -300, then 700.
                sendMessageDelayed(obtainMessage(1), delay);
            }
        }
    }
}
