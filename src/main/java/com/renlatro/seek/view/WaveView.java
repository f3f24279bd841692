package com.renlatro.seek.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two sine waves filling the view below its water level: the behind wave a quarter wave ahead
 * of the front one. WaveHelper moves them through waveShiftRatio.
 */
public class WaveView extends View {

    /** The outline the water is drawn in. */
    public enum ShapeType {
        CIRCLE, SQUARE
    }

    /**
     * The water surface sits at half the view's height.
     */
    private static final float WATER_LEVEL_RATIO = 0.5f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private ShapeType mShapeType = ShapeType.CIRCLE;
    private float mAmplitudeRatio = 0.05f;
    private float mWaveLengthRatio = 1f;
    private float mWaveShiftRatio;
    private int mBehindWaveColor = Color.parseColor("#28FFFFFF");
    private int mFrontWaveColor = Color.parseColor("#3CFFFFFF");

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShapeType(ShapeType shapeType) {
        mShapeType = shapeType;
        invalidate();
    }

    /** Wave height as a share of the view's height. */
    public void setAmplitudeRatio(float amplitudeRatio) {
        mAmplitudeRatio = amplitudeRatio;
        invalidate();
    }

    /** Wave length as a share of the view's width. */
    public void setWaveLengthRatio(float waveLengthRatio) {
        mWaveLengthRatio = waveLengthRatio;
        invalidate();
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        mBehindWaveColor = behindWaveColor;
        mFrontWaveColor = frontWaveColor;
        invalidate();
    }

    /** How far the waves have moved, in wave lengths; animated by WaveHelper. */
    public void setWaveShiftRatio(float waveShiftRatio) {
        mWaveShiftRatio = waveShiftRatio;
        invalidate();
    }

    public float getWaveShiftRatio() {
        return mWaveShiftRatio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Skips drawing until the view has a size.
        if (w == 0 || h == 0) {
            return;
        }
        canvas.save();
        // SQUARE draws with no clip, so the waves fill the whole rectangle.
        if (mShapeType == ShapeType.CIRCLE) {
            Path circle = new Path();
            circle.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
            canvas.clipPath(circle);
        }
        // The behind wave is drawn first so the front wave paints over it; +0.25 puts it a quarter
        // wave ahead.
        drawWave(canvas, w, h, mWaveShiftRatio + 0.25f, mBehindWaveColor);
        drawWave(canvas, w, h, mWaveShiftRatio, mFrontWaveColor);
        canvas.restore();
    }

    private void drawWave(Canvas canvas, int w, int h, float shift, int color) {
        float amplitude = h * mAmplitudeRatio;
        // y grows downward, so a ratio of 0.5 puts the surface at h / 2.
        float level = h * (1 - WATER_LEVEL_RATIO);
        float waveLength = w * mWaveLengthRatio;
        mPath.reset();
        mPath.moveTo(0, h);
        // Sampled every 2 px between the bottom corners, so the closed path fills everything under
        // the curve. With w 200 and length ratio 1, x 50 at shift 0 gives angle π/2, so y = level
        // + amplitude.
        for (int x = 0; x <= w; x += 2) {
            double angle = 2 * Math.PI * (x / waveLength - shift);
            mPath.lineTo(x, (float) (level + amplitude * Math.sin(angle)));
        }
        mPath.lineTo(w, h);
        mPath.close();
        mPaint.setColor(color);
        canvas.drawPath(mPath, mPaint);
    }
}
