/*
 * Shows a payment popup that lists the available payment methods, submits an order for the
 * selected method and then hands the returned order data to the Alipay or WeChat SDK. The
 * constructor asks the presenter for methods; the presenter later calls showPayMethodInfo to fill
 * the list, showAddedOrderInfo when an order is created, or failedShowOrderInfo when it fails.
 * Alipay results come back through mHandler on the thread that built the popup, and WeChat results
 * through onWXAPIPayResponse, which only arrives while the popup is registered with OnPayObserver
 * between show and dismiss. Both success paths run notifyPaySucceed, which updates stored flags
 * per product type and notifies observers. payParams is shared state throughout: the pay button
 * adds "payType" and order submission removes "payProductType".
 */
package com.torvodex.kankan.ui.vip.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.listener.OnPayObserver;
import com.torvodex.kankan.listener.OnWxCallBack;
import com.torvodex.kankan.model.AddOrderBean;
import com.torvodex.kankan.model.PayMethodBean;
import com.torvodex.kankan.model.WeChatBean;
import com.torvodex.kankan.service.ParamSignatureUtils;
import com.torvodex.kankan.ui.vip.adapter.PayTypeAdapter;
import com.torvodex.kankan.ui.vip.contract.PayContract;
import com.torvodex.kankan.ui.vip.presenter.PayVipPresenter;
import com.torvodex.kankan.widget.library.base.mvp.MyPopupWindow;
import com.torvodex.kankan.widget.library.constant.Constant;
import com.torvodex.kankan.widget.library.type.PayResult;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;
import com.torvodex.kankan.widget.library.utils.NumberUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pedaily.yc.ycdialoglib.toast.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PayPopupWindow extends MyPopupWindow<PayVipPresenter> implements View.OnClickListener,
        PayContract.View, OnWxCallBack
{
    /**
     * Message.what value used to route the Alipay result map from the worker thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private RecyclerView rvPayList;
    private Button btnPayNow;
    private ImageView ivClose;
    private TextView tvAmount;
    private PayTypeAdapter payAdapter;
    private Activity mContext;
    /**
     * Caller-supplied order fields. The code reads "payProductType", "payAmount" and "productType"
     * from it. It is never null after construction, so the get and put calls below need no null
     * checks.
     */
    private Map<String, String> payParams;
    private PayContract.Presenter presenter;

    /**
     * Delegates with cancelEnable true, so the close icon shows and outside taps and back both
     * dismiss.
     */
    public PayPopupWindow(Activity context, Map<String, String> params)
    {
        this(context, params, true);
    }

    /**
     * Views must be bound before stepOtherView uses tvAmount and ivClose. The method request comes
     * last so the adapter already exists when the presenter delivers the list.
     */
    public PayPopupWindow(Activity context, Map<String, String> params, boolean cancelEnable)
    {
        super(context);
        presenter = new PayVipPresenter(this);
        this.mContext = context;
        this.payParams = params;
        if(payParams == null) {
            payParams = new HashMap<>();
        }
        // 测试包，可以直接任意取消
        setOutSideDismiss(cancelEnable || MyApplication.isDebugPattern());
        // In debug builds, outside taps and the back key can always dismiss, even when
        // cancelEnable is false. The close icon still follows cancelEnable alone.
        setBackPressEnable(cancelEnable || MyApplication.isDebugPattern());
        bindView(cancelEnable);
        stepRecyclerView();
        stepOtherView();
        // When the caller gave no "payProductType", null is passed on.
        presenter.getPayMethodsData(payParams.get("payProductType"));
    }

    private void stepRecyclerView()
    {
        rvPayList = findViewById(R.id.rv_vip_pay_list);
        // The adapter starts empty and is filled later by showPayMethodInfo.
        payAdapter = new PayTypeAdapter(null);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rvPayList.setLayoutManager(manager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.recyclerview_line));
        rvPayList.addItemDecoration(itemDecoration);
        rvPayList.setAdapter(payAdapter);
        // Row 0 is preselected so the pay button works without a tap. A tap moves the selection
        // that onClick and showAddedOrderInfo read.
        payAdapter.selectPosition(0);
        payAdapter.setOnItemClickListener((adapter, view, position) -> {
            payAdapter.selectPosition(position);
        });
    }

    private void bindView(boolean cancelEnable)
    {
        btnPayNow = findViewById(R.id.btn_vip_pay_now);
        ivClose = findViewById(R.id.iv_vip_pay_close);
        tvAmount = findViewById(R.id.tv_vip_buy_amount);
        // INVISIBLE rather than GONE keeps the icon's space in the layout when closing is not
        // allowed.
        ivClose.setVisibility(cancelEnable ? View.VISIBLE : View.INVISIBLE);
    }

    private void stepOtherView()
    {
        String cost = payParams.get("payAmount");
        // The amount string is formatted as given, without parsing or rounding.
        tvAmount.setText(StringUtils.getString(R.string.str_pay_vip_rmb, cost));
        btnPayNow.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    protected Animation onCreateDismissAnimation()
    {
        return getDismissAnimation();
    }

    @Override
    protected Animation onCreateShowAnimation()
    {
        return getShowAnimation();
    }

    @Override
    public View onCreateContentView()
    {
        return createPopupById(R.layout.popup_pay_vip_layout);
    }

    @Override
    public void showPopupWindow()
    {
        // Every show overload registers this popup as the WeChat result target after showing, so
        // onWXAPIPayResponse can reach it.
        super.showPopupWindow();
        OnPayObserver.registerWXAPICallBackTarget(this);
    }

    @Override
    public void showPopupWindow(int x, int y)
    {
        super.showPopupWindow(x, y);
        OnPayObserver.registerWXAPICallBackTarget(this);
    }

    @Override
    public void showPopupWindow(View anchorView)
    {
        super.showPopupWindow(anchorView);
        OnPayObserver.registerWXAPICallBackTarget(this);
    }

    @Override
    public void dismiss(boolean tryPopupSelf)
    {
        // Unregistering stops WeChat results from reaching a popup that is no longer shown.
        OnPayObserver.unRegisterWXAPICallBackTarget(this);
        super.dismiss(tryPopupSelf);
        OnPayObserver.unRegisterWXAPICallBackTarget(this);

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_vip_pay_close:
                dismiss();
                break;
            case R.id.btn_vip_pay_now:
                // If no method exists at the selected row, for example because the list never
                // loaded, the popup just closes.
                PayMethodBean bean = payAdapter.getItem(payAdapter.getSelectPosition());
                if(bean != null) {
                    // 获取支付方式并开始下单
                    String payType = bean.getPayType();
                    payParams.put("payType", payType);
                    // The loading dialog opens before the order request, which finishes
                    // asynchronously in the presenter.
                    DialogLoadingUtil.showLoadingDialog(mContext);
                    commitEncryptedOrder();
                } else {
                    dismiss();
                }
                break;
        }
    }

    /**
     * Sends the order either as plain fields or encrypted. If either stored value "init_info_key"
     * or "init_info_id" is empty, payParams goes as is. Otherwise the fields are joined as
     * key=encoded&… in HashMap iteration order, encrypted with the key, and sent as {id, params}.
     * Example: {payAmount=30, payType=1} while logged in becomes
     * "payAmount=<e>&payType=<e>&accountId=<e>&sessionId=<e>", with the pair order set by the map.
     */
    private void commitEncryptedOrder()
    {
        // 1.移除payProductType
        if(payParams.containsKey("payProductType")) {
            // Removing this key changes payParams itself, so neither branch sends it and later
            // submissions no longer carry it.
            payParams.remove("payProductType");
        }
        String key = SPUtils.getInstance().getString("init_info_key");
        String id = SPUtils.getInstance().getString("init_info_id");
        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(id)) {
            presenter.addOrderToServer(payParams);
        } else {
            // 2.拼接待加密的字符串，如果是登录状态则包括账号和SessionId
            StringBuilder stringBuilder = new StringBuilder();
            String encodedStr;
            Iterator<Map.Entry<String, String>> entryIterator = payParams.entrySet().iterator();
            while(entryIterator.hasNext()) {
                Map.Entry<String, String> entry = entryIterator.next();
                stringBuilder.append(entry.getKey()).append("=");
                encodedStr = NumberUtils.getEncodeString(entry.getValue());
                stringBuilder.append(encodedStr).append("&");
            }
            // Account and session values are added only to the encrypted form, never to the plain
            // one.
            if(MyApplication.isUserLoggedin()) {
                String accountId = MyApplication.getUserAccountId();
                String sessionId = MyApplication.getUserSessionId();
                stringBuilder.append("accountId").append("=");
                encodedStr = NumberUtils.getEncodeString(accountId);
                stringBuilder.append(encodedStr).append("&");
                stringBuilder.append("sessionId").append("=");
                encodedStr = NumberUtils.getEncodeString(sessionId);
                stringBuilder.append(encodedStr).append("&");
            }
            // Drops the trailing '&'. The length check keeps deleteCharAt from getting -1 when
            // nothing was appended.
            if(stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            String orderParamsStr = String.valueOf(stringBuilder);
            String encryptParams = ParamSignatureUtils.encryptParams(orderParamsStr, key);
            Map<String, String> params = new HashMap<>();
            // 3.用于解密的id
            params.put("id", id);
            // 4.加密后的参数
            params.put("params", encryptParams);
            presenter.addOrderToServer(params);
        }
    }

    /**
     * 展示可用的支付方式
     */
    @Override
    public void showPayMethodInfo(List<PayMethodBean> accountPayTypeModels)
    {
        // Replaces the whole list. The selected index stays as it was, so row 0 is selected after
        // the first load.
        payAdapter.setNewData(accountPayTypeModels);
    }

    /**
     * 订单加入成功
     */
    @Override
    public void showAddedOrderInfo(AddOrderBean orderResult)
    {
        // The method is read again from the current list selection, not from the "payType" stored
        // in payParams.
        PayMethodBean payTypeModel = payAdapter.getItem(payAdapter.getSelectPosition());
        if(payTypeModel != null) {
            String payType = payTypeModel.getPayType();
            // The server's order payload. It is passed as is to Alipay, or parsed as JSON for
            // WeChat.
            String extend = orderResult.getExtend();
            if(TextUtils.isEmpty(extend)) {
                // An empty payload only shows an error toast, and the popup stays open.
                ToastUtils.showRoundRectToast(mContext.getString(R.string.server_error));
            } else {
                // "1" means Alipay and "2" means WeChat. Any other type does nothing here.
                switch (payType) {
                    case "1":
                        if (checkAliPayInstalled(mContext))
                        {
                            doAlipay(extend);
                        }
                        else
                        {
                            ToastUtils.showRoundRectToast("请先安装支付宝APP");
                        }
                        break;
                    case "2":
                        if (checkWeChatInstalled(mContext))
                        {
                            doPayByWeChat(extend);
                        }
                        else
                        {
                            ToastUtils.showRoundRectToast("请先安装微信APP");
                        }
                        break;
                    default:
                }
            }
        }
    }

    /**
     * 隐藏当前订单提交窗口
     */
    @Override
    public void failedShowOrderInfo() {
        dismiss();
    }


    /**
     * Alipay counts as installed when some activity can handle the alipays URI; resolveActivity
     * returns null when none can.
     */
    private boolean checkAliPayInstalled(Context context)
    {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * Scans every installed package for the WeChat package name, so the cost grows with the number
     * of installed apps.
     */
    private boolean checkWeChatInstalled(Context context)
    {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null)
        {
            for (int i = 0; i < pinfo.size(); i++)
            {
                if (pinfo.get(i).packageName.equals("com.tencent.mm"))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * payV2 blocks until the user finishes paying, so it runs on a new thread. Its result map is
     * posted to mHandler so the toast and dismiss run on the handler's thread.
     */
    private void doAlipay(final String orderInfo)
    {
        // 在子线程中调起支付宝支付，结果通过mHandler回传
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(mContext);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void doPayByWeChat(String orderInfo)
    {
        try
        {
            // The API object comes from a fixed app id string.
            IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
            Gson gson = new Gson();
            // The payload is expected as WeChatBean JSON. Malformed JSON goes to the catch below,
            // which shows a failure toast and closes the popup.
            WeChatBean weChatBean = gson.fromJson(orderInfo, WeChatBean.class);

            PayReq req = new PayReq();
            req.appId = weChatBean.getAppid();//你的微信appid
            req.partnerId = weChatBean.getPartnerid();//商户号
            req.prepayId = weChatBean.getPrepayid();//预支付交易会话ID
            req.nonceStr = weChatBean.getNoncestr();//随机字符串
            req.timeStamp = weChatBean.getTimestamp();//时间戳
            req.packageValue = weChatBean.getPackageValue();//扩展字段,这里固定填写Sign=WXPay
            req.sign = weChatBean.getSign();//签名
            req.extData = "app data"; // optional
            // sendReq only hands the request to WeChat. The outcome arrives later through
            // onWXAPIPayResponse if this popup is still registered.
            api.sendReq(req);
        }
        catch (JsonSyntaxException e)
        {
            e.printStackTrace();
            ToastUtils.showRoundRectToast("支付失败");
            dismiss();
        }
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler()
    {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case SDK_PAY_FLAG:
                {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();

                    LogUtils.d("Alipay.resultStatus=" + resultStatus, "Alipay.resultInfo=" + resultInfo);

                    // 判断resultStatus 为9000则代表支付成功
                    switch (NumberUtils.parseInt(resultStatus, -1))
                    {
                        case 9000:
                            // 支付成功
                            ToastUtils.showRoundRectToast("支付成功");
                            notifyPaySucceed();
                            dismiss();
                            break;
                        case 4000:
                            // 订单支付失败
                            ToastUtils.showRoundRectToast("支付失败");
                            dismiss();
                            break;
                        // On cancel there is no toast and no dismiss, so the user can pick another
                        // method and pay again.
                        case 6001:
                            // 用户中途取消

                            break;
                        case 6002:
                            // 网络连接出错
                            ToastUtils.showRoundRectToast("网络错误");
                            dismiss();
                            break;
                        default:
                            // 其他支付错误
                            ToastUtils.showRoundRectToast("支付失败");
                            dismiss();
                            break;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 通知支付成功，更新观察者
     */
    private void notifyPaySucceed()
    {
        // Sets per-product flags. For VIP and CLUBMEMBER, a first-success marker moves from its
        // default 1 to 2 only once. CLUBMEMBER also stores the visitor and club flags, and VISITED
        // stores the visit right. Observers are notified with the type even when it matches none
        // of these, including null.
        String type = payParams.get("productType");
        if(TextUtils.equals(type, "VIP")) {
            if(SPUtils.getInstance().getInt("key_first_pay_vip_successful", 1) == 1) {
                SPUtils.getInstance().put("key_first_pay_vip_successful", 2);
            }
        } else if(TextUtils.equals(type, "CLUBMEMBER")) {
            SPUtils.getInstance().put("key_visitor_view_finish", true);
            SPUtils.getInstance().put(Constant.getSpClubKey(), "true");
            if(SPUtils.getInstance().getInt("key_first_pay_club_successful", 1) == 1) {
                SPUtils.getInstance().put("key_first_pay_club_successful", 2);
            }
        } else if(TextUtils.equals(type, "VISITED")) {
            SPUtils.getInstance().put("key_login_visit_other_right", true);
        }
        OnPayObserver.notifyPaySuccess(type);
    }

    /**
     * WeChat response codes: 0 is success and -2 is user cancel, which keeps the popup open. Every
     * other code is shown as a failure and closes the popup.
     */
    @Override
    public void onWXAPIPayResponse(int resultCode)
    {
        switch (resultCode)
        {
            case 0:
                // 支付成功
                ToastUtils.showRoundRectToast("支付成功");
                notifyPaySucceed();
                dismiss();
                break;
            case -2:
                //用户取消

                break;
            default:
                // 支付失败
                ToastUtils.showRoundRectToast("支付失败");
                dismiss();
                break;
        }
    }
}
