/*
 * Extends the upload contract for video verification. The presenter submits a string map through
 * verifyHumanHeads, and the view receives either the result code and message or the failure.
 */
package com.torvodex.kankan.ui.mine.contract;

import com.torvodex.kankan.basecontract.UploadFileContract;
import com.torvodex.kankan.basecontract.UploadPresenter;

import java.util.Map;

public class VideoVerifyContract extends UploadFileContract {

    public interface View extends UploadFileContract.View {
        void showVideoVerifyResult(int resultCode, String msg);
        void failShowVideoVerify(Throwable t);
    }

    public static abstract class Presenter extends UploadPresenter {

        public Presenter(UploadFileContract.View view) {
            super(view);
        }
        public abstract void verifyHumanHeads(Map<String, String> map);
    }
}
