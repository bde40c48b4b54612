/*
 * Defines how the home screen and its presenter talk. Requests go through the presenter methods:
 * home data, lock status, SEM info, VIP status, barrage notices and video-match info. Results come
 * back through the view's show methods, and failedShowHomeInfo receives the error when a home load
 * fails.
 */
package com.torvodex.kankan.ui.home.contract;

import com.torvodex.kankan.model.CheckLockResBean;
import com.torvodex.kankan.model.HomeDataBean;
import com.torvodex.kankan.model.NoticeBean;
import com.torvodex.kankan.model.SemBean;
import com.torvodex.kankan.model.VideoMatchInfoVo;
import com.torvodex.kankan.widget.library.base.mvp.BasePresenter;
import com.torvodex.kankan.widget.library.base.mvp.BaseView;

import java.util.List;
import java.util.Map;

import retrofit2.http.QueryMap;

public interface HomeContract {

    interface View extends BaseView {

        /**
         * isVisitor is passed through from getHomeInfo, and code and msg come with the
         * result.
         */
        void showHomeInfo(boolean isVisitor, int code, String msg, HomeDataBean bean);

        void failedShowHomeInfo(Throwable e);

        /**
         * The account id comes back with the lock result so the view knows which account the
         * result belongs to.
         */
        void showLockRes(CheckLockResBean bean, String accountId);

        void showSemInfoVo(SemBean semBean);

        void showVipStatusRes(int status, String msg);

        void showClubMemberRes(int status, String msg);

        void showBarrageInfo(List<NoticeBean> noticeList);

        void showVideoMatchInfoVo(VideoMatchInfoVo videoBean);
    }

    interface Presenter extends BasePresenter {

        /**
         * The visitor flag given here is the one passed back to showHomeInfo.
         */
        void getHomeInfo(Map<String, String> param, boolean isVisitorCall);

        void getLockStatus(String otherId);

        void getSemInfoVo(@QueryMap Map<String, String> params);

        void getVipStatus();

        void getBarrageInfo();

        @Deprecated
        void getIsClubMember();

        void getVideoMatchInfoVo();
        
    }
}
