/*
 * Asks the server for a medal list on an io thread and hands the result to the view on the main
 * thread. A code of 100 sends the list to the view. Any other code, or a failed call, goes to
 * ExceptionUtils instead. Each request's subscription is kept in one container, so unSubscribe can
 * cancel every pending request.
 */
package com.torvodex.kankan.ui.home.presenter;

import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.model.MedalBean;
import com.torvodex.kankan.ui.home.contract.FilterContract;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FilterPresenter implements FilterContract.Presenter {

    private FilterContract.View mView;

    /**
     * Holds the subscriptions of pending requests. Clearing it in unSubscribe disposes them but
     * keeps the container usable for later requests.
     */
    private CompositeDisposable mDisposable;

    public FilterPresenter(FilterContract.View view) {
        this.mView = view;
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
    public void getMedalListData(String visitor) {
        ApiModel.getInstance().getMedalListData(visitor)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<List<MedalBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered before any result arrives, so an unSubscribe during the
                        // request cancels it and no further callback reaches the view.
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<List<MedalBean>> response) {
                        if (response.code == 100) {
                            mView.showMedalListInfo(response.data);
                        } else {
                            ExceptionUtils.serviceException(response.code, response.msg);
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
