package com.netease.nim.uikit.session.viewholder;

import android.graphics.Color;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/** Stand-in for the NetEase IM UIKit's tip message holder: the tip text, small and grey, in the middle of the list. */
public class MsgViewHolderTip extends MsgViewHolderText {

    public MsgViewHolderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(12);
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
