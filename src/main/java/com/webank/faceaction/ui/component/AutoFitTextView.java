/*
 * Fits a TextView's text into its padded box by lowering the font size or by allowing more lines.
 * initPaint copies the view's paint into a private TextPaint and picks a starting size. Whenever
 * the size or the text changes, fitTextToBounds measures the text with that copy and grants more
 * lines while the height has room; otherwise it steps the size down one pixel at a time. It then
 * sets the size in pixels. The 16 and 24 pixel bounds are static, so every instance shares them.
 */
package com.webank.faceaction.ui.component;

import android.content.Context;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.webank.normal.tools.WLogger;

public class AutoFitTextView extends TextView {

    private static float minTextSize = 16;
    private static float maxTextSize = 24;
    private float currentTextSize;
    private float floorTextSize;
    private TextPaint textPaint;

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initPaint();

    }

    // rounds to the nearest int via 24-bit fixed point
    public static int roundToFixed(float number) {
        // Adding 2^23 before the 24-bit shift rounds halves up: 27.5 gives 28 and 27.4 gives 27.
        return (int) ((long) (16777216.0F * number) + 8388608L >> 24);
    }

    private void initPaint() {
        this.textPaint = new TextPaint();
        this.textPaint.set(this.getPaint());
        this.currentTextSize = this.getTextSize();
        // A start at or below the 16 px floor becomes 24, so the fitting loop runs at least once.
        if (this.currentTextSize <= minTextSize) {
            this.currentTextSize = maxTextSize;
        }

        this.floorTextSize = minTextSize;
    }

    /**
     * Example without padding, with a box of 300 by 100, text 450 px wide and a line height of 28:
     * 450 is not under 300, and 100/28 allows 3 lines, more than 1, so the budget grows to 900.
     * The next pass fits, giving 3 max lines at the starting size.
     */
    private void fitTextToBounds(String newText, int targetWidth, int targetHeight) {
        if (targetWidth > 0 && targetHeight > 0) {
            int targetLines = 1;
            int noOfLines = targetLines;
            int availableWidth = targetWidth - this.getPaddingLeft() - this.getPaddingRight();
            int availableHeight = targetHeight - this.getPaddingBottom() - this.getPaddingTop();
            float scaleValue = 1.0F;
            float deltaValue = 0.0F;
            if (Build.VERSION.SDK_INT > 16) {
                scaleValue = this.getLineSpacingMultiplier();
                deltaValue = this.getLineSpacingExtra();
            }

            float textSize = this.currentTextSize;
            this.textPaint.setTextSize(textSize);
            int availablePixelsForOneLine = availableWidth * targetLines;

            while(textSize > this.floorTextSize) {
                int currentTextLen = (int)this.textPaint.measureText(newText);
                // The line height is the paint's recommended spacing scaled by the view's
                // multiplier plus its extra. Below API 17 the multiplier is 1 and the extra is 0.
                float newSingleLinePixels = this.textPaint.getFontMetricsInt(null) * scaleValue + deltaValue;
                int singleLineHeightWithSpacing = roundToFixed(newSingleLinePixels);
                if (currentTextLen < availablePixelsForOneLine) {
                    break;
                }

                targetLines = availableHeight / singleLineHeightWithSpacing;
                if (targetLines <= noOfLines) {
                    --textSize;
                    // A fractional size such as 16.5 falls to 15.5 and is clamped to 16. The floor
                    // is then applied even if the text still overflows.
                    if (textSize <= this.floorTextSize) {
                        textSize = this.floorTextSize;
                        break;
                    }

                    this.textPaint.setTextSize(textSize);
                } else {
                    noOfLines = targetLines;
                    availablePixelsForOneLine = availableWidth * targetLines;
                }
            }

            if (targetLines >= 2) {
                this.setSingleLine(false);
                this.setMaxLines(targetLines);
            }

            // Pixels, matching the pixel sizes measured by the paint.
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        WLogger.e("TagSizeChange", "new(" + w + "," + h +") old(" + oldw + oldh + ")");
        if (w != oldw || h != oldh) {
            this.fitTextToBounds(this.getText().toString(), w, h);
        }

    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // Before layout the width and height are zero and fitting is skipped; onSizeChanged fits
        // the text once a size arrives.
        this.fitTextToBounds(text.toString(), this.getWidth(), this.getHeight());
    }
}
