package com.renlatro.seek.glide.transformations;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Rounds the corners of a bitmap: all four, or the two on one side.
 */
public class BitmapCircleUtil {

    /** Which corners are rounded. */
    public enum CornerType {
        ALL, TOP, BOTTOM, LEFT, RIGHT
    }

    private final int radius;
    private final CornerType cornerType;

    /**
     * @param radius corner radius in px
     */
    public BitmapCircleUtil(int radius, CornerType cornerType) {
        // The same radius is used on both axes of each corner.
        this.radius = radius;
        this.cornerType = cornerType;
    }

    /**
     * Returns a copy of the source with the chosen corners rounded.
     */
    public Bitmap circleCrop(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        // The result is always a new bitmap of the source's size; the source itself is not drawn
        // on.
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP with the rect at the origin maps each source pixel to the same place in the
        // result.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        // Squares the corners again on the side that stays straight.
        switch (cornerType) {
            case TOP:
                // Redraws the lower half plain, for example rows 50 to 100 of a 100 px high image,
                // which covers the two bottom rounded corners.
                canvas.drawRect(0, h / 2f, w, h, paint);
                break;
            case BOTTOM:
                canvas.drawRect(0, 0, w, h / 2f, paint);
                break;
            case LEFT:
                canvas.drawRect(w / 2f, 0, w, h, paint);
                break;
            case RIGHT:
                canvas.drawRect(0, 0, w / 2f, h, paint);
                break;
            default:
                break;
        }
        return result;
    }
}
