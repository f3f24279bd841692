/*
 * Draws a face-shaped frame over a dark mask. onLayout computes a matrix from the view and screen
 * sizes, then buildPath traces two contours in design coordinates through PathBuilder and maps
 * them into view pixels. onDraw first fills clipPath, the view rectangle minus the outer contour,
 * with fillPaint. It then fills outlinePath, where the even-odd rule leaves only the ring between
 * the inner and outer contours, with accentPaint. Until the first layout both paths are empty and
 * borderRect is null; the static helpers apply the same placement to the full screen without
 * needing an instance.
 */
package com.webank.faceaction.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

/**
 * 头像边框
 * <p>
 * 可以使用 {@link #setFillColor(int)} 设置填充色。
 * 可以使用 {@link #setBorderColor(int)} 设置描边颜色。
 * 默认填充色#17191c（深灰色），默认描边颜色红色。
 * <p>
 * 起点是左上角，注意绘制的 Path 最终都映射到左上角（0，0）开始的绘制区域
 */
public class HeadBorderView extends View {

    /**
     * 默认设计稿尺寸
     */
    public static final RectF designRect = new RectF(0, 0, 621.9f, 720.8f);
    /**
     * 边框描边宽度（按缩放比例换算）
     */
    private static final float designBorderWidth = 10.0f;
    /**
     * 最终缩放后的边框rect
     */
    private RectF borderRect;
    /**
     * 最终缩放后的高亮rect
     */
    private RectF highlightRect;
    /**
     * Paints the mask around the frame; holds a solid colour or, after layout, a vertical gradient
     * built from gradientColors.
     */
    private Paint fillPaint;
    /**
     * Paints the ring between the two contours; computeMatrix also sets its stroke width on every
     * layout.
     */
    private Paint accentPaint;
    /**
     * Maps design coordinates to view pixels; replaced on each onLayout before buildPath reads it.
     */
    private Matrix matrix;
    private Paint highlightPaint;
    private Paint borderPaint;
    /**
     * While false, drawDebugRects draws nothing and setHighlightRect ignores its argument.
     */
    private boolean debugDraw;
    /**
     * Holds the view rectangle plus the outer contour under even-odd filling, so only the area
     * outside the face gets filled.
     */
    private Path clipPath;
    private Path outlinePath;
    /**
     * Shared by both contours; each setPath call rewinds the target path, and relative commands
     * depend on the builder's current point, so the command order in buildPath matters.
     */
    private PathBuilder pathBuilder;
    /**
     * When non-null, onLayout turns these colours into a top-to-bottom gradient over the view
     * height; setFillColor clears them.
     */
    private int[] gradientColors;

    public HeadBorderView(Context context) {
        super(context);
        clipPath = new Path();
        outlinePath = new Path();
        pathBuilder = new PathBuilder();
        fillPaint = new Paint();
        accentPaint = new Paint();
        matrix = new Matrix();
        debugDraw = false;
        init(context);
    }

    /**
     * 计算path需要的转化矩阵，以及计算最终的描边宽度
     *
     * @param width      与屏幕宽度的较小值作为计算边框的参数width
     * @param height     与屏幕高度的较小值作为计算边框的参数height
     * @param screenW    屏幕宽度
     * @param screenH    屏幕高度
     * @param accentPain 需要设置描边宽度
     */
    public static Matrix computeMatrix(int width, int height, int screenW, int screenH, Paint accentPain) {
        //屏幕宽度和view的宽度做比较
        int compareWidth = width > screenW ? screenW : width;
        //屏幕高度和view的高度做比较
        int compareHeight = height > screenH ? screenH : height;
        //计算矩阵
        Matrix matrix = new Matrix();

        //【位移】控件中央到设计稿中央的偏移值，再上移44
        float widthTranslate = (width - designRect.width()) / 2;
        // Pre-translating puts the design rectangle's centre on the view centre, 44 design units
        // higher; the scales below pivot on the view centre, so that offset ends up multiplied by
        // the scale. For a 1080x1920 view the translation is (229.05, 555.6).
        float heightTranslate = (height - designRect.height()) / 2 - 44;
        matrix.preTranslate(widthTranslate, heightTranslate);

        //最终缩放比例
        float sacle;
        //宽度小于高度 缩放比例按宽度来算
        if (compareWidth <= compareHeight) {
            //按屏幕宽度计算缩放比例
            sacle = (float) screenW / designRect.width() * 0.8f;
            // Portrait case scales to 80% of the screen width, e.g. 1080 / 621.9 * 0.8 ≈ 1.389.
            // maxHeight applies a second 0.8 to the scaled height, about 801 px here, which fits a
            // 1920 px screen, so no extra scale follows.
            float maxHeight = designRect.height() * sacle * 0.8f;
            matrix.postScale(sacle, sacle, width / 2f, height / 2f);
            //按宽度缩放之后高度超出屏幕时，再按屏幕高度缩小
            if (maxHeight > screenH) {
                // Shrinks by 80% of the overflow ratio, e.g. maxHeight 801 on a 700 px screen
                // gives 700 / 801 * 0.8 ≈ 0.70. sacle is multiplied too, so the stroke width
                // matches the drawn size.
                float propression = screenH / maxHeight * 0.8f;
                sacle *= propression;
                matrix.postScale(propression, propression, width / 2f, height / 2f);
            }
        } else {
            //按高度计算缩放比例
            sacle = (float) compareHeight / designRect.height();
            // When the view is wider than tall, the design height is fitted exactly to the smaller
            // of view and screen height, with no 0.8 margin.
            matrix.postScale(sacle, sacle, width / 2f, height / 2f);
        }

        // Stroke width is the design border width times the final scale, e.g. 10 * 1.389 ≈ 13.9
        // px; createScreenMatrix passes null, so no paint is changed.
        if (accentPain != null) {
            //设置笔刷宽度
            accentPain.setStrokeWidth(sacle * designBorderWidth);
        }
        return matrix;
    }

