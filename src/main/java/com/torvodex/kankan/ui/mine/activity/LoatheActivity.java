/*
 * Shows one list of blocked topics and blocked users and lets the user unblock either kind.
 * Loading is chained: initData asks the presenter for topics, and both topic callbacks then
 * request users. Only the user callbacks finish the pull-to-refresh and choose the empty state.
 * The adapter holds both kinds as LoatheType; the unblock listener dispatches on the concrete
 * class to the matching presenter call, and the result callbacks remove the matching row. A single
 * inflated emptyView is reused, with its image swapped between the no-data, error and no-network
 * cases.
 */
package com.torvodex.kankan.ui.mine.activity;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.baidu.mapapi.NetworkUtil;
import com.torvodex.kankan.R;
import com.torvodex.kankan.base.app.BaseCustomActivity;
import com.torvodex.kankan.model.LoatheType;
import com.torvodex.kankan.model.LoatheUserBean;
import com.torvodex.kankan.model.TopicDtoBean;
import com.torvodex.kankan.ui.mine.adapter.LoatheAdapter;
import com.torvodex.kankan.ui.mine.contract.LoathedContact;
import com.torvodex.kankan.ui.mine.presenter.LoathedPresenter;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.utils.SizeUtil;
import com.pedaily.yc.ycdialoglib.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class LoatheActivity extends BaseCustomActivity implements LoathedContact.View {

    @BindView(R.id.smart_act_loathe)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rlv_act_loathe)
    RecyclerView recyclerView;

    /**
     * Holds TopicDtoBean and LoatheUserBean rows together as LoatheType; topics are placed first
     * and users appended after them.
     */
    private LoatheAdapter adapter;
    /**
     * Assigned in initData; the refresh and unblock listeners call it, so it must exist before
     * either fires.
     */
    private LoathedPresenter presenter;
    /**
     * Inflated once and reused for every empty state; only emptyImage changes between cases.
     */
    private View emptyView;
    private ImageView emptyImage;

    @Override
    public void initView() {
        initHeader();
        initEmptyView();
        initRecycler();
    }

    @Override
    public void initListener() {
        setRefreshLayoutListener();
    }

    @Override
    public void initData() {
        presenter = new LoathedPresenter(this);
        presenter.getLoatheTopicList();
    }

    private void initHeader(){
        setHeaderTitle(R.string.had_blocked);
        setHeaderLeftLogo(R.mipmap.ic_back_left_black, view -> finish());
    }

    private void setRefreshLayoutListener() {
        // No paging here: the whole list comes from one topic request followed by one user
        // request.
        refreshLayout.setEnableLoadMore(false);
        // A refresh reruns the same chain as the first load, topics then users, and the user
        // callbacks end the refresh animation.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            presenter.getLoatheTopicList();
        });
    }

    private void initRecycler(){
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no rows; rows arrive through setNewData for topics and addData for users.
        adapter = new LoatheAdapter(null);
        recyclerView.setAdapter(adapter);

        // 0.8dp converted to pixels once and reused for every item's top and bottom offset.
        int dividerSize = SizeUtil.dipTopx(this, 0.8);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = dividerSize;
                // Every item gets the gap above and below, so adjacent items are separated by two
                // gaps, e.g. 0.8dp + 0.8dp = 1.6dp.
                outRect.top = dividerSize;
            }
        };
        recyclerView.addItemDecoration(itemDecoration);

        // One listener serves both row kinds; a LoatheType that is neither class triggers no
        // request.
        this.adapter.setOnUnLoatheListener(type -> {
            if (type instanceof LoatheUserBean){
                String accountId = ((LoatheUserBean) type).getAccountId();
                presenter.unloatheUser(accountId);
            } else if (type instanceof TopicDtoBean){
                String topicId = ((TopicDtoBean) type).getTopicId();
                presenter.unloatheTopic(topicId);
            }
        });
    }

    private void initEmptyView() {
        // Inflated against the RecyclerView's parent without attaching, so layout params resolve;
        // the adapter shows it later through setEmptyView.
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_layout,  (ViewGroup) recyclerView.getParent(), false);
        emptyImage = emptyView.findViewById(R.id.iv_empty_image);
        emptyImage.setVisibility(View.VISIBLE);
        TextView tvDir = emptyView.findViewById(R.id.tv_empty_dir);
        // Text cleared so the empty state is the image alone.
        tvDir.setText("");
        emptyImage.setImageResource(R.mipmap.ic_data_nothing);
    }

    @Override
    public void showLoatheTopicList(List<TopicDtoBean> list) {
        // A null topic list leaves the current rows untouched; the user request below still runs.
        if (list != null){
            List<LoatheType> types = new ArrayList<>();
            // Copied into a List<LoatheType> because the adapter is typed on the shared interface.
            types.addAll(list);
            adapter.setNewData(types);
        }
        // Users are requested only after topics answer, so they always land after the topic rows.
        presenter.getLoatheUserList();
    }

    @Override
    public void failedGetLoatheTopicList(Throwable e) {
        // A failed topic load still goes on to the users, so user rows can appear and the refresh
        // still gets finished.
        presenter.getLoatheUserList();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void showUnloatheTopicResult(String topicId, String result) {
        List<LoatheType> data = adapter.getData();
        // Removes only the first topic row whose id matches; break stops the scan because removal
        // shifts the indices.
        for (int i = 0; i < data.size(); i++) {
            LoatheType type = data.get(i);
            if (type instanceof TopicDtoBean){
                if (TextUtils.equals(((TopicDtoBean) type).getTopicId(), topicId)){
                    adapter.remove(i);
                    break;
                }
            }
        }
        // data is the adapter's own list, so it already reflects the removal; removing the last
        // row shows the no-data image.
        if (data.isEmpty()){
            emptyImage.setImageResource(R.mipmap.ic_data_nothing);
            adapter.setEmptyView(emptyView);
        }
    }

    @Override
    public void showLoatheUserList(int code, List<LoatheUserBean> list) {
        // Always ends the refresh, since this callback is the last step of the load chain.
        refreshLayout.finishRefresh();
        // Only code 100 is handled as a usable list; any other code goes to the error branch
        // below.
        if (code == 100){
            // Users listed by an earlier load go first: a refresh whose topic load failed keeps the
            // old items, and the users would otherwise be listed twice.
            List<LoatheType> data = adapter.getData();
            // Walks backwards so a removal never shifts an index still to be visited, e.g. users
            // at 3 and 4 are removed as 4 then 3.
            for (int i = data.size() - 1; i >= 0; i--) {
                if (data.get(i) instanceof LoatheUserBean) {
                    adapter.remove(i);
                }
            }
            // With no users, the empty view appears only if no topic rows remain either.
            if (list != null && !list.isEmpty()){
                adapter.addData(list);
            } else {
                if (adapter.getData().isEmpty()){
                    emptyImage.setImageResource(R.mipmap.ic_data_nothing);
                    adapter.setEmptyView(emptyView);
                }
            }
        } else {
            // Non-100 code: an empty list gets the error image, while existing rows are kept and a
            // toast is shown instead.
            if (adapter.getData().isEmpty()){
                emptyImage.setImageResource(R.mipmap.ic_data_error);
                adapter.setEmptyView(emptyView);
            } else {
                ToastUtils.showRoundRectToast(getString(R.string.server_error));
            }
        }

    }

    @Override
    public void failedGetLoatheUserList(Throwable e) {
        // Always ends the refresh; the empty view is used only when nothing is listed, otherwise
        // the error goes to ExceptionUtils.
        refreshLayout.finishRefresh();
        if (adapter.getData().isEmpty()){
            // The network check picks between the error image and the no-network image.
            if (NetworkUtil.isNetworkAvailable(this)){
                emptyImage.setImageResource(R.mipmap.ic_data_error);
            } else {
                emptyImage.setImageResource(R.mipmap.ic_network_error);
            }
            adapter.setEmptyView(emptyView);
        } else {
            // 其他异常提示
            ExceptionUtils.handleException(e);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void showUnloatheUser(String accountId, String result) {
        // Same single-match removal as for topics, keyed on accountId among LoatheUserBean rows.
        List<LoatheType> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            LoatheType type = data.get(i);
            if (type instanceof LoatheUserBean){
                if (TextUtils.equals(((LoatheUserBean) type).getAccountId(), accountId)){
                    adapter.remove(i);
                    break;
                }
            }

        }
        if (data.isEmpty()){
            emptyImage.setImageResource(R.mipmap.ic_data_nothing);
            adapter.setEmptyView(emptyView);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_loathe;
    }
}
