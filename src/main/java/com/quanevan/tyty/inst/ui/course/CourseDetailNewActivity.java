/*
 * Shows one scheduled lecture and drives what the user can do from it: enter the classroom or
 * teaching flow, open books, view the report, request leave or watch recordings. launch packs the
 * SLecture, its id and its leave duration into the intent, and onCreate reads them back, binds
 * views, registers listeners, renders with refreshView and starts a one-second CountDownTimer.
 * Each tick works out the lecture status from server time through refreshLectureStatus and
 * applyLectureStatus. These update the status text and buttons and set lectureDone, which
 * onStartClassClick reads to choose between report and classroom. A notification with id 118
 * carrying a new SLecture replaces the held lecture and renders it again.
 */
package com.quanevan.tyty.inst.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.CallbackBatch;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.GetGroupResponse;
import com.quanevan.service.social.model.course.ArrangedCourseResponse;
import com.quanevan.service.social.model.course.LeaveCommentResponse;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.SLectureLeaveArgu;
import com.quanevan.service.social.model.course.eAssignType;
import com.quanevan.service.social.model.course.eClassColorType;
import com.quanevan.service.social.model.course.eCourseOpenType;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.activity.TxVideoPLayerActivity;
import com.quanevan.tyty.common.activity.player.VideoPlayerCallback;
import com.quanevan.tyty.common.app.AccessGuard;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.LectureTimeUtils;
import com.quanevan.tyty.common.ui.StringUtil;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.RemarkDetailWebActivity;
import com.quanevan.tyty.inst.ui.course.live.LiveStartChecker;
import com.quanevan.tyty.inst.ui.course.dialog.CommentDialog;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.ShowBooksParameter;
import com.quanevan.tyty.inst.ui.course.progress.CourseDetailActivity;
import com.quanevan.tyty.inst.ui.course.progress.LectureDetailActivity;
import com.quanevan.tyty.inst.ui.course.remark.RemarkActivity;
import com.quanevan.tyty.inst.ui.live.helper.LiveEnterHelper;
import com.quanevan.tyty.inst.ui.lecture.LectureRestrictions;
import com.quanevan.tyty.inst.ui.opw.beans.TeachBookInfo;
import com.quanevan.tyty.inst.ui.opw.items.LectureDataManager;
import com.quanevan.tyty.inst.ui.opw.ui.TeachFlowActivity;
import com.quanevan.tyty.qpinst.ui.course.CourseDetailNewActivityPort;
import com.zhy.autolayout.AutoLinearLayout;
import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;
import java.util.List;

/**
 * Everything shown is read from the single held lecture, and role-dependent choices go through
 * isTeacherRole on each call. launch may start CourseDetailNewActivityPort instead of this class,
 * as chosen by VersionSelector.chooseClassWhenL.
 */
public class CourseDetailNewActivity extends BaseActivity {
    /**
     * Read only in openLectureBooks: together with a non-empty groupId it decides the editable
     * flag passed to ShowBooksParameter.edit. It is protected so a subclass can turn editing off.
     */
    protected boolean editable = true;
    /**
     * Holds String.valueOf(lecture.id); onLeaveClick parses it back with Long.parseLong, so it
     * must stay a decimal long.
     */
    public static String EXTRA_LESSON_ID = "kLessonId";
    /**
     * Carries lecture.leaveDuration, which is passed unchanged to the leave dialog in submitLeave.
     */
    public static String EXTRA_MIN_LIMIT_DURATION = "kMinLimitDuration";

    private TextView editButton;
    private RoundImageView coverImage;
    private ImageView coverOpwImage;
    private TextView courseStyleText;
    private TextView lessonTitleText;
    private TextView courseTitleText;
    private ImageView courseTitleArrow;
    private TextView courseTimeText;
    private TextView courseClassText;
    private ImageView classArrow;
    private TextView teacherNameText;
    private ImageView teacherImage;
    private TextView assistantNameText;
    private ImageView assistantImage;
    private AutoLinearLayout assistantLayout;
    private EditText lessonDescEdit;
    private TextView recordAllowText;
    private TextView recordDescText;
    private TextView recordPointText;
    private TextView classColorText;
    private ImageView classColorImage;
    private TextView classLayoutText;
    private ImageView classLayoutImage;
    private TextView courseStatusText;
    private Button startClassButton;
    private Button textBookButton;
    private Button leaveButton;
    private TextView recordLiveText;
    private View recordLiveLayout;
    private TextView recordPointColorText;
    /**
     * The lecture being shown. onLectureUpdated replaces it, and onLeaveResult changes its
     * lectureUserStatus in place.
     */
    private SLecture lecture;

    private String lessonId;
    /**
     * Cached once in onCreate; refreshView uses it to decide whether non-teachers see the leave
     * button at all.
     */
    private boolean isInstitutionUser;
    /**
     * Computed once in onCreate and not recomputed when the lecture is replaced. It is true only
     * for an institution user whose studentLectureTime allows leave and who is not already on
     * leave.
     */
    private boolean canLeave;
    private String minLimitDuration;

    /**
     * At most one timer exists: startCountDown cancels any previous one, and cancelCountDown nulls
     * the field so repeated cancels are harmless.
     */
    private CountDownTimer countDownTimer;
    /**
     * Written by applyLectureStatus on every tick; true only after a done status.
     * onStartClassClick uses it to pick the report path over entering class.
     */
    private boolean lectureDone;