    /**
     * 按屏幕尺寸计算设计稿区域缩放后的位置
     */
    public static Rect computeScreenRect(Context context) {
        // Uses the full screen as both the view size and the screen size, so the result matches a
        // view laid out over the whole display.
        Matrix matrix = createScreenMatrix(context);
        RectF rectf = new RectF();
        rectf.set(designRect);
        matrix.mapRect(rectf);
        // The int casts truncate each mapped edge to whole pixels.
        return new Rect((int) rectf.left, (int) rectf.top, (int) rectf.right, (int) rectf.bottom);
    }

    private void initPaints() {
        //初始默认填充色 = 深灰色
        fillPaint.setColor(Color.parseColor("#17191c"));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        //初始默认描边色 = 红色
        accentPaint.setColor(Color.RED);
        accentPaint.setStyle(Paint.Style.FILL);
        accentPaint.setAntiAlias(true);
    }

    /**
     * Outlines borderRect in blue and, when one was set, highlightRect in red; both paints are
     * created lazily on the first debug draw.
     */
    private void drawDebugRects(Canvas canvas) {
        if (debugDraw) {
            if (borderPaint == null) {
                borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                borderPaint.setColor(Color.BLUE);
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setStrokeWidth(5);
                borderPaint.setAlpha(180);
            }

            // borderRect is only set by buildPath, so this relies on onLayout having run.
            canvas.drawRect(borderRect, borderPaint);

            if (highlightPaint == null) {
                highlightPaint = new Paint();
                highlightPaint.setColor(Color.RED);
                highlightPaint.setStyle(Paint.Style.STROKE);
                highlightPaint.setStrokeWidth(5);
                highlightPaint.setAlpha(180);
            }

            if (highlightRect != null) {
                canvas.drawRect(highlightRect, highlightPaint);
            }
        }
    }

    /**
     * 根据屏幕尺寸直接创建 Matrix
     */
    public static Matrix createScreenMatrix(Context context) {
        // The screen pixel size serves as both the view size and the screen bound.
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int w = displayMetrics.widthPixels;
        int h = displayMetrics.heightPixels;
        return computeMatrix(w, h, w, h, null);
    }


