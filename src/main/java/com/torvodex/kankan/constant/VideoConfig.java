/*
 * Process-wide singleton that holds the video chat switch string and the home-card positions where
 * the video popup appears. Two paths feed it: the startup config through setVideoSwitch and the
 * login check through setVideoConfigBean. For the switch, whichever call runs last wins.
 */
package com.torvodex.kankan.constant;

import com.torvodex.kankan.model.VideoDisplayConfigBean;
import com.torvodex.kankan.widget.library.utils.NumberUtils;

import java.util.List;

/**
 * 视频闪聊配置：开关和首页第几次滑卡时弹出
 */
public class VideoConfig {

    private static final VideoConfig INSTANCE = new VideoConfig();

    private String videoSwitch;
    private int[] videoPopIndexes = new int[0];

    public static VideoConfig getInstance() {
        return INSTANCE;
    }

    /**
     * 登录用户的闪聊配置（/api/uc/login/checkSessionNew）
     */
    public void setVideoConfigBean(VideoDisplayConfigBean bean) {
        // A null bean or null fields leave the previous values in place.
        if (bean == null) {
            return;
        }
        if (bean.getVideoSwitch() != null) {
            videoSwitch = bean.getVideoSwitch();
        }
        List<String> popNos = bean.getHomePopNos();
        if (popNos != null) {
            int[] indexes = new int[popNos.size()];
            for (int i = 0; i < indexes.length; i++) {
                // Entries that fail to parse become -1; for example ["3", "x"] gives [3, -1].
                indexes[i] = NumberUtils.parseInt(popNos.get(i), -1);
            }
            videoPopIndexes = indexes;
        }
    }

    /**
     * 启动配置中的开关（/api/uc/init）
     */
    public void setVideoSwitch(String videoSwitch) {
        this.videoSwitch = videoSwitch;
    }

    public boolean getVideoSwitchStatus() {
        // Parses with a false default, so an unset switch reads as off.
        return NumberUtils.parseBoolean(videoSwitch, false);
    }

    /**
     * Returns the internal array, which is empty until a login config arrives.
     */
    public int[] getVideoPopIndexes() {
        return videoPopIndexes;
    }
}
