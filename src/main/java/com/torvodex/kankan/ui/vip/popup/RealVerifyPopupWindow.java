/*
 * Prompt for real-person video verification. setVideoAuthBean picks the text and remembers the
 * current status. The go button opens VideoVerifyActivity with that status and request code 106,
 * started from the fragment when one is set and otherwise from the activity. The never button
 * turns the prompt off in preferences for this device and account.
 */
package com.torvodex.kankan.ui.vip.popup;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.model.UserInfoBean;
import com.torvodex.kankan.ui.mine.activity.VideoVerifyActivity;

import razerdp.basepopup.BasePopupWindow;

/**
 * 真人视频认证提示：去认证（结果码 106 回到发起者），或本机本账号不再提示
 */
public class RealVerifyPopupWindow extends BasePopupWindow {

    private FragmentActivity mActivity;
    private Fragment mFragment;
    /**
     * Stays null until setVideoAuthBean runs, and is then sent to the verification screen as its
     * TAG extra.
     */
    private String mVerifyStatus;
    private TextView tvDesc;

    public RealVerifyPopupWindow(FragmentActivity activity) {
        super(activity);
        mActivity = activity;
        tvDesc = findViewById(R.id.tv_pop_real_verify_desc);
        findViewById(R.id.tv_pop_real_verify_btn).setOnClickListener(view -> goVideoVerify());
        findViewById(R.id.tv_pop_real_verify_never).setOnClickListener(view -> {
            // 与首页读取的键相同：设备 id + "_" + 账号 id
            String key = DeviceUtils.getUniqueDeviceId() + "_" + MyApplication.getUserAccountId();
            SPUtils.getInstance().put(key, false);
            dismiss();
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_real_verify_layout);
    }

    /**
     * @param bean     用户资料，为空时取登录时保存的认证状态
     * @param isNoneVerify true 还未认证；false 认证未通过
     */
    public void setVideoAuthBean(UserInfoBean bean, boolean isNoneVerify) {
        // Prefers the live profile's status and falls back to the status saved in preferences at
        // login when no profile is given.
        mVerifyStatus = bean != null ? bean.getRealPersonAuthStatus()
                : SPUtils.getInstance().getString("key_login_user_video_status");
        tvDesc.setText(isNoneVerify ? R.string.real_verify_none_desc : R.string.real_verify_failed_desc);
    }

    public void setmFragment(Fragment fragment) {
        mFragment = fragment;
    }

    private void goVideoVerify() {
        Intent intent = new Intent(mActivity, VideoVerifyActivity.class);
        intent.putExtra(VideoVerifyActivity.TAG, mVerifyStatus);
        // Whoever starts the activity receives the result. When a fragment is set, its
        // onActivityResult sees code 106, and otherwise the activity's does.
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, 106);
        } else {
            mActivity.startActivityForResult(intent, 106);
        }
    }
}
