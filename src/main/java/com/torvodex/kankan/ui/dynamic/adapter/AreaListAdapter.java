/*
 * Lists place search results by name and marks one chosen row with a check icon; the host calls
 * selectPos to move the mark, which redraws every row.
 */
package com.torvodex.kankan.ui.dynamic.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvodex.kankan.R;

import java.util.List;

public class AreaListAdapter extends BaseQuickAdapter<PoiInfo, BaseViewHolder> {

  /**
   * Starts at 0, so the first place shows as chosen before any call to selectPos.
   */
  private int selectPosition;

  public AreaListAdapter(List<PoiInfo> data) {
    super(R.layout.item_area_list_layout, data);
  }

  public void selectPos(int position) {
    selectPosition = position;
    notifyDataSetChanged();
  }

  @Override
  protected void convert(BaseViewHolder helper, PoiInfo item) {
    TextView textView = helper.getView(R.id.tv_area_list_name);
    ImageView imageView = helper.getView(R.id.iv_area_list_select);
    textView.setText(item.getName());
    // INVISIBLE rather than GONE keeps the icon's space, so rows keep one layout whether chosen or
    // not.
    if (selectPosition == helper.getLayoutPosition()) {
      imageView.setVisibility(View.VISIBLE);
    } else {
      imageView.setVisibility(View.INVISIBLE);
    }
  }
}
