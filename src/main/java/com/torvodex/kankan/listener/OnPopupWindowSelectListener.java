/*
 * Callback pair a popup calls when its user cancels or confirms.
 */
package com.torvodex.kankan.listener;

/**
 * 弹窗的取消/确定
 */
public interface OnPopupWindowSelectListener {

    void onSelectCancel();

    void onSelectEnsure();
}
