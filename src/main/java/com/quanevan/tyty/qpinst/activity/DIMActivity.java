/*
 * Shows a web portal inside a WebContainer, picking one of two page URLs by the current
 * institution code and filling in the session token and startup server. The back button finishes
 * the screen directly, and the page's load listener leads to a confirm dialog whose OK finishes
 * it.
 */
package com.quanevan.tyty.qpinst.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.ui.common.WebContainer;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.service.common.global.GlobalConfig;
import com.tencent.smtt.sdk.WebSettings;

import solid.ren.skinlibrary.b.h;

public class DIMActivity  extends BaseActivity {
    public static void start(final Activity context) {
        Intent intent = new Intent(context, DIMActivity.class);
        context.startActivity(intent);
    }

    /**
     * Both URL templates take the user token as %1$s and the server domain as %2$s, which
     * String.format fills in loadWebPage.
     */
    final String baseUrl = GlobalConfig.ServerUrlConfig.page("DIMPortalUrl", "web/dim") + "?from=_lskj_dim_&token=%1$s&domain=%2$s";
    final String xsUrl = GlobalConfig.ServerUrlConfig.page("DIMXsPortalUrl", "web/dim-xs") + "?from=_lskj_dim_&token=%1$s&domain=%2$s";
    private WebContainer webViewHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadWebPage();
    }

    private void loadWebPage() {
        String urlFormat = isXyqpTenant() ? xsUrl : baseUrl;

        // Building the URL needs GlobalConfig.session.user to be set; setContentView follows so
        // that the WebContainer can find its view ids.
        String url = String.format(urlFormat, GlobalConfig.session.user.token, GlobalConfig.ServerUrlConfig.getStartUpServer());
        setContentView(R.layout.activity_d_i_m);

        webViewHelper = new WebContainer(this.activity, R.id.custom_webview_container, R.id.custom_webview);
        WebSettings webSettings = webViewHelper.getWebView().getSettings();
        // Wide viewport and built-in zoom controls let the page scale and zoom.
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        webViewHelper.loadUrl(url);

        webViewHelper.setLoadListener((success,msg) -> {
            onPageEvent(success,msg);
        });

        ((ColorFiltImageView) findView(R.id.back_btn)).setOnClickListener(v -> {
            onBackClicked(v);
        });
    }

    private void onPageEvent(int result,String msg) {
        showErrorDialog();
    }

    private void onBackClicked(View v) {
        closePage();
    }

    private void showErrorDialog(){
        // Skipped once the screen is no longer active; otherwise OK on the dialog finishes the
        // screen.
        if (this.isActive() == false)
            return;
        ConfirmDialog con = new ConfirmDialog(this.activity);
        con.setMessage(h.c(R.string.description_bqnfwdymccl));
        this.registerDialog(con);
        con.setPositiveButton(h.c(R.string.dl_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        con.show();
    }

    private void closePage() {
        this.finish();
    }

    /**
     * True only for the institution code "xyqp"; a null code gives false, which selects the base
     * URL.
     */
    public boolean isXyqpTenant(){
        if (AppContext.UserRole.institution.code != null)
            return AppContext.UserRole.institution.code.equals("xyqp");
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Activity results are forwarded to the web container once it exists.
        if (webViewHelper != null) {
            webViewHelper.onActivityResult(requestCode, resultCode, data);
        }
    }
}
