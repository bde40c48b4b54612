/*
 * Builds a consent dialog whose text ends with two clickable links, user agreement and privacy
 * policy, joined by a hint string. Each link opens its ApiModel URL in WebViewActivity. The cancel
 * and consent buttons only forward to the registered listener and don't dismiss the popup, so the
 * listener decides what happens next.
 */
package com.torvodex.kankan.widget.popup;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.ui.web.WebViewActivity;

import razerdp.basepopup.BasePopupWindow;

/**
 * 渠道要求的《用户协议》《隐私政策》同意弹窗
 */
public class AgreeMentPopup extends BasePopupWindow {

    private OnConsentSelectPopupListener onConsentSelectPopupListener;

    public AgreeMentPopup(Activity activity) {
        super(activity);
        // Neither outside taps nor the back key close it, so the user must press a button.
        setOutSideDismiss(false);
        setBackPressEnable(false);
        TextView tvContent = findViewById(R.id.tv_pop_agreement_content);
        SpannableStringBuilder builder = new SpannableStringBuilder(activity.getString(R.string.pop_agreement_content));
        appendLink(builder, activity, activity.getString(R.string.splash_page_agreement), ApiModel.getInstance().getUserAgreementUrl());
        builder.append(activity.getString(R.string.splash_page_hint02));
        appendLink(builder, activity, activity.getString(R.string.splash_page_privacy), ApiModel.getInstance().getPrivacyPolicyUrl());
        tvContent.setText(builder);
        // LinkMovementMethod makes the ClickableSpans respond to taps; without it the links render
        // but do nothing.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.tv_pop_agreement_cancel).setOnClickListener(v -> {
            if (onConsentSelectPopupListener != null) {
                onConsentSelectPopupListener.selectedCancel();
            }
        });
        findViewById(R.id.tv_pop_agreement_consent).setOnClickListener(v -> {
            if (onConsentSelectPopupListener != null) {
                onConsentSelectPopupListener.selectedConsent();
            }
        });
    }

    private void appendLink(SpannableStringBuilder builder, Activity activity, String text, String url) {
        // start is taken before appending, so the span covers exactly the new text.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later, such as the hint, out of the link.
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // url is captured when the span is built, so the link opens whatever ApiModel
                // returned at construction.
                WebViewActivity.lanuch(activity, url);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public View onCreateContentView() {
        // Supplies the layout that the constructor's findViewById calls search.
        return createPopupById(R.layout.pop_agreement_layout);
    }

    public void setOnConsentSelectPopupListener(OnConsentSelectPopupListener listener) {
        onConsentSelectPopupListener = listener;
    }

    public interface OnConsentSelectPopupListener {
        void selectedConsent();

        void selectedCancel();
    }
}
