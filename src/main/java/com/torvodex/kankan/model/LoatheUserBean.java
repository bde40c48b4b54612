package com.torvodex.kankan.model;

import java.io.Serializable;

public class LoatheUserBean implements Serializable, LoatheType {

    private String accountId;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
