/*
 * Replacement of SmartRefreshLayout's DefaultRefreshFooterCreator (1.x API), which no registry
 * serves: makes the footer of each refresh layout that has none of its own.
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;
import android.support.annotation.NonNull;

public interface DefaultRefreshFooterCreator {
    @NonNull
    RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout);
}
