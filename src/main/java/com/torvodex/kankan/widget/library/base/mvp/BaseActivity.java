/*
 * Activity base that adds a lookup of the status bar height through the framework's
 * status_bar_height dimension resource.
 */
package com.torvodex.kankan.widget.library.base.mvp;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 公共库的Activity基类
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * @return 状态栏高度（像素），取不到时为 0
     */
    public int getStatusBarHeight() {
        // getIdentifier returns 0 when the resource is missing, and the next line maps that to 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
