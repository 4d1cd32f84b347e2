package com.quanevan.tyty.inst.ui.intention;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;

/**
 * 线索管理: the intention students (clues) of the institution in the intention panel's tabs.
 */
public class ClueManageActivity extends ViewBaseActivity {

    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, ClueManageActivity.class));
    }

    private IntentionPanel panel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        panel = new IntentionPanel(getBaseActivity());
        panel.attachTo(addContentContainer(0, 0, 0, 0));
    }

    /**
     * Loads the clue lists again (after the clue rules changed); with menus the follow-up page's
     * menus are rebuilt too.
     */
    public void refreshData(boolean menus) {
        if (panel == null) {
            return;
        }
        if (panel.allStudentsList != null) {
            panel.allStudentsList.refresh();
        }
        if (panel.myStudentsList != null) {
            panel.myStudentsList.refresh();
        }
        if (panel.followUpList != null) {
            panel.followUpList.refresh();
        }
        if (menus) {
            panel.refreshMenus();
        }
    }

    @Override
    protected void onDestroy() {
        if (panel != null) {
            panel.release();
            panel = null;
        }
        super.onDestroy();
    }
}
