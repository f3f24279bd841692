/*
 * Plays the open-mouth voice prompt on the record fragment at each tick of the interval timer;
 * finishing does nothing, so the prompt simply stops when time runs out or the timer is cancelled.
 */
package com.webank.faceaction.ui.fragment;

import com.webank.faceaction.R;
import com.webank.faceaction.tools.IntervalTimer;

class OpenMouthTimer extends IntervalTimer {
    final FaceRecordFragment owner;

    OpenMouthTimer(FaceRecordFragment owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.owner.playVoice(R.raw.wbcf_open_mouth);
    }

    @Override
    public void onFinish() {
    }
}
