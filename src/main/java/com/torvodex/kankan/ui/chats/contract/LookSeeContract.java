package com.torvodex.kankan.ui.chats.contract;

import com.torvodex.kankan.model.ChatsBean;
import com.torvodex.kankan.widget.library.base.mvp.BasePresenter;
import com.torvodex.kankan.widget.library.base.mvp.BaseView;

import java.util.List;

/**
 * Refresh and load more are separate calls, so the view can either replace the list or append to
 * it.
 */
public interface LookSeeContract {

    interface View extends BaseView {
        void showRefreshChatsListInfo(List<ChatsBean> list);

        void showLoadMoreChatsListInfo(List<ChatsBean> list);

        void showServerError();

        void showResponseErrorInfo(int statusCode, String msg);
    }

    interface Presenter extends BasePresenter {
        void getChatsListData(int type);

        /**
         * lastId is sent together with type to page forward from the last item already shown.
         */
        void getChatsLoadMoreData(int type, String lastId);
    }
}
