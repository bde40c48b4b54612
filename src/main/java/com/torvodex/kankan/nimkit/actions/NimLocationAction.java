/*
 * Chat-panel action that asks for the map permissions, then requests the current location from the
 * IM kit's location provider and sends it as a location message.
 */
package com.torvodex.kankan.nimkit.actions;

import androidx.fragment.app.FragmentActivity;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torvodex.kankan.R;
import com.torvodex.kankan.widget.library.constant.Constant;

/**
 * 位置：取当前位置（NimUIKit 的位置提供者），作为位置消息发送
 */
public class NimLocationAction extends BaseAction {

    public NimLocationAction() {
        super(R.mipmap.ic_nim_action_location, R.string.nim_action_location);
    }

    @Override
    public void onClick() {
        // The hosting activity must be a FragmentActivity for RxPermissions; any other type fails
        // at this cast.
        new RxPermissions((FragmentActivity) getActivity()).request(Constant.PERMISSION_MAP).subscribe(granted -> {
            // If permission is refused or no location provider is registered, the click does
            // nothing and shows no message.
            if (granted && NimUIKit.getLocationProvider() != null) {
                // The callback gives longitude before latitude, while the message builder takes
                // latitude first, so the order is swapped here.
                NimUIKit.getLocationProvider().requestLocation(getActivity(), (longitude, latitude, address) ->
                        sendMessage(MessageBuilder.createLocationMessage(getAccount(), getSessionType(), latitude, longitude, address)));
            }
        });
    }
}
