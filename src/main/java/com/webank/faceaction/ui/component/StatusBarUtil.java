/*
 * Draws a custom-coloured status bar on API 19 and above. The window is set to draw behind the
 * status bar, and the root content is marked fitsSystemWindows so it stays below it. Two views of
 * status-bar height are added to the decor view: one in the chosen colour and one black overlay
 * whose opacity comes from alpha. Both are found again by id, so repeated calls recolour them
 * instead of adding more; below API 19 every call does nothing.
 */
package com.webank.faceaction.ui.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.webank.faceaction.R;

import java.lang.reflect.Field;

/**
 * 沉浸式状态栏
 *
 */
public class StatusBarUtil {

    /**
     * Overlay opacity used by setStatusBarColor: 0.2 on Lollipop and later, 0.3 before.
     */
    private static float defaultAlpha = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 0.2f : 0.3f;

    /**
     * 获取通知栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        // Reads the platform's internal status_bar_height resource id by reflection; any failure
        // is printed and yields 0, which makes the added views zero-high.
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 沉浸式状态栏
     * 使用默认透明度
     */
    public static void setStatusBarColor(Activity activity, @ColorInt int colorBar) {
        setStatusBarColorAlpha(activity, colorBar, defaultAlpha);
    }

    /**
     * 沉浸式状态栏
     * 自定义透明度
     */
    public static void setStatusBarColorAlpha(Activity activity, @ColorInt int colorBar, @FloatRange(from = 0, to = 1) float alpha) {
        setWindowStatusBarColor(activity.getWindow(), colorBar, alpha);
    }

    /**
     * 增加透明色View
     */
    private static void addTranslucentView(ViewGroup decorView, @FloatRange(from = 0, to = 1) float alpha) {
        if (Build.VERSION.SDK_INT >= 19) {
            View contentView = decorView.findViewById(R.id.wbcf_translucent_view);
            if (contentView == null) {
                contentView = new View(decorView.getContext());
                contentView.setId(R.id.wbcf_translucent_view);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(decorView.getContext()));

                decorView.addView(contentView, layoutParams);
            }
            // alpha becomes the alpha channel of black, e.g. 0.2 gives (int) 51; it is reapplied
            // on every call, even when the view already existed.
            contentView.setBackgroundColor(Color.argb((int) (alpha * 255), 0, 0, 0));
        }
    }

    /**
     * 设置自定义的statusBarView
     */
    private static void addStatusBarView(ViewGroup decorView, @ColorInt int color, boolean visible) {
        insertStatusBarView(decorView, color, visible, false);
    }

    /**
     * isInsertTop puts the view at index 0, behind the other decor children. addStatusBarView
     * passes false, so the coloured view is appended on top, and the overlay added after it draws
     * above it.
     */
    private static void insertStatusBarView(ViewGroup decorView, @ColorInt int color, boolean visible, boolean isInsertTop) {
        if (Build.VERSION.SDK_INT >= 19) {
            View contentView = decorView.findViewById(R.id.wbcf_statusbar_view);
            if (contentView == null) {
                contentView = new View(decorView.getContext());
                contentView.setId(R.id.wbcf_statusbar_view);
                // Height is fixed when the view is first created; later calls only change colour
                // and visibility.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(decorView.getContext()));
                if (isInsertTop) {
                    decorView.addView(contentView, 0, layoutParams);
                } else {
                    decorView.addView(contentView, layoutParams);
                }
            }
            contentView.setBackgroundColor(color);
            contentView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置沉浸式状态栏
     *
     * @param window   窗口
     * @param colorBar 状态条颜色
     * @param alpha    半透明遮罩的透明度
     */
    public static void setWindowStatusBarColor(Window window, @ColorInt int colorBar, @FloatRange(from = 0, to = 1) float alpha) {
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On Lollipop and later the window paints the status bar background itself, set to
                // transparent so the custom view shows through; on KitKat the translucent flag
                // lets content draw under the bar.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            ViewGroup contentView = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
            // The first child of the content frame is the activity's own layout; it is null before
            // setContentView, in which case no fitsSystemWindows is set.
            View rootView = contentView.getChildAt(0);
            if (rootView != null) {
                ViewCompat.setFitsSystemWindows(rootView, true);
            }

            addStatusBarView(decorView, colorBar, true);

            addTranslucentView(decorView, alpha);
        }
    }
}
