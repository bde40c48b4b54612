package com.torvodex.kankan.generator;

import com.torvodex.kankan.model.PushContentBean;
import com.torvodex.kankan.widget.library.utils.GsonUtils;

/**
 * 系统通知 (greenDAO entity, table NOTIFICATION_BEAN): a system notice kept for the account it came to; content is
 * the notice's JSON, time its arrival in milliseconds.
 */
public class NotificationBean {

    private Long id;
    private String content;
    private long time;
    private String userAccount;
    private boolean markRead;

    public NotificationBean() {
    }

    public NotificationBean(Long id, String content, long time, String userAccount, boolean markRead) {
        this.id = id;
        this.content = content;
        this.time = time;
        this.userAccount = userAccount;
        this.markRead = markRead;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public boolean isMarkRead() {
        return markRead;
    }

    public void setMarkRead(boolean markRead) {
        this.markRead = markRead;
    }

    /**
     * content parsed as the push bean (not a column), or null when it does not parse
     */
    public PushContentBean getPushContentBean() {
        return GsonUtils.getClassBean(content, PushContentBean.class);
    }
}
