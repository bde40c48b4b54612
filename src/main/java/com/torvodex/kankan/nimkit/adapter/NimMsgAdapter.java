/*
 * Extends the chat message list adapter so every message view holder from MsgViewHolderFactory
 * renders inside one custom item layout, and decorates the avatars after the base binding. The
 * left avatar belongs to the session peer. Its real-person badge comes from the peer's NimUserInfo
 * extension JSON, and its VIP frame comes from isSessionUserVip. The right avatar belongs to the
 * logged-in user, with its badge taken from a status string in SPUtils and its frame from
 * isUserVip. Both VIP setters redraw the whole list, since each flag affects every visible row.
 */
package com.torvodex.kankan.nimkit.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.model.ChatsExtension;
import com.torvodex.kankan.widget.library.utils.GsonUtils;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nim.uikit.session.module.list.MsgAdapter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderFactory;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.List;

public class NimMsgAdapter extends MsgAdapter {

    private boolean isUserVip = false;
    private boolean isSessionUserVip = false;

    public NimMsgAdapter(RecyclerView recyclerView, List<IMMessage> data, Container container) {
        super(recyclerView, data, container);
        // View types start at 1 because index is incremented before use: three holder classes get
        // types 1, 2 and 3. holder2ViewType records each class against that same number.
        int index = 0;
        for(Class clazz: MsgViewHolderFactory.getAllViewHolders()){
            index ++;
            addItemType(index, R.layout.nim_custom_msg_item, clazz);
            holder2ViewType.put(clazz, index);
        }
    }

    public boolean isUserVip() {
        return isUserVip;
    }

    public void setUserVip(boolean userVip) {
        isUserVip = userVip;
        notifyDataSetChanged();
    }

    public boolean isSessionUserVip() {
        return isSessionUserVip;
    }

    public void setSessionUserVip(boolean isVip) {
        isSessionUserVip = isVip;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, IMMessage item, int position, boolean isScrolling) {
        // The base binding runs first, and whether each avatar is VISIBLE afterwards decides which
        // side is decorated.
        super.convert(helper, item, position, isScrolling);

        HeadImageView ivHeaderLeft = helper.getView(R.id.message_item_portrait_left);
        HeadImageView ivHeaderRight = helper.getView(R.id.message_item_portrait_right);
        ImageView ivAuthLeft = helper.getView(R.id.msg_item_head_left_real_auth);
        ImageView ivAuthRight = helper.getView(R.id.msg_item_head_right_real_auth);

        ImageView ivVipBgLeft = helper.getView(R.id.message_item_portrait_left_vip_bg);
        ImageView ivVipBgRight = helper.getView(R.id.message_item_portrait_right_vip_bg);

        // Statuses are matched by string against the third entry of this resource array, and a
        // badge shows only on an exact match.
        String[] videoAuthentication = mContext.getResources().getStringArray(R.array.VideoVerifyStatus);

        /**
         * 会话对方的账户信息
         */
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(item.getSessionId());

        //title前面增加真人认证图标以及VIP背景框
        //先处理左边信息
        if (userInfo instanceof NimUserInfo && ivHeaderLeft.getVisibility() == View.VISIBLE) {
            // A null parse result, or one with an empty status, hides the left badge; the VIP
            // frame is still chosen by isSessionUserVip.
            ChatsExtension chatsExtension = GsonUtils.getClassBean(((NimUserInfo) userInfo).getExtension(), ChatsExtension.class);
            if (chatsExtension != null && !TextUtils.isEmpty(chatsExtension.getRealPersonAuthStatus())) {
                //未认证/认证中/认证通过
                String videoAuthStatus = chatsExtension.getRealPersonAuthStatus();
                if (TextUtils.equals(videoAuthentication[2], videoAuthStatus)) {
                    ivAuthLeft.setVisibility(View.VISIBLE);
                } else {
                    ivAuthLeft.setVisibility(View.GONE);
                }
            } else {
                ivAuthLeft.setVisibility(View.GONE);
            }
            if (isSessionUserVip) {
                ivVipBgLeft.setImageResource(R.mipmap.ic_nim_chat_vip_bg);
            } else {
                ivVipBgLeft.setImageDrawable(null);
            }
        } else {
            // If the left avatar is hidden or the peer's info is not a NimUserInfo, both left
            // decorations are cleared so a recycled row does not keep them.
            ivAuthLeft.setVisibility(View.GONE);
            ivVipBgLeft.setImageDrawable(null);
        }

        // The logged-in user's status is read from preferences on every bind, so a change there
        // appears on the next redraw.
        String authStatus = SPUtils.getInstance().getString("key_login_user_video_status");
        //处理右边信息
        if(ivHeaderRight.getVisibility() == View.VISIBLE){
            if(TextUtils.equals(videoAuthentication[2], authStatus)){
                ivAuthRight.setVisibility(View.VISIBLE);
            }else{
                ivAuthRight.setVisibility(View.GONE);
            }
            if(isUserVip){
                ivVipBgRight.setImageResource(R.mipmap.ic_nim_chat_vip_bg);
            }else{
                ivVipBgRight.setImageDrawable(null);
            }
        }else{
            // A hidden right avatar clears both right decorations, mirroring the left side.
            ivAuthRight.setVisibility(View.GONE);
            ivVipBgRight.setImageDrawable(null);
        }
    }
}
