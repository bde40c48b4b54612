/*
 * Fetches the force-lock list for a view: getForceLockData asks ApiModel for a list of
 * ForceLockBean on the io scheduler and reports back on the main thread. Only a response with code
 * 100 reaches showForceLockInfo. Other codes and thrown errors go only to ExceptionUtils, so the
 * view gets no callback on failure. Each subscription is added to a CompositeDisposable that
 * unSubscribe clears.
 */
package com.torvodex.kankan.ui.vip.presenter;

import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.model.ForceLockBean;
import com.torvodex.kankan.ui.vip.contract.ForceLockContract;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ForceLockPresenter implements ForceLockContract.Presenter {

    private ForceLockContract.View mView;
    private CompositeDisposable mDisposable;

    public ForceLockPresenter(ForceLockContract.View forceLockView) {
        this.mView = forceLockView;
        mDisposable = new CompositeDisposable();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // Disposing the pending request here stops its callbacks, so mView is not called after the
        // view has unsubscribed.
        mDisposable.clear();
    }

    @Override
    public void getForceLockData() {
        ApiModel.getInstance().getForceLockData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<List<ForceLockBean>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<List<ForceLockBean>> listResultResponse) {
                        if (listResultResponse.code == 100) {
                            // data is passed on as received, so an empty list reaches the view
                            // unchanged.
                            mView.showForceLockInfo(listResultResponse.data);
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
}
