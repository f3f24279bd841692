package com.renlatro.seek.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar of rounded ends filled to a progress of 0 to 100.
 */
public class MyProgressbar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress;

    public MyProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100: 150 draws full, -5 draws empty.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height gives fully round ends.
        float r = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        mPaint.setColor(Color.parseColor("#FFEEEEEE"));
        canvas.drawRoundRect(mRect, r, r, mPaint);
        // The fill reuses the track rect with its right edge moved: width 300 at progress 40 ends
        // at x = 120.
        mRect.right = getWidth() * mProgress / 100f;
        mPaint.setColor(Color.parseColor("#FFFF6B00"));
        canvas.drawRoundRect(mRect, r, r, mPaint);
    }
}
