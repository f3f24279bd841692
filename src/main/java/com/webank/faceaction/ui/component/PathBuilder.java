package com.webank.faceaction.ui.component;

import android.graphics.Path;
import android.graphics.PointF;

/**
 * 高效的path绘制，此方法非线程安全，不支持多线程调用
 */
public class PathBuilder {
    private static final int CMD_INVALID = 0;
    private static final int CMD_LINE_TO = 1;
    private static final int CMD_CURVE_TO = 2;
    private static final int CMD_CUBIC_TO = 3;
    //线段数
    private int segmentCount = 0;
    private Path path;
    //上一个命令
    private int lastCommand = CMD_INVALID;
    //[0,1] 上一个控制点，[2,3] 当前点，[4,5] 起点
    private float[] points = new float[6];
    public PathBuilder() {
        path = new Path();
    }

    private PointF reflectControlPoint() {
        // Reflection: current (10,10) and last control point (4,6) give (16,14).
        return new PointF(points[2] * 2 - points[0], points[3] * 2 - points[1]);
    }

    private void setCurrentPoint(float x, float y) {
        points[2] = x;
        points[3] = y;
    }

    private void offsetCurrentPoint(float dx, float dy) {
        points[2] += dx;
        points[3] += dy;
    }

    /**
     * Add a close line segment to the current contour.
     * The last point of the contour will connect back to the moveTo point.
     */
    public void closePath() {
        path.close();
        // After a close, the current point and the control point both reset to the subpath start,
        // so a smooth curve after a close gets no reflection offset.
        points[0] = points[4];
        points[1] = points[5];
        points[2] = points[4];
        points[3] = points[5];
    }

    /**
     * lineTo (垂直)
     *
     * @param y 终点Y
     */
    public void lineToY(float y) {
        // The current point is taken from the builder, not the Path, so moves made directly on the
        // Path would put this off.
        path.lineTo(points[2], y);
        segmentCount++;
        lastCommand = CMD_LINE_TO;
        setCurrentPoint(points[2], y);
    }

    /**
     * moveTo (起点)
     *
     * @param x 起点X
     * @param y 起点Y
     */
    public void moveTo(float x, float y) {
        path.moveTo(x, y);
        lastCommand = CMD_INVALID;
        points[4] = x;
        points[5] = y;
        setCurrentPoint(x, y);
    }

    /**
     * smoothCubicTo (终点)
     *
     * @param ctrX2    控制点X
     * @param ctrY2    控制点Y
     * @param endPtX   终点X
     * @param endPtEnd 终点Y
     */
    public void smoothCubicTo(float ctrX2, float ctrY2, float endPtX, float endPtEnd) {
        PointF ctrPt1;
        if (isLastCommandCurve()) {
            ctrPt1 = reflectControlPoint();
        } else {
            // When the previous command was not a curve, the first control point is the current
            // point.
            ctrPt1 = new PointF(points[2], points[3]);
        }
        path.cubicTo(ctrPt1.x, ctrPt1.y, ctrX2, ctrY2, endPtX, endPtEnd);
        segmentCount++;
        lastCommand = CMD_CUBIC_TO;
        points[0] = ctrX2;
        points[1] = ctrY2;
        setCurrentPoint(endPtX, endPtEnd);
    }

    /**
     * cubicTo (终点)
     *
     * @param ctrX1    控制点X
     * @param ctrY1    控制点Y
     * @param ctrX2    控制点X
     * @param ctrY2    控制点Y
     * @param endPtX   终点X
     * @param endPtEnd 终点Y
     */
    public void cubicTo(float ctrX1, float ctrY1, float ctrX2, float ctrY2, float endPtX, float endPtEnd) {
        path.cubicTo(ctrX1, ctrY1, ctrX2, ctrY2, endPtX, endPtEnd);
        segmentCount++;
        lastCommand = CMD_CUBIC_TO;
        points[0] = ctrX2;
        points[1] = ctrY2;
        setCurrentPoint(endPtX, endPtEnd);
    }

    /**
     * 设置Path，并清空其内容
     */
    public void setPath(Path path) {
        if (path == null) {
            throw new IllegalArgumentException("path 不能为 null");
        }
        this.path = path;
        // The given path is cleared, and later commands write into it until the next setPath.
        this.path.rewind();
    }

    /**
     * relative line Y，相对当前点垂直偏移
     *
     * @param dy y axis offset
     */
    public void relativeLineToY(float dy) {
        path.rLineTo(0, dy);
        segmentCount++;
        lastCommand = CMD_LINE_TO;
        offsetCurrentPoint(0, dy);
    }

    /**
     * relative line to，相对于当前点连线到偏移点
     *
     * @param dx stop x axis offset
     * @param dy stop y axis offset
     */
    public void relativeLineTo(float dx, float dy) {
        path.rLineTo(dx, dy);
        segmentCount++;
        lastCommand = CMD_LINE_TO;
        offsetCurrentPoint(dx, dy);
    }

    /**
     * relative curve to ,(贝塞尔曲线，相对方向)当前曲线终点的偏移量
     *
     * @param ctrX1    控制点X
     * @param ctrY1    控制点Y
     * @param ctrX2    控制点X
     * @param ctrY2    控制点Y
     * @param endPtX   终点X
     * @param endPtEnd 终点Y
     */
    public void relativeCubicTo(float ctrX1, float ctrY1, float ctrX2, float ctrY2, float endPtX, float endPtEnd) {
        path.rCubicTo(ctrX1, ctrY1, ctrX2, ctrY2, endPtX, endPtEnd);
        segmentCount++;
        lastCommand = CMD_CUBIC_TO;
        //记录第二个贝塞尔控制点的绝对坐标
        points[0] = points[2] + ctrX2;
        points[1] = points[3] + ctrY2;
        //更新当前点位置
        offsetCurrentPoint(endPtX, endPtEnd);
    }

    /**
     * 是否为上一个为贝塞尔曲线/CURVE曲线
     */
    public boolean isLastCommandCurve() {
        return lastCommand == CMD_CURVE_TO || lastCommand == CMD_CUBIC_TO;
    }
}
