/*
 * Declares the splash screen's two jobs: fetching the app's initial data and checking the stored
 * session. The presenter starts each request. The view hears back through a success callback that
 * gets the whole ResultResponse, or through a failure callback that gets the Throwable.
 */
package com.torvodex.kankan.ui.splash.contract;

import com.torvodex.kankan.model.SplashResult;
import com.torvodex.kankan.model.User;
import com.torvodex.kankan.widget.library.base.mvp.BasePresenter;
import com.torvodex.kankan.widget.library.base.mvp.BaseView;
import com.torvodex.kankan.widget.library.http.ResultResponse;

/**
 * 启动页：拉取初始信息、验证用户session
 */
public interface GuideContract {

    interface View extends BaseView {
        void showInitInfo(ResultResponse<SplashResult> response);

        void failedShowInitInfo(Throwable e);

        /**
         * Takes the raw response whatever its code, so deciding whether the session is still valid
         * happens in the view.
         */
        void showSessionLoseInfo(ResultResponse<User> response);

        void failedCheckSession(Throwable e);
    }

    interface Presenter extends BasePresenter {
        void cacheInitialAppData();

        void checkSessionInfo();
    }
}
