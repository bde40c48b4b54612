/*
 * Posts the registration map to ApiModel.getRegistInfo on an io thread and handles the reply on
 * the main thread. Each subscription is added to a CompositeDisposable, so unSubscribe can drop
 * pending replies. Code 100 marks the profile finished in SPUtils and passes the data to the view;
 * other codes and errors close the loading dialog and report through ExceptionUtils.
 */
package com.torvodex.kankan.ui.account.presenter;

import com.blankj.utilcode.util.SPUtils;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.ui.account.contract.RegistContract;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 注册：/api/uc/login/reg
 */
public class RegistPresenter implements RegistContract.Presenter {

    private RegistContract.View mView;
    private CompositeDisposable mDisposable;

    public RegistPresenter(RegistContract.View view) {
        mView = view;
        mDisposable = new CompositeDisposable();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // clear disposes the current subscriptions but keeps the container usable, so
        // getRegistInfo still works after unSubscribe.
        mDisposable.clear();
    }

    @Override
    public void getRegistInfo(Map<String, String> params) {
        ApiModel.getInstance().getRegistInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<String> response) {
                        if (response.code == 100) {
                            //资料已填写完成
                            SPUtils.getInstance().put("key_login_user_data_finish", true);
                            mView.showRegistSuccessInfo(response.data);
                        } else {
                            // Only the failure paths close the loading dialog here; on success
                            // this presenter leaves it open.
                            DialogLoadingUtil.closeLoadingDialog();
                            ExceptionUtils.serviceException(response.code, response.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogLoadingUtil.closeLoadingDialog();
                        ExceptionUtils.handleException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
