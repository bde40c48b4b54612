/*
 * Shows one image per row for a list of VisitPBean items and enlarges the selected row's image.
 * setSelectedPosition stores the chosen adapter position and rebinds every row. convert then
 * chooses the checked or normal image URL and loads it with Glide into a CustomTarget. When the
 * image arrives, the root and the image are resized from the drawable's intrinsic height, clamped
 * between 90 dp and 108 dp. The root is always sized at the 1.2 scale, so only the selected image
 * fills it.
 */
package com.torvodex.kankan.ui.vip.adapter;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvodex.kankan.R;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.model.VisitPBean;
import com.torvodex.kankan.widget.library.base.adapter.MyBaseQuickAdapter;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;
import com.torvodex.kankan.widget.library.utils.SizeUtil;

import java.util.List;

public class VisitPAdapter extends MyBaseQuickAdapter<VisitPBean, BaseViewHolder> {

    /**
     * Adapter position of the selected row; it is 0 until setSelectedPosition is called.
     */
    private int mSelectedPosition;

    /**
     * Growth factor of the selected image, applied to the root on every row regardless of
     * selection.
     */
    private final float mIntrinsicScale = 1.2f;
    private int mMinImageHeight;
    private int mMaxImageHeight;

    public VisitPAdapter(List data) {
        super(R.layout.item_coin_pg_layout, data);
        // Pixel bounds for the base image height, converted from dp once when the adapter is
        // built.
        mMinImageHeight = SizeUtil.dipTopx(MyApplication.getContext(), 90);
        mMaxImageHeight = SizeUtil.dipTopx(MyApplication.getContext(), 108);
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, VisitPBean item) {
        ConstraintLayout flRoot = helper.getView(R.id.ctl_item_coin_pg_root);
        ImageView ivImg = helper.getView(R.id.iv_item_coin_pg_img);

        int pos = helper.getAdapterPosition();

        String url;
        // The selected row loads its checked image URL; all other rows load the normal one.
        if (pos == mSelectedPosition) {
            url = item.getCheckUrl();
        } else {
            url = item.getNormalUrl();
        }

        // Read later by the callback, so sizing follows the selection at the time of this bind,
        // not at the time the image arrives.
        final float scale = pos == mSelectedPosition ? mIntrinsicScale : 1.0f;

        // A CustomTarget lets the item be sized from the drawable's intrinsic dimensions before it
        // is shown. RESOURCE caches the transformed result on disk.
        // The target is kept on the image view, and a rebound row first clears the load it started
        // before, so an older load cannot set this row's image and size after a newer one.
        GlideApp.with(mContext).clear((CustomTarget<?>) ivImg.getTag(R.id.iv_item_coin_pg_img));
        ivImg.setTag(R.id.iv_item_coin_pg_img, GlideApp.with(mContext)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.color.colorWhite)
                .error(R.color.colorWhite)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                        // Math.abs turns the -1 that getIntrinsicHeight and getIntrinsicWidth
                        // return for drawables without an intrinsic size into 1.
                        final int drawableHeight = Math.abs(resource.getIntrinsicHeight());
                        final float drawableWidth = Math.abs(resource.getIntrinsicWidth()*scale);

                        // imageAspect is the image's aspect ratio at the current scale. rootAspect
                        // is always the ratio at 1.2 and sizes the root.
                        float imageAspect = drawableWidth/drawableHeight;
                        float rootAspect = Math.abs(resource.getIntrinsicWidth())*mIntrinsicScale/drawableHeight;

                        ViewGroup.LayoutParams params = flRoot.getLayoutParams();
                        ViewGroup.LayoutParams childParams = ivImg.getLayoutParams();

                        // A drawable taller than 108 dp is treated as exactly that height. For
                        // example, with 1 px per dp a 300 px tall image gets a root
                        // (int)(108*1.2)=129 high.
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

                        // The changed params are set back on both views so the new sizes take
                        // effect before the drawable is shown.
                        flRoot.setLayoutParams(params);
                        ivImg.setLayoutParams(childParams);

                        ivImg.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // On failure or when the load is cleared, the image is removed, but sizes
                        // from an earlier successful load stay on the views.
                        ivImg.setImageDrawable(null);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        ivImg.setImageDrawable(null);
                    }
                }));
    }

}
