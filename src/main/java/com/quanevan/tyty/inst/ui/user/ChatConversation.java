/*
 * Chat conversation tied to the app's chat client that keeps this conversation's unread count
 * cleared while it is shown. Entering, each refresh, and resuming all clear the unread count. A
 * scroll that moves the view onto or off the end position triggers a refresh.
 */
package com.quanevan.tyty.inst.ui.user;

import com.quanevan.chat.BaseConversation;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppContext;

public class ChatConversation extends BaseConversation {

    public ChatConversation(int type, String id, BaseActivity activity) {
        super(type, id, activity, AppContext.AppModules.chatClient);
    }

    @Override
    public void onEnter() {
        super.onEnter();

        AppContext.AppModules.chatModule.conversations.clearUnread(getConversationId());
    }

    @Override
    public void refresh() {
        super.refresh();

        AppContext.AppModules.chatModule.conversations.clearUnread(getConversationId());
    }

    @Override
    public void onResumeChanged(boolean resumed) {
        super.onResumeChanged(resumed);

        if (resumed) {
            refresh();
        }
    }

    @Override
    public void onScrolled(int newX) {
        // The end state is captured before super updates the scroll position. Comparing it
        // afterwards catches only crossings into or out of the end, and a refresh follows only
        // while the conversation is active.
        boolean before = isAtEnd();
        super.onScrolled(newX);
        if (isActive() && before != isAtEnd()) {
            refresh();
        }
    }

    @Override
    public void onLeave() {
        super.onLeave();
    }
}
