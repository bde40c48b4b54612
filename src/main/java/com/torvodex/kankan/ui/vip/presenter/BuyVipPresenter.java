/*
 * Loads the VIP scheme options for a view. getVipSchemesData sends the given parameter map through
 * ApiModel on the io scheduler and delivers the result to the view's showVipSchemesInfo on the
 * Android main thread. Each request's Disposable is kept in a shared CompositeDisposable, so
 * unSubscribe can cancel every request still running. subscribe does nothing, so a request starts
 * only when getVipSchemesData is called.
 */
package com.torvodex.kankan.ui.vip.presenter;

import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.model.VipPopDtoBean;
import com.torvodex.kankan.ui.vip.contract.BuyVipContract;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class BuyVipPresenter implements BuyVipContract.Presenter {

    private BuyVipContract.View mView;
    private CompositeDisposable mDisposable;

    public BuyVipPresenter(BuyVipContract.View buyVipView) {
        this.mView = buyVipView;
        mDisposable = new CompositeDisposable();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // clear disposes every tracked request but leaves the container usable, so
        // getVipSchemesData still works after unSubscribe.
        mDisposable.clear();
    }

    @Override
    public void getVipSchemesData(Map<String, String> map) {
        ApiModel.getInstance().getVipSchemesFromServer(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<VipPopDtoBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<VipPopDtoBean> vipPopDtoBeanResultResponse) {
                        // The view receives data before the code is checked, so a response whose
                        // code is not 100 still reaches showVipSchemesInfo, and serviceException
                        // then gets its code and message.
                        mView.showVipSchemesInfo(vipPopDtoBeanResultResponse.data);
                        if (vipPopDtoBeanResultResponse.code != 100) {
                            ExceptionUtils.serviceException(vipPopDtoBeanResultResponse.code, vipPopDtoBeanResultResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the view is given null instead of data, and handleException
                        // then receives the Throwable.
                        mView.showVipSchemesInfo(null);
                        ExceptionUtils.handleException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
