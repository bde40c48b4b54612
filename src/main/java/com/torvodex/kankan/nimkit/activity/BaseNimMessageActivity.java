/*
 * Abstract chat activity built on the IM kit's P2PMessageActivity. It fixes the order of creation
 * steps for subclasses, tracks whether it is in the foreground, and relays back presses and
 * activity results to its message fragment. It also lets subclasses fill in the shared header bar.
 */
package com.torvodex.kankan.nimkit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.torvodex.kankan.R;
import com.torvodex.kankan.nimkit.fragment.NimMessageFragment;

/**
 * 聊天界面基类：加载 {@link #getContentView()} 布局并绑定控件，放入 {@link #setFragment()} 给出的消息 Fragment，
 * 再依次调用 initView、initListener、initData；提供公共标题栏（header_view_layout）的设置方法。
 * 返回键先交给消息 Fragment（收起输入面板），各面板启动的页面结果也交给它。
 */
public abstract class BaseNimMessageActivity extends P2PMessageActivity {

    /**
     * Set from setFragment during onCreate; the back-press and result relays check it for null.
     */
    private NimMessageFragment messageFragment;
    private Unbinder unbinder;
    /**
     * True only between onResume and onPause, so callers can check whether this screen is in the
     * foreground.
     */
    private boolean isActResumed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be in place before ButterKnife binds, or the bindings would find no
        // views.
        setContentView(getContentView());
        unbinder = ButterKnife.bind(this);
        // Runs after binding so that a subclass can place the fragment into bound views.
        messageFragment = setFragment();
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

    @Override
    protected void onDestroy() {
        // Bindings are released after the superclass teardown; the null check covers an onCreate
        // that ended before binding.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment may consume the back press, for example to close an open input panel, and
        // then the activity stays open.
        if (messageFragment != null && messageFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (messageFragment != null) {
            // Actions start their pages through the activity, so their results arrive here and are
            // passed on to the fragment.
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public abstract int getContentView();

    protected abstract NimMessageFragment setFragment();

    public abstract void initView();

    public abstract void initListener();

    public abstract void initData();

    public boolean isActResumed() {
        return isActResumed;
    }

    /**
     * Does nothing when the layout has no header title view.
     */
    public void setHeaderTitle(CharSequence title) {
        TextView tvTitle = findViewById(R.id.tv_headerview_center_txt);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setHeaderLeftLogo(int resId, View.OnClickListener listener) {
        setHeaderLogo(R.id.fl_headerview_left_logo_container, R.id.iv_headerview_left_logo, resId, listener);
    }

    public void setHeaderRightLogo(int resId, View.OnClickListener listener) {
        setHeaderLogo(R.id.fl_headerview_right_logo_container, R.id.iv_headerview_right_logo, resId, listener);
    }

    /**
     * Both the container and the icon must exist; only then is the container shown and given the
     * click listener.
     */
    private void setHeaderLogo(int containerId, int logoId, int resId, View.OnClickListener listener) {
        View container = findViewById(containerId);
        ImageView ivLogo = findViewById(logoId);
        if (container == null || ivLogo == null) {
            return;
        }
        ivLogo.setImageResource(resId);
        container.setVisibility(View.VISIBLE);
        container.setOnClickListener(listener);
    }
}
