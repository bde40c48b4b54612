/*
 * Holds the main screen's MVP view interface, which adds nothing to BaseView.
 */
package com.torvodex.kankan.ui.main.contract;

import com.torvodex.kankan.widget.library.base.mvp.BaseView;

/**
 * 主页
 */
public interface MainContract {

    interface View extends BaseView {
    }
}
