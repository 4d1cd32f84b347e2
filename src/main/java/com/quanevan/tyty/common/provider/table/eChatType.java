package com.quanevan.tyty.common.provider.table;

/**
 * eChatType: written from the members its callers use (generated-by-core).
 */
public enum eChatType {
    chatUser;
}
