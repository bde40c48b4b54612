/*
 * MVP contract for a video-operation request: the presenter takes a request type and a parameter
 * map, and the view receives the outcome together with the type and a VIP-right value.
 */
package com.torvodex.kankan.ui.chats.contract;

import com.torvodex.kankan.widget.library.base.mvp.BasePresenter;
import com.torvodex.kankan.widget.library.base.mvp.BaseView;

import java.util.Map;

public class FlashChatContract {
    public interface ContractView extends BaseView {
        void showVideoOperateResult(int reqType, int vipRight, Boolean result);
    }

    public interface Presenter extends BasePresenter {
        void getVideoOperateRes(int type, Map<String, String> params);
    }
}
