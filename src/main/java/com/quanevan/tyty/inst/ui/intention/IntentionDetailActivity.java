/*
 * Shows one intention student in three tabs, all built from the SIntendUser passed in the intent.
 * Each tab is an IntentionPanel2 whose type is its tab index. reloadData fetches the student again
 * by id and keeps the new data when the response passes the check. It then tells every panel
 * whether the student is formalized.
 */
package com.quanevan.tyty.inst.ui.intention;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SIntendUser;
import com.quanevan.service.user.model.eTraceState;
import com.quanevan.tyty.common.customView.ButtonHolder;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * One intention student: the student's info, follow information and follow log, one tab each
 * (IntentionPanel2 of type 0, 1 and 2). reloadData fetches the student again and refreshes the
 * tabs.
 */
public class IntentionDetailActivity extends SubviewSplitActivity {

    public static void start(BaseActivity activity, SIntendUser user) {
        Intent intent = new Intent(activity, IntentionDetailActivity.class);
        // The student travels as a Serializable extra, which onCreate reads back with
        // getSerializableExtra.
        intent.putExtra("kIntendUser", user);
        activity.startActivity(intent);
    }

    private SIntendUser intendUser;
    private final List<IntentionPanel2> panels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intendUser = (SIntendUser) getIntent().getSerializableExtra("kIntendUser");
        // Without the extra the screen builds no layout or tabs, and reloadData also does nothing
        // because intendUser stays null.
        if (intendUser == null) {
            return;
        }
        initLayout();
        ScrollContainer scrollContainer = (ScrollContainer) findViewById(R.id.scrollview);
        // The title at index i labels the panel of type i, so the order of this array fixes which
        // panel each tab holds.
        int[] titles = {R.string.button_xyxx, R.string.button_follow_info, R.string.button_follow_log};
        for (int type = 0; type < titles.length; type++) {
            IntentionPanel2 panel = new IntentionPanel2(getBaseActivity(), type, intendUser);
            panels.add(panel);
            addTab((ButtonHolder) scrollContainer.createItem(this), h.c(titles[type]), panel);
        }
        // The first tab, type 0, is shown first.
        selectTab(0);
    }

    /** Fetches the student again and refreshes every tab (a formalized student loses its actions). */
    public void reloadData() {
        if (intendUser == null) {
            return;
        }
        ServiceApi.intentionService.getIntendUserInfo(intendUser.id, (response, e) -> {
            if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.button_xyxx)) && response.data != null) {
                intendUser = response.data;
            }
            // This runs whether or not the fetch succeeded; on failure it uses the student already
            // held. Calling equals on the constant makes a null traceType count as not formalized.
            boolean formalized = eTraceState.FORMALIZED.mState.equals(intendUser.traceType);
            for (IntentionPanel2 panel : panels) {
                panel.hideTabs(formalized);
            }
        });
    }
}
