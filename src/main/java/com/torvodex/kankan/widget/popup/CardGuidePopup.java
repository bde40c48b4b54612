/*
 * A full-screen, focusable guide overlay for the main screen. Tapping the known button stores
 * false under a preference key, then closes the overlay.
 */
package com.torvodex.kankan.widget.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.SPUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.ui.main.activity.MainActivity;

/**
 * 首页卡片的新手引导：铺满屏幕，点“我知道了”后不再出现
 */
public class CardGuidePopup extends PopupWindow {

    public CardGuidePopup(MainActivity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.pop_card_guide_layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Semi-transparent black, alpha 0x99, dims the screen behind the guide.
        setBackgroundDrawable(new ColorDrawable(0x99000000));
        View btnKnown = getContentView().findViewById(R.id.tv_pop_card_guide_known);
        btnKnown.setOnClickListener(view -> {
            // The flag is written before dismissing, so it is saved even though the window closes
            // right after.
            SPUtils.getInstance().put("key_card_first_guide_show", false);
            dismiss();
        });
    }
}
