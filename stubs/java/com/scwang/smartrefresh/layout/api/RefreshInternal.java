/*
 * Replacement of SmartRefreshLayout's RefreshInternal (1.x API), which no registry serves: what a
 * refresh layout asks of its header and footer.
 */
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshInternal {
    @NonNull
    View getView();

    /** First colour: background; second: text and icons. */
    void setPrimaryColors(@ColorInt int... colors);

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

    /** Shows the end of a refresh or load; returns how many ms to keep it in sight. */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);
}
