package com.quanevan.tyty.common.tools;

import android.app.Activity;
import android.content.Intent;

import com.quanevan.tyty.common.ui.activitystarter.ScoreArgs;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.activity.ScoreActivity;
import com.quanevan.tyty.qpinst.activity.ScoreActivityPort;

/**
 * Opens the score screen of the running variant (ScoreActivity, or ScoreActivityPort in portrait)
 * for the given arguments.
 */
public class ScoreLauncher {

    public static void launch(Activity activity, ScoreArgs args) {
        if (activity == null || args == null) {
            return;
        }
        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(ScoreActivity.class, ScoreActivityPort.class));
        IntentExtras.put(intent, args);
        activity.startActivity(intent);
    }
}
