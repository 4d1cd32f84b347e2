/*
 * Static entry points each build an Intent for this class, using the superclass's share, opus or
 * element helper or just a review URL. They pass it to open with an optional result callback, and
 * the differently named overloads route to these. UserRecordActivity shows the content. onCreate
 * then adds a remark button only when four things hold: the reviewable extra is set, the user is a
 * teacher, the intent has an element, and the element's answer content id is valid. Finishing the
 * written review closes this screen with RESULT_OK.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.service.social.model.eQuestionType;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.UserRecordActivity;
import com.quanevan.tyty.inst.ui.homework.workcell.HomeworkTextReviewActivity;

import java.util.Map;

/**
 * The review screen of a homework answer (custom homework, solvent and AgcShow works), opened with
 * its share, the user's work or the homework element: it shows it as the recording screen does. A
 * teacher who opens a handed-in element as reviewable gets its remark button: the written review
 * (stars, score, text) of the answer, after which the screen closes with RESULT_OK.
 */
public class CustomeHomeworkReviewActivity extends UserRecordActivity {
    /**
     * Read in onCreate, where a missing extra counts as false. Only the element entry points that
     * take a reviewable flag set it, so every other entry opens read-only.
     */
    private static final String reviewableKey = "reviewable";

    public static void start(BaseActivity activity, SShare share, boolean fromRecordShow,
                             ActivityLauncher.ActivityResultCallback callback) {
        // The share's own user is sent as the work's user.
        open(activity, share(activity, CustomeHomeworkReviewActivity.class, share, share.user), callback);
    }

    public static void launch(BaseActivity activity, SShare share, boolean fromRecordShow,
                              ActivityLauncher.ActivityResultCallback callback) {
        // Routes to the share entry above, as the overloads below it do.
        start(activity, share, fromRecordShow, callback);
    }

    public static void startForAudit(BaseActivity activity, SShare share, boolean fromRecordShow,
                                     ActivityLauncher.ActivityResultCallback callback) {
        start(activity, share, fromRecordShow, callback);
    }

    public static void startForResult(BaseActivity activity, SShare share, boolean fromRecordShow,
                                      ActivityLauncher.ActivityResultCallback callback) {
        start(activity, share, fromRecordShow, callback);
    }

    public static void start(BaseActivity activity, SShare share, boolean fromRecordShow, boolean showStar, boolean review,
                             ActivityLauncher.ActivityResultCallback callback) {
        start(activity, share, fromRecordShow, callback);
    }

    public static void a(BaseActivity activity, SShare share, boolean fromRecordShow, boolean showStar,
                         ActivityLauncher.ActivityResultCallback callback) {
        start(activity, share, fromRecordShow, callback);
    }

    public static void launchFromRecordShow(BaseActivity activity, SShare share, boolean fromRecordShow, boolean showStar,
                                            ActivityLauncher.ActivityResultCallback callback) {
        start(activity, share, fromRecordShow, callback);
    }

    // ---- a work of a user ----

    public static void start(BaseActivity activity, SOpus opus, SUser user, boolean reviewable, boolean answer) {
        // Opened with a null callback, so no result reaches the caller.
        open(activity, opus(activity, CustomeHomeworkReviewActivity.class, opus, user), null);
    }

    public static void start(BaseActivity activity, SOpus opus, SUser user, boolean needRefresh, boolean reviewable,
                             boolean answer) {
        start(activity, opus, user, reviewable, answer);
    }

    public static void a(BaseActivity activity, SOpus opus, SUser user, boolean reviewable, boolean answer) {
        start(activity, opus, user, reviewable, answer);
    }

    // ---- a homework element of a user ----

    public static void start(BaseActivity activity, SUser user, SElement element, boolean reviewable) {
        // With reviewable set, this entry can lead to the remark button.
        open(activity, element(activity, CustomeHomeworkReviewActivity.class, element, user)
                .putExtra(reviewableKey, reviewable), null);
    }

