package com.renlatro.seek.view.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.renlatro.seek.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A tab title drawn in its text colour, with the part of the text that stands for the current
 * page drawn over in the clip colour: the clip slides from title to title as the pager moves.
 */
public class ClipPagerTitleView extends View implements IPagerTitleView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";
    private int mTextColor = Color.BLACK;
    private int mClipColor = Color.RED;
    /** The clipped part of the text, as shares of its width. */
    private float mClipStart;
    private float mClipEnd;

    public ClipPagerTitleView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mPaint.setTextSize(16 * density);
        // 10 dp padding at the sides; top and bottom have none.
        int padding = (int) (10 * density);
        setPadding(padding, 0, padding, 0);
    }

    public void setText(String text) {
        // null shows as empty text.
        mText = text == null ? "" : text;
        // Text and size change the measured width, hence requestLayout as well as invalidate.
        requestLayout();
        invalidate();
    }

    /** Text size in px. */
    public void setTextSize(float textSize) {
        mPaint.setTextSize(textSize);
        requestLayout();
        invalidate();
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        invalidate();
    }

    public void setClipColor(int clipColor) {
        mClipColor = clipColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Text width plus padding, rounded up; resolveSize lets an exact or smaller size from the
        // parent win.
        int width = (int) Math.ceil(mPaint.measureText(mText)) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textWidth = mPaint.measureText(mText);
        // Text is centred between the side paddings.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - textWidth) / 2;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // ascent is negative, so this puts the baseline where the ascent-to-descent box is centred
        // vertically.
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - (fm.ascent + fm.descent) / 2;
        mPaint.setColor(mTextColor);
        canvas.drawText(mText, x, y, mPaint);
        // With an empty clip the text is drawn only once.
        if (mClipEnd > mClipStart) {
            canvas.save();
            // Clip bounds are shares of the text's width, not the view's: text 80 wide at x 20
            // with clip 0.25 to 1 covers 40 to 100.
            canvas.clipRect(x + textWidth * mClipStart, 0, x + textWidth * mClipEnd, getHeight());
            mPaint.setColor(mClipColor);
            canvas.drawText(mText, x, y, mPaint);
            canvas.restore();
        }
    }

    private void setClip(float start, float end) {
        mClipStart = start;
        mClipEnd = end;
        invalidate();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setClip(0, 1);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setClip(0, 0);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent) {
        // Leaving: the clip's left edge moves right, so the coloured part shrinks from the left.
        setClip(leavePercent, 1);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent) {
        // Entering: the coloured part grows from the left, so with onLeave on the previous title
        // the colour appears to slide across.
        setClip(0, enterPercent);
    }
}
