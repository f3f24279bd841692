/*
 * Replacement of SmartRefreshLayout's DefaultRefreshHeaderCreator (1.x API), which no registry
 * serves: makes the header of each refresh layout that has none of its own.
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;
import android.support.annotation.NonNull;

public interface DefaultRefreshHeaderCreator {
    @NonNull
    RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout);
}
