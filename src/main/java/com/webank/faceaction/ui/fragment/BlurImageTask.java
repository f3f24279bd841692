/*
 * Runnable carrying one bitmap: it sets the bitmap as the preview layout's blur image, then shows
 * the blur, so the view already holds the new image when it appears.
 */
package com.webank.faceaction.ui.fragment;

import android.graphics.Bitmap;

/**
 * Task to show record Bitmap in ImageView
 */
class BlurImageTask implements Runnable{
    final FaceRecordFragment fragment;
    final Bitmap bitmap;

    BlurImageTask(FaceRecordFragment fragment, Bitmap bitmap) {
        this.fragment = fragment;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        fragment.previewLayout.setBlurImageView(bitmap);
        fragment.previewLayout.showBlur();
    }
}
