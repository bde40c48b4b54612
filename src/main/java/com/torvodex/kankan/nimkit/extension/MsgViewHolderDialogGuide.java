/*
 * Renders a DialogGuideAttachment as a middle item whose text is a tappable prompt.
 * bindContentView styles the text through MyApplication.getReplacedSpannableText. A click sends
 * the attachment's URL, with the session id added for gift links, to
 * ActivitySkipUtils.onInterceptUrl. A message carrying any other attachment hides the text.
 */
package com.torvodex.kankan.nimkit.extension;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.torvodex.kankan.R;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.ui.web.ActivitySkipUtils;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 对话框引导ViewHolder
 */
public class MsgViewHolderDialogGuide extends MsgViewHolderBase {

    private TextView tvContent;

    public MsgViewHolderDialogGuide(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        tvContent = findViewById(R.id.tv_nim_msg_dialog_guide_text);
    }

    @Override
    public void bindContentView() {

        MsgAttachment attachment = message.getAttachment();
        if(attachment instanceof DialogGuideAttachment){
            tvContent.setVisibility(View.VISIBLE);
            DialogGuideAttachment dialogAttachment = (DialogGuideAttachment) attachment;
            String showText = dialogAttachment.getText();
            String gotoUrl = dialogAttachment.getGotoUrl();

            // Because updateDrawState is overridden, matched text keeps the paint's current color.
            // It only gains an underline and loses its shadow layer.
            ForegroundColorSpan coloredSpan = new ForegroundColorSpan(Color.parseColor("#ff148CE6")){
                @Override
                public void updateDrawState(TextPaint ds) {
                    //只加下划线，不设置文字颜色
                    ds.setUnderlineText(true);
                    ds.clearShadowLayer();
                }
            };
            CharSequence msg = MyApplication.getReplacedSpannableText(showText, coloredSpan);
            tvContent.setText(msg);

            // LinkMovementMethod lets clickable spans inside the text react to touches; the whole
            // view also gets its own click listener below.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setOnClickListener(v -> {
                if(!TextUtils.isEmpty(gotoUrl)){
                    StringBuilder builder = new StringBuilder(gotoUrl);
                    // Example: a gotoUrl ending in message.gift with no query becomes
                    // message.gift?sessionId= followed by this message's session id. A URL that
                    // already contains "?" is passed on unchanged, and an empty one does nothing.
                    if(gotoUrl.contains("message.gift") && !gotoUrl.contains("?")){
                        //需要在本地补齐sessionId
                        builder.append("?").append("sessionId").append("=").append(message.getSessionId());
                    }
                    String url = builder.toString();
                    ActivitySkipUtils.onInterceptUrl(context, url, false);
                }
            });
        }else{
            tvContent.setVisibility(View.GONE);
        }
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_msg_dialog_guide_layout;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
