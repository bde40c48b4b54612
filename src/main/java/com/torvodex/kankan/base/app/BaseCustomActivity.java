/*
 * Base activity whose onCreate always runs a fixed sequence: it optionally applies a white status
 * bar, inflates getContentView(), binds ButterKnife views, and then calls initBundleData,
 * initView, initListener and initData in that order. It records whether the screen is between
 * onResume and onPause. It also provides helpers for immersive status bars, keyboard detection,
 * creating camera image entries in MediaStore, and finishing other activities. It stores the
 * startup config in SPUtils and pushes the video switch into VideoConfig. The header setters do
 * nothing when the layout lacks the header_view_layout views.
 */
package com.torvodex.kankan.base.app;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.torvodex.kankan.R;
import com.torvodex.kankan.constant.VideoConfig;
import com.torvodex.kankan.model.SplashResult;
import com.torvodex.kankan.model.VMsgConfigBean;
import com.torvodex.kankan.widget.library.base.mvp.BaseActivity;
import com.torvodex.kankan.widget.library.base.mvp.BasePresenter;
import com.torvodex.kankan.widget.library.utils.NumberUtils;
import com.torvodex.kankan.widget.library.utils.SizeUtil;

import butterknife.ButterKnife;

/**
 * 项目Activity基类：加载 {@link #getContentView()} 布局并绑定控件，再依次调用 initBundleData、initView、initListener、initData；
 * 提供公共标题栏（header_view_layout）的设置方法
 */
public abstract class BaseCustomActivity<P extends BasePresenter> extends BaseActivity {

