/*
 * Popup base on BasePopupWindow that carries a presenter type parameter and passes both
 * constructors, including the delayed-initialization one, unchanged to the superclass.
 */
package com.torvodex.kankan.widget.library.base.mvp;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

/**
 * 带Presenter的弹窗基类
 */
public abstract class MyPopupWindow<P extends BasePresenter> extends BasePopupWindow {

    public MyPopupWindow(Context context) {
        super(context);
    }

    /**
     * @param delayInit true：第一次用到时才创建内容布局，子类可以先设置 onCreateContentView 用到的字段
     */
    public MyPopupWindow(Context context, boolean delayInit) {
        super(context, delayInit);
    }
}
