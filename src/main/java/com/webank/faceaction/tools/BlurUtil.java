package com.webank.faceaction.tools;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a frame by shrinking it to an eighth and stretching it back with filtering.
 */
public class BlurUtil {

    public static Bitmap blur(Context context, Bitmap source) {
        // Math.max keeps at least one pixel: a 5-pixel-wide frame would give 0. A 640x480 frame
        // shrinks to 80x60.
        int w = Math.max(1, source.getWidth() / 8);
        int h = Math.max(1, source.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        // Filtering on the way back up smears each small pixel over about 8x8.
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }
}
