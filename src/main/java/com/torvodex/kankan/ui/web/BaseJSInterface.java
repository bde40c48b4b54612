/*
 * Exposes to WebView JavaScript one method that opens MainActivity on a chosen tab, using the
 * context given at construction.
 */
package com.torvodex.kankan.ui.web;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.torvodex.kankan.ui.main.activity.MainActivity;
import com.torvodex.kankan.widget.library.utils.NumberUtils;

/**
 * 提供给js调用的客户端接口
 */

public class BaseJSInterface {

    Context mContext;

    /**
     * Instantiate the interface and set the context
     */
    public BaseJSInterface(Context context) {
        mContext = context;
    }

    /**
     * 前往首页
     */
    @JavascriptInterface
    public void doClientHomePage(String tabString) {
        // A tab string that NumberUtils cannot parse falls back to the 0 passed as default, and
        // the position goes in the same extra key that ActivitySkipUtils uses.
        int tabPosition = NumberUtils.parseInt(tabString, 0);
        Intent intent = new Intent(mContext,MainActivity.class);
        intent.putExtra("MainActivity.Tag.Default.Position",tabPosition);
        mContext.startActivity(intent);
    }

}
