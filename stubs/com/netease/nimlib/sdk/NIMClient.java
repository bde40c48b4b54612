package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the NetEase IM SDK's NIMClient. init() starts a fresh in-process IM world (the services below keep
 * all state in memory for the life of the process) and logs in with the given LoginInfo (auto-login); getService()
 * hands out one instance per service class (MsgService, MsgServiceObserve, AuthService, UserService, MixPushService).
 * Messages from other users come in through {@link NIMServerSide}.
 */
public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static Context context;
    private static SDKOptions options;
    private static boolean notificationEnabled = true;

    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NIMClient.context = context.getApplicationContext();
        NIMClient.options = options;
        synchronized (services) {
            services.clear();
        }
        if (info != null) {
            getService(AuthService.class).login(info);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        synchronized (services) {
            Object service = services.get(clazz);
            if (service == null) {
                try {
                    service = clazz.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("no IM service " + clazz.getName(), e);
                }
                services.put(clazz, service);
            }
            return (T) service;
        }
    }

    /** Turns the status-bar notification of new messages on or off. */
    public static void toggleNotification(boolean on) {
        notificationEnabled = on;
    }

    public static boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public static Context getContext() {
        return context;
    }

    public static SDKOptions getOptions() {
        return options;
    }
}
