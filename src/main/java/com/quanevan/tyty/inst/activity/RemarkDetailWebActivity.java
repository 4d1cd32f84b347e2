/*
 * Shows one student's lecture evaluation report in an embedded web page and connects actions on
 * the page back to native screens. The static launchers pack student, lecture and display options
 * into Intent extras. onCreate reads these back into fields, builds the report URL from them plus
 * the session token and institution id, and loads it. A JavaScript bridge registered as
 * "commentAndroid" lets the page close the screen, share the report, open an image gallery or play
 * a video. In onCreate, the extras must be read before initWebView runs, because the URL is built
 * from those fields.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.JsonSerializer;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.media.model.eFileType;
import com.quanevan.service.social.model.ImageBean;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.ui.common.CommentJsBridge;
import com.quanevan.tyty.common.ui.common.WebContainer;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ExamUrlUtils;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.homework.custom.AgcMediaHelper;
import com.quanevan.tyty.inst.ui.homework.custom.CustomAttachesActivity;

import solid.ren.skinlibrary.b.h;

public class RemarkDetailWebActivity extends ViewBaseActivity {

    /**
     * The base address is joined from two GlobalConfig values when the object is constructed.
     * buildUrl appends a query starting with "?" directly after it.
     */
    private String evaluateUrl = GlobalConfig.ServerUrlConfig.MobileStationUrl + GlobalConfig.ServerUrlConfig.EvaluateHtmlUrl;
    private WebContainer webContainer;
    private ColorFiltImageView backIv;

    /**
     * Defaults to false. loadExtras overwrites it with the "showClassReport" extra, which also
     * falls back to false when absent.
     */
    private boolean showClassReport = false;
    private String studentName;
    private String lectureId;
    private String courseName;
    private String lectureIndex;
    private String studentId;
    /**
     * Only startWithShare supplies this value. When it is null or empty, onShare formats its own
     * message from the student name, course name and lecture index.
     */
    private String shareMsg;

    // Opens the report with a preset share message
    public static void startWithShare(BaseActivity act, boolean showClassReport, String studentId, String lectureId, String shareMsg) {
        // No student_name, course_name or lecture_index extras are sent, so those fields read back
        // as null. In that case onShare relies on shareMsg being non-empty.
        Intent i = new Intent(act, RemarkDetailWebActivity.class);
        i.putExtra("showClassReport", showClassReport);
        i.putExtra("student_id", studentId);
        i.putExtra("lecture_id", lectureId);
        i.putExtra("share_msg", shareMsg);
        act.startActivity(i);
    }

    /**
     * These extra keys must match the ones read in loadExtras. share_msg is not set here, so
     * onShare builds its text from the template.
     */
    public static void start(BaseActivity act, boolean showClassReport, String studentId, String studentName, String courseName, String lectureId, String lectureIndex) {
        Intent i = new Intent(act, RemarkDetailWebActivity.class);
        i.putExtra("showClassReport", showClassReport);
        i.putExtra("student_id", studentId);
        i.putExtra("student_name", studentName);
        i.putExtra("lecture_id", lectureId);
        i.putExtra("course_name", courseName);
        i.putExtra("lecture_index", lectureIndex);
        act.startActivity(i);
    }

    /** The same with the lecture's index as a number. */
    public static void start(BaseActivity act, boolean showClassReport, String studentId, String studentName, String courseName, String lectureId, int lectureIndex) {
        start(act, showClassReport, studentId, studentName, courseName, lectureId, String.valueOf(lectureIndex));
    }

    /** The same, started from a launcher (its activity). */
    public static void start(ActivityLauncher launcher, boolean showClassReport, String studentId, String studentName, String courseName, String lectureId, int lectureIndex) {
        // The launcher's activity is cast to BaseActivity, so this throws ClassCastException if
        // the launcher hosts any other activity type.
        start((BaseActivity) launcher.getActivity(), showClassReport, studentId, studentName, courseName, lectureId, String.valueOf(lectureIndex));
    }

    /**
     * Sends the same extras as start, but through startForResult so the callback gets the result.
     * Both the back icon and the page's close call finish with code 43971 and an empty Intent.
     */
    public static void startForResult(BaseActivity act, boolean showClassReport, String studentId, String studentName, String courseName, String lectureId, String lectureIndex, ActivityLauncher.ActivityResultCallback callback) {
        Intent i = new Intent(act, RemarkDetailWebActivity.class);
        i.putExtra("showClassReport", showClassReport);
        i.putExtra("student_id", studentId);
        i.putExtra("student_name", studentName);
        i.putExtra("lecture_id", lectureId);
        i.putExtra("course_name", courseName);
        i.putExtra("lecture_index", lectureIndex);
        act.startForResult(i, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark_detail_web);
        // Views are bound first so backIv exists before initWebView's failure listener can reveal
        // it. Extras are then loaded so buildUrl sees the real ids.
        initViews();
        loadExtras();
        initWebView();
        setupJsBridge();
    }

    private void loadExtras() {
        showClassReport = getIntent().getBooleanExtra("showClassReport", false);
        studentId = getIntent().getStringExtra("student_id");
        studentName = getIntent().getStringExtra("student_name");
        lectureId = getIntent().getStringExtra("lecture_id");
        courseName = getIntent().getStringExtra("course_name");
        lectureIndex = getIntent().getStringExtra("lecture_index");
        shareMsg = getIntent().getStringExtra("share_msg");
    }

    private void initViews() {
        backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        finishWithResult();

    }

    private void setupJsBridge() {
        CommentJsBridge bridge = new CommentJsBridge(new CommentJsBridge.Callback() {
            @Override
            public void onClose() {
                finishWithResult();
            }

            @Override
            public void onShare() {
                // A preset shareMsg wins. Otherwise the template is filled with the student name
                // (null becomes ""), the course name and the lecture index. The title pairs the
                // user's profile title with the same name.
                String msg = TextUtils.isEmpty(shareMsg) ? String.format(h.c(R.string.description_khdp_share_content), studentName == null ? "" : studentName, courseName, lectureIndex) : shareMsg;
                String title = String.format(h.c(R.string.title_share_class_report), AppContext.UserRole.profile.title, studentName == null ? "" : studentName);
                ShareHelper.share(baseActivity, studentId, lectureId, msg, title);
            }

            @Override
            public void onShowImages(String imageUrls) {
                // The JSON payload carries an image URL list and an index. Each URL becomes a
                // PagePhoto attachment in list order, and the index is passed on to the gallery.
                ImageBean imageBean = JsonSerializer.fromJson(imageUrls, ImageBean.class);
                CustomAttachesActivity.AttachList attaches = new CustomAttachesActivity.AttachList();
                for (int i = 0; i < imageBean.images.size(); i++) {
                    CustomAttachesActivity.Attach attach = new CustomAttachesActivity.Attach();
                    attach.url = imageBean.images.get(i);
                    attach.fileType = eFileType.PagePhoto;
                    attaches.add(attach);
                }
                // The gallery's result callback is empty, so whatever it returns is ignored.
                CustomAttachesActivity.start(getBaseActivity(),imageBean.index,true, attaches, new ActivityLauncher.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent data) {


                    }
                });
            }

            @Override
            public void onOpenMedia(String url) {
                AgcMediaHelper.playVideo(getBaseActivity(), url, true);
            }
        }
        );
        // Page script reaches the callbacks above through this name, so the name must match what
        // the page calls.
        webContainer.addJavascriptInterface(bridge, "commentAndroid");
    }

    private void finishWithResult() {
        // Every exit path in this class goes through this method, so a startForResult caller
        // always sees 43971 rather than the default canceled result.
        setResult(43971, new Intent());
        finish();
    }

    private void initWebView() {
        webContainer = new WebContainer(this, R.id.rlWebViewLayout, R.id.xwvRemarkDetail);
        webContainer.setLoadListener(new WebContainer.WebLoadListener() {
            @Override
            public void onLoadFailed(int errorCode, String description) {
                // Reveals the back icon when the page fails to load, so the screen can still be
                // left without the page's own close action.
                backIv.setVisibility(View.VISIBLE);
            }
        });
        webContainer.loadUrl(buildUrl());
    }

    private String buildUrl() {
        // Example: lectureId "L1", studentId "S2", instId 7, showClassReport false, token "t"
        // gives base + "?lectureId=L1&studentId=S2&instId=7&showClassReport=false&token=t" +
        // common params. Values are concatenated as-is without encoding, and a null field appears
        // as "null".
        return evaluateUrl
                + lectureParam()
                + studentIdParam()
                + instIdParam()
                + showClassReportParam()
                + tokenParam()
                + ExamUrlUtils.getCommonParams();
    }

    private String lectureParam() {
        // This must be the first parameter, because it alone starts the query with "?".
        return "?lectureId=" + lectureId;
    }

    private String showClassReportParam() {
        return "&showClassReport=" + showClassReport;
    }

    private String instIdParam() {
        return "&instId=" + AppContext.UserRole.institution.instId;
    }

    private String studentIdParam() {
        return "&studentId=" + studentId;
    }

    /**
     * Reads the session token at the moment the URL is built, not when the activity is created.
     */
    private static String tokenParam() {
        return "&token=" + GlobalConfig.session.user.token;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webContainer is assigned only in initWebView. Nulling it after release keeps a later
        // call from touching the released container.
        if (webContainer != null) {
            webContainer.release();
            webContainer = null;
        }
    }
}
