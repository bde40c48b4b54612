/*
 * Loads visitor lists page by page and tells the view whether the data is a fresh first page or an
 * appended page. Both public entry points go through requestChatsList: a refresh sends a null
 * lastId, and load-more sends the id the caller passes. Every result, success or failure, first
 * closes the loading dialog and then goes to the matching view method. Each subscription is
 * tracked for unSubscribe.
 */
package com.torvodex.kankan.ui.chats.presenter;

import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.model.ChatsBean;
import com.torvodex.kankan.ui.chats.contract.LookSeeContract;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 访客列表：type 1 我看过的，type 2 看过我的；加载更多从 lastId 之后开始
 */
public class LookSeePresenter implements LookSeeContract.Presenter {

    private LookSeeContract.View mView;
    private CompositeDisposable mDisposable;

    public LookSeePresenter(LookSeeContract.View view) {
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
    public void getChatsListData(int type) {
        // A null lastId asks for the first page; isLoadMore false makes a success replace the list
        // through showRefreshChatsListInfo.
        requestChatsList(type, null, false);
    }

    @Override
    public void getChatsLoadMoreData(int type, String lastId) {
        // lastId is passed through unchecked; isLoadMore true makes a success append through
        // showLoadMoreChatsListInfo.
        requestChatsList(type, lastId, true);
    }

    private void requestChatsList(int type, String lastId, boolean isLoadMore) {
        ApiModel.getInstance().getChatsListData(type, lastId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<List<ChatsBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<List<ChatsBean>> response) {
                        // Closed before branching, so the dialog goes away on every outcome,
                        // whether the code is 100 or not.
                        DialogLoadingUtil.closeLoadingDialog();
                        if (response.code == 100) {
                            if (isLoadMore) {
                                mView.showLoadMoreChatsListInfo(response.data);
                            } else {
                                mView.showRefreshChatsListInfo(response.data);
                            }
                        } else {
                            // The view is told about a non-100 code before ExceptionUtils handles
                            // it; both receive the same code and message.
                            mView.showResponseErrorInfo(response.code, response.msg);
                            ExceptionUtils.serviceException(response.code, response.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogLoadingUtil.closeLoadingDialog();
                        // A failed request gets its own view callback, separate from
                        // showResponseErrorInfo, so the view can tell a server error code apart
                        // from a request that never completed.
                        mView.showServerError();
                        ExceptionUtils.handleException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
