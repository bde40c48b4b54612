/*
 * Lists image paths for a report in a grid, drawing the TAG_EMPTY marker as a small add-image tile
 * and every other item as a full-size center-cropped image with a delete button. Deleting removes
 * the item from the adapter's shared mData list. If no marker is left after that, one is appended
 * at the end so the add tile comes back. The isBind flag is true while a row is being bound and
 * false afterwards, and delete clicks act only when it is false.
 */
package com.torvodex.kankan.ui.chats.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvodex.kankan.R;
import com.torvodex.kankan.widget.library.base.adapter.MyBaseQuickAdapter;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;

import java.util.List;

public class ReportImageAdapter extends MyBaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Compared by string equality, so a real path with exactly this text would also be drawn as
     * the add tile.
     */
    public static final String TAG_EMPTY = "ReportImageAdapter.Tag.Empty.Image";

    private int widthSize;
    private int cornerSize;
    private Context mContext;
    private boolean isBind = true;

    public ReportImageAdapter(Context context, List<String> data) {
        super(R.layout.item_report_image_layout, data);
        mContext = context;
        // Tile size and corner size are read once here rather than on every bind.
        widthSize = context.getResources().getDimensionPixelOffset(R.dimen.dp_30);
        cornerSize = context.getResources().getDimensionPixelOffset(R.dimen.dp_4);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView image = helper.getView(R.id.iv_item_report_image);
        ImageView delete = helper.getView(R.id.iv_item_report_delete);

        isBind = true;

        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        if (TextUtils.equals(TAG_EMPTY, item)) {
            delete.setVisibility(View.GONE);
            layoutParams.width = widthSize;
            layoutParams.height = widthSize;
            image.setImageResource(R.mipmap.ic_edit_image_add);
        } else {
            delete.setVisibility(View.VISIBLE);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            GlideApp.with(mContext)
                    .asBitmap()
                    .load(item)
                    .disallowHardwareConfig()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .centerCrop()
                    .into(image);
        }
        // The params are assigned back so the changed size takes effect. Both branches set width
        // and height because a recycled view may switch between the tile and a full image.
        image.setLayoutParams(layoutParams);
        isBind = false;

        delete.setOnClickListener(view -> {
            if (!isBind) {
                // Looks the item up by value instead of using a captured position, so the index
                // stays right after earlier removals shift rows; with duplicate paths, the first
                // match is removed.
                int position = mData.indexOf(item);
                if (position != -1) {
                    mData.remove(position);
                    notifyItemRemoved(position);
                    // For example, deleting the third of three images when no marker is present
                    // leaves two images, and the marker is added at index 2.
                    if (mData.indexOf(TAG_EMPTY) < 0) {
                        mData.add(TAG_EMPTY);
                        notifyItemInserted(mData.size() - 1);
                    }
                }
            }
        });
    }
}
