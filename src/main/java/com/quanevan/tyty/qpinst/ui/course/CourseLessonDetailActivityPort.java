/*
 * Shows the detail screen for one course lecture. It reads the launch extras, builds a title
 * header with save, report and leave buttons, and gets the lecture either from the extras or by
 * fetching it by id. It then adds a go-to-class/playback button and attaches a LessonDetailPage.
 * The button's label and visibility depend on lecture status, server time and a CountDownTimer
 * running until the start time. A click either plays recorded segments or runs a live-start check
 * and enters the live room, then refetches the lecture to refresh the button. The lecture and
 * countDownTimer fields are shared mutable state across these callbacks; onDestroy cancels the
 * timer and releases the page.
 */
package com.quanevan.tyty.qpinst.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.course.LectureResponse;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.SLectureLeaveArgu;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.activity.TxVideoPLayerActivity;
import com.quanevan.tyty.common.activity.player.VideoPlayerCallback;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.LectureTimeUtils;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.RemarkDetailWebActivity;
import com.quanevan.tyty.inst.app.TimetableSettings;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.ExtraHeaderHolder;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.course.CourseLectureHelper;
import com.quanevan.tyty.inst.ui.course.live.LiveStartChecker;
import com.quanevan.tyty.inst.ui.course.remark.RemarkActivity;
import com.quanevan.tyty.inst.ui.live.helper.LiveEnterHelper;
import com.quanevan.tyty.inst.ui.lecture.LectureRestrictions;
import com.quanevan.tyty.qpinst.ui.course.timetable.LessonDetailPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class CourseLessonDetailActivityPort extends ViewBaseActivity {
    /**
     * start() writes KEY_CAN_EDIT, the lecture, KEY_LESSON_ID, KEY_CAN_ASK_LEAVE and
     * KEY_MIN_LIMIT_DURATION. KEY_LECTURE_IDS and KEY_DEF_POSITION are only read in onCreate, so a
     * launcher that wants them must put them itself.
     */
    public static String KEY_LESSON_ID = "kLessonId";
    public static String KEY_LECTURE_IDS = "kLectureIds";
    public static String KEY_DEF_POSITION = "kDefPosition";

    public static String KEY_LECTURE = "klecture";
    public static String KEY_CAN_EDIT = "kCanEdit";
    public static String KEY_CAN_ASK_LEAVE = "kCanAskLeave";
    public static String KEY_MIN_LIMIT_DURATION = "kMinLimitDuration";

    private String lessonId;
    private boolean canEdit;
    private String[] lectureIds;
    private int defPosition;
    private TitleHeader header;

    /**
     * Null until fetchLecture succeeds when the lecture is not in the extras; it is replaced after
     * the live room closes and the lecture is reloaded.
     */
    private SLecture lecture;
    private boolean canAskLeave;
    private String minLimitDuration;

    /**
     * Created on each updateButtonState call but started only for lectures that have not begun; it
     * is cleared in onFinish, before a reload refresh and in onDestroy.
     */
    private CountDownTimer countDownTimer;

    private ColorFiltButton saveButton;
    private LessonDetailPage timetableMenu;
    private TextView gotoClassButton;
    private TextView seeReportButton;
    private TextView askLeaveButton;

    /**
     * The lecture must be non-null because its fields are read directly. Leave is offered only
     * when the feature is enabled, studentLectureTime allows it, and the user's status is not
     * already leave.
     */
    public static void start(ActivityLauncher launcher, SLecture lecture, boolean canEdit, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(launcher.getActivity(), CourseLessonDetailActivityPort.class);
        intent.putExtra(KEY_CAN_EDIT, canEdit);
        IntentExtras.put(intent, lecture);
        intent.putExtra(KEY_LESSON_ID, String.valueOf(lecture.id));
        intent.putExtra(KEY_CAN_ASK_LEAVE, AppContext.isLeaveEnabled() && LectureTimeUtils.isLeaveAllowed(lecture.studentLectureTime) && lecture.lectureUserStatus != eLectureStatus.leave);
        intent.putExtra(KEY_MIN_LIMIT_DURATION, lecture.leaveDuration);
        launcher.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing extras fall back differently: lessonId and minLimitDuration become null,
        // canAskLeave false, canEdit true, defPosition 0.
        lessonId = getIntent().getStringExtra(KEY_LESSON_ID);
        canAskLeave = getIntent().getBooleanExtra(KEY_CAN_ASK_LEAVE, false);
        minLimitDuration = getIntent().getStringExtra(KEY_MIN_LIMIT_DURATION);

        // When the lecture is absent from the extras, initViews fetches it by lessonId instead.
        lecture = IntentExtras.get(getIntent(), SLecture.class);
        canEdit = getIntent().getBooleanExtra(KEY_CAN_EDIT, true);
        lectureIds = getIntent().getStringArrayExtra(KEY_LECTURE_IDS);
        defPosition = getIntent().getIntExtra(KEY_DEF_POSITION, 0);

        TimetableSettings.display.apply(activityLauncher, true);

        initViews();
    }


    /**********************************
     *                ui
     ************************************/

    private void initViews() {
        header = new TitleHeader(h.c(R.string.title_kjxq), true);
        setHeader(header);

        // The save button forwards to timetableMenu.submit(), which does nothing until
        // setupActionButtons has created the page.
        if (canEdit) {
            ExtraHeaderHolder headerHolder = new ExtraHeaderHolder();
            setExtraHeader(headerHolder);
            saveButton = headerHolder.addButton(h.c(R.string.button_b_cun));
            saveButton.setOnClickListener(v -> onSaveClick(v));
        }

        seeReportButton = header.addRightButton(h.c(R.string.button_see_report));
        // The report button is always added and wired, but it stays hidden when reports are
        // disabled.
        if (!AppContext.isReportEnabled()) {
            seeReportButton.setVisibility(View.GONE);
        }
        seeReportButton.setOnClickListener(v -> onRemarkClick(v));

        if (canAskLeave) {
            askLeaveButton = header.addRightButton(h.c(R.string.description_q_jia));
            askLeaveButton.setOnClickListener(v -> onAskLeaveClick(v));
        }

        // Both paths end in setupActionButtons. On the fetch path this happens only if
        // ResponseChecker accepts the response, so a failed fetch leaves no go-to-class button and
        // no LessonDetailPage.
        if (lecture == null) {
            fetchLecture(lessonId, (response, e) -> onLectureLoaded(response, e));
        } else {
            setupActionButtons(header);
        }
    }

    private void onSaveClick(View v) {
        if (timetableMenu != null)
            timetableMenu.submit();
    }

    /**
     * Non-students get RemarkActivity with the current lecture, which may still be null while a
     * fetch is pending. Students go to openRemarkDetail, which does nothing while the lecture is
     * null.
     */
    private void onRemarkClick(View v) {
        if (!AppContext.UserRole.isStudent()) {
            RemarkActivity.start(CourseLessonDetailActivityPort.this, lecture);
        } else {
            openRemarkDetail();
        }
    }

    private void onAskLeaveClick(View v) {
        // Long.parseLong throws when lessonId is null or non-numeric; start() always fills it from
        // lecture.id.
        openAskLeave(Long.parseLong(lessonId), minLimitDuration);
    }

    private void onLectureLoaded(LectureResponse response, Exception e) {
        if (ResponseChecker.check(response, e, h.c(R.string.message_tst_get_course_lesson_detail))) {
            lecture = response.lecture;
            setupActionButtons(header);
        }
    }

    private void openAskLeave(long lectureId, String minLimitDuration) {
        CourseLectureHelper.showCommentLeaveDialog(getBaseActivity(), lectureId, minLimitDuration, argu -> submitLeave(argu));
    }

    private void submitLeave(SLectureLeaveArgu argu) {
        // The loading indicator shown here is hidden in onLeaveResult whatever the outcome.
        showLoading();
        CourseLectureHelper.modifyLectureLeave(argu, isAskLeaveSuccess -> onLeaveResult(isAskLeaveSuccess));
    }

    private void onLeaveResult(boolean isAskLeaveSuccess) {
        hideLoading();
        // On success, RESULT_OK lets the launcher's result callback react. The leave button is
        // removed so the request cannot be sent twice.
        if (isAskLeaveSuccess) {
            setResult(RESULT_OK);
            ToastUtils.show(this, R.string.description_q_jia);
            if (header != null && askLeaveButton != null)
                header.removeRightButton(askLeaveButton);
        }
    }

    private void setupActionButtons(TitleHeader header) {
        // The button starts GONE, and only updateButtonState (called for online lectures) ever
        // shows it, so offline lectures never display it.
        gotoClassButton = header.addRightButton(h.c(LectureRestrictions.isRestrictedLecture(lecture) ? R.string.button_course_x_ke : R.string.button_gotoclass));
        gotoClassButton.setVisibility(View.GONE);

        gotoClassButton.setOnClickListener(v -> onGotoClassClick(v));
        if (lecture.isOnline()) {
            updateButtonState();
        }

        // The lecture id list is optional; a null list reaches LessonDetailPage when the extra is
        // absent.
        List<String> lectureIdList = null;
        if (lectureIds != null) {
            lectureIdList = Arrays.asList(lectureIds);
        }
        timetableMenu = new LessonDetailPage(getBaseActivity(), defPosition, lectureIdList, lecture, canEdit);
        timetableMenu.attachTo(getContentContainer());
    }

    private void onGotoClassClick(View v) {
        enterLessonOrPlayback();
    }

    /**********************************
     *                logic
     ************************************/

    public String getServerTime() {
        return AppContext.services.serverTime.getCurrent();
    }

    // less than 30 minutes from the server time until the given time
    private boolean isWithinHalfHour(String endTime) {
        String currentTime = getServerTime();
        long timestamp = DateUtils.diffMillis(currentTime, endTime) / (1000 * 60);

        return timestamp < 30;
    }

    private void openRemarkDetail() {
        if (lecture != null) {
            // The first argument is true for every lecture type except offline and
            // one_to_one_live.
            RemarkDetailWebActivity.start(CourseLessonDetailActivityPort.this, lecture.lectureType != eLectureType.offline && lecture.lectureType != eLectureType.one_to_one_live, AppContext.UserRole.profile.userId, AppContext.UserRole.profile.nickname,
                    lecture.courseTitle, String.valueOf(lecture.id), String.valueOf(lecture.lessonIndex));
        }
    }

    private void enterLessonOrPlayback() {
        // Because this check returns early, playback is also blocked on devices without live
        // support, not just entering the classroom.
        if (!AppContext.AppModules.supportsLive) {
            toast(h.c(R.string.message_tst_current_device_not_support_live));
            return;
        }

        AppContext.services.serverTime.getCurrent();
        // Playback when done, or when started and isWithinHalfHour(endTime) is false. Everything
        // else goes to the classroom branch.
        boolean isPlayback = lecture != null && (lecture.lectureStatus == eLectureStatus.done ||
                (lecture.lectureStatus != eLectureStatus.not_start && !isWithinHalfHour(lecture.endTime)));

        // Example: a lecture with status doing whose difference to endTime is 45 minutes is not
        // within half an hour, so it takes playback. A null lecture always takes the classroom
        // branch.
        if (isPlayback) {// 回放操作
            // Without a recording, only an informational dialog is shown; its single button just
            // dismisses it.
            if (!lecture.hasRecordVideo()) {
                ConfirmDialog dlg = new ConfirmDialog(getBaseActivity());
                dlg.setTitleText(h.c(R.string.title_t_shi));
                dlg.setMessageText(h.c(R.string.message_dig_course_playback_is_generate_or_delete_canot_play));
                dlg.setConfirmButton(h.c(R.string.button_q_ding), view -> dlg.dismiss());
                dlg.show();
                return;
            }

            // Several segments produce a menu labelled with 1-based indexes. For example, three
            // records give the button text followed by 1, 2 and 3.
            if (lecture.records.size() == 1) { // 如果录制片段只有一个
                playVideo(lecture.records.get(0).videoUrl);
            } else {  // 如果录制片段有多个
                SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
                List<String> titles = new ArrayList<>();
                for (int i = 0; i < lecture.records.size(); i++) {
                    titles.add(h.c(R.string.button_s_pin) + (i + 1));
                }
                builder.addItems(titles, false, (parent, view, position, id) -> onRecordItemClick(parent, view, position, id));
                // The menu is anchored to gotoClassButton with width 180 and screen-scaled
                // vertical offsets.
                builder.setAnchor(getBaseActivity(), gotoClassButton).setWidth(180).setYOffset(AppContext.env.screen.scale(10)).
                        setStyle(LSSheetMenuPort.Style.itemStyle).
                        showWithOffset(0, AppContext.env.screen.scale(265));
            }
        } else { // 进入教室

            if (!AppContext.AppModules.supportsLive) {
                toast(h.c(R.string.message_tst_current_device_not_support_live));
                return;
            }

            // Profiles barred from live get a toast and go no further.
            if (AppContext.UserRole.profile.hasProhibitLive) {
                toastRes(R.string.description_xxdzbgnygt);
                return;
            }

            // The room is entered only if the asynchronous start check succeeds. When the room
            // closes, the lecture is refetched by id and the button state rebuilt.
            LiveStartChecker.getInstance().check(getBaseActivity(), false, new FinishCallback() {
                @Override
                public void onFinish(boolean successful) {
                    if (successful) {
                        LiveEnterHelper.enter(getBaseActivity(), lecture, (i, intent) -> onLiveClosed(i, intent));
                    }
                }

                private void onLiveClosed(int resultCode, Intent data) {
                    fetchLecture(String.valueOf(lecture.id), (response, e) -> onLectureReloaded(response, e));
                }

                private void onLectureReloaded(LectureResponse response, Exception e) {
                    if (ResponseChecker.check(response, e, h.c(R.string.message_tst_get_course_lesson_detail))) {
                        lecture = response.lecture;
                        if (lecture.isOnline()) {
                            // Cancelling here before updateButtonState creates a new timer keeps
                            // at most one countdown alive.
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            updateButtonState();
                        }
                    }
                }
            });
        }
    }

    /**
     * The position maps directly onto lecture.records because the titles were built in the same
     * index order.
     */
    private void onRecordItemClick(AdapterView<?> parent, View view, int position, long id) {
        playVideo(lecture.records.get(position).videoUrl);
    }

    /**
     * Shows the global progress indicator and dismisses it before forwarding the response or
     * exception unchanged. Callers then validate the result with ResponseChecker.
     */
    private void fetchLecture(String lessonId, ServiceCallback<LectureResponse> callback) {
        AppContext.services.progress.show();
        ServiceApi.courseService.getLecture(lessonId, new ServiceCallback<LectureResponse>() {
            @Override
            public void onFinish(LectureResponse response, Exception e) {
                deliver(response, e);
            }

            public void deliver(LectureResponse response, Exception e) {
                AppContext.services.progress.dismiss();
                callback.onFinish(response, e);
            }
        });
    }

    private void playVideo(String videoUrl) {
        // The empty second argument and the callback, which only calls super.onComplete, add no
        // behavior beyond starting the player.
        TxVideoPLayerActivity.start(CourseLessonDetailActivityPort.this, videoUrl, "", new VideoPlayerCallback() {
            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    private void updateButtonState() {
        long toStartTime = DateUtils.millisUntil(lecture.startTime);
        String currentTimer = AppContext.services.serverTime.getCurrent();
        // Counts down from now to startTime in 1-second ticks. Teachers see the button once under
        // 86,400,000 ms (24 h) remain, students once under 60,000 ms remain. Example: a teacher
        // with a start three days away sees nothing until the remaining time drops below a day.
        countDownTimer = new CountDownTimer(toStartTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (AppContext.UserRole.isTeacher() && millisUntilFinished < 1 * 24 * 60 * 60 * 1000) {
                    gotoClassButton.setVisibility(View.VISIBLE);
                } else if (AppContext.UserRole.isStudent() && millisUntilFinished < 1 * 60 * 1000) {
                    gotoClassButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        };

        // A lecture in progress switches to a playback label once isWithinHalfHour is false. That
        // label is enabled only with a recording and hidden when hasFiltered is true; otherwise
        // the go-to-class label shows.
        if (lecture != null && lecture.lectureStatus == eLectureStatus.doing) {
            if (!isWithinHalfHour(lecture.endTime)) {
                gotoClassButton.setText(h.c(R.string.button_gkhf));
                ViewUtils.setEnabled(gotoClassButton, lecture.hasRecordVideo());
                gotoClassButton.setVisibility(lecture.hasFiltered() ? View.GONE : View.VISIBLE);
            } else {
                gotoClassButton.setText(h.c(LectureRestrictions.isRestrictedLecture(lecture) ? R.string.button_course_x_ke : R.string.button_gotoclass));
                gotoClassButton.setVisibility(View.VISIBLE);
            }
        } else if (lecture != null && lecture.lectureStatus == eLectureStatus.done) {
            gotoClassButton.setText(h.c(R.string.button_gkhf));
            ViewUtils.setEnabled(gotoClassButton, lecture.hasRecordVideo());
            gotoClassButton.setVisibility(lecture.hasFiltered() ? View.GONE : View.VISIBLE);
        } else {
            // For any other status, the countdown starts if server time is still before startTime.
            // If the start has passed but endTime has not, the button shows at once; after endTime
            // it keeps its earlier GONE state.
            gotoClassButton.setText(h.c(LectureRestrictions.isRestrictedLecture(lecture) ? R.string.button_course_x_ke : R.string.button_gotoclass));
            boolean isStartTime = DateUtils.compare.isBefore(currentTimer, lecture.startTime);
            boolean isEndTime = DateUtils.compare.isBeforeOrSame(lecture.endTime, currentTimer);
            if (isStartTime) {
                countDownTimer.start();
            } else if (!isEndTime) {
                gotoClassButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**********************************
     *                life
     ************************************/

    @Override
    public void onBackPressed() {
        // Teachers always return RESULT_OK on back, while students get it only after a successful
        // leave request.
        if (AppContext.UserRole.isTeacher()) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
        // onBack on the page runs after super.onBackPressed, which normally finishes the activity.
        if (timetableMenu != null)
            timetableMenu.onBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick from touching views after the activity is destroyed; the page is
        // released and cleared for the same reason.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (timetableMenu != null) {
            timetableMenu.release();
            timetableMenu = null;
        }
    }
}
