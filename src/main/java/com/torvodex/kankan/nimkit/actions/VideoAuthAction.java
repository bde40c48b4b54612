/*
 * Chat-panel action that hands clicks to its NimMessageFragment, which asks for permissions and
 * starts verification.
 */
package com.torvodex.kankan.nimkit.actions;

import com.netease.nim.uikit.session.actions.BaseAction;
import com.torvodex.kankan.R;
import com.torvodex.kankan.nimkit.fragment.NimMessageFragment;

/**
 * 视频认证：申请相机和存储权限后打开人脸活体检测
 */
public class VideoAuthAction extends BaseAction {

    /**
     * transient keeps the fragment out of any Java serialization of the action.
     */
    private final transient NimMessageFragment fragment;

    public VideoAuthAction(NimMessageFragment fragment) {
        super(R.mipmap.ic_video_verify_none, R.string.video_verify);
        this.fragment = fragment;
    }

    @Override
    public void onClick() {
        // The fragment owns the permission request and the verification that follows.
        fragment.requestPermissionsForVerify();
    }
}
