/*
 * Hosts a web page in a WebContainer and decides what to load, which toolbar controls to show and
 * how sharing works, all from intent extras set by one of four static start methods. onCreate
 * reads the extras and builds the views through initViews. It then loads the first non-null of:
 * the register URL, the plain URL, the a_url with user, institution and session token added, or
 * the event centre URL. The URL fields steer the branches in both onCreate and initViews, and
 * shareRecord caches the study clock record after the first request. Page JavaScript reaches
 * native sharing through a bridge object that is registered before any page is loaded.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.FileUtils;
import com.quanevan.common.Utils.JsonSerializer;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.social.model.JsonModelBean;
import com.quanevan.service.social.model.SShareStudyClockRecord;
import com.quanevan.service.social.model.ShareStudyClockRecordResponse;
import com.quanevan.service.social.model.eShareUrlType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.tools.ImagePicker;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.tools.share.ShareContent;
import com.quanevan.tyty.common.ui.common.WebContainer;
import com.quanevan.tyty.common.ui.StringUtil;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.SaveImageHelper;
import com.quanevan.tyty.qpinst.activity.HomePagePortActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import solid.ren.skinlibrary.b.h;

/**
 * Screen whose layout and behaviour depend on which URL extra it was started with; the static
 * start methods are the intended entry points because each sets the matching extra keys.
 */
public class HomePageActivity extends BaseActivity
{
    private ColorFiltImageView backButton;
    private ColorFiltImageView refreshButton;
    private ColorFiltButton editNavButton, shareButton;
    private SheetMenuControllerView shareMenuView;
    private WebContainer webView;

    // flags
    private boolean islandMode;
    /**
     * Both flags default to false when the extra is absent, so startWithUrl and startWithUserId
     * leave sharing and editing off unless the caller adds the extras itself.
     */
    private boolean canShare;
    private boolean canEdit;


    // datas
    private String userId;

    /**
     * Exactly one of these four is expected to be set per launch; onCreate and initViews pick the
     * branch by testing them in a fixed order.
     */
    private String url;
    private String aUrl;
    private String registerUrl;
    private String eventCenterUrl;

    private TextView annualTextView;
    /**
     * Null until requestShareRecord succeeds; after that the share button shares it directly
     * without another request.
     */
    private SShareStudyClockRecord shareRecord;
    private String shareUrl;
    private String shareForeignUrl;

    private View containerView;


