/*
 * Shows the user's membership page: a header with avatar, name, status and expiry sits above a
 * list of membership rights, with a bottom button to buy or renew. initData hides the header and
 * button, shows a loading dialog and fetches the page data through ApiModel on an IO thread. The
 * result is delivered on the main thread, and pull-to-refresh repeats the same request. A
 * successful response fills the header, button text and list; a failure shows a toast if content
 * is already on screen, otherwise it shows an error empty view. The activity registers for payment
 * results in initListener and unregisters in onDestroy, and it closes itself after a successful
 * "VIP" payment.
 */
package com.torvodex.kankan.ui.mine.activity;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.base.app.BaseCustomActivity;
import com.torvodex.kankan.listener.OnPayObserver;
import com.torvodex.kankan.listener.OnPayResultListener;
import com.torvodex.kankan.model.VipPageInfoBean;
import com.torvodex.kankan.ui.mine.adapter.MyVipAdapter;
import com.torvodex.kankan.ui.vip.popup.BuyVipPopupWindow;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.HttpException;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;
import com.torvodex.kankan.widget.library.utils.NumberUtils;
import com.torvodex.kankan.widget.library.utils.SizeUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * 会员
 */

public class MyVipActivity extends BaseCustomActivity implements OnPayResultListener {

    @BindView(R.id.refresh_act_my_vip)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rlv_act_vip_content)
    RecyclerView recyclerView;

    private MyVipAdapter adapter;
    private View rlvHeaderView;
    private CircleImageView civPhoto;
    private ImageView ivPhotoLayer;
    private TextView tvName;
    private ImageView ivVipSign;
    private TextView tvDueDate;
    private TextView tvHeaderDesc;

    @BindView(R.id.fl_act_vip_btn_container)
    FrameLayout flMoreBtnContainer;

    @BindView(R.id.tv_act_vip_more_btn)
    TextView tvMoreBtn;

    private View emptyView;
    private ImageView ivEmptyIcon;
    private TextView tvEmptyDir;
    /**
     * Set from the last successful response and passed to the purchase popup; it stays false until
     * data has loaded once.
     */
    private boolean myVipStatus;


    @Override
    public int getContentView() {
        return R.layout.activity_my_vip;
    }

    @Override
    public void initView() {
        initHeader();
        initRefreshLayout();
        initRecyclerView();
    }

    @Override
    public void initListener() {
        OnPayObserver.registerPayResultTarget(this);
    }

    @Override
    public void initData() {
        // Header and button stay hidden until setUserVipInfo runs; showMyVipPageInfo later reads
        // the button container's visibility to tell whether data is already on screen.
        rlvHeaderView.setVisibility(View.INVISIBLE);
        flMoreBtnContainer.setVisibility(View.INVISIBLE);
        DialogLoadingUtil.showLoadingDialog(this);
        getMyVipInfo();
    }

    private void initHeader() {
        setHeaderTitle(R.string.my_vip);
        setHeaderLeftLogo(R.mipmap.ic_back_left_black, view -> {
            finish();
        });
    }

    private void initRefreshLayout() {
        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        classicsHeader.setAccentColor(ContextCompat.getColor(this, R.color.black));
        classicsHeader.setPrimaryColor(ContextCompat.getColor(this, R.color.white));
        refreshLayout.setRefreshHeader(classicsHeader);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setFooterTriggerRate(0.1f);
        // A pull only re-issues the request; finishRefresh in both result handlers stops the
        // indicator.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            getMyVipInfo();
        });

    }

    private void initRecyclerView() {
        adapter = new MyVipAdapter(null);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Inflated against the list's parent for layout params but not attached, because the
        // adapter adds it as its header.
        rlvHeaderView = layoutInflater.inflate(R.layout.item_vip_header_layout, (ViewGroup) recyclerView.getParent(), false);
        civPhoto = rlvHeaderView.findViewById(R.id.civ_act_vip_photo);
        ivPhotoLayer = rlvHeaderView.findViewById(R.id.iv_act_vip_vip_layer);
        tvName = rlvHeaderView.findViewById(R.id.tv_act_vip_name);
        ivVipSign = rlvHeaderView.findViewById(R.id.iv_act_vip_sign);
        tvDueDate = rlvHeaderView.findViewById(R.id.tv_act_vip_date);
        tvHeaderDesc = rlvHeaderView.findViewById(R.id.tv_item_vip_header_desc);

        // Starts blank with the VIP badges hidden, so nothing stale shows before the first
        // response.
        tvName.setText("");
        ivVipSign.setVisibility(View.INVISIBLE);
        ivPhotoLayer.setVisibility(View.INVISIBLE);

        emptyView = layoutInflater.inflate(R.layout.empty_layout, (ViewGroup) recyclerView.getParent(), false);
        ivEmptyIcon = emptyView.findViewById(R.id.iv_empty_image);
        tvEmptyDir = emptyView.findViewById(R.id.tv_empty_dir);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the child whose adapter position equals getItemCount() - 1, the last row,
                // gets 60 dp of bottom space; every other row gets 0.
                if (parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1) {
                    outRect.bottom = SizeUtil.dipTopx(parent.getContext(), 60.0);
                } else {
                    outRect.bottom = 0;
                }
            }
        });
        adapter.setHeaderAndEmpty(false);
        recyclerView.setAdapter(adapter);
        adapter.addHeaderView(rlvHeaderView);
    }

    /**
     * 获取会员页面的信息
     */
    private void getMyVipInfo() {
        // Called from initData and from every pull-to-refresh; both result paths close the loading
        // dialog before handling the result.
        ApiModel.getInstance().getVipPageInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ResultResponse<VipPageInfoBean>>() {

                    @Override
                    public void onNext(ResultResponse<VipPageInfoBean> value) {
                        DialogLoadingUtil.closeLoadingDialog();
                        showMyVipPageInfo(value.code, value.msg, value.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogLoadingUtil.closeLoadingDialog();
                        failedShow(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 显示会员的信息
     *
     * @param code  状态码
     * @param msg   提示消息
     * @param value 会员的数据
     */
    private void showMyVipPageInfo(int code, String msg, VipPageInfoBean value) {
        // The response can arrive after the screen has started closing, so views are left
        // untouched in that case.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        refreshLayout.finishRefresh();
        // 100 is the only success code; any other code, such as 500, goes to the else branch, and
        // a success with null data is treated as a data error.
        if (code == 100) {
            if (value == null) {
                showServerError(false);
                return;
            }
            setUserVipInfo(value);

        } else {
            ExceptionUtils.serviceException(code, msg, false);
            // A visible button means an earlier load succeeded, so the shown data is kept and only
            // the message is toasted; otherwise the error view replaces the content.
            if (flMoreBtnContainer.getVisibility() == View.VISIBLE) {
                ToastUtils.showShort(msg);
            } else {
                showServerError(false);
            }
        }
    }

    /**
     * 显示服务器错误
     */
    private void showServerError(boolean isNetwork) {
        // true picks the network-error icon, false the data-error icon; the text under it is
        // always cleared.
        if (isNetwork) {
            ivEmptyIcon.setImageResource(R.mipmap.ic_network_error);
        } else {
            ivEmptyIcon.setImageResource(R.mipmap.ic_data_error);
        }
        tvEmptyDir.setText("");
        adapter.setEmptyView(emptyView);
        // The buy button is hidden while the error view is shown; a later successful load shows it
        // again.
        flMoreBtnContainer.setVisibility(View.INVISIBLE);
    }

    private void setUserVipInfo(VipPageInfoBean value) {
        rlvHeaderView.setVisibility(View.VISIBLE);
        flMoreBtnContainer.setVisibility(View.VISIBLE);
        String avatar = value.getAvatarGif();
        //加载用户头像
        GlideApp.with(this)
                .load(avatar)
                .thumbnail(0.3f)
                .placeholder(R.mipmap.icon_madel_head)
                .error(R.mipmap.icon_madel_head)
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(civPhoto);

        tvName.setText(value.getNickName());
        // The status value is parsed with false passed as the default, and the result decides
        // which header, button text and badges are shown.
        myVipStatus = NumberUtils.parseBoolean(value.getVipStatus(), false);
        if (myVipStatus) {
            tvHeaderDesc.setText(R.string.had_opened_right);
            tvMoreBtn.setText(R.string.renew_vip_right);
            String vipDueDate = value.getVipDeadline();
            // The deadline string is inserted as the format argument of end_date_to_x.
            tvDueDate.setText(getString(R.string.end_date_to_x, vipDueDate));
            ivVipSign.setVisibility(View.VISIBLE);
            ivPhotoLayer.setVisibility(View.VISIBLE);
            String vipTabUrl = value.getVipLabel();
            GlideApp.with(this)
                    .load(vipTabUrl)
                    .placeholder(R.mipmap.ic_vip_shown_sign)
                    .error(R.mipmap.ic_vip_shown_sign)
                    .into(ivVipSign);
        } else {
            tvHeaderDesc.setText(R.string.vip_right);
            tvMoreBtn.setText(R.string.open_up_vip_right);
            tvDueDate.setText(R.string.none_vip_right);
            ivVipSign.setVisibility(View.INVISIBLE);
            ivPhotoLayer.setVisibility(View.INVISIBLE);
        }
        // Replaces the whole list with the rights from this response, so a refresh does not
        // append.
        adapter.setNewData(value.getAuthorities());
    }

    /**
     * 请求失败
     *
     * @param e 异常信息
     */
    private void failedShow(Throwable e) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        refreshLayout.finishRefresh();
        HttpException exception = ExceptionUtils.handleException(e, false);
        // Unlike showMyVipPageInfo, this path checks whether the list has data rather than whether
        // the button is visible.
        if (adapter.getData().isEmpty()) {
            // 1002 表示网络错误
            showServerError(exception.getCode() == ExceptionUtils.NETWORK_ERROR);
        } else {
            ToastUtils.showShort(exception.getDisplayMessage());
        }
    }

    @OnClick(R.id.tv_act_vip_more_btn)
    public void doGetMoreVip(View view) {
        String[] itemArray = getResources().getStringArray(R.array.CoinUseType);
        // Takes the fifth entry of the CoinUseType array, so that array must have at least five
        // items.
        String useType = itemArray[4];
        BuyVipPopupWindow buyVipPopupWindow = new BuyVipPopupWindow(this, useType);
        // Passes the status from the latest load so the popup matches the button's buy or renew
        // label.
        buyVipPopupWindow.setVipStatus(myVipStatus);
        buyVipPopupWindow.showPopupWindow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initListener so the observer no longer holds this
        // finished activity.
        OnPayObserver.unRegisterPayResultTarget(this);
    }

    @Override
    public void onPaySucceed(String useType) {
        // TextUtils.equals accepts null; any use type other than "VIP" is ignored and the page
        // stays open.
        if (TextUtils.equals(useType, "VIP")) {
            finish();
        }
    }

}
