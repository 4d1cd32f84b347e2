/*
 * Shows a group's conversation inside an empty FrameLayout. The constructor builds a ChatPresenter
 * for chat type 2 and the given group id, and onBindViews attaches it to the root. resume, pause
 * and stop pass through to the presenter until release destroys it and clears the field; after
 * that, those calls do nothing.
 */
package com.quanevan.tyty.inst.ui.group;

import android.widget.FrameLayout;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.user.ChatPresenter;

/**
 * The chat tab of a class or group page: the group's conversation (chat type 2, a group chat) with
 * its input.
 */
public class GroupChatFragment extends BaseSubview {

    private static final int GROUP_CHAT = 2;

    private ChatPresenter chatPresenter;

    public GroupChatFragment(BaseActivity activity, String hxGroupId, String title) {
        super(activity, new FrameLayout(activity));
        chatPresenter = new ChatPresenter(GROUP_CHAT, hxGroupId, activity);
    }

    @Override
    protected void onBindViews() {
        super.onBindViews();
        // The cast holds because the constructor passed a FrameLayout as the root view.
        chatPresenter.attachTo((FrameLayout) rootView);
    }

    public void resume() {
        if (chatPresenter != null) {
            chatPresenter.onResume();
        }
    }

    public void pause() {
        if (chatPresenter != null) {
            chatPresenter.onPause();
        }
    }

    public void stop() {
        if (chatPresenter != null) {
            chatPresenter.onStop();
        }
    }

    @Override
    public void release() {
        super.release();
        if (chatPresenter != null) {
            chatPresenter.destroy();
            chatPresenter = null;
        }
    }
}
