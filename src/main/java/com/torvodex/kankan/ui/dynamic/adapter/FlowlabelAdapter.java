/*
 * Turns MedalBean items into tag views for a flow layout, drawing the label per one of three
 * display types fixed at construction. Selection changes from the flow layout arrive through
 * onSelected and unSelected, which swap a tag between a dark and a gray style. The focus and input
 * queries reach into views held by the flow layout, so attachToFlowLayout must be called first or
 * they answer false and null.
 */
package com.torvodex.kankan.ui.dynamic.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torvodex.kankan.R;
import com.torvodex.kankan.model.MedalBean;
import com.torvodex.kankan.widget.CustomTagAdapter;
import com.torvodex.kankan.widget.CustomTagFlowLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagView;

import java.util.List;

public class FlowlabelAdapter extends CustomTagAdapter<MedalBean> {
  public static final String TAG_EDIT = "FlowTagAdapter.TAG.Edit.input";
  public static final String TAG_FLOW_TYPE = "FlowTagAdapter.TAG.Flow.type";
  public static final int TAG_TYPE_NONE = 1;
  public static final int TAG_TYPE_ADD = 2;//名称前补上#号
  public static final int TAG_TYPE_NOBG = 3;//白色背景

  private Context mContext;
  private List<MedalBean> data;
  /**
   * Has a floor of 1 enforced by setMaxLabelInputLength.
   */
  private int maxSignLengths = 99;
  private int textSize;
  private CustomTagFlowLayout mFlowLayout;
  /**
   * Overwritten by the constructor argument.
   */
  private int type = TAG_TYPE_ADD;

  public FlowlabelAdapter(Context context, List<MedalBean> datas, int type) {
    super(datas);
    mContext = context;
    data = datas;
    this.type = type;
    // Read in pixels and later applied with COMPLEX_UNIT_PX, so the size is not scaled a second
    // time.
    textSize = context.getResources().getDimensionPixelSize(R.dimen.sp_14);
  }

  public void attachToFlowLayout(CustomTagFlowLayout flowLayout) {
    mFlowLayout = flowLayout;
  }

  @Override
  public View getView(FlowLayout parent, int position, MedalBean t) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.item_flow_label_layout, parent, false);
    TextView tagTv = view.findViewById(R.id.tv_item_flow_label_content);
    tagTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    tagTv.setVisibility(View.VISIBLE);
    switch (type) {

      case TAG_TYPE_NONE:
        tagTv.setText(t.getMedalName());
        break;
      case TAG_TYPE_ADD:
        // Null or empty names are set as they are, which also keeps charAt(0) off an empty string;
        // "travel" shows as "#travel", while "#travel" stays unchanged so no double prefix
        // appears.
        if (TextUtils.isEmpty(t.getMedalName())) {
          tagTv.setText(t.getMedalName());
        } else if (t.getMedalName().charAt(0) == '#') {
          tagTv.setText(t.getMedalName());
        } else {
          tagTv.setText("#" + t.getMedalName());
        }
        break;

      case TAG_TYPE_NOBG:
        tagTv.setText(t.getMedalName());
        // This white background is replaced by the selected or unselected drawable once a
        // selection callback runs on the view.
        tagTv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        break;

      default:
        break;
    }

    return view;
  }

  /**
   * Read only in getView and no redraw is requested, so it affects tags built later, not ones
   * already shown.
   */
  public void setTextSize(int textSize) {
    this.textSize = textSize;
  }

  public void setMaxLabelInputLength(int maxSignLengths) {
    // Zero or negative lengths are raised to 1, then every tag is rebuilt.
    if (maxSignLengths <= 0) {
      maxSignLengths = 1;
    }
    this.maxSignLengths = maxSignLengths;
    notifyDataChanged();
  }

  //对应位置的tag文本输入是否选中了
  public boolean isItemViewHasFocus(int itemPosition) {
    // Answers false when no flow layout is attached, no view sits at that position, or the view
    // holds no input box with that id.
    if (mFlowLayout != null) {
      TagView currTagView = mFlowLayout.getItemView(itemPosition);
      if (currTagView != null) {
        EditText editText = currTagView.findViewById(R.id.et_item_flow_tag_add_btn);
        if (editText != null) {
          return editText.hasFocus();
        }
      }
    }

    return false;
  }

  public boolean isLastItemViewHasFocus() {
    // Checks the final position, getCount() minus one.
    return isItemViewHasFocus(getCount() - 1);
  }

  //对应位置的tag文本输入框的内容
  public Editable getItemViewInputContent(int itemPosition) {
    // Same lookup chain as isItemViewHasFocus; null means one link was missing. The Editable is
    // the box's live text, so changing it changes what is shown.
    if (mFlowLayout != null) {
      TagView currTagView = mFlowLayout.getItemView(itemPosition);
      if (currTagView != null) {
        EditText editText = currTagView.findViewById(R.id.et_item_flow_tag_add_btn);
        if (editText != null) {
          return editText.getText();
        }
      }
    }

    return null;
  }

  public Editable getLastItemViewInputContent() {
    return getItemViewInputContent(getCount() - 1);
  }

  @Override
  public void onSelected(int position, View view) {
    super.onSelected(position, view);
    setViewSelectStatus(view, true, position);
  }

  @Override
  public void unSelected(int position, View view) {
    super.unSelected(position, view);
    setViewSelectStatus(view, false, position);

  }

  /**
   * Selected tags get the black background with white text, unselected ones the gray background
   * with dark gray text; without the text view nothing changes.
   */
  private void setViewSelectStatus(View view, boolean isSelect, int position) {
    TextView tagTv = view.findViewById(R.id.tv_item_flow_label_content);
    if (tagTv != null) {
      if (isSelect) {
        tagTv.setBackgroundResource(R.drawable.text_bg_black33_shape);
        tagTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
      } else {
        tagTv.setBackgroundResource(R.drawable.text_bg_gray66_shape);
        tagTv.setTextColor(ContextCompat.getColor(mContext, R.color.black_66));
      }
    }
  }

}
