/*
 * Minimal presenter contract with a subscribe hook and an unsubscribe hook that implementations
 * pair.
 */
package com.torvodex.kankan.widget.library.base.mvp;

/**
 * 所有Presenter的基础接口
 */
public interface BasePresenter {

    void subscribe();

    void unSubscribe();
}
