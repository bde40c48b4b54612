package com.netease.nim.uikit.session.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ViewIds;

/**
 * Stand-in for the NetEase IM UIKit's text message holder: the message text in a bubble (a location shows its
 * address; a message without text, e.g. a custom one with no holder of its own, shows its type in brackets).
 */
public class MsgViewHolderText extends MsgViewHolderBase {
    protected TextView textView;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected View createContentView(ViewGroup parent) {
        textView = new TextView(parent.getContext());
        int padding = ViewIds.dp(parent, 10);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(Color.BLACK);
        textView.setLayoutParams(new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    @Override
    protected void inflateContentView() {
    }

    @Override
    protected void bindContentView() {
        String content = message.getContent();
        textView.setText(TextUtils.isEmpty(content) ? "[" + message.getMsgType() + "]" : content);
    }
}