    /**
     * 构建边框Path
     */
    private void buildPath() {
        // Reuses the two member paths; rewind empties them while keeping their storage, so
        // repeated layouts don't pile up contours.
        Path outline = outlinePath;
        Path clip = clipPath;
        outline.rewind();
        clip.rewind();

        // Even-odd filling turns overlapping contours into holes: the outline becomes a ring and
        // the clip becomes the view minus the face.
        clip.setFillType(Path.FillType.EVEN_ODD);
        outline.setFillType(Path.FillType.EVEN_ODD);

        // Both contours are traced in design units on the 621.9 x 720.8 design rectangle and
        // mapped to pixels only once complete.
        Path innerPath = new Path();
        Path borderPath = new Path();
        pathBuilder.setPath(innerPath);
        {
            pathBuilder.moveTo(582.4f, 314.1f);
            pathBuilder.relativeLineTo(-2.6f, -1.5f);
            pathBuilder.relativeLineTo(0.1f, -3);
            pathBuilder.relativeCubicTo(0.3f, -8.5f, 0.5f, -15.3f, 0.5f, -21.5f);
            pathBuilder.cubicTo(580.5f, 96, 444.9f, 10, 310.5f, 10);
            pathBuilder.relativeCubicTo(-134.3f, 0.0f, -269.9f, 85.9f, -270.0f, 277.8f);
            pathBuilder.relativeCubicTo(0.2f, 2.4f, 0.5f, 4, 1, 7.1f);
            pathBuilder.relativeCubicTo(0.5f, 2.8f, 1.1f, 6.7f, 2, 13.2f);
            pathBuilder.relativeLineTo(0.5f, 3.4f);
            pathBuilder.relativeLineTo(-3, 1.7f);
            pathBuilder.relativeCubicTo(-19, 10.7f, -30.9f, 30.8f, -30.9f, 52.6f);
            pathBuilder.relativeCubicTo(3, 31.6f, 18.7f, 113.7f, 55.3f, 118);
            pathBuilder.relativeLineTo(4, 0.5f);
            pathBuilder.relativeLineTo(0.3f, 3.8f);
            pathBuilder.relativeCubicTo(1.2f, 6.5f, 17.9f, 62.1f, 54.1f, 114.6f);
            pathBuilder.relativeCubicTo(49.5f, 71.7f, 112.4f, 108.1f, 186.9f, 108.1f);
            pathBuilder.relativeCubicTo(92.8f, 0, 154.9f, -59.1f, 190.6f, -108.6f);
            pathBuilder.relativeCubicTo(39, -54, 56.9f, -109.8f, 58.1f, -115.9f);
            pathBuilder.relativeLineTo(0.2f, -3);
            pathBuilder.relativeLineTo(2.9f, -1.2f);
            pathBuilder.relativeCubicTo(20.8f, -8.2f, 33.1f, -39, 39.8f, -63.5f);
            pathBuilder.relativeCubicTo(7.1f, -26, 9.3f, -50.4f, 9.5f, -52.8f);
            pathBuilder.cubicTo(611.8f, 344.7f, 600.6f, 324.9f, 582.4f, 314.1f);
            pathBuilder.closePath();
        }
        // The outer contour; it also forms the hole in clipPath, which is why it is built apart
        // from outline.
        pathBuilder.setPath(borderPath);
        {
            //最外层
            pathBuilder.moveTo(590.1f, 307.1f);
            pathBuilder.relativeCubicTo(0.3f, -7.3f, 0.4f, -13.4f, 0.4f, -19);
            {
                pathBuilder.relativeCubicTo(0, -91.6f, -30.6f, -167.3f, -88.6f, -218.9f);
                pathBuilder.cubicTo(451.8f, 24.6f, 383.8f, 0, 310.5f, 0);
                pathBuilder.smoothCubicTo(169.2f, 24.6f, 119.1f, 69.2f);
                pathBuilder.relativeCubicTo(-58, 51.6f, -88.6f, 127.3f, -88.6f, 218.8f);
            }
            pathBuilder.relativeLineToY(0.4f);
            pathBuilder.relativeCubicTo(0.3f, 2.9f, 0.6f, 4.8f, 1.1f, 8.1f);
            pathBuilder.relativeCubicTo(0.4f, 2.2f, 0.8f, 5.2f, 1.5f, 9.7f);
            pathBuilder.cubicTo(12.6f, 319, 0, 341.6f, 0, 366);
            pathBuilder.relativeLineToY(0.5f);
            pathBuilder.relativeCubicTo(0.1f, 1.2f, 2.9f, 30, 11.8f, 60.1f);
            pathBuilder.relativeCubicTo(11.7f, 39.7f, 28.1f, 62, 48.8f, 66.5f);
            pathBuilder.relativeCubicTo(3.9f, 14.4f, 20.4f, 64.9f, 53.9f, 113.8f);
            pathBuilder.relativeCubicTo(22.6f, 33, 48.6f, 59.3f, 77.2f, 78.2f);
            pathBuilder.relativeCubicTo(35.8f, 23.6f, 75.9f, 35.6f, 119, 35.6f);
            pathBuilder.relativeCubicTo(43.1f, 0, 83.5f, -12, 120.1f, -35.8f);
            pathBuilder.relativeCubicTo(29.3f, -19, 56.1f, -45.5f, 79.8f, -78.7f);
            pathBuilder.relativeCubicTo(36.1f, -50.7f, 54, -102.3f, 57.9f, -115.9f);
            pathBuilder.relativeCubicTo(44.4f, -20.7f, 53, -119.6f, 53.3f, -123.9f);
            pathBuilder.lineToY(366);
            pathBuilder.cubicTo(621.9f, 342.3f, 609.8f, 320, 590.1f, 307.1f);
            pathBuilder.closePath();
        }

        // The inner contour lies inside the outer one, so under even-odd only the band between
        // them is painted.
        outline.addPath(innerPath);
        outline.addPath(borderPath);
        outline.transform(this.matrix);
        // borderPath is transformed separately because clip copies it next; outline is transformed
        // before computeBounds, so borderRect is in view pixels.
        borderPath.transform(this.matrix);
        // Each instance keeps the bounds of its own outline.
        borderRect = new RectF();
        outline.computeBounds(borderRect, true);

        clip.set(borderPath);
        // 指定绘制区域
        clip.moveTo(0, 0);
        // The view rectangle is added after the copy, already in pixel coordinates, so it is not
        // passed through the matrix.
        clip.lineTo(getWidth(), 0);
        clip.lineTo(getWidth(), getHeight());
        clip.lineTo(0, getHeight());
        clip.close();
    }

