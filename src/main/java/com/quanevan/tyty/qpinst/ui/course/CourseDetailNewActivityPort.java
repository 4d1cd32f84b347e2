/*
 * Shows the details of one scheduled lecture and lets the user act on it: edit it, open its class
 * or course, open lecture books, enter the classroom, view reports or recordings, and ask for
 * leave. onCreate reads the lesson id, the minimum limit duration and the SLecture from the
 * launching intent, then binds the views, wires the listeners, and fills the mostly static content
 * through refreshView. startCountDown then starts a one-day timer that ticks every second. Each
 * tick rebuilds the status label, the countdown text and the button states through
 * refreshLectureStatus and applyLectureStatus, which also set the shared lectureDone flag that the
 * start-class click reads. A notification with id 118 swaps in an updated lecture and renders the
 * view again. The timer is cancelled on back navigation and in onDestroy.
 */
package com.quanevan.tyty.qpinst.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.Utils.CallbackBatch;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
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
import com.quanevan.tyty.common.customView.CircleImageView;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.customView.ShadowLayout.AutoShadowLayout;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.LectureTimeUtils;
import com.quanevan.tyty.common.ui.StringUtil;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.RemarkDetailWebActivity;
import com.quanevan.tyty.inst.ui.course.AttendanceRecordActivity;
import com.quanevan.tyty.inst.ui.course.CourseLectureHelper;
import com.quanevan.tyty.inst.ui.course.CourseLessonDetailActivity;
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
import com.zhy.autolayout.AutoLinearLayout;
import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;
import java.util.List;

/**
 * Every handler and renderer reads the single `lecture` field. The timer ticks, the leave result
 * and the update notification can all change what is shown, so view state is rebuilt from that
 * field, not kept separately.
 */
public class CourseDetailNewActivityPort extends BaseActivity {

    /**
     * Intent key for the lesson id. onLeaveClick parses this value with Long.parseLong, so it must
     * hold a decimal long whenever a new leave is submitted, or the parse throws.
     */
    public static String LESSON_ID_EXTRA = "kLessonId";
    /**
     * Intent key for a duration string that is passed unchanged to the leave dialog.
     */
    public static String MIN_LIMIT_DURATION_EXTRA = "kMinLimitDuration";


    private TextView courseTime;
    private TextView courseClass;
    private ImageView classArrow;
    private TextView teacherName;
    private TextView assistantTeacherName;
    private AutoLinearLayout assistantTeacherLayout;
    private TextView courseTitle;
    private TextView lessonDescription;
    private TextView recordAllow;
    private TextView recordDescription;
    private TextView recordPoint;
    private TextView classColor;
    private ImageView classColorImage;
    private TextView classLayout;
    private ImageView classLayoutImage;
    private TextView courseStatus;
    private AutoShadowLayout courseStatusLayout;
    private ImageView courseTitleArrow;
    private Button startClassButton;
    private TextView textBookButton;
    private Button leaveButton;
    private TextView recordLiveText;
    private TextView recordPointColor;
    private View recordLiveLayout;
    private CircleImageView teacherAvatar;
    private CircleImageView assistantAvatar;
    private TextView countDownText;
    private TextView classNameText;
    /**
     * Comes from the intent in onCreate and is replaced by notification 118. onLeaveResult also
     * changes it in place, setting its user status to leave.
     */
    private SLecture lecture;
    private String lessonId;
    /**
     * Computed once in onCreate and not recomputed when the lecture is replaced. It gates whether
     * the leave button is shown during the not-started phase and whether it is enabled.
     */
    private boolean canLeave;
    private boolean isInstitutionUser;
    private String minLimitDuration;
    /**
     * Written only by applyLectureStatus on each timer tick. onStartClassClick reads it to choose
     * between the report screens and entering the classroom.
     */
    private boolean lectureDone;
    /**
     * Null whenever no timer is running. cancelCountDown both cancels the timer and clears this
     * field.
     */
    private CountDownTimer countDownTimer;
    private ColorFiltImageView editImage;
    private RoundImageView coverImage;
    private RoundImageView coverBackgroundImage;
    private ImageView coverOpwImage;
    private TextView courseStyleText;
    private TextView lessonTitle;
    /**
     * Combined with a non-empty group id to build the edit flag passed to ShowBooksParameter.edit.
     */
    protected boolean editable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lessonId = getIntent().getStringExtra(LESSON_ID_EXTRA);
        minLimitDuration = getIntent().getStringExtra(MIN_LIMIT_DURATION_EXTRA);