    /**
     * True only between onResume and onPause.
     */
    private boolean isActResumed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses return false from isNeedColorStatusBar to skip this step and style the bar
        // themselves, for example with setImmersiveStatusBar.
        if (isNeedColorStatusBar()) {
            setColorStatusBar();
        }
        setContentView(getContentView());
        // Binding comes after setContentView because it looks views up in the inflated layout; the
        // init hooks below can rely on bound fields only because of this order.
        ButterKnife.bind(this);
        // Receives savedInstanceState, which is null on first creation.
        initBundleData(savedInstanceState);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActResumed = false;
    }

    public abstract int getContentView();

    /**
     * @param bundle 重建时的 savedInstanceState，首次创建为 null
     */
    protected void initBundleData(Bundle bundle) {
    }

    public abstract void initView();

    public abstract void initListener();

    public abstract void initData();

    /**
     * @return true：状态栏为白底黑字；false：由子类自己处理（如沉浸式）
     */
    protected boolean isNeedColorStatusBar() {
        return true;
    }

    private void setColorStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.WHITE);
        // Dark status bar icons exist only from API 23, so older devices get the white color
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 内容延伸到透明状态栏下面（可在 super.onCreate 之前调用）
     *
     * @param isFullScreen 是否同时隐藏状态栏
     * @return 设置到 DecorView 上的 SystemUiVisibility
     */
    public int setImmersiveStatusBar(boolean isFullScreen) {
        // LAYOUT_STABLE together with LAYOUT_FULLSCREEN lets content draw under the status bar,
        // and adding FULLSCREEN also hides the bar.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (isFullScreen) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Replaces the whole visibility value, so any LIGHT_STATUS_BAR flag set earlier by
        // setColorStatusBar is cleared.
        getWindow().getDecorView().setSystemUiVisibility(flags);
        return flags;
    }

    public boolean isActResumed() {
        return isActResumed;
    }

    /**
     * 软键盘是否弹出
     */
    public boolean isKeyboardShown(View rootView) {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        // Compares the root view's bottom with the bottom of the visible frame. For example, with
        // a root bottom of 2000 px and a visible bottom of 1200 px, the difference is 800 px,
        // which exceeds the 300 px that 100 dp gives at density 3, so the keyboard counts as
        // shown.
        int heightDiff = rootView.getBottom() - rect.bottom;
        return heightDiff > SizeUtil.dipTopx(this, 100);
    }

    /**
     * 在系统相册中新建一张图片，给相机写入
     *
     * @param isPng true 为 png，否则 jpg
     * @return 新图片的Uri，失败为 null
     */
    public Uri generateImageUri(boolean isPng) {
        ContentValues values = new ContentValues();
        // The millisecond timestamp gives each new entry a distinct display name, and the MIME
        // type below matches the extension.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + (isPng ? ".png" : ".jpg"));
        values.put(MediaStore.Images.Media.MIME_TYPE, isPng ? "image/png" : "image/jpeg");
        return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * 关闭之前打开的所有页面（如重新进入主页前）
     */
    public void closePreviousMainAct() {
        // Finishes every activity that ActivityUtils tracks except this one.
        for (Activity activity : ActivityUtils.getActivityList()) {
            if (activity != this) {
                activity.finish();
            }
        }
    }

    /**
     * 保存启动配置（/api/uc/init）
     */
    protected void saveInitInfo(int code, SplashResult data) {
        // Any code other than 100, or missing data, only resets the audit flag to false; the other
        // stored keys keep their previous values.
        if (code != 100 || data == null) {
            SPUtils.getInstance().put("key_vip_online_audit", false);
            return;
        }
        SPUtils spUtils = SPUtils.getInstance();
        spUtils.put("init_info_id", data.getId());
        spUtils.put("init_info_key", data.getKey());
        // An unparseable audit status counts as false.
        spUtils.put("key_vip_online_audit", NumberUtils.parseBoolean(data.getAuditStatus(), false));
        Gson gson = new Gson();
        // Both objects are stored as JSON strings, with an empty string when the server omits
        // them.
        spUtils.put("key_anti_spam_remind", data.getAntiSpam() == null ? "" : gson.toJson(data.getAntiSpam()));
        spUtils.put("key_home_act_bottom_tab_name", data.getBottomTabNames() == null ? "" : gson.toJson(data.getBottomTabNames()));
        VMsgConfigBean vmsgConfig = data.getVmessageConfig();
        // The two message statuses are written only when the config is present, with 0 when a
        // value does not parse.
        if (vmsgConfig != null) {
            spUtils.put("key_p2p_chat_vmg_status", NumberUtils.parseInt(vmsgConfig.getChatPageStatus(), 0));
            spUtils.put("key_other_home_vmg_status", NumberUtils.parseInt(vmsgConfig.getOtherPageStatus(), 0));
        }
        // Later calls to VideoConfig.setVideoConfigBean can overwrite this switch.
        VideoConfig.getInstance().setVideoSwitch(data.getVideoSwitch());
    }

    public void setHeaderTitle(int resId) {
        setHeaderTitle(getString(resId));
    }

    public void setHeaderTitle(CharSequence title) {
        // This view exists only when the layout includes the shared header; otherwise the call is
        // a no-op.
        TextView tvTitle = findViewById(R.id.tv_headerview_center_txt);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setHeaderLeftLogo(int resId, View.OnClickListener listener) {
        setHeaderLeftLogo(ContextCompat.getDrawable(this, resId), listener);
    }

    public void setHeaderLeftLogo(Drawable drawable, View.OnClickListener listener) {
        setHeaderLogo(R.id.fl_headerview_left_logo_container, R.id.iv_headerview_left_logo, drawable, listener);
    }

    public void setHeaderRightLogo(int resId, View.OnClickListener listener) {
        setHeaderRightLogo(ContextCompat.getDrawable(this, resId), listener);
    }

    public void setHeaderRightLogo(Drawable drawable, View.OnClickListener listener) {
        setHeaderLogo(R.id.fl_headerview_right_logo_container, R.id.iv_headerview_right_logo, drawable, listener);
    }

    /**
     * Shows the right-hand text; nothing here hides it again.
     */
    public void setHeaderRightTxt(int resId, View.OnClickListener listener) {
        TextView tvRight = findViewById(R.id.tv_headerview_right_txt);
        if (tvRight != null) {
            tvRight.setText(resId);
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setOnClickListener(listener);
        }
    }

    /**
     * Shared by the left and right logos: the whole container becomes visible and receives the
     * click listener, not just the image.
     */
    private void setHeaderLogo(int containerId, int logoId, Drawable drawable, View.OnClickListener listener) {
        View container = findViewById(containerId);
        ImageView ivLogo = findViewById(logoId);
        if (container == null || ivLogo == null) {
            return;
        }
        ivLogo.setImageDrawable(drawable);
        container.setVisibility(View.VISIBLE);
        container.setOnClickListener(listener);
    }
}
