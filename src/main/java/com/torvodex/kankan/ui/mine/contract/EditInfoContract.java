/*
 * Extends the upload contract for profile editing. The presenter is built around an upload view,
 * loads the current user's detail, and submits edited fields as a string map. The view receives
 * the loaded detail, an error message, or the edit's result code and message.
 */
package com.torvodex.kankan.ui.mine.contract;

import com.torvodex.kankan.basecontract.UploadFileContract;
import com.torvodex.kankan.basecontract.UploadPresenter;
import com.torvodex.kankan.model.UserInfoBean;

import java.util.Map;

public class EditInfoContract extends UploadFileContract {

    public interface View extends UploadFileContract.View {
        void failedGetUserDetail(String errorMsg);
        void showUserDetailInfo(UserInfoBean userInfo);
        void failedEditUserInfo(Throwable e);
        void showEditUserInfoResult(int resultCode, String msg);
    }

    public static abstract class Presenter extends UploadPresenter {

        public Presenter(UploadFileContract.View view) {
            super(view);
        }
        public abstract void getUserDetailInfo();
        public abstract void updateUserInfo(Map<String, String> map);
    }
}
