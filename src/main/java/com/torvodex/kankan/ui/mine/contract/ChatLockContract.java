/*
 * Pairs a presenter and view for medals: the presenter loads one user's medals or resets locked
 * ones from a single ID string, and the view gets a multi-type item list, the error, or a reset
 * code and message.
 */
package com.torvodex.kankan.ui.mine.contract;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvodex.kankan.widget.library.base.mvp.BasePresenter;
import com.torvodex.kankan.widget.library.base.mvp.BaseView;

import java.util.List;

public class ChatLockContract {

    public interface Presenter extends BasePresenter {
        void getChatLockMedals(String userID);
        void resetLockMedals(String medalIds);
    }

    public interface View extends BaseView {
        void showAllMedals(List<MultiItemEntity> datas);
        void failedShowMedals(Throwable e);
        void showResetLockMedalResult(int resultCode, String message);
    }
}
