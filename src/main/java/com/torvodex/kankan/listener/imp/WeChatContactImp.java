package com.torvodex.kankan.listener.imp;

/**
 * 交换微信: the chat module's WeChat-exchange listener, registered with NimModuleContact by class name.
 */
public class WeChatContactImp {
}
