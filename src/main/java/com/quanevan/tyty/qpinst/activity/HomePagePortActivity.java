/*
 * Hosts a portrait web page screen that takes one of four URL extras from the launching intent,
 * loads it into a WebContainer and sets up the header buttons to match. onCreate reads the extras,
 * then initViews wires views and button visibility from those same extras, and finally one URL is
 * loaded. Only the register, plain and event-center URLs get a load-failure dialog, which closes
 * the screen. Page JavaScript reaches the app through a bridge object that forwards link and
 * poster share requests to ShareHelper on the UI thread. The annual-report share button fetches
 * the share record once and reuses the cached shareRecord on later taps.
 */
package com.quanevan.tyty.qpinst.activity;

import android.content.Context;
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
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.social.model.JsonModelBean;
import com.quanevan.service.social.model.SShareStudyClockRecord;
import com.quanevan.service.social.model.ShareStudyClockRecordResponse;
import com.quanevan.service.social.model.eShareUrlType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.tools.ImagePicker;
import com.quanevan.tyty.common.tools.share.ShareContent;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.ui.common.WebContainer;
import com.quanevan.tyty.common.ui.StringUtil;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.SaveImageHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import solid.ren.skinlibrary.b.h;

public class HomePagePortActivity extends BaseActivity {
    private WebContainer webViewHelper;
    private ColorFiltImageView backButton;
    private String url;
    private ColorFiltImageView refreshButton;
    private ColorFiltButton editButton;
    private ColorFiltImageView shareButton;
    /**
     * Intent flags, read in onCreate before initViews so they can decide button visibility there.
     */
    private boolean canShare, canEdit;
    private View container;
    private ColorFiltButton shareBtn;
    private TextView annualTextView;
    private String registerUrl;
    private String aUrl;
    private String eventCenterUrl;

    private String userId;
    /**
     * Cached after the first successful annual-report request; once it is set, the share button
     * shares it directly without another request.
     */
    private SShareStudyClockRecord shareRecord;
    private String shareUrl; // 分享战报用的url
    private String foreignShareUrl; // 分享战报用的url

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must be requested before setContentView, which runs a few lines below, or the feature
        // request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.home_page_layout_port);
        // Resizes the layout when the soft keyboard opens so page inputs stay visible, and keeps
        // the keyboard hidden when the screen first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Extras are read before initViews because it picks which buttons to show from url,
        // registerUrl and eventCenterUrl.
        canShare = getIntent().getBooleanExtra("canShare", false);
        canEdit = getIntent().getBooleanExtra("canEdit", false);
        url = getIntent().getExtras().getString("url");
        registerUrl = getIntent().getExtras().getString("REGISTER_URL_KEY");
        aUrl = getIntent().getExtras().getString("a_url");
        eventCenterUrl = getIntent().getExtras().getString("event_center_url");
        userId = getIntent().getExtras().getString("userId");

        initViews();

