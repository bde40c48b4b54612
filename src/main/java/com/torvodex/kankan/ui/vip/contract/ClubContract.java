/*
 * Pairs a presenter whose getForcedActivate takes no arguments with a view that receives either an
 * ActivateBean or the Throwable of a failure.
 */
package com.torvodex.kankan.ui.vip.contract;

import com.torvodex.kankan.model.ActivateBean;
import com.torvodex.kankan.widget.library.base.mvp.BasePresenter;
import com.torvodex.kankan.widget.library.base.mvp.BaseView;

public class ClubContract {
    public interface View extends BaseView {
        void failedShowActivateInfo(Throwable t);

        void showForcedActivateInfo(ActivateBean activateBean);
    }

    public interface Presenter extends BasePresenter {
        void getForcedActivate();
    }
}
