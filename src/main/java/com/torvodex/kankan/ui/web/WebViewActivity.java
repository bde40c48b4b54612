/*
 * Shows a web page inside the app. The launch helper puts the URL in an extra, initBundleData
 * reads it back and initData loads it. JavaScript is enabled, and BaseJSInterface is exposed to
 * the page as "android". Every navigation is first offered to ActivitySkipUtils. The page title
 * becomes the header title. Back steps through the page history before it leaves the screen.
 */
package com.torvodex.kankan.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvodex.kankan.R;
import com.torvodex.kankan.base.app.BaseCustomActivity;

/**
 * 网页：应用内链接交给 ActivitySkipUtils，页面的 js 通过 BaseJSInterface 调用客户端
 */
public class WebViewActivity extends BaseCustomActivity {

    private static final String TAG_URL = "WebViewActivity.Tag.Url";

    private WebView mWebView;
    private String mUrl;

    /**
     * Starts this screen with the given URL stored under TAG_URL; a null or empty URL leaves the
     * page blank.
     */
    public static void lanuch(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(TAG_URL, url);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initBundleData(Bundle bundle) {
        mUrl = getIntent().getStringExtra(TAG_URL);
    }

    @Override
    public void initView() {
        setHeaderLeftLogo(R.mipmap.ic_back_left_black, view -> onBackPressed());
        mWebView = findViewById(R.id.web_act_web_view);
        // JavaScript must be on for the page to call the interface registered on the next line.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the BaseJSInterface methods through the global name "android".
        mWebView.addJavascriptInterface(new BaseJSInterface(this), "android");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The returned value decides the outcome: true means ActivitySkipUtils handled the
                // URL and the WebView stays put, false lets the WebView load it.
                return ActivitySkipUtils.onInterceptUrl(WebViewActivity.this, request.getUrl().toString(), false);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Updates the header whenever the page reports a title, including after in-page
                // navigation.
                setHeaderTitle(title);
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // An empty URL loads nothing and leaves the WebView blank.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    protected boolean isNeedColorStatusBar() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history first and closes the screen only when there is no
        // earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before super.onDestroy so it is released while the activity still
        // exists.
        mWebView.destroy();
        super.onDestroy();
    }
}
