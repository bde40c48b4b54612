/*
 * Pairs a presenter with two calls, adding an order from a parameter map and loading pay methods
 * for a pay product type, with a view that gets the order result, the method list, or an order
 * failure that carries no details.
 */
package com.torvodex.kankan.ui.vip.contract;

import com.torvodex.kankan.model.AddOrderBean;
import com.torvodex.kankan.model.PayMethodBean;
import com.torvodex.kankan.widget.library.base.mvp.BasePresenter;
import com.torvodex.kankan.widget.library.base.mvp.BaseView;

import java.util.List;
import java.util.Map;

public class PayContract {
    public interface View extends BaseView {
        void failedShowOrderInfo();

        void showAddedOrderInfo(AddOrderBean orderResult);

        void showPayMethodInfo(List<PayMethodBean> list);
    }

    public interface Presenter extends BasePresenter {
        void addOrderToServer(Map<String, String> map);

        void getPayMethodsData(String payProductType);
    }
}
