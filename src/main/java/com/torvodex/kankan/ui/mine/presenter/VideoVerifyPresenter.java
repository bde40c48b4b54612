/*
 * Submits the verification form for uploaded images and reports the server's reply to the view.
 * verifyHumanHeads sends the caller's map unchanged on the io scheduler and observes on the main
 * thread. It adds its Disposable to the mDisposable inherited from VideoVerifyContract.Presenter
 * and closes the loading dialog on both reply and error.
 */
package com.torvodex.kankan.ui.mine.presenter;

import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.ui.mine.contract.VideoVerifyContract;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 上传图片后提交认证资料（/user/auth/newAdd：imgUrls、type 2 真人头像 / 3 封面背景）
 */
public class VideoVerifyPresenter extends VideoVerifyContract.Presenter {

    /**
     * The same view given to super, kept with the VideoVerifyContract.View type whose methods the
     * callbacks call.
     */
    private VideoVerifyContract.View mVerifyView;

    public VideoVerifyPresenter(VideoVerifyContract.View view) {
        super(view);
        this.mVerifyView = view;
    }

    @Override
    public void verifyHumanHeads(Map<String, String> map) {
        ApiModel.getInstance().commitRealHeadsToServer(map)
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
                        // Code and msg are forwarded with no check here, so the view decides
                        // whether the submission succeeded.
                        mVerifyView.showVideoVerifyResult(response.code, response.msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogLoadingUtil.closeLoadingDialog();
                        // The raw Throwable reaches the view without passing through
                        // ExceptionUtils.
                        mVerifyView.failShowVideoVerify(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