    /**
     * The lecture travels both as a whole object through IntentExtras and as separate id and
     * leave-duration extras. The callback receives RESULT_OK after a successful leave request.
     */
    public static void launch(ActivityLauncher nextLauncher, SLecture lecture,
                              ActivityLauncher.ActivityResultCallback callback) {
        Class<?> target = VersionSelector.chooseClassWhenL(CourseDetailNewActivity.class, CourseDetailNewActivityPort.class);
        Intent intent = new Intent(nextLauncher.getActivity(), target);
        IntentExtras.put(intent, lecture);
        intent.putExtra(EXTRA_LESSON_ID, String.valueOf(lecture.id));
        intent.putExtra(EXTRA_MIN_LIMIT_DURATION, lecture.leaveDuration);
        nextLauncher.startForResult(intent, callback);
    }

    /**
     * Same as launch; kept as an overload that takes an ActivityLauncher.
     */
    public static void start(ActivityLauncher nextLauncher, SLecture lecture, ActivityLauncher.ActivityResultCallback callback) {
        launch(nextLauncher, lecture, callback);
    }

    /**
     * Uses the given activity's own launcher, so the result is delivered back to that activity.
     */
    public static void start(BaseActivity activity, SLecture lecture, ActivityLauncher.ActivityResultCallback callback) {
        launch(activity.getActivityLauncher(), lecture, callback);
    }

    /**
     * The order matters: lecture must be read before canLeave dereferences it, views must be found
     * before listeners and refreshView touch them, and the timer starts last because its ticks
     * update views. The status text and start button are set by the ticks, not by refreshView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lessonId = this.getIntent().getStringExtra(EXTRA_LESSON_ID);
        minLimitDuration = this.getIntent().getStringExtra(EXTRA_MIN_LIMIT_DURATION);
        lecture = IntentExtras.get(getIntent(), SLecture.class);
        isInstitutionUser = AppContext.isInstitutionUser();
        // Example: a student of an institution whose leave window is still open and whose status
        // is not leave gets true; a teacher-side non-institution user always gets false.
        canLeave = isInstitutionUser && LectureTimeUtils.isLeaveAllowed(lecture.studentLectureTime) && lecture.lectureUserStatus != eLectureStatus.leave;
        setContentView(R.layout.activity_course_detail_new);
        findViews();
        setListeners();
        refreshView();
        startCountDown();
    }

    private void setListeners() {
        // Only payloads that are SLecture instances are used; any other data sent with message 118
        // is ignored.
        addNotifyListener(118, this::onLectureUpdated);
        findView(R.id.header_base_btn).setOnClickListener(this::onBackClick);
        editButton.setOnClickListener(this::onEditClick);
        courseClassText.setOnClickListener(this::onClassNameClick);
        classArrow.setOnClickListener(this::onClassArrowClick);
        // Restricted roles cannot open course details from the title, and the arrow that hints at
        // navigation is hidden.
        if (!AppContext.UserRole.isCourseDetailRestricted()) {
            courseTitleText.setOnClickListener(this::onCourseTitleClick);
            courseTitleArrow.setOnClickListener(this::onCourseArrowClick);
        } else {
            courseTitleArrow.setVisibility(View.GONE);
        }
        // Lets a long description scroll inside the page's own scrolling parent.
        lessonDescEdit.setOnTouchListener(this::onDescTouch);
        textBookButton.setOnClickListener(this::onTextBookClick);
        startClassButton.setOnClickListener(this::onStartClassClick);
        leaveButton.setOnClickListener(this::onLeaveClick);
    }

    /**
     * The previous groupName is copied onto the new object, so the class label keeps its current
     * value whatever the incoming lecture holds. Status is not recomputed here; the next timer
     * tick does that if the timer is still running.
     */
    private void onLectureUpdated(int messageId, Object data) {
        if (data instanceof SLecture) {
            String groupName = lecture.groupName;
            lecture = (SLecture) data;
            lecture.groupName = groupName;
            refreshView();
        }
    }

    /**
     * The timer is stopped before finishing so no tick touches views of a closing screen.
     */
    private void onBackClick(View view) {
        cancelCountDown();
        this.finish();
    }

    /**
     * millisUntil returns milliseconds, so dividing by 60000 gives whole minutes. Example: 11 min
     * 30 s to start is 690000 / 60000 = 11 > 10, so reminders are enabled; 10 min 59 s gives 10
     * and disables them. Non-teacher roles never get reminders.
     */
    private void onEditClick(View view) {
        if (!AccessGuard.requireSettingsAccess(getBaseActivity())) return;

        long nearBySecond = DateUtils.millisUntil(lecture.startTime);
        boolean enableRemind = isTeacherRole() && nearBySecond / 60000 > 10;
        CourseLessonDetailActivity.launchForLecture(getBaseActivity().getLauncher(), lecture, enableRemind, CourseDetailNewActivity::onDialogResult);
    }

    /**
     * Only teacher roles navigate; for other users the tap does nothing after the access check.
     */
    private void onClassNameClick(View view) {
        if (!AccessGuard.requireSettingsAccess(getBaseActivity())) return;
        if (isTeacherRole()) {
            openLectureDetail();
        }
    }

    /**
     * Same behaviour as tapping the class name, so text and arrow act as one target.
     */
    private void onClassArrowClick(View view) {
        if (!AccessGuard.requireSettingsAccess(getBaseActivity())) return;
        if (isTeacherRole()) {
            openLectureDetail();
        }
    }

    /**
     * Teachers see the course detail; other users trigger a fetch of the arranged course, which
     * then opens attendance records.
     */
    private void onCourseTitleClick(View view) {
        if (!AccessGuard.requireSettingsAccess(getBaseActivity())) return;
        if (isTeacherRole()) {
            openCourseDetail();
        } else {
            loadArrangedCourse();
        }
    }

    /**
     * Same behaviour as tapping the course title.
     */
    private void onCourseArrowClick(View view) {
        if (!AccessGuard.requireSettingsAccess(getBaseActivity())) return;
        if (isTeacherRole()) {
            openCourseDetail();
        } else {
            loadArrangedCourse();
        }
    }

