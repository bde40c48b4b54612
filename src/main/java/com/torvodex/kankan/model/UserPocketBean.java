package com.torvodex.kankan.model;

import java.io.Serializable;
import java.util.List;

public class UserPocketBean implements Serializable {

    private String accountId;
    private String pocketBalance;
    private String withDrawAccount;
    private String withDrawAccountName;
    private String withdrawableBalance;
    private String vmessageStatus;
    /**
     * The log list is stored by reference, so edits to the caller's list show up here and in
     * toString.
     */
    private List<PocketRecordBean> pocketLogList;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getPocketBalance() {
        return pocketBalance;
    }

    public void setPocketBalance(String pocketBalance) {
        this.pocketBalance = pocketBalance;
    }

    public String getWithDrawAccount() {
        return withDrawAccount;
    }

    public void setWithDrawAccount(String withDrawAccount) {
        this.withDrawAccount = withDrawAccount;
    }

    public String getWithDrawAccountName() {
        return withDrawAccountName;
    }

    public void setWithDrawAccountName(String withDrawAccountName) {
        this.withDrawAccountName = withDrawAccountName;
    }

    public String getWithdrawableBalance() {
        return withdrawableBalance;
    }

    public void setWithdrawableBalance(String withdrawableBalance) {
        this.withdrawableBalance = withdrawableBalance;
    }

    public String getVmessageStatus() {
        return vmessageStatus;
    }

    public void setVmessageStatus(String vmessageStatus) {
        this.vmessageStatus = vmessageStatus;
    }

    public List<PocketRecordBean> getPocketLogList() {
        return pocketLogList;
    }

    public void setPocketLogList(List<PocketRecordBean> pocketLogList) {
        this.pocketLogList = pocketLogList;
    }

    @Override
    public String toString() {
        // Builds the text by string concatenation, so null fields print as the word null; String
        // fields are wrapped in single quotes, while the list is not quoted and prints through its
        // own toString. Example: with accountId "7" and all other fields null, the result begins
        // UserPocketBean{accountId='7', pocketBalance='null' and ends pocketLogList=null}.
        return "UserPocketBean{" +
                "accountId='" + accountId + '\'' +
                ", pocketBalance='" + pocketBalance + '\'' +
                ", withDrawAccount='" + withDrawAccount + '\'' +
                ", withDrawAccountName='" + withDrawAccountName + '\'' +
                ", withdrawableBalance='" + withdrawableBalance + '\'' +
                ", vmessageStatus='" + vmessageStatus + '\'' +
                ", pocketLogList=" + pocketLogList +
                '}';
    }
}
