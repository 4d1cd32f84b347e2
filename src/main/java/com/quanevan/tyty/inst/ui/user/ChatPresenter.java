package com.quanevan.tyty.inst.ui.user;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.ChatLoopback;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppContext;

/**
 * Runs one conversation (a ChatConversation of the given type with the given user) in a view
 * group: the conversation title and the input box, which can be switched off. The host passes
 * its lifecycle on; the conversation is entered on resume and left on pause and destroy. Made, it is one of the
 * user's conversations on the IM service (the recent chats).
 */
public class ChatPresenter {

    private final ChatConversation conversation;
    private final BaseActivity activity;
    private LinearLayout rootView;
    private EditText inputView;
    private boolean inputEnabled = true;
    private boolean entered;

    public ChatPresenter(int chatType, String userId, BaseActivity activity) {
        this.activity = activity;
        this.conversation = new ChatConversation(chatType, userId, activity);
        // the IM service (a loop-back on this device) holds the user's conversation with the other side from now on
        ChatLoopback.open(AppContext.UserRole.profile.hxUsername, userId);
    }

    /** Shows the conversation inside container. */
    public void attachTo(ViewGroup container) {
        rootView = new LinearLayout(activity);
        rootView.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(activity);
        titleView.setText(conversation.getConversationId());
        rootView.addView(titleView);
        inputView = new EditText(activity);
        inputView.setEnabled(inputEnabled);
        rootView.addView(inputView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setInputEnabled(boolean enabled) {
        this.inputEnabled = enabled;
        if (inputView != null) {
            inputView.setEnabled(enabled);
        }
    }

    public void onResume() {
        if (!entered) {
            entered = true;
            conversation.onEnter();
        }
        conversation.onResumeChanged(true);
    }

    public void onPause() {
        conversation.onResumeChanged(false);
    }

    public void onStop() {
        if (entered) {
            entered = false;
            conversation.onLeave();
        }
    }

    /** Loads the conversation's messages again. */
    public void reload() {
        conversation.refresh();
    }

    /** Back from a page the conversation opened (a picture, a file): shows what changed. */
    public void onResult(int resultCode) {
        conversation.refresh();
    }

    public void destroy() {
        onStop();
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        rootView = null;
        inputView = null;
    }
}
