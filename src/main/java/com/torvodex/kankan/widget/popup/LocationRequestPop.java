/*
 * A location-specific name for PermissionSetPopup that adds no behavior of its own.
 */
package com.torvodex.kankan.widget.popup;

import android.content.Context;

/**
 * 定位权限被拒绝时的说明，可去系统设置开启（与 PermissionSetPopup 同一个弹窗）
 */
public class LocationRequestPop extends PermissionSetPopup {

    public LocationRequestPop(Context context) {
        super(context);
    }
}
