/*
 * Counts down while pushing proportional progress to a ProgressView, ending exactly at
 * maxProgress.
 */
package com.webank.faceaction.ui.component;

import android.os.CountDownTimer;

/**
 * 进度倒计时
 */
class ProgressTimer extends CountDownTimer {
    private final ProgressView progressView;
    private final float maxProgress;
    private final int duration;

    ProgressTimer(ProgressView progressView, long millisInFuture, long countDownInterval, float maxProgress, int duration) {
        super(millisInFuture, countDownInterval);
        this.progressView = progressView;
        this.maxProgress = maxProgress;
        this.duration = duration;
    }

    @Override
    public void onFinish() {
        progressView.setProgress(maxProgress);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // e.g. maxProgress 100, duration 2000 and 500 ms left give 100 * 1500 / 2000 = 75;
        // duration, not millisInFuture, sets the rate.
        progressView.setProgress(maxProgress * (duration - millisUntilFinished) / duration);
    }
}
