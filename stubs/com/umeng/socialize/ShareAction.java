/*
 * Shows a board of the display list and sends the chosen page to that platform's app as
 * ACTION_SEND text, unlike Umeng, which shares a web card through the platform's SDK.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for Umeng share ShareAction. open() shows a share board of the display list; the
 * chosen platform's app, when installed, gets the page as text (ACTION_SEND) and the listener
 * hears onResult; when it is not installed the listener hears onError. Dismissing the board
 * reports nothing.
 */
public class ShareAction {

    private final Activity mActivity;
    private UMWeb mWeb;
    private SHARE_MEDIA[] mDisplayList = SHARE_MEDIA.values();
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        mDisplayList = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void open() {
        String[] labels = new String[mDisplayList.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = mDisplayList[i].getLabel();
        }
        new AlertDialog.Builder(mActivity)
                .setItems(labels, (dialog, which) -> share(mDisplayList[which]))
                .show();
    }

    private void share(SHARE_MEDIA platform) {
        if (mListener != null) {
            mListener.onStart(platform);
        }
        try {
            mActivity.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage(platform.getPackageName());
            intent.putExtra(Intent.EXTRA_TEXT, shareText());
            mActivity.startActivity(intent);
        } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
            if (mListener != null) {
                mListener.onError(platform, new IllegalStateException(platform.getLabel() + "未安装", e));
            }
            return;
        }
        if (mListener != null) {
            // Heard once the app starts, whereas Umeng waits for the platform's reply.
            mListener.onResult(platform);
        }
    }

    private String shareText() {
        if (mWeb == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(mWeb.getTitle())) {
            text.append(mWeb.getTitle()).append('\n');
        }
        if (!TextUtils.isEmpty(mWeb.getDescription())) {
            text.append(mWeb.getDescription()).append('\n');
        }
        return text.append(mWeb.toUrl()).toString();
    }
}
