/*
 * Shows a refreshable, paged list of chat entries of list type 1, loaded through LookSeePresenter
 * and shown by LookSeeListAdapter. A pull-to-refresh or a tap on the empty view clears the cursor
 * mLastId and reloads the first page. Each successful page stores its last msgId in mLastId, which
 * the next load-more sends as its cursor. The same refresh and empty-view actions also ask a
 * ChatsFragment parent to refresh. While the view exists the fragment is registered with
 * OnPayObserver, so that a masked user's row can be dropped from the list.
 */
package com.torvodex.kankan.ui.chats.fragment;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.baidu.mapapi.NetworkUtil;
import com.torvodex.kankan.R;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.listener.OnMaskUserListener;
import com.torvodex.kankan.listener.OnPayObserver;
import com.torvodex.kankan.model.ChatsBean;
import com.torvodex.kankan.ui.chats.adapter.LookSeeListAdapter;
import com.torvodex.kankan.ui.chats.contract.LookSeeContract;
import com.torvodex.kankan.ui.chats.presenter.LookSeePresenter;
import com.torvodex.kankan.ui.home.activity.UserHomePinActivity;
import com.torvodex.kankan.widget.library.base.mvp.BaseLazyFragment;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * @des 我看过的
 */
public class ILookedChatsFragment extends BaseLazyFragment<LookSeePresenter> implements LookSeeContract.View, OnMaskUserListener {

    /**
     * Set by ILookedChatsFragment_ViewBinding from the inflated layout, and set back to null by
     * its unbind.
     */
    @BindView(R.id.refresh_fg_i_looked)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rlv_chats_looked)
    RecyclerView rlvLooked;

    private ImageView emptyImage;
    private View emptyView;

    private LookSeeContract.Presenter presenter;
    private LookSeeListAdapter adapter;
    /**
     * Paging cursor: the msgId of the last row received, or null before any page arrives and after
     * each reset.
     */
    private String mLastId;

    @Override
    public void initView(View view) {
        // initListener dereferences adapter, so it relies on initView having run first.
        presenter = new LookSeePresenter(this);
        stepRecyclerView();
        initCommentEmptyView();
    }

    private void stepRecyclerView() {
        adapter = new LookSeeListAdapter(null);
        // Type 1 matches the list type that every presenter call in this fragment requests.
        adapter.setLookSeeType(1);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rlvLooked.setLayoutManager(manager);
        final int divideSize = getResources().getDimensionPixelSize(R.dimen.dp_4);
        rlvLooked.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Only a top gap of dp_4 is added, so every row, the first included, is pushed
                // down by that amount.
                outRect.top = divideSize;
            }
        });

        rlvLooked.setAdapter(adapter);
    }

    private void initCommentEmptyView() {
        emptyView = getEmptyView((ViewGroup) rlvLooked.getParent(), true);
        emptyImage = emptyView.findViewById(R.id.iv_empty_image);

        // Treated as a full reload: the cursor is cleared so the first page starts from scratch.
        // The loading dialog is not dismissed in this file.
        emptyView.setOnClickListener(v -> {
            notifyParentRefresh();
            DialogLoadingUtil.showLoadingDialog(getActivity());
            mLastId = null;
            presenter.getChatsListData(1);
        });
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_i_looked_chats;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        OnPayObserver.registerMaskUserTarget(this);

        setRefreshListener();
        // A tap opens the tapped row's account page. A position with no item is ignored.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            ChatsBean clickItem = adapter.getItem(position);
            if (clickItem != null) {
                String otherAccountId = clickItem.getAccountId();
                UserHomePinActivity.startOtherHomeAct(getActivity(), otherAccountId);
            }
        });
        // Returning false leaves the long press unconsumed.
        adapter.setOnItemLongClickListener((adapter, view, position) -> false);
    }

    private void setRefreshListener() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                notifyParentRefresh();
                // Without this reset, the next load-more would continue from the old list's last
                // row.
                mLastId = null;//清除下最后一条缘分记录
                presenter.getChatsListData(1);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // mLastId is still null if no page has arrived yet.
                presenter.getChatsLoadMoreData(1,mLastId);
            }
        });
    }

    private void notifyParentRefresh() {
        // Does nothing when the fragment is not hosted inside a ChatsFragment.
        if (getParentFragment() instanceof ChatsFragment) {
            ChatsFragment parent = (ChatsFragment) getParentFragment();
            parent.refreshDataImmediately();
        }
    }

    @Override
    public void onLazyLoad() {
        // The first lazy load is skipped for a logged-out user, which leaves the list empty.
        if (MyApplication.isUserLoggedin()) {
            presenter.getChatsListData(1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initListener, so the observer stops calling onMaskedUser
        // for a destroyed view.
        OnPayObserver.unRegisterMaskUserTarget(this);
    }

    @Override
    public void showRefreshChatsListInfo(List<ChatsBean> data) {
        refreshLayout.finishRefresh();
        // An empty first page keeps the previous cursor, clears the rows and shows the empty view.
        if (data == null || data.isEmpty()) {
            emptyImage.setImageResource(R.mipmap.ic_data_nothing);
            adapter.setNewData(null);
            adapter.setEmptyView(emptyView);
        } else {
            adapter.setNewData(data);
            // For a page whose last row has msgId "m20", the next onLoadMore sends "m20".
            mLastId = data.get(data.size() - 1).getMsgId();
        }
    }

    @Override
    public void showLoadMoreChatsListInfo(List<ChatsBean> data) {
        // An empty page ends paging: the footer reports no more data and the rows and cursor stay
        // as they were.
        if (data == null || data.isEmpty()){
            refreshLayout.finishLoadMoreWithNoMoreData();
        }else {
            refreshLayout.finishLoadMore();
            adapter.addData(data);
            mLastId = data.get(data.size() - 1).getMsgId();
       }
    }

    @Override
    public void showResponseErrorInfo(int statusCode, String msg) {
        // The error image appears only when there are no rows, so rows already on screen stay
        // visible after a failure.
        if (adapter.getData().isEmpty()) {
            emptyImage.setImageResource(R.mipmap.ic_data_error);
            adapter.setEmptyView(emptyView);
        }
        // Only the gesture in progress is finished, so the header or footer stops spinning
        // whichever request failed.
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
            // With rows on screen the spinner still stops, but the empty view is not shown. With
            // no network the network-error image is used instead of the generic one.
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
        // Removes only the first row for that account because of the break, which also keeps the
        // loop off the shifted indices. TextUtils.equals treats two null ids as a match.
        for (int i = 0; i < adapter.getData().size(); i++) {
            ChatsBean chatsBean = adapter.getData().get(i);
            if (TextUtils.equals(chatsBean.getAccountId(),otherAccountId)){
                adapter.remove(i);
                break;
            }
        }
    }
}
