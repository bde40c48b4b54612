package com.torvodex.kankan.nimkit.extension;

/**
 * 自定义消息的类型
 */
public interface CustomAttachmentType {
    /**
     * Each value is the type given to CustomAttachment. No constant here uses 6.
     */
    int Guess = 1; // 骰子
    int Refund_Exchange = 2; //换微信 被拒绝
    int Agree_Exchange = 3; // 换微信  同意
    int Reply_Agree = 4;//回复同意
    int SnapChat = 5; //阅后即焚倒计时
    int Wallet = 7; // 微信转账
    int Wallet_Tips = 8; // 微信转账  待收款
    int Gift = 9; // 发送礼物
    int WX_Tips = 10;
    int Dialog_Guide = 100;//引导对话框
}
