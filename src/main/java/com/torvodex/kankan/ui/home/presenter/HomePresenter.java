/*
 * Loads the home screen's data through several server calls, each run on an io thread with its
 * result delivered to the view on the main thread. Every method follows the same path: ApiModel
 * builds the request, the subscription joins the shared container, and onNext forwards response
 * fields to a matching show method on the view. Only getHomeInfo reports failures back to the
 * view; the other calls print the stack trace and the view is not told. unSubscribe cancels all
 * requests still running.
 */
package com.torvodex.kankan.ui.home.presenter;

import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.model.CheckLockResBean;
import com.torvodex.kankan.model.HomeDataBean;
import com.torvodex.kankan.model.NoticeBean;
import com.torvodex.kankan.model.SemBean;
import com.torvodex.kankan.model.VideoMatchInfoVo;
import com.torvodex.kankan.ui.home.contract.HomeContract;
import com.torvodex.kankan.widget.library.http.ResultResponse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import retrofit2.http.QueryMap;

public class HomePresenter implements HomeContract.Presenter {

    private HomeContract.View mView;
    /**
     * Shared by every request below. Clearing it in unSubscribe disposes all of them at once while
     * leaving it ready for new requests.
     */
    private CompositeDisposable mDisposable;

    public HomePresenter(HomeContract.View view) {
        this.mView = view;
        mDisposable = new CompositeDisposable();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // Call when the view goes away so late responses do not reach it; requests started
        // afterwards are still tracked.
        mDisposable.clear();
    }

    @Override
    public void getHomeInfo(final Map<String, String> map, final boolean isVisitorCall) {
        // Picks the endpoint by caller type: true asks getVisitorHomeInfo and false asks
        // getRecommendHomeInfo, both with the same query map and result type.
        Observable<ResultResponse<HomeDataBean>> homeInfo;
        if (isVisitorCall) {
            homeInfo = ApiModel.getInstance().getVisitorHomeInfo(map);
        } else {
            homeInfo = ApiModel.getInstance().getRecommendHomeInfo(map);
        }
        homeInfo.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<HomeDataBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<HomeDataBean> homeDataBean) {
                        // The code is not checked here. Code, msg and data go to the view as they
                        // are, together with isVisitorCall so the view knows which endpoint
                        // answered.
                        mView.showHomeInfo(isVisitorCall, homeDataBean.code, homeDataBean.msg, homeDataBean.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures reach the view as the raw throwable, unlike
                        // the other methods of this class.
                        mView.failedShowHomeInfo(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取是否有加入VIP 俱乐部
     */
    @Deprecated
    @Override
    public void getIsClubMember() {
        ApiModel.getInstance().checkIsClubMember()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    // Passes the raw code with the string data, so the view must check the code
                    // itself; nothing here filters failures.
                    @Override
                    public void onNext(ResultResponse<String> response) {
                        // 100 表示数据正常返回
                        mView.showClubMemberRes(response.code, response.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failure is only logged. The view is not told, so it keeps whatever
                        // state it had before the call.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getVipStatus() {
        // Uses checkVipStatus, the same request UserHomePresenter makes for its account status,
        // and forwards both the code and the string result.
        ApiModel.getInstance().checkVipStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<String> response) {
                        // 100 表示数据正常返回
                        mView.showVipStatusRes(response.code, response.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getLockStatus(final String accountId) {
        // accountId is captured so the reply can be matched to the account it was asked for; it is
        // handed back with the lock result.
        ApiModel.getInstance().getLockStatusStatus(accountId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<CheckLockResBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    // Only data is forwarded. The response code and msg are dropped, so the view
                    // gets data even when the code is not 100.
                    @Override
                    public void onNext(ResultResponse<CheckLockResBean> response) {
                        // 100 表示数据正常返回
                        mView.showLockRes(response.data, accountId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getBarrageInfo() {
        ApiModel.getInstance().getHomeBarrages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<List<NoticeBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    // The barrage list is passed as is, with no code check and no empty-list
                    // handling here.
                    @Override
                    public void onNext(ResultResponse<List<NoticeBean>> response) {
                        // 100 表示数据正常返回
                        mView.showBarrageInfo(response.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getVideoMatchInfoVo() {
        // 获取需要匹配视频消息提醒的
        ApiModel.getInstance().getVideoMatches()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<VideoMatchInfoVo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    // Same pattern as the barrage call: video match data goes straight to
                    // showVideoMatchInfoVo without looking at the code.
                    @Override
                    public void onNext(ResultResponse<VideoMatchInfoVo> response) {
                        // 100 表示数据正常返回
                        mView.showVideoMatchInfoVo(response.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getSemInfoVo(@QueryMap Map<String, String> params) {
        // The parameter map is passed unchanged to getSEMInfo, and only the result's data reaches
        // showSemInfoVo.
        ApiModel.getInstance().getSEMInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<SemBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResultResponse<SemBean> response) {
                        // 100 表示数据正常返回
                        mView.showSemInfoVo(response.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
