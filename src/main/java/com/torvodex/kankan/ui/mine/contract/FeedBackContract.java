/*
 * Lets a presenter submit feedback as a string map and shows the view the result code, which is
 * passed as a string.
 */
package com.torvodex.kankan.ui.mine.contract;

import com.torvodex.kankan.widget.library.base.mvp.BasePresenter;
import com.torvodex.kankan.widget.library.base.mvp.BaseView;

import java.util.Map;

public class FeedBackContract {

    public interface Presenter extends BasePresenter {
        void commitFeedBackInfo(Map<String, String> map);
    }

    public interface View extends BaseView {
        void showFeedBackResult(String code);
    }
}
