/*
 * Lists blocked items of two kinds in one adapter: users, shown with avatar and nickname, and
 * topics, shown as "#medal#" with their content. Each row's unblock button passes the row's item
 * to the listener set by setOnUnLoatheListener, if one is set.
 */
package com.torvodex.kankan.ui.mine.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.torvodex.kankan.R;
import com.torvodex.kankan.model.LoatheType;
import com.torvodex.kankan.model.LoatheUserBean;
import com.torvodex.kankan.model.TopicDtoBean;
import com.torvodex.kankan.widget.library.base.adapter.MyBaseQuickAdapter;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;

import java.util.List;

/**
 * 黑名单列表：屏蔽的用户（头像、昵称）和屏蔽的动态（勋章、内容），每行一个解除按钮
 */
public class LoatheAdapter extends MyBaseQuickAdapter<LoatheType, BaseViewHolder> {

    public interface OnUnLoatheListener {
        void onUnLoathe(LoatheType type);
    }

    private OnUnLoatheListener onUnLoatheListener;

    public LoatheAdapter(List<LoatheType> data) {
        super(R.layout.item_loathe_layout, data);
    }

    public void setOnUnLoatheListener(OnUnLoatheListener onUnLoatheListener) {
        this.onUnLoatheListener = onUnLoatheListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, LoatheType item) {
        ImageView ivHead = helper.getView(R.id.iv_item_loathe_head);
        if (item instanceof LoatheUserBean) {
            LoatheUserBean user = (LoatheUserBean) item;
            // setGone with true makes the avatar visible for user rows.
            helper.setGone(R.id.iv_item_loathe_head, true);
            helper.setText(R.id.tv_item_loathe_title, user.getNickName());
            // Clears the description so a recycled topic row does not keep old content.
            helper.setText(R.id.tv_item_loathe_desc, "");
            GlideApp.with(mContext).load(user.getHeadImg())
                    .placeholder(R.mipmap.icon_chats_user_default)
                    .error(R.mipmap.icon_chats_user_default)
                    .into(ivHead);
        } else if (item instanceof TopicDtoBean) {
            TopicDtoBean topic = (TopicDtoBean) item;
            // Topic rows hide the avatar.
            helper.setGone(R.id.iv_item_loathe_head, false);
            helper.setText(R.id.tv_item_loathe_title, "#" + topic.getMedalName() + "#");
            helper.setText(R.id.tv_item_loathe_desc, topic.getContent());
        }
        // The listener is read on click, so one set after binding still receives the event.
        helper.getView(R.id.tv_item_loathe_btn).setOnClickListener(v -> {
            if (onUnLoatheListener != null) {
                onUnLoatheListener.onUnLoathe(item);
            }
        });
    }
}
