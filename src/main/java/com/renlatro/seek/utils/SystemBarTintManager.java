package com.renlatro.seek.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Colours the system bars of a window drawn under translucent bars, by laying a coloured view
 * of each bar's height over the top (status bar) and bottom (navigation bar) of the decor view.
 */
public class SystemBarTintManager {

    private final View mStatusBarTintView;
    private final View mNavBarTintView;

    public SystemBarTintManager(Activity activity) {
        Window win = activity.getWindow();
        ViewGroup decorView = (ViewGroup) win.getDecorView();
        int flags = win.getAttributes().flags;
        // The height is fixed when the manager is built: it is 0 unless the window already has the
        // translucent flag, and setting the flag later does not resize the view.
        int statusHeight = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                ? dimen(activity, "status_bar_height") : 0;
        int navHeight = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0
                ? dimen(activity, "navigation_bar_height") : 0;
        // Both views are added even at height 0 and start GONE; the set...TintEnabled methods show
        // them.
        mStatusBarTintView = addTintView(activity, decorView, statusHeight, Gravity.TOP);
        mNavBarTintView = addTintView(activity, decorView, navHeight, Gravity.BOTTOM);
    }

    private static int dimen(Activity activity, String name) {
        // This is the platform's own dimen looked up by name; an id of 0 means the dimen is
        // absent, which gives height 0.
        int resId = activity.getResources().getIdentifier(name, "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }

    private static View addTintView(Activity activity, ViewGroup decorView, int height, int gravity) {
        View view = new View(activity);
        // The decor view is a FrameLayout, so the gravity on these params pins the view to the top
        // or the bottom edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = gravity;
        view.setLayoutParams(params);
        view.setVisibility(View.GONE);
        decorView.addView(view);
        return view;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        mNavBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the status bar view's colour can be set here; the navigation bar view has no background
     * set.
     */
    public void setStatusBarTintColor(int color) {
        mStatusBarTintView.setBackgroundColor(color);
    }

    public void setStatusBarTintResource(int res) {
        mStatusBarTintView.setBackgroundResource(res);
    }
}
