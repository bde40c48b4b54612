/*
 * Extends the upload contract for a personal voice recording. The presenter saves a voice URL, and
 * both view callbacks carry an isEditVoice flag so one view can tell which kind of update a result
 * belongs to.
 */
package com.torvodex.kankan.ui.mine.contract;

import com.torvodex.kankan.basecontract.UploadFileContract;
import com.torvodex.kankan.basecontract.UploadPresenter;

public class VoiceRecordContract extends UploadFileContract {

    public interface View extends UploadFileContract.View {
        void showUpdatePersonalVoiceRes(boolean isEditVoice, int resultCode, String msg);
        void failedUpdateVoice(boolean isEditVoice, Throwable t);
    }

    public static abstract class Presenter extends UploadPresenter {

        public Presenter(UploadFileContract.View view) {
            super(view);
        }
        public abstract void updatePersonalVoice(String url);
    }
}