    /** title: the title shown for the practice audio at audioUrl, else the task's own title. */
    public static void start(Context context, SUser user, SElement element, String assignmentId, boolean reviewable,
                             ActivityLauncher.ActivityResultCallback callback, boolean fromTask, String audioUrl, String title) {
        // The title rides as titleKey next to reviewableKey; the callback receives the RESULT_OK
        // that the remark flow sets.
        open(context, element(context, CustomeHomeworkReviewActivity.class, element, user).putExtra(titleKey, title)
                .putExtra(reviewableKey, reviewable), callback);
    }

    public static void startReview(Context context, SUser user, SElement element, String shareId, boolean reviewable,
                                   ActivityLauncher.ActivityResultCallback callback, boolean fromHomework, String audioUrl,
                                   String title) {
        // shareId is passed where the other overload takes assignmentId.
        start(context, user, element, shareId, reviewable, callback, fromHomework, audioUrl, title);
    }

    /** An AgcShow work made from a source content; audioTitle names the source's audio at audioUrl, if any. */
    public static void startAgcReview(BaseActivity activity, String opusId, String title, String sourceContentId,
                                      eContentType sourceContentType, eAgcType agcType, String audioUrl, String audioTitle,
                                      boolean reviewable) {
        // The opus is built here as an AgcShow content of the given source; it carries no user.
        SOpus opus = new SOpus();
        opus.id = opusId;
        opus.title = title;
        opus.contentType = eContentType.AgcShow;
        opus.sourceContentId = sourceContentId;
        opus.sourceContentType = sourceContentType;
        open(activity, opus(activity, CustomeHomeworkReviewActivity.class, opus, null), null);
    }

    // ---- a record of an assignment, from the records list or a check ----

    public static void start(BaseActivity activity, int position, String assignmentId, Map<String, Object> orderMap) {
        // The element comes from orderMap at the given position through elementAt. With no
        // reviewable extra, this entry never shows the remark button.
        open(activity, element(activity, CustomeHomeworkReviewActivity.class, elementAt(orderMap, position), null), null);
    }

    public static void startCheck(BaseActivity activity, int checkMode, eTaskType taskType, String shareId,
                                  Map<String, Object> commentMap) {
        // Always uses the element at index 0 of commentMap.
        open(activity, element(activity, CustomeHomeworkReviewActivity.class, elementAt(commentMap, 0), null), null);
    }

    // ---- the review page of an exercise question ----

    public static void start(BaseActivity activity, String questionId, String reviewUrl, eQuestionType questionType,
                             ActivityLauncher.ActivityResultCallback callback) {
        // Only the review URL goes into the Intent; with no element, onCreate adds no remark
        // button.
        open(activity, new android.content.Intent(activity, CustomeHomeworkReviewActivity.class).putExtra(urlKey, reviewUrl), callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SElement element = (SElement) getIntent().getSerializableExtra(elementKey);
        // Each failing test leaves the plain record view: no reviewable flag, a non-teacher role,
        // no element, or an answer content id that is not valid. The null test comes before
        // isAnswerContentIdValid, so the element is read only when present.
        if (!getIntent().getBooleanExtra(reviewableKey, false) || !AppContext.UserRole.isTeacher()
                || element == null || !element.isAnswerContentIdValid()) {
            return;
        }
        // May be null; the review screen then gets no student name.
        SUser user = (SUser) getIntent().getSerializableExtra(userKey);
        TextView remark = new TextView(this);
        remark.setText(R.string.button_d_ping);
        // The review opens through the launcher with the answer's content id and type, whether it
        // was already reviewed, and its current score; the other arguments stay null or zero.
        remark.setOnClickListener(v -> HomeworkTextReviewActivity.start(getLauncher(),
                new HomeworkTextReviewActivity.ReviewArgs(element.answer.contentId, element.hasReview(), element.answer.contentType,
                        null, element.answer.score, 0, null, 0, user != null ? user.getShowName() : null),
                (comment, star, score, flowers) -> {
                    // Any completed review closes this screen with RESULT_OK, whatever comment,
                    // stars, score or flowers were given.
                    setResult(RESULT_OK);
                    finish();
                }));
        ((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0)).addView(remark);
    }
}
