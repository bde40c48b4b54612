/*
 * Lists received gifts in a four-column grid. It shows the current user's gifts, or another
 * account's gifts when the intent carries that account's id. initView reads the id and configures
 * the adapter, and initData sends the id as targetAccountId to the presenter. showReceivedGifts
 * then fills the adapter, shows an empty view, or reports a service error. The presenter is
 * created with this activity as its view and unsubscribed in onDestroy.
 */
package com.torvodex.kankan.ui.mine.activity;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvodex.kankan.R;
import com.torvodex.kankan.base.app.BaseCustomActivity;
import com.torvodex.kankan.model.GiftReceivedBean;
import com.torvodex.kankan.ui.mine.adapter.UserGiftAdapter;
import com.torvodex.kankan.ui.mine.contract.UserGiftContact;
import com.torvodex.kankan.ui.mine.presenter.MyGiftPresenter;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.HttpException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收到的礼物（全部礼物，未收到的显示灰色）；extra "UserGiftActivity.other.account.id" 为他人时查看她的礼物
 */
public class UserGiftActivity extends BaseCustomActivity implements UserGiftContact.View {

    /**
     * Created when the activity object is constructed, so it exists before any lifecycle callback
     * runs.
     */
    private final MyGiftPresenter presenter = new MyGiftPresenter(this);
    private String otherAccountId;
    private UserGiftAdapter adapterGift;

    @Override
    public int getContentView() {
        return R.layout.activity_user_gift;
    }

    @Override
    public void initView() {
        otherAccountId = getIntent().getStringExtra("UserGiftActivity.other.account.id");
        // A missing or empty extra means the viewer's own gifts. This flag selects both the title
        // and the adapter mode.
        boolean isMine = TextUtils.isEmpty(otherAccountId);
        setHeaderLeftLogo(R.mipmap.ic_back_left_black, view -> finish());
        setHeaderTitle(isMine ? R.string.my_gift : R.string.her_gifts);
        RecyclerView recyclerView = findViewById(R.id.rlv_act_user_gift);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // Starts with no data; rows are added later by showReceivedGifts.
        adapterGift = new UserGiftAdapter(null);
        adapterGift.setMyGift(isMine);
        recyclerView.setAdapter(adapterGift);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        Map<String, String> map = new HashMap<>();
        // For the viewer's own gifts the map stays empty, so the request carries no target.
        if (!TextUtils.isEmpty(otherAccountId)) {
            map.put("targetAccountId", otherAccountId);
        }
        presenter.retrieveReceivedGifts(map);
    }

    @Override
    public void showReceivedGifts(int resultCode, String msg, List<GiftReceivedBean> giftList) {
        // Any code other than 100 is reported, and the list is left as it was.
        if (resultCode != 100) {
            ExceptionUtils.serviceException(resultCode, msg);
        } else if (giftList == null || giftList.isEmpty()) {
            RecyclerView recyclerView = findViewById(R.id.rlv_act_user_gift);
            // The empty view is inflated against the RecyclerView's parent to get layout params
            // but is not attached; the adapter displays it.
            View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_gift_view, (ViewGroup) recyclerView.getParent(), false);
            TextView emptyTxt = emptyView.findViewById(R.id.tv_empty_gift_desc);
            if (TextUtils.isEmpty(otherAccountId)) {
                emptyTxt.setText(R.string.you_no_received_gifts);
            } else {
                // The other-user message is parsed as HTML, so that string resource may contain
                // markup.
                emptyTxt.setText(Html.fromHtml(getString(R.string.she_no_received_gifts)));
            }
            adapterGift.setEmptyView(emptyView);
        } else {
            adapterGift.setNewData(giftList);
        }
    }

    @Override
    public void failedConnectServer(HttpException e) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unSubscribe();
    }
}
