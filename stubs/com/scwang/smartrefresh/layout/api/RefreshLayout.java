package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout v1's RefreshLayout (v1 is not served; v2 moved packages): the type the
 * refresh listeners receive; SmartRefreshLayout is the one implementation.
 */
public interface RefreshLayout {
}
