/*
 * Draws a gift message as a card with the gift image, a name line, an amount and a description,
 * mirrored for received and sent messages. bindContentView first rewrites the ConstraintLayout
 * anchors of one shared layout for the current direction. It then fills the views from a
 * GiftAttachment, or blanks them for any other attachment. A tap opens the gift popup for the same
 * session.
 */
package com.torvodex.kankan.nimkit.extension;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import com.torvodex.kankan.R;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.nimkit.activity.NimP2PMessageActivity;
import com.torvodex.kankan.nimkit.fragment.NimMessageFragment;
import com.torvodex.kankan.ui.vip.popup.GiftPopup;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 礼物布局
 */
public class MsgViewHolderGift extends MsgViewHolderBase {

    /**
     * Root whose constraints are rebuilt on every bind; the four fields below are the views filled
     * from the attachment.
     */
    private ConstraintLayout ctlRoot;
    private ImageView ivGift;
    private TextView tvName;
    private TextView tvAmount;
    private TextView tvDesc;


    public MsgViewHolderGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        ctlRoot = findViewById(R.id.ctl_nim_gift_root);

        ivGift = findViewById(R.id.iv_nim_gift_img);
        tvName = findViewById(R.id.tv_nim_gift_name);
        tvAmount = findViewById(R.id.tv_nim_gift_amount);
        tvDesc = findViewById(R.id.tv_nim_gift_desc);
    }

    @Override
    public void bindContentView() {

        //重新布局，注意item复用而导致布局错误问题
        ConstraintSet set = new ConstraintSet();
        // Cloning copies the root's current constraints, which on a recycled view may still hold
        // the other direction's anchors. Each branch therefore sets or clears every anchor that
        // differs between the two sides, such as the background's end and the image's end.
        set.clone(ctlRoot);
        if(isReceivedMessage()){
            //当前是收到的消息
            //使垂直引导线两侧对齐背景框
            set.connect(R.id.view_nim_gift_vertical_line, ConstraintSet.START, R.id.view_nim_gift_bg, ConstraintSet.START);
            set.connect(R.id.view_nim_gift_vertical_line, ConstraintSet.END, R.id.view_nim_gift_bg, ConstraintSet.END);
            set.connect(R.id.view_nim_gift_vertical_line, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            set.connect(R.id.view_nim_gift_vertical_line, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            set.setHorizontalBias(R.id.view_nim_gift_vertical_line, 0.78f);
            //背景框左锚定，垂直居中底部锚定
            set.connect(R.id.view_nim_gift_bg, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            set.connect(R.id.view_nim_gift_bg, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            set.connect(R.id.view_nim_gift_bg, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            //清空右锚定
            set.clear(R.id.view_nim_gift_bg, ConstraintSet.END);
            set.setVerticalBias(R.id.view_nim_gift_bg, 0.5f);

            //设置名称居中按引导线右对齐
            set.connect(R.id.tv_nim_gift_name, ConstraintSet.START, R.id.view_nim_gift_bg, ConstraintSet.START);
            set.connect(R.id.tv_nim_gift_name, ConstraintSet.END, R.id.view_nim_gift_vertical_line, ConstraintSet.END);
            // Bias 0.3 puts the name 30% of the way along the free space between the background's
            // start and the guide line's end.
            set.setHorizontalBias(R.id.tv_nim_gift_name, 0.3f);

            //设置金额描述按引导线右对齐，图片位于引导线右侧
            set.connect(R.id.tv_nim_gift_amount, ConstraintSet.END, R.id.view_nim_gift_vertical_line, ConstraintSet.END);
            set.connect(R.id.tv_nim_gift_desc, ConstraintSet.END, R.id.view_nim_gift_vertical_line, ConstraintSet.END);
            set.connect(R.id.iv_nim_gift_img, ConstraintSet.START, R.id.view_nim_gift_vertical_line, ConstraintSet.END);
            set.connect(R.id.iv_nim_gift_img, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            set.connect(R.id.iv_nim_gift_img,  ConstraintSet.TOP, R.id.view_nim_gift_bg, ConstraintSet.TOP);
            set.connect(R.id.iv_nim_gift_img, ConstraintSet.BOTTOM, R.id.view_nim_gift_bg, ConstraintSet.BOTTOM);
        }else{
            //当前发送的消息
            //使垂直引导线两侧对齐图片
            set.connect(R.id.view_nim_gift_vertical_line, ConstraintSet.START, R.id.iv_nim_gift_img, ConstraintSet.START);
            set.connect(R.id.view_nim_gift_vertical_line, ConstraintSet.END, R.id.iv_nim_gift_img, ConstraintSet.END);
            set.connect(R.id.view_nim_gift_vertical_line, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            set.connect(R.id.view_nim_gift_vertical_line, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            set.setHorizontalBias(R.id.view_nim_gift_vertical_line, 0.4f);
            //背景框左锚定引导线，右锚定父layout，垂直居中底部锚定
            set.connect(R.id.view_nim_gift_bg, ConstraintSet.START, R.id.view_nim_gift_vertical_line, ConstraintSet.END);
            set.connect(R.id.view_nim_gift_bg, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            set.connect(R.id.view_nim_gift_bg, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            set.connect(R.id.view_nim_gift_bg, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            set.setVerticalBias(R.id.view_nim_gift_bg, 0.5f);

            //设置名称位于图片与父layout右侧之间
            set.connect(R.id.tv_nim_gift_name, ConstraintSet.START, R.id.iv_nim_gift_img, ConstraintSet.END);
            set.connect(R.id.tv_nim_gift_name, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            // Bias 0.15 keeps the name close to the image, 15% of the way along the space from the
            // image's end to the parent's end.
            set.setHorizontalBias(R.id.tv_nim_gift_name, 0.15f);

            //设置金额描述按父layout右对齐
            set.connect(R.id.tv_nim_gift_amount, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            set.connect(R.id.tv_nim_gift_desc, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            //图片按父layout左对齐，不设置右锚定
            set.connect(R.id.iv_nim_gift_img, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            // Clearing the end anchor that the received branch sets leaves the image pinned only
            // to the parent's start.
            set.clear(R.id.iv_nim_gift_img, ConstraintSet.END);
            set.connect(R.id.iv_nim_gift_img,  ConstraintSet.TOP, R.id.view_nim_gift_bg, ConstraintSet.TOP);
            set.connect(R.id.iv_nim_gift_img, ConstraintSet.BOTTOM, R.id.view_nim_gift_bg, ConstraintSet.BOTTOM);
        }

        // None of the connections above take effect until the set is applied to the root.
        set.applyTo(ctlRoot);

        MsgAttachment attachment = message.getAttachment();
        if(attachment instanceof GiftAttachment){
            GiftAttachment giftAttachment = (GiftAttachment) attachment;
            String url = giftAttachment.getGiftImgUrl();
            GlideApp.with(context)
                    .load(url)
                    .placeholder(R.mipmap.ic_medal_default_failed)
                    .error(R.mipmap.ic_medal_default_failed)
                    .into(ivGift);

            String amount = giftAttachment.getAmount();
            tvAmount.setText(amount);

            // Received messages pair getToText with give_you_gift, and sent ones pair getFromText
            // with give_she_gift. The amount text is the same either way.
            if(isReceivedMessage()){
                String toText = giftAttachment.getToText();
                tvName.setText(toText);
                tvDesc.setText(R.string.give_you_gift);
            }else{
                String fromText = giftAttachment.getFromText();
                tvName.setText(fromText);
                tvDesc.setText(R.string.give_she_gift);
            }
        }else{
            // Resetting the image and all three texts keeps a recycled view from showing an
            // earlier gift.
            ivGift.setImageResource(R.mipmap.ic_medal_default_failed);
            tvName.setText("");
            tvAmount.setText("");
            tvDesc.setText("");
        }

    }

    @Override
    public void onItemClick() {

        // The popup opens only under three conditions. The context must be a
        // NimP2PMessageActivity. Its fragment manager must hold a NimMessageFragment tagged with
        // that class's simple name. Online audit must be off. Otherwise the tap does nothing, and
        // when the popup opens, the fragment becomes its bean listener.
        if(this.context instanceof NimP2PMessageActivity){
            NimP2PMessageActivity chatContext = (NimP2PMessageActivity) this.context;
            Fragment fragment = chatContext.getSupportFragmentManager().findFragmentByTag(NimMessageFragment.class.getSimpleName());
            if(fragment instanceof NimMessageFragment && !MyApplication.isOnLineAudit()){
                GiftPopup popup = new GiftPopup(chatContext, message.getSessionId());
                popup.setOnBeanExecuteListener((NimMessageFragment) fragment);
                popup.showPopupWindow();
            }
        }
    }

    @Override
    public int getContentResId() {
        // One layout file serves both directions; the constraint rewrite in bindContentView does
        // the mirroring.
        return R.layout.nim_msg_item_gift_left;
    }

    /**
     * Received and sent messages use the same background drawable.
     */
    @Override
    protected int leftBackground() {
        return R.drawable.nim_msg_wallet_bg;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.nim_msg_wallet_bg;
    }
}
