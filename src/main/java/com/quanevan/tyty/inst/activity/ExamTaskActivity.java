/*
 * Opens a task's web page in a full-window WebContainer. Every static entry point, however many
 * arguments it takes, ends in one of three intent builders: launchFromRecordShow for a dubbing
 * share, the SOpus start for a work, and startExam for an element or a bare exam URL. Each builder
 * fills its extras and hands over to open. onCreate then reads only the URL extra, so the screen's
 * content depends on that one value alone. Back walks the page history before it leaves the
 * screen.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.ui.common.WebContainer;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.opw.ui.WebViewActivity;

import java.util.Map;

/**
 * The exam and dubbing task screen. The task is a web page: an exam URL built by ExamUrlUtils, or
 * the examUrl of the dubbing share or task element. A work (SOpus) carries no URL, so it opens an
 * empty page. The share, element, work and user travel as extras; the result goes back through the
 * caller's callback.
 */
public class ExamTaskActivity extends WebViewActivity {
    /**
     * Extra names; onCreate reads only urlKey, and the other four name the objects the launchers
     * put into the intent.
     */
    private static final String urlKey = "exam_url";
    private static final String shareKey = "SShare";
    private static final String elementKey = "SElement";
    private static final String userKey = "SUser";
    private static final String opusKey = "SOpus";

    // ---- a dubbing share ----

    /**
     * isSynchronize (the share belongs to someone other than the signed-in user), review and
     * fromRecordShow are taken as the callers pass them; the page itself is the same for all.
     */
    public static void start(BaseActivity activity, SShare share, boolean isSynchronize, boolean review,
                             ActivityLauncher.ActivityResultCallback callback) {
        // The plain share start passes fromRecordShow as false. All share entry points end in
        // launchFromRecordShow.
        launchFromRecordShow(activity, share, isSynchronize, review, false, callback);
    }

    /**
     * launch, startForResult and startForAudit hand their arguments to start unchanged, so all
     * three open the same page.
     */
    public static void launch(BaseActivity activity, SShare share, boolean isSynchronize, boolean review,
                              ActivityLauncher.ActivityResultCallback callback) {
        start(activity, share, isSynchronize, review, callback);
    }

    public static void startForResult(BaseActivity activity, SShare share, boolean isSynchronize, boolean review,
                                      ActivityLauncher.ActivityResultCallback callback) {
        start(activity, share, isSynchronize, review, callback);
    }

    public static void startForAudit(BaseActivity activity, SShare share, boolean isSynchronize, boolean review,
                                     ActivityLauncher.ActivityResultCallback callback) {
        start(activity, share, isSynchronize, review, callback);
    }

    /**
     * Same as start, except that the caller supplies fromRecordShow.
     */
    public static void a(BaseActivity activity, SShare share, boolean isSynchronize, boolean review, boolean fromRecordShow,
                         ActivityLauncher.ActivityResultCallback callback) {
        launchFromRecordShow(activity, share, isSynchronize, review, fromRecordShow, callback);
    }

    public static void launchFromRecordShow(BaseActivity activity, SShare share, boolean isSynchronize, boolean review,
                                            boolean fromRecordShow, ActivityLauncher.ActivityResultCallback callback) {
        // share must not be null because its fields are read here. The intent holds the share's
        // examUrl, the share itself and the share's user.
        Intent intent = new Intent(activity, ExamTaskActivity.class);
        intent.putExtra(urlKey, share.examUrl);
        intent.putExtra(shareKey, share);
        intent.putExtra(userKey, share.user);
        open(activity, intent, callback);
    }

    // ---- a dubbing task or work ----

    public static void startDubbing(BaseActivity activity, String assignmentId, SElement element, SUser user,
                                    ActivityLauncher.ActivityResultCallback callback, boolean fromHomework) {
        // element must not be null. An element without a task gives a null URL, so the screen
        // opens with no page loaded.
        startExam(activity, element.task != null ? element.task.examUrl : null, element, user, callback, fromHomework);
    }

    /**
     * Both review variants open the same page as startDubbing, passing shareId or assignmentId
     * along unchanged.
     */
    public static void startDubbingReview(BaseActivity activity, String shareId, SElement element, SUser user,
                                          ActivityLauncher.ActivityResultCallback callback, boolean fromHomework) {
        startDubbing(activity, shareId, element, user, callback, fromHomework);
    }

    public static void startReview(BaseActivity activity, String assignmentId, SElement element, SUser user,
                                   ActivityLauncher.ActivityResultCallback callback, boolean fromTask) {
        startDubbing(activity, assignmentId, element, user, callback, fromTask);
    }

