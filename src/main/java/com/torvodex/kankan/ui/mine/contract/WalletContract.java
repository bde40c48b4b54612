/*
 * Queries wallet data from a string map of request fields. The view gets the result code, message
 * and UserPocketBean, or the Throwable when the request fails.
 */
package com.torvodex.kankan.ui.mine.contract;

import com.torvodex.kankan.model.UserPocketBean;
import com.torvodex.kankan.widget.library.base.mvp.BasePresenter;
import com.torvodex.kankan.widget.library.base.mvp.BaseView;

import java.util.Map;

public class WalletContract {

    public interface Presenter extends BasePresenter {
        void queryPocketInfo(Map<String, String> map);
    }

    public interface View extends BaseView {
        void failedConnectServer(Throwable t);
        void showQueryPocketInfo(int resultCode, String msg, UserPocketBean pocketBean);
    }
}
