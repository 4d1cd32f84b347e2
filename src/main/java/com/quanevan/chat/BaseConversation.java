package com.quanevan.chat;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * One chat conversation shown on a page: entered and left as the user opens and closes it,
 * active while entered and the page is resumed, and "at end" while the message list is
 * scrolled to its newest message.
 */
public class BaseConversation {

    protected final int type;
    protected final String conversationId;
    protected final BaseActivity activity;
    protected final Object client;

    private boolean entered;
    private boolean resumed = true;
    private boolean atEnd = true;

    public BaseConversation(int type, String conversationId, BaseActivity activity, Object client) {
        this.type = type;
        this.conversationId = conversationId;
        this.activity = activity;
        this.client = client;
    }

    public int getType() {
        return type;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void onEnter() {
        entered = true;
    }

    public void onLeave() {
        entered = false;
    }

    public void refresh() {
    }

    public void onResumeChanged(boolean resumed) {
        this.resumed = resumed;
    }

    /**
     * The list was scrolled; offsetFromEnd is how far (in pixels) the newest message is from
     * being fully shown.
     */
    public void onScrolled(int offsetFromEnd) {
        atEnd = offsetFromEnd <= 0;
    }

    public boolean isAtEnd() {
        return atEnd;
    }

    public boolean isActive() {
        return entered && resumed;
    }
}