        // Only the first URL that is set is loaded, in the order register, plain, a_url, event
        // center; registerUrl and url go through normalizeUrl, and the other two are loaded as
        // given.
        if (registerUrl != null) {
            webViewHelper.loadUrl(normalizeUrl(registerUrl));
            bindLoadFailedListener();
        }
        else if (url != null) {
            webViewHelper.loadUrl(normalizeUrl(url));
            bindLoadFailedListener();
        }
        else if (aUrl != null) {
            // Parameters are joined with '&', so aUrl is expected to already carry a query string;
            // the institution id and session token are read at this moment.
            aUrl += "&userId=" + userId + "&instId=" + AppContext.UserRole.institution.id + "&token=" + GlobalConfig.session.user.token;
            // This page gets no failure dialog; instead, a finish listener calls the page's
            // music() function once loading ends.
            webViewHelper.setPageFinishListener(this::playMusic);
            webViewHelper.loadUrl(aUrl);
        } else if (!TextUtils.isEmpty(eventCenterUrl)) {
            webViewHelper.loadUrl(eventCenterUrl);
            bindLoadFailedListener();
        }
    }

    private void playMusic() {
        // Calls the page-defined music() function by loading a javascript: URL into the WebView.
        webViewHelper.getWebView().loadUrl("javascript:music()");
    }

    private void bindLoadFailedListener() {
        // Every load error the WebContainer reports opens the modal dialog below, whatever its
        // code.
        webViewHelper.setLoadListener(new WebContainer.WebLoadListener() {
            @Override
            public void onLoadFailed(int errorCode, String description) {
                showLoadFailedDialog();
            }
        });
    }

    /**
     * The dialog's single confirm button finishes the activity, so confirming a failed load
     * returns to the previous screen.
     */
    private void showLoadFailedDialog() {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setContentText(h.c(R.string.description_bqnfwdymccl));
        registerDialog(dialog);
        dialog.setConfirmButton(h.c(R.string.dl_ok), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View widget) {
                finish();
            }
        });
        dialog.show();
    }

    private void initViews() {
        container = findView(R.id.container);
        backButton = (ColorFiltImageView) findViewById(R.id.back_btn);
        // The WebContainer must exist before setupJsBridge, which adds the interface to it, and
        // before the back button handler that calls it.
        webViewHelper = new WebContainer(activity, R.id.homepage_webview_layout, R.id.homepage_webview);

        setupJsBridge();

        setupBackButton();

        editButton = (ColorFiltButton) findViewById(R.id.edit_home_navigation);

        shareButton = (ColorFiltImageView) findView(R.id.homepage_share);
        // These branches run in the order url, event center, register, then the a_url case, which
        // differs from the load order in onCreate; when both registerUrl and url are set, the
        // register page loads but these url-mode buttons are wired.
        if (url != null) {
            refreshButton = (ColorFiltImageView) findViewById(R.id.refresh_btn);
            // Hidden when the user has neither edit nor admin role, when editing is disabled
            // app-wide, or when canEdit was not passed; for example, an editor with canEdit true
            // and editing enabled sees it.
            editButton.setVisibility(!AppContext.UserRole.hasEditRole() && !AppContext.UserRole.hasAdminRole() || AppContext.isEditDisabled() || !canEdit ? View.GONE : View.VISIBLE);
            shareButton.setVisibility(!canShare ? View.GONE : View.VISIBLE);
            setupHomeShareButton(shareButton);
            // The app-wide switch overrides the canShare extra.
            if (AppContext.isShareDisabled()) {
                shareButton.setVisibility(View.GONE);
            }

            setupRefreshButton();

            // The edit button gets its click listener from this class only after institution info
            // loads successfully; if the request fails it never gets one.
            AppContext.UserRole.loadInstitutionInfo(new ServiceCallback() {
                @Override
                public void onFinish(Object data, Exception e) {
                    if (ResponseChecker.checkWithMessage(HomePagePortActivity.this, (ServiceResponse) data, e, h.c(R.string.description_hqjgxx))) {
                        setupEditButton();
                    }
                }
            });
            if (StringUtil.isImageUrl(this.url)) {
                webViewHelper.getWebView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning false leaves the long press unconsumed, so the WebView's own
                        // long-click handling still runs after the save.
                        SaveImageHelper.saveWebImage(HomePagePortActivity.this, h.c(R.string.message_tst_save_success), h.c(R.string.message_tst_save_failed));
                        return false;
                    }
                });
            }
        } else if (!TextUtils.isEmpty(eventCenterUrl)) {
            annualTextView = (TextView)this.findView(R.id.annual_tv);
            annualTextView.setVisibility(View.VISIBLE);
            // In event-center and register modes, only the canEdit and canShare extras decide
            // visibility, and no listeners are attached to these buttons.
            editButton.setVisibility(canEdit ? View.VISIBLE : View.GONE);
            shareButton.setVisibility(!canShare ? View.GONE : View.VISIBLE);
            annualTextView.setText(h.c(R.string.button_move_center));
        }else if (registerUrl != null) {
            editButton.setVisibility(canEdit ? View.VISIBLE : View.GONE);
            shareButton.setVisibility(!canShare ? View.GONE : View.VISIBLE);
        } else {
            // Reached in the a_url case and when no URL extra is set: the whole header container
            // is hidden and the annual title is set but kept hidden, leaving only the report share
            // button.
            container.setVisibility(View.GONE);
            annualTextView = (TextView)this.findView(R.id.annual_tv);
            annualTextView.setText(AppContext.UserRole.reportSettings.annualTitle);
            annualTextView.setVisibility(View.GONE);
            setupShareButton(!AppContext.isReportShareDisabled());
        }
    }

    /**
     *
     * @param show 是否显示
     */
    private void setupShareButton(boolean show) {
        shareBtn = (ColorFiltButton) this.findView(R.id.share_btn);
        shareBtn.setVisibility(show ? View.VISIBLE : View.GONE);

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap requests the report; later taps reuse the cached record and skip
                // the request.
                if (shareRecord == null) {
                    shareAnnualReport();
                } else {
                    ShareHelper.share(getActivity(), new ShareContent(shareRecord.id, null, eShareUrlType.annual_report_share, shareRecord.title, shareRecord.description, shareRecord.snapshotUrl, false));
                }
            }
        });

    }

    private void setupHomeShareButton(View btn) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the institution home page using the institution id, title, description
                // and logo read from AppContext at tap time.
                ShareHelper.share(getActivity(), new ShareContent(AppContext.UserRole.institution.id, null, eShareUrlType.home_page_share, AppContext.UserRole.institution.title, AppContext.UserRole.institution.desc, AppContext.UserRole.institution.logoUrl, false));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebContainer after the base teardown; initViews always creates it during
        // onCreate.
        webViewHelper.release();
    }

    @Override
    public void onBackPressed() {
        // System back walks the web history first and leaves the screen only when there is no
        // earlier page.
        if (webViewHelper.canGoBack()) {
            webViewHelper.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void setupBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webViewHelper.canGoBack()) {
                    webViewHelper.goBack();
                } else {
                    // Unlike onBackPressed, the header back button finishes directly instead of
                    // delegating to the base class.
                    finish();
                }
            }
        });
    }

    private void setupRefreshButton() {
        // refreshButton is only looked up in the url branch of initViews, which is the only place
        // this is called from.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webViewHelper.reload();
            }
        });
    }

    private void setupEditButton() {
        editButton.setOnClickListener(this::onEditClicked);
    }

    private void onEditClicked(View v) {
        // Blocks repeated taps; clicks come back when the dialog's button is tapped, or right
        // after the toast in the other branch.
        editButton.setClickable(false);

        if (!TextUtils.isEmpty(AppContext.UserRole.institution.webPopupMessage)) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
            confirmDialog.title(h.c(R.string.title_rhbjsjgw)).message(AppContext.UserRole.institution.webPopupMessage).messageGravity(3)
                    .tip(h.c(R.string.title_ctxjglykj));
            confirmDialog.button(h.c(R.string.button_wzdl), this::enableEditButton);
            confirmDialog.show();
        } else {
            ToastUtils.makeText((Context) getActivity(), (CharSequence) h.c(R.string.message_tst_no_edit_remind), Toast.LENGTH_SHORT).show();
            editButton.setClickable(true);
        }
    }

    private void enableEditButton(View v) {
        editButton.setClickable(true);
    }

    /**
     * 请求后台信息，分享战报
     */
    private void shareAnnualReport() {
        // The loading dialog is hidden first thing in the callback, before the response is
        // checked, so it closes on success and failure alike.
        showLoadingDialog();
        // 请求战报的接口
        ServiceApi.socialService.getShareStudyClockRecord(userId, "0", new ServiceCallback<ShareStudyClockRecordResponse>() {
            @Override
            public void onFinish(ShareStudyClockRecordResponse data, Exception e) {
                hideLoadingDialog();

                boolean enter = ResponseChecker.check(getActivity(), data, e);
                if (enter) {
                    // A successful response with no record ends silently and leaves shareRecord
                    // null, so the next tap sends the request again.
                    if (data.dataInfo == null) {
                        return;
                    }
                    shareRecord = data.dataInfo;
                    // Both URLs are built the same way, from different server bases plus the
                    // relative url in the response.
                    shareUrl = appendAccessToken(GlobalConfig.ServerUrlConfig.ShareStudyClockRecordUrl, data.url);
                    foreignShareUrl = appendAccessToken(GlobalConfig.ServerUrlConfig.ShareStudyClockRecordForiegnUrl, data.url);

                    ShareHelper.share(getActivity(), new ShareContent(shareRecord.id, null, eShareUrlType.annual_report_share, shareRecord.title, shareRecord.description, shareRecord.snapshotUrl, false));
                }
            }
        });

    }

    private String appendAccessToken(String baseUrl, String url) {
        // Plain concatenation: url is appended to baseUrl unchanged and the token is added with
        // '&', so a query string must already be present in one of them.
        return baseUrl + url + "&at=" + AppContext.getAccessToken();
    }

    // 补全协议头；不像网址的输入转为百度搜索
    private static String normalizeUrl(String url) {
        // Surrounding spaces are trimmed first, so they never count toward the space test that
        // triggers a search.
        String s = url.trim();
        if (s.startsWith("www.")) {
            s = "http://" + s;
        }
        else if (s.startsWith("ftp.")) {
            s = "ftp://" + s;
        }

        boolean hasDot = s.contains(".");
        boolean ip_long = TextUtils.isDigitsOnly(s.replace(".", ""));
        boolean is_ip = ip_long && s.replace(".", "").length() >= 4 && s.contains(".");
        boolean is_about = s.contains("about:");
        boolean prefixed = !s.startsWith("ftp://") && !s.startsWith("http://") && !s.startsWith("file://") && !s.startsWith("https://") && !is_ip;
        // Input with a space, or with no dot, becomes a search unless it contains about:; both
        // 'hello world' and 'localhost' become searches, and so does an empty string.
        boolean search = (s.contains(" ") || !hasDot) && !is_about;

        String retUrl = s;

        if (is_ip) {
            if (s.startsWith("http://") || s.startsWith("https://")) {
                retUrl = s;
            } else {
                retUrl = "http://" + s;
            }
        } else if (search) {
            try {
                // Encodes the query for the wd parameter, where a space becomes '+', so 'hello
                // world' gives wd=hello+world; UTF-8 is a standard charset, so the catch is not
                // expected to run.
                s = URLEncoder.encode(s, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            retUrl = "http://" + "www.baidu.com/s?wd=" + s + "&ie=UTF-8";
        } else if (prefixed) {
            retUrl = "http://" + s;
        }

        return retUrl;
    }

    /**
     * Name under which the bridge object is registered with the WebContainer for page script to
     * call.
     */
    private final String jsInterfaceName = "xgWebAndroid";

    private void setupJsBridge() {
        webViewHelper.addJavascriptInterface(new JsShareBridge(new JsShareBridge.ShareCallback() {
            @Override
            public void onShareLink(String params) {
                // Empty or null params are ignored; otherwise the JSON is parsed on the bridge
                // thread, and only the share call is posted to the UI thread.
                if (!TextUtils.isEmpty(params)) {
                    JsonModelBean bean = JsonSerializer.fromJson(params, JsonModelBean.class);
                    runOnUiThread(() -> ShareHelper.share(getActivity(), bean.shareTitle, bean.shareContent, bean.shareImgUrl, bean.shareLink));
                }
            }


            @Override
            public void onSharePoster(String posterBase64) {
                // Bridge calls arrive off the UI thread, so the dialog calls are posted with
                // runOnUiThread while decoding and saving the poster run on the calling thread.
                runOnUiThread(() -> showLoadingDialog());
                // Each poster is written to the image cache directory under a millisecond
                // timestamp name with a .png suffix.
                String posterPath = FileUtils.saveBitmap(ImagePicker.decodeBase64(posterBase64), AppContext.AppModules.imageCacheDir + System.currentTimeMillis() + ".png");
                runOnUiThread(() -> hideLoadingDialog());

                // An empty path from saveBitmap means nothing was saved, so no share sheet opens.
                if (!TextUtils.isEmpty(posterPath)) {
                    ShareContent shareContent = new ShareContent(posterPath);

                    runOnUiThread(() -> ShareHelper.share(getActivity(),shareContent));
                }
            }
        }), jsInterfaceName);
    }

    static class JsShareBridge {
        private final ShareCallback callback;
        JsShareBridge(ShareCallback callback) {
            this.callback = callback;
        }

        @JavascriptInterface
        public void shareLinkForAndroid(String params) {
            callback.onShareLink(params);
        }


        @JavascriptInterface
        public void sharePosterForAndroid(String posterBase64) {
            callback.onSharePoster(posterBase64);
        }

        interface ShareCallback {
            void onShareLink(String params);
            void onSharePoster(String posterBase64);
        }
    }

}
