/*
 * Pairs the view callbacks and presenter requests for publishing a post: the presenter fetches
 * medals, uploads photos and publishes, and each success comes back through the matching View
 * method.
 */
package com.torvodex.kankan.ui.dynamic.contact;

import com.torvodex.kankan.model.MedalBean;
import com.torvodex.kankan.widget.library.base.mvp.BasePresenter;
import com.torvodex.kankan.widget.library.base.mvp.BaseView;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * 发布动态：勋章列表、上传图片、发布
 */
public class DynamicIssueContract {

    public interface View extends BaseView {
        void showMedalListInfo(List<MedalBean> medalBeans);

        void showPhotoUrlInfo(List<String> photoUrlInfo);

        void showPublishDynamicInfo();
    }

    public interface Presenter extends BasePresenter {
        void getMedalListData();

        void uploadPhotoList(List<MultipartBody.Part> parts);

        void publishDynamicData(Map<String, String> params);
    }
}
