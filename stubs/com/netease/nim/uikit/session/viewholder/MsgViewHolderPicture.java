/*
 * Shows an image message's file path through Glide in a fixed 120dp centre-cropped square built in
 * code, returning no layout resource, unlike the UIKit picture holder, which inflates one.
 */
package com.netease.nim.uikit.session.viewholder;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ViewIds;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;

/** Stand-in for the NetEase IM UIKit's picture message holder: the picture file of an image message. */
public class MsgViewHolderPicture extends MsgViewHolderBase {
    private ImageView imageView;

    public MsgViewHolderPicture(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected View createContentView(ViewGroup parent) {
        imageView = new ImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = ViewIds.dp(parent, 120);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        return imageView;
    }

    @Override
    protected void inflateContentView() {
    }

    @Override
    protected void bindContentView() {
        String path = message.getAttachment() instanceof ImageAttachment ? ((ImageAttachment) message.getAttachment()).getPath() : null;
        Glide.with(imageView).load(path).placeholder(new ColorDrawable(Color.LTGRAY)).into(imageView);
    }
}
