/*
 * Keeps the open chat conversations in the order they were added; add skips a conversation already
 * in the list, and getConversations returns the list itself, not a copy.
 */
package com.quanevan.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the chat conversations that are open.
 */
public class ChatManager {

    private final List<BaseConversation> conversations = new ArrayList<>();

    public void add(BaseConversation conversation) {
        if (!conversations.contains(conversation)) {
            conversations.add(conversation);
        }
    }

    public void remove(BaseConversation conversation) {
        conversations.remove(conversation);
    }

    public List<BaseConversation> getConversations() {
        return conversations;
    }
}
