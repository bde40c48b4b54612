/*
 * Drives the medal wall. On lazy load the medal pager fetches the medal list. Each medal
 * selection, pull-to-refresh or load-more calls loadDynamics, which asks the server for the
 * selected medal's topics after the last shown topic id. Every request goes through WallObserver,
 * which stops the refresh indicators, keeps the subscription in mDisposable and passes on data
 * only for code 100. Likes, deletes and hides change the shown list in place without reloading,
 * and likes made elsewhere arrive through onDianZanTopic once initListener has registered this
 * fragment.
 */
package com.torvodex.kankan.ui.medal.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.listener.OnMarkTopicListener;
import com.torvodex.kankan.listener.OnPayObserver;
import com.torvodex.kankan.model.DynamicBean;
import com.torvodex.kankan.model.MedalBean;
import com.torvodex.kankan.model.TopicWallBean;
import com.torvodex.kankan.ui.dynamic.adapter.MovingAdapter;
import com.torvodex.kankan.ui.home.activity.UserHomePinActivity;
import com.torvodex.kankan.ui.mine.adapter.MedalViewPagerAdapter;
import com.torvodex.kankan.ui.web.ActivitySkipUtils;
import com.torvodex.kankan.widget.library.base.mvp.BaseLazyFragment;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.popup.ReportTopicPop;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页第二个标签：勋章动态墙。上方按页选勋章，下方是该勋章的动态（/topic/list，lastId 分页），
 * 可点赞、屏蔽或举报动态、打开作者主页
 */
public class MedalFragment2 extends BaseLazyFragment implements OnMarkTopicListener {

    private ViewPager2 vpMedals;
    private TextView tvWallText;
    private SmartRefreshLayout refreshLayout;
    private MedalViewPagerAdapter medalPagerAdapter;
    private MovingAdapter movingAdapter;
    private ReportTopicPop topicPop;
    /**
     * Link for the wall text, replaced on each first-page load; when it is empty, tapping the text
     * does nothing.
     */
    private String mWallGotoUrl;
    /**
     * Holds every WallObserver subscription, so onDestroyView can cancel requests still in flight.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();

    @Override
    public int getContentView() {
        return R.layout.fragment_medal;
    }

    @Override
    public void initView(View rootView) {
        vpMedals = rootView.findViewById(R.id.vp2_fg_medal_pages);
        tvWallText = rootView.findViewById(R.id.tv_fg_medal_wall_text);
        refreshLayout = rootView.findViewById(R.id.refresh_fg_medal);
        RecyclerView rlvDynamics = rootView.findViewById(R.id.rlv_fg_medal_dynamics);

        // The pager starts with no medals; refreshMedalData fills it later.
        medalPagerAdapter = new MedalViewPagerAdapter(getContext(), null);
        medalPagerAdapter.bindViewPager2(vpMedals);
        vpMedals.setAdapter(medalPagerAdapter);

        rlvDynamics.setLayoutManager(new LinearLayoutManager(getContext()));
        movingAdapter = new MovingAdapter(new ArrayList<>());
        movingAdapter.setEmptyView(getEmptyView(rlvDynamics, true));
        rlvDynamics.setAdapter(movingAdapter);

        topicPop = new ReportTopicPop(getActivity());
    }

    @Override
    public void initListener() {
        // A new medal selection always reloads from the first page and never appends.
        medalPagerAdapter.setOnMedalSelectListener(bean -> loadDynamics(false));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                loadDynamics(false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loadDynamics(true);
            }
        });
        // Like fires only for topics not already liked; the more button opens the report popup
        // anchored to it; any other clickable child opens the author's home page.
        movingAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            DynamicBean bean = movingAdapter.getItem(position);
            if (bean == null) {
                return;
            }
            int id = view.getId();
            if (id == R.id.iv_item_moving_zan) {
                if (!bean.isUserLiked()) {
                    addLike(bean);
                }
            } else if (id == R.id.iv_item_moving_more) {
                topicPop.setAccountId(bean.getAccountId());
                topicPop.setTopicId(bean.getTopicId());
                topicPop.showAsDropDown(view);
            } else {
                UserHomePinActivity.startOtherHomeAct(getActivity(), bean.getAccountId());
            }
        });
        // Hiding a topic only removes it from the list, while deleting first asks the server and
        // removes the topic only on code 100.
        topicPop.setOnLoatheTopicListener(new ReportTopicPop.OnLoatheTopicListener() {
            @Override
            public void OnSucceedLoatheTopic(String accountId, String topicId) {
                removeTopic(topicId);
            }

            @Override
            public void OnDeleteTopic(String accountId, String topicId) {
                ApiModel.getInstance().doDeleteTopic(topicId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new WallObserver<String>() {
                            @Override
                            void onSucceed(String data) {
                                removeTopic(topicId);
                            }
                        });
            }
        });
        tvWallText.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(mWallGotoUrl)) {
                ActivitySkipUtils.onInterceptUrl(getActivity(), mWallGotoUrl, false);
            }
        });
        // Registered so that likes made on other screens update this list; onDestroyView
        // unregisters it.
        OnPayObserver.registerMarkTopicTarget(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onLazyLoad() {
        refreshMedalData();
    }

    /**
     * 切到本标签时重新取勋章，选中的勋章保持不变
     */
    public void refreshMedalData() {
        // Returns when called before initView has built the pager adapter.
        if (medalPagerAdapter == null) {
            return;
        }
        ApiModel.getInstance().getMedalListData(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WallObserver<List<MedalBean>>() {
                    @Override
                    void onSucceed(List<MedalBean> data) {
                        // The selection is read before the list is replaced so it can be restored;
                        // with no selection the first medal is chosen, and an empty or null list
                        // selects nothing.
                        MedalBean selected = medalPagerAdapter.getSelectedMedal();
                        medalPagerAdapter.setNewDataList(data);
                        if (selected != null) {
                            medalPagerAdapter.setSelectedMedal(selected, true);
                        } else if (data != null && !data.isEmpty()) {
                            medalPagerAdapter.setSelectedMedal(data.get(0), true);
                        }
                    }
                });
    }

