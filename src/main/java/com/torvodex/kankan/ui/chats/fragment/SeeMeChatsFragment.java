/*
 * Shows a two-column grid of chat entries of list type 2, loaded through LookSeePresenter, with a
 * header above the rows whose title comes from a ChatsFragment parent. Refresh reloads the first
 * page. Load-more uses the last row's msgId in the adapter as its cursor, so no separate cursor
 * field is kept. Opening a profile requires the "key_login_visit_other_right" flag stored in
 * SPUtils or the online audit mode. Otherwise a purchase popup is shown. Each page that arrives
 * re-reads that flag into the adapter and header. Masking a user removes that user's row and
 * lowers the parent's count by one.
 */
package com.torvodex.kankan.ui.chats.fragment;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.baidu.mapapi.NetworkUtil;
import com.blankj.utilcode.util.SPUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.listener.OnMaskUserListener;
import com.torvodex.kankan.listener.OnPayObserver;
import com.torvodex.kankan.model.ChatsBean;
import com.torvodex.kankan.ui.chats.adapter.SeeMeListAdapter;
import com.torvodex.kankan.ui.chats.contract.LookSeeContract;
import com.torvodex.kankan.ui.chats.presenter.LookSeePresenter;
import com.torvodex.kankan.ui.home.activity.UserHomePinActivity;
import com.torvodex.kankan.ui.vip.popup.BuyVipPopupWindow;
import com.torvodex.kankan.ui.vip.popup.BuyVisitPGPopup;
import com.torvodex.kankan.widget.library.base.mvp.BaseLazyFragment;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * @des 谁看过我
 */

