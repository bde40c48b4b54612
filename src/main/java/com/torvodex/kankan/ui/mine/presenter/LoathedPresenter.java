/*
 * Loads two block lists, hidden topics and hidden users, and lifts the block on a single topic or
 * user. Each request runs on the io scheduler, delivers on the main thread and registers its
 * Disposable in the shared mDisposable, which unSubscribe clears. The two list loads use their own
 * anonymous observers. Both unblock calls share UnloatheObserver, whose isTopic flag chooses which
 * view method gets the result.
 */
package com.torvodex.kankan.ui.mine.presenter;

import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.model.LoatheUserBean;
import com.torvodex.kankan.model.TopicDtoBean;
import com.torvodex.kankan.ui.mine.contract.LoathedContact;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 黑名单：屏蔽的动态（/topic/loatheTopics）和用户（/user/loatheUsers），以及解除屏蔽
 */
public class LoathedPresenter implements LoathedContact.Presenter {

    private LoathedContact.View mView;
    /**
     * Shared by all four requests, including every UnloatheObserver instance, so one clear cancels
     * them all.
     */
    private CompositeDisposable mDisposable;

    public LoathedPresenter(LoathedContact.View view) {
        this.mView = view;
        mDisposable = new CompositeDisposable();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // Disposes list loads and unblock requests alike. Their callbacks no longer reach the view
        // after this.
        mDisposable.clear();
    }

    @Override
    public void getLoatheTopicList() {
        ApiModel.getInstance().getLoatheTopicList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<List<TopicDtoBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<List<TopicDtoBean>> response) {
                        // Only code 100 passes the list on. Any other code reaches the view as
                        // null, so showLoatheTopicList has to accept a null list. The code itself
                        // is not given to the view here, unlike the user list.
                        mView.showLoatheTopicList(response.code == 100 ? response.data : null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The raw Throwable goes to the view without passing through
                        // ExceptionUtils.
                        mView.failedGetLoatheTopicList(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getLoatheUserList() {
        ApiModel.getInstance().getLoatheUserList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<List<LoatheUserBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<List<LoatheUserBean>> response) {
                        // Code and data go to the view unfiltered, so the view decides what a code
                        // other than 100 means.
                        mView.showLoatheUserList(response.code, response.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.failedGetLoatheUserList(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void unloatheTopic(String topicId) {
        // Passes true as isTopic, so a code-100 reply reaches showUnloatheTopicResult together
        // with topicId.
        ApiModel.getInstance().unLoatheTopic(topicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UnloatheObserver(topicId, true));
    }

    @Override
    public void unloatheUser(String userId) {
        // Passes false as isTopic, so a code-100 reply reaches showUnloatheUser together with
        // userId.
        ApiModel.getInstance().unLoatheUser(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UnloatheObserver(userId, false));
    }

    /**
     * 解除成功才从列表移除；失败只提示
     */
    private class UnloatheObserver implements Observer<ResultResponse<String>> {
        /**
         * The topic or user id from the request. It is handed back to the view so the view knows
         * which entry the result belongs to.
         */
        private final String id;
        /**
         * Selects which view callback onNext uses.
         */
        private final boolean isTopic;

        UnloatheObserver(String id, boolean isTopic) {
            this.id = id;
            this.isTopic = isTopic;
        }

        @Override
        public void onSubscribe(Disposable d) {
            mDisposable.add(d);
        }

        @Override
        public void onNext(ResultResponse<String> response) {
            // With a code other than 100 only serviceException runs and the view hears nothing, so
            // the entry stays in its list.
            if (response.code != 100) {
                ExceptionUtils.serviceException(response.code, response.msg);
            } else if (isTopic) {
                mView.showUnloatheTopicResult(id, response.data);
            } else {
                mView.showUnloatheUser(id, response.data);
            }
        }

        @Override
        public void onError(Throwable e) {
            // Failures go only to ExceptionUtils. Neither view callback is called.
            ExceptionUtils.handleException(e);
        }

        @Override
        public void onComplete() {

        }
    }
}
