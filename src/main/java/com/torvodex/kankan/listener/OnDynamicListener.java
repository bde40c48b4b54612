/*
 * Callbacks for deleting a topic, reporting it successfully and liking it, each identified by the
 * topic id.
 */
package com.torvodex.kankan.listener;

/**
 * 动态列表中的删除、举报、点赞
 */
public interface OnDynamicListener {

    void onDeleteDynamic(String topicId);

    void onSucceedReportDynamic(String topicId);

    void onDianZanDynamic(String topicId);
}
