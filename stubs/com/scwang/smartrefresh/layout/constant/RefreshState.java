package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for SmartRefreshLayout v1's RefreshState (v1 is not served): what the layout is doing.
 */
public enum RefreshState {
    None,
    Refreshing,
    Loading
}
