/*
 * Shows a metronome panel under a themed header and stops it on each way out: the header's back
 * button, the system back key and onPause. Stopping in onPause also silences it when the screen
 * goes to the background without closing.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.BackPressedListener;
import com.quanevan.tyty.inst.ui.common.header.ButtonHeader;
import com.quanevan.tyty.inst.ui.mine.MetronomePanel;

import solid.ren.skinlibrary.b.h;

public class MetronomeActivty extends ViewBaseActivity {

    private MetronomePanel metronomePanel;

    public static void launch(BaseActivity activity) {

        Intent intent = new Intent(activity, MetronomeActivty.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButtonHeader header = new ButtonHeader(h.a(R.color.ls_color_theme), new String[]{h.c(R.string.button_metronome)});
        setHeader(header);

        header.setBackIcon(R.drawable.ls_new_style_back_btn);

        metronomePanel = new MetronomePanel(this);
        metronomePanel.attachTo(getContentContainer());

        header.setBackPressedListener(new BackPressedListener() {
            @Override
            public void backPressed() {
                // The header's back button calls finish directly instead of going through
                // onBackPressed, so it has to stop the panel itself.
                metronomePanel.stop();
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        // Stopping here covers leaving by any path the back handlers miss, such as switching apps.
        metronomePanel.stop();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        metronomePanel.stop();
        super.onBackPressed();
    }
}
