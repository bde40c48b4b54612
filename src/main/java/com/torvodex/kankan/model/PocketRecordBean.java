/*
 * Holds one balance record: id, amount, creation time, two operation fields and five withdrawal
 * details, all as strings. There is no logic; each setter stores its argument unchanged, each
 * getter returns it, and every field is null before any set.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;

public class PocketRecordBean implements Serializable {

    private String id;
    /**
     * The amount stays exact text, e.g. "12.50" keeps its trailing zero; Double.parseDouble would
     * print it as 12.5, while BigDecimal keeps the scale.
     */
    private String amount;
    /**
     * The time is kept as text in whatever form was stored; no parsing or time zone applies here.
     */
    private String createTime;
    private String operation;
    /**
     * operation and operationType are separate strings; nothing ties one to the other, so both
     * must be set for a full record.
     */
    private String operationType;
    private String withdrawAccount;
    private String withdrawAccountName;
    private String withdrawSource;
    /**
     * The withdraw fields stay null on records that were never given them, so read each one with a
     * null check.
     */
    private String withdrawStatus;
    private String withdrawFailureReason;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getWithdrawAccount() {
        return withdrawAccount;
    }

    public void setWithdrawAccount(String withdrawAccount) {
        this.withdrawAccount = withdrawAccount;
    }

    public String getWithdrawAccountName() {
        return withdrawAccountName;
    }

    public void setWithdrawAccountName(String withdrawAccountName) {
        this.withdrawAccountName = withdrawAccountName;
    }

    public String getWithdrawSource() {
        return withdrawSource;
    }

    public void setWithdrawSource(String withdrawSource) {
        this.withdrawSource = withdrawSource;
    }

    public String getWithdrawStatus() {
        return withdrawStatus;
    }

    public void setWithdrawStatus(String withdrawStatus) {
        this.withdrawStatus = withdrawStatus;
    }

    public String getWithdrawFailureReason() {
        return withdrawFailureReason;
    }

    public void setWithdrawFailureReason(String withdrawFailureReason) {
        this.withdrawFailureReason = withdrawFailureReason;
    }
}
