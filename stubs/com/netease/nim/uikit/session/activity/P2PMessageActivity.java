package com.netease.nim.uikit.session.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Stand-in for the NetEase IM UIKit's P2PMessageActivity: the base of a one-to-one chat screen. It reads the peer's
 * account (intent extra "account") into sessionId, and switchContent() puts the message fragment in its container,
 * tagged with the fragment's simple class name.
 */
public abstract class P2PMessageActivity extends AppCompatActivity {
    protected String sessionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionId = getIntent().getStringExtra("account");
    }

    public <T extends Fragment> T switchContent(int containerId, T fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
        return fragment;
    }
}
