/*
 * Contract for message statistics: one request with no arguments from the presenter ends with the
 * view receiving a single MsgStatisticsBean.
 */
package com.torvodex.kankan.ui.chats.contract;

import com.torvodex.kankan.model.MsgStatisticsBean;
import com.torvodex.kankan.widget.library.base.mvp.BasePresenter;
import com.torvodex.kankan.widget.library.base.mvp.BaseView;

public class StatisticsContract {

    public interface View extends BaseView {

        void showMessageStatisticsInfo(MsgStatisticsBean data);

    }

    public interface Presenter extends BasePresenter {
        void getMessageStatisticsInfo();
    }
}
