/*
 * Short-lived activity that hands its launching intent to the WeChat SDK, receives the answer
 * through the IWXAPIEventHandler callbacks, and then closes itself. Pay responses are forwarded to
 * OnPayObserver as their error code.
 */
package com.torvodex.kankan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torvodex.kankan.listener.OnPayObserver;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页：微信 SDK 支付结束后打开本页，结果码交给 OnPayObserver 登记的 OnWxCallBack（PayPopupWindow）。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // If the SDK cannot handle the intent, no callback will arrive to close the page, so it
        // finishes at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery when the existing instance is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are forwarded; every response, of any type, still closes the page.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            OnPayObserver.notifyWXAPIPayResponse(resp.errCode);
        }
        finish();
    }
}
