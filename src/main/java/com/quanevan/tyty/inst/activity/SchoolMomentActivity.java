/*
 * Shows the institution's moment feed and builds the header around it. onCreate runs the class
 * permission check first and finishes at once if it fails. Otherwise it builds the title header,
 * may attach a subject switcher, creates a MomentContentView for the institution and places it in
 * a style-dependent container, then adds the activity-center, site and create-moment buttons that
 * AppConfig enables. The subject switcher and the content view are the shared state: subject
 * changes and the create button act on the content view, and onBeforeExit and onDestroy release
 * them. The site button leads to a configured URL or the institution home page, and the
 * activity-center button opens a URL built from session values.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.community.model.eMomentType;
import com.quanevan.service.community.model.eTargetType;
import com.quanevan.service.message.model.eDotType;
import com.quanevan.service.user.model.eLogoClickType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.tools.MainDataHelper;
import com.quanevan.tyty.common.tools.SubjectHelper;
import com.quanevan.tyty.common.tools.SwitchSubjectControl;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.permission.ClassPermissionChecker;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.common.header.ExtraHeaderHolder;
import com.quanevan.tyty.inst.ui.group.content.MomentContentView;
import com.quanevan.tyty.qpinst.activity.HomePagePortActivity;
import com.quanevan.tyty.qpinst.activity.SchoolMomentPortActivity;

import solid.ren.skinlibrary.b.h;

public class SchoolMomentActivity extends ViewBaseActivity {

    private View createMomentButton;
    private ColorFiltButton guanButton;
    private MomentContentView momentContent;
    private View moveCenterView;

    /**
     * Set only when one of the two subject-switch conditions in onCreate holds; otherwise it stays
     * null, which onBeforeExit checks for.
     */
    private SwitchSubjectControl subjectSwitchControl;

    /**
     * Launches whichever of this class and SchoolMomentPortActivity
     * VersionSelector.chooseClassWhenL picks.
     */
    public static void start(BaseActivity activity) {
        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(SchoolMomentActivity.class, SchoolMomentPortActivity.class));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning right after finish() skips all setup, so momentContent and
        // subjectSwitchControl stay null; the null checks in onBeforeExit and onDestroy depend on
        // this.
        if (!ClassPermissionChecker.check(this)) {
            finish();
            return;
        }
        // Both styles use the instMoment item title; only the new style passes the extra true flag
        // to the constructor.
        TitleHeader header = AppContext.isNewStyle() ?
                new TitleHeader(MainDataHelper.getItemTitle(eMainItemActionType.instMoment), true) :
                new TitleHeader(MainDataHelper.getItemTitle(eMainItemActionType.instMoment));
        setHeader(header);
        header.setBackVisible(true);

        if (AppContext.PermissionConfig.canSwitchSubjectForSale(AppContext.PermissionConfig.subjectModel) && AppContext.UserRole.getSubjectMode() == 1) {
            subjectSwitchControl = SwitchSubjectControl.getInstance().attach(getHostActivity(), findView(R.id.base_view_parentview), SwitchSubjectControl.eActionType.SchoolMoment);
        }

        // When this holds, the title view gets an arrow drawable and becomes the switcher's
        // trigger, and any subject change reloads the feed.
        if (AppContext.UserRole.canSwitchSubject()) {
            TextView titleView = header.setTitleDrawables(0, 0, R.drawable.ls_sort_right_white_arrows, 0);
            subjectSwitchControl = SwitchSubjectControl.getInstance().attach(getHostActivity(), findView(R.id.base_view_parentview), SwitchSubjectControl.eActionType.SchoolMoment);
            subjectSwitchControl.bindTitleView(titleView);

            subjectSwitchControl.setOnSubjectChangeListener((SubjectHelper.Subject refresh) -> refreshContent(refresh));
        }

        // The feed is scoped to the logged-in role's institution id, with inst_moment as the
        // moment type and institution as the target type.
        momentContent = new MomentContentView(getHostActivity(), AppContext.UserRole.institution.id, eMomentType.inst_moment, eTargetType.institution);
        // The new style uses the new-style container and gives it the new background color; the
        // old style uses the plain container as is.
        FrameLayout layout = AppContext.isNewStyle() ? getNewStyleContainer() : getContainer();
        if (AppContext.isNewStyle()) {
            layout.setBackgroundColor(h.a(R.color.ls_new_color_bg));
        }
        momentContent.attachTo(layout);

        if (AppConfig.hasActivityCenter()) {

            if (AppContext.isNewStyle()) {
                header.setButtonMargins(0, 0, 20, 0);
                moveCenterView = header.addStyledLongerButton(h.c(R.string.button_move_center));
            } else {
                moveCenterView = header.addLongerButton(h.c(R.string.button_move_center));
            }
            // Only the inner longer_btn view gets the click listener, while the red-dot view
            // inside the same button is bound to the activity_center dot type and refreshed so it
            // shows the current state at once.
            ColorFiltButton text = moveCenterView.findViewById(R.id.longer_btn);
            TextView tvRedDot = moveCenterView.findViewById(R.id.big_item_rdt);
            AppContext.AppModules.messages.dotViews.bind(eDotType.activity_center, tvRedDot);
            AppContext.AppModules.messages.dotViews.refresh();

            text.setOnClickListener(this::onActivityCenterClick);
        }

        // The site button appears only in the old style; the new style never adds it.
        if (AppConfig.hasSiteButton() && !AppContext.isNewStyle()) {
            guanButton = header.addRightButton(R.string.button_w_guan_w);
            guanButton.setOnClickListener(this::onGuanButtonClick);
        }

        // In the new style the create button comes from an extra header holder; in the old style
        // it is a right-side header button.
        if (AppConfig.canPublish(eMomentType.inst_moment)) {
            if (AppContext.isNewStyle()) {
                ExtraHeaderHolder headerHolder = new ExtraHeaderHolder();
                addExtraHeader(headerHolder);
                createMomentButton = headerHolder.getCreateButton();
            } else {
                createMomentButton = header.addRightButton(R.string.button_create_moment);
            }
            createMomentButton.setOnClickListener(this::onCreateMomentClick);
        }
    }

    /**
     * The chosen subject is not read; every subject change reloads the whole feed.
     */
    private void refreshContent(SubjectHelper.Subject reason) {
        momentContent.refresh();
    }

    private void onActivityCenterClick(View v) {
        // The dot is cleared before the page opens, so the marker is already gone when the user
        // comes back.
        AppContext.AppModules.messages.dots.clear(eDotType.activity_center);
        openActivityCenter();
    }

    private void onGuanButtonClick(View v) {
        onLogoClick();
    }

    private void onCreateMomentClick(View v) {
        momentContent.createMoment();
    }

    /**
     * Brand info, when present, overrides the logo info; getLogoClickUrl follows the same rule, so
     * the type and the URL always come from the same source.
     */
    private String getLogoClickType() {
        return AppContext.hasBrandInfo() ? AppContext.AppModules.brandInfo.logoClickType : AppContext.AppModules.logoInfo.clickType;
    }

    private String getLogoClickUrl() {
        return AppContext.hasBrandInfo() ? AppContext.AppModules.brandInfo.logoClickUrl : AppContext.AppModules.logoInfo.clickUrl;
    }

    /**
     * Decision order: disabled gives nothing; type "no" gives nothing; type "custom" opens the
     * configured URL in the home page activity if one is set, or else does nothing; an empty or
     * any other type falls back to openHomePage. For example, a custom type with an empty URL
     * opens nothing and never reaches the home page.
     */
    public void onLogoClick() {
        if (AppContext.isLogoClickDisabled()) {
            return;
        }

        if (!TextUtils.isEmpty(getLogoClickType())) {
            if (eLogoClickType.no.toString().equals(getLogoClickType())) {
                return;
            } else if (eLogoClickType.custom.toString().equals(getLogoClickType())) {
                if (!TextUtils.isEmpty(getLogoClickUrl())) {
                    Intent intent = new Intent(this, VersionSelector.chooseClassWhenL(HomePageActivity.class, HomePagePortActivity.class));
                    // The custom URL page is never editable, and sharing also requires the old
                    // style.
                    boolean canShare = AppContext.canShare() && !AppContext.isNewStyle();
                    intent.putExtra("canShare", canShare);
                    intent.putExtra("canEdit", false);
                    intent.putExtra("url", getLogoClickUrl());
                    startActivity(intent);
                }
                return;
            }
        }
        openHomePage();
    }

    private void openActivityCenter() {
        HomePageActivity.startWithEventCenterUrl(baseActivity, buildActivityCenterUrl());
    }

    // Activity center page address with the current session's query parameters
    private String buildActivityCenterUrl() {
        // instIdParam supplies the leading "?" and every other part starts with "&", so
        // instIdParam must stay first. The result has the form
        // ActivityCenterUrl?instId=…&token=…&coreversion=…&language=…&role=…&domain=…&origin=android&appType=…,
        // with each value appended in its string form.
        String url = GlobalConfig.ServerUrlConfig.ActivityCenterUrl
                + instIdParam()
                + tokenParam()
                + coreVersionParam()
                + languageParam()
                + roleParam()
                + domainParam()
                + originParam()
                + appTypeParam();

        return url;
    }

    private static String instIdParam() {
        return "?instId=" + AppContext.UserRole.profile.instId;
    }

    /**
     * Puts the session user's token into the query string, so the built URL carries the session
     * credential.
     */
    private static String tokenParam() {
        return "&token=" + GlobalConfig.session.user.token;
    }

    private static String coreVersionParam() {
        return "&coreversion=" + AppContext.versionInfo.coreVersion;
    }

    private static String languageParam() {
        return "&language=" + AppContext.settings.language;
    }

    private static String roleParam() {
        return "&role=" + AppContext.UserRole.profile.role;
    }

    private static String domainParam() {
        return "&domain=" + GlobalConfig.ServerUrlConfig.getStartUpServer();
    }

    private static String appTypeParam() {
        return "&appType=" + AppContext.getAppType();
    }

    private static String originParam() {
        return "&origin=android";
    }


    /**
     * Does nothing unless the user is logged in with an institution whose homeUrl is non-empty;
     * unlike the custom-URL path, the page opens with both sharing and editing enabled.
     */
    private void openHomePage() {
        if (AppContext.UserRole.isLoggedIn() && AppContext.UserRole.institution != null && !TextUtils.isEmpty(AppContext.UserRole.institution.homeUrl)) {
            Intent intent = new Intent(this, VersionSelector.chooseClassWhenL(HomePageActivity.class, HomePagePortActivity.class));
            intent.putExtra("canShare", true);
            intent.putExtra("canEdit", true);
            intent.putExtra("url", AppContext.UserRole.institution.homeUrl);
            startActivity(intent);
        }
    }

    @Override
    protected void onBeforeExit() {
        // Releases with the same SchoolMoment action type that was used when attaching.
        if (subjectSwitchControl != null) {
            subjectSwitchControl.release(SwitchSubjectControl.eActionType.SchoolMoment);
        }

        super.onBeforeExit();
    }

    @Override
    protected void onDestroy() {
        // momentContent is null when onCreate finished early on the permission check.
        super.onDestroy();
        if (momentContent != null) {
            momentContent.destroy();
        }
    }
}
