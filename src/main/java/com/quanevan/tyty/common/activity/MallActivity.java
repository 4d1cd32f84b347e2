/*
 * Hosts the mall and other web pages in a WebContainer, under a title bar whose parts are shown
 * according to the user's role and the source tag passed in. The static launchers put the URL,
 * source, optional exchange parameter and title into the intent. onCreate reads the parameter, and
 * initViews reads the rest, loads the page (or a built default mall URL) and registers a
 * JavaScript bridge named "exercise". When the page reports completion through that bridge, the
 * activity sets RESULT_OK and finishes, so callers that used startForResult see that result in
 * their callback. Page-view and page-leave tracking fire in onCreate and onDestroy, and only for
 * qualifying paid book types.
 */
package com.quanevan.tyty.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.ePreSetType;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.activity.exchangeCode.SuperExchangeBase;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.thirdparty.analytics.tracker.ThirdPartyTracker;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.common.WebContainer;
import com.quanevan.tyty.common.ui.common.WebExerciseBridge;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.Map;

import solid.ren.skinlibrary.b.h;

public class MallActivity extends BaseActivity {

    private AutoRelativeLayout topBar;
    private TextView mallTitle;
    private TextView useHelpText;
    private ColorFiltImageView backButton;
    private WebContainer webContainer;
    /**
     * Static and initialised to true, so it is shared by every instance of this activity; while it
     * stays true, the layout's own back icon is kept.
     */
    private static boolean showBackIcon = true;
    /**
     * Stays null when the activity is opened through startMall, or through openMallPage or
     * openMallPageWithTitle, because they pass null; all three tracking methods check for null
     * first.
     */
    private SuperExchangeBase.Parameter exchangeParameter;
    private String sourceFrom;

