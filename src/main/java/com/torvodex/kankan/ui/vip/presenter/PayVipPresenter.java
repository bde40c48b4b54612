/*
 * Drives the payment screen with two independent requests: getPayMethodsData loads the payment
 * methods for a product type, and addOrderToServer submits an order built from a parameter map.
 * Both run through ApiModel on the io scheduler, deliver on the main thread and add their
 * Disposable to one shared CompositeDisposable, so unSubscribe cancels whichever requests are
 * still running. Payment-method failures are only reported through ExceptionUtils, while order
 * failures also call failedShowOrderInfo on the view.
 */
package com.torvodex.kankan.ui.vip.presenter;

import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.model.AddOrderBean;
import com.torvodex.kankan.model.PayMethodBean;
import com.torvodex.kankan.ui.vip.contract.PayContract;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class PayVipPresenter implements PayContract.Presenter {

    private PayContract.View mView;
    private CompositeDisposable mDisposable;

    public PayVipPresenter(PayContract.View payView) {
        this.mView = payView;
        mDisposable = new CompositeDisposable();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        mDisposable.clear();
    }

    @Override
    public void getPayMethodsData(String payProductType) {
        // The product type is handed to the request unchanged, as a string.
        ApiModel.getInstance().getPayMethodData(payProductType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<List<PayMethodBean>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<List<PayMethodBean>> listResultResponse) {
                        if (listResultResponse.code == 100) {
                            // Only code 100 shows the methods; the view gets no call for other
                            // codes or for errors.
                            mView.showPayMethodInfo(listResultResponse.data);
                        } else {
                            ExceptionUtils.serviceException(listResultResponse.code, listResultResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ExceptionUtils.handleException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void addOrderToServer(Map<String, String> map) {
        ApiModel.getInstance().addOrderToServer(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<AddOrderBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<AddOrderBean> addOrderResultResponse) {
                        // The loading dialog is closed before anything else on both onNext and
                        // onError, so it is dismissed on success, on a non-100 code and on an
                        // error alike.
                        DialogLoadingUtil.closeLoadingDialog();
                        if (addOrderResultResponse.code == 100) {
                            mView.showAddedOrderInfo(addOrderResultResponse.data);
                        } else {
                            // Both failure paths, a code other than 100 here and a thrown error
                            // below, call failedShowOrderInfo before ExceptionUtils, so the view
                            // learns in each case that no order was created.
                            mView.failedShowOrderInfo();
                            ExceptionUtils.serviceException(addOrderResultResponse.code, addOrderResultResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogLoadingUtil.closeLoadingDialog();
                        mView.failedShowOrderInfo();
                        ExceptionUtils.handleException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
