/*
 * Hosts an OrganizationSchemaSelectView for picking from the organization structure, driven by the
 * OrganizationSchemaSelectConfig passed as the "selectConfig" extra. start switches the app to
 * portrait and launches for a result delivered to the callback. The header shows the config title,
 * or a default string when that title is empty, and the same config goes to the panel.
 */
package com.quanevan.tyty.qpinst.ui.organizationSchema;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class SelectOrganizationSchemaActivity extends SubviewSplitActivity {

    public static void start(BaseActivity activity, OrganizationSchemaSelectConfig config, ActivityLauncher.ActivityResultCallback resultCallback) {
        Intent intent = new Intent(activity, SelectOrganizationSchemaActivity.class);
        intent.putExtra("selectConfig", config);
        AppContext.setPortrait(true);
        activity.startForResult(intent,resultCallback);
    }

    private OrganizationSchemaSelectView panel;

    TextView titleView;
    OrganizationSchemaSelectConfig selectConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectConfig = (OrganizationSchemaSelectConfig) getIntent().getSerializableExtra("selectConfig");
        // selectConfig is dereferenced here without a null check, so the extra must be present.
        String title = TextUtils.isEmpty(selectConfig.title) ? h.c(R.string.title_organization_schema) : selectConfig.title;
        titleView = addHeaderTitle(title);

        initContent();

    }

    private void initContent() {
        initLayout();
        panel = new OrganizationSchemaSelectView(getBaseActivity(),titleView,selectConfig);
        addSubview(panel);
        getSubviewPanel().setPadding(0, 0, 0, 0);
    }

    @Override
    public void refreshContent() {
        // panel is null until initContent runs, so an earlier refresh is dropped.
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
        // onExit always restores the default orientation, and only this method honours the config.
        // exitPortType (1) gives setPortrait(true), exitLandType (2) gives setPortrait(false), and
        // 0 or a missing config restores the default.
        if(selectConfig!=null&&selectConfig.exitPortraitConfig!=0){
            AppContext.setPortrait(selectConfig.exitPortraitConfig == OrganizationSchemaSelectConfig.exitPortType);
        }else{
            AppContext.setPortrait(AppContext.isDefaultPortrait());
        }
        super.onDestroy();
    }
}
