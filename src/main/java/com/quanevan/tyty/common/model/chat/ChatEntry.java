package com.quanevan.tyty.common.model.chat;

/**
 * ChatEntry: written from the members its callers use (generated-by-core).
 */
public class ChatEntry {
    public String chatType;
    public String userId;
    public String chatId;
}
