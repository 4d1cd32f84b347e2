/*
 * Portrait subclass of TxVideoPLayerActivity. After the parent sets up the player, it passes the
 * large full-screen button and the screen_mode_large drawable to h.b. Back presses go straight to
 * the parent.
 */
package com.quanevan.tyty.commonqp.activity;

import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.activity.TxVideoPLayerActivity;

import solid.ren.skinlibrary.b.h;

public class TxVideoPLayerActivityPort extends TxVideoPLayerActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void initPlayer() {
        super.initPlayer();

        h.b(this.playerView.getLargeFullScreenBtn(), R.drawable.screen_mode_large);
    }
}
