/*
 * Started service that checks for an app update once on start and then every 30 minutes. Each tick
 * calls the version API on the io scheduler, and responses come back on the main thread. A newer
 * version is shown as AppUpdatePop on the topmost resumed BaseCustomActivity. The disposable holds
 * the single timer and is cleared in onDestroy.
 */
package com.torvodex.kankan.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.blankj.utilcode.util.AppUtils;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.base.app.BaseCustomActivity;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.model.AppUpdateBean;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.utils.NumberUtils;
import com.torvodex.kankan.widget.popup.AppUpdatePop;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 后台轮询：启动后立即、之后每 LOOP_MINUTES 分钟检查一次版本更新，有新版本时在前台页面弹出 AppUpdatePop。
 */
public class LoopRequestService extends Service {

    private static final long LOOP_MINUTES = 30;

    /**
     * Holds the polling subscription; its size tells onStartCommand whether polling is already
     * running.
     */
    private final CompositeDisposable mDisposable = new CompositeDisposable();

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service is only used through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated starts reuse the running timer instead of adding a second poll.
        if (mDisposable.size() == 0) {
            // An initial delay of 0 makes the first check run right away; later checks come every
            // LOOP_MINUTES.
            mDisposable.add(Observable.interval(0, LOOP_MINUTES, TimeUnit.MINUTES)
                    .flatMap(tick -> ApiModel.getInstance().checkVersionUpdate()
                            .subscribeOn(Schedulers.io())
                            .onErrorResumeNext(Observable.empty()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showAppUpdateInfo, Throwable::printStackTrace));
        }
        // If the system kills the process, the service is not recreated until something starts it
        // again.
        return START_NOT_STICKY;
    }

    private void showAppUpdateInfo(ResultResponse<AppUpdateBean> response) {
        AppUpdateBean bean = response.data;
        // Shows nothing unless the code is 100 and the server's version code is higher; for
        // example, server "57" against installed 56 shows the popup. An unparseable code becomes 0
        // and never does.
        if (response.code != 100 || bean == null
                || NumberUtils.parseInt(bean.getVersionCode(), 0) <= AppUtils.getAppVersionCode()) {
            return;
        }
        // Walks from the newest activity backwards and uses the first one that is resumed.
        for (int i = MyApplication.activities.size() - 1; i >= 0; i--) {
            Activity activity = MyApplication.activities.get(i);
            if (activity instanceof BaseCustomActivity && ((BaseCustomActivity) activity).isActResumed()) {
                // The popup appears only when add accepts the version, so a version already
                // recorded is not shown again.
                if (AppUpdatePop.PopShowingTagList.add(bean.getVersionCode())) {
                    new AppUpdatePop(activity, bean).showPopupWindow();
                }
                // Stops after the first resumed activity even if no popup was shown.
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Disposes the polling subscription so no more ticks or requests follow.
        mDisposable.clear();
        super.onDestroy();
    }
}
