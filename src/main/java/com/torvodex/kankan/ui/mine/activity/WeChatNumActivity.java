/*
 * Loads the user's WeChat number page info once in initData and shows the number, or a placeholder
 * if it is empty, plus whether it is open to others. The request runs on the IO scheduler, results
 * arrive on the main thread, and its disposable is cleared in onDestroy.
 */
package com.torvodex.kankan.ui.mine.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.base.app.BaseCustomActivity;
import com.torvodex.kankan.model.WxPageInfoBean;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * 我的微信号：显示填写的微信号及是否开放给他人交换（/user/getVMessagePageInfo）
 */
public class WeChatNumActivity extends BaseCustomActivity {

    private TextView tvWeChatNum;
    private TextView tvStatus;
    /**
     * Holds the page request so onDestroy can dispose it.
     */
    private final CompositeDisposable mDisposable = new CompositeDisposable();

    @Override
    public int getContentView() {
        return R.layout.activity_wechat_num;
    }

    @Override
    public void initView() {
        setHeaderTitle(R.string.mine_weixin);
        setHeaderLeftLogo(R.mipmap.ic_back_left_black, view -> finish());
        tvWeChatNum = findViewById(R.id.tv_act_wechat_num);
        tvStatus = findViewById(R.id.tv_act_wechat_status);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        mDisposable.add(ApiModel.getInstance().getUserWxInfoFromServer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResultResponse<WxPageInfoBean>>() {
                    @Override
                    public void onNext(ResultResponse<WxPageInfoBean> response) {
                        // Only code 100 with data fills the views; any other response goes to the
                        // shared service error handling.
                        if (response.code == 100 && response.data != null) {
                            showWxPageInfo(response.data);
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
                }));
    }

    private void showWxPageInfo(WxPageInfoBean bean) {
        String weChatNum = bean.getVmessage();
        // An empty or null number shows the placeholder text.
        tvWeChatNum.setText(TextUtils.isEmpty(weChatNum) ? getString(R.string.wechat_num_empty) : weChatNum);
        // Only status "1" reads as open; any other value, null included, reads as closed.
        tvStatus.setText(TextUtils.equals("1", bean.getVmessageStatus())
                ? R.string.wechat_status_open : R.string.wechat_status_closed);
    }

    @Override
    protected void onDestroy() {
        // Disposes the request so a late response does not update a destroyed page.
        mDisposable.clear();
        super.onDestroy();
    }
}
