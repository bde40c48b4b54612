package com.netease.nim.uikit.common.util.sys;

import android.view.View;

/**
 * Stand-in helper (no counterpart in the UIKit): the stand-in has no resources of its own, so its panels find the
 * app's views by id name ("messageListView", "editTextMessage" ...) in the app's layouts.
 */
public class ViewIds {

    /** The view with that id name under root, or null when the app has no such id or view. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return id == 0 ? null : (T) root.findViewById(id);
    }

    public static int dp(View view, float dp) {
        return Math.round(dp * view.getResources().getDisplayMetrics().density);
    }
}
