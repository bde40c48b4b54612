/*
 * Binds each NotificationBean to one row of the system-notification list, reading the avatar,
 * picture, type, nickname, message body and visit flag from its push content bean. The avatar and
 * picture are blurred unless the saved preference "key_login_visit_other_right" is true or the
 * bean's checkVisited value parses as true. The title is a two-colour span made of the nickname
 * plus an action phrase, chosen by matching the type against the SystemNotifyTypeEnum string
 * array. That same match decides whether the body text is shown. Both colours are resolved once in
 * the constructor and reused for every row.
 */
package com.torvodex.kankan.ui.chats.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvodex.kankan.R;
import com.torvodex.kankan.generator.NotificationBean;
import com.torvodex.kankan.model.PushContentBean;
import com.torvodex.kankan.widget.library.base.adapter.MyBaseQuickAdapter;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;
import com.torvodex.kankan.widget.library.base.glide.GlideRequest;
import com.torvodex.kankan.widget.library.utils.CPSpannableStrBuilder;
import com.torvodex.kankan.widget.library.utils.NumberUtils;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import jp.wasabeef.glide.transformations.SupportRSBlurTransformation;

/**
 * 系统通知列表适配器
 */

public class SystemNotifyAdapter extends MyBaseQuickAdapter<NotificationBean, BaseViewHolder> {
    /**
     * Resolved once from resources so that binding a row needs no colour lookup.
     */
    private int colorTitle, colorNormal;

    /**
     * The context is used here only to resolve the two colours; later image loading uses the base
     * adapter's mContext.
     */
    public SystemNotifyAdapter(Context context, List data) {
        super(R.layout.item_system_notify_layout, data);
        colorTitle = ContextCompat.getColor(context, R.color.black_02);
        colorNormal = ContextCompat.getColor(context, R.color.black33);
    }

    /**
     * Runs for every row shown, and every visibility is set in both branches, because a recycled
     * row would otherwise keep the previous item's state.
     */
    @Override
    protected void convert(BaseViewHolder holder, NotificationBean data) {
        CircleImageView civHead = holder.getView(R.id.civ_item_system_notify_header);
        ImageView iv = holder.getView(R.id.iv_item_system_notify_image);

        TextView tvTitle = holder.getView(R.id.tv_item_system_notify_title);
        TextView tvBody = holder.getView(R.id.tv_item_system_notify_msg_body);
        TextView tvTime = holder.getView(R.id.tv_item_system_notify_time);

        String time = TimeUtil.getTimeShowString(data.getTime(), true);

        PushContentBean pushContentBean = data.getPushContentBean();
        // Everything starts as null so that a missing push bean still binds: the picture is
        // hidden, the body is empty and checkVisited falls back to false.
        String avatar = null, picUrl = null, msgType = null, msgKeyWordTitle = null, messageBody = null, checkVisited = null;
        if (pushContentBean != null) {
            avatar = pushContentBean.getAvatarGif();//头像
            picUrl = pushContentBean.getImgUrl();//图片
            msgType = pushContentBean.getType();//消息类型
            msgKeyWordTitle = pushContentBean.getNickName();//昵称
            messageBody = pushContentBean.getMessageBody();//消息体
            checkVisited = pushContentBean.getCheckVisited();//对方是否允许查看
        }
        // 没有查看权限时，头像和图片统一模糊处理
        boolean offLine = true;
        // Either source of permission is enough; for example, if the preference is false and
        // checkVisited parses as true, offLine becomes false and both images load without blur.
        if (SPUtils.getInstance().getBoolean("key_login_visit_other_right", false)
                || NumberUtils.parseBoolean(checkVisited, false)) {//有查看权限
            offLine = false;
        }

        // The request is built once with the default head image as placeholder and error, then
        // receives the radius-20 blur only when offLine is set.
        GlideRequest<Drawable> headerRequest = GlideApp.with(mContext)
                .load(avatar)
                .placeholder(R.mipmap.icon_madel_head)
                .error(R.mipmap.icon_madel_head);
        if (offLine) {
            headerRequest.transform(new SupportRSBlurTransformation(20))
                    .into(civHead);
        } else {
            headerRequest.into(civHead);
        }

        // INVISIBLE, not GONE, keeps the picture's space reserved in the layout when there is no
        // URL.
        if (TextUtils.isEmpty(picUrl)) {
            iv.setVisibility(View.INVISIBLE);
        } else {
            iv.setVisibility(View.VISIBLE);
            GlideRequest<Drawable> imageRequest = GlideApp.with(mContext)
                    .load(picUrl)
                    .placeholder(R.mipmap.ic_medal_default_failed)
                    .error(R.mipmap.ic_medal_default_failed)
                    .centerCrop();
            if (offLine) {
                imageRequest.transform(new SupportRSBlurTransformation(20))
                        .into(iv);
            } else {
                imageRequest.into(iv);
            }

        }
        tvBody.setText(messageBody);
        CPSpannableStrBuilder builder = new CPSpannableStrBuilder();
        // Indices 0 to 2 are compared in turn, so when the type matches neither of the first two
        // entries, the array must hold at least three.
        String[] normalPushType = mContext.getResources().getStringArray(R.array.SystemNotifyTypeEnum);
        // The nickname, if any, comes first in the title colour, and the action text for the type
        // is appended after it.
        builder.appendText(msgKeyWordTitle, colorTitle);
        // Index 0 shows the nickname alone as the title and always shows the body.
        if (TextUtils.equals(normalPushType[0], msgType)) {
            //内容
            builder.appendText("");
            tvBody.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(normalPushType[1], msgType)) {
            //点赞 动态
            builder.appendText(" 赞 ", colorTitle)
                    .appendText("了你的动态", colorNormal);
            // The like and visit types carry their meaning in the title, so the body is hidden.
            tvBody.setVisibility(View.GONE);
        } else if (TextUtils.equals(normalPushType[2], msgType)) {
            //看了我的主页
            builder.appendText(" 看 ", colorTitle)
                    .appendText("了你的主页", colorNormal);
            tvBody.setVisibility(View.GONE);
        } else {
            builder.appendText("");
            // An unmatched type, including a null one, shows the body only when it has text.
            if (TextUtils.isEmpty(messageBody)) {
                tvBody.setVisibility(View.GONE);
            } else {
                tvBody.setVisibility(View.VISIBLE);
            }
        }
        tvTitle.setText(builder.build());
        tvTime.setText(time);
    }
}
