package com.netease.nim.uikit.session.viewholder;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the NetEase IM UIKit's MsgViewHolderFactory: which view holder shows a message. Text and location
 * messages: MsgViewHolderText; image: MsgViewHolderPicture; tip: MsgViewHolderTip; custom: the holder registered
 * (NimUIKit.registerMsgItemViewHolder) for its attachment class or a superclass, else MsgViewHolderText.
 */
public class MsgViewHolderFactory {
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new LinkedHashMap<>();

    public static void register(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    public static Class<? extends MsgViewHolderBase> getViewHolderByType(IMMessage message) {
        switch (message.getMsgType()) {
            case image:
                return MsgViewHolderPicture.class;
            case tip:
                return MsgViewHolderTip.class;
            case custom:
                for (Class<?> c = message.getAttachment() == null ? null : message.getAttachment().getClass(); c != null; c = c.getSuperclass()) {
                    Class<? extends MsgViewHolderBase> holder = viewHolders.get(c);
                    if (holder != null) {
                        return holder;
                    }
                }
                return MsgViewHolderText.class;
            default:
                return MsgViewHolderText.class;
        }
    }

    /** Every holder class a message can get: the built-in ones, then the registered ones. */
    public static List<Class<? extends MsgViewHolderBase>> getAllViewHolders() {
        List<Class<? extends MsgViewHolderBase>> all = new ArrayList<>();
        all.add(MsgViewHolderText.class);
        all.add(MsgViewHolderPicture.class);
        all.add(MsgViewHolderTip.class);
        for (Class<? extends MsgViewHolderBase> holder : viewHolders.values()) {
            if (!all.contains(holder)) {
                all.add(holder);
            }
        }
        return all;
    }
}
