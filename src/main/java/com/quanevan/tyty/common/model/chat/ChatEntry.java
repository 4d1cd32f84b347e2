package com.quanevan.tyty.common.model.chat;

import com.quanevan.tyty.common.provider.table.eChatType;

/**
 * One recent chat: its type, the user and the chat id.
 */
public class ChatEntry {
    public eChatType chatType;
    public String userId;
    public String chatId;
}
