/*
 * Tells the user that a login is needed and sends them to LoginActivity from its single button.
 * When the context is a FragmentActivity, the login screen is started for a result: through the
 * fragment from setFragment if one is set, otherwise from the activity itself. The popup closes
 * after the button is handled, and taps outside do not dismiss it.
 */
package com.torvodex.kankan.ui.vip.popup;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torvodex.kankan.R;
import com.torvodex.kankan.ui.account.activity.LoginActivity;

import razerdp.basepopup.BasePopupWindow;

public class NoLoginPopupWindow extends BasePopupWindow implements View.OnClickListener {

    private Context mContext;
    /**
     * Optional. When set before the click, the login result is delivered to this fragment instead
     * of the activity.
     */
    private Fragment mFragment;
    private Button btnLogin;

    public NoLoginPopupWindow(Context context) {
        super(context);
        mContext = context;
        setOutSideDismiss(false);
        bindView();
        bindListener();
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getShowAnimation();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getDismissAnimation();
    }

    private void bindView() {
        btnLogin = findViewById(R.id.btn_no_login_jump);
    }

    private void bindListener() {
        btnLogin.setOnClickListener(this);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_no_login_tip_layout);
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_no_login_jump) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            // True only when the popup is hosted by a LoginActivity itself.
            boolean canGoBackMain = mContext instanceof LoginActivity;
            intent.putExtra(LoginActivity.TAG_JUMP_MAIN, canGoBackMain);
            if (mContext instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) mContext;
                if (mFragment == null) {
                    // Both result paths use request code 0x68, so the receiving onActivityResult
                    // must check for that value.
                    activity.startActivityForResult(intent, 0x68);
                } else {
                    activity.startActivityFromFragment(mFragment, intent, 0x68);
                }
            } else {
                // Other contexts start the login screen without a result. With a null context
                // nothing is started, but the popup still closes.
                if (mContext != null) {
                    mContext.startActivity(intent);
                }
            }
            dismiss();
        }
    }
}
