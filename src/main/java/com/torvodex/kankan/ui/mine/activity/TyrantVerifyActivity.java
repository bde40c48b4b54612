/*
 * Shows a fixed explanation page: a titled header with a back button and a description set from a
 * string resource, with no listeners and no data loading.
 */
package com.torvodex.kankan.ui.mine.activity;

import android.widget.TextView;

import com.torvodex.kankan.R;
import com.torvodex.kankan.base.app.BaseCustomActivity;

/**
 * 土豪特权说明
 */
public class TyrantVerifyActivity extends BaseCustomActivity {

    @Override
    public int getContentView() {
        return R.layout.activity_tyrant_verify;
    }

    @Override
    public void initView() {
        setHeaderTitle(R.string.tyrant_detail_title);
        setHeaderLeftLogo(R.mipmap.ic_back_left_black, view -> finish());
        ((TextView) findViewById(R.id.tv_act_tyrant_desc)).setText(R.string.tyrant_detail_content);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }
}
