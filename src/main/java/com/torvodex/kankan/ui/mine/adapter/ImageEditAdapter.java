/*
 * Binds the photo grid for profile editing. An item whose URL equals ADD_URL is drawn as an add
 * button, and every other item is loaded with Glide and badged by its audit status. The adapter
 * also keeps a map from local image paths to uploaded URLs, filled and read by callers.
 */
package com.torvodex.kankan.ui.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvodex.kankan.R;
import com.torvodex.kankan.model.ImageAudioType;
import com.torvodex.kankan.widget.library.base.adapter.MyBaseQuickAdapter;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑资料的照片墙（第一张为封面）：url 为 {@link #ADD_URL} 的一项显示为添加按钮；
 * 审核状态 1 审核中，2 未通过；记录本地图片上传后得到的网络链接
 */
public class ImageEditAdapter extends MyBaseQuickAdapter<ImageAudioType, BaseViewHolder> {

    /**
     * Sentinel URL marking the add-button item; getAddType builds such an item.
     */
    public static final String ADD_URL = "ImageEditAdapter_onlyAdd";

    private Context mContext;
    /**
     * 本地图片路径 → 上传后的网络链接
     */
    private Map<String, String> mHttpUrls = new HashMap<>();

    public ImageEditAdapter(Context context, List<ImageAudioType> data) {
        super(R.layout.item_image_edit_layout, data);
        mContext = context;
    }

    public static ImageAudioType getAddType() {
        return new ImageAudioType(ADD_URL);
    }

    /**
     * Returns null for a path that was never recorded.
     */
    public String getHttpUrlByLocalPath(String localPath) {
        return mHttpUrls.get(localPath);
    }

    /**
     * A repeated path replaces its earlier URL.
     */
    public void setHttpUrlByLocalPath(String localPath, String httpUrl) {
        mHttpUrls.put(localPath, httpUrl);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageAudioType item) {
        ImageView image = helper.getView(R.id.iv_item_image_edit_photo);
        TextView tvStatus = helper.getView(R.id.tv_item_image_edit_status);
        // Chooses between the add icon and a loaded photo.
        boolean isAdd = TextUtils.equals(item.getUrl(), ADD_URL);
        if (isAdd) {
            image.setScaleType(ImageView.ScaleType.CENTER);
            image.setImageResource(R.mipmap.ic_edit_image_add);
        } else {
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideApp.with(mContext).load(item.getUrl())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.mipmap.ic_image_failed_default)
                    .error(R.mipmap.ic_image_failed_default)
                    .centerCrop().into(image);
        }

        // The add item is forced to status 0, so it gets no badge. Status 1 shows "under review",
        // 2 shows "not passed", and any other value hides the badge.
        int status = isAdd ? 0 : item.getAuditStatus();
        if (status == 1) {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(R.string.profile_under_review);
        } else if (status == 2) {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(R.string.review_no_pass);
        } else {
            tvStatus.setVisibility(View.GONE);
        }
    }
}
