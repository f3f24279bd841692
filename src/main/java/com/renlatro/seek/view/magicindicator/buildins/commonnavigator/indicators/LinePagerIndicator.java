package com.renlatro.seek.view.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.renlatro.seek.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

/**
 * A line at the bottom under the current title, sliding to the next as the pager moves.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /** The line spans the whole title view. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line spans the title's content, inside its padding. */
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<View> mTitleViews;
    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private int[] mColors = {Color.BLACK};
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        // Default height of 3 dp, in px.
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    /** Line height in px. */
    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    /** The line's colour under each title, taken in turn. */
    public void setColors(int... colors) {
        // Must hold at least one colour: the colour is picked by position modulo the array length.
        mColors = colors;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        // Keeps the navigator's own list, read again on every draw.
        mTitleViews = titleViews;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    private float left(View title) {
        return mMode == MODE_WRAP_CONTENT ? title.getLeft() + title.getPaddingLeft() : title.getLeft();
    }

    private float right(View title) {
        return mMode == MODE_WRAP_CONTENT ? title.getRight() - title.getPaddingRight() : title.getRight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before the first layout or past the last title.
        if (mTitleViews == null || mPosition >= mTitleViews.size()) {
            return;
        }
        View current = mTitleViews.get(mPosition);
        float left = left(current);
        float right = right(current);
        if (mPosition + 1 < mTitleViews.size()) {
            View next = mTitleViews.get(mPosition + 1);
            // Both edges slide linearly: a left edge going from 0 to 100 at offset 0.25 sits at
            // 25.
            left += (left(next) - left) * mOffset;
            right += (right(next) - right) * mOffset;
        }
        // The colour follows the position, so it switches at once when the position changes rather
        // than blending.
        mPaint.setColor(mColors[mPosition % mColors.length]);
        // Drawn along the bottom edge, mLineHeight tall.
        canvas.drawRect(left, getHeight() - mLineHeight, right, getHeight(), mPaint);
    }
}