    private void loadDynamics(boolean isLoadMore) {
        MedalBean medal = medalPagerAdapter.getSelectedMedal();
        List<DynamicBean> shown = movingAdapter.getData();
        // lastId is the topic id of the last shown row, but only when loading more; for example,
        // 20 rows ending in topic a20 request topics after a20, while a refresh or an empty list
        // sends null for the first page.
        String lastId = isLoadMore && !shown.isEmpty() ? shown.get(shown.size() - 1).getTopicId() : null;
        // Without a selected medal, the id sent is null.
        ApiModel.getInstance().getDynamicListData(medal == null ? null : medal.getId(), lastId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WallObserver<TopicWallBean>() {
                    @Override
                    void onSucceed(TopicWallBean data) {
                        // A null response or a null topic list is treated as an empty page.
                        List<DynamicBean> topics = data == null || data.getTopics() == null ? new ArrayList<>() : data.getTopics();
                        if (isLoadMore) {
                            movingAdapter.addData(topics);
                        } else {
                            // Wall text is updated only on a first-page load, together with
                            // replacing the list.
                            showWallText(data);
                            movingAdapter.setNewData(topics);
                        }
                        // An empty load-more page means there are no more topics; an empty refresh
                        // shows the adapter's empty view instead.
                        if (topics.isEmpty() && isLoadMore) {
                            ToastUtils.showShort(R.string.no_more_data);
                        }
                    }
                });
    }

    private void showWallText(TopicWallBean data) {
        mWallGotoUrl = data == null ? null : data.getGotoUrl();
        String text = data == null ? null : data.getText();
        tvWallText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        tvWallText.setText(text);
    }

    private void addLike(DynamicBean bean) {
        ApiModel.getInstance().addDynamicLike(bean.getTopicId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WallObserver<Boolean>() {
                    @Override
                    void onSucceed(Boolean data) {
                        // The count shown is computed locally from the bean, so 4 likes become 5,
                        // rather than read from the server.
                        onDianZanTopic(bean.getTopicId(), bean.getLikeNum() + 1);
                    }
                });
    }

    @Override
    public void onDianZanTopic(String topicId, int likeNum) {
        List<DynamicBean> data = movingAdapter.getData();
        // There is no break, so every row with this topic id is updated.
        for (int i = 0; i < data.size(); i++) {
            if (TextUtils.equals(topicId, data.get(i).getTopicId())) {
                data.get(i).setUserLiked(true);
                data.get(i).setLikeNum(likeNum);
                // Adapter positions count header views, so the data index is shifted by the header
                // count.
                movingAdapter.notifyItemChanged(i + movingAdapter.getHeaderLayoutCount());
            }
        }
    }

    private void removeTopic(String topicId) {
        List<DynamicBean> data = movingAdapter.getData();
        // Only the first row with the topic id is removed.
        for (int i = 0; i < data.size(); i++) {
            if (TextUtils.equals(topicId, data.get(i).getTopicId())) {
                movingAdapter.remove(i);
                return;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        OnPayObserver.unRegisterMarkTopicTarget(this);
        // clear disposes every pending request but keeps the container usable if the view is
        // created again.
        mDisposable.clear();
    }

    /**
     * 结束刷新；成功（100）交给 onSucceed，其余的码和网络错误只提示
     */
    private abstract class WallObserver<T> implements Observer<ResultResponse<T>> {

        /**
         * Called on the main thread, and only for code 100, with data that may be null.
         */
        abstract void onSucceed(T data);

        @Override
        public void onSubscribe(Disposable d) {
            // Added here so that onDestroyView can dispose it.
            mDisposable.add(d);
        }

        @Override
        public void onNext(ResultResponse<T> response) {
            // Both indicators are stopped because the observer does not know whether a refresh, a
            // load-more or neither started the request; likes and deletes pass through here too.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (response.code == 100) {
                onSucceed(response.data);
            } else {
                // Any other code goes to serviceException with the server's code and message.
                ExceptionUtils.serviceException(response.code, response.msg);
            }
        }

        @Override
        public void onError(Throwable e) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            ExceptionUtils.handleException(e);
        }

        @Override
        public void onComplete() {

        }
    }
}
