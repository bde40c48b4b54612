package com.torvodex.kankan.model;

/**
 * An item of the blocked list: a blocked user or a blocked topic.
 */
public interface LoatheType {
}
