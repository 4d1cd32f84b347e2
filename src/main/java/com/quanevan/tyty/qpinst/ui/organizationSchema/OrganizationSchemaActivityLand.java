/*
 * Hosts an OrganizationSchemaPort subview under the profile title, with the controller built
 * without a query type. Both onExit and onDestroy restore the app's default orientation, and
 * refreshContent passes through to the controller once initContent has created it.
 */
package com.quanevan.tyty.qpinst.ui.organizationSchema;

import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;

public class OrganizationSchemaActivityLand extends SubviewSplitActivity {

    TextView titleView;
    private OrganizationSchemaPort controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView = addTitle(AppContext.UserRole.profile.title);
        initContent();
    }

    private void initContent() {
        // Unlike the portrait screen, no query type is passed here, and the panel padding is left
        // unchanged.
        controller = new OrganizationSchemaPort(getBaseActivity(), titleView);
        addSubview(controller);
    }

    @Override
    public void refreshContent() {
        if (controller != null) {
            controller.refresh();
        }
    }

    @Override
    protected void onExit() {
        AppContext.setPortrait(AppContext.isDefaultPortrait());
        super.onExit();
    }

    @Override
    protected void onDestroy() {
        AppContext.setPortrait(AppContext.isDefaultPortrait());
        super.onDestroy();
    }
}
