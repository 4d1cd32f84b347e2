package com.quanevan.tyty.common.model.chat;

/**
 * One recent chat: its type, the user and the chat id.
 */
public class ChatEntry {
    public String chatType;
    public String userId;
    public String chatId;
}
