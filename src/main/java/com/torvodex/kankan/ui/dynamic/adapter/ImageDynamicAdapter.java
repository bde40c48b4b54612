/*
 * Feeds the photo grid of a post being written: entries are image paths or URLs, and an entry
 * equal to TAG stands for the add-photo cell. Photo cells show a delete button whose click removes
 * that entry and appends a new TAG entry, so the grid keeps its cell count.
 */
package com.torvodex.kankan.ui.dynamic.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvodex.kankan.R;
import com.torvodex.kankan.widget.library.base.adapter.MyBaseQuickAdapter;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;

import java.util.List;

public class ImageDynamicAdapter extends MyBaseQuickAdapter<String, BaseViewHolder> {
  /**
   * The class's simple name, used as the sentinel value that marks the add cell.
   */
  public static final String TAG = ImageDynamicAdapter.class.getSimpleName();
  private boolean isBind = true;

  public ImageDynamicAdapter(List data) {
    super(R.layout.item_image_dynamic_layout, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, String item) {
    ImageView imgPhoto = helper.getView(R.id.iv_item_image_dynamic_photo);
    ImageView imgAddSign = helper.getView(R.id.iv_item_image_dynamic_add_sign);
    ImageView imgDelete = helper.getView(R.id.iv_item_image_dynamic_delete);

    isBind = true;
    // The add cell hides both the photo and the delete button and shows only the add sign.
    if (TextUtils.equals(item, TAG)) {
      imgPhoto.setVisibility(View.INVISIBLE);
      imgAddSign.setVisibility(View.VISIBLE);
      imgDelete.setVisibility(View.INVISIBLE);
    } else {
      imgPhoto.setVisibility(View.VISIBLE);
      imgAddSign.setVisibility(View.INVISIBLE);

      imgDelete.setVisibility(View.VISIBLE);
      // Shows a preview at 30% size first and caches every variant on disk.
      GlideApp.with(mContext)
          .load(item)
          .thumbnail(0.3f)
          .placeholder(R.mipmap.ic_photo_default_light)
          .error(R.mipmap.ic_photo_default_light)
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .into(imgPhoto);
    }
    // Binding ends here, so taps arriving afterwards pass the check inside the listener.
    isBind = false;

    imgDelete.setOnClickListener(v -> {
      if (!isBind) {
        // Looks up by value, so when two entries hold the same path the first one is removed.
        int indexOf = mData.indexOf(item);
        if (indexOf != -1) {
          mData.remove(indexOf);
          // Example: ["a","b","c"] deleting "b" removes position 1, then appends TAG at position
          // 2, giving ["a","c",TAG].
          notifyItemRemoved(indexOf);

          mData.add(TAG);
          notifyItemInserted(mData.size() - 1);
          // When the first cell goes, position 0 is refreshed too so the entry that moved into it
          // rebinds.
          if (indexOf == 0) {
            notifyItemChanged(0);
          }
        }
      }
    });
  }
}
