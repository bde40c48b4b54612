/*
 * Callback that passes back any number of result values once an operation succeeds.
 */
package com.torvodex.kankan.listener;

/**
 * 某个操作成功后回传相关数据
 */
public interface OnBeanExecuteListener<T> {

    /**
     * Suppresses the unchecked warning that generic varargs produce.
     */
    @SuppressWarnings("unchecked")
    void onExecuteBeanSuccessfully(T... data);
}
