/*
 * Animates a ProgressView from startProgress towards startProgress + progressRange over a
 * countdown, then notifies an optional callback once the end value is set.
 */
package com.webank.faceaction.ui.component;

import android.os.CountDownTimer;

/**
 * 动画计时器
 */
class AnimationTimer extends CountDownTimer {
    private final ProgressView progressView;
    private final float startProgress;
    private final float progressRange;
    /**
     * Ticks measure elapsed time against this value, not against millisInFuture, so it must be
     * nonzero.
     */
    private final int duration;
    private final ProgressView.ProgressCallback listener;

    AnimationTimer(ProgressView progressView, long millisInFuture, long countDownInterval, float startProgress, float progressRange, int duration, ProgressView.ProgressCallback listener) {
        super(millisInFuture, countDownInterval);
        this.progressView = progressView;
        this.startProgress = startProgress;
        this.progressRange = progressRange;
        this.duration = duration;
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        // The finish sets the end of the range, startProgress + progressRange.
        progressView.setProgress(startProgress + progressRange);
        // The callback runs only after the final progress is set, and is skipped when null.
        if (listener != null) {
            listener.callback();
        }
    }

    /**
     * e.g. start 0.2, range 0.5, duration 1000 and 600 ms left give 0.2 + 0.5 * 400 / 1000 = 0.4.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // progress = 起始进度 + 在一定范围内的百分比
        progressView.setProgress(startProgress + progressRange * (duration - millisUntilFinished) / duration);
    }
}
