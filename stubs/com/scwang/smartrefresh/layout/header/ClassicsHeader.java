package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for SmartRefreshLayout v1's ClassicsHeader (v1 is not served): a text bar that
 * SmartRefreshLayout shows at its top while refreshing; the accent colour is its text, the primary
 * colour its background.
 */
public class ClassicsHeader extends TextView {

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("正在刷新…");
        setMinHeight((int) (60 * context.getResources().getDisplayMetrics().density));
    }

    public void setAccentColor(int color) {
        setTextColor(color);
    }

    public void setPrimaryColor(int color) {
        setBackgroundColor(color);
    }
}
