/*
 * A non-focusable tip shown above the end side of a navigation bar. Showing it records in SPUtils
 * that today's tip was used and increments a show counter.
 */
package com.torvodex.kankan.widget.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.SPUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.widget.library.constant.Constant;

/**
 * 昵称审核未通过时，在底部导航栏“我的”上方的提示；每天最多一次，显示次数记在 key_nick_name_pop_hint_count
 */
public class NickHintPopup extends PopupWindow {

    public NickHintPopup(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.pop_nick_hint_layout, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A transparent background plus outside touch lets a tap elsewhere close the tip, and
        // tapping the tip itself dismisses it too.
        setOutsideTouchable(true);
        getContentView().setOnClickListener(view -> dismiss());
    }

    /**
     * 显示在导航栏右侧（“我的”）的上方
     */
    public void showAsUpView(View navigationBar) {
        // A view not yet attached has no window token, so nothing is shown or recorded.
        if (navigationBar.getWindowToken() == null) {
            return;
        }
        // The tip is anchored to the bottom end of the window and lifted by the bar's height, so
        // it sits just above the bar.
        showAtLocation(navigationBar, Gravity.BOTTOM | Gravity.END, 0, navigationBar.getHeight());
        SPUtils sp = SPUtils.getInstance();
        sp.put(Constant.getSpPerDayKey(), false);
        // The counter is read and increased after showing, for example 2 becomes 3.
        sp.put("key_nick_name_pop_hint_count", sp.getInt("key_nick_name_pop_hint_count", 0) + 1);
    }
}