public class SeeMeChatsFragment extends BaseLazyFragment<LookSeePresenter> implements LookSeeContract.View,
        View.OnClickListener, OnMaskUserListener {

    /**
     * Set by SeeMeChatsFragment_ViewBinding from the inflated layout, and set back to null by its
     * unbind.
     */
    @BindView(R.id.refresh_fg_see_me)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rlv_fg_see_me)
    RecyclerView rlvSeeMe;

    private ImageView emptyImage;
    private View emptyView;
    private LookSeeContract.Presenter presenter;
    private SeeMeListAdapter adapter;
    /**
     * Header title, hidden until a page arrives with non-empty text from the parent.
     */
    private TextView tvHeaderTitle;
    private final boolean isNoVipUnlimited;

    public SeeMeChatsFragment() {
        isNoVipUnlimited = true;
    }

    @Override
    public void initView(View view) {
        // initListener dereferences adapter, so it relies on initView having run first.
        presenter = new LookSeePresenter(this);
        stepRecyclerView();
        initCommentEmptyView();
    }

    private void stepRecyclerView() {
        adapter = new SeeMeListAdapter(null);

        // A two-column grid below the full-width header at position 0, which is why the
        // decoration below treats positions 1 and 2 as the first row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        rlvSeeMe.setLayoutManager(manager);

        final int divideSize = getResources().getDimensionPixelSize(R.dimen.dp_4);
        rlvSeeMe.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The header (0) and positions 1 and 2 get no top gap, so the first grid row sits
                // flush. NO_POSITION (-1), seen for a view being removed, falls to the dp_4 branch.
                int position = parent.getChildAdapterPosition(view);
                if (position == 0 || position == 1 || position == 2) {
                    outRect.top = 0;
                } else {
                    // Rows after the first get a dp_4 top gap. Together with the dp_4 bottom gap
                    // this gives 8 px-equivalents of dp between grid rows.
                    outRect.top = divideSize;
                }
                // Every position, the header included, gets dp_4 on the bottom, left and right.
                outRect.bottom = divideSize;
                outRect.left = divideSize;
                outRect.right = divideSize;
            }
        });
        rlvSeeMe.setAdapter(adapter);
        //header view
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_see_me_header_layout, (ViewGroup) rlvSeeMe.getParent(), false);
        // Starts hidden so an empty title does not take space before the first page arrives.
        tvHeaderTitle = headerView.findViewById(R.id.tv_see_me_header_title);
        tvHeaderTitle.setVisibility(View.GONE);
        adapter.addHeaderView(headerView);
    }

    private void initCommentEmptyView() {
        // Unlike ILookedChatsFragment, there is no cursor to clear here, because load-more reads
        // it from the adapter's rows.
        emptyView = getEmptyView((ViewGroup) rlvSeeMe.getParent());
        emptyImage = emptyView.findViewById(R.id.iv_empty_image);
        TextView tvEmptyDir = emptyView.findViewById(R.id.tv_empty_dir);
        tvEmptyDir.setText(R.string.no_body_see_you);

        emptyView.setOnClickListener(v -> {
            notifyParentRefresh();
            DialogLoadingUtil.showLoadingDialog(getActivity());
            presenter.getChatsListData(2);
        });
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_see_me_chats;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        OnPayObserver.registerMaskUserTarget(this);

        setRefreshListener();
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            ChatsBean clickItem = adapter.getItem(position);
            if (clickItem != null) {
                // The flag is read at tap time, so a right granted later takes effect without
                // reloading the list. It defaults to false when it was never stored.
                boolean hasVisitedRight = SPUtils.getInstance().getBoolean("key_login_visit_other_right", false);
                if (hasVisitedRight  || MyApplication.isOnLineAudit()) {
                    String otherAccountId = clickItem.getAccountId();
                    UserHomePinActivity.startOtherHomeAct(getActivity(), otherAccountId);
                }else {
                    BuyVisitPGPopup buyVisitPGPopup = new BuyVisitPGPopup(getActivity());
                    buyVisitPGPopup.showPopupWindow();
                }
            }
        });
    }

    private void setRefreshListener() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                notifyParentRefresh();
                presenter.getChatsListData(2);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With no rows the cursor is "" rather than null. Otherwise, with 12 rows, it is
                // the msgId of row index 11.
                String lastId = "";
               if (!adapter.getData().isEmpty()){
                   int dataCount = adapter.getData().size();
                   lastId = adapter.getData().get(dataCount - 1).getMsgId();
               }
               presenter.getChatsLoadMoreData(2, lastId);
            }
        });
    }

    @Override
    public void onLazyLoad() {
        // The first lazy load is skipped for a logged-out user.
        if (MyApplication.isUserLoggedin()) {
            presenter.getChatsListData(2);
        }
    }

    @Override
    public void onClick(View v) {
        // Only taps on the view with id tv_chats_placeholder_open open the VIP popup. Any other
        // view is ignored.
        if (v.getId() == R.id.tv_chats_placeholder_open) {
            BuyVipPopupWindow buyVipPopupWindow = new BuyVipPopupWindow(getActivity(), null);
            buyVipPopupWindow.showPopupWindow();
        }
    }

    private void notifyParentRefresh() {
        // Does nothing when the fragment is not hosted inside a ChatsFragment.
        if (getParentFragment() instanceof ChatsFragment) {
            ChatsFragment parent = (ChatsFragment) getParentFragment();
            parent.refreshDataImmediately();
        }
    }

    /**
     * Each of these helpers returns null or 0 when the parent is not a ChatsFragment. The callers
     * treat that as no header text or no count.
     */
    private String getVipStatus() {
        if (getParentFragment() instanceof ChatsFragment) {
            return ((ChatsFragment) getParentFragment()).getmVipStatus();
        }
        return null;
    }

    private String getVisitedRightText(boolean hasVisitPermanently) {
        if (getParentFragment() instanceof ChatsFragment) {
            return ((ChatsFragment) getParentFragment()).getVisitedText(hasVisitPermanently);
        }
        return null;
    }

    private int getSeeMeCount() {
        if (getParentFragment() instanceof ChatsFragment) {
            return ((ChatsFragment) getParentFragment()).getLookMeCount();
        }
        return 0;
    }

    /**
     * Reloads the first page of list type 2 so the rows reflect a changed purchase state.
     */
    void buyVipNeedRefresh() {
        presenter.getChatsListData(2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initListener.
        OnPayObserver.unRegisterMaskUserTarget(this);
    }

    @Override
    public void showRefreshChatsListInfo(List<ChatsBean> data) {
        refreshLayout.finishRefresh();
        if (data == null || data.isEmpty()) {
            // An empty first page leaves the header title as it was and shows the "nobody" empty
            // view.
            emptyImage.setImageResource(R.mipmap.ic_data_nothing);
            adapter.setNewData(null);
            adapter.setEmptyView(emptyView);
        } else {
            //刷新正在查看权限
            boolean hasSeeRight = SPUtils.getInstance().getBoolean("key_login_visit_other_right", false);
            // The adapter is updated only when the stored flag differs, which avoids a needless
            // setter call on every page.
            if (adapter.isHasSeeRight() != hasSeeRight) {
                adapter.setHasSeeRight(hasSeeRight);
            }
            String visitRightText = getVisitedRightText(hasSeeRight);
            tvHeaderTitle.setText(visitRightText);
            // TextUtils.isEmpty also covers the null returned when there is no ChatsFragment
            // parent.
            if (TextUtils.isEmpty(visitRightText)) {
                tvHeaderTitle.setVisibility(View.GONE);
            } else {
                tvHeaderTitle.setVisibility(View.VISIBLE);
            }

            adapter.setNewData(data);
        }
    }

    @Override
    public void showLoadMoreChatsListInfo(List<ChatsBean> data) {
        if (data == null || data.isEmpty()){
            refreshLayout.finishLoadMoreWithNoMoreData();
        }else {
            refreshLayout.finishLoadMore();
            adapter.addData(data);
            //刷新正在查看权限
            boolean hasSeeRight = SPUtils.getInstance().getBoolean("key_login_visit_other_right", false);
            // The permission is re-read on every page so that rows added by load-more render with
            // the current right.
            if (adapter.isHasSeeRight() != hasSeeRight) {
                adapter.setHasSeeRight(hasSeeRight);
            }
            String visitRightText = getVisitedRightText(hasSeeRight);
            if (TextUtils.isEmpty(visitRightText)){
                if (tvHeaderTitle.getVisibility() == View.VISIBLE){
                    tvHeaderTitle.setVisibility(View.GONE);
                }
            }else {
                // The text is set only when the title changes from hidden to visible. A title that
                // is already visible keeps its earlier text even if the parent's text has changed.
                if (tvHeaderTitle.getVisibility() != View.VISIBLE){
                    tvHeaderTitle.setVisibility(View.VISIBLE);
                    tvHeaderTitle.setText(visitRightText);
                }
            }
       }
    }

    @Override
    public void showResponseErrorInfo(int statusCode, String msg) {
        // The error image appears only when the list has no rows, so rows already shown stay
        // visible.
        if (adapter.getData().isEmpty()) {
            emptyImage.setImageResource(R.mipmap.ic_data_error);
            adapter.setEmptyView(emptyView);
        }
        // Only the refresh or load-more in progress is finished.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        } else if(refreshLayout.getState() == RefreshState.Loading){
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showServerError() {
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        } else if(refreshLayout.getState() == RefreshState.Loading){
            refreshLayout.finishLoadMore();
        }

        if (adapter.getData().isEmpty()) {
            // With no network the network-error image is used. Otherwise the generic error image
            // is used.
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                emptyImage.setImageResource(R.mipmap.ic_data_error);
            } else {
                emptyImage.setImageResource(R.mipmap.ic_network_error);
            }
            adapter.setEmptyView(emptyView);
        }
    }

    @Override
    public void onMaskedUser(String otherAccountId) {
        // Removes only the first row for that account, then stops, so the loop never runs on
        // shifted indices.
        for (int i = 0; i < adapter.getData().size(); i++) {
            ChatsBean chatsBean = adapter.getData().get(i);
            if (TextUtils.equals(chatsBean.getAccountId(),otherAccountId)){
                adapter.remove(i);
                // The count is lowered only when it is above zero, so it never goes negative. For
                // example, a count of 3 becomes 2. Without a ChatsFragment parent, getSeeMeCount
                // is 0 and nothing is updated.
                if (getSeeMeCount() > 0) {
                    int seeMeCount = getSeeMeCount() - 1;
                    if (getParentFragment() instanceof ChatsFragment) {
                        ((ChatsFragment) getParentFragment()).updateLookMeCount(seeMeCount);
                    }
                }
                break;
            }
        }
    }
}
