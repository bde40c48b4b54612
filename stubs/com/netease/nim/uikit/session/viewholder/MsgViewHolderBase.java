package com.netease.nim.uikit.session.viewholder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.netease.nim.uikit.common.util.sys.ViewIds;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Stand-in for the NetEase IM UIKit's MsgViewHolderBase: one message row. The row layout (the app's) holds the
 * avatars "message_item_portrait_left" / "message_item_portrait_right" (HeadImageView) and the FrameLayout
 * "message_item_content", into which the content layout getContentResId() is put once (inflateContentView() then
 * finds its views). Each bind shows the sender's avatar on its side (none for middle items), sets the bubble
 * (leftBackground()/rightBackground(), a plain rounded bubble when 0), then calls bindContentView(). A tap on the
 * content calls onItemClick().
 */
public abstract class MsgViewHolderBase extends RecyclerViewHolder<BaseMultiItemFetchLoadAdapter, BaseViewHolder, IMMessage> {
    protected Context context;
    protected IMMessage message;
    protected View view;
    private View contentView;
    private HeadImageView avatarLeft;
    private HeadImageView avatarRight;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected void onItemClick() {
    }

    /** Middle items (tips, guides) have no avatar and no bubble, and sit in the middle. */
    protected boolean isMiddleItem() {
        return false;
    }

    protected int leftBackground() {
        return 0;
    }

    protected int rightBackground() {
        return 0;
    }

    protected boolean isReceivedMessage() {
        return !TextUtils.equals(message.getFromAccount(), NimUIKit.getAccount());
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    /** The content view for the row; the built-in holders, which have no layout resource, build theirs in code. */
    protected View createContentView(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(getContentResId(), parent, false);
    }

    @Override
    public void convert(BaseViewHolder holder, IMMessage data, int position, boolean isScrolling) {
        message = data;
        if (view != holder.getConvertView()) {
            view = holder.getConvertView();
            context = view.getContext();
            avatarLeft = ViewIds.find(view, "message_item_portrait_left");
            avatarRight = ViewIds.find(view, "message_item_portrait_right");
            FrameLayout contentContainer = ViewIds.find(view, "message_item_content");
            contentView = createContentView(contentContainer);
            contentContainer.addView(contentView);
            contentView.setOnClickListener(v -> onItemClick());
            inflateContentView();
        }
        boolean middle = isMiddleItem();
        boolean received = isReceivedMessage();
        showAvatar(avatarLeft, !middle && received);
        showAvatar(avatarRight, !middle && !received);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        params.gravity = middle ? Gravity.CENTER_HORIZONTAL : (received ? Gravity.START : Gravity.END);
        contentView.setLayoutParams(params);
        if (middle) {
            contentView.setBackground(null);
        } else {
            int background = received ? leftBackground() : rightBackground();
            if (background != 0) {
                contentView.setBackgroundResource(background);
            } else {
                GradientDrawable bubble = new GradientDrawable();
                bubble.setCornerRadius(ViewIds.dp(view, 8));
                bubble.setColor(received ? 0xFFFFFFFF : 0xFFB8E0FF);
                contentView.setBackground(bubble);
            }
        }
        bindContentView();
    }

    private void showAvatar(HeadImageView avatar, boolean show) {
        avatar.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            avatar.loadBuddyAvatar(message.getFromAccount());
        }
    }
}
