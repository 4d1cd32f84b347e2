/*
 * Launches and builds the portrait message center. start opens the screen from any BaseActivity.
 * onCreate puts up a titled header with a back button, then hands the content area to a new
 * MessageCenterView.
 */
package com.quanevan.tyty.qpinst.ui.msgcenter;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.msgcenter.MessageCenterView;

import solid.ren.skinlibrary.b.h;

/**
 * The portrait message center: a titled page holding the MessageCenterView.
 */
public class MessageCenterActivityPort extends ViewBaseActivity {

    /**
     * Created in onCreate and kept for the activity's lifetime; it is null before then.
     */
    private MessageCenterView messageCenterView;

    /**
     * No extras are passed, so the screen always opens in the same state.
     */
    public static void start(BaseActivity from) {
        from.startActivity(new Intent(from, MessageCenterActivityPort.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleHeader header = new TitleHeader(h.c(R.string.title_message_center));
        setHeader(header);
        header.setBackVisible(true);
        messageCenterView = new MessageCenterView(this);
        messageCenterView.attachTo(getContentLayout());
    }
}
