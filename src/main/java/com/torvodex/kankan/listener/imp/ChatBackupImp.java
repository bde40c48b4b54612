package com.torvodex.kankan.listener.imp;

/**
 * 聊天会话中心的字段: the chat module's chat-backup listener, registered with NimModuleContact by class name and
 * created by it when needed.
 */
public class ChatBackupImp {
}
