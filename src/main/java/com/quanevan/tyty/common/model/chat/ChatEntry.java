package com.quanevan.tyty.common.model.chat;

/* generated-by-core */
public class ChatEntry {
    public String chatType;
    public String userId;
    public String chatId;
}
