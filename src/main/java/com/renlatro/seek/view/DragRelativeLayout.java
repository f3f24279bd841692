/*
 * Lets the user drag this layout inside its parent, then snaps it to the nearest side.
 * dispatchTouchEvent follows the finger in raw screen coordinates. On down it records the start
 * point and the parent's size, and asks the parent not to intercept. A move counts as a drag only
 * once the finger has gone MINDISTANCE from the start; after that the view shifts by each delta,
 * clamped inside the parent. On up or cancel, moveHide animates x to the left or right edge.
 */
package com.renlatro.seek.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

/**
 * 可拖动的布局,松手后吸附到父布局的左边或右边
 */

public class DragRelativeLayout extends RelativeLayout {
    /**
     * Raw coordinates of the previous event; each move shifts the view by the difference from
     * these.
     */
    private int lastX, lastY; // 记录移动的最后的位置
    /**
     * True only after the gesture has passed MINDISTANCE; while true, events are consumed and
     * children receive a cancel.
     */
    private boolean isDrag;//判断是否移动过 ，移动过就不进造成点击事件
    private ViewGroup parent;
    /**
     * Read once per gesture, at ACTION_DOWN.
     */
    private int parentHeight, parentWidth; // 父布局的高度和宽度
    private int horMarginSize = 0;//距离左右边界的距离
    private int verMarginSize = 0;

    private float startX = 0;//开始移动时.手指相对于屏幕的x坐标
    private float startY = 0;
    /**
     * Measured in pixels, as the straight-line distance from the down point.
     */
    private static final float MINDISTANCE = 10;//拖动距离至少要有MINDISTANCE才认为是拖动了
    /**
     * Only grows during a gesture, so once the threshold is passed it stays a drag even if the
     * finger comes back near the start.
     */
    private double distanceMax = 0;//沿着划的轨迹能够达到最大的最大距离

    public DragRelativeLayout(Context context) {
        super(context);
        init();
    }

    public DragRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public DragRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        horMarginSize = 0;
        verMarginSize = 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Raw coordinates are used because the view itself moves; view-local coordinates would
        // shift along with it.
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDrag = false;
                lastX = rawX;
                lastY = rawY;
                startX = rawX;
                startY = rawY;
                distanceMax = 0;
                if (getParent() != null) {
                    try {
                        parent = (ViewGroup) getParent();
                        parentHeight = parent.getHeight();
                        parentWidth = parent.getWidth();
                        // Keeps the parent from taking the gesture for its own scrolling.
                        parent.requestDisallowInterceptTouchEvent(true);
                    } catch (Exception e) {
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Catches a parent size of 0, for example when there is no parent or it has no
                // layout yet.
                if (parentHeight <= 0.2 || parentWidth <= 0.2) {
                    isDrag = false;
                    break;
                }
                isDrag = true;
                // lastX and lastY advance on every move, even below the threshold, so earlier
                // small steps are dropped. If the finger moves 6 px and then 6 px more, the second
                // move reaches 12 px and the view moves only 6.
                int dx = rawX - lastX;
                int dy = rawY - lastY;
                lastX = rawX;
                lastY = rawY;

                if (distanceMax < Math.sqrt(
                        (rawX - startX) * (rawX - startX) + (rawY - startY) * (rawY - startY))) {
                    distanceMax = Math.sqrt(
                            (rawX - startX) * (rawX - startX) + (rawY - startY) * (rawY - startY));
                }
                //如果距离小于MINDISTANCE,判断为点击事件,不是拖动事件
                if (distanceMax < MINDISTANCE) {
                    isDrag = false;
                    break;
                }

                float nx = getX() + dx;
                float ny = getY() + dy;

                //左边界判断最右边界判断
                if (nx < horMarginSize) {
                    nx = horMarginSize;
                } else if (nx > parentWidth - getWidth() - horMarginSize) {
                    nx = parentWidth - getWidth() - horMarginSize;
                }
                //顶部高度判断,底部高度判断
                if (ny < verMarginSize) {
                    ny = verMarginSize;
                } else if (ny > parentHeight - getHeight() - verMarginSize) {
                    ny = parentHeight - getHeight() - verMarginSize;
                }
                setX(nx);
                setY(ny);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps after a drag, and also after a tap if the view is not resting exactly on
                // an edge.
                if (isDrag || !isInSide())
                    moveHide(rawX);
                break;
            default:
                break;
        }
        // A drag consumes the whole event, so no click fires; the children get a cancel instead, so
        // none stays pressed.
        if (isDrag) {
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
        return isDrag || super.dispatchTouchEvent(event);
    }

    /*
     * 判断是不是在边缘,在边缘的话就是不处理的
     */
    private boolean isInSide() {
        // Uses exact float equality with the two edge positions, the same values moveHide animates
        // to.
        boolean isInSide = true;
        try {
            if (getX() == horMarginSize
                    || getX() == parentWidth - getWidth() - horMarginSize) {
                isInSide = true;
            } else {
                isInSide = false;
            }
        } catch (Exception e) {
        }
        return isInSide;
    }

    /*
     * 移动到左右边界,要根据存放此类的父布局为参照的.
     * 根据手指抬起时最后的位置,判断此时是更靠近左边还是更靠近右边
     */
    private void moveHide(int x) {
        try {
            float endX = 0;
            // Compares the finger's raw screen x with half the parent's width. With a 1080 parent
            // and the finger at 600, the view goes right, to x = 1080 - width.
            if (x >= parentWidth / 2) {// 放在右边
                endX = parentWidth - getWidth() - horMarginSize;
            } else {// 放在左边
                endX = horMarginSize;
            }
            // Animates from the current x over 300 ms, slowing down at the end.
            ObjectAnimator oa = ObjectAnimator.ofFloat(this, "x", getX(), endX);
            oa.setInterpolator(new DecelerateInterpolator());
            oa.setDuration(300);
            oa.start();
        } catch (Exception e) {
        }
    }
}