        // The lecture must be present in the intent, because the next statement already reads its
        // fields.
        lecture = IntentExtras.get(getIntent(), SLecture.class);
        isInstitutionUser = AppContext.isInstitutionUser();
        // Leave is possible only when all three hold: the user is an institution user, the lecture
        // time still allows leave, and the user is not already on leave. An institution user
        // already marked as on leave gets false here.
        canLeave = isInstitutionUser
                && LectureTimeUtils.isLeaveAllowed(lecture.studentLectureTime)
                && lecture.lectureUserStatus != eLectureStatus.leave;
        // The layout must be set before findViews looks the views up, and findViews must run
        // before setListeners and refreshView, which use those fields. The status label and button
        // texts are set only from the timer's ticks.
        setContentView(R.layout.activity_course_detail_new_port);
        findViews();
        setListeners();
        refreshView();
        startCountDown();
    }

    private void setListeners() {
        // replace the shown lecture when an updated one arrives, keeping its group name
        addNotifyListener(118, (messageId, data) -> {
            // Payloads that are not an SLecture are ignored. The old group name is copied onto the
            // new object so the class label fallback in refreshView keeps showing the previous
            // name.
            if (!(data instanceof SLecture)) return;
            String groupName = lecture.groupName;
            lecture = (SLecture) data;
            lecture.groupName = groupName;
            refreshView();
        });

        // The header back button stops the timer before finishing, the same way onBackPressed
        // does.
        findView(R.id.header_base_btn).setOnClickListener(this::onBackClick);
        editImage.setOnClickListener(this::onEditClick);
        courseClass.setOnClickListener(this::onClassNameClick);
        classArrow.setOnClickListener(this::onClassArrowClick);
        courseTitle.setOnClickListener(this::onCourseTitleClick);
        courseTitleArrow.setOnClickListener(this::onCourseArrowClick);
        textBookButton.setOnClickListener(this::onTextBookClick);
        startClassButton.setOnClickListener(this::onStartClassClick);
        leaveButton.setOnClickListener(this::onLeaveClick);
    }

    private void onBackClick(View view) {
        cancelCountDown();
        finish();
    }

    private void onEditClick(View view) {
        if (!AccessGuard.requireSettingsAccess(getBaseActivity())) {
            return;
        }
        // The value is in milliseconds despite the variable name. It is divided by 60000 on the
        // next line to get whole minutes.
        long minutes = DateUtils.millisUntil(lecture.startTime);
        // Editing needs more than 10 whole minutes before the start. For example, 10 min 59 s
        // gives 659000 / 60000 = 10, which is not editable, while 11 min gives 11, which is
        // editable.
        boolean canEdit = AppConfig.canEditLecture(lecture.teacher.userId) && 10L < (minutes / 60000);
        CourseLessonDetailActivity.launchForLecture(getBaseActivity().getLauncher(), lecture, canEdit,
                CourseDetailNewActivityPort::onDialogResult);
    }

    /**
     * Tapping either the class name or its arrow opens the lecture detail screen, and only for
     * users allowed to edit this teacher's lecture.
     */
    private void onClassNameClick(View view) {
        if (!AccessGuard.requireSettingsAccess(getBaseActivity())) {
            return;
        }
        if (AppConfig.canEditLecture(lecture.teacher.userId)) {
            openLectureDetail();
        }
    }

    private void onClassArrowClick(View view) {
        if (!AccessGuard.requireSettingsAccess(getBaseActivity())) {
            return;
        }
        if (AppConfig.canEditLecture(lecture.teacher.userId)) {
            openLectureDetail();
        }
    }

    /**
     * Teachers open the course detail screen. Other users load the arranged course, which then
     * opens the attendance record.
     */
    private void onCourseTitleClick(View view) {
        if (!AccessGuard.requireSettingsAccess(getBaseActivity())) {
            return;
        }
        if (isTeacherRole()) {
            openCourseDetail();
        } else {
            loadArrangedCourse();
        }
    }

    private void onCourseArrowClick(View view) {
        if (!AccessGuard.requireSettingsAccess(getBaseActivity())) {
            return;
        }
        if (isTeacherRole()) {
            openCourseDetail();
        } else {
            loadArrangedCourse();
        }
    }

    private void onTextBookClick(View view) {
        if (!AccessGuard.requireSettingsAccess(getBaseActivity())) {
            return;
        }
        openLectureBooks();
    }

    /**
     * There are four outcomes. A teacher on a finished lecture opens RemarkActivity. A non-teacher
     * on a finished lecture opens the remark web page. Anyone on a lecture that is not finished
     * enters the classroom.
     */
    private void onStartClassClick(View view) {
        if (!AccessGuard.requireSettingsAccess(getBaseActivity())) {
            return;
        }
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
     * A user already on leave gets the stored leave comment shown read-only. Everyone else gets
     * the dialog for submitting a new leave.
     */
    private void onLeaveClick(View view) {
        if (!AccessGuard.requireSettingsAccess(getBaseActivity())) {
            return;
        }
        if (lecture.lectureUserStatus == eLectureStatus.leave) {
            requestLeave();
        } else {
            submitLeave(Long.parseLong(lessonId), minLimitDuration);
        }
    }


    /**
     * Result callback for the edit screen. It takes no action, so edits come back through
     * notification 118 or are not shown.
     */
    private static void onDialogResult(int resultCode, Intent data) {
    }

    private void openRemarkDetail() {
        if (lecture != null) {
            // The first flag is true for every lecture type except offline and one-to-one live.
            RemarkDetailWebActivity.start(baseActivity, !(lecture.lectureType == eLectureType.offline || lecture.lectureType == eLectureType.one_to_one_live), AppContext.UserRole.profile.userId, AppContext.UserRole.profile.nickname, lecture.courseTitle, String.valueOf(lecture.id), String.valueOf(lecture.lessonIndex));
        }
    }

    private void requestLeave() {
        // The loading indicator shown here is hidden at the start of onLeaveCommentLoaded, whether
        // the request succeeds or fails.
        showLoading();
        ServiceApi.courseService.getLeaveComment(String.valueOf(lecture.id), AppContext.UserRole.profile.userId, this::onLeaveCommentLoaded);
    }

    private void onLeaveCommentLoaded(LeaveCommentResponse leaveCommentResponse, Exception e) {
        hideLoading();
        // When the check fails, only the loading indicator is hidden and no dialog opens.
        if (ResponseChecker.checkWithMessage(getBaseActivity(), leaveCommentResponse, e, h.c(R.string.description_hqsj))) {
            showRemarkDialog(leaveCommentResponse.comment);
        }
    }

    /**
     * Builds a read-only comment dialog with only the confirm button visible. Both listener
     * callbacks just dismiss it.
     */
    private void showRemarkDialog(String comment) {
        CommentDialog commentDialog = new CommentDialog(getBaseActivity());
        commentDialog.setContent(comment);
        commentDialog.setEditable(false);
        commentDialog.setConfirmText(h.c(R.string.button_g_bi));
        commentDialog.setCancelVisible(false);
        commentDialog.setListener(new CommentDialog.CommentListener() {
            @Override
            public void onConfirm(String content) {
                commentDialog.dismiss();
            }

            @Override
            public void onCancel() {
                commentDialog.dismiss();
            }
        });
        commentDialog.show();
    }


    private void submitLeave(long lessonId, String minLimitDuration) {
        // The helper's dialog collects the leave reason and passes the built SLectureLeaveArgu to
        // submitLeaveArgu, which sends it.
        CourseLectureHelper.showCommentLeaveDialog(getBaseActivity(), lessonId, minLimitDuration, this::submitLeaveArgu);
    }

    private void submitLeaveArgu(SLectureLeaveArgu argu) {
        showLoading();
        CourseLectureHelper.modifyLectureLeave(argu, this::onLeaveResult);
    }

    /**
     * On success the local lecture is marked as on leave and RESULT_OK is returned to the caller.
     * setLeaveButton(true) keeps the button enabled, so the next tap goes through requestLeave to
     * view the comment. On failure only the loading indicator is hidden.
     */
    private void onLeaveResult(boolean success) {
        hideLoading();
        if (success) {
            lecture.lectureUserStatus = eLectureStatus.leave;
            setResult(RESULT_OK);
            ToastUtils.show(this, R.string.description_q_jia);
            setLeaveButton(true);
        }
    }

    private void enterClassroom() {
        // Offline lectures go to the teach flow or to the book list. All other lectures go through
        // the live entry checks.
        if (lecture.isOffline()) {
            handleOfflineLecture(lecture);
        } else {
            enterLiveClass(lecture);
        }
    }

    private void handleOfflineLecture(SLecture lecture) {
        if (lecture.isOffline()) {
            // Teachers of an offline series course load the teach book first and open the teach
            // flow with it. Everyone else gets the lecture book list.
            if (isTeacherRole() && isSeriesCourse()) {
                LectureDataManager.getInstance().loadTeachBook(getBaseActivity(), String.valueOf(lecture.courseId), String.valueOf(lecture.lessonIndex), lectureBook -> {
                    openTeachFlow(lecture, lectureBook);
                });
            } else {
                openLectureBooks();
            }
        }
    }

    private void openTeachFlow(SLecture lecture, TeachBookInfo lectureBook) {
        // If the teach book cannot be loaded, the callback receives null and nothing opens.
        if (lectureBook == null) {
            return;
        }
        TeachFlowActivity.start(getBaseActivity(), String.valueOf(lecture.id), String.valueOf(lecture.courseId), lecture.sourceCourseId, true);
    }

    private boolean isSeriesCourse() {
        return lecture.getOpenType() == eCourseOpenType.seriesCourses;
    }

    /**
     * In school mode only an admin or the lecture's own teacher counts as a teacher. Otherwise the
     * user's global teacher role decides. It is evaluated again on each call, including every
     * timer tick.
     */
    private boolean isTeacherRole() {
        if (AppContext.isSchoolMode()) {
            return (AppConfig.isAdmin()) || AppContext.UserRole.isCurrentUser(lecture.teacher.userId);
        }
        return AppContext.UserRole.isTeacher();
    }

    private void enterLiveClass(SLecture lecture) {

        if (!AppContext.AppModules.supportsLive) {
            showToast(R.string.message_tst_current_device_not_support_live);
            return;
        }
        // The lecture counts as finished when its status is done, or when it is doing and
        // isEndedOver30Min holds. A finished lecture makes the method do nothing.
        boolean finished = lecture != null && (lecture.lectureStatus == eLectureStatus.done || (lecture.lectureStatus == eLectureStatus.doing && isEndedOver30Min(lecture.endTime)));
        if (!finished) {
            if (!AppContext.AppModules.supportsLive) {
                showToast(R.string.message_tst_current_device_not_support_live);
                return;
            }
            if (AppContext.UserRole.profile.hasProhibitLive) {
                showToast(R.string.description_xxdzbgnygt);
                return;
            }
            if (lecture == null) return;
            // Entry is asynchronous. LiveStartChecker runs its checks and enterLive is called only
            // when it reports success.
            LiveStartChecker.getInstance().check(getBaseActivity(), false, new FinishCallback() {
                @Override
                public void onFinish(boolean success) {
                    if (success) {
                        LiveEnterHelper.enterLive(getBaseActivity(), lecture, CourseDetailNewActivityPort::onEnterLiveResult);
                    }
                }
            });
        }
    }

    /**
     * Result callback for live entry. It takes no action.
     */
    private static void onEnterLiveResult(int resultCode, Intent data) {
    }


    private void playVideo(String url) {
        // Starts the video player for one recording URL. The callback only calls its super
        // implementation.
        TxVideoPLayerActivity.start(getBaseActivity(), url, "", new VideoPlayerCallback() {
            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    private void openLectureBooks() {
        // Uses the same teach-flow branch as handleOfflineLecture. The book editor's first flag
        // needs both a group id and the editable field. Its second flag is true for teachers or
        // when the lecture has editable content.
        if (isTeacherRole() && lecture.isOffline() && isSeriesCourse()) {
            LectureDataManager.getInstance().loadTeachBook(getBaseActivity(), String.valueOf(lecture.courseId), String.valueOf(lecture.lessonIndex), lectureBook -> {
                openTeachFlowForCourse(lectureBook);
            });
        } else {
            ShowBooksParameter.edit(getBaseActivity(), lecture, !StringUtil.isEmpty(lecture.groupId) && editable, isTeacherRole() || lecture.hasEditContent);
        }
    }

    private void openTeachFlowForCourse(TeachBookInfo lectureBook) {
        if (lectureBook == null) {
            return;
        }
        TeachFlowActivity.start(getBaseActivity(), String.valueOf(lecture.id), String.valueOf(lecture.courseId), lecture.sourceCourseId, true);
    }

    /**
     * Renders the parts that do not depend on the clock. It runs in onCreate and after each update
     * notification. Status text and button states are left to applyLectureStatus on the timer
     * ticks.
     */
    private void refreshView() {
        refreshRecordEntry();

        // The leave button stays only for institution users on lectures that allow leave requests.
        // setLeaveButton(false) dims it when canLeave is false.
        if (AppConfig.canAskForLeave(lecture.teacher.userId)) {
            if (isInstitutionUser) {
                setLeaveButton(false);
            } else {
                leaveButton.setVisibility(View.GONE);
            }
        } else {
            leaveButton.setVisibility(View.GONE);
        }

        // The edit icon is only switched on here. Otherwise it keeps the visibility the layout
        // gives it.
        if (AppConfig.canEditLecture(lecture.teacher.userId)) {
            editImage.setVisibility(View.VISIBLE);
        }

        // Series courses show their snapshot in the book-style cover view. Other lectures use the
        // regular cover, cropped to fill.
        if (isSeriesCourse()) {
            coverImage.setVisibility(View.GONE);
            coverOpwImage.setVisibility(View.VISIBLE);
            AppContext.imageLoader.loadImage(lecture.snapshotUrl, coverOpwImage, R.drawable.img_opw_book_error);
            h.a((View) coverOpwImage, R.drawable.ls_course_opw_course_bg_cover_phone);
        } else {
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            coverImage.setBackground(null);
            AppContext.imageLoader.loadImage(lecture.snapshotUrl, coverImage, R.drawable.ls_course_default_bg_portrait);
        }

        courseStyleText.setText(IntentExtras.getLectureTypeName(lecture.lectureType));

        classArrow.setVisibility(isTeacherRole() ? View.VISIBLE : View.GONE);

        // In the smart-class edition, smart classroom lectures show the course title in a separate
        // stub view. Everywhere else the lesson title falls back to the course title when the
        // lesson title is empty.
        if (AppContext.isSmartClassEdition()
                && lecture.lectureType == eLectureType.smartClassroom) {
            TextView courseTitle = (TextView) findView(R.id.lesson_title_stub);
            courseTitle.setVisibility(View.VISIBLE);
            courseTitle.setText(lecture.courseTitle);
            lessonTitle.setText(lecture.title);
        } else {
            lessonTitle.setText(TextUtils.isEmpty(lecture.title) ? lecture.courseTitle : lecture.title);
        }

        String startDate = DateUtils.dateHelper.format(lecture.startTime, "yyyy/MM/dd");
        String startTime = CourseLectureHelper.formatPeriodTime(lecture.startTime);
        String endTime = CourseLectureHelper.formatPeriodTime(lecture.endTime);
        // The text is the date as yyyy/MM/dd, a tab, then the start and end period times joined by
        // a hyphen.
        courseTime.setText(startDate + "\t" + startTime + "-" + endTime);

        // Public courses linked to groups fetch every group's title. Each successful response
        // appends the title plus a comma, in the order the callbacks run. For groups A and B the
        // builder ends as "A,B," and the last comma is cut off, giving "A,B". If the batch does
        // not report success, the lecture's groupName is shown instead.
        if (lecture.lectureType == eLectureType.public_course
                && lecture.groupIds != null && lecture.groupIds.size() > 0) {
            CallbackBatch callbackBatch = new CallbackBatch("groupInfo");
            StringBuilder value = new StringBuilder();
            for (int i = 0; i < lecture.groupIds.size(); i++) {
                FinishCallback finishCallback = callbackBatch.newCallback("groupId:" + lecture.groupIds.get(i));
                ServiceApi.groupService.getGroup(lecture.groupIds.get(i), (getGroupResponse, e) -> {
                    if (ResponseChecker.check(getBaseActivity(), getGroupResponse, e)) {
                        value.append(getGroupResponse.group.title);
                        value.append(",");
                        finishCallback.onFinish(true);
                    } else {
                        finishCallback.onFinish(false);
                    }
                });
            }
            callbackBatch.setOnAllFinished(success -> {
                if (success) {
                    courseClass.setText(value.substring(0, value.toString().length() - 1));
                } else {
                    courseClass.setText(lecture.groupName);
                }
            });
        } else {
            courseClass.setText(lecture.groupName);
        }

        // Offline foreign-teacher lectures show the foreign teacher when one is set. All other
        // cases show the regular teacher.
        SUser teacherUser = ((lecture.lectureType == eLectureType.foreign_teacher_offline) && (lecture
                .foreignTeacher != null)) ? lecture.foreignTeacher : lecture.teacher;

        teacherName.setText(UserNameFormatter.format(teacherUser) + "·" + h.c(R.string.description_zjr));

        AppContext.imageLoader.loadAvatar(teacherUser.photourl, teacherAvatar, teacherUser.getShowName());

        // The whole assistant row is hidden when the lecture has no assistant.
        if (lecture.assistant != null) {
            assistantTeacherName.setText(UserNameFormatter.format(lecture.assistant) + "·" + h.c(R.string.title_assistant_teacher));
            AppContext.imageLoader.loadAvatar(lecture.assistant.photourl, assistantAvatar, lecture.assistant.getShowName());
        } else {
            assistantTeacherLayout.setVisibility(View.GONE);
        }

        // An empty description is replaced by placeholder text, formatted with the same template.
        String des = TextUtils.isEmpty(lecture.description) ? String.format(h.c(R.string.sale_description_j_jie_sub), h.c(R.string.description_zwjj)) : String.format(h.c(R.string.sale_description_j_jie_sub), lecture.description);
        lessonDescription.setText(des);
        // The recording, class-style and layout rows appear only for online lectures when
        // recording is enabled. Otherwise every one of those rows is hidden.
        if (lecture.isOnline() && AppConfig.isRecordEnabled()) {
            recordAllow.setText(h.c(lecture.needRecord ? R.string.description_yxsplz : R.string.description_byxsplz));
            recordDescription.setText(h.c(R.string.description_dkzbzbzclzxysy));
            // The recording explanation is shown only for public courses.
            recordDescription.setVisibility(lecture.lectureType == eLectureType.public_course ? View.VISIBLE : View.GONE);
            recordPointColor.setTextColor(h.a(lecture.needRecord ? R.color.ls_color_theme : R.color.ls_color_light));

            //课堂风格
            classColor.setText(h.c(R.string.description_jsps_sub) + h.c(CourseLectureHelper.getClassColorDescRes(lecture.classColorType)));
            classColorImage.setImageDrawable(h.b(lecture.classColorType == eClassColorType.standard ? R.drawable.bg_img_live_phone : R.drawable.bg_live_cartoon));

            //课堂布局
            if (lecture.lectureType == eLectureType.one_to_many_live) {
                classLayout.setText(h.c(R.string.description_jsbj_sub) + h.c(CourseLectureHelper.getLayoutDescRes(lecture.classLayoutType)));
                int resId = R.drawable.img_live_video_set_top;
                switch (lecture.classLayoutType) {
                    case top:
                        resId = R.drawable.img_live_video_set_top;
                        break;
                    case around:
                        resId = R.drawable.img_live_surrounded_by_video;
                        break;
                    case speaker:
                        resId = R.drawable.img_live_master_model;
                        break;
                    case list:
                        resId = R.drawable.img_live_multiplayer_mode;
                        break;
                    case video:
                        resId = R.drawable.img_live_all_video;
                }
                h.a(classLayoutImage, resId);
            } else {
                classLayout.setVisibility(View.GONE);
                classLayoutImage.setVisibility(View.GONE);
            }
        } else {
            recordAllow.setVisibility(View.GONE);
            recordDescription.setVisibility(View.GONE);
            recordPoint.setVisibility(View.GONE);
            classColor.setVisibility(View.GONE);
            classColorImage.setVisibility(View.GONE);
            classLayout.setVisibility(View.GONE);
            classLayoutImage.setVisibility(View.GONE);
        }

    }

    /**
     * Each cast must match the view type in the layout. recordPoint and recordPointColor are both
     * bound to record_point, so they refer to the same TextView.
     */
    private void findViews() {
        editImage = (ColorFiltImageView) findView(R.id.course_detail_edit);
        coverImage = (RoundImageView) findView(R.id.course_cover);
        coverOpwImage = (ImageView) findView(R.id.course_cover_opw);
        coverBackgroundImage = (RoundImageView) findView(R.id.course_cover_bg);
        courseStyleText = (TextView) findView(R.id.course_style);
        lessonTitle = (TextView) findView(R.id.lesson_title);
        courseTitle = (TextView) findView(R.id.tv_course);
        courseTitleArrow = (ImageView) findView(R.id.img_course_title_arrow);
        courseTime = (TextView) findView(R.id.course_time);
        courseClass = (TextView) findView(R.id.course_class);
        classArrow = (ImageView) findView(R.id.img_class_arrow);
        teacherName = (TextView) findView(R.id.tv_teacher_name);
        teacherAvatar = (CircleImageView) findView(R.id.teacher_avatar);
        assistantTeacherName = (TextView) findView(R.id.tv_teacher_assistant_name);
        assistantAvatar = (CircleImageView) findView(R.id.assistant_teacher_avatar);
        assistantTeacherLayout = (AutoLinearLayout) findView(R.id.ll_assistant_teacher);
        lessonDescription = (TextView) findView(R.id.et_desc_lesson);
        recordAllow = (TextView) findView(R.id.tv_record_allow);
        recordDescription = (TextView) findView(R.id.tv_record_des);
        recordPoint = (TextView) findView(R.id.record_point);
        classNameText = (TextView) findView(R.id.class_name_tv);
        classColor = (TextView) findView(R.id.class_color);
        classColorImage = (ImageView) findView(R.id.img_class_color);
        classLayout = (TextView) findView(R.id.class_layout);
        classLayoutImage = (ImageView) findView(R.id.img_class_layout);

        courseStatus = (TextView) findView(R.id.course_status);
        courseStatusLayout = (AutoShadowLayout) findView(R.id.course_status_sl);
        startClassButton = (Button) findView(R.id.button_start_class);
        textBookButton = (TextView) findView(R.id.button_text_book);
        leaveButton = (Button) findView(R.id.button_leave);
        recordLiveText = (TextView) findView(R.id.tv_record_live);
        recordPointColor = (TextView) findView(R.id.record_point);
        recordLiveLayout = findView(R.id.cl_record_live);
        countDownText = (TextView) findView(R.id.time_count_down_tv);

        classNameText.setText(h.c(R.string.description_class_sub));
    }

    /**
     * Works out the status to display, then renders it. An online doing lecture becomes done once
     * isEndedOver30Min holds and stays doing before that. An online done lecture stays done. Any
     * other case, including all offline lectures, is done if its end time is before server time
     * and not_start otherwise. So an offline lecture never shows the doing state.
     */
    private void refreshLectureStatus(boolean isTeacher) {
        String nowTime = getServerTime();
        boolean leave = (lecture.lectureUserStatus == eLectureStatus.leave);
        // Users already on leave get the leave button in its on-leave form on every tick.
        if (AppConfig.canAskForLeave(lecture.teacher.userId) && leave) {
            setLeaveButton(true);
        }
        eLectureStatus lectureStatus = lecture.lectureStatus;

        if (lecture.isOnline()
                && lectureStatus == eLectureStatus.doing) {
            if (isEndedOver30Min(lecture.endTime)) {
                lectureStatus = eLectureStatus.done;
            } else {
                lectureStatus = eLectureStatus.doing;
            }
        } else if (lecture.isOnline() && lectureStatus == eLectureStatus.done) {
            lectureStatus = eLectureStatus.done;
        } else if (DateUtils.timeComparer.isBefore(lecture.endTime, nowTime)) {
            lectureStatus = eLectureStatus.done;
        } else {
            lectureStatus = eLectureStatus.not_start;
        }
        applyLectureStatus(lectureStatus, isTeacher);

    }

    /**
     * Runs every second. It first resets the text-book button to its default text and makes it
     * visible, so anything set elsewhere is overwritten here.
     */
    private void applyLectureStatus(eLectureStatus lectureStatus, boolean isTeacher) {
        textBookButton.setText(h.c(R.string.description_add_lecturebooks_desc));
        textBookButton.setVisibility(View.VISIBLE);
        // This null branch is never reached from refreshLectureStatus, which always passes a
        // value. It clears lectureDone, stops the timer and hides the status label.
        if (lectureStatus == null) {
            cancelCountDown();
            lectureDone = false;
            showStatusLabel(false);
            startClassButton.setText(h.c(LectureRestrictions.isRestrictedLecture(lecture)
                    ? R.string.button_course_x_ke : R.string.button_ljsk));
            return;
        }
        switch (lectureStatus) {
            case done:
                // Setting lectureDone switches the start button to the report actions.
                // updateStartButton gives the text-book button its solid style, and the start
                // button is then shown again only when lecture reports are enabled.
                lectureDone = true;
                cancelCountDown();
                courseStatus.setText(h.c(R.string.description_yjs));
                courseStatus.setTextColor(h.a(R.color.ls_new_color_red));
                courseStatusLayout.setStrokeColor(h.a(R.color.ls_new_color_red));
                updateStartButton(View.GONE);
                if (isTeacher) {
                    textBookButton.setText(h.c(R.string.description_add_lecturebooks_desc));
                    startClassButton.setText(h.c(R.string.button_qdp));
                } else {
                    textBookButton.setText(h.c(R.string.description_add_lecturebooks_desc));
                    startClassButton.setText(h.c(R.string.button_ktbg));
                }

                startClassButton.setVisibility(AppContext.showsLectureReport() ? View.VISIBLE : View.GONE);
                showStatusLabel(true);
                break;
            // In the not-started phase the leave button is shown only when canLeave is true. Leave
            // is never offered once a lecture is in progress or finished.
            case not_start:
                lectureDone = false;

                if (AppConfig.canAskForLeave(lecture.teacher.userId)) {
                    if (canLeave) {
                        leaveButton.setVisibility(View.VISIBLE);
                    }
                }
                if (isTeacher) {
                    textBookButton.setText(h.c(R.string.button_course_b_ke));
                    startClassButton.setText(h.c(LectureRestrictions.isRestrictedLecture(lecture)
                            ? R.string.button_course_x_ke : R.string.button_ljsk));
                } else {
                    textBookButton.setText(h.c(R.string.button_yu_x));
                    startClassButton.setText(h.c(R.string.button_ljsk));
                }

                // Before the start time, an online lecture's start button is enabled for teachers
                // only on the same calendar day. For students it is enabled only within 10 minutes
                // (600000 ms). For example, 9 minutes gives 540000 ms, which enables it, while 11
                // minutes gives 660000 ms, which dims it to 60%. Once the start time has passed,
                // the countdown shows zero.
                String nowTime = getServerTime();
                // 在上课时间之前的课
                if (DateUtils.timeComparer.isBefore(nowTime, lecture.startTime)) {
                    boolean isSameDate = DateUtils.dateHelper.isSameDay(lecture.startTime, DateUtils.dateHelper.now());
                    long minute = DateUtils.millisUntil(lecture.startTime);
                    if (lecture.isOnline()) {
                        if (isTeacher) {
                            if (isSameDate) {
                                startClassButton.setClickable(true);
                                startClassButton.setAlpha(1.0f);
                            } else {
                                startClassButton.setClickable(false);
                                startClassButton.setAlpha(0.60f);
                            }
                            if (AppContext.isSmartClassEdition()) {
                                startClassButton.setVisibility(isSameDate ? View.VISIBLE : View.GONE);
                            }
                        } else {
                            if (minute <= (10 * 60 * 1000)) {
                                startClassButton.setClickable(true);
                                startClassButton.setAlpha(1.0f);
                            } else {
                                startClassButton.setClickable(false);
                                startClassButton.setAlpha(0.60f);
                            }
                            if (AppContext.isSmartClassEdition()) {
                                startClassButton.setVisibility(minute <= (10 * 60 * 1000) ? View.VISIBLE : View.GONE);
                            }
                        }

                        // On the start day the label is replaced by a live countdown that updates
                        // each tick. On earlier days a yellow not-started label is shown instead.
                        if (isSameDate) {
                            showCountDown(DateUtils.millisUntil(lecture.startTime));
                        } else {
                            cancelCountDown();
                            courseStatus.setText(h.c(R.string.description_wks));
                            courseStatus.setTextColor(h.a(R.color.ls_new_color_yellow));
                            courseStatusLayout.setStrokeColor(h.a(R.color.ls_new_color_yellow));

                            showStatusLabel(true);
                        }
                    }
                } else {
                    cancelCountDown();
                    showCountDown(0);
                }

                // Offline lectures never show a countdown. They check the raw server status: done
                // shows the red finished label, and anything else hides the start button and
                // leaves the text-book button visible.
                if (lecture.isOffline()) {
                    cancelCountDown();
                    if (lecture.lectureStatus == eLectureStatus.done) {
                        courseStatus.setText(h.c(R.string.description_yjs));
                        courseStatus.setTextColor(h.a(R.color.ls_new_color_red));
                        courseStatusLayout.setStrokeColor(h.a(R.color.ls_new_color_red));
                        showStatusLabel(true);
                    } else {
                        showStatusLabel(false);
                        startClassButton.setVisibility(View.GONE);
                        textBookButton.setVisibility(View.VISIBLE);
                    }
                }

                // This runs last in the branch and overrides the offline handling above. Teachers
                // of an offline series course get an enabled start button, which leads to the
                // teach flow, and the text-book button is hidden.
                if (isTeacherRole() && lecture.isOffline() && isSeriesCourse()) {
                    textBookButton.setVisibility(View.GONE);
                    startClassButton.setVisibility(View.VISIBLE);
                    startClassButton.setClickable(true);
                    startClassButton.setAlpha(1.0f);
                    startClassButton.setText(h.c(LectureRestrictions.isRestrictedLecture(lecture)
                            ? R.string.button_course_x_ke : R.string.button_ljsk));
                }

                break;
            // For lectures in progress, students see the report text on the start button, and in
            // school mode that button is hidden.
            case doing:
                cancelCountDown();
                lectureDone = false;
                courseStatus.setText(h.c(R.string.description_zzsk));
                courseStatus.setTextColor(h.a(R.color.ls_qipei_grass_green_color));
                courseStatusLayout.setStrokeColor(h.a(R.color.ls_qipei_grass_green_color));
                showStatusLabel(true);
                if (isTeacher) {
                    startClassButton.setText(h.c(LectureRestrictions.isRestrictedLecture(lecture)
                            ? R.string.button_course_x_ke : R.string.button_ljsk));
                } else {
                    startClassButton.setText(h.c(R.string.button_ktbg));
                    if (AppContext.isSchoolMode()) {
                        startClassButton.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * Chooses the text-book button's style from the start button's visibility: an outline with
     * theme-colored text when the start button is visible, and a solid background with white text
     * otherwise.
     */
    private void updateStartButton(int visibility) {
        startClassButton.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            h.a((View) textBookButton, R.drawable.ls_qp_shape_stroke_radius_10px);
            textBookButton.setTextColor(h.a(R.color.ls_new_color_theme));
        } else {
            h.a((View) textBookButton, R.drawable.ls_qp_shape_solid_radius_10);
            textBookButton.setTextColor(h.a(R.color.ls_color_white));
        }
    }

    /**
     * Replaces the status label with the countdown text. DateUtils.formatCountdown formats the
     * remaining milliseconds.
     */
    private void showCountDown(long time) {
        courseStatusLayout.setVisibility(View.GONE);
        countDownText.setVisibility(View.VISIBLE);
        String text = DateUtils.formatCountdown(this, time);
        countDownText.setText(text);
    }

    /**
     * Shows or hides the status label. The countdown text is hidden in both cases.
     */
    private void showStatusLabel(boolean visible) {
        courseStatusLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        countDownText.setVisibility(View.GONE);
    }

    /**
     * The button is always made visible. It stays enabled when leave is allowed or the user is
     * already on leave, so on-leave users can still open their comment. Otherwise it is dimmed and
     * not clickable.
     */
    private void setLeaveButton(boolean leave) {
        if (leaveButton == null) return;
        leaveButton.setVisibility(View.VISIBLE);
        if (canLeave || leave) {
            leaveButton.setClickable(true);
            leaveButton.setAlpha(1.0f);
        } else {
            leaveButton.setClickable(false);
            leaveButton.setAlpha(0.60f);
        }
        leaveButton.setText(h.c(leave ? R.string.description_already_leave : R.string.description_q_jia));
    }

    public void refreshRecordEntry() {
        // A lecture counts as ended when its status is done, or when it has started and
        // isEndedOver30Min holds. In this class the check runs only from refreshView, not on timer
        // ticks.
        boolean isEnded = (lecture != null)
                && (lecture.lectureStatus == eLectureStatus.done
                || (lecture.lectureStatus != eLectureStatus.not_start && isEndedOver30Min(lecture.endTime)));
        if (AppContext.AppModules.supportsLive
                && isEnded
                && lecture.hasRecordVideo()) {
            recordLiveLayout.setVisibility(View.VISIBLE);
            coverBackgroundImage.setVisibility(View.VISIBLE);
            lecture.records.size();
            recordLiveLayout.setOnClickListener(this::onRecordEntryClick);
        } else {
            recordLiveLayout.setVisibility(View.GONE);
            coverBackgroundImage.setVisibility(View.GONE);
        }
    }

    private void onRecordEntryClick(View v) {
        // A single recording plays directly. With several, a menu lists them by 1-based index, so
        // three recordings give items suffixed 1, 2 and 3.
        if (lecture.records.size() == 1) {
            playVideo(lecture.records.get(0).videoUrl);
        } else {
            SheetMenuPresenter.SheetMenuBuilder sheetMenuBuilder = new SheetMenuPresenter.SheetMenuBuilder();
            List<String> names = new ArrayList<>();
            for (int i = 0; i < lecture.records.size(); i++) {
                names.add(h.c(R.string.button_s_pin) + (i + 1));
            }
            sheetMenuBuilder.setItems(names, false, this::onRecordSelected);
            sheetMenuBuilder.build(getBaseActivity(), recordLiveText)
                    .setWidth(180)
                    .setItemPadding(AppContext.platform.screenScaler.scale(10))
                    .setStyle(LSSheetMenu.Style.itemStyle)
                    .showWithOffset(0, AppContext.platform.screenScaler.scale(265));
        }
    }

    /**
     * Menu positions match record indexes, because the names were built in the same order as
     * lecture.records.
     */
    private void onRecordSelected(AdapterView parent, View view, int position, long id) {
        playVideo(lecture.records.get(position).videoUrl);
    }

    protected void startCountDown() {
        // Any running timer is cancelled first, so at most one timer drives the status. The timer
        // runs for 24 hours at 1-second steps. After that, onFinish clears it and the status is no
        // longer refreshed.
        cancelCountDown();
        countDownTimer = new CountDownTimer(24 * 60 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks that arrive after the activity is gone are skipped, so they do not update
                // views that no longer exist.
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

    /**
     * Safe to call repeatedly: with no timer running it does nothing.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public String getServerTime() {
        // All status time comparisons in this class take "now" from the server clock through this
        // method.
        return AppContext.system.serverClock.currentTime();
    }

    private boolean isEndedOver30Min(String endTime) {
        // Converts the DateUtils.diffMillis result between server time and end time into whole
        // minutes, truncated. For example, 29 min 59 s gives 29, which is false, and 30 min gives
        // 30, which is true.
        return DateUtils.diffMillis(getServerTime(), endTime) / (60 * 1000) >= 30;
    }

    private void openLectureDetail() {
        // Hands the lecture's group, id, type, assign type and time range to the lecture detail
        // screen.
        LectureDetailActivity.start(getBaseActivity(), lecture.groupId, lecture.id, lecture.lectureType, lecture.assignType, lecture.startTime, lecture.endTime);
    }

    private void openCourseDetail() {
        CourseDetailActivity.start(getBaseActivity(), lecture.courseId);
    }

    private void loadArrangedCourse() {
        // The response is handled in onArrangedCourseLoaded.
        ServiceApi.courseService.getArrangedCourse(lecture.courseId, this::onArrangedCourseLoaded);
    }

    /**
     * On success it opens the attendance record for the current user. The last flag is true when
     * the course's assignType is eAssignType.inst.
     */
    private void onArrangedCourseLoaded(ArrangedCourseResponse response, Exception e) {
        getBaseActivity().hideLoading();
        if (ResponseChecker.checkWithMessage(getBaseActivity(), response, e, h.c(R.string.message_tst_get_arranged_lectured_info))) {
            SArrangedCourse arrangedCourse = response.course;
            AttendanceRecordActivity.start(getBaseActivity(), arrangedCourse, AppContext.UserRole.profile.userId, arrangedCourse.assignType == eAssignType.inst);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops the timer when the screen is left with the back key, so no more status refreshes
        // run.
        cancelCountDown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the timer with the activity, so no more status refreshes are scheduled.
        cancelCountDown();
    }

}
