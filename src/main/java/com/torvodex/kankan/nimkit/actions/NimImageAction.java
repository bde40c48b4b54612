/*
 * Chat-panel action that opens the picture selector for a single image and sends the chosen file
 * as an image message to the current session. The picker's result callback picks the compressed
 * file when there is one and hands it to the message builder. Subclasses can reuse the same flow
 * with their own icon and title.
 */
package com.torvodex.kankan.nimkit.actions;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.torvodex.kankan.R;
import com.torvodex.kankan.constant.GlideEngine;

import java.io.File;
import java.util.List;

/**
 * 相册：从相册选一张图片，作为图片消息发送
 */
public class NimImageAction extends BaseAction {

    /**
     * Default icon and title for the album action.
     */
    public NimImageAction() {
        this(R.mipmap.ic_nim_action_image, R.string.nim_action_image);
    }

    /**
     * Lets subclasses such as SnapChatAction keep this picking and sending flow while showing
     * their own icon and title.
     */
    protected NimImageAction(int iconResId, int titleId) {
        super(iconResId, titleId);
    }

    @Override
    public void onClick() {
        // Images only, single selection, returning right after the first tap, with compression
        // turned on.
        PictureSelector.create(getActivity())
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .isCompress(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // A null or empty result sends nothing.
                        if (result == null || result.isEmpty()) {
                            return;
                        }
                        LocalMedia media = result.get(0);
                        // The compressed copy is preferred when the picker made one; otherwise the
                        // original path is sent.
                        File file = new File(media.isCompressed() ? media.getCompressPath() : media.getPath());
                        // The file's own name is used as the display name of the image message.
                        sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName()));
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }
}
