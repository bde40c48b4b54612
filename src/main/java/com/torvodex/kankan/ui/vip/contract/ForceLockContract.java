/*
 * Pairs a presenter with a no-argument getForceLockData call and a view that receives a list of
 * ForceLockBean entries.
 */
package com.torvodex.kankan.ui.vip.contract;

import com.torvodex.kankan.model.ForceLockBean;
import com.torvodex.kankan.widget.library.base.mvp.BasePresenter;
import com.torvodex.kankan.widget.library.base.mvp.BaseView;

import java.util.List;

public class ForceLockContract {
    public interface View extends BaseView {
        void showForceLockInfo(List<ForceLockBean> list);
    }

    public interface Presenter extends BasePresenter {
        void getForceLockData();
    }
}
