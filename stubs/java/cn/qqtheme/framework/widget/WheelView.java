/*
 * Replacement of AndroidPicker's WheelView, which no registry serves: a NumberPicker wheel whose
 * selected row is marked by two divider lines set through a DividerConfig.
 */
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.NumberPicker;

public class WheelView extends NumberPicker {
    private final Paint mDividerPaint = new Paint();
    private DividerConfig mDividerConfig = new DividerConfig();

    public WheelView(Context context) {
        super(context);
        setSelectionDividerHeight(0);
        setWillNotDraw(false);
    }

    public void setDividerConfig(DividerConfig config) {
        mDividerConfig = config;
        invalidate();
    }

    /** Lines above and below the middle of three rows. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mDividerPaint.setColor(mDividerConfig.color);
        mDividerPaint.setAlpha(mDividerConfig.alpha);
        mDividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        float inset = getWidth() * mDividerConfig.ratio / 2;
        for (float y : new float[]{getHeight() / 3f, getHeight() * 2 / 3f}) {
            canvas.drawLine(inset, y, getWidth() - inset, y, mDividerPaint);
        }
    }

    /** How the lines around the selected row look. */
    public static class DividerConfig {
        private int color = 0xFF83CDE6;
        private int alpha = 220;
        private float ratio = 0f;

        public DividerConfig setColor(int color) {
            this.color = color;
            return this;
        }

        public DividerConfig setAlpha(int alpha) {
            this.alpha = alpha;
            return this;
        }

        /** Share of the width left blank, half at each end. */
        public DividerConfig setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }
    }
}
