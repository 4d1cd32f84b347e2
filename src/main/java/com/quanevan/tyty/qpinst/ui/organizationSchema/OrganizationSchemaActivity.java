/*
 * Shows the organization structure through an OrganizationSchemaPort subview, choosing the header
 * by permission, UI orientation and an optional query type. Both start methods switch the app to
 * portrait before launching, and onExit and onDestroy set it back to the default orientation.
 * initContent hands queryType and titleView to the controller, so it relies on setupTitle having
 * already run, since that is where queryType is read.
 */
package com.quanevan.tyty.qpinst.ui.organizationSchema;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eQueryType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.manage.RoleAuthorityPortActivity;
import com.quanevan.tyty.qpinst.ui.user.mine.WebActivityPort;

import solid.ren.skinlibrary.b.h;

public class OrganizationSchemaActivity extends SubviewSplitActivity {

    public static void start(BaseActivity activity) {
        Intent intent = new Intent(activity, OrganizationSchemaActivity.class);
        AppContext.setPortrait(true);
        activity.startActivity(intent);
    }

    /**
     * Like start, but adds the query type, which setupTitle reads back as an eQueryType extra.
     */
    public static void startWithType(BaseActivity activity, eQueryType type) {
        Intent intent = new Intent(activity, OrganizationSchemaActivity.class);
        AppContext.setPortrait(true);
        IntentExtras.put(intent, type);
        activity.startActivity(intent);
    }

    TextView titleView;
    private OrganizationSchemaPort controller;
    private eQueryType queryType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // titleView is reassigned here only when titles are shown. Otherwise it keeps whatever
        // setupTitle stored, and that value goes to the controller.
        if (!AppContext.UserRole.isTitleHidden()) {
            titleView = addTitle(AppContext.UserRole.profile.title);
        }

        initContent();
    }

    @Override
    protected void setupTitle() {
        queryType = IntentExtras.get(getIntent(), eQueryType.class);

        // With organization-schema permission, a portrait UI gets a help icon, while a landscape
        // UI gets the base title plus the profile title. Without it, a portrait UI gets an icon
        // that opens role authority. Otherwise groupMember gets a plain title_xygl title, and any
        // other type gets a title_lsgl title with a role icon. For example, no permission,
        // landscape and groupMember give super.setupTitle and then title_xygl.
        if (AppContext.PermissionConfig.hasOrganizationSchema()) {
            if (AppConfig.isPortraitUi()) {
                titleView = addTitleWithIcon(AppContext.UserRole.profile.title,
                        R.drawable.ls_icon_userhelp_portrait,
                        this::onHelpClick);
            } else {
                super.setupTitle();
                titleView = addTitle(AppContext.UserRole.profile.title);
            }
            return;
        }
        if (AppConfig.isPortraitUi()) {
            titleView = addTitleWithIcon(AppContext.UserRole.profile.title,
                    R.drawable.ls_icon_userhelp_portrait,
                    this::onRoleAuthorityClick);
            return;
        }
        if (eQueryType.groupMember == queryType) {
            super.setupTitle();
            titleView = addTitle(h.c(R.string.title_xygl));
        } else {
            titleView = addTitleWithIcon(h.c(R.string.title_lsgl), R.drawable.ls_icon_userhelp_portrait, this::onLegacyRoleClick);
        }
    }

    private void onHelpClick(View view) {
        WebActivityPort.start(getBaseActivity(),
                "https://www.showdoc.com.cn/p/d9295129589bde9473087f3307264b69",
                h.c(R.string.title_help));
    }

    private void onRoleAuthorityClick(View view) {
        RoleAuthorityPortActivity.start(getBaseActivity());
    }

    private void onLegacyRoleClick(View view) {
        RoleAuthorityPortActivity.start(getBaseActivity());
    }

    private void initContent() {
        controller = new OrganizationSchemaPort(getBaseActivity(), titleView, queryType);
        addSubview(controller);
        // The subview panel gets a 10-pixel top padding.
        getSubviewPanel().setPadding(0, 10, 0, 0);
    }

    @Override
    public void refreshContent() {
        // controller is null until initContent runs, so an earlier refresh is ignored.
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
        // The reset is repeated here so it still happens if the activity ends without onExit.
        AppContext.setPortrait(AppContext.isDefaultPortrait());
        super.onDestroy();
    }
}
