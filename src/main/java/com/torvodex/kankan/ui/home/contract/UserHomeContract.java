/*
 * Defines how a user's home page and its presenter talk. The presenter loads profile data, topic
 * posts after a given last id, likes, deletions and VIP status. The view receives each result
 * through its show methods.
 */
package com.torvodex.kankan.ui.home.contract;

import com.torvodex.kankan.model.TopicDtoBean;
import com.torvodex.kankan.model.UserInfoBean;
import com.torvodex.kankan.ui.mine.contract.UserGiftContact;
import com.torvodex.kankan.widget.library.base.mvp.BasePresenter;

import java.util.List;

public interface UserHomeContract {

    /**
     * Extends the gift contract's view, so this view also takes those gift callbacks.
     */
    interface View extends UserGiftContact.View {

        void showUserInfoBean(UserInfoBean bean);

        /**
         * The topic id comes back with the result code so the view can match the result to its
         * row.
         */
        void showDianZanTopicRes(String topicId, int code);

        /**
         * msg comes back with the list alongside code.
         */
        void showTopicDynamics(int code, String msg, List<TopicDtoBean> list);

        void failedShowTopic(Throwable e);

        void showDeleteDynamicRes(String topicId, int code);

        void showAccountVipStatus(String isVip);

    }

    interface Presenter extends BasePresenter {

        void getUserHomeData(String otherId);

        /**
         * The last topic's id is passed as a String together with the other user's id.
         */
        void getTopicDynamicData(String otherId, String lastId);

        void addDianZanTopic(String topicId);

        void getPersonalUserHomeData(UserInfoBean bean);

        void deleteTopicDto(String topicId);

        void getAccountVipStatus();
    }

}