    /**
     * While the description can scroll, the parent is told not to intercept touches so the
     * EditText scrolls its own text; on ACTION_UP the parent regains interception. Returning false
     * leaves normal EditText handling in place.
     */
    private boolean onDescTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.et_desc_lesson) {
            if (isDescScrollable(lessonDescEdit)) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    private void onTextBookClick(View view) {
        if (!AccessGuard.requireSettingsAccess(getBaseActivity())) return;
        openLectureBooks();
    }

    /**
     * Both roles enter the classroom until lectureDone is set. After that, teachers open
     * RemarkActivity and other users open the web report through openRemarkDetail.
     */
    private void onStartClassClick(View view) {
        if (!AccessGuard.requireSettingsAccess(getBaseActivity())) return;
        if (isTeacherRole()) {
            if (lectureDone) {
                RemarkActivity.start(getBaseActivity(), lecture);
            } else {
                enterClassroom();
            }
        } else {
            if (lectureDone) {
                openRemarkDetail();
            } else {
                enterClassroom();
            }
        }
    }

    /**
     * A user already on leave sees the comment of the existing leave request instead of submitting
     * a new one.
     */
    private void onLeaveClick(View view) {
        if (!AccessGuard.requireSettingsAccess(getBaseActivity())) return;
        if (lecture.lectureUserStatus == eLectureStatus.leave) {
            requestLeave();
        } else {
            submitLeave(Long.parseLong(lessonId), minLimitDuration);
        }
    }

    /**
     * The second argument is false only for offline and one_to_one_live lectures, and true for
     * every other lecture type.
     */
    private void openRemarkDetail() {
        if (lecture != null) {
            RemarkDetailWebActivity.start(activity,
                    !(lecture.lectureType == eLectureType.offline || lecture.lectureType == eLectureType.one_to_one_live),
                    AppContext.UserRole.profile.userId
                    , AppContext.UserRole.profile.nickname
                    , lecture.courseTitle
                    , String.valueOf(lecture.id)
                    , lecture.lessonIndex);
        }
    }

    /**
     * The loading indicator shown here is hidden in onLeaveCommentLoaded whether or not the
     * request succeeds.
     */
    private void requestLeave() {
        showLoading();
        ServiceApi.courseService.getLeaveComment(String.valueOf(lecture.id), AppContext.UserRole.profile.userId, this::onLeaveCommentLoaded);
    }

    /**
     * The comment dialog opens only when ResponseChecker accepts the response; on failure only the
     * loading indicator is cleared.
     */
    private void onLeaveCommentLoaded(LeaveCommentResponse response, Exception e) {
        hideLoading();
        if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.description_hqsj))) {
            showRemarkDialog(response.comment);
        }
    }

    /**
     * The dialog is read-only with a single button; both confirm and cancel simply dismiss it, and
     * the comment is not changed.
     */
    private void showRemarkDialog(String comment) {
        CommentDialog dialog = new CommentDialog(getBaseActivity());
        dialog.setContent(comment);
        dialog.setEditable(false);
        dialog.setButtonText(h.c(R.string.button_g_bi));
        dialog.setShowCancel(false);
        dialog.setListener(new CommentDialog.CommentListener() {
            @Override
            public void onConfirm(String content) {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The dialog builds an SLectureLeaveArgu from the user's input and hands it to
     * submitLeaveArgu; nothing is sent if the user backs out of the dialog.
     */
    private void submitLeave(long lectureId, String minLimitDuration) {
        CourseLectureHelper.showCommentLeaveDialog(getBaseActivity(), lectureId, minLimitDuration, this::submitLeaveArgu);
    }

    /**
     * Loading is shown before the request and hidden in onLeaveResult.
     */
    private void submitLeaveArgu(SLectureLeaveArgu argu) {
        showLoading();
        CourseLectureHelper.modifyLectureLeave(argu, this::onLeaveResult);
    }

    /**
     * On success the local lecture is marked as on leave, so a later tap on the button shows the
     * leave comment. RESULT_OK lets the caller refresh its list, and the button switches to its
     * already-on-leave text while staying clickable. On failure only the loading indicator is
     * cleared.
     */
    private void onLeaveResult(boolean success) {
        hideLoading();
        if (success) {
            lecture.lectureUserStatus = eLectureStatus.leave;
            setResult(RESULT_OK);
            ToastUtils.show(CourseDetailNewActivity.this, R.string.description_q_jia);
            setLeaveButton(true);
        }
    }

    /**
     * Offline lectures go to books or the teaching flow; every other lecture is treated as live.
     */
    private void enterClassroom() {
        if (lecture.isOffline()) {
            handleOfflineLecture(lecture);
        } else {
            enterLiveClass(lecture);
        }
    }

    /**
     * For teacher roles on a series course the teaching book is loaded first, and the teaching
     * flow opens only once book info arrives. Everything else opens the lecture books.
     */
    private void handleOfflineLecture(SLecture lecture) {
        if (!lecture.isOffline()) {
            return;
        }
        if (isTeacherRole() && isSeriesCourse()) {
            LectureDataManager.getInstance().loadTeachBook(getBaseActivity(), String.valueOf(lecture.courseId), String.valueOf(lecture.lessonIndex), bookInfo -> {
                openTeachFlow(lecture, bookInfo);
            });
        } else {
            openLectureBooks();
        }
    }

    /**
     * A null bookInfo means the book could not be loaded, and no screen opens.
     */
    private void openTeachFlow(SLecture lecture, TeachBookInfo bookInfo) {
        if (bookInfo == null) {
            return;
        }
        TeachFlowActivity.start(getBaseActivity(), String.valueOf(lecture.id), String.valueOf(lecture.courseId), lecture.sourceCourseId, true);
    }

    /**
     * Series courses get a different cover, and for teachers the offline teaching flow instead of
     * the books screen.
     */
    private boolean isSeriesCourse() {
        return lecture.getOpenType() == eCourseOpenType.seriesCourses;
    }

    /**
     * The device must support live, the lecture must not be expired, and the user must not be
     * barred from live. LiveStartChecker must then confirm before LiveEnterHelper enters the room.
     */
    private void enterLiveClass(final SLecture lecture) {
        if (!AppContext.AppModules.supportsLive) {
            showToast(R.string.message_tst_current_device_not_support_live);
            return;
        }

        // Expired means done, or still doing with the end time passed by at least 30 minutes.
        // Example: a doing lecture that ended at 10:00 with server time 10:31 is expired, and the
        // tap does nothing.
        boolean isExpired = lecture != null && (lecture.lectureStatus == eLectureStatus.done ||
                (lecture.lectureStatus == eLectureStatus.doing && isEndedOver30Min(lecture.endTime)));
        if (!isExpired) {
            if (!AppContext.AppModules.supportsLive) {
                showToast(R.string.message_tst_current_device_not_support_live);
                return;
            }

            if (AppContext.UserRole.profile.hasProhibitLive) {
                showToast(R.string.description_xxdzbgnygt);
                return;
            }

            if (lecture == null) {
                return;
            }

            LiveStartChecker.getInstance().check(getBaseActivity(), false, isConfirmed -> {
                if (isConfirmed) {
                    LiveEnterHelper.enterLive(getBaseActivity(), lecture, CourseDetailNewActivity::onEnterResult);
                }
            });
        }
    }

    private static void onEnterResult(int resultCode, Intent intent) {

    }

    /**
     * Opens the video player for one recording URL, with an empty second argument.
     */
    private void playVideo(String replayUrl) {
        TxVideoPLayerActivity.start(getBaseActivity(), replayUrl, "", new VideoPlayerCallback() {
            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * For teacher roles on an offline series course this opens the teaching flow once the book
     * loads, like handleOfflineLecture. Otherwise the books screen opens, editable only with a
     * group id and editable set, and with content editing for teachers or lectures flagged
     * hasEditContent.
     */
    private void openLectureBooks() {
        if (isTeacherRole() && lecture.isOffline() && isSeriesCourse()) {
            LectureDataManager.getInstance().loadTeachBook(getBaseActivity(), String.valueOf(lecture.courseId), String.valueOf(lecture.lessonIndex), bookInfo -> {
                openTeachFlowForCourse(bookInfo);
            });
        } else {
            ShowBooksParameter.edit(getBaseActivity(), lecture, !StringUtil.isEmpty(lecture.groupId) && (editable),
                    (isTeacherRole() || lecture.hasEditContent));
        }
    }

    /**
     * Does nothing when the book could not be loaded.
     */
    private void openTeachFlowForCourse(TeachBookInfo bookInfo) {
        if (bookInfo == null) {
            return;
        }
        TeachFlowActivity.start(getBaseActivity(), String.valueOf(lecture.id), String.valueOf(lecture.courseId), lecture.sourceCourseId, true);
    }

    /**
     * The scroll range is the text layout height minus the visible content height. Example: layout
     * 500 px, view 300 px, paddings 20 and 20 give 260 visible and a range of 240. The method
     * returns true when scrolled down at all, or when scrollY is below 239, the bottom. Short text
     * gives a zero or negative range, which returns false.
     */
    private boolean isDescScrollable(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0) {
            return false;
        }

        return scrollY > 0 || scrollY < scrollRange - 1;
    }

    /**
     * Renders the parts that do not depend on the ticking status: cover, titles, time, class,
     * teachers, description and live settings. It runs on create and after each lecture update.
     */
    private void refreshView() {
        refreshRecordEntry();

        boolean isTeacherRole = isTeacherRole();
        // Teachers never see the leave button. Non-institution users don't either, and institution
        // users get it enabled or dimmed according to canLeave.
        if (isTeacherRole) {
            leaveButton.setVisibility(View.GONE);
        } else {
            if (isInstitutionUser) {
                setLeaveButton(false);
            } else {
                leaveButton.setVisibility(View.GONE);
            }
        }
        if (isTeacherRole()) {
            editButton.setVisibility(View.VISIBLE);
        }

        // Series courses use the book-style cover: on phones the separate coverOpwImage is shown,
        // elsewhere the round cover. Both use the book error image as fallback.
        if (isSeriesCourse()) {
            if (AppContext.isPhone()) {
                coverImage.setVisibility(View.GONE);
                coverOpwImage.setVisibility(View.VISIBLE);
                AppContext.imageLoader.load(lecture.snapshotUrl, coverOpwImage, R.drawable.img_opw_book_error);
                h.a((View) coverOpwImage, R.drawable.ls_course_opw_course_bg_cover_phone);
            } else {
                coverImage.setVisibility(View.VISIBLE);
                coverOpwImage.setVisibility(View.GONE);
                AppContext.imageLoader.load(lecture.snapshotUrl, coverImage, R.drawable.img_opw_book_error);
                h.a((View) coverImage, R.drawable.ls_course_opw_course_bg_cover_phone);
            }
        } else {
            // Non-series covers are centre-cropped with the background cleared so no book frame
            // from a previous render remains.
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            coverImage.setBackground(null);
            AppContext.imageLoader.load(lecture.snapshotUrl, coverImage, R.drawable.ls_course_default_bg_portrait);
        }

        courseStyleText.setText(IntentExtras.getLectureTypeName(lecture.lectureType));

        if (AppContext.isPhone()) {
            courseStyleText.setBackground(h.b(R.drawable.bg_course_style_theme));
        } else {
            courseStyleText.setBackground(h.b(lecture.isOnline() ? R.drawable.bg_course_style : R.drawable.bg_course_style_theme));
        }

        classArrow.setVisibility(isTeacherRole() ? View.VISIBLE : View.GONE);
        // On phones a smart-classroom lecture also shows the course title in the stub view above.
        // Otherwise course and lesson titles each fall back to the other when empty.
        if (AppContext.isPhone() && lecture.lectureType == eLectureType.smartClassroom) {
            TextView lessonTitleStub = (TextView) findView(R.id.lesson_title_stub);
            lessonTitleStub.setVisibility(View.VISIBLE);
            lessonTitleStub.setText(lecture.courseTitle);
            courseTitleText.setText(lecture.courseTitle);
            lessonTitleText.setText(lecture.title);
        } else {
            courseTitleText.setText(!TextUtils.isEmpty(lecture.courseTitle) ? lecture.courseTitle : lecture.title);
            lessonTitleText.setText(!TextUtils.isEmpty(lecture.title) ? lecture.title : lecture.courseTitle);
        }

        // Example result: "2024/03/05", a tab, then the start and end times joined by "-", each
        // formatted by CourseLectureHelper.formatPeriodTime.
        String courseTimeStr = DateUtils.formatter.format(lecture.startTime, "yyyy/MM/dd") + "\t"
                + CourseLectureHelper.formatPeriodTime(lecture.startTime) + "-"
                + CourseLectureHelper.formatPeriodTime(lecture.endTime);
        courseTimeText.setText(courseTimeStr);

        // For public courses spread over several groups, each group title is fetched separately,
        // and the label is set once the CallbackBatch reports all callbacks finished. Names are
        // appended in the order responses arrive, not in groupIds order. Example: titles A and B
        // build "A,B,", trimmed to "A,B". If any fetch fails, groupName is shown instead.
        if (lecture.lectureType == eLectureType.public_course
                && lecture.groupIds != null && lecture.groupIds.size() > 0) {
            CallbackBatch cb = new CallbackBatch("groupInfo");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < lecture.groupIds.size(); i++) {
                FinishCallback fc = cb.newCallback("groupId:" + lecture.groupIds.get(i));
                ServiceApi.groupService.getGroup(lecture.groupIds.get(i), (GetGroupResponse response, Exception e) -> {
                    if (ResponseChecker.check(getBaseActivity(), response, e)) {
                        sb.append(response.group.title);
                        sb.append(",");
                        fc.onFinish(true);
                    } else {
                        fc.onFinish(false);
                    }
                });
            }
            cb.setOnAllFinished((boolean allSuccess) -> {
                if (allSuccess) {
                    courseClassText.setText(sb.substring(0, sb.toString().length() - 1));
                } else {
                    courseClassText.setText(lecture.groupName);
                }
            });
        } else {
            courseClassText.setText(lecture.groupName);
        }

        SUser teacher;
        // Offline foreign-teacher lectures show the foreign teacher when one is set; otherwise the
        // regular teacher is used.
        if (lecture.lectureType == eLectureType.foreign_teacher_offline && lecture.foreignTeacher != null) {
            teacher = lecture.foreignTeacher;
        } else {
            teacher = lecture.teacher;
        }
        teacherNameText.setText(UserNameFormatter.format(teacher) + "·" + h.c(R.string.description_zjr));
        if (teacherImage != null) {
            AppContext.imageLoader.load(teacher.photourl, teacherImage, R.drawable.ls_head);
        }
        // The assistant row is hidden when the lecture has no assistant.
        if (lecture.assistant != null) {
            assistantNameText.setText(UserNameFormatter.format(lecture.assistant) + "·" + h.c(R.string.title_assistant_teacher));
            if (assistantImage != null) {
                AppContext.imageLoader.load(lecture.assistant.photourl, assistantImage, R.drawable.ls_head);
            }
        } else {
            assistantLayout.setVisibility(View.GONE);
        }

        // An empty description clears any previous text so the placeholder hint shows.
        if (TextUtils.isEmpty(lecture.description)) {
            lessonDescEdit.setText("");
            lessonDescEdit.setHint(h.c(R.string.description_zwjj));
        } else {
            lessonDescEdit.setText(lecture.description);
        }

        // Recording, class-colour and layout settings apply only to online lectures viewed by
        // teacher roles; for everyone else all those rows are hidden.
        if (lecture.isOnline() && isTeacherRole()) {
            recordAllowText.setText(h.c(lecture.needRecord ? R.string.description_yxsplz : R.string.description_byxsplz));
            recordDescText.setText(h.c(R.string.description_dkzbzbzclzxysy));
            // The recording note is shown only for public courses.
            recordDescText.setVisibility(lecture.lectureType != eLectureType.public_course ? View.GONE : View.VISIBLE);
            recordPointColorText.setTextColor(h.a(lecture.needRecord ? R.color.ls_color_theme : R.color.ls_color_light));

            classColorText.setText(h.c(R.string.description_jsps_sub) + h.c(CourseLectureHelper.getClassColorDescRes(lecture.classColorType)));
            classColorImage.setImageDrawable(h.b(lecture.classColorType == eClassColorType.standard ? R.drawable.bg_img_live_phone : R.drawable.bg_live_cartoon));

            // Only one_to_many_live lectures have a selectable classroom layout; the image
            // defaults to the top layout when classLayoutType matches no case.
            if (lecture.lectureType == eLectureType.one_to_many_live) {
                classLayoutText.setText(h.c(R.string.description_jsbj_sub) + h.c(CourseLectureHelper.getLayoutDescRes(lecture.classLayoutType)));
                int layoutDrawableRes = R.drawable.img_live_video_set_top;
                switch (lecture.classLayoutType) {
                    case top:
                        layoutDrawableRes = R.drawable.img_live_video_set_top;
                        break;
                    case around:
                        layoutDrawableRes = R.drawable.img_live_surrounded_by_video;
                        break;
                    case speaker:
                        layoutDrawableRes = R.drawable.img_live_master_model;
                        break;
                    case list:
                        layoutDrawableRes = R.drawable.img_live_multiplayer_mode;
                        break;
                    case video:
                        layoutDrawableRes = R.drawable.img_live_all_video;
                        break;
                    default:
                        break;
                }
                h.a(classLayoutImage, layoutDrawableRes);
            } else {
                classLayoutText.setVisibility(View.GONE);
                classLayoutImage.setVisibility(View.GONE);
            }
        } else {
            recordAllowText.setVisibility(View.GONE);
            recordDescText.setVisibility(View.GONE);
            recordPointText.setVisibility(View.GONE);
            classColorText.setVisibility(View.GONE);
            classColorImage.setVisibility(View.GONE);
            classLayoutText.setVisibility(View.GONE);
            classLayoutImage.setVisibility(View.GONE);
        }

    }

    private void findViews() {
        editButton = (TextView) findView(R.id.course_detail_edit);

        coverImage = (RoundImageView) findView(R.id.course_cover);
        coverOpwImage = (ImageView) findView(R.id.course_cover_opw);
        courseStyleText = (TextView) findView(R.id.course_style);
        lessonTitleText = (TextView) findView(R.id.lesson_title);
        courseTitleText = (TextView) findView(R.id.course_title);
        courseTitleArrow = (ImageView) findView(R.id.img_course_title_arrow);
        courseTimeText = (TextView) findView(R.id.course_time);
        courseClassText = (TextView) findView(R.id.course_class);
        classArrow = (ImageView) findView(R.id.img_class_arrow);
        teacherNameText = (TextView) findView(R.id.tv_teacher_name);
        teacherImage = (ImageView) findView(R.id.img_teacher);
        assistantNameText = (TextView) findView(R.id.tv_teacher_assistant_name);
        assistantImage = (ImageView) findView(R.id.img_teacher_assistant);
        assistantLayout = (AutoLinearLayout) findView(R.id.ll_assistant_teacher);
        lessonDescEdit = (EditText) findView(R.id.et_desc_lesson);
        recordAllowText = (TextView) findView(R.id.tv_record_allow);
        recordDescText = (TextView) findView(R.id.tv_record_des);
        recordPointText = (TextView) findView(R.id.record_point);
        classColorText = (TextView) findView(R.id.class_color);
        classColorImage = (ImageView) findView(R.id.img_class_color);
        classLayoutText = (TextView) findView(R.id.class_layout);
        classLayoutImage = (ImageView) findView(R.id.img_class_layout);
        courseStatusText = (TextView) findView(R.id.course_status);
        startClassButton = (Button) findView(R.id.button_start_class);
        textBookButton = (Button) findView(R.id.button_text_book);
        leaveButton = (Button) findView(R.id.button_leave);
        recordLiveText = (TextView) findView(R.id.tv_record_live);
        recordPointColorText = (TextView) findView(R.id.record_point);
        recordLiveLayout = findView(R.id.cl_record_live);
    }

    /**
     * Runs on every tick. Online doing lectures count as done once 30 minutes past the end; online
     * done stays done. All other cases compare end time with server time. Example: an offline
     * lecture that ended at 9:00, checked at 9:05, becomes done; an online not_start lecture
     * before its end is not_start.
     */
    private void refreshLectureStatus(boolean isTeacherRole) {
        String currentTimeString = getServerTime();
        boolean isStudentLeaved = lecture.lectureUserStatus == eLectureStatus.leave;
        // A non-teacher already on leave gets the already-on-leave text on every tick, independent
        // of the status chosen below.
        if (!isTeacherRole && isStudentLeaved) {
            setLeaveButton(true);
        }

        eLectureStatus lectureStatus;
        if (lecture.isOnline() && lecture.lectureStatus == eLectureStatus.doing) {
            lectureStatus = isEndedOver30Min(lecture.endTime) ? eLectureStatus.done : eLectureStatus.doing;
        } else if (lecture.isOnline() && lecture.lectureStatus == eLectureStatus.done) {
            lectureStatus = eLectureStatus.done;
        } else {
            lectureStatus = DateUtils.comparator.isBefore(lecture.endTime, currentTimeString) ? eLectureStatus.done : eLectureStatus.not_start;
        }

        applyLectureStatus(lectureStatus, isTeacherRole);
    }

    /**
     * The textbook button is reset at the top because each tick rewrites it. Cancelling the timer
     * in a branch stops all further ticks, so the shown status stays fixed unless startCountDown
     * runs again.
     */
    private void applyLectureStatus(eLectureStatus lectureStatus, boolean isTeacherRole) {
        textBookButton.setText(h.c(R.string.description_add_lecturebooks_desc));
        textBookButton.setVisibility(View.VISIBLE);

        // A null status stops the timer, hides the status text and shows the default start text.
        if (lectureStatus == null) {
            // 未获取到课节状态，默认展示
            cancelCountDown();
            lectureDone = false;
            courseStatusText.setVisibility(View.GONE);
            startClassButton.setText(h.c(
                    LectureRestrictions.isRestrictedLecture(lecture) ? R.string.button_course_x_ke : R.string.button_ljsk));
        } else {
            courseStatusText.setVisibility(View.VISIBLE);
            switch (lectureStatus) {
                // The start button now leads to the report. Its final visibility follows
                // AppContext.isReportEnabled.
                case done: {
                    lectureDone = true;
                    cancelCountDown();
                    courseStatusText.setText(h.c(R.string.description_yjs));
                    startClassButton.setVisibility(AppContext.isPhone() ? View.GONE : View.VISIBLE);
                    if (isTeacherRole) {
                        textBookButton.setText(h.c(R.string.description_add_lecturebooks_desc));
                        startClassButton.setText(h.c(R.string.button_qdp));
                    } else {
                        textBookButton.setText(h.c(R.string.description_add_lecturebooks_desc));
                        startClassButton.setText(h.c(R.string.button_ktbg));
                    }
                    startClassButton.setVisibility(AppContext.isReportEnabled() ? View.VISIBLE : View.GONE);
                }
                break;
                // The button texts depend on role; before the start time online lectures then get
                // clickability and the countdown text, and offline lectures are adjusted
                // afterwards.
                case not_start: {
                    lectureDone = false;
                    if (!isTeacherRole && (canLeave)) {
                        leaveButton.setVisibility(View.VISIBLE);
                    }
                    if (isTeacherRole) {
                        textBookButton.setText(h.c(R.string.button_course_b_ke));
                        startClassButton.setText(h.c(
                                LectureRestrictions.isRestrictedLecture(lecture) ? R.string.button_course_x_ke : R.string.button_ljsk));
                    } else {
                        textBookButton.setText(h.c(R.string.button_yu_x));
                        startClassButton.setText(h.c(R.string.button_ljsk));
                    }

                    String currentTimeString = getServerTime();
                    // True while server time is still before the start time; once start has passed
                    // but the end has not, the status shows a zero countdown and ticking stops.
                    boolean canStart = DateUtils.comparator.isBefore(currentTimeString, lecture.startTime);
                    if (canStart) {
                        boolean isStartToday = DateUtils.formatter.isSameDay(lecture.startTime, DateUtils.formatter.today());
                        long nearBySecond = DateUtils.millisUntil(lecture.startTime);
                        // 只有线上课节才显示倒计时
                        if (lecture.isOnline()) {
                            if (isTeacherRole) {
                                if (isStartToday) {
                                    startClassButton.setClickable(true);
                                    startClassButton.setAlpha(1);
                                } else {
                                    startClassButton.setClickable(false);
                                    startClassButton.setAlpha(0.6f);
                                }
                                if (AppContext.isPhone()) startClassButton.setVisibility(isStartToday ? View.VISIBLE : View.GONE);
                            } else {
                                // Students may enter only within 10 minutes of start. Example: 9
                                // minutes left is 540000 ms, at most 600000, so clickable; 15
                                // minutes left is dimmed to 0.6 and not clickable. On phones it is
                                // hidden instead.
                                if (nearBySecond <= 10 * 60 * 1000) {
                                    startClassButton.setClickable(true);
                                    startClassButton.setAlpha(1);
                                } else {
                                    startClassButton.setClickable(false);
                                    startClassButton.setAlpha(0.6f);
                                }
                                if (AppContext.isPhone()) startClassButton.setVisibility(nearBySecond <= 10 * 60 * 1000 ? View.VISIBLE : View.GONE);
                            }

                            // The countdown text keeps ticking only for lectures starting today; a
                            // later day shows the not-started text and stops the timer.
                            if (isStartToday) {
                                // 获取到的当前时间距上课剩余时间，转换格式显示
                                courseStatusText.setText(DateUtils.formatCountdown(CourseDetailNewActivity.this, DateUtils.millisUntil(lecture.startTime)));
                            } else {
                                cancelCountDown();
                                courseStatusText.setText(h.c(R.string.description_wks));
                            }
                        }
                    } else {
                        cancelCountDown();
                        courseStatusText.setText(DateUtils.formatCountdown(CourseDetailNewActivity.this, 0));
                    }

                    // Offline lectures have no countdown. Unless the server already reports done,
                    // the status and start button are hidden and only the books button remains.
                    if (lecture.isOffline()) {
                        cancelCountDown();
                        if (lecture.lectureStatus == eLectureStatus.done) {
                            courseStatusText.setVisibility(View.VISIBLE);
                            courseStatusText.setText(h.c(R.string.description_yjs));
                        } else {
                            courseStatusText.setVisibility(View.GONE);
                            startClassButton.setVisibility(View.GONE);
                            textBookButton.setVisibility(View.VISIBLE);
                        }
                    }

                    // Teacher roles on offline series courses instead get a fully enabled start
                    // button leading to the teaching flow, and no books button.
                    if (isTeacherRole() && lecture.isOffline() && isSeriesCourse()) {
                        textBookButton.setVisibility(View.GONE);
                        startClassButton.setVisibility(View.VISIBLE);
                        startClassButton.setClickable(true);
                        startClassButton.setAlpha(1);
                        startClassButton.setText(h.c(
                                LectureRestrictions.isRestrictedLecture(lecture) ? R.string.button_course_x_ke : R.string.button_ljsk));
                    }
                }
                break;
                // Ticking stops here. Students see the report text, and with an organization the
                // button is hidden.
                case doing:
                    cancelCountDown();
                    lectureDone = false;
                    courseStatusText.setText(h.c(R.string.description_zzsk));
                    if (isTeacherRole) {
                        startClassButton.setText(h.c(
                                LectureRestrictions.isRestrictedLecture(lecture) ? R.string.button_course_x_ke : R.string.button_ljsk));
                    } else {
                        startClassButton.setText(h.c(R.string.button_ktbg));
                        if (AppContext.hasOrganization()) {
                            startClassButton.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * The argument is true when the user is already on leave, which selects the already-on-leave
     * text and keeps the button clickable so the leave comment can be viewed. The button is dimmed
     * and not clickable only when canLeave is false and the user is not on leave.
     */
    private void setLeaveButton(boolean leaveButtonText) {
        if (leaveButton != null) {
            leaveButton.setVisibility(View.VISIBLE);
            if (!canLeave && !leaveButtonText) {
                leaveButton.setClickable(false);
                leaveButton.setAlpha(0.6f);
            } else {
                leaveButton.setClickable(true);
                leaveButton.setAlpha(1f);
            }

            leaveButton.setText(h.c(leaveButtonText ? R.string.description_already_leave : R.string.description_q_jia));
        }
    }

    /**
     * 刷新回看显示
     */
    public void refreshRecordEntry() {

        // Done means a done status, or any started status whose end time is at least 30 minutes
        // past.
        boolean isDone = lecture != null && (lecture.lectureStatus == eLectureStatus.done ||
                (lecture.lectureStatus != eLectureStatus.not_start && isEndedOver30Min(lecture.endTime)));

        // The replay entry appears only on devices that support live, for done lectures that have
        // recorded video.
        if (AppContext.AppModules.supportsLive
                && isDone
                && lecture.hasRecordVideo()) {
            recordLiveLayout.setVisibility(View.VISIBLE);
            int size = lecture.records.size();
            recordLiveLayout.setOnClickListener(this::onRecordEntryClick);
        } else {
            recordLiveLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A single recording plays at once. With several, a menu lists them as the video label plus 1,
     * 2 and so on, anchored to the replay text and sized with the screen scale.
     */
    private void onRecordEntryClick(View view) {
        if (lecture.records.size() == 1) {
            playVideo(lecture.records.get(0).videoUrl);
        } else {
            SheetMenuPresenter.SheetMenuBuilder sheetMenuBuilder = new SheetMenuPresenter.SheetMenuBuilder();
            List<String> titleArray = new ArrayList<>();
            for (int i = 0; i < lecture.records.size(); i++) {
                titleArray.add(h.c(R.string.button_s_pin) + (i + 1));
            }

            sheetMenuBuilder.setItems(titleArray, false, this::onRecordSelected);
            sheetMenuBuilder.build(getBaseActivity(), recordLiveText)
                    .setWidth(180)
                    .setCornerRadius(AppContext.env.screen.scale(10))
                    .setStyle(LSSheetMenu.Style.itemStyle)
                    .showWithOffset(0, AppContext.env.screen.scale(265));
        }
    }

    /**
     * The menu position is used directly as the index into lecture.records, so menu items must
     * stay in records order.
     */
    private void onRecordSelected(AdapterView<?> parent, View view, int position, long id) {
        playVideo(lecture.records.get(position).videoUrl);
    }

    /**
     * Any existing timer is cancelled first so only one runs. 24 hours at one-second intervals
     * allows at most 86400 ticks, and each tick refreshes only while the activity is alive.
     */
    protected void startCountDown() {
        cancelCountDown();
        countDownTimer = new CountDownTimer(24 * 3600 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (getBaseActivity() != null && getBaseActivity().isAlive()) {
                    refreshLectureStatus(isTeacherRole());
                }
            }

            @Override
            public void onFinish() {
                cancelCountDown();
            }
        }.start();
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * All status and time comparisons here use server time rather than the device clock.
     */
    public String getServerTime() {
        return AppContext.services.serverTime.now();
    }

    /**
     * The difference from DateUtils.diffMillis is truncated to whole minutes. Example: 1800000 ms
     * gives 30, which counts as over 30 minutes; 1799999 ms gives 29, which does not.
     */
    private boolean isEndedOver30Min(String endTime) {
        long diff = DateUtils.diffMillis(getServerTime(), endTime);
        long mins = diff / 60000;
        return mins >= 30;
    }

    private void openLectureDetail() {
        LectureDetailActivity.start(getBaseActivity(), lecture.groupId, lecture.id, lecture.lectureType, lecture.assignType, lecture.startTime, lecture.endTime);
    }

    private void openCourseDetail() {
        CourseDetailActivity.start(getBaseActivity(), lecture.courseId);
    }

    /**
     * The result arrives in onArrangedCourseLoaded, which opens attendance records.
     */
    private void loadArrangedCourse() {
        ServiceApi.courseService.getArrangedCourse(lecture.courseId, this::onArrangedCourseLoaded);
    }

    /**
     * Attendance records open only when the response passes ResponseChecker. The last argument is
     * true when the course's assignType is inst.
     */
    private void onArrangedCourseLoaded(ArrangedCourseResponse response, Exception e) {
        getBaseActivity().hideLoading();
        if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.message_tst_get_arranged_lectured_info))) {
            SArrangedCourse arrangedCourse = response.course;
            AttendanceRecordActivity.start(getBaseActivity(), arrangedCourse, AppContext.UserRole.profile.userId,
                    arrangedCourse.assignType == eAssignType.inst);
        }
    }

    /**
     * The timer is stopped again here so no ticks run after the user leaves this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cancelCountDown();
    }

    /**
     * Stops the timer on destroy so its ticks do not keep running after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCountDown();
    }

    /**
     * With an organization, managers and the lecture's own teacher count as teachers; without one
     * the user's general teacher role decides. The result can change when the lecture is replaced.
     */
    private boolean isTeacherRole() {
        if (AppContext.hasOrganization()) {
            return AppConfig.isManager() || AppContext.UserRole.isCurrentUser(lecture.teacher.userId);
        }
        return AppContext.UserRole.isTeacher();
    }

    private static void onDialogResult(int resultCode, Intent intent) {

    }
}
