/*
 * Fragment base that inflates the subclass layout, binds ButterKnife fields to it, and hands
 * control to three setup hooks once the view exists. The hooks run in a fixed order, so each hook
 * can rely on the work of the ones before it.
 */
package com.torvodex.kankan.widget.library.base.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Fragment基类：加载 {@link #getContentView()} 布局并绑定控件，再依次调用 initView、initListener、initData
 */
public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container here; the fragment manager adds the returned view itself.
        View rootView = inflater.inflate(getContentView(), container, false);
        // Binding happens in onCreateView, before onViewCreated, so bound fields are ready when
        // initView runs.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
        // initData runs last, after the views and listeners from the two earlier hooks are in
        // place.
        initData();
    }

    public abstract int getContentView();

    public abstract void initView(View rootView);

    public abstract void initListener();

    public abstract void initData();
}
