/*
 * Shows the user's wallet as a paged list of records under a header with the withdrawable balance,
 * a withdraw button and the withdrawal account. initData creates the presenter and requests the
 * first page. The presenter answers through showQueryPocketInfo or failedConnectServer, which
 * finish the pending refresh or load-more and then either fill the list through setUserPocketInfo
 * or show an empty or error view. Paging uses mLastId, the id of the last record shown; a refresh
 * clears it and load-more sends it. The withdraw button posts mAbleAmount through ApiModel, and on
 * success shows a dialog whose dismissal reloads the first page.
 */
package com.torvodex.kankan.ui.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.base.app.BaseCustomActivity;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.model.PocketRecordBean;
import com.torvodex.kankan.model.UserPocketBean;
import com.torvodex.kankan.ui.account.activity.LoginActivity;
import com.torvodex.kankan.ui.mine.adapter.PocketRecordAdapter;
import com.torvodex.kankan.ui.mine.contract.WalletContract;
import com.torvodex.kankan.ui.mine.presenter.WalletPresenter;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.HttpException;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;
import com.torvodex.kankan.widget.library.utils.NumberUtils;
import com.torvodex.kankan.widget.popup.WithdrawAccountPop;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalletActivity extends BaseCustomActivity implements WalletContract.View {

    @BindView(R.id.smart_act_wallet)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rlv_act_wallet)
    RecyclerView recyclerView;
    @BindView(R.id.fl_act_wallet_btn_container)
    View mBottomRoot;
    @BindView(R.id.tv_act_wallet_btn)
    TextView tvBottomBtn;

    /**
     * Holds the record list. The top view is added as its header, and setHeaderAndEmpty(true) lets
     * that header show together with the empty view.
     */
    private PocketRecordAdapter adapter;

    private TextView tvRemain;//剩余金额
    private ImageView ivWithdrawBtn; //提现按钮
    private View mTopViewRoot;
    private TextView tvAccount;//提现账号信息
    private TextView tvModifyBtn;//修改账号按钮

    private ImageView ivEmptyImg; // 空数据图片
    private TextView tvEmptyDesc; // 空数据描述
    private View mEmptyView;
    //提现的账户
    String mWithdrawAcct; //提现的账号
    String mWithdrawName; //提现的人的名字
    /**
     * Withdrawable balance string from the last successful query. While it is empty, the withdraw
     * button does nothing.
     */
    private String mAbleAmount; //可提取金额
    private WalletPresenter mPresenter;
    /**
     * Id of the last record in the list, sent as lastId to fetch the next page. Null means the
     * next query is a refresh.
     */
    private String mLastId;
    /** The withdrawal request, disposed at destroy so its answer does not reach a closed screen. */
    private Disposable mWithdrawDisposable;

    @Override
    public int getContentView() {
        return R.layout.activity_wallet;
    }

    @Override
    public void initView() {
        initHeader();
        // Must run before initAdapter, which adds mTopViewRoot as the adapter's header.
        initRecyclerViewHeader();
        initAdapter();
    }

    @Override
    public void initListener() {
        setRefreshLayoutListener();
    }

    @Override
    public void initData() {
        // The presenter must exist before getPocketLogInfo runs, because that method calls it.
        mPresenter = new WalletPresenter(this);
        DialogLoadingUtil.showLoadingDialog(this);
        getPocketLogInfo(null);
    }

    private void initHeader() {
        setHeaderTitle(R.string.my_wallet);
        setHeaderLeftLogo(R.mipmap.ic_back_left_black, v -> finish());
    }


    private void initRecyclerViewHeader() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated against the RecyclerView's parent to get layout params, but not attached,
        // because the adapter adds it as a list header in initAdapter.
        mTopViewRoot = inflater.inflate(R.layout.wallet_top_layout, (ViewGroup) recyclerView.getParent(), false);
        tvRemain = mTopViewRoot.findViewById(R.id.tv_wallet_top_remain);
        ivWithdrawBtn = mTopViewRoot.findViewById(R.id.iv_wallet_top_topup_btn);
        tvAccount = mTopViewRoot.findViewById(R.id.tv_wallet_top_account);
        tvModifyBtn = mTopViewRoot.findViewById(R.id.tv_wallet_top_modify_btn);

        // 刚开始没有数据的时候 隐藏掉
        mTopViewRoot.setVisibility(View.GONE);
        // The bottom bar stays hidden until a query reports whether the WeChat number is missing.
        mBottomRoot.setVisibility(View.GONE);
        tvRemain.setText("");
        tvAccount.setVisibility(View.INVISIBLE);
        tvModifyBtn.setVisibility(View.INVISIBLE);

        // One empty view serves both the no-records state and the error states; only its image and
        // text change.
        mEmptyView = inflater.inflate(R.layout.empty_layout, (ViewGroup) recyclerView.getParent(), false);
        ivEmptyImg = mEmptyView.findViewById(R.id.iv_empty_image);
        tvEmptyDesc = mEmptyView.findViewById(R.id.tv_empty_dir);
        //提现
        ivWithdrawBtn.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mAbleAmount)) return;//不可提现
            DialogLoadingUtil.showLoadingDialog(this);
            Map<String, String> map = new HashMap<>();
            // The amount sent is the whole withdrawable balance as last loaded, not a value the
            // user enters.
            map.put("amount",mAbleAmount);

            // Runs the request on the io scheduler and delivers results on the main thread,
            // because onNext touches views and dialogs.
            mWithdrawDisposable = ApiModel.getInstance().getWithdrawRes(map).
                    subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<ResultResponse<String>>() {

                        @Override
                        public void onNext(ResultResponse<String> response) {
                            DialogLoadingUtil.closeLoadingDialog();
                            // 100 is the success code, the same value showQueryPocketInfo checks.
                            if (response.code == 100) {
                                showWithdrawSuccessPop();
                            } else {
                                ExceptionUtils.serviceException(response.code, response.msg);
                                // After the general error handling, this code opens the account
                                // editor prefilled with the current account. Saving updates the
                                // header through setWithdrawAcct but does not retry the
                                // withdrawal.
                                if (response.code == 110) { //未设置提现账户
                                    WithdrawAccountPop accountPop = new WithdrawAccountPop(WalletActivity.this);
                                    accountPop.setWithdrawAccountInfo(mWithdrawAcct,mWithdrawName);
                                    accountPop.showPopupWindow();
                                    accountPop.setOnWithdrawAccountListener((account,name) -> {
                                        setWithdrawAcct(account, name);
                                    });
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The loading dialog is closed on error too, so it does not stay on
                            // screen.
                            DialogLoadingUtil.closeLoadingDialog();
                            ExceptionUtils.handleException(e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        });
        //修改提现账号
        tvModifyBtn.setOnClickListener(v -> {
            WithdrawAccountPop accountPop = new WithdrawAccountPop(WalletActivity.this);
            accountPop.setWithdrawAccountInfo(mWithdrawAcct,mWithdrawName);
            accountPop.showPopupWindow();
            accountPop.setOnWithdrawAccountListener((account,name) -> {
                setWithdrawAcct(account, name);
            });
        });
    }

    //提现已提交Pop
    final void showWithdrawSuccessPop() {
        // The request can finish after the user leaves the screen. Showing a dialog on a finishing
        // or destroyed activity would throw, so it is skipped.
        if (isDestroyed() || isFinishing()) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The message uses the amount, account and name as they are at this moment.
        builder.setMessage(getString(R.string.withdraw_success_hint,mAbleAmount,mWithdrawAcct,mWithdrawName));
        builder.setPositiveButton("知道了", null);
        // Reloading the first page on dismiss shows the lowered balance and the new record.
        builder.setOnDismissListener(dialog -> {
            getPocketLogInfo(null);
        });
        builder.show();
    }

    private void setRefreshLayoutListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getPocketLogInfo(null);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Sends the last shown id. If mLastId is empty, getPocketLogInfo treats the call
                // as a full reload.
                getPocketLogInfo(mLastId);
            }
        });
    }

    //adapter相关
    private void initAdapter() {
        // Starts empty; records arrive through setNewData or addData.
        adapter = new PocketRecordAdapter(null);
        adapter.setHeaderAndEmpty(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.addHeaderView(mTopViewRoot);
    }

    //微信号设置
    @OnClick(R.id.tv_act_wallet_btn)
    public void doViewWXAct(View view) {
        // A user who is not logged in is sent to the login screen instead of the WeChat number
        // screen.
        if (MyApplication.isUserLoggedin()) {
            startActivity(new Intent(this, WeChatNumActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Hides the header and bottom bar and shows the empty view. isNetError chooses between the
     * network-error and server-error image and text.
     */
    private void setErrorStates(boolean isNetError) {
        mTopViewRoot.setVisibility(View.GONE);
        mBottomRoot.setVisibility(View.GONE);

        adapter.setEmptyView(mEmptyView);
        ivEmptyImg.setVisibility(View.VISIBLE);
        if (isNetError) {
            ivEmptyImg.setImageResource(R.mipmap.ic_network_error);
            tvEmptyDesc.setText(R.string.net_error);
        } else {
            ivEmptyImg.setImageResource(R.mipmap.ic_data_error);
            tvEmptyDesc.setText(R.string.server_error);
        }
    }

    //设置空状态
    private void setEmptyStates() {
        // Uses the same empty view as the error states, but hides the image. The header is left as
        // it is, so the balance still shows.
        adapter.setEmptyView(mEmptyView);
        ivEmptyImg.setVisibility(View.GONE);
        tvEmptyDesc.setText(R.string.empty_nothing);
    }

    private void getPocketLogInfo(String lastId) {
        Map<String, String> map = new HashMap<>();
        // A null or empty lastId means a refresh: paging restarts and load-more stays off until
        // results arrive. For example, getPocketLogInfo(null) sends an empty map, while
        // getPocketLogInfo("42") sends lastId=42.
        if (TextUtils.isEmpty(lastId)) {
            mLastId = null;
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
            map.put("lastId", lastId);
        }
        mPresenter.queryPocketInfo(map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's unSubscribe is called here. The withdraw disposable is null until the
        // withdraw button has been tapped, hence the check.
        mPresenter.unSubscribe();
        if (mWithdrawDisposable != null) {
            mWithdrawDisposable.dispose();
        }
    }

    @Override
    public void showQueryPocketInfo(int resultCode, String message, UserPocketBean userPocketBean) {
        // The state shows which gesture is pending. Loading means load-more; any other state is
        // handled as a refresh, including the first query from initData.
        RefreshState state = refreshLayout.getState();
        if (resultCode == 100){
            // A success with no payload ends load-more as failed. On a refresh, it shows the
            // server-error view only if no records are shown.
            if (userPocketBean == null){
                if (state == RefreshState.Loading) {
                    refreshLayout.finishLoadMore(false);
                } else {
                    refreshLayout.finishRefresh();
                    if (adapter.getData().isEmpty()) {
                        setErrorStates(false);
                    }
                }

            } else {
                setUserPocketInfo(userPocketBean);
            }

        } else {
            // A failed load-more keeps the list and only shows a toast. A failed refresh shows the
            // error view only when the list is empty.
            if (state == RefreshState.Loading) {
                refreshLayout.finishLoadMore(false);
                ToastUtils.showShort(message);
            } else {
                refreshLayout.finishRefresh();
                if (adapter.getData().isEmpty()) {
                    setErrorStates(false);
                } else {
                    ToastUtils.showShort(message);
                }
            }
        }

        // Load-more is allowed only while the list has records, so there is a last id to page
        // from.
        if (adapter.getData().isEmpty()){
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }

    }

    //处理用户的钱包信息
    private void setUserPocketInfo(UserPocketBean pocketBean) {

        // Any successful payload shows the header, which was hidden at start or by an error state.
        if (mTopViewRoot.getVisibility() != View.VISIBLE) {
            mTopViewRoot.setVisibility(View.VISIBLE);
        }

        /**
         * 显示微信号填写入口
         * 0:未填写微信号
         */
        if (NumberUtils.parseInt(pocketBean.getVmessageStatus()) == 0) {
                mBottomRoot.setVisibility(View.VISIBLE);
        } else {
            mBottomRoot.setVisibility(View.GONE);
        }

        // Updates the account line from every payload, so an account changed elsewhere appears
        // after a refresh.
        setWithdrawAcct(pocketBean.getWithDrawAccount(), pocketBean.getWithDrawAccountName());

        mAbleAmount = pocketBean.getWithdrawableBalance();
        // A missing balance displays as zero and leaves mAbleAmount empty, so the withdraw button
        // ignores taps.
        if (TextUtils.isEmpty(mAbleAmount))
            tvRemain.setText("￥0.00");
        else
            tvRemain.setText("￥" + mAbleAmount);

        boolean isDataEmpty = (pocketBean.getPocketLogList() == null || pocketBean.getPocketLogList().isEmpty());
        //数据处理
        if (refreshLayout.getState() == RefreshState.Loading) {
            if (isDataEmpty) {
                // An empty page during load-more marks the end of the list, and further load-more
                // is refused.
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                List<PocketRecordBean> list = pocketBean.getPocketLogList();
                adapter.addData(list);
                // The last record of the appended page becomes the cursor. For example, if the
                // page ends with id 87, the next load-more sends lastId=87.
                mLastId = list.get(list.size() - 1).getId();
                refreshLayout.finishLoadMore();
            }

        } else {
            // A refresh replaces all records. An empty result clears them and shows the empty
            // state instead of a blank list.
            refreshLayout.finishRefresh();
            if (isDataEmpty) {
                adapter.setNewData(null);
                setEmptyStates();
            } else {
                List<PocketRecordBean> logBeans = pocketBean.getPocketLogList();
                adapter.setNewData(logBeans);
                // After a refresh, the cursor restarts at the last record of the new first page.
                mLastId = logBeans.get(logBeans.size() - 1).getId();
            }
        }
    }

    final void setWithdrawAcct(String account,String name) {
        mWithdrawAcct = account;
        mWithdrawName = name;
        // The modify button is always made visible. With an empty account it has no text, but a
        // tap still opens the account editor.
        tvModifyBtn.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(account)) {
            tvAccount.setVisibility(View.INVISIBLE);
            tvModifyBtn.setText("");
        } else {
            tvAccount.setVisibility(View.VISIBLE);
            tvModifyBtn.setText(R.string.modify_account);
            // The account line appears only when an account is set, and its text is built from the
            // account string.
            tvAccount.setText(getString(R.string.withdraw_money_to_x, account));
        }
    }

    @Override
    public void failedConnectServer(Throwable e) {
        int resultCode;
        String message;
        // Converts the throwable into a result code and a message for display.
        HttpException httpException = ExceptionUtils.handleException(e,false);
        resultCode = httpException.getCode();
        message = httpException.getDisplayMessage();

        // Load-more is enabled or disabled by the same rule as for a server answer, before the
        // pending gesture is finished.
        if (adapter.getData().isEmpty()){
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }

        // A failed load-more only shows a toast. A failed refresh with no records shows the
        // network or server error view; otherwise it shows a toast.
        RefreshState state = refreshLayout.getState();
        if (state == RefreshState.Loading) {
            refreshLayout.finishLoadMore(false);
            ToastUtils.showShort(message);
        } else {
            refreshLayout.finishRefresh();
            if (adapter.getData().isEmpty()) {
                // 1002: 网络错误
                setErrorStates(resultCode == ExceptionUtils.NETWORK_ERROR);
            } else {
                ToastUtils.showShort(message);
            }
        }
    }
}
