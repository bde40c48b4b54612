/*
 * A general two-button confirmation popup. Setters replace the title, content and button texts
 * from the layout. Each button dismisses the popup first and then calls the optional listener:
 * cancel calls onPopCancel and confirm calls onDoEnsureStep.
 */
package com.torvodex.kankan.widget.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torvodex.kankan.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 确认弹窗：标题、内容、取消和确认按钮（默认为离开编辑页时询问是否保存）
 */
public class EditHintPop extends BasePopupWindow {

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvEnsure;
    private OnEditHintListener onEditHintListener;

    public EditHintPop(Context context) {
        super(context);
        tvTitle = findViewById(R.id.tv_pop_edit_hint_title);
        tvContent = findViewById(R.id.tv_pop_edit_hint_content);
        tvCancel = findViewById(R.id.tv_pop_edit_hint_cancel);
        tvEnsure = findViewById(R.id.tv_pop_edit_hint_ensure);
        tvCancel.setOnClickListener(v -> {
            // Dismissing before the callback means the listener can open another popup or finish
            // the page while this one is already closing.
            dismiss();
            if (onEditHintListener != null) {
                onEditHintListener.onPopCancel();
            }
        });
        tvEnsure.setOnClickListener(v -> {
            dismiss();
            if (onEditHintListener != null) {
                onEditHintListener.onDoEnsureStep();
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_edit_hint_layout);
    }

    /**
     * The setters use views found in the constructor, so they work any time after construction,
     * before or during display.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setCancelText(String text) {
        tvCancel.setText(text);
    }

    public void setEnsureText(String text) {
        tvEnsure.setText(text);
    }

    public void setOnEditHintListener(OnEditHintListener listener) {
        onEditHintListener = listener;
    }

    public interface OnEditHintListener {
        void onDoEnsureStep();

        void onPopCancel();
    }
}
