package com.quanevan.tyty.common.model.chat;

import com.quanevan.chat.ChatManager;
import com.quanevan.tyty.common.model.cache.store.DiskCache;

/**
 * The app's chat manager; drafts and state of conversations are kept in the disk cache.
 */
public class AppChatManager extends ChatManager {
    private final DiskCache diskCache;

    public AppChatManager(DiskCache diskCache) {
        this.diskCache = diskCache;
    }

    public String getDraft(String conversationId) {
        return diskCache.get("chat_draft_" + conversationId);
    }

    public void saveDraft(String conversationId, String text) {
        diskCache.put("chat_draft_" + conversationId, text);
    }
}
