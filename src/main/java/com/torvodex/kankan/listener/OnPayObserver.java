/*
 * Static registries for four kinds of listener: pay results, masked users, WeChat pay responses
 * and topic likes. Registering skips null and already-present listeners, so each one is held once.
 * A listener stays referenced until it is unregistered. notifyPaySuccess and
 * notifyWXAPIPayResponse iterate a snapshot copy, so a callback can unregister itself safely. The
 * mask-user and mark-topic lists are exposed through getters for callers to iterate.
 */
package com.torvodex.kankan.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付结果、屏蔽用户、微信支付回调、动态点赞的监听登记处
 */
public final class OnPayObserver {

    private static final List<OnPayResultListener> payResultListeners = new ArrayList<>();
    private static final List<OnMaskUserListener> maskUserListeners = new ArrayList<>();
    private static final List<OnWxCallBack> wxCallBacks = new ArrayList<>();
    private static final List<OnMarkTopicListener> markTopicListeners = new ArrayList<>();

    private OnPayObserver() {
    }

    public static void registerPayResultTarget(OnPayResultListener listener) {
        register(payResultListeners, listener);
    }

    public static void unRegisterPayResultTarget(OnPayResultListener listener) {
        payResultListeners.remove(listener);
    }

    public static List<OnPayResultListener> getPayResultListeners() {
        // Returns the live list; a caller that iterates it while a callback unregisters gets
        // ConcurrentModificationException, so copy it first, as notifyPaySuccess does.
        return payResultListeners;
    }

    /**
     * 通知所有支付结果监听：支付成功
     */
    public static void notifyPaySuccess(String type) {
        // 回调里可能注销自己，所以遍历副本
        for (OnPayResultListener listener : new ArrayList<>(payResultListeners)) {
            listener.onPaySucceed(type);
        }
    }

    public static void registerMaskUserTarget(OnMaskUserListener listener) {
        register(maskUserListeners, listener);
    }

    public static void unRegisterMaskUserTarget(OnMaskUserListener listener) {
        maskUserListeners.remove(listener);
    }

    public static List<OnMaskUserListener> getMaskUserListeners() {
        // Live list, with the same copy-before-iterating rule.
        return maskUserListeners;
    }

    public static void registerWXAPICallBackTarget(OnWxCallBack callBack) {
        register(wxCallBacks, callBack);
    }

    public static void unRegisterWXAPICallBackTarget(OnWxCallBack callBack) {
        wxCallBacks.remove(callBack);
    }

    /**
     * 微信支付结果页收到结果后调用
     */
    public static void notifyWXAPIPayResponse(int resultCode) {
        // Iterates a copy so a callback can unregister during delivery.
        for (OnWxCallBack callBack : new ArrayList<>(wxCallBacks)) {
            callBack.onWXAPIPayResponse(resultCode);
        }
    }

    public static void registerMarkTopicTarget(OnMarkTopicListener listener) {
        register(markTopicListeners, listener);
    }

    public static void unRegisterMarkTopicTarget(OnMarkTopicListener listener) {
        markTopicListeners.remove(listener);
    }

    public static List<OnMarkTopicListener> getMarkTopicListeners() {
        // Live list, with the same copy-before-iterating rule.
        return markTopicListeners;
    }

    private static <T> void register(List<T> list, T listener) {
        // contains uses equals, so a listener registered twice is still notified once per event.
        if (listener != null && !list.contains(listener)) {
            list.add(listener);
        }
    }
}
