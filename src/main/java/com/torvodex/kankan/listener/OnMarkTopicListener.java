/*
 * Callback made when a topic is liked, carrying the like count after the like.
 */
package com.torvodex.kankan.listener;

/**
 * 动态被点赞（likeNum 为点赞后的数量）
 */
public interface OnMarkTopicListener {

    void onDianZanTopic(String topicId, int likeNum);
}
