/*
 * Shows the user's medals in a four-column grid, lets each one be toggled for the chat lock, and
 * saves the chosen ids through ChatLockPresenter. Preselected ids come from the intent extra. Each
 * bind marks the row from mSelectedIds. The save button sends the set joined by commas, and a code
 * 100 reply closes the page.
 */
package com.torvodex.kankan.ui.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pedaily.yc.ycdialoglib.toast.ToastUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.base.app.BaseCustomActivity;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.model.ChatLockBean;
import com.torvodex.kankan.model.MedalBean;
import com.torvodex.kankan.ui.mine.contract.ChatLockContract;
import com.torvodex.kankan.ui.mine.presenter.ChatLockPresenter;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 聊天锁：选择勋章，只有点亮了这些勋章的人才能和我聊天；保存到 /user/lock/upsert
 */
public class ChatLockSetActivity extends BaseCustomActivity implements ChatLockContract.View {

    /**
     * 已锁定的勋章（ArrayList&lt;MedalBean&gt;）
     */
    public static final String TAG_SELECTED_MEDALS = "ChatLockSetActivity.Selected.Medal.Id.Tag";

    private RecyclerView recyclerView;
    private BaseQuickAdapter<MultiItemEntity, BaseViewHolder> adapter;
    private ChatLockPresenter presenter;
    /**
     * Ids currently chosen, kept in the order they were added; because it is a set, no id is ever
     * sent twice.
     */
    private final Set<String> mSelectedIds = new LinkedHashSet<>();

    @Override
    public int getContentView() {
        return R.layout.activity_chat_lock_set;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initBundleData(Bundle bundle) {
        // A missing extra leaves nothing preselected; every element must be a MedalBean.
        List<MedalBean> lockMedals = (List<MedalBean>) getIntent().getSerializableExtra(TAG_SELECTED_MEDALS);
        if (lockMedals != null) {
            for (MedalBean medal : lockMedals) {
                mSelectedIds.add(medal.getId());
            }
        }
    }

    @Override
    public void initView() {
        setHeaderTitle(R.string.mine_chat_lock);
        setHeaderLeftLogo(R.mipmap.ic_back_left_black, view -> finish());
        setHeaderRightTxt(R.string.voice_record_save, view -> saveLockMedals());
        recyclerView = findViewById(R.id.rlv_act_chat_lock);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new BaseQuickAdapter<MultiItemEntity, BaseViewHolder>(R.layout.item_chat_lock_layout, null) {
            @Override
            protected void convert(BaseViewHolder helper, MultiItemEntity item) {
                // Every item the presenter supplies must be a ChatLockBean, or this cast throws.
                ChatLockBean bean = (ChatLockBean) item;
                helper.setText(R.id.tv_item_chat_lock_name, bean.getMedalName());
                helper.itemView.setSelected(mSelectedIds.contains(bean.getId()));
                ImageView ivMedal = helper.getView(R.id.iv_item_chat_lock_img);
                GlideApp.with(mContext)
                        .load(bean.getImgUrl())
                        .placeholder(R.mipmap.ic_medal_default_failed)
                        .error(R.mipmap.ic_medal_default_failed)
                        .into(ivMedal);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        adapter.setOnItemClickListener((baseAdapter, view, position) -> {
            String id = ((ChatLockBean) adapter.getItem(position)).getId();
            // remove returns false when the id was absent, so one call toggles: a chosen id is
            // dropped, and an unchosen one is added at the end of the order.
            if (!mSelectedIds.remove(id)) {
                mSelectedIds.add(id);
            }
            // Shifted by the header count because adapter positions include headers.
            adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
        });
    }

    @Override
    public void initData() {
        presenter = new ChatLockPresenter(this);
        // Loads the medal list for the signed-in account; the result arrives through showAllMedals
        // or failedShowMedals.
        presenter.getChatLockMedals(MyApplication.getUserAccountId());
    }

    private void saveLockMedals() {
        DialogLoadingUtil.showLoadingDialog(this);
        // For example, choosing ids 3 and then 8 sends 3,8.
        presenter.resetLockMedals(TextUtils.join(",", mSelectedIds));
    }

    @Override
    public void showAllMedals(List<MultiItemEntity> datas) {
        // A null list keeps whatever the grid already shows.
        if (datas != null) {
            adapter.setNewData(datas);
        }
    }

    @Override
    public void failedShowMedals(Throwable e) {
        ExceptionUtils.handleException(e);
    }

    @Override
    public void showResetLockMedalResult(int resultCode, String message) {
        // Only code 100 counts as saved; other codes go to serviceException and the page stays
        // open.
        if (resultCode == 100) {
            ToastUtils.showRoundRectToast(getString(R.string.chat_lock_saved));
            finish();
        } else {
            ExceptionUtils.serviceException(resultCode, message);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter unsubscribes before the base class is torn down.
        if (presenter != null) {
            presenter.unSubscribe();
        }
        super.onDestroy();
    }
}
