/*
 * Unlike the other contracts, this is an interface whose nested presenter is an abstract class.
 * That class holds the view and one RxJava CompositeDisposable, where subclasses can collect
 * subscriptions to dispose of together. Subclasses load user info and third-party share fields for
 * the view.
 */
package com.torvodex.kankan.ui.mine.contract;

import com.torvodex.kankan.model.UserInfoBean;
import com.torvodex.kankan.widget.library.base.mvp.BasePresenter;
import com.torvodex.kankan.widget.library.base.mvp.BaseView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Map;

public interface UserInfoContract {

    interface View extends BaseView {
        void failedLoadUserInfo(Throwable t);
        void showUserInfo(UserInfoBean userInfo);
        void showThirdPartyShareInfo(Map<String, String> map);
    }

    abstract class Presenter implements BasePresenter {

        protected View mView;
        protected CompositeDisposable mDisposable;

        public Presenter(View view) {
            mView = view;
            mDisposable = new CompositeDisposable();
        }

        public abstract void getUserInfo();
        public abstract void getThirdPartyShareInfo();
    }
}
