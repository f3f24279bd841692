package com.webank.faceaction.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The camera page: the preview surface (scaled to cover the layout, upright so a landscape
 * preview size stands as portrait), the blurred last frame, the head border and the upload
 * progress, in that order from the bottom.
 */
public class PreviewFrameLayout extends FrameLayout {
    private final SurfaceView surfaceView;
    private final ImageView blurImageView;
    private final HeadBorderView headBorderView;
    private final ProgressView progressView;
    /**
     * Used until applyPreviewSize is called.
     */
    private int previewWidth = 640;
    private int previewHeight = 480;

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        blurImageView = new ImageView(context);
        blurImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        blurImageView.setVisibility(View.GONE);
        headBorderView = new HeadBorderView(context);
        progressView = new ProgressView(context);
        progressView.setVisibility(View.GONE);
        addView(surfaceView);
        addView(blurImageView);
        addView(headBorderView);
        addView(progressView);
    }

    /** The camera's preview size (landscape, e.g. 640x480). */
    public void applyPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
        // Lays out again so onMeasure sizes the surface for the new preview size.
        requestLayout();
    }

    /** Scale from upright frame pixels to layout pixels. */
    private float frameScale(int width, int height) {
        // The preview is landscape, so upright width is previewHeight. The larger ratio covers the
        // layout: 1080x1920 over 640x480 gives max(2.25, 3.0) = 3.0.
        return Math.max(width / (float) previewHeight, height / (float) previewWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float scale = frameScale(getMeasuredWidth(), getMeasuredHeight());
        // Swapped to stand upright: with scale 3.0 the surface is 1440x1920.
        surfaceView.measure(MeasureSpec.makeMeasureSpec(Math.round(previewHeight * scale), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.round(previewWidth * scale), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Negative when the surface is wider, e.g. (1080 - 1440) / 2 = -180; the overflow hangs
        // off equally on both sides.
        int x = (getWidth() - surfaceView.getMeasuredWidth()) / 2;
        int y = (getHeight() - surfaceView.getMeasuredHeight()) / 2;
        surfaceView.layout(x, y, x + surfaceView.getMeasuredWidth(), y + surfaceView.getMeasuredHeight());
    }

    /** Maps a face box in upright frame pixels to this layout's pixels. */
    public RectF toScreenRect(Rect frameRect) {
        // Before the first layout width and height are 0, so every box maps to a point at the
        // origin.
        float scale = frameScale(getWidth(), getHeight());
        float x = surfaceView.getLeft();
        float y = surfaceView.getTop();
        return new RectF(x + frameRect.left * scale, y + frameRect.top * scale,
                x + frameRect.right * scale, y + frameRect.bottom * scale);
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public HeadBorderView getHeadBorderView() {
        return headBorderView;
    }

    /** The head border's bounds in this layout; null before its first layout. */
    public RectF getHeadBorderRect() {
        return headBorderView.getBorderRect();
    }

    public ProgressView getUploadProgressView() {
        return progressView;
    }

    public void setBlurImageView(Bitmap bitmap) {
        blurImageView.setImageBitmap(bitmap);
    }

    public void showBlur() {
        blurImageView.setVisibility(View.VISIBLE);
    }

    /** Back to the live preview: no blur, no progress. */
    public void resetPreview() {
        blurImageView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        // Reset so the next upload's fill starts empty.
        progressView.setProgress(0);
    }
}
