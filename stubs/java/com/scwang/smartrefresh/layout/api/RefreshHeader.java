/*
 * Replacement of SmartRefreshLayout's RefreshHeader (1.x API), which no registry serves: the view
 * shown above the content while pulling down and refreshing.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
