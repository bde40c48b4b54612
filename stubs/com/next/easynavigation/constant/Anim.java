/** Stand-in for EasyNavigationBar's Anim: how a tab's icon moves when the tab is selected. */
package com.next.easynavigation.constant;

public enum Anim {
    /** The icon grows by a fifth and settles back. */
    ZoomIn
}
