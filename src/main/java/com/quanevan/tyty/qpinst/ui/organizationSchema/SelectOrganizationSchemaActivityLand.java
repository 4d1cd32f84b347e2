/*
 * Hosts the same OrganizationSchemaSelectView with the "selectConfig" extra and the same title
 * fallback as the portrait selection screen. It leaves the subview panel's padding unchanged, and
 * on both exit and destroy it restores the default orientation, ignoring exitPortraitConfig.
 */
package com.quanevan.tyty.qpinst.ui.organizationSchema;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class SelectOrganizationSchemaActivityLand extends SubviewSplitActivity {

    OrganizationSchemaSelectConfig selectConfig;
    private OrganizationSchemaSelectView panel;
    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra must be present, because the next line reads its title without a null check.
        selectConfig = (OrganizationSchemaSelectConfig) getIntent().getSerializableExtra("selectConfig");
        String title = TextUtils.isEmpty(selectConfig.title) ? h.c(R.string.title_organization_schema) : selectConfig.title;
        titleView = addHeaderTitle(title);
        initContent();
    }

    private void initContent() {
        initLayout();
        panel = new OrganizationSchemaSelectView(getBaseActivity(),titleView, selectConfig);
        addSubview(panel);
    }

    @Override
    public void refreshContent() {
        // Refreshes are dropped until initContent creates the panel.
        if (panel != null) {
            panel.refresh();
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
