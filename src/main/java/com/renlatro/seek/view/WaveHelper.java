package com.renlatro.seek.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Keeps a WaveView's waves moving: one wave length a second, until cancelled.
 */
public class WaveHelper {

    private final WaveView mWaveView;
    private ObjectAnimator mShiftAnimator;

    public WaveHelper(WaveView waveView) {
        mWaveView = waveView;
    }

    public void start() {
        // Cancels any running animator first, so calling start twice never leaves two animators
        // running.
        cancel();
        // ObjectAnimator finds setWaveShiftRatio by this name; renaming the setter stops the
        // animation.
        mShiftAnimator = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 1f);
        mShiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // 0 to 1 in 1000 ms, repeating linearly: one wave length per second.
        mShiftAnimator.setDuration(1000);
        mShiftAnimator.setInterpolator(new LinearInterpolator());
        mShiftAnimator.start();
    }

    public void cancel() {
        if (mShiftAnimator != null) {
            mShiftAnimator.cancel();
            mShiftAnimator = null;
        }
    }
}
