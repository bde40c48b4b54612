/*
 * Saves a recording URL as the user's personal sound and reports the outcome to the view.
 * updatePersonalVoice builds a one-entry map, sends it on the io scheduler and observes on the
 * main thread. It registers the Disposable in the inherited mDisposable and closes the loading
 * dialog in both callbacks. The isEditVoice flag given at construction is passed back with every
 * result.
 */
package com.torvodex.kankan.ui.mine.presenter;

import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.ui.mine.contract.VoiceRecordContract;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 语音签名：上传录音文件（/common/uploadFile），再把地址存为个人语音（/user/updateUserInfo personalSound）
 */
public class VoiceRecordPresenter extends VoiceRecordContract.Presenter {

    /**
     * The same view given to super, kept with the VoiceRecordContract.View type that the callbacks
     * need.
     */
    private VoiceRecordContract.View mVoiceView;
    /**
     * 进入页面时已有语音签名：本次为修改
     */
    private boolean isEditVoice;

    /**
     * isEditVoice is set only here and never changed afterwards, so every result carries the value
     * from construction.
     */
    public VoiceRecordPresenter(VoiceRecordContract.View view, boolean isEditVoice) {
        super(view);
        this.mVoiceView = view;
        this.isEditVoice = isEditVoice;
    }

    @Override
    public void updatePersonalVoice(String url) {
        Map<String, String> map = new HashMap<>();
        // personalSound is the only key sent. The url is put in as given, with no empty check.
        map.put("personalSound", url);
        ApiModel.getInstance().updateUserInfoFromServer(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<String> response) {
                        DialogLoadingUtil.closeLoadingDialog();
                        // The view gets the edit flag along with the raw code and msg. It can word
                        // the outcome for a new or a changed voice and decides itself what the
                        // code means.
                        mVoiceView.showUpdatePersonalVoiceRes(isEditVoice, response.code, response.msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogLoadingUtil.closeLoadingDialog();
                        // The same flag goes with the raw Throwable, which is not passed through
                        // ExceptionUtils.
                        mVoiceView.failedUpdateVoice(isEditVoice, e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
