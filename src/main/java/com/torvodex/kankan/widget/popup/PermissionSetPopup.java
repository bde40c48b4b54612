/*
 * Popup with a replaceable message, a cancel button, and a button that closes the popup and opens
 * the system app-details settings screen for this app's own package.
 */
package com.torvodex.kankan.widget.popup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.torvodex.kankan.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 权限被拒绝时提示去系统设置中开启
 */
public class PermissionSetPopup extends BasePopupWindow {

    private TextView tvContent;

    public PermissionSetPopup(Context context) {
        super(context);
        tvContent = findViewById(R.id.tv_pop_permission_content);
        findViewById(R.id.tv_pop_permission_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_pop_permission_setting).setOnClickListener(v -> {
            dismiss();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package: URI built from the context's package name selects this app's details
            // page rather than a general settings list.
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            // NEW_TASK lets the start work when the context is not an Activity, which the
            // constructor does not require it to be.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_permission_set_layout);
    }

    /**
     * Replaces the message from the layout; the text view is bound in the constructor, so this can
     * be called any time after construction.
     */
    public void setContent(CharSequence content) {
        tvContent.setText(content);
    }
}
