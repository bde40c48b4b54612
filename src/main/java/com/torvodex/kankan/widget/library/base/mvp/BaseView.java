package com.torvodex.kankan.widget.library.base.mvp;

/**
 * 所有View的基础接口
 */
public interface BaseView {
}
