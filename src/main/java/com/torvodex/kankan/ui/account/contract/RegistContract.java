/*
 * Pairs a registration view that receives the server's result string with a presenter that submits
 * the profile fields as a string map.
 */
package com.torvodex.kankan.ui.account.contract;

import com.torvodex.kankan.widget.library.base.mvp.BasePresenter;
import com.torvodex.kankan.widget.library.base.mvp.BaseView;

import java.util.Map;

/**
 * 注册：提交昵称、性别、生日、头像等资料
 */
public interface RegistContract {

    interface View extends BaseView {
        void showRegistSuccessInfo(String result);
    }

    interface Presenter extends BasePresenter {
        void getRegistInfo(Map<String, String> params);
    }
}
