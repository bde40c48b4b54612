/*
 * Shows an image that failed review, with a head-image or gallery message. setAuditFailedImageUrl
 * stores the URL and loads the image. The re-upload button passes that URL in a list to
 * EditInfoActivity, then dismisses.
 */
package com.torvodex.kankan.widget.popup;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.torvodex.kankan.R;
import com.torvodex.kankan.ui.mine.activity.EditInfoActivity;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

/**
 * 图片审核未通过：显示未通过的图片，“重新上传”打开资料编辑页并带上这张图
 */
public class ImageAuditFailPop extends BasePopupWindow {

    private FragmentActivity mActivity;
    private ImageView ivImage;
    private TextView tvDesc;
    private String mFailedUrl;

    public ImageAuditFailPop(FragmentActivity activity) {
        // The one-argument form keeps outside taps from closing the popup.
        this(activity, false);
    }

    /**
     * @param isOutSideDismiss 点击弹窗外是否关闭
     */
    public ImageAuditFailPop(FragmentActivity activity, boolean isOutSideDismiss) {
        super(activity);
        mActivity = activity;
        setOutSideDismiss(isOutSideDismiss);
        ivImage = findViewById(R.id.iv_pop_audit_fail_img);
        tvDesc = findViewById(R.id.tv_pop_audit_fail_desc);
        findViewById(R.id.tv_pop_audit_fail_cancel).setOnClickListener(view -> dismiss());
        findViewById(R.id.tv_pop_audit_fail_btn).setOnClickListener(view -> {
            ArrayList<String> failedUrls = new ArrayList<>();
            // An empty or unset URL gives an empty list, so the edit page still opens, with
            // nothing preset.
            if (!TextUtils.isEmpty(mFailedUrl)) {
                failedUrls.add(mFailedUrl);
            }
            EditInfoActivity.launchEditInfoAct(mActivity, failedUrls);
            dismiss();
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_image_audit_fail_layout);
    }

    /**
     * @param isHeadImage true 头像未通过；false 相册图片未通过
     */
    public void setAuditFailedImageUrl(String url, boolean isHeadImage) {
        // The URL is read when the button is tapped, so this must run before that tap for the edit
        // page to receive it.
        mFailedUrl = url;
        tvDesc.setText(isHeadImage ? R.string.audit_fail_head_desc : R.string.audit_fail_gallery_desc);
        // The same default image serves as the placeholder while loading and as the error image,
        // and centerCrop fills the view.
        GlideApp.with(mActivity)
                .load(url)
                .placeholder(R.mipmap.ic_image_failed_default)
                .error(R.mipmap.ic_image_failed_default)
                .centerCrop()
                .into(ivImage);
    }
}
