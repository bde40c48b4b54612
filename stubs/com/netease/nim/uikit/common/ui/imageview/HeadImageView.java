package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/** Stand-in for the NetEase IM UIKit's HeadImageView: an avatar image, loaded from the account's IM profile. */
public class HeadImageView extends AppCompatImageView {

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the account's avatar, a grey placeholder while it loads or when there is none. */
    public void loadBuddyAvatar(String account) {
        NimUserInfo info = NimUIKit.getUserInfoProvider().getUserInfo(account);
        Glide.with(this)
                .load(info == null ? null : info.getAvatar())
                .placeholder(new ColorDrawable(Color.LTGRAY))
                .into(this);
    }
}
