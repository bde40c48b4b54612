package com.torvodex.kankan.ui.mine.presenter;

import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.model.UserPocketBean;
import com.torvodex.kankan.ui.mine.contract.WalletContract;
import com.torvodex.kankan.widget.library.http.ResultResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 钱包：余额与收支记录（/user/queryUserPocketLog，lastId 分页）
 */
public class WalletPresenter implements WalletContract.Presenter {

    private WalletContract.View mView;
    private CompositeDisposable mDisposable;

    public WalletPresenter(WalletContract.View view) {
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
    public void queryPocketInfo(Map<String, String> map) {
        ApiModel.getInstance().getUserPocketInfoRes(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<UserPocketBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<UserPocketBean> response) {
                        mView.showQueryPocketInfo(response.code, response.msg, response.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.failedConnectServer(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
