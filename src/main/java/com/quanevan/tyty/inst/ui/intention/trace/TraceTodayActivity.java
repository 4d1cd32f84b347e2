/*
 * Shows the user's own follow-up list as a page of its own under a title header, loading it once
 * on creation and releasing it on destroy.
 */
package com.quanevan.tyty.inst.ui.intention.trace;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import solid.ren.skinlibrary.b.h;

/**
 * 今日跟进: the user's own follow-ups, as a page of their own.
 */
public class TraceTodayActivity extends ViewBaseActivity {

    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, TraceTodayActivity.class));
    }

    private TraceListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new TitleHeader(h.c(R.string.title_my_follow), true));
        // Built with both flags false; attached next so the list fills the whole content
        // container, with no margins.
        listView = new TraceListView(getBaseActivity(), false, false);
        listView.attachTo(addContentContainer(0, 0, 0, 0));
        // Loaded once here; nothing else in this page reloads it later.
        listView.reloadList();
    }

    @Override
    protected void onDestroy() {
        // Guarded so a list that was never made or is already released is not released again.
        if (listView != null) {
            listView.release();
            listView = null;
        }
        super.onDestroy();
    }
}
