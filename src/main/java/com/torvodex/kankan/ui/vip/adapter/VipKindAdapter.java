/*
 * Lists the VIP products offered for purchase, one image per row, and enlarges the selected one.
 * selectPosition and setFlashVip store state and rebind every row. convert then picks the checked
 * or normal image URL and the row background from the selection and the flash flag, and loads the
 * image through a CustomTarget. When the image arrives, the root and the image view are resized
 * from its intrinsic height, clamped between 96 dp and 120 dp. The root always reserves room for
 * the enlarged size, and only the selected image fills it.
 */
package com.torvodex.kankan.ui.vip.adapter;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvodex.kankan.R;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.model.VipProductBean;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;
import com.torvodex.kankan.widget.library.utils.SizeUtil;

import java.util.List;

/**
 * @Description: 购买VIP 分类
 */
public class VipKindAdapter extends BaseQuickAdapter<VipProductBean, BaseViewHolder> {

    /**
     * Adapter position of the selected row; it is 0 until selectPosition is called.
     */
    private int selectPos;
    /** 选择是闪购的VIP还是普通VIP */
    private boolean isFlashVip = false;

    /**
     * Factor by which the selected image grows. The root is sized with it whatever the selection,
     * so moving the selection does not change a row's outer size for the same image.
     */
    private final float mIntrinsicScale = 1.23f;
    private int mMinImageHeight;
    private int mMaxImageHeight;

    

    public VipKindAdapter(List<VipProductBean> data, boolean isFlash) {
        super(R.layout.item_pop_buy_vip, data);
        this.isFlashVip = isFlash;

        // Bounds in pixels for the base image height, converted from dp once at construction; the
        // drawable's own height is clamped into this range.
        mMinImageHeight = SizeUtil.dipTopx(MyApplication.getContext(), 96);
        mMaxImageHeight = SizeUtil.dipTopx(MyApplication.getContext(), 120);
    }

    public VipKindAdapter(List<VipProductBean> data) {
        // Delegates with the flash flag off, giving the normal transparent styling.
        this(data, false);

    }

    public boolean isFlashVip() {
        return isFlashVip;
    }

    public void setFlashVip(boolean flash) {
        isFlashVip = flash;
        notifyDataSetChanged();
    }

    public void selectPosition(int pos) {
        this.selectPos = pos;
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return this.selectPos;
    }
    @Override
    protected void convert(BaseViewHolder helper, VipProductBean item) {
        int pos = helper.getAdapterPosition();

        ConstraintLayout ctlRoot = helper.getView(R.id.ctl_item_vip_root);
        ImageView ivPro = helper.getView(R.id.iv_pop_vip_product);

        String path;
        // Only the flash style changes the background: the selected row gets
        // vip_flash_select_shape and other rows a solid colour. The normal style leaves every row
        // transparent.
        if (selectPos == pos) {
            if (isFlashVip) {
                ctlRoot.setBackgroundResource(R.drawable.vip_flash_select_shape);
            } else {
                ctlRoot.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
            }
            path = item.getCheckUrl();
        } else {
            if (isFlashVip) {
                ctlRoot.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_996d7278));
            } else {
                ctlRoot.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
            }
            path = item.getNormalUrl();
        }

        // Captured here and read later by the callback, so the image is sized by the selection
        // state at the time of this bind.
        final float scale = selectPos == pos ? mIntrinsicScale : 1.0f;

        // A CustomTarget lets the item be resized from the drawable's intrinsic size before the
        // image is shown. RESOURCE caches the transformed result on disk.
        // The target is kept on the image view, and a rebound row first clears the load it started
        // before, so an older load cannot set this row's image and size after a newer one.
        GlideApp.with(mContext).clear((CustomTarget<?>) ivPro.getTag(R.id.iv_pop_vip_product));
        ivPro.setTag(R.id.iv_pop_vip_product, GlideApp.with(mContext)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .centerCrop()
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                        // getIntrinsicHeight and getIntrinsicWidth return -1 for drawables without
                        // an intrinsic size. Math.abs turns that into 1, which then falls into the
                        // minimum-height branch.
                        final int drawableHeight = Math.abs(resource.getIntrinsicHeight());
                        final float drawableWidth = Math.abs(resource.getIntrinsicWidth()*scale);

                        // imageAspect is the image's aspect ratio at the current scale. rootAspect
                        // is always the ratio at the full 1.23 scale and sizes the root.
                        float imageAspect = drawableWidth/drawableHeight;
                        float rootAspect = Math.abs(resource.getIntrinsicWidth())*mIntrinsicScale/drawableHeight;

                        ViewGroup.LayoutParams params = ctlRoot.getLayoutParams();
                        ViewGroup.LayoutParams childParams = ivPro.getLayoutParams();

                        // A drawable taller than 120 dp is treated as exactly that height. For
                        // example, with 1 px per dp a 200 px tall image gets a root
                        // (int)(120*1.23)=147 high.
                        if (drawableHeight > mMaxImageHeight) {
                            params.height = (int)(mMaxImageHeight*mIntrinsicScale);
                            params.width = (int)(mMaxImageHeight*rootAspect);

                            childParams.height = (int)(mMaxImageHeight*scale);
                            childParams.width = (int)(mMaxImageHeight*imageAspect);
                        } else if (drawableHeight > mMinImageHeight) {
                            params.height = (int)(drawableHeight*mIntrinsicScale);
                            params.width = (int)(drawableHeight*rootAspect);

                            childParams.height = (int)(drawableHeight*scale);
                            childParams.width = (int)(drawableHeight*imageAspect);
                        } else {
                            params.height = (int)(mMinImageHeight*mIntrinsicScale);
                            params.width = (int)(mMinImageHeight*rootAspect);

                            childParams.height = (int)(mMinImageHeight*scale);
                            childParams.width = (int)(mMinImageHeight*imageAspect);
                        }

                        // The changed layout params are set back on both views, which triggers the
                        // relayout before the drawable is shown.
                        ctlRoot.setLayoutParams(params);
                        ivPro.setLayoutParams(childParams);

                        ivPro.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // On failure or when the load is cleared, the image is removed, but sizes
                        // set by an earlier successful load stay on the views.
                        ivPro.setImageDrawable(null);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        ivPro.setImageDrawable(null);
                    }
                }));

    }
}
