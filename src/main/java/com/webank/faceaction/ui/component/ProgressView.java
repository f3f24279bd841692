package com.webank.faceaction.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.view.View;

/**
 * Upload progress over the preview: a translucent fill rising from the bottom, initHeight high at
 * progress 0 and initHeight + endHeight at progress 1.
 */
public class ProgressView extends View {
    private static final int TICK_MS = 30;
    private final Paint paint = new Paint();
    private float initHeight;
    private float endHeight;
    private float progress;
    private CountDownTimer timer;

    /** Called when finishProgress has reached the end. */
    public interface ProgressCallback {
        void callback();
    }

    public ProgressView(Context context) {
        super(context);
        // ARGB: alpha 0x66 leaves the fill about 40% opaque.
        paint.setColor(Color.parseColor("#66409eff"));
    }

    public void setInitHeight(float initHeight) {
        this.initHeight = initHeight;
    }

    public void setEndHeight(float endHeight) {
        this.endHeight = endHeight;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /** Runs from 0 to maxProgress over duration ms. */
    public void startProgress(int duration, float maxProgress) {
        // Any running timer is cancelled first, so two timers never drive progress at once.
        cancelTimer();
        setProgress(0);
        timer = new ProgressTimer(this, duration, TICK_MS, maxProgress, duration).start();
    }

    /** Runs from the current progress to 1 over duration ms, then calls the callback. */
    public void finishProgress(int duration, ProgressCallback callback) {
        cancelTimer();
        // The span is what is left: from 0.7 it runs 0.3 more.
        timer = new AnimationTimer(this, duration, TICK_MS, progress, 1 - progress, duration, callback).start();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            // Cleared so a later cancel does nothing.
            timer = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Height 1000, initHeight 100, endHeight 600 and progress 0.5 give top 600, a fill 400
        // pixels high.
        float top = getHeight() - (initHeight + progress * endHeight);
        canvas.drawRect(0, top, getWidth(), getHeight(), paint);
    }
}
