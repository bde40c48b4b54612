/*
 * Pairs a presenter and view for one medal's topic feed. The presenter loads topics by medal ID
 * and a last ID, and likes or deletes a single topic. The view gets each page with its result code
 * and message, or the failure that stopped loading.
 */
package com.torvodex.kankan.ui.mine.contract;

import com.torvodex.kankan.model.TopicDtoBean;
import com.torvodex.kankan.widget.library.base.mvp.BasePresenter;
import com.torvodex.kankan.widget.library.base.mvp.BaseView;

import java.util.List;

public class MyMedalContract {

    public interface Presenter extends BasePresenter {
        void getMedalDynamicList(String medalID, String lastId);
        void addTopicLike(String topicID);
        void deleteTopicDto(String topicID);
    }

    public interface View extends BaseView {
        void showMedalDynamicList(int resultCode, String msg, List<TopicDtoBean> dtoList);
        void failedShowMedalDynamic(Throwable t);
        /**
         * Like and delete results carry the topic id so the view can report which item was
         * affected.
         */
        void showDianZanDynamicRes(String topicId, int resultCode);
        void showDeleteDynamicRes(String topicId, int resultCode);
    }
}
