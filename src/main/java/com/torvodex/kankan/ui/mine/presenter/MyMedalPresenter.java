package com.torvodex.kankan.ui.mine.presenter;

import android.text.TextUtils;

import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.model.TopicDtoBean;
import com.torvodex.kankan.ui.mine.contract.MyMedalContract;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的勋章动态：/user/topic（自己的，lastId 分页）、点赞、删除
 */
public class MyMedalPresenter implements MyMedalContract.Presenter {

    private MyMedalContract.View mView;
    private CompositeDisposable mDisposable;

    public MyMedalPresenter(MyMedalContract.View view) {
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

    /**
     * @param lastId 上一页最后一条动态的 id，为空时取第一页
     */
    @Override
    public void getMedalDynamicList(String medalID, String lastId) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(medalID)) {
            map.put("medalId", medalID);
        }
        if (!TextUtils.isEmpty(lastId)) {
            map.put("lastId", lastId);
        }
        ApiModel.getInstance().getUserMedalDynamicList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<List<TopicDtoBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<List<TopicDtoBean>> response) {
                        mView.showMedalDynamicList(response.code, response.msg, response.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.failedShowMedalDynamic(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void addTopicLike(String topicID) {
        ApiModel.getInstance().addDynamicLike(topicID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<Boolean> response) {
                        if (response.code != 100) {
                            ExceptionUtils.serviceException(response.code, response.msg);
                        }
                        mView.showDianZanDynamicRes(topicID, response.code);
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
    public void deleteTopicDto(String topicID) {
        ApiModel.getInstance().doDeleteTopic(topicID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<String> response) {
                        if (response.code != 100) {
                            ExceptionUtils.serviceException(response.code, response.msg);
                        }
                        mView.showDeleteDynamicRes(topicID, response.code);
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
