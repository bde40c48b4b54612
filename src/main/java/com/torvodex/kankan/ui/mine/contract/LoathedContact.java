package com.torvodex.kankan.ui.mine.contract;

import com.torvodex.kankan.model.LoatheUserBean;
import com.torvodex.kankan.model.TopicDtoBean;
import com.torvodex.kankan.widget.library.base.mvp.BasePresenter;
import com.torvodex.kankan.widget.library.base.mvp.BaseView;

import java.util.List;

/**
 * Contract for listing and undoing loathed topics and users.
 */
public class LoathedContact {

    public interface Presenter extends BasePresenter {
        void getLoatheTopicList();
        void getLoatheUserList();
        void unloatheTopic(String topicId);
        void unloatheUser(String userId);
    }

    public interface View extends BaseView {
        void showLoatheTopicList(List<TopicDtoBean> topicDtoList);
        void failedGetLoatheTopicList(Throwable t);
        /**
         * The user list arrives with a result code, but the topic list does not.
         */
        void showLoatheUserList(int resultCode, List<LoatheUserBean> userList);
        void failedGetLoatheUserList(Throwable t);
        /**
         * The id lets the view match a result to the topic it was requested for.
         */
        void showUnloatheTopicResult(String id, String code);
        /**
         * The user id is passed back with the code so the view can tell which user the result is
         * for.
         */
        void showUnloatheUser(String userId, String code);
    }
}
