/*
 * Fetches the target user's WeChat info from the server and acts on the result on the main thread.
 * A returned WeChat ID is copied to the clipboard and shown in a toast; otherwise a purchase popup
 * opens, filled with the response. A loading dialog shows for the request and is closed on both
 * success and error.
 */
package com.torvodex.kankan.listener.imp;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.pedaily.yc.ycdialoglib.toast.ToastUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.model.WxInfoBean;
import com.torvodex.kankan.ui.vip.popup.RSTSendPopup;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 交换微信: the chat module's WeChat-exchange listener, registered with NimModuleContact by class name.
 * /user/getTargetVMessageInfo：已购买时复制并显示她的微信，否则打开购买弹窗 RSTSendPopup
 */
public class WeChatContactImp {

    /**
     * Needs an activity for the dialog, the clipboard, the string resource and the popup;
     * accountId is sent as targetAccountId.
     */
    public void getContactWeChatNum(Activity activity, String accountId) {
        Map<String, String> map = new HashMap<>();
        map.put("targetAccountId", accountId);
        DialogLoadingUtil.showLoadingDialog(activity);
        // The request runs on an io thread and its result comes back on the main thread, where the
        // dialog, toast and popup work below must happen.
        ApiModel.getInstance().getTargetUserWxInfoFromServer(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ResultResponse<WxInfoBean>>() {
                    @Override
                    public void onNext(ResultResponse<WxInfoBean> response) {
                        DialogLoadingUtil.closeLoadingDialog();
                        // The dialog is closed first so it never stays up, but a finishing
                        // activity gets no toast or popup.
                        if (activity.isFinishing()) return;
                        // Code 100 with non-null data is the only success; anything else is passed
                        // to ExceptionUtils with its code and message.
                        if (response.code != 100 || response.data == null) {
                            ExceptionUtils.serviceException(response.code, response.msg);
                        } else if (!TextUtils.isEmpty(response.data.getVmessage())) {
                            String weChat = response.data.getVmessage();
                            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setPrimaryClip(ClipData.newPlainText("vmessage", weChat));
                            ToastUtils.showRoundRectToast(activity.getString(R.string.profile_wechat_x, weChat));
                        } else {
                            // An empty vmessage is treated as not bought, so the popup receives
                            // the whole response.
                            RSTSendPopup popup = new RSTSendPopup(activity);
                            popup.setWxInfoBean(response.data);
                            popup.showPopupWindow();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogLoadingUtil.closeLoadingDialog();
                        ExceptionUtils.handleException(e);
                    }

                    // Nothing to do on completion, because onNext already closed the dialog.
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
