/*
 * Shows a paged list of the user's medal posts, with pull-to-refresh, load-more, a button that
 * opens the post editor, and per-item delete and like. Every request goes through
 * MyMedalPresenter, and showMedalDynamicList reads the refresh layout's state to decide whether an
 * answer replaces the list (refresh, first load) or appends to it (load more). mLastId is the
 * shared paging cursor: it is set from the last item of each non-empty page and reset to null on
 * refresh, on empty pages and after a new post. Delete and like update the adapter's list in place
 * on code 100 instead of reloading.
 */
package com.torvodex.kankan.ui.mine.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.NetworkUtil;
import com.torvodex.kankan.R;
import com.torvodex.kankan.base.app.BaseCustomActivity;
import com.torvodex.kankan.listener.OnDynamicListener;
import com.torvodex.kankan.model.TopicDtoBean;
import com.torvodex.kankan.ui.dynamic.activity.DynamicIssueActivity;
import com.torvodex.kankan.ui.home.adapter.UserDynamicAdapter;
import com.torvodex.kankan.ui.mine.contract.MyMedalContract;
import com.torvodex.kankan.ui.mine.presenter.MyMedalPresenter;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;
import com.torvodex.kankan.widget.library.utils.NumberUtils;
import com.torvodex.kankan.widget.library.utils.SizeUtil;
import com.torvodex.kankan.widget.popup.EditHintPop;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 我的勋章
 */
public class MyMedalActivity extends BaseCustomActivity implements MyMedalContract.View, OnDynamicListener {

    public static final String TAG = MyMedalActivity.class.getSimpleName();

