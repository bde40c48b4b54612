/*
 * Pairs a view that displays a VipPopDtoBean with a presenter whose only call takes a string-keyed
 * parameter map.
 */
package com.torvodex.kankan.ui.vip.contract;

import com.torvodex.kankan.model.VipPopDtoBean;
import com.torvodex.kankan.widget.library.base.mvp.BasePresenter;
import com.torvodex.kankan.widget.library.base.mvp.BaseView;

import java.util.Map;

public class BuyVipContract {
    public interface View extends BaseView {
        void showVipSchemesInfo(VipPopDtoBean bean);
    }

    public interface Presenter extends BasePresenter {
        void getVipSchemesData(Map<String, String> map);
    }
}