    /**
     * 跳转到展示主页
     */
    public static void startWithUserId(BaseActivity activity, String aUrl, String userId) {
        // VersionSelector chooses which of the two activity classes to launch, so every start
        // method may open HomePagePortActivity instead of this one.
        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(HomePageActivity.class, HomePagePortActivity.class));
        intent.putExtra("a_url", aUrl);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }


    /**
     * 跳转到展示注册页面
     */
    public static void startWithRegisterUrl(BaseActivity activity, String registerUrl) {
        // canEdit and canShare are forced to false, which initViews uses to hide both the edit
        // button and the share menu on the register branch.
        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(HomePageActivity.class, HomePagePortActivity.class));
        intent.putExtra("REGISTER_URL_KEY", registerUrl);
        intent.putExtra("canEdit", false);
        intent.putExtra("canShare", false);
        activity.startActivity(intent);
    }

    /**
     * 跳转到展示活动中心页面
     */
    public static void startWithEventCenterUrl(BaseActivity activity, String eventCenterUrl) {
        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(HomePageActivity.class, HomePagePortActivity.class));
        intent.putExtra("event_center_url", eventCenterUrl);
        intent.putExtra("canEdit", false);
        intent.putExtra("canShare", false);
        activity.startActivity(intent);
    }

    /**
     * 跳转到展示url
     */
    public static void startWithUrl(BaseActivity activity, String url) {
        // Only the plain URL is passed, so initViews takes its url branch, with refresh, edit and
        // share menu controls.
        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(HomePageActivity.class, HomePagePortActivity.class));
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.home_page_layout);
        // 调节整个窗口布局和软键盘的关系
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // getExtras() is dereferenced below, so callers must start this screen with at least one
        // extra, as every start method does.
        islandMode = getIntent().getBooleanExtra("island", false);
        canShare = getIntent().getBooleanExtra("canShare", false);
        canEdit = getIntent().getBooleanExtra("canEdit", false);
        url = getIntent().getExtras().getString("url");
        registerUrl = getIntent().getExtras().getString("REGISTER_URL_KEY");
        aUrl = getIntent().getExtras().getString("a_url");
        eventCenterUrl = getIntent().getExtras().getString("event_center_url");
        userId = getIntent().getExtras().getString("userId");
        initViews();

        // Order matters: registerUrl wins over url, and url wins over aUrl. Only the register,
        // plain and event centre branches show the load-failed dialog.
        if (registerUrl != null) {
            webView.loadUrl(normalizeUrl(registerUrl));
            registerLoadFailedListener();
        } else if (url != null) {
            webView.loadUrl(normalizeUrl(url));
            registerLoadFailedListener();
        } else if (aUrl != null) {
            // Parameters are appended with '&', so aUrl must already carry a query string. For
            // example "…?x=1" becomes "…?x=1&userId=u&instId=i&token=t".
            String url = aUrl + "&userId=" + userId + "&instId=" + AppContext.UserRole.institution.id + "&token=" + GlobalConfig.session.user.token;
            aUrl = url;
            // After the page finishes loading, the page's JavaScript music function is called, so
            // the page must define music().
            webView.setPageFinishListener(this::playMusic);
            webView.loadUrl(aUrl);
        } else if (!TextUtils.isEmpty(eventCenterUrl)) {
            webView.loadUrl(eventCenterUrl);
            registerLoadFailedListener();
        }
    }

    private void playMusic() {
        webView.getWebView().loadUrl("javascript:music()");
    }

    /**
     * A failed load opens a dialog whose only button closes the activity.
     */
    private void registerLoadFailedListener() {
        webView.setLoadListener(new WebContainer.WebLoadListener() {
            @Override
            public void onLoadFailed(int errorCode, String errorMsg) {
                showLoadFailedDialog();
            }
        });
    }

    private void showLoadFailedDialog() {
        MessageDialog dialog = new MessageDialog(activityContext);
        dialog.message(h.c(R.string.description_bqnfwdymccl));
        // Registering the dialog with the base activity comes before show(), so it is tracked
        // while the screen is alive.
        registerDialog(dialog);
        dialog.positiveButton(h.c(R.string.dl_ok), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View btn) {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * The views must be built before onCreate calls loadUrl, because webView is created here. The
     * JS bridge is attached before any page loads so the first page can already reach it.
     */
    private void initViews() {
        containerView = findView(R.id.container);
        backButton = (ColorFiltImageView) findViewById(R.id.back_btn);
        // The back icon is only swapped when island mode is off; in island mode the layout's own
        // icon stays.
        if (!islandMode) {
            backButton.setImageResource(R.drawable.ls_icon_login_back);
        }

        webView = new WebContainer(activityContext, R.id.homepage_webview_layout, R.id.homepage_webview);
        setupJsBridge();
        bindBackButton();
        editNavButton = (ColorFiltButton) findViewById(R.id.edit_home_navigation);

        shareMenuView = findView(R.id.homepage_share);
        shareMenuView.setspinnerIcon(R.drawable.drop_down_arrow_icon);
        shareMenuView.setArrowUp(true);
        shareMenuView.setTextColor(R.color.ls_top_right_button_text_color);
        shareMenuView.setBackground(h.b(R.drawable.bg_color));


        // Branch order here differs from onCreate: url is tested before eventCenterUrl and
        // registerUrl, and the final else covers the a_url launch.
        if (url != null) {
            refreshButton = (ColorFiltImageView) findViewById(R.id.refresh_btn);
            // The button is hidden unless the user is owner or admin, editing is not disabled
            // app-wide and canEdit is set. Example: an admin with canEdit true and editing enabled
            // sees it.
            editNavButton.setVisibility((!AppContext.UserRole.isOwner() && !AppContext.UserRole.isAdmin() || AppContext.isEditDisabled() || !canEdit) ? View.GONE : View.VISIBLE);
            shareMenuView.setVisibility(!canShare ? View.GONE : View.VISIBLE);
            shareMenuView.setText(h.c(R.string.button_f_xiang));

            // The menu is built even when canShare hides it; the disabled-menu check below can
            // hide it again after this.
            showShareMenu(shareMenuView);

            if (AppContext.isShareMenuDisabled()) {
                shareMenuView.setVisibility(View.GONE);
            }
            // refreshButton is only looked up in this branch, so bindRefreshButton must not be
            // called from any other branch.
            bindRefreshButton();

            // the edit button is bound only once the info has loaded
            AppContext.UserRole.refreshInfo(new ServiceCallback<ServiceResponse>() {
                @Override
                public void onFinish(ServiceResponse response, Exception e) {
                    if (ResponseChecker.checkWithMessage(HomePageActivity.this, response, e, h.c(R.string.description_hqjgxx))) {
                        // Until institution info refreshes successfully, the edit button has no
                        // click listener and tapping it does nothing.
                        bindEditButton();
                    }
                }
            });

            if (StringUtil.isHomePageUrl(url)) {
                webView.getWebView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        SaveImageHelper.saveWebImage(HomePageActivity.this, h.c(R.string.message_tst_save_success), h.c(R.string.message_tst_save_failed));
                        // Returning false leaves the long press unconsumed, so the WebView's own
                        // long-press handling still runs after the save attempt.
                        return false;
                    }
                });
            }
        } else if (!TextUtils.isEmpty(eventCenterUrl)) {
            annualTextView = findView(R.id.annual_tv);
            annualTextView.setVisibility(View.VISIBLE);
            editNavButton.setVisibility(canEdit ? View.VISIBLE : View.GONE);
            shareMenuView.setVisibility(!canShare ? View.GONE : View.VISIBLE);
            annualTextView.setText(h.c(R.string.button_move_center));
        } else if (registerUrl != null) {
            editNavButton.setVisibility(canEdit ? View.VISIBLE : View.GONE);
            shareMenuView.setVisibility(!canShare ? View.GONE : View.VISIBLE);
        } else {
            // The a_url page hides the whole toolbar container; the title is set but kept hidden,
            // and only the separate share button may appear.
            containerView.setVisibility(View.GONE);

            annualTextView = findView(R.id.annual_tv);
            annualTextView.setText(AppContext.UserRole.profile.name); //设置标题
            annualTextView.setVisibility(View.GONE);

            setupShareButton(!AppContext.isShareButtonDisabled());
        }
    }

    /**
     * The first tap requests the record and shares it in the callback. Later taps reuse the cached
     * shareRecord without another request.
     */
    private void setupShareButton(boolean visible) {
        shareButton = findView(R.id.share_btn);
        shareButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareRecord == null) {
                    requestShareRecord();
                } else {
                    ShareContent content = new ShareContent(shareRecord.id, null, eShareUrlType.annual_report_share, shareRecord.title, shareRecord.description, shareRecord.snapshotUrl, false);
                    ShareHelper.share(getActivity(), content);
                }
            }
        });
    }

    /**
     * The home page share item is always added. The registration share item is added unless
     * registration sharing is disabled. Both items build ShareContent from the current
     * institution's id, description and logo.
     */
    private void showShareMenu(SheetMenuControllerView sheetMenuView) {
        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder().attach(this, sheetMenuView)
                .title(h.c(R.string.title_f_xiang))
                .width(180)
                .addItem(h.c(R.string.button_fxzy), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareContent shareContent = new ShareContent(AppContext.UserRole.institution.id, null, eShareUrlType.home_page_share, AppContext.UserRole.institution.title, AppContext.UserRole.institution.desc, AppContext.UserRole.institution.logoUrl, false);
                        ShareHelper.share(getActivity(), shareContent);
                    }
                });

        if (!AppContext.isRegistrationShareDisabled()) {
            builder.addItem(h.c(R.string.button_fxbmy), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title joins a string resource and the institution title with a bullet,
                    // e.g. "X•Institution".
                    String title = String.format("%s•%s", h.c(R.string.description_lxwm), AppContext.UserRole.institution.title);
                    ShareContent shareContent = new ShareContent(AppContext.UserRole.institution.id, null, eShareUrlType.registration_share, title, AppContext.UserRole.institution.desc, AppContext.UserRole.institution.logoUrl, false);
                    ShareHelper.share(getActivity(), shareContent);
                }
            });
        }

        builder.style(LSSheetMenu.DEFAULT_STYLE)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The web container is released after super.onDestroy(), as the last step of teardown.
        webView.release();
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page's history and leaves the activity only when there is
        // nothing to go back to; the toolbar back button does the same.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void bindBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Reloads the current page in place and keeps the back history.
     */
    private void bindRefreshButton() {
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
    }

    private void bindEditButton() {
        editNavButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are blocked while the dialog or toast is shown and re-enabled on the
                // dialog's button or right after the toast. If the dialog is dismissed some other
                // way, the button stays unclickable.
                editNavButton.setClickable(false);

                // With a popup message set, the message is shown in a dialog; otherwise a short
                // toast is shown instead.
                if (!TextUtils.isEmpty(AppContext.UserRole.institution.webPopupMessage)) {
                    MessageDialog dialog = new MessageDialog(getActivity());
                    dialog.title(h.c(R.string.title_rhbjsjgw))
                            .message(AppContext.UserRole.institution.webPopupMessage)
                            .subMessage(h.c(R.string.title_ctxjglykj));
                    dialog.positiveButton(h.c(R.string.button_wzdl), new MessageDialog.DialogClickListener() {
                        @Override
                        public void onClick(View button) {
                            editNavButton.setClickable(true);
                        }
                    });
                    dialog.show();
                } else {
                    ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_no_edit_remind), Toast.LENGTH_SHORT).show();
                    editNavButton.setClickable(true);
                }
            }
        });
    }

    private void requestShareRecord() {
        showLoading();

        // The loading indicator is hidden before any checks, so it clears on failure and on empty
        // data too.
        ServiceApi.socialService.getShareStudyClockRecord(userId, "0", new ServiceCallback<ShareStudyClockRecordResponse>() {
            @Override
            public void onFinish(ShareStudyClockRecordResponse response, Exception e) {
                hideLoading();
                if (ResponseChecker.check(getActivity(), response, e)) {
                    // A successful response with null dataInfo leaves shareRecord null and shares
                    // nothing, so the next tap requests again.
                    if (response.dataInfo != null) {
                        shareRecord = response.dataInfo;
                        shareUrl = buildShareUrl(GlobalConfig.ServerUrlConfig.ShareStudyClockRecordUrl, response.url);
                        shareForeignUrl = buildShareUrl(GlobalConfig.ServerUrlConfig.ShareStudyClockRecordForiegnUrl, response.url);

                        ShareContent content = new ShareContent(shareRecord.id, null, eShareUrlType.annual_report_share, shareRecord.title, shareRecord.description, shareRecord.snapshotUrl, false);
                        ShareHelper.share(getActivity(), content);
                    }
                }
            }
        });
    }

    /**
     * The id is concatenated straight onto the base, so the base must end where the id belongs,
     * followed by "&at=" and the app's at parameter.
     */
    private String buildShareUrl(String baseShareUrl, String id) {
        return baseShareUrl + id + "&at=" + AppContext.getAtParam();
    }

    // turns input into a loadable URL; text that does not look like an address becomes a search
    private static String normalizeUrl(String url) {
        String s = url.trim();
        if (s.startsWith("www.")) {
            s = "http://" + s;
        } else if (s.startsWith("ftp.")) {
            s = "ftp://" + s;
        }
        boolean hasSpaceInUrl = s.contains(" ");
        boolean looksLikeAddress = !hasSpaceInUrl && s.contains(".");
        boolean isDigit = TextUtils.isDigitsOnly(s.replace(".", "")) && s.replace(".", "").length() >= 4 && s.contains(".");
        boolean aboutScheme = s.contains("about:");
        boolean hasScheme = s.startsWith("ftp://") || s.startsWith("http://") || s.startsWith("file://") ||
                s.startsWith("https://") || isDigit;
        boolean isKeyWord = !looksLikeAddress && !aboutScheme;

        if (isDigit && (!s.startsWith("http://") || !s.startsWith("https://"))) {
            s = "http://" + s;
        }

        // Input with a space, or with no dot and no "about:", becomes a search. For example "hello
        // world" is URL-encoded to "hello+world" and placed in the wd parameter of a fixed search
        // URL.
        if (isKeyWord) {
            try {
                s = URLEncoder.encode(s, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            s = "http://www.baidu.com/s?wd=" + s + "&ie=UTF-8";
        } else if (!hasScheme) {
            s = "http://" + s;
        }
        return s;
    }

    //region js bridge

    private final String jsBridgeName = "xgWebAndroid";

    /**
     * Page scripts reach the bridge through the global named by jsBridgeName, e.g. calling
     * shareLinkForAndroid with a JSON string.
     */
    private void setupJsBridge() {
        webView.addJavascriptInterface(new ShareJsBridge(new ShareJsBridge.ShareCallback() {
            @Override
            public void onShareLink(String linkInfo) {
                // Empty link info is ignored. Otherwise the JSON must hold shareTitle,
                // shareContent, shareImgUrl and shareLink, which go to ShareHelper.
                if (!TextUtils.isEmpty(linkInfo)) {
                    JsonModelBean shareInfo = JsonSerializer.fromJson(linkInfo, JsonModelBean.class);
                    // JavascriptInterface methods are called on a WebView background thread, so UI
                    // work like sharing is posted to the main thread.
                    runOnUiThread(() -> ShareHelper.share(getActivity(), shareInfo.shareTitle, shareInfo.shareContent, shareInfo.shareImgUrl, shareInfo.shareLink));
                }
            }

            @Override
            public void onSharePoster(String posterUrl) {
                // The loading indicator is posted to the UI thread, while decoding and saving run
                // on the bridge thread between the two posts.
                runOnUiThread(() -> showLoading());
                // The Base64 poster is decoded and saved as a PNG named by the current time in
                // milliseconds under the app's image directory. An empty path means the save
                // failed, and then nothing is shared.
                String path = FileUtils.saveBitmap(ImagePicker.decodeBase64(posterUrl), AppContext.fileConfig.imageDir + System.currentTimeMillis() + ".png");
                runOnUiThread(() -> hideLoading());
                if (!TextUtils.isEmpty(path)) {
                    ShareContent shareContent = new ShareContent(path);
                    runOnUiThread(() -> ShareHelper.share(getActivity(), shareContent));
                }
            }
        }), jsBridgeName);
    }

    /**
     * Only methods marked with JavascriptInterface are callable from page JavaScript. Each of them
     * just forwards its string argument to the callback supplied by setupJsBridge.
     */
    static class ShareJsBridge {
        interface ShareCallback {
            void onShareLink(String linkInfo);

            void onSharePoster(String posterUrl);
        }

        private final ShareCallback callback;

        ShareJsBridge(ShareCallback callback) {
            this.callback = callback;
        }

        /**
         * Receives the JSON link description as a plain string; parsing happens in the callback,
         * not here.
         */
        @JavascriptInterface
        public void shareLinkForAndroid(String linkInfo) {
            callback.onShareLink(linkInfo);
        }

        @JavascriptInterface
        public void sharePosterForAndroid(String posterUrl) { callback.onSharePoster(posterUrl); }
    }

    //endregion
}