    @BindView(R.id.ctl_act_medal_parent)
    ViewGroup flParent;
    @BindView(R.id.ll_act_medal_header_container)
    LinearLayout llHeaderContainer;
    @BindView(R.id.view_header_comment_root)
    View headerView;
    @BindView(R.id.refresh_act_medal)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rlv_act_medal)
    RecyclerView recyclerView;
    @BindView(R.id.fl_act_medal_btn_container)
    View flBtnContainer;
    @BindView(R.id.tv_act_medal_btn)
    TextView tvBtn;

    private TextView tvEmpty;
    private View emptyView;
    private UserDynamicAdapter adapterDynamic;
    private MyMedalPresenter presenter;
    /**
     * Paging cursor: topic id of the last item received, or null to start from the first page.
     */
    private String mLastId;

    @Override
    public void initView() {
        initHeader();
        initRefreshLayout();
        initRecyclerView();
    }

    @Override
    public void initListener() {
        // Created here because initData and the refresh listener both call it.
        presenter = new MyMedalPresenter(this);
    }

    @Override
    public void initData() {
        DialogLoadingUtil.showLoadingDialog(this);
        // Two nulls request the first page.
        presenter.getMedalDynamicList(null, null);
    }

    private void initHeader(){
        headerView.setBackground(null);
        setHeaderTitle(R.string.my_medal);
        setHeaderLeftLogo(R.mipmap.ic_back_left_black, view -> finish());
        llHeaderContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite));
        // The header container keeps a white background but starts fully transparent.
        llHeaderContainer.getBackground().setAlpha(0);
    }

    private void initRefreshLayout() {
        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        classicsHeader.setAccentColor(ContextCompat.getColor(this, R.color.background_yellow));
        classicsHeader.setPrimaryColor(ContextCompat.getColor(this, R.color.colorTransparent));
        refreshLayout.setRefreshHeader(classicsHeader);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableOverScrollDrag(true);
        // A small trigger rate lets a short pull on the footer start load more.
        refreshLayout.setFooterTriggerRate(0.1f);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load more never passes null: an unset cursor becomes an empty string, e.g.
                // mLastId null gives "", and "t9" is passed as is.
                presenter.getMedalDynamicList(null, TextUtils.isEmpty(mLastId) ? "" : mLastId);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Cursor cleared first so the refresh fetches the first page.
                mLastId = null;
                presenter.getMedalDynamicList(null, null);
            }
        });
    }

    private void initRecyclerView() {

        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_layout, (ViewGroup) recyclerView.getParent(), false);
        ImageView emptyImage = emptyView.findViewById(R.id.iv_empty_image);
        // Text-only empty view; failedShowMedalDynamic swaps tvEmpty's text for error messages.
        emptyImage.setVisibility(View.GONE);
        tvEmpty = emptyView.findViewById(R.id.tv_empty_dir);
        tvEmpty.setGravity(Gravity.CENTER);
        tvEmpty.setText(R.string.empty_dynamic_topic_desc);

        adapterDynamic = new UserDynamicAdapter(this, null);
        adapterDynamic.setOnDynamicListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds 52dp below the last adapter position only; every other row gets no extra
                // offset.
                if (parent.getChildAdapterPosition(view) == adapterDynamic.getItemCount() - 1){
                    // 最后一个
                    outRect.bottom = SizeUtil.dipTopx(parent.getContext(), 52);
                } else {
                    outRect.bottom = 0;
                }
            }
        });
        recyclerView.setAdapter(adapterDynamic);
    }

    @OnClick(R.id.tv_act_medal_btn)
    public void doIssueMedalDynamic(View view){
        Intent intent = new Intent(this, DynamicIssueActivity.class);
        // Request code 108 is matched in onActivityResult.
        startActivityForResult(intent, 108);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the editor reloads, from the first page with the cursor cleared.
        if (requestCode == 108 && resultCode == RESULT_OK){
            // 刷新数据
            DialogLoadingUtil.showLoadingDialog(this);
            mLastId = null;
            presenter.getMedalDynamicList(null, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDeleteDynamic(String topicId) {
        // Asks for confirmation first; the delete request is sent only from onDoEnsureStep.
        EditHintPop hintPop = new EditHintPop(this);
        hintPop.setTitle("删除动态");
        hintPop.setContent("确定要删除此动态吗?");
        hintPop.setEnsureText("确定");
        hintPop.setOutSideTouchable(true);
        hintPop.setOnEditHintListener(new EditHintPop.OnEditHintListener() {
            @Override
            public void onDoEnsureStep() {
                DialogLoadingUtil.showLoadingDialog(MyMedalActivity.this);
                presenter.deleteTopicDto(topicId);
            }

            @Override
            public void onPopCancel() {

            }
        });
        hintPop.showPopupWindow();
    }

    @Override
    public void onSucceedReportDynamic(String topicId) {
    }

    @Override
    public void onDianZanDynamic(String topicId) {
        // Sends the like; the displayed count changes only in showDianZanDynamicRes.
        presenter.addTopicLike(topicId);
    }

    @Override
    public void showMedalDynamicList(int code, String message, List<TopicDtoBean> resultList) {
        boolean noData;
        if (resultList == null || resultList.isEmpty()) {
            noData = true;
        } else {
            noData = false;
        }

        // The layout state tells which request this answer belongs to: Refreshing replaces,
        // Loading appends, any other state is a first load or a reload after posting.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            if (noData) {
                // 刷新，无数据
                refreshLayout.finishRefreshWithNoMoreData();
                // 将 lastId 设空
                mLastId = null;
                // An empty answer replaces the items listed before, so the empty view shows.
                if (code == 100) {
                    adapterDynamic.setNewData(null);
                }
                adapterDynamic.setEmptyView(emptyView);
            } else {
                // 刷新，有数据
                refreshLayout.finishRefresh();
                // Next page starts after this item, e.g. a page ending with "t9" makes load more
                // ask after "t9".
                mLastId = resultList.get(resultList.size() - 1).getTopicId();
                adapterDynamic.setNewData(resultList);
            }
        } else if (refreshLayout.getState() == RefreshState.Loading) {
            if (noData) {
                // 加载更多无数据，将 lastId 设空
                mLastId = null;
                // Marks the list as having no more data after the cursor is cleared.
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                // 加载更多有数据
                refreshLayout.finishLoadMore();
                mLastId = resultList.get(resultList.size() - 1).getTopicId();
                // Appends after the existing rows; the cursor now points at the end of this page.
                adapterDynamic.addData(resultList);
            }
        } else {
            if (noData) {
                // 加载首页，无数据，空布局
                mLastId = null;
                adapterDynamic.setEmptyView(emptyView);
                // An empty first page also marks no more data, alongside the empty view.
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                // 加载首页，有数据
                mLastId = resultList.get(resultList.size() - 1).getTopicId();
                // First load with data replaces the list; no refresh or load-more state needs
                // finishing here.
                adapterDynamic.setNewData(resultList);
            }
        }
    }

    @Override
    public void failedShowMedalDynamic(Throwable t) {
        // 失败提示，首页布局
        if (refreshLayout.getState() == RefreshState.Refreshing){
            // Each running gesture is finished; a failed load more is finished with false.
            refreshLayout.finishRefresh();
        } else if (refreshLayout.getState() == RefreshState.Loading){
            refreshLayout.finishLoadMore(false);
        }

        // The error text is set only when nothing is listed and no empty view has been set yet, so
        // an empty view already showing keeps its text.
        if (adapterDynamic.getData().isEmpty() && adapterDynamic.getEmptyViewCount() == 0) {
            // The network check picks the server-error or no-network message.
            if (NetworkUtil.isNetworkAvailable(this)){
                tvEmpty.setText(R.string.server_error);
            } else {
                tvEmpty.setText(R.string.net_error);
            }
            adapterDynamic.setEmptyView(emptyView);
        }
    }

    @Override
    public void showDeleteDynamicRes(String topicId, int code) {
        if (code == 100){
            // 删除成功，删除本地数据
            List<TopicDtoBean> topicList = adapterDynamic.getData();
            // Removes directly from the adapter's backing list, then notifies, stopping at the
            // first matching id.
            for (int i = 0; i < topicList.size(); i++) {
                TopicDtoBean topic = topicList.get(i);
                if (TextUtils.equals(topic.getTopicId(), topicId)){
                    topicList.remove(i);
                    // Checked after removal: with 5 rows, removing i=1 leaves 4 and 1<3 gives an
                    // item-removed animation; removing i=3 gives 3<3 false and a full redraw.
                    if (i < topicList.size() - 1){
                        adapterDynamic.notifyItemRemoved(i);
                    } else {
                        adapterDynamic.notifyDataSetChanged();
                    }
                    break;
                }
            }
            // When no posts remain, the empty view is shown again.
            if (topicList.isEmpty()){
                adapterDynamic.setEmptyView(emptyView);
            }
        }
    }

    @Override
    public void showDianZanDynamicRes(String topicId, int code) {
        if (code == 100){
            // 点赞成功，本地更新数据
            List<TopicDtoBean> topicList = adapterDynamic.getData();
            for (int i = 0; i < topicList.size(); i++) {
                TopicDtoBean topic = topicList.get(i);
                if (TextUtils.equals(topic.getTopicId(), topicId)) {
                    // Increments the stored string count, e.g. "12" becomes "13", then redraws
                    // just that row.
                    topic.setLikeNum(String.valueOf(NumberUtils.parseInt(topic.getLikeNum(), 0) + 1));
                    // The liked flag is kept as the string "true".
                    topic.setUserLiked("true");
                    adapterDynamic.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_medal;
    }
}
