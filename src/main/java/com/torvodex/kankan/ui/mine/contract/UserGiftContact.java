/*
 * Fetches received gifts through a presenter that takes a string map of request fields. The view
 * gets the result code, message and gift list, or an HttpException when the server cannot be
 * reached.
 */
package com.torvodex.kankan.ui.mine.contract;

import com.torvodex.kankan.model.GiftReceivedBean;
import com.torvodex.kankan.widget.library.base.mvp.BasePresenter;
import com.torvodex.kankan.widget.library.base.mvp.BaseView;
import com.torvodex.kankan.widget.library.http.HttpException;

import java.util.List;
import java.util.Map;

public class UserGiftContact {

    public interface Presenter extends BasePresenter {
        void retrieveReceivedGifts(Map<String, String> map);
    }

    public interface View extends BaseView {
        void showReceivedGifts(int resultCode, String msg, List<GiftReceivedBean> giftList);
        void failedConnectServer(HttpException e);
    }
}
