/*
 * Shows one lecture's details and lets the user act on it. Intent extras carry either the lecture
 * itself or only its id, and in the second case it is fetched before anything that needs it is
 * built. setupHeader adds the edit, report and leave buttons first. Once the lecture field is set,
 * setupActionButtons adds the go-to-class button and the TimetableHelper. For online lectures,
 * refreshButtonState and a CountDownTimer decide that button's label and visibility from status,
 * server time and role. Clicking it enters the live class through LiveStartChecker and
 * LiveEnterHelper, or plays recorded videos. The timer and timetable are released in onDestroy.
 */
package com.quanevan.tyty.inst.ui.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eLan;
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
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.LectureTimeUtils;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.RemarkDetailWebActivity;
import com.quanevan.tyty.inst.app.TimetableSettings;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.course.live.LiveStartChecker;
import com.quanevan.tyty.inst.ui.course.remark.RemarkActivity;
import com.quanevan.tyty.inst.ui.course.timetable.TimetableHelper;
import com.quanevan.tyty.inst.ui.live.helper.LiveEnterHelper;
import com.quanevan.tyty.inst.ui.lecture.LectureRestrictions;
import com.quanevan.tyty.qpinst.ui.course.CourseLessonDetailActivityPort;
import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CourseLessonDetailActivity extends ViewBaseActivity {

    /**
     * These keys are written by the static launch methods below and read back in onCreate;
     * changing a value on one side breaks the other.
     */
    public static String EXTRA_CAN_ASK_LEAVE = "kCanAskLeave";
    public static String EXTRA_MIN_LIMIT_DURATION = "kMinLimitDuration";
    public static String EXTRA_LECTURE_IDS = "kLectureIds";
    public static String EXTRA_DEF_POSITION = "kDefPosition";
    public static String EXTRA_LECTURE = "klecture";
    public static String EXTRA_CAN_EDIT = "kCanEdit";
    public static String EXTRA_LESSON_ID = "kLessonId";

    /**
     * The lecture object travels in the intent, so onCreate finds it and does not fetch it. The
     * leave flag is true only when leave is allowed app-wide, the lecture's time still allows it,
     * and the user has not already taken leave.
     */
    public static void launchForLecture(ActivityLauncher launcher, SLecture lect, boolean canEdit, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(launcher.getContext(), VersionSelector.chooseClassWhenL(CourseLessonDetailActivity.class, CourseLessonDetailActivityPort.class));
        intent.putExtra(EXTRA_CAN_EDIT, canEdit);
        IntentExtras.put(intent, lect);
        intent.putExtra(EXTRA_LESSON_ID, String.valueOf(lect.id));
        intent.putExtra(EXTRA_CAN_ASK_LEAVE, AppContext.isAskLeaveAllowed() && LectureTimeUtils.isLeaveAllowed(lect.studentLectureTime) && lect.lectureUserStatus != eLectureStatus.leave);
        intent.putExtra(EXTRA_MIN_LIMIT_DURATION, lect.leaveDuration);
        launcher.startForResult(intent, callback);
    }

    /**
     * Only the id is passed, so the lecture is fetched on start. EXTRA_CAN_ASK_LEAVE is absent and
     * defaults to false, so no leave button is shown.
     */
    public static void launchForLessonId(ActivityLauncher launcher, String lessonId, boolean canEdit, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(launcher.getContext(), VersionSelector.chooseClassWhenL(CourseLessonDetailActivity.class, CourseLessonDetailActivityPort.class));
        intent.putExtra(EXTRA_LESSON_ID, lessonId);
        intent.putExtra(EXTRA_CAN_EDIT, canEdit);
        launcher.startForResult(intent, callback);
    }


    /**
     * The caller decides the leave flag and minimum duration directly. No lecture object is
     * passed, so it is loaded by id.
     */
    public static void launchWithOptions(ActivityLauncher launcher, String lessonId, boolean canAskLeave, String minLimitDuration, boolean canEdit, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(launcher.getContext(), VersionSelector.chooseClassWhenL(CourseLessonDetailActivity.class, CourseLessonDetailActivityPort.class));
        intent.putExtra(EXTRA_LESSON_ID, lessonId);
        intent.putExtra(EXTRA_CAN_ASK_LEAVE, canAskLeave);
        intent.putExtra(EXTRA_MIN_LIMIT_DURATION, minLimitDuration);
        intent.putExtra(EXTRA_CAN_EDIT, canEdit);
        launcher.startForResult(intent, callback);
    }


    /**
     * The list is copied into a String[] because that is the extra type onCreate reads back. No
     * lesson id is set and the leave flag defaults to false, so the leave button, which parses
     * lessonId, never appears on this path.
     */
    public static void launchForLectureIds(ActivityLauncher launcher, int defPosition, List<String> lectureIds, SLecture lesson, boolean canEdit, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(launcher.getContext(), VersionSelector.chooseClassWhenL(CourseLessonDetailActivity.class, CourseLessonDetailActivityPort.class));
        intent.putExtra(EXTRA_CAN_EDIT, canEdit);

        String[] ids = new String[lectureIds.size()];
        lectureIds.toArray(ids);
        intent.putExtra(EXTRA_LECTURE_IDS, ids);
        intent.putExtra(EXTRA_DEF_POSITION, defPosition);
        IntentExtras.put(intent, lesson);
        launcher.startForResult(intent, callback);
    }

    private TitleHeader header;

    private TextView gotoClassButton;
    private ColorFiltButton editButton;

    private TextView askLeaveButton;
    private TextView reportButton;

    /**
     * Stays null until a lecture is available, so edit clicks made before loading finishes do
     * nothing.
     */
    private TimetableHelper timetable;
    /**
     * Either taken from the intent or filled by onLectureLoaded; the go-to-class and timetable
     * setup need it to be non-null.
     */
    private SLecture lecture;
    private String lessonId;
    private String minLimitDuration;
    private boolean canAskLeave;
    private boolean canEdit;
    private int defPosition;
    private String[] lectureIds;
    /**
     * Non-null only between refreshButtonState creating a timer and its onFinish, a reload, or
     * onDestroy.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.lessonId = getIntent().getStringExtra(EXTRA_LESSON_ID);

        this.canAskLeave = getIntent().getBooleanExtra(EXTRA_CAN_ASK_LEAVE, false);
        this.minLimitDuration = getIntent().getStringExtra(EXTRA_MIN_LIMIT_DURATION);
        this.lecture = IntentExtras.get(getIntent(), SLecture.class);
        // Editing is allowed by default when the caller did not say otherwise.
        this.canEdit = getIntent().getBooleanExtra(EXTRA_CAN_EDIT, true);
        this.lectureIds = getIntent().getStringArrayExtra(EXTRA_LECTURE_IDS);

        this.defPosition = getIntent().getIntExtra(EXTRA_DEF_POSITION, 0);

        TimetableSettings.manager.apply(baseActivity, true);

        setupHeader();
    }

    private void setupHeader() {
        header = new TitleHeader(h.c(R.string.title_kjxq));
        setHeaderBar(header);

        // Header buttons are added in a fixed order (edit, report, leave) and the go-to-class
        // button is appended last, after the lecture is known.
        if (this.canEdit) {
            editButton = header.addButton(h.c(R.string.button_b_cun), R.dimen.spinner_2_length_w);
            editButton.setOnClickListener(this::onTimetableClick);
        }

        reportButton = header.addTextButton(R.string.button_see_report);
        // Any language other than eLan.ch gets a smaller fixed size, scaled from 30, so the longer
        // label fits.
        if (AppContext.settings.language != eLan.ch) {
            reportButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.scaleSize(30));
        }
        reportButton.setOnClickListener(this::onReportClick);

        if (this.canAskLeave) {
            askLeaveButton = header.addTextButton(R.string.description_q_jia);
            askLeaveButton.setOnClickListener(this::onAskLeaveClick);
        }
        // Without a lecture from the intent, the action buttons wait for the asynchronous fetch.
        if (lecture == null) {
            fetchLecture(lessonId, this::onLectureLoaded);
        } else {
            setupActionButtons(header);
        }
    }

    //点击课程表
    private void onTimetableClick(View view) {
        if (timetable != null) {
            timetable.show();
        }
    }

    //点击课后点评
    private void onReportClick(View view) {
        // Users with remark permission open the editing screen; everyone else gets the read-only
        // web detail.
        if (hasRemarkPermission()) {
            RemarkActivity.start(baseActivity, lecture);
        } else {
            openRemarkDetail();
        }
    }

    //点击请假
    private void onAskLeaveClick(View view) {
        // lessonId must be a numeric string here or parseLong throws. The launch paths that enable
        // this button all set it.
        askForLeave(Long.parseLong(this.lessonId), this.minLimitDuration);
    }


    private void onLectureLoaded(LectureResponse resp, Exception e) {
        // When the check fails the field keeps its old value (null on first load), so no
        // go-to-class button or timetable is built.
        if (ResponseChecker.checkResponse(resp, e, h.c(R.string.message_tst_get_course_lesson_detail))) {
            lecture = resp.lecture;
            setupActionButtons(header);
        }
    }

    //检测评论权限
    private boolean hasRemarkPermission() {
        // For teachers, only admins or the lecture's own teacher qualify. For other users,
        // students are refused and every other role is allowed. A teacher who is neither admin nor
        // this lecture's teacher gets false.
        boolean hasPermission = false;
        if (AppContext.isTeacher()) {
            if (AppContext.UserRole.isAdmin()
                    || (lecture != null && AppContext.UserRole.isTeacherOf(lecture.teacher.userId))) {
                hasPermission = true;
            }
        } else {
            hasPermission = AppContext.UserRole.isStudent() ? false : true;
        }
        return hasPermission;
    }

    //请假
    private void askForLeave(long lessonId, String minLimitDuration) {
        // submitLeave is handed to the dialog as the callback that receives the leave argument the
        // dialog builds.
        CourseLectureHelper.showCommentLeaveDialog(getActivityContext(), lessonId, minLimitDuration, this::submitLeave);
    }

    //提交请假
    private void submitLeave(SLectureLeaveArgu argu) {
        // The loading indicator stays up until onLeaveResult hides it, whether the request
        // succeeded or not.
        showLoading();
        CourseLectureHelper.modifyLectureLeave(argu, this::onLeaveResult);
    }

    //请假消息回调
    private void onLeaveResult(boolean success) {
        hideLoading();
        if (success) {
            // On success the caller gets RESULT_OK and the leave button is removed, so the header
            // offers no second request. On failure only the loading indicator is hidden.
            setResult(Activity.RESULT_OK);
            ToastUtils.show(this, R.string.description_q_jia);
            if (header != null && askLeaveButton != null) {
                header.removeButton(askLeaveButton);
            }
        }
    }

    //初始化上课按钮与课程表
    private void setupActionButtons(TitleHeader header) {
        // The initial label depends on whether LectureRestrictions marks the lecture as
        // restricted.
        gotoClassButton = header.addTextButton(LectureRestrictions.isRestrictedLecture(lecture) ? R.string.button_course_x_ke : R.string.button_gotoclass);
        if (AppContext.settings.language != eLan.ch) {
            gotoClassButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.scaleSize(30));
        }
        // The button starts hidden, and only refreshButtonState or its timer show it. Since that
        // runs only for online lectures, other lectures never show it.
        gotoClassButton.setVisibility(View.GONE);
        gotoClassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLive();
            }
        });

        if (lecture.isOnline()) {
            refreshButtonState();
        }

        // A null list is passed when the screen was opened for a single lecture.
        List<String> list = null;
        if (this.lectureIds != null) {
            list = Arrays.asList(lectureIds);
        }
        timetable = new TimetableHelper(getActivityContext(), defPosition, list, lecture, this.canEdit);
        timetable.setReadOnly(isTimetableReadOnly());
    }

    //服务器时间
    public String getServerTime() {
        return AppContext.services.timeService.getServerTime();
    }

    //服务器时间与给定时间相差是否不足30分钟
    private boolean isWithinHalfHour(String endTime) {
        // The millisecond gap from DateUtils.diffMillis is truncated to whole minutes. For
        // example, 1,799,999 ms gives 29 and returns true, 1,800,000 ms gives 30 and returns
        // false, and any negative gap also returns true.
        long diff2Milli = DateUtils.diffMillis(this.getServerTime(), endTime);
        return (diff2Milli / 1000 / 60) < 30;
    }

    //进入课后点评界面
    private void openRemarkDetail() {
        if (lecture != null) {
            // Offline and one-to-one live lectures count as face-to-face, and the web screen
            // receives the negated flag.
            boolean isFaceToFace = (lecture.lectureType == eLectureType.offline || lecture.lectureType == eLectureType.one_to_one_live);
            RemarkDetailWebActivity.start(baseActivity, !isFaceToFace, AppContext.UserRole.profile.userId, AppContext.UserRole.profile.nickname, lecture.courseTitle, String.valueOf(lecture.id), lecture.lessonIndex);
        }
    }

    //开始直播入口
    private void startLive() {

        // Devices without live support cannot open either path, replay or live.
        if (!AppContext.AppModules.supportsLive) {
            showToast(h.c(R.string.message_tst_current_device_not_support_live));
            return;
        }
        // whether time to gokehou
        String serverTime = AppContext.services.timeService.getServerTime();
        // The replay path is taken when the lecture is done, or when it has left not_start and
        // isWithinHalfHour(endTime) is false.
        boolean timeToGoKeHou = lecture != null &&
                (lecture.lectureStatus == eLectureStatus.done
                        || (lecture.lectureStatus != eLectureStatus.not_start && !isWithinHalfHour(lecture.endTime)));

        if (timeToGoKeHou) {
            // With no recording the user only sees an information dialog, and nothing plays.
            if (!lecture.hasRecordVideo()) {
                final MessageDialog dialog = new MessageDialog(this.getActivityContext());
                dialog.setTitle(h.c(R.string.title_t_shi));
                dialog.setMessage(h.c(R.string.message_dig_course_playback_is_generate_or_delete_canot_play));
                dialog.setButton(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else if (lecture.records.size() == 1) {
                playVideo(lecture.records.get(0).videoUrl);
            } else {
                final SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
                List<String> lectures = new ArrayList<>();
                int index = 0;
                while (index < lecture.records.size()) {
                    // The pre-increment both advances the loop and gives 1-based labels. With
                    // three records the labels end in 1, 2 and 3, and position 0 plays
                    // records.get(0).
                    lectures.add(h.c(R.string.button_s_pin) + (++index));
                }
                builder.setItems(lectures, false, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        playVideo(lecture.records.get(position).videoUrl);
                    }
                });
                // The menu drops below the go-to-class button, with its top margin and vertical
                // offset scaled by the screen adapter.
                builder.anchorTo(getActivityContext(), gotoClassButton)
                        .setWidth(180)
                        .setMarginTop(AppContext.AppModules.screenAdapter.scale(10))
                        .setStyle(LSSheetMenu.Style.itemStyle)
                        .showWithOffset(0, AppContext.AppModules.screenAdapter.scale(265));
            }
        } else {
            // 是否支持上课直播
            if (!AppContext.AppModules.supportsLive) {
                showToast(h.c(R.string.message_tst_current_device_not_support_live));
                return;
            }

            // Users flagged with hasProhibitLive are stopped here, before the start check runs.
            if (AppContext.UserRole.userFlags.hasProhibitLive) {
                showToast(R.string.description_xxdzbgnygt);
                return;
            }


            // 然后检测是否可以开课，然后进入上课
            LiveStartChecker.getInstance().check(getActivityContext(), false, new FinishCallback() {
                @Override
                public void onFinish(boolean complete) {
                    if (complete) {
                        LiveEnterHelper.enter(getActivityContext(), lecture, this::onActivityResult);
                    }
                }

                private void onActivityResult(int resultCode, Intent data) {
                    // The lecture is reloaded whatever resultCode the live screen returns, so the
                    // button reflects its new status.
                    fetchLecture(String.valueOf(lecture.id), this::onLectureLoaded);
                }

                private void onLectureLoaded(LectureResponse resp, Exception e) {
                    if (ResponseChecker.checkResponse(resp, e, h.c(R.string.message_tst_get_course_lesson_detail))) {
                        lecture = resp.lecture;
                        if (lecture.isOnline()) {
                            // The previous timer is cancelled before refreshButtonState creates a
                            // new one; otherwise both would keep changing the same button.
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            refreshButtonState();
                        }
                    }
                }
            });
        }
    }

    //加载课程
    private void fetchLecture(String lessonId, final ServiceCallback<LectureResponse> callback) {
        // The shared loading dialog is hidden in handleResult before the caller's callback runs,
        // on success and on error alike.
        AppContext.services.loadingDialog.show();
        ServiceApi.courseService.getLecture(lessonId, new ServiceCallback<LectureResponse>() {
            @Override
            public void onFinish(LectureResponse object, Exception exception) {
                handleResult(object, exception);
            }

            public void handleResult(LectureResponse object, Exception exception) {
                AppContext.services.loadingDialog.hide();
                callback.onFinish(object, exception);
            }
        });
    }

    //播放视频
    private void playVideo(String videoUrl) {
        TxVideoPLayerActivity.start(baseActivity, videoUrl, "", new VideoPlayerCallback() {
            @Override
            public void onPlayerEvent() {
                super.onPlayerEvent();
            }
        });
    }

    //设置进入课堂按钮状态
    private void refreshButtonState() {
        String serverTime = AppContext.services.timeService.getServerTime();
        // The difference diffMillis reports between the start time and server time becomes the
        // countdown length.
        long end = DateUtils.diffMillis(lecture.startTime, serverTime);

        // The timer ticks once a second.
        countDownTimer = new CountDownTimer(end, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Teachers see the button once less than 86,400,000 ms (24 hours) remain; students
                // only in the last 60,000 ms. With 10 minutes left (600,000 ms) a teacher sees it
                // and a student does not. onTick never hides the button again.
                if (AppContext.UserRole.isTeacher() && millisUntilFinished < 24 * 60 * 60 * 1000) {
                    gotoClassButton.setVisibility(View.VISIBLE);
                } else if (AppContext.UserRole.isStudent() && millisUntilFinished < 60 * 1000) {
                    gotoClassButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                // Clearing the field marks that no timer is running, which the reload path checks.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        };
        // gokehou
        if (lecture != null && lecture.lectureStatus == eLectureStatus.doing) {
            // A lecture still in progress keeps the go-to-class label while
            // isWithinHalfHour(endTime) holds. Otherwise it switches to replay, enabled only when a
            // recording exists and hidden for filtered lectures.
            if (isWithinHalfHour(lecture.endTime)) {
                // The label is reset here because an earlier call may have switched it to the
                // replay text.
                this.gotoClassButton.setText(h.c(LectureRestrictions.isRestrictedLecture(lecture) ? R.string.button_course_x_ke : R.string.button_gotoclass));
                this.gotoClassButton.setVisibility(View.VISIBLE);
            } else {
                gotoClassButton.setText(h.c(R.string.button_gkhf));
                // The replay button stays visible but is disabled when there is no recording.
                ViewUtils.setEnabled(gotoClassButton, lecture.hasRecordVideo());
                gotoClassButton.setVisibility(lecture.hasFiltered() ? View.GONE : View.VISIBLE);
            }
        } else if (lecture != null && lecture.lectureStatus == eLectureStatus.done) {
            gotoClassButton.setText(h.c(R.string.button_gkhf));
            ViewUtils.setEnabled(gotoClassButton, lecture.hasRecordVideo());
            gotoClassButton.setVisibility(lecture.hasFiltered() ? View.GONE : View.VISIBLE);
        } else {
            this.gotoClassButton.setText(h.c(LectureRestrictions.isRestrictedLecture(lecture) ? R.string.button_course_x_ke : R.string.button_gotoclass));
            // This branch covers every status other than doing and done. Once the lecture has
            // started, the button shows only if it has not ended yet, and a started-and-ended
            // lecture leaves visibility unchanged. Before the start, the timer is launched to
            // reveal the button later.
            boolean isStarted = DateUtils.checker.isStarted(serverTime, lecture.startTime);
            boolean isEnded = DateUtils.checker.isEnded(lecture.endTime, serverTime);
            if (isStarted) {
                if (!isEnded) {
                    this.gotoClassButton.setVisibility(View.VISIBLE);
                }
            } else {
                // This is the only place the timer is started; the instances made on other paths
                // are created but never run.
                countDownTimer.start();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Teachers always return RESULT_OK. Other users return whatever was set earlier, such as
        // after a successful leave request, or the default result.
        if (AppContext.UserRole.isTeacher()) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
        // The timetable is dismissed after the back handling so it does not stay open once the
        // screen is closing.
        if (timetable != null) {
            timetable.dismiss();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching the button after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (timetable != null) {
            timetable.release();
            timetable = null;
        }
    }
}