    /**
     * Sets the title on the calling activity before launching, then opens the page with source
     * "index". That source makes initViews show the title and hide the help link for member
     * accounts. The callback is empty, so any result is ignored.
     */
    public static void openSchoolWechatPage(BaseActivity context) {
        context.setTitleText(h.c(R.string.description_xyqsyxxxcx));
        String url = buildSchoolWechatUrl("index");
        openMallPage(context, h.c(R.string.button_parent_communication_small_routine), url, "index", new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
            }
        });
    }

    /**
     * Puts no URL in the intent, so getMallUrl always builds the default mall URL for this entry
     * point, and it uses startActivity, so no result comes back.
     */
    public static void startMall(Context context, String title, String sourceFrom) {
        Intent intent = new Intent(context, MallActivity.class);
        intent.putExtra("key_extra_from", sourceFrom);
        intent.putExtra("key_title", title);
        context.startActivity(intent);
    }

    public static void openMallPage(BaseActivity context, String title, String url, String sourceFrom, ActivityLauncher.ActivityResultCallback cbk) {
        openMallPageWithParameter(context, title, url, sourceFrom, null, cbk);
    }

    /**
     * Passes an empty title, so initViews keeps whatever title text the layout already has.
     */
    public static void openMallPageWithTitle(BaseActivity context, String url, String sourceFrom, ActivityLauncher.ActivityResultCallback cbk) {

        openMallPageWithParameter(context, "", url, sourceFrom, null, cbk);
    }

    public static void openMallPageWithParameter(BaseActivity context, String title, String url, String sourceFrom, SuperExchangeBase.Parameter parameter, ActivityLauncher.ActivityResultCallback cbk) {

        Intent intent = new Intent(context, MallActivity.class);
        intent.putExtra("key_extra_url", url);
        intent.putExtra("key_extra_from", sourceFrom);
        intent.putExtra("key_extra_parameter", parameter);
        intent.putExtra("key_title", title);
        context.startForResult(intent, cbk);
    }

    /**
     * Appends the values as they are. For tab "index" this gives the base URL followed by "?code="
     * plus the profile code, "&token=" plus the session token, and "&page=index". It reads the
     * profile and session at call time, so both must already be set.
     */
    public static String buildSchoolWechatUrl(String tab) {
        return GlobalConfig.ServerUrlConfig.SchoolWechatH5Url + "?code=" + AppContext.UserRole.profile.code + "&token=" + GlobalConfig.session.user.token + "&page=" + tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content, which is why
        // this call sits between super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.mall_layout);
        // STATE_HIDDEN keeps the keyboard closed on entry, and ADJUST_RESIZE shrinks the window so
        // that web inputs stay visible above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (AppContext.PermissionConfig.isWaterMelonStyle()) {
            LSLogUtils.point(ePreSetType.watermelon_buy_course.toString());
        }
        // The extra is Serializable, so the Parameter class must implement Serializable for
        // putExtra in openMallPageWithParameter to store it.
        exchangeParameter = (SuperExchangeBase.Parameter) getIntent().getSerializableExtra("key_extra_parameter");

        initViews();
        trackProductView();
    }

    private void initViews() {
        topBar = findViewById(R.id.mall_top_bar);
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this::onBackClicked);
        mallTitle = findViewById(R.id.mall);

        if (!showBackIcon) {
            backButton.setImageResource(R.drawable.ls_icon_login_back);
        }

        String title = getIntent().getStringExtra("key_title");
        if (!TextUtils.isEmpty(title)) {
            mallTitle.setText(title);
        }

        useHelpText = findViewById(R.id.mall_use_help);

        sourceFrom = getIntent().getStringExtra("key_extra_from");

        // Guests and non-member accounts lose the whole top bar, including the back button, so for
        // them the only way out is the system back key, handled by onBackPressed.
        if (AppContext.UserRole.isGuest() || !AppContext.UserRole.isMemberAccount()) {
            mallTitle.setVisibility(View.GONE);
            useHelpText.setVisibility(View.GONE);
            // 隐藏头部
            topBar.setVisibility(View.GONE);
        } else {
            boolean isFromHelpOrDetailPage = isHelpOrDetailPage();
            if (isFromHelpOrDetailPage) {
                // Of the three sources that count here, only "index" keeps the title;
                // "goodsDetail" and "use_help" hide it. The help link is hidden for all three.
                mallTitle.setVisibility("index".equals(sourceFrom) ? View.VISIBLE : View.GONE);
                useHelpText.setVisibility(View.GONE);
            } else {
                mallTitle.setVisibility(View.VISIBLE);

                if (AppContext.UserRole.isMemberAccount()) {
                    useHelpText.setVisibility(View.VISIBLE);
                }
            }
        }

        useHelpText.setOnClickListener(this::onUseHelpClicked);


        webContainer = new WebContainer(activityContext,
                R.id.mall_webview_layout, R.id.mall_webview);
        webContainer.loadUrl(getMallUrl());

        // onComplete sets RESULT_OK before finish so the result is delivered to the caller.
        // onCancel finishes without setting a result, which leaves Android's default cancelled
        // result.
        webContainer.addJavascriptInterface(new WebExerciseBridge(new WebExerciseBridge.Listener() {
            @Override
            public void onComplete() {
                setResult(Activity.RESULT_OK);
                trackPayPage();
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }
        }), "exercise");
    }

    // 已登录时确认退出登录，否则网页后退或关闭页面。
    private void onBackClicked(View v) {
        // This logged-in branch never touches web history. The system back key in onBackPressed
        // always walks web history first, whatever the login state.
        if (AppContext.UserRole.isLoggedIn()) {
            new MessageDialog(getCurrentActivity())
                    .setTitle(h.c(R.string.title_tcdl))
                    .setMessage(h.c(R.string.message_dig_confirm_exit_current_login))
                    .setCancelButton(h.c(R.string.button_q_xiao))
                    .setConfirmButton(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentExtras.backToLogin(getCurrentActivity());
                        }
                    }).show();
        } else {
            if (webContainer.canGoBack()) {
                webContainer.goBack();
            } else {
                finish();
            }
        }
    }

    // 点击使用帮助
    private void onUseHelpClicked(View v) {
        AppContext.statistics.recordUseHelp();
        // Opens another instance of this activity with source "use_help", so that instance hides
        // both its title and its own help link.
        openMallPageWithTitle(getCurrentActivity(), "https://help.example/web/#/15?page_id=169", "use_help", new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
            }
        });
    }

    // 是否为商品详情、使用帮助或首页
    private boolean isHelpOrDetailPage() {
        // Because && binds tighter than ||, this is true when sourceFrom equals "goodsDetail",
        // "use_help" or "index". A null or empty value matches none of them and gives false.
        return !TextUtils.isEmpty(sourceFrom) && "goodsDetail".equals(sourceFrom) || "use_help".equals(sourceFrom) || "index".equals(sourceFrom);
    }

    private String getMallUrl() {
        String url = getIntent().getStringExtra("key_extra_url");
        // A null or empty URL extra falls back to the mall entry URL. That URL is built from the
        // username, session token, server user id and profile code, with platForm=1.
        if (TextUtils.isEmpty(url)) {
            return GlobalConfig.ServerUrlConfig.WechatMallUrl
                    + "?m=yb_shopv2_video&v=1.0.0&from=wxapp&c=entry&a=wxapp&d=1&b=1&do=Platform_jumpMarketUrl&username="
                    + AppContext.UserRole.profile.username + "&token=" + GlobalConfig.session.user.token + "&sid=" + GlobalConfig.session.user.serverIdUser
                    + "&icode=" + AppContext.UserRole.profile.code + "&platForm=1";
        }
        return url;
    }

    private void trackProductView() {
        // Fires only when a parameter exists and its paidBookType passes the PaidBookTypeConstant
        // check. trackProductLeave in onDestroy uses the same test, so view and leave events stay
        // paired.
        if (exchangeParameter != null && PaidBookTypeConstant.isOxford(exchangeParameter.paidBookType)) {
            Map<String, Object> trackInfo = new HashMap<>();
            trackInfo.put("viewType", exchangeParameter.viewType);
            ThirdPartyTracker.getInstance().trackPageView("OPW_interesting_learn", "page_OPWProductListing", "商品详情", trackInfo);
        }
    }

    private void trackProductLeave() {
        if (exchangeParameter != null && PaidBookTypeConstant.isOxford(exchangeParameter.paidBookType)) {
            ThirdPartyTracker.getInstance().trackPageLeave("OPW_interesting_learn", "page_OPWProductListing");
        }
    }

    /**
     * Called only from the bridge's onComplete, just before finish, and it reports the level id
     * and name taken from the same parameter.
     */
    private void trackPayPage() {
        if (exchangeParameter != null && PaidBookTypeConstant.isOxford(exchangeParameter.paidBookType)) {
            Map<String, Object> trackInfo = new HashMap<>();
            trackInfo.put("levelID", exchangeParameter.levelID);
            trackInfo.put("levelName", exchangeParameter.levelName);
            ThirdPartyTracker.getInstance().trackEvent("OPW_interesting_learn", "payment_OPWPay", "商品支付页面", trackInfo);
        }
    }

    @Override
    public void onBackPressed() {
        if (webContainer.canGoBack()) {
            webContainer.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts code 130 to the app event bus, then frees the web container, and only then records
        // the page leave.
        AppContext.AppModules.eventBus.post(130);
        webContainer.release();
        trackProductLeave();
    }
}
