/*
 * Contract for reporting a topic or an account. The presenter extends UploadPresenter, so a report
 * can reuse the shared upload flow and view, and it returns the report result as a string. The
 * presenter can also fetch the reported account's info for display.
 */
package com.torvodex.kankan.ui.chats.contract;

import com.torvodex.kankan.basecontract.UploadFileContract;
import com.torvodex.kankan.basecontract.UploadPresenter;
import com.torvodex.kankan.model.UserInfoBean;

import java.util.Map;

/**
 * 举报视频、举报他人
 */

public class ReportContract {
    public interface View extends UploadFileContract.View {
        void showReportResult(String result);

        void showImpeachAccountInfo(UserInfoBean userInfo);
    }

    public abstract static class Presenter extends UploadPresenter {
        public Presenter(UploadFileContract.View mView) {
            super(mView);
        }

        public abstract void impeachAccount(Map<String, String> params);
        public abstract void impeachTopic(Map<String, String> params);
        public abstract void getOtherAccountInfo(String accountId);
    }

}
