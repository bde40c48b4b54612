package com.torvodex.kankan.ui.home.contract;

import com.torvodex.kankan.model.TopicDtoBean;
import com.torvodex.kankan.model.UserInfoBean;
import com.torvodex.kankan.ui.mine.contract.UserGiftContact;
import com.torvodex.kankan.widget.library.base.mvp.BasePresenter;

import java.util.List;

/**
 * User home screen contract. Its view also inherits every gift callback from UserGiftContact.View.
 */
public interface UserHomeContract {

    interface View extends UserGiftContact.View {

        void showUserInfoBean(UserInfoBean bean);

        void showDianZanTopicRes(String topicId, int status);

        /**
         * topicId comes back with the list alongside type.
         */
        void showTopicDynamics(int type, String topicId, List<TopicDtoBean> list);

        void failedShowTopic(Throwable e);

        void showDeleteDynamicRes(String topicId, int status);

        void showAccountVipStatus(String isVip);

    }

    interface Presenter extends BasePresenter {

        void getUserHomeData(String otherId);

        /**
         * The page number is passed as a String together with the other user's id.
         */
        void getTopicDynamicData(String page, String otherId);

        void addDianZanTopic(String topicId);

        void getPersonalUserHomeData(UserInfoBean bean);

        void deleteTopicDto(String topicId);

        void getAccountVipStatus();
    }

}
