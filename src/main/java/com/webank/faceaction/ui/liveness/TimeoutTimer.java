/*
 * Detection timeout: ticks do nothing, and when the full time runs out without a cancel, onFinish
 * reports a timeout to verifyStatus and then marks liveness as not passed.
 */
package com.webank.faceaction.ui.liveness;

import com.webank.faceaction.tools.IntervalTimer;

class TimeoutTimer extends IntervalTimer {
    final FaceDetectManager owner;

    TimeoutTimer(FaceDetectManager owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        this.owner.verifyStatus.onTimeout();
        this.owner.livenessPassed = false;
    }
}
