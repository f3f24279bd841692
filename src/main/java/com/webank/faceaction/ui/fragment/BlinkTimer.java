/*
 * Plays the blink voice prompt on the record fragment at each tick of the interval timer;
 * finishing does nothing, so the prompt simply stops when time runs out or the timer is cancelled.
 */
package com.webank.faceaction.ui.fragment;

import com.webank.faceaction.R;
import com.webank.faceaction.tools.IntervalTimer;

class BlinkTimer extends IntervalTimer {
    final FaceRecordFragment owner;

    BlinkTimer(FaceRecordFragment owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.owner.playVoice(R.raw.wbcf_blinking);
    }

    @Override
    public void onFinish() {
    }
}
