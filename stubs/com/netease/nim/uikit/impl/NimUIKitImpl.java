package com.netease.nim.uikit.impl;

import android.content.Context;

import com.netease.nim.uikit.api.model.contact.ContactChangedObservable;
import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObservable;
import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nim.uikit.api.model.session.CustomPushContentProvider;
import com.netease.nim.uikit.api.model.user.UserInfoObservable;
import com.netease.nim.uikit.api.model.user.UserInfoProvider;
import com.netease.nim.uikit.business.ait.UIKitOptions;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the NetEase IM UIKit's NimUIKitImpl: the UIKit's state behind the NimUIKit facade. init() links the
 * IM server's profile updates to the UserInfoObservable. Online state is on only when the app sets a content
 * provider (it does not).
 */
public class NimUIKitImpl {
    private static Context context;
    private static UIKitOptions options;
    private static final UserInfoProvider userInfoProvider = new UserInfoProvider();
    private static UserInfoObservable userInfoObservable = new UserInfoObservable();
    private static ContactChangedObservable contactChangedObservable = new ContactChangedObservable();
    private static OnlineStateChangeObservable onlineStateChangeObservable = new OnlineStateChangeObservable();
    private static OnlineStateContentProvider onlineStateContentProvider;
    private static LocationProvider locationProvider;
    private static CustomPushContentProvider customPushContentProvider;

    public static void init(Context context, UIKitOptions options) {
        NimUIKitImpl.context = context.getApplicationContext();
        NimUIKitImpl.options = options;
        userInfoObservable = new UserInfoObservable();
        contactChangedObservable = new ContactChangedObservable();
        onlineStateChangeObservable = new OnlineStateChangeObservable();
        Observer<List<NimUserInfo>> userInfoUpdate = infos -> {
            List<String> accounts = new ArrayList<>();
            for (NimUserInfo info : infos) {
                accounts.add(info.getAccount());
            }
            userInfoObservable.notifyUserInfoChanged(accounts);
        };
        NIMClient.getService(UserService.class).observeUserInfoUpdate(userInfoUpdate, true);
    }

    public static Context getContext() {
        return context;
    }

    public static UIKitOptions getOptions() {
        return options;
    }

    /** The logged-in IM account. */
    public static String getAccount() {
        // The stub reads the account from the SDK's login state on every call. The UIKit instead
        // returns the account the app stored through setAccount.
        return NIMClient.getService(AuthService.class).getAccount();
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static UserInfoObservable getUserInfoObservable() {
        return userInfoObservable;
    }

    public static ContactChangedObservable getContactChangedObservable() {
        return contactChangedObservable;
    }

    public static OnlineStateChangeObservable getOnlineStateChangeObservable() {
        return onlineStateChangeObservable;
    }

    public static boolean enableOnlineState() {
        return onlineStateContentProvider != null;
    }

    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        return onlineStateContentProvider;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public static void setCustomPushContentProvider(CustomPushContentProvider provider) {
        customPushContentProvider = provider;
    }

    public static CustomPushContentProvider getCustomPushContentProvider() {
        return customPushContentProvider;
    }
}
