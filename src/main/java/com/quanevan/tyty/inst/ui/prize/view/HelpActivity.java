/*
 * Shows the points help text under a titled header, and is opened through launch or start, which
 * pick between this activity and HelpPortActivity via VersionSelector.chooseClassWhenL.
 */
package com.quanevan.tyty.inst.ui.prize.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.qpinst.ui.prize.HelpPortActivity;

import solid.ren.skinlibrary.b.h;

/**
 * The help page of the points mall: how points are earned and spent.
 */
public class HelpActivity extends ViewBaseActivity {

    public static void launch(BaseActivity activity) {
        // Which of the two classes is started is decided by chooseClassWhenL on every launch.
        activity.startActivity(new Intent(activity, VersionSelector.chooseClassWhenL(HelpActivity.class, HelpPortActivity.class)));
    }

    public static void start(BaseActivity activity) {
        // Does exactly what launch does.
        launch(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new TitleHeader(h.c(R.string.title_help)));
        TextView textView = new TextView(this);
        textView.setText(h.c(R.string.description_points_help));
        getContentContainer().addView(textView);
    }
}
