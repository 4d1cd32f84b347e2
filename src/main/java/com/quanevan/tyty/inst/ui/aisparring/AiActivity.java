/*
 * Hosts the AI sparring scenario list under a titled header and turns the app-wide AI mode on
 * while the screen is open. start switches the mode on before launching. Both onExit and onDestroy
 * put back the default mode, so it is reset whichever path ends the screen.
 */
package com.quanevan.tyty.inst.ui.aisparring;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import solid.ren.skinlibrary.b.h;

public class AiActivity extends ViewBaseActivity {



    public static void start(BaseActivity context) {
        AppContext.setAiMode(true);
        context.startActivity(new Intent(context, AiActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleHeader head = new TitleHeader(h.c(R.string.title_aidlian));
        setHeader(head);
        head.setBackVisible(true);

        sparringView = new SparringScenarioListView(getBaseActivity());
        sparringView.attachTo(getContentContainer());
    }

    private SparringScenarioListView sparringView;

    @Override
    public void onBackPressed() {
        // The list view is told of the back press before the default handling closes the screen.
        // The list view only exists once onCreate has run.
        sparringView.onBack();
        super.onBackPressed();
    }

    @Override
    protected void onExit() {
        AppContext.setAiMode(AppContext.getDefaultAiMode());
        super.onExit();
    }

    @Override
    protected void onDestroy() {
        AppContext.setAiMode(AppContext.getDefaultAiMode());
        super.onDestroy();
    }
}
