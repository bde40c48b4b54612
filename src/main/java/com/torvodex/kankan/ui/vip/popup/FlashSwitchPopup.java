/*
 * One-time notice about flash chat that closes only through its button. The button also stores
 * false under a preference key so the notice is not shown again.
 */
package com.torvodex.kankan.ui.vip.popup;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.SPUtils;
import com.torvodex.kankan.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 闪聊开启提示：告诉会员首页滑卡时会有视频闪聊，点“知道了”后不再提示
 */
public class FlashSwitchPopup extends BasePopupWindow {

    public FlashSwitchPopup(FragmentActivity activity) {
        super(activity);
        setOutSideDismiss(false);
        findViewById(R.id.tv_pop_flash_switch_btn).setOnClickListener(view -> {
            // Stores false under this key; whatever decides whether to show the popup reads the
            // same key.
            SPUtils.getInstance().put("key_first_pop_flash_switch", false);
            dismiss();
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_flash_switch_layout);
    }
}