    /** A dubbing work of user, who has role in the viewer's group. */
    public static void start(BaseActivity activity, SOpus opus, SUser user, eGroupRole role,
                             ActivityLauncher.ActivityResultCallback callback) {
        // No URL extra is written here, so getStringExtra returns null in onCreate and nothing is
        // loaded.
        Intent intent = new Intent(activity, ExamTaskActivity.class);
        intent.putExtra(opusKey, opus);
        intent.putExtra(userKey, user);
        open(activity, intent, callback);
    }

    // ---- a record of an assignment, from the records list or a check ----

    /** orderMap: the loaded records ("items") and the one tapped ("position"), from ReviewCommentsHelper.buildOrderMap. */
    public static void start(BaseActivity activity, int position, String assignmentId, Map<String, Object> orderMap,
                             boolean dubbing, boolean review, ActivityLauncher.ActivityResultCallback callback) {
        // The record is looked up by position in orderMap. A missing record, or one without a
        // task, gives a null URL and an empty page. The review flag is passed on as fromTask.
        SElement element = UserRecordActivity.elementAt(orderMap, position);
        startExam(activity, element != null && element.task != null ? element.task.examUrl : null, element, null, callback, review);
    }

    /** commentMap: the records to check ("items") from ReviewCommentsHelper.buildCommentMap; the first is shown. */
    public static void startCheck(BaseActivity activity, int checkMode, eTaskType taskType, String shareId,
                                  Map<String, Object> commentMap, boolean dubbing, boolean review,
                                  ActivityLauncher.ActivityResultCallback callback) {
        // Position 0 shows the first record in commentMap.
        start(activity, 0, shareId, commentMap, dubbing, review, callback);
    }

    public static void startDubbingCheck(BaseActivity activity, int checkMode, eTaskType taskType, String shareId,
                                         Map<String, Object> commentMap, boolean review,
                                         ActivityLauncher.ActivityResultCallback callback) {
        // Same as startCheck with dubbing fixed to true.
        start(activity, 0, shareId, commentMap, true, review, callback);
    }

    // ---- an exam page ----

    public static void start(BaseActivity activity, String examUrl, SElement element, SUser user,
                             ActivityLauncher.ActivityResultCallback callback) {
        // Without a fromTask argument, the exam is opened with fromTask false.
        startExam(activity, examUrl, element, user, callback, false);
    }

    public static void start(BaseActivity activity, String examUrl, SElement element, SUser user,
                             ActivityLauncher.ActivityResultCallback callback, boolean fromTask) {
        startExam(activity, examUrl, element, user, callback, fromTask);
    }

    public static void startReview(BaseActivity activity, String examUrl, SElement element, SUser user, boolean review,
                                   boolean fromTask, ActivityLauncher.ActivityResultCallback callback) {
        startExam(activity, examUrl, element, user, callback, fromTask);
    }

    public static void startExam(BaseActivity activity, String examUrl, SElement element, SUser user,
                                 ActivityLauncher.ActivityResultCallback callback, boolean fromTask) {
        // The meeting point of all element and exam routes. The URL, element and user go in as
        // given, even when they are null.
        Intent intent = new Intent(activity, ExamTaskActivity.class);
        intent.putExtra(urlKey, examUrl);
        intent.putExtra(elementKey, element);
        intent.putExtra(userKey, user);
        open(activity, intent, callback);
    }

    private static void open(BaseActivity activity, Intent intent, ActivityLauncher.ActivityResultCallback callback) {
        // With a callback, the result comes back through it. Without one, the screen is started
        // plainly and its result is not delivered anywhere.
        if (callback != null) {
            activity.startForResult(intent, callback);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView adds the content, so these
        // two lines cannot be swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // VersionSelector picks one of the two web layouts.
        setContentView(VersionSelector.chooseIntWhenL(R.layout.activity_common_web, R.layout.activity_common_web_port));

        // The container looks up the two ids inside the layout just set, so it can only be built
        // after setContentView.
        webContainer = new WebContainer(this, R.id.web_view_parent, R.id.web_view_content);
        String url = getIntent().getStringExtra(urlKey);
        // A null or empty URL leaves the page blank; a work, for example, carries no URL.
        if (!TextUtils.isEmpty(url)) {
            webContainer.loadUrl(url);
        }
    }

    /** Back steps through the page history first and closes the screen when none is left. */
    @Override
    public void onBackPressed() {
        if (webContainer != null && webContainer.canGoBack()) {
            webContainer.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
