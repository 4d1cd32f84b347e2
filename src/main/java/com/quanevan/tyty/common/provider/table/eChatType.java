package com.quanevan.tyty.common.provider.table;

/**
 * The kind of a chat.
 */
public enum eChatType {
    chatUser;
}
