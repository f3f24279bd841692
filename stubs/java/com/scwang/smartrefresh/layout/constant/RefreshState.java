/*
 * Replacement of SmartRefreshLayout's RefreshState (1.x API), which no registry serves: the
 * states a refresh layout passes its header and footer.
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish,
    PullUpToLoad, ReleaseToLoad, Loading, LoadFinish
}