    private void init(Context context) {
        initPaints();
    }

    /**
     * 更新描边颜色，立即生效
     */
    public void updateAccentColor(int color) {
        // postInvalidate schedules a redraw and may be called off the UI thread; no path rebuild
        // is needed because only the paint colour changes.
        setBorderColor(color).postInvalidate();
    }

    /**
     * 设置高亮区域
     */
    public void setHighlightRect(RectF pathRect) {
        // Stored only when debugDraw is on, otherwise the call has no effect. The values are
        // copied into a reused member, so later changes to the caller's rect aren't seen.
        if (debugDraw == true) {
            if (highlightRect == null) {
                highlightRect = new RectF();
            }
            highlightRect.set(pathRect);
            postInvalidate();
        }
    }

    /**
     * 设置描边颜色
     */
    public HeadBorderView setBorderColor(int color) {
        accentPaint.setColor(color);
        return this;
    }

    /**
     * 设置填充颜色
     */
    public HeadBorderView setFillColor(int color) {
        // Clearing gradientColors stops the next onLayout from installing a gradient again, and
        // removing the shader lets the solid colour show.
        gradientColors = null;
        fillPaint.setShader(null);
        fillPaint.setColor(color);
        return this;
    }

    /**
     * Null until the first layout; each layout assigns a fresh RectF, so a returned instance isn't
     * updated by later layouts.
     */
    public RectF getBorderRect() {
        return borderRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The mask is drawn before the frame so the ring paints over the mask's edge; the elapsed
        // time is only logged.
        long beginTime = System.currentTimeMillis();
        //绘制边框外的填充区域
        canvas.drawPath(clipPath, fillPaint);
        //绘制边框
        canvas.drawPath(outlinePath, accentPaint);
        //绘制debug
        drawDebugRects(canvas);
        long takeTime = System.currentTimeMillis() - beginTime;
        Log.d("HeadBorderView", "绘制 Path 耗时:" + takeTime);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth();
        int h = getHeight();

        Log.d("HeadBorderView", String.format("face view rect size:%d,%d-%d,%d",
                left, top, w, h));
        //获取屏幕宽高
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenW = displayMetrics.widthPixels;
        int screenH = displayMetrics.heightPixels;

        // Runs on every layout pass, even when changed is false, recomputing the matrix and the
        // accentPaint stroke width from the current size before the paths are rebuilt.
        this.matrix = computeMatrix(w, h, screenW, screenH, accentPaint);

        long beginTime = System.currentTimeMillis();
        buildPath();
        long takeTime = System.currentTimeMillis() - beginTime;
        Log.d("HeadBorderView", "加载 Path 耗时:" + takeTime);
        // Rebuilt here because the gradient spans from 0 to the new height h.
        if (gradientColors != null) {
            fillPaint.setShader(new LinearGradient(0, 0, 0, h, gradientColors, null, Shader.TileMode.CLAMP));
        }
    }


    /**
     * wrap_content 时的默认尺寸
     */
    private static final int DEFAULT_SIZE = 100;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Only AT_MOST dimensions, as with wrap_content, become DEFAULT_SIZE; e.g. an AT_MOST
        // width with an EXACTLY 1920 height gives 100 x 1920. When neither is AT_MOST, the size
        // from super.onMeasure stays.
        if (wSpecMode == MeasureSpec.AT_MOST && hSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(DEFAULT_SIZE, DEFAULT_SIZE);

        } else if (wSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(DEFAULT_SIZE, hSpecSize);

        } else if (hSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(wSpecSize, DEFAULT_SIZE);
        }
    }
}
