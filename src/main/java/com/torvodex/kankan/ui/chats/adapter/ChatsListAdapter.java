/*
 * Binds each recent conversation to a row. The avatar and title come from the contact id and
 * session type, and the text is a one-line digest of the last message. Each row also gets a
 * formatted time, an unread badge and a background that marks sticky conversations. convert runs
 * per row and calls getDigest for the text.
 */
package com.torvodex.kankan.ui.chats.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.torvodex.kankan.R;
import com.torvodex.kankan.widget.library.base.adapter.MyBaseQuickAdapter;
import com.netease.nim.uikit.common.CommonUtil;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * 最近联系人列表：头像、昵称、最后一条消息、时间、未读数；置顶的会话用灰色背景
 */
public class ChatsListAdapter extends MyBaseQuickAdapter<RecentContact, BaseViewHolder> {

    public ChatsListAdapter(List<RecentContact> data) {
        super(R.layout.item_chats_recent_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, RecentContact recent) {
        HeadImageView head = holder.getView(R.id.biv_item_chats_recent_head);
        head.loadBuddyAvatar(recent.getContactId());
        holder.setText(R.id.tv_item_chats_recent_name, UserInfoHelper.getUserTitleName(recent.getContactId(), recent.getSessionType()));
        holder.setText(R.id.tv_item_chats_recent_msg, getDigest(recent));
        holder.setText(R.id.tv_item_chats_recent_date, TimeUtil.getTimeShowString(recent.getTime(), true));

        TextView tvUnread = holder.getView(R.id.tv_item_chats_recent_unread);
        int unread = recent.getUnreadCount();
        holder.setGone(R.id.tv_item_chats_recent_unread, unread > 0);
        // Counts above 99 are capped for display: 150 becomes "99+", 42 stays "42"; the badge's
        // visibility follows unread > 0 from the line above.
        tvUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));

        // Both branches set a background because rows are recycled; without the white branch a
        // reused row would keep the grey of an earlier sticky conversation.
        holder.itemView.setBackgroundResource(CommonUtil.isStickyTagSet(recent) ? R.color.background_grey : R.color.white);
    }

    /**
     * Image and location messages get a fixed label instead of their content; a custom message
     * gets a label only when its content is empty, otherwise its content is shown like any other
     * type.
     */
    private String getDigest(RecentContact recent) {
        MsgTypeEnum type = recent.getMsgType();
        if (type == MsgTypeEnum.image) {
            return mContext.getString(R.string.chats_msg_image);
        } else if (type == MsgTypeEnum.location) {
            return mContext.getString(R.string.chats_msg_location);
        } else if (type == MsgTypeEnum.custom && TextUtils.isEmpty(recent.getContent())) {
            return mContext.getString(R.string.chats_msg_custom);
        }
        return recent.getContent();
    }
}
