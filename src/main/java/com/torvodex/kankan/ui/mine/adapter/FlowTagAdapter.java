/*
 * Builds the tag views for a tag flow layout from strings, choosing display by the type passed in.
 * TAG_EDIT entries show the add-tag input instead of text. Type 2 and 4 prefix a '#', and type 4
 * draws every tag in the selected style. Once attachToFlowLayout has run, the input's focus and
 * text can be read back from the last item.
 */
package com.torvodex.kankan.ui.mine.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torvodex.kankan.R;
import com.torvodex.kankan.widget.CustomTagAdapter;
import com.torvodex.kankan.widget.CustomTagFlowLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagView;

import java.util.List;

/**
 * 文字标签：type 1 原样显示（资料），2 名称前补上#号（编辑标签），4 补#号并以选中样式显示（主页标签）；
 * 内容为 TAG_EDIT 的一项显示为添加标签的输入框
 */
public class FlowTagAdapter extends CustomTagAdapter<String> {
    public static final String TAG_EDIT = "FlowTagAdapter.TAG.Edit.input";
    public static final int TAG_TYPE_NONE = 1;
    public static final int TAG_TYPE_ADD = 2;
    public static final int TAG_TYPE_LABEL = 4;

    private Context mContext;
    private int type;
    /**
     * Set by attachToFlowLayout; while it is null the last-item lookups return null.
     */
    private CustomTagFlowLayout mFlowLayout;

    public FlowTagAdapter(Context context, List<String> datas, int type) {
        super(datas);
        mContext = context;
        this.type = type;
    }

    @Override
    public void attachToFlowLayout(CustomTagFlowLayout flowLayout) {
        mFlowLayout = flowLayout;
    }

    @Override
    public View getView(FlowLayout parent, int position, String t) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_flow_label_layout, parent, false);
        TextView tagTv = view.findViewById(R.id.tv_item_flow_label_content);
        // The edit sentinel hides the text and reveals the input field.
        if (TextUtils.equals(t, TAG_EDIT)) {
            tagTv.setVisibility(View.GONE);
            view.findViewById(R.id.et_item_flow_tag_add_btn).setVisibility(View.VISIBLE);
        } else if (type != TAG_TYPE_NONE && !TextUtils.isEmpty(t) && t.charAt(0) != '#') {
            tagTv.setText("#" + t);
        } else {
            tagTv.setText(t);
        }
        // Label type draws each tag as selected regardless of the selection state.
        if (type == TAG_TYPE_LABEL) {
            setViewSelectStatus(view, true);
        }
        return view;
    }

    //最后一项（添加标签）的输入框是否有焦点
    public boolean isLastItemViewHasFocus() {
        EditText editText = getLastItemEditText();
        return editText != null && editText.hasFocus();
    }

    //最后一项（添加标签）的输入框内容
    public Editable getLastItemViewInputContent() {
        EditText editText = getLastItemEditText();
        return editText == null ? null : editText.getText();
    }

    private EditText getLastItemEditText() {
        // The input is looked up in the view at position getCount() - 1, so these helpers assume
        // the edit item is last.
        TagView tagView = mFlowLayout == null ? null : mFlowLayout.getItemView(getCount() - 1);
        return tagView == null ? null : tagView.findViewById(R.id.et_item_flow_tag_add_btn);
    }

    @Override
    public void onSelected(int position, View view) {
        super.onSelected(position, view);
        // Selection swaps to a dark background with white text; unSelected restores the gray
        // background and gray text.
        setViewSelectStatus(view, true);
    }

    @Override
    public void unSelected(int position, View view) {
        super.unSelected(position, view);
        setViewSelectStatus(view, false);
    }

    private void setViewSelectStatus(View view, boolean isSelect) {
        TextView tagTv = view.findViewById(R.id.tv_item_flow_label_content);
        tagTv.setBackgroundResource(isSelect ? R.drawable.text_bg_black33_shape : R.drawable.text_bg_gray66_shape);
        tagTv.setTextColor(ContextCompat.getColor(mContext, isSelect ? R.color.white : R.color.black_66));
    }
}
