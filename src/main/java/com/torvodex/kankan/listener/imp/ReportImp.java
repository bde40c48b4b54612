package com.torvodex.kankan.listener.imp;

/**
 * 举报: the chat module's report listener, registered with NimModuleContact by class name and created by it when
 * needed.
 */
public class ReportImp {
}
