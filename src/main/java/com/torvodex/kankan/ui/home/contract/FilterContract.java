/*
 * Pairs a filter screen's view and presenter: the presenter fetches medals for a type string, and
 * the view receives the list through showMedalListInfo.
 */
package com.torvodex.kankan.ui.home.contract;

import com.torvodex.kankan.model.MedalBean;
import com.torvodex.kankan.widget.library.base.mvp.BasePresenter;
import com.torvodex.kankan.widget.library.base.mvp.BaseView;

import java.util.List;

public class FilterContract {

    public interface View extends BaseView {

        void showMedalListInfo(List<MedalBean> medalList);

    }

    public interface Presenter extends BasePresenter {

        void getMedalListData(String type);

    }

}
