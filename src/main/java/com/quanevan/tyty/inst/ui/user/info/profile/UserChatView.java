/*
 * Wraps a ChatPresenter for one chat target in a subview with a title and a close button. The
 * presenter is made in the constructor from chatType, userId and the activity, and is attached to
 * the container when the views are bound. After the base class handles each lifecycle call or
 * result, the presenter gets it too. The close button only tells the CloseListener, which does the
 * closing.
 */
package com.quanevan.tyty.inst.ui.user.info.profile;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.user.ChatPresenter;

import solid.ren.skinlibrary.b.h;

public class UserChatView extends BaseSubview {

    /**
     * Must be non-null, because the close button calls it without a check.
     */
    private CloseListener closeListener;
    private ChatPresenter chatPresenter;
    private String userId;
    private int chatType;

    public UserChatView(BaseActivity activity, CloseListener closeListener, int chatType, String userId) {
        super(activity, R.layout.subview_user_chat);
        this.closeListener = closeListener;

        this.chatType = chatType;
        this.userId = userId;

        // Made here rather than in onBindViews, so setInputEnabled and reload can be called before
        // the views exist.
        chatPresenter = new ChatPresenter(this.chatType, this.userId, baseActivity);
    }

    public void setInputEnabled(boolean inputEnabled) {
        chatPresenter.setInputEnabled(inputEnabled);
    }

    @Override
    protected void onBindViews() {
        TextView titleView = (TextView) findView(R.id.user_chat_title_tv);
        titleView.setText(h.c(R.string.title_j_liu));

        Button closeButton = (Button) findView(R.id.user_chat_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeListener.onClose();
            }
        });

        FrameLayout chatLayout = (FrameLayout) findView(R.id.user_chat_container);
        // The chat content is placed inside this container.
        chatPresenter.attachTo(chatLayout);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (chatPresenter != null)
            chatPresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (chatPresenter != null)
            chatPresenter.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (chatPresenter != null)
            chatPresenter.onStop();
    }

    @Override
    public void destroy() {
        super.destroy();

        if (chatPresenter != null)
            chatPresenter.destroy();
    }

    public void reload() {
        chatPresenter.reload();
    }

    @Override
    public void onResult(int resultCode) {
        super.onResult(resultCode);
        if (chatPresenter != null) {
            chatPresenter.onResult(resultCode);
        }
    }
}
