/*
 * Hosts a ChatPresenter in the fragment's content area. setConversation puts the chat type and id
 * in the arguments; onCreateContent reads them and builds the presenter, which attaches its views.
 * Resume and pause are passed on, and onDestroyView destroys the presenter, which leaves the
 * conversation and removes its views.
 */
package com.quanevan.tyty.inst.ui.user;

import android.os.Bundle;

import com.quanevan.tyty.inst.ui.common.RightBaseFragment;

/**
 * Chat with one user as a page of the profile screen. The conversation's type and id travel in
 * the fragment arguments (setConversation, before attach).
 */
public class ChatFragment extends RightBaseFragment {

    /**
     * Stays 0, and conversationId null, when no arguments were set.
     */
    private int chatType;
    private String conversationId;
    private ChatPresenter presenter;

    public void setConversation(int chatType, String conversationId) {
        // Replaces any earlier arguments, so call it before attach.
        Bundle bundle = new Bundle();
        bundle.putInt("chatType", chatType);
        bundle.putString("conversationId", conversationId);
        setArguments(bundle);
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        if (getArguments() != null) {
            chatType = getArguments().getInt("chatType");
            conversationId = getArguments().getString("conversationId");
        }
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // Read here so both fields are set before the presenter is built from them.
        readArguments();
        presenter = new ChatPresenter(chatType, conversationId, getHostActivity());
        presenter.attachTo(getContentContainer());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        if (presenter != null) {
            presenter.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            // Nulled so a later resume or pause skips the destroyed presenter.
            presenter.destroy();
            presenter = null;
        }
        super.onDestroyView();
    }
}
