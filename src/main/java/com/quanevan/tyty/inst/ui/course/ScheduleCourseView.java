/*
 * Drives a course-scheduling form. It picks a layout from the schedule type, lecture type and
 * smart-classroom flag, then wires the controls in initViews to collect a main teacher, an
 * optional assistant, a start date, lesson counts, live-room options, a classroom, and either
 * weekly time slots (Regular mode) or dated arrange times (Calendar mode). Class data arrive
 * through setClassInfo or setGroupInfo, which also set the lessonCount string that initLessonPer
 * and submit parse. submit validates the form, may fetch the course book to fill lectureIds, and
 * checks remaining live minutes for live lecture types. It then calls doArrange, which either
 * arranges at once or first creates a group and adds each student before arranging.
 */
package com.quanevan.tyty.inst.ui.course;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.ActivityLauncher.ActivityResultCallback;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.NumberUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.mars.model.ClassRoomResponse;
import com.quanevan.service.social.model.Campuses;
import com.quanevan.service.social.model.GetGroupResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.ArrangeTime;
import com.quanevan.service.social.model.course.ArrangedCourseResponse;
import com.quanevan.service.social.model.course.SCourseArrangeArgu;
import com.quanevan.service.social.model.course.SurplusCourseLessonResponse;
import com.quanevan.service.social.model.course.eArrangeTimeType;
import com.quanevan.service.social.model.course.eAssignType;
import com.quanevan.service.social.model.course.eClassColorType;
import com.quanevan.service.social.model.course.eClassLayoutType;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.course.eScheduleCourseType;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.social.model.eResolution;
import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.UserIdsArgu;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ActionSheetDialog;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.LayoutRadioButton.RadioGroupBinder;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.customView.MessageDialog.DialogClickListener;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.tools.AppSkinHelper;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.AddItemCell;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.InputFilterUtils;
import com.quanevan.tyty.inst.customView.ImageTextContainer;
import com.quanevan.tyty.inst.customView.pickerView.DatePickerDialog;
import com.quanevan.tyty.inst.customView.pickerView.DatePickerListeners;
import com.quanevan.tyty.inst.customView.pickerView.PickerView;
import com.quanevan.tyty.inst.ui.course.live.LiveStartChecker;
import com.quanevan.tyty.inst.ui.course.dialog.ArrangeTimeDialog;
import com.quanevan.tyty.inst.ui.course.dialog.PickScheduleCourseTime;
import com.quanevan.tyty.inst.ui.course.dialog.ScheduleCourseListDialog;
import com.quanevan.tyty.inst.ui.course.dialog.ScheduleLiveTimeDialog;
import com.quanevan.tyty.inst.ui.course.dialog.ShowTipsDialog;
import com.quanevan.tyty.inst.ui.course.dialog.WeekSelectDialog;
import com.quanevan.tyty.inst.ui.course.model.ScheduleCourseParam;
import com.quanevan.tyty.inst.ui.group.addUser.AddTeachersActivity;
import com.quanevan.tyty.inst.ui.group.content.SelectClassRoomActivity;
import com.quanevan.tyty.inst.ui.manage.validily.AddToQPInst;
import com.quanevan.tyty.qpinst.ui.organizationSchema.OrganizationSchemaSelectConfig;
import com.quanevan.tyty.qpinst.ui.organizationSchema.SelectOrganizationSchemaActivity;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as its own PagedRequester and CellBinder, so the lesson grid's controller pulls rows from
 * selectedLabels and binds them as ClassTimeRangeCell views through the methods at the end of this
 * class.
 */
public class ScheduleCourseView extends BaseSubview implements PagedRequester<String>, CellBinder<String> {

    /**
     * Built on the first tap of lookCourseTv in showTimeDialog and reused on later taps.
     */
    private ScheduleCourseListDialog timeDialog;

    private eScheduleCourseType scheduleType;

    private TextView assistantNameTv;
    private TextView courseNameTv;
    private TextView classNameTv;
    private TextView teacherNameTv;
    private SUser teacher;
    private SUser assistantTeacher;
    private TextView startDateTv;

    private TextView classRoomNameTv;

    private EditText lessonTotalEt;
    private EditText lessonPerEt;

    /**
     * Both are read from the edit texts (or, for Calendar without a smart classroom, from
     * arrangeTimes.size()) inside submit, and copied into the request by doArrange; an empty
     * classPeriod is sent as "0".
     */
    private String lessonNumber;
    private String classPeriod;

    /**
     * Bounds of the start-time column in minutes: from 4*60 = 240 up to 23.5*60 = 1410 in steps of
     * 5. That gives (1410 - 240) / 5 + 1 = 235 start options.
     */
    private int startHour = 4;
    private double endHour = 23.5;
    private int timeStep = 5;

    private PickerView timePicker;

    private PullToRefreshGridView pullRefreshGrid;

    private TextView classNameDescTv;


    /**
     * Filled by initTimePicker. pickTimeSlot scans it to preselect the first start time later than
     * the current time of day.
     */
    private ArrayList<PickScheduleCourseTime> timeOptions;


    /**
     * Display text for each weekly slot. It is kept at the same index as weeklyTimes:
     * addWeeklyTime appends to both and deleteLesson removes the same index from both.
     */
    private final ArrayList<String> selectedLabels = new ArrayList<>();

    /**
     * weeklyTimes holds Regular-mode slots from the picker, and its weekday -7 entries are
     * expanded to days 1..7 before sending. failedUsers collects students whose addUsers call
     * failed. arrangeTimes holds Calendar-mode times and is replaced as a whole by the list
     * dialog's selection.
     */
    private List<ArrangeTime> weeklyTimes = new ArrayList<>();
    private List<SUser> failedUsers = new ArrayList<>();
    private List<ArrangeTime> arrangeTimes = new ArrayList<>();
    private PagedListController<String, GridView> lessonListAdapter;

    private boolean isGroupFixed;
    /**
     * Starts true and is pushed into the record radio group in initViews before its listener is
     * attached.
     */
    private boolean needRecord = true;
    private String startDate;
    private AutoRelativeLayout calendarTimeLayout;
    private AutoRelativeLayout pullRefreshContainer;

    private ImageTextContainer addButton;
    private TextView selectCourseTv;
    private TextView lookCourseTv;

    private String groupId;

    private String classroomId;

    private eLectureType lectureType;
    private eClassLayoutType layoutType;

    /**
     * Either every lesson id from the course book (onCourseBookLoaded) or the subset returned by
     * ArrangeByLessonActivity. Sent only when isSmartClassroom is set.
     */
    private String[] lectureIds;

    private CourseBookListResponse courseBook;

    private ImageView selectLessonIv;

    private RadioButton allowStuAddBooksRb, notAllowStuAddBooksRb;
    private String courseId;
    private String courseName;
    private String className;
    private List<SUser> listUsers;
    /**
     * One-slot array whose only entry is overwritten with the next student's id before each
     * addUsers request in addStudents.
     */
    String[] userIdsArray = new String[1];
    private List<SGroupInfo> groupInfos;
    private boolean isPublic;
    private boolean hasGratis;
    private boolean isSchedule2AllSchool;
    private boolean hasLiveBroadcast;
    private boolean isSmartClassroom;
    private boolean hasEditCourse;
    /**
     * Becomes true when HD is picked and confirmed. doArrange turns it into eResolution.HD or SD,
     * and checkSurplusAndArrange uses it to multiply the needed live minutes by 4.
     */
    private boolean isHd = false;
    private WeekSelectDialog weekDialog;
    private ArrangeTimeDialog timeSelectDialog;


    private ActionSheetDialog operationDialog;

    /**
     * Decimal text of the total given to setClassInfo or setGroupInfo, or "0" in Calendar mode
     * without a smart classroom. initLessonPer and submit parse it with Integer.parseInt, so it
     * must be set before either runs.
     */
    private String lessonCount;
    private int classMemberCount;

    /**
     * Seeded from the shared settings. pickClassColor updates both this field and the saved
     * setting.
     */
    private eClassColorType classColor = AppContext.settings.classColorType;

    public ScheduleCourseView(BaseActivity activity, ScheduleCourseParam param) {
        // super must run first, so the layout id comes from the static getLayoutId fed straight
        // from param rather than from the instance fields assigned below.
        super(activity, getLayoutId(param.mLectureType, param.mScheduleCourseType, param.isSmartClassroom));
        this.scheduleType = param.mScheduleCourseType;
        this.courseId = param.mCourseId;
        this.courseName = param.mCourseName;
        this.lectureType = param.mLectureType;
        this.isSmartClassroom = param.isSmartClassroom;
        // A missing global layout type is filled in and written back to AppContext.settings, so
        // later screens share the default.
        if (AppContext.settings.classLayoutType == null) {
            AppContext.settings.classLayoutType = AppContext.PermissionConfig.isLiveOpenWhiteboardByDefault() ? eClassLayoutType.top : eClassLayoutType.video;
        }
        // Either the saved layout type or the default just chosen. pickClassLayout later updates
        // it together with the settings.
        this.layoutType = AppContext.settings.classLayoutType;

        this.isPublic = param.mIsPublic;
        this.isSchedule2AllSchool = param.mIsSchedule2AllSchool;
        this.hasGratis = param.hasGratis;
        this.hasLiveBroadcast = param.hasLiveBroadcast;
        // These values may be overwritten by setClassInfo or setGroupInfo before the form is
        // built.
        this.groupInfos = param.mGroupInfoLists;
        this.classMemberCount = param.mClassMemberCount;
    }


    /**
     * Maps the schedule type, lecture type and smart flag to a layout. Regular splits only on
     * one-to-one live. Smart Calendar checks offline first, then one_to_one_live, one_to_many_live
     * and public_course. Any other smart Calendar type reaches the trailing default; for example a
     * smart Calendar with lectureType live gets activity_schedule_course_to_class_vr. initViews
     * calls this again to compare against the plain vr layout.
     */
    private static int getLayoutId(eLectureType lectureType, eScheduleCourseType scheduleType, boolean isSmartClassroom) {

        if (scheduleType == eScheduleCourseType.Regular) {
            if (lectureType == eLectureType.one_to_one_live) {
                return R.layout.activity_schedule_course_to_class_o2o_vr;
            } else {
                return R.layout.activity_schedule_course_to_class_vr;
            }
        } else if (scheduleType == eScheduleCourseType.Calendar) {
            if (isSmartClassroom) {
                // The offline check comes before the live types, so any offline lecture in a smart
                // classroom gets the opw layout whatever its other properties.
                if (lectureType.isOffline()) {
                    return R.layout.activity_schedule_course_to_class_opw;
                }
                if (lectureType == eLectureType.one_to_one_live) {
                    return R.layout.activity_schedule_course_to_class_calendar_smart_o2o_vr;
                }
                if (lectureType == eLectureType.one_to_many_live)
                    return R.layout.activity_schedule_course_to_class_calendar_smart_o2m_vr;
                else if (lectureType == eLectureType.public_course)
                    return R.layout.activity_schedule_course_to_class_calendar_smart_public_vr;
            } else {
                if (lectureType == eLectureType.one_to_one_live) {
                    return R.layout.activity_schedule_course_to_class_calendar_o2o_vr;
                } else {
                    return R.layout.activity_schedule_course_to_class_vr;
                }
            }
        }
        // Reached for schedule types other than Regular and Calendar, and for smart Calendar
        // lecture types that none of the branches above match.
        if (lectureType == eLectureType.one_to_one_live) {
            return R.layout.activity_schedule_course_to_class_o2o_vr;
        } else {
            return R.layout.activity_schedule_course_to_class_vr;
        }
    }

    /**
     * In Calendar mode without a smart classroom, total is dropped and lessonCount becomes "0",
     * because submit then takes the lesson number from arrangeTimes.size(). For example, total 12
     * gives "0" there and "12" in Regular mode.
     */
    public void setClassInfo(String groupId, String className, boolean isGroupFixed, List<SUser> listUsers, int total, boolean isPublic) {

        boolean noCount = (scheduleType == eScheduleCourseType.Calendar && !isSmartClassroom);
        int t = noCount ? 0 : total;
        this.groupId = groupId;
        this.className = className;
        this.listUsers = listUsers;
        this.isGroupFixed = isGroupFixed;
        this.isPublic = isPublic;
        this.lessonCount = String.valueOf(t);
    }

    /**
     * Group-based scheduling always counts as public, so isPublic is forced to true. Total is
     * zeroed under the same Calendar rule as setClassInfo.
     */
    public void setGroupInfo(boolean schedule2All, List<SGroupInfo> groupInfos, int total) {
        int t = (scheduleType == eScheduleCourseType.Calendar && !isSmartClassroom) ? 0 : total;
        this.isSchedule2AllSchool = schedule2All;
        this.groupInfos = groupInfos;
        this.isPublic = true;
        lessonCount = String.valueOf(t);
    }

    @Override
    protected void initViews() {

        assistantNameTv = (TextView) findView(R.id.schedule_assistant_teacher_name);
        courseNameTv = (TextView) findView(R.id.schedule_course_name);
        classNameTv = (TextView) findView(R.id.schedule_class_name);
        teacherNameTv = (TextView) findView(R.id.schedule_course_teacher_name);
        startDateTv = (TextView) findView(R.id.schedule_course_start_date_tv);
        lessonTotalEt = (EditText) findView(R.id.schedule_course_lesson_total);
        lessonPerEt = (EditText) findView(R.id.schedule_course_lesson_per);


        calendarTimeLayout = (AutoRelativeLayout) findView(R.id.schedule_calendar_time);
        pullRefreshContainer = (AutoRelativeLayout) findView(R.id.pulltorefresh_container);

        addButton = (ImageTextContainer) findView(R.id.btn_add);
        selectCourseTv = (TextView) findView(R.id.tv_select_course);
        lookCourseTv = (TextView) findView(R.id.tv_look_course);

        // The student material permission row is shown only when the permission config flag is
        // set; the radio pair below maps "not allow" to false and "allow" to true.
        findView(R.id.schedule_class_stu_permission_container).setVisibility(AppContext.PermissionConfig.hasStuUpMaterialControl ? View.VISIBLE : View.GONE);

        notAllowStuAddBooksRb = (RadioButton) findView(R.id.schedule_class_not_allow_stu_addbooks);
        allowStuAddBooksRb = (RadioButton) findView(R.id.schedule_class_allow_stu_addbooks);

        AppSkinHelper.setRadioButtonTouchFilter(notAllowStuAddBooksRb, R.drawable.ls_alone_select_n, R.drawable.ls_alone_select_p);
        AppSkinHelper.setRadioButtonTouchFilter(allowStuAddBooksRb, R.drawable.ls_alone_select_n, R.drawable.ls_alone_select_p);

        // No initial type is set on this binder, so hasEditCourse keeps its default false until
        // the user makes a choice.
        RadioGroupBinder<Boolean> classScheduleAllowStudentScheduleClassBinder = new RadioGroupBinder<Boolean>();
        classScheduleAllowStudentScheduleClassBinder.addOption(notAllowStuAddBooksRb, false);
        classScheduleAllowStudentScheduleClassBinder.addOption(allowStuAddBooksRb, true);
        classScheduleAllowStudentScheduleClassBinder.setOnTypeSelectedListener(new RadioGroupBinder.OnTypeSelectedListener<Boolean>() {
            @Override
            public void onCheckedChanged(Boolean type) {
                setHasEditCourse(type);
            }
        });

        // Order matters here. initSelectLesson locks the total box for smart classrooms,
        // updateCalendarMode toggles the calendar block and needs the button views found above,
        // and initLessonPer parses lessonCount and fills the totals.
        initSelectLesson();

        updateCalendarMode();

        initLessonPer();

        // setFilters replaces any InputFilter array put on lessonPerEt earlier, including during
        // initLessonPer, so this decimal filter array is what remains afterwards.
        lessonPerEt.setFilters(InputFilterUtils.getDecimalFilters());

        updateClassName();

        initTextSizes();

        // Assigns pullRefreshGrid and takes its inner GridView in one step; the touch listener
        // below needs that inner view.
        final GridView lv = (pullRefreshGrid = (PullToRefreshGridView) findView(R.id.gridview_fbr)).getRefreshableView();

        lv.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On ACTION_DOWN, once the controller holds 4 or more items, the parent is asked
                // not to steal the gesture so the grid can scroll. Returning false lets the
                // GridView still process the event. lessonListAdapter is assigned a few lines
                // later, before any touch can arrive.
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        if (lessonListAdapter.getCount() >= 4)
                            lv.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                }

                // Handle GridView touch events.
                return false;
            }
        });


        // The controller requests rows through onRequesterData and binds them through
        // createCellView and bindCell on this object. reload fills it from selectedLabels, which
        // is still empty at this point.
        lessonListAdapter = new PagedListController<>(this.getContext(), this, this, pullRefreshGrid, -1);


        lessonListAdapter.init();
        lessonListAdapter.reload();

        // The fixed add cell routes taps to onAddTimeClick. addWeeklyTime and deleteLesson toggle
        // whether it is shown.
        lessonListAdapter.addFixedItem(new AddItemCell(), this::onAddTimeClick);

        ((ColorFiltButton) findView(R.id.schedule_course_select_teacher_iv)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectTeacher();
            }
        });

        teacherNameTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTeacher();
            }
        });

        // Set current user as the main teacher by default
        teacher = AppContext.UserRole.profile.toSUser();
        // The current user stays the main teacher unless selectTeacher or onTeacherSelected
        // replaces it, so submit's null-teacher check only fails if a picker returned no user.
        teacherNameTv.setText(teacher.nickname);

        // The assistant row is wired only when the lecture is not one_to_one_live; initTextSizes
        // applies the same test before it styles the assistant views.
        if (lectureType != eLectureType.one_to_one_live) {
            ((ColorFiltButton) findView(R.id.schedule_select_assistant_teacher_iv)).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    onAssistantClick();
                }
            });

            assistantNameTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAssistantClick();
                }
            });

            ((ColorFiltImageView) findView(R.id.schdule_assistant_teacher_help)).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    MessageDialog.showAlert(getContext(), solid.ren.skinlibrary.b.h.c(R.string.title_t_shi),
                            solid.ren.skinlibrary.b.h.c(R.string.message_assist_teacher_help_desc),
                            solid.ren.skinlibrary.b.h.c(R.string.button_q_ding), new DialogClickListener() {

                                @Override
                                public void onClick(View v) {
                                }
                            }, 3);
                }
            });
        }

        ((ColorFiltButton) findView(R.id.schedule_course_select_start_date_iv)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                pickStartDate();
            }
        });

        startDateTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pickStartDate();
            }
        });

        ((ColorFiltImageView) findView(R.id.schdule_course_total_lesson_help)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MessageDialog.showAlert(getContext(),
                        solid.ren.skinlibrary.b.h.c(R.string.title_t_shi),
                        solid.ren.skinlibrary.b.h.c(R.string.message_ke_jie_desc),
                        solid.ren.skinlibrary.b.h.c(R.string.button_q_ding),
                        new DialogClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        }, 3);
            }
        });

        ((ColorFiltImageView) findView(R.id.schdule_course_use_lesson_help)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MessageDialog.showAlert(getContext(), solid.ren.skinlibrary.b.h.c(R.string.title_t_shi),
                        solid.ren.skinlibrary.b.h.c(R.string.message_ke_shi_desc),
                        solid.ren.skinlibrary.b.h.c(R.string.button_q_ding), new DialogClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        }, 3);
            }
        });

        // 直播间是否录制视屏
        ((AutoLinearLayout) findView(R.id.schedule_course_record_video_container)).setVisibility(isLiveType() ? View.VISIBLE : View.GONE);

        // Record-replay choice: yes maps to true and no maps to false, and both write needRecord
        // through setNeedRecord.
        RadioButton radioYes = (RadioButton) findView(R.id.schedule_lesson_detail_allow_video);
        RadioButton radioNo = (RadioButton) findView(R.id.schedule_lesson_detail_no_allow_video);
        AppSkinHelper.setRadioButtonTouchFilter(radioYes, R.drawable.ls_alone_select_n, R.drawable.ls_alone_select_p);
        AppSkinHelper.setRadioButtonTouchFilter(radioNo, R.drawable.ls_alone_select_n, R.drawable.ls_alone_select_p);

        RadioGroupBinder<Boolean> radioLessonRecord = new RadioGroupBinder<Boolean>();
        radioLessonRecord.addOption(radioYes, true);
        radioLessonRecord.addOption(radioNo, false);

        radioLessonRecord.setSelectedType(needRecord);

        radioLessonRecord.setOnTypeSelectedListener(new RadioGroupBinder.OnTypeSelectedListener<Boolean>() {

            @Override
            public void onCheckedChanged(Boolean type) {
                setNeedRecord(type);
            }
        });
        // 清晰度
        initResolution();

        // Both lookups are checked for null, so layouts without a resolution or classroom row are
        // accepted. Live types show the resolution row and hide the classroom row, and other types
        // do the reverse.
        final View resolutionLayout = findView(R.id.schedule_video_resolution_layout);
        final View classRoomLayout = findView(R.id.schedule_class_room);
        if (resolutionLayout != null)
            resolutionLayout.setVisibility(isLiveType() ? View.VISIBLE : View.GONE);

        if (classRoomLayout != null) {
            classRoomLayout.setVisibility(isLiveType() ? View.GONE : View.VISIBLE);
            classRoomNameTv = (TextView) findView(R.id.schedule_class_room_name);
            ColorFiltButton classRoomSelectBtn = (ColorFiltButton) findView(R.id.schedule_class_room_iv);
            OnClickListener onClassRoomClick = v -> onClassRoomClicked(v);
            classRoomNameTv.setOnClickListener(onClassRoomClick);
            classRoomSelectBtn.setOnClickListener(onClassRoomClick);
        }

        // 教室类型
        AutoLinearLayout parentLayout = (AutoLinearLayout) findView(R.id.schedule_course_class_color_container);
        // Non-live types keep this container's space (INVISIBLE). For the plain vr layout alone,
        // the container's parent is also set to GONE when that parent is a ViewGroup.
        parentLayout.setVisibility(isLiveType() ? View.VISIBLE : View.INVISIBLE);
        if (!isLiveType()) {
            if (getLayoutId(lectureType, scheduleType, isSmartClassroom) == R.layout.activity_schedule_course_to_class_vr) {
                ViewParent _parent = parentLayout.getParent();
                ViewGroup parent = null;
                if (_parent instanceof ViewGroup) {
                    parent = (ViewGroup) _parent;
                    parent.setVisibility(View.GONE);
                }
            }

        }

        final TextView classColorView = (TextView) findView(R.id.schedule_lesson_room_color_tv);
        // The label shows the description resource for the current classColor and is refreshed by
        // pickClassColor after a new choice.
        classColorView.setText(solid.ren.skinlibrary.b.h.c(CourseLectureHelper.getClassColorDescRes(classColor)));

        parentLayout = (AutoLinearLayout) findView(R.id.schedule_course_class_color_parent);
        parentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pickClassColor(classColorView);
            }
        });
        ColorFiltButton pickClassColorBtn = (ColorFiltButton) findView(R.id.schedule_lesson_room_color_iv);
        pickClassColorBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                pickClassColor(classColorView);
            }
        });
        ColorFiltImageView classColorHelp = (ColorFiltImageView) findView(R.id.schedule_lesson_room_color_help);
        classColorHelp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The room-layout picker exists only for live types other than one-to-one.
        // one_to_many_live shows it, public_course removes it, and any other live type keeps it
        // INVISIBLE.
        if (lectureType != eLectureType.one_to_one_live) {

            parentLayout = (AutoLinearLayout) findView(R.id.schedule_course_room_layout_container);
            if (isLiveType()) {
                int visibility = lectureType == eLectureType.one_to_many_live ? View.VISIBLE :
                        lectureType == eLectureType.public_course ? View.GONE : View.INVISIBLE;
                parentLayout.setVisibility(visibility);

                final TextView roomLayoutView = (TextView) findView(R.id.schedule_lesson_room_model);
                roomLayoutView.setText(solid.ren.skinlibrary.b.h.c(CourseLectureHelper.getLayoutDescRes(layoutType)));

                parentLayout = (AutoLinearLayout) findView(R.id.schedule_course_room_layout_parent);
                parentLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickClassLayout(roomLayoutView);
                    }
                });
                ColorFiltButton pickClassLayoutBtn = (ColorFiltButton) findView(R.id.schedule_lesson_room_model_iv);
                pickClassLayoutBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pickClassLayout(roomLayoutView);
                    }
                });
                ColorFiltImageView classLayoutHelp = (ColorFiltImageView) findView(R.id.schedule_lesson_room_model_help);
                classLayoutHelp.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {
                ((AutoLinearLayout) findView(R.id.schedule_room_style_layout)).setVisibility(View.GONE);
                parentLayout.setVisibility(View.INVISIBLE);
            }
        }

        // Runs after all branches above set child visibility. The style block becomes GONE when
        // none of its direct children is VISIBLE.
        AutoLinearLayout layout = (AutoLinearLayout) findView(R.id.schedule_room_style_layout);
        if (layout != null) {
            hideIfNoVisibleChild(layout);
        }

        // timePicker and timeOptions stay null until this point, and pickTimeSlot and
        // onAddTimeClick both rely on them.
        initTimePicker();
    }

    private void setNeedRecord(Boolean type) {
        needRecord = type;
    }

    private void setHasEditCourse(Boolean type) {
        hasEditCourse = type;
    }

    /**
     * When the controller reports no items, the picker is preset from the current time and start
     * date. Otherwise it reopens keeping whatever options were last selected.
     */
    private boolean onAddTimeClick(int position, Object item) {
        if (lessonListAdapter.getCount() == 0) {
            pickTimeSlot();
        } else {
            timePicker.show(true);
        }
        return false;
    }

    private void onClassRoomClicked(View v) {
        showClassRoomOptions();
    }

    /**
     * With no classroom chosen, the picker opens straight away. Otherwise an action sheet offers
     * delete or change. The sheet is built once and reused, and its texts and listeners are set
     * again on each show.
     */
    private void showClassRoomOptions() {
        if (TextUtils.isEmpty(classRoomNameTv.getText())) {
            selectClassRoom();
        } else {
            if (operationDialog == null) {
                operationDialog = new ActionSheetDialog(getContext());
            }
            operationDialog.setHeaderText(solid.ren.skinlibrary.b.h.c(R.string.message_please_select_operation));
            operationDialog.setFirstOptionText(R.string.description_delete_classroom);
            operationDialog.setSecondOptionText(R.string.description_change_classroom);
            operationDialog.setOptionTextSize(ViewUtils.getDimension(getContext(), com.quanevan.tyty.common.R.dimen.font_text_t5));
            operationDialog.setFirstOptionListener(new DialogClickListener() {
                @Override
                public void onClick(View v) {
                    onDeleteClassRoom(v);
                }
            });
            operationDialog.setSecondOptionListener(new DialogClickListener() {
                @Override
                public void onClick(View v) {
                    onChangeClassRoom(v);
                }
            });
            operationDialog.show();
        }
    }

    /**
     * Deleting clears classroomId, so doArrange sends a null classroom.
     */
    private void onDeleteClassRoom(View v) {
        clearClassRoom();
        operationDialog.dismiss();
    }

    private void onChangeClassRoom(View v) {
        selectClassRoom();
        operationDialog.dismiss();
    }

    /**
     * The picker's result goes through setClassRoom, which ignores a null bean and leaves the
     * current classroom as it was.
     */
    private void selectClassRoom() {
        SelectClassRoomActivity.launch(getContext(), bean -> setClassRoom(bean));
    }

    private void setClassRoom(ClassRoomResponse.ClassRoomBean bean) {
        if (bean == null) return;
        classroomId = bean.id;
        classRoomNameTv.setText(bean.title);
    }

    private void clearClassRoom() {
        classroomId = null;
        classRoomNameTv.setText("");
    }

    /**
     * Only children that are exactly VISIBLE count; INVISIBLE and GONE children both count as
     * hidden. An empty layout therefore ends GONE.
     */
    private void hideIfNoVisibleChild(ViewGroup layout) {
        int count = layout.getChildCount();
        boolean hasVisibleChild = false;
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                if (layout.getChildAt(i).getVisibility() == View.VISIBLE) {
                    hasVisibleChild = true;
                }
            }
        }
        layout.setVisibility(hasVisibleChild ? View.VISIBLE : View.GONE);
    }


    /**
     * Colors the count digits in the formatted text. The span starts at a fixed offset 2 and
     * covers as many characters as the count has digits; for example, 12 selected times colors
     * characters 2 to 4. The "look" link appears only when at least one time is chosen.
     */
    private void updateSelectedCount() {
        int countColorEnd = NumberUtils.digitCount(arrangeTimes.size());
        SpannableString countText = new SpannableString(String.format(solid.ren.skinlibrary.b.h.c(R.string.description_course_selected_count), arrangeTimes.size()));
        countText.setSpan(new ForegroundColorSpan(solid.ren.skinlibrary.b.h.a(R.color.ls_color_theme)), 2, 2 + countColorEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        selectCourseTv.setText(countText);
        lookCourseTv.setVisibility(arrangeTimes.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * @param message     alert message
     * @param rgResource  true : " 高清 "
     *                    false: " 标清 "
     */
    private void showResolutionDialog(boolean canCancel, boolean isPublic, CharSequence message,
                                      CharSequence helpMessage,
                                      boolean checked, final RadioGroupBinder<Boolean> rgResource) {
        // With canCancel true the dialog only shows text. With canCancel false it also wires the
        // "don't show again" box and the confirm and cancel choices. Each null rgResource comes
        // from onResolutionHelp and onResolutionClick, which both pass canCancel true, so the
        // cancel path never touches a null binder.
        ShowTipsDialog updateTextDialog = new ShowTipsDialog(getContext(), canCancel);

        updateTextDialog.show();
        // An empty message falls back to the default tip text. helpMessage is shown only when
        // non-empty.
        updateTextDialog.setTipText(TextUtils.isEmpty(message) ? solid.ren.skinlibrary.b.h.c(R.string.description_tips_spgqhz) : message);
        if (!TextUtils.isEmpty(helpMessage)) {
            updateTextDialog.setHelpText(helpMessage);
        }
        // Public courses use their own detail format. Two phrases in it are highlighted in the
        // theme color and two in black.
        String format = solid.ren.skinlibrary.b.h.c(isPublic ? R.string.description_tips_wlyq_dk : R.string.description_tips_wlyq);

        updateTextDialog.setDetailText(SpanHelper.highlight(format, solid.ren.skinlibrary.b.h.a(R.color.ls_color_theme),
                new String[]{solid.ren.skinlibrary.b.h.c(R.string.description_tips_sd_sub), solid.ren.skinlibrary.b.h.c(R.string.description_tips_hd_sub)},
                solid.ren.skinlibrary.b.h.a(R.color.ls_color_black),
                new String[]{solid.ren.skinlibrary.b.h.c(R.string.description_tips_network_sub),
                        solid.ren.skinlibrary.b.h.c(R.string.description_tips_time_sub)}));

        if (!canCancel) {
            updateTextDialog.setNotShowAgainChecked(checked);
            updateTextDialog.setOnNotShowAgainChangeListener((buttonView, isChecked) -> saveResolutionNotShowAgain(buttonView, isChecked));
            updateTextDialog.setOnChoiceListener(new ShowTipsDialog.OnChoiceListener() {

                @Override
                public void onConfirm() {

                    isHd = true;
                }

                @Override
                public void onCancel() {

                    isHd = false;
                    // Declining HD resets isHd and moves the radio back to SD, so the form never
                    // keeps HD unconfirmed.
                    rgResource.setSelectedType(false);
                }
            });
        }
    }

    /**
     * Stores the checkbox state under "selectResolutionNotShowAgain", the same key
     * onResolutionChanged reads to decide whether to show the warning.
     */
    private static void saveResolutionNotShowAgain(CompoundButton buttonView, boolean isChecked) {
        AppContext.settings.saveByKey("selectResolutionNotShowAgain", isChecked);
    }

    /**
     * 初始化分辨率
     */
    private void initResolution() {
        // Offline lectures skip the resolution setup, so isHd keeps its default false and the
        // request carries SD.
        if (eLectureType.offline == lectureType) {
            return;
        }

        RadioButton hdBtn = (RadioButton) findView(R.id.schedule_radio_hd);
        RadioButton sdBtn = (RadioButton) findView(R.id.schedule_radio_sd);

        AppSkinHelper.setRadioButtonTouchFilter(hdBtn, R.drawable.ls_alone_select_n, R.drawable.ls_alone_select_p);
        AppSkinHelper.setRadioButtonTouchFilter(sdBtn, R.drawable.ls_alone_select_n, R.drawable.ls_alone_select_p);

        RadioGroupBinder<Boolean> rgResource = new RadioGroupBinder<Boolean>();
        rgResource.addOption(hdBtn, true);
        rgResource.addOption(sdBtn, false);
        rgResource.setSelectedType(isHd);
        // Without the institution's HD feature, both buttons are made unclickable, HD is drawn
        // with the grey drawable, and tapping the row opens the HD help instead. The binder gets
        // no listener, so isHd cannot change.
        if (!AppContext.UserRole.institution.instExtendConfig.hasLiveHD) {
            AppSkinHelper.setRadioButtonTouchFilter(hdBtn, R.drawable.ls_alone_select_g, R.drawable.ls_alone_select_p);
            hdBtn.setClickable(false);
            sdBtn.setClickable(false);
            ((AutoLinearLayout) findView(R.id.schedule_video_resolution_layout)).
                    setOnClickListener(v -> onResolutionHelp(v)
            );
        } else {
            rgResource.setOnTypeSelectedListener(selected -> onResolutionChanged(rgResource, selected)
            );
        }
        ((ColorFiltImageView) findView(R.id.schdule_select_resolution_help)).setOnClickListener(v -> onResolutionClick(v));
    }

    /**
     * The whole message is passed as both text and target, so all of it is highlighted in red; the
     * dialog opens in its cancelable, information-only form.
     */
    private void onResolutionHelp(View v) {
        String msg = solid.ren.skinlibrary.b.h.c(R.string.description_tips_spgqhz2);
        SpannableString spGzstr = SpanHelper.highlight(msg, msg, solid.ren.skinlibrary.b.h.a(R.color.ls_color_red_100));

        showResolutionDialog(true, lectureType == eLectureType.public_course, spGzstr, solid.ren.skinlibrary.b.h.c(R.string.description_tips_spgqhz2_sub), false, null);
    }

    /**
     * isHd follows the radio at once. Only a switch to HD, while the user has not opted out of the
     * warning, opens the confirming dialog, whose cancel reverts to SD.
     */
    private void onResolutionChanged(RadioGroupBinder<Boolean> rgResource, Boolean selected) {
        boolean isSelectResolutionNotShowAgain = AppContext.settings.getBooleanValueByKey("selectResolutionNotShowAgain");

        isHd = selected;
        if (isHd && !isSelectResolutionNotShowAgain)
            showResolutionDialog(false, lectureType == eLectureType.public_course, "", "", false, rgResource);

    }

    private void onResolutionClick(View v) {
        showResolutionDialog(true, lectureType == eLectureType.public_course, "", "", false, null);
    }

    /**
     * In smart classrooms the lesson total cannot be typed by touch. It is filled from lesson
     * choices made through the selector icon, which this shows.
     */
    private void initSelectLesson() {
        if (!isSmartClassroom)
            return;

        lessonTotalEt.setFocusableInTouchMode(false);
        selectLessonIv = (ImageView) findView(R.id.iv_select_lesson);
        selectLessonIv.setVisibility(View.VISIBLE);
        selectLessonIv.setOnClickListener(v -> onSelectLessonClick(v));
    }

    /**
     * The first tap loads the course book. Later taps reuse the cached courseBook and go straight
     * to lesson selection.
     */
    private void onSelectLessonClick(View v) {
        if (courseBook == null) {
            loadCourseBook(result -> onLessonLoaded(result));
        } else {
            openLessonSelect();
        }
    }

    private void onLessonLoaded(boolean result) {
        if (result) {
            openLessonSelect();
        } else {
            // On failure the total box is reset to "0" on the UI thread.
            getContext().runOnUiThread(() -> resetLessonTotal());
        }
    }

    private void resetLessonTotal() {
        lessonTotalEt.setText("0");
    }

    /**
     * School-wide scheduling, or a public course with gratis, locks the per-lesson period box;
     * tapping it shows a toast instead of focusing. Both boxes then get number filters with limits
     * 10000 and 1000. A lessonCount of "0" presets the total to "1", a positive one such as "12"
     * is copied as is, and a negative one leaves the box untouched.
     */
    private void initLessonPer() {
        if (isSchedule2AllSchool || (isPublic && hasGratis)) {
            // 指定学校课程不需要设置上课时长
            lessonPerEt.setFocusable(false);
            lessonPerEt.setFocusableInTouchMode(false);
            lessonPerEt.setOnClickListener(v -> onLessonPerClick(v));
        }
        InputFilterUtils.setNumberFilter(getContext(), lessonPerEt, 10000, true);
        InputFilterUtils.setNumberFilter(getContext(), lessonTotalEt, 1000, false);
        if (Integer.parseInt(lessonCount) == 0) {
            lessonTotalEt.setText("1");
        } else if (Integer.parseInt(lessonCount) > 0) {
            lessonTotalEt.setText(lessonCount);
        }

    }

    private void onLessonPerClick(View v) {
        ToastUtils.show(getContext(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_arrage_course_edit_class_period));
    }

    /**
     * Public scheduling shows a fixed label for school-wide scope. With group infos, it shows the
     * single group's title or, for several groups, a formatted line naming the first group and the
     * count. For example, 3 groups with first title "A" highlights "A" and "3". Everything else
     * falls back to className or an empty string.
     */
    private void updateClassName() {
        if (isPublic) {
            if (isSchedule2AllSchool) {
                classNameTv.setText(solid.ren.skinlibrary.b.h.c(R.string.description_yxzqxsyr));
            } else if (groupInfos != null && groupInfos.size() > 0) {
                String hasClasses = solid.ren.skinlibrary.b.h.c(R.string.button_has_classes_learn_course_enq_s);
                String className = groupInfos.get(0).title;
                CharSequence result = SpanHelper.highlight(String.format(hasClasses, className, groupInfos.size()), solid.ren.skinlibrary.b.h.a(R.color.text_stress_color), new String[]{className, String.valueOf(groupInfos.size())});
                classNameTv.setText(groupInfos.size() == 1 ? groupInfos.get(0).title : result);
            } else {
                classNameTv.setText(!TextUtils.isEmpty(className) ? className : "");
            }
        } else {
            classNameTv.setText(!TextUtils.isEmpty(className) ? className : "");
        }

        courseNameTv.setText(!TextUtils.isEmpty(courseName) ? courseName : "");
    }

    /**
     * Calendar mode swaps the weekly grid for the calendar block. Its add button starts the week
     * and time dialogs, and its look link opens the chosen-times list. The date-count row stays
     * only for one-to-one live or smart classrooms. updateSelectedCount then shows a zero count
     * with the look link hidden.
     */
    private void updateCalendarMode() {

        if (scheduleType == eScheduleCourseType.Calendar) {

            calendarTimeLayout.setVisibility(View.VISIBLE);
            pullRefreshContainer.setVisibility(View.GONE);
            if (lectureType != eLectureType.one_to_one_live && !isSmartClassroom)
                findView(R.id.schedule_date_count_layout).setVisibility(View.GONE);
            addButton.setOnClickListener(this::showWeekDialog);
            lookCourseTv.setOnClickListener(this::showTimeDialog);
            updateSelectedCount();
        } else {

            calendarTimeLayout.setVisibility(View.GONE);
            pullRefreshContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The flow is week days, then a time dialog for those days, then the chosen times appended to
     * arrangeTimes. addAll does not check for repeats, so picking the same slot twice counts it
     * twice. Both dialogs are created once and reused.
     */
    private void showWeekDialog(View view) {
        if (weekDialog == null) {
            weekDialog = new WeekSelectDialog(getContext());
            weekDialog.setOnWeekSelectListener(new WeekSelectDialog.OnWeekSelectListener() {

                @Override
                public void onWeeksSelected(HashSet<String> weekDatas) {

                    weekDialog.dismiss();

                    if (timeSelectDialog == null) {
                        timeSelectDialog = new ArrangeTimeDialog(getContext(), solid.ren.skinlibrary.b.h.c(R.string.title_xzsksj));
                        timeSelectDialog.setOnTimesSelectedListener(new ResultCallback<List<ArrangeTime>>() {
                            @Override
                            public void onFinish(List<ArrangeTime> result) {
                                arrangeTimes.addAll(result);
                                updateSelectedCount();

                            }
                        });
                    }
                    timeSelectDialog.show();
                    timeSelectDialog.setWeekDays(weekDatas);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        weekDialog.show();
    }

    /**
     * The selection listener and the current list are handed over on every open. A confirmed
     * selection replaces arrangeTimes through setArrangeTimes and refreshes the count.
     */
    private void showTimeDialog(View view) {

        if (timeDialog == null) {

            timeDialog = new ScheduleCourseListDialog(getContext());
        }
        timeDialog.show();
        timeDialog.setSelectionListener(list -> setArrangeTimes(list));
        timeDialog.setArrangeTimes(arrangeTimes);
    }

    private void setArrangeTimes(List<ArrangeTime> list) {
        arrangeTimes = list;
        updateSelectedCount();
    }

    /**
     * Sends the course book and the current lectureIds to the lesson selector. Only a RESULT_OK
     * with data replaces lectureIds with the returned "lectureIds" list, and that also updates the
     * total box.
     */
    private void openLessonSelect() {

        ArrangeByLessonActivity.UnitsParam param = new ArrangeByLessonActivity.UnitsParam();
        param.response = courseBook;
        param.lectureIds = lectureIds;
        ArrangeByLessonActivity.launch(getContext(), param, new ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    List<String> arrayList = data.getStringArrayListExtra("lectureIds");
                    lectureIds = new String[arrayList.size()];
                    arrayList.toArray(lectureIds);
                    refreshLessonCount();
                }
            }
        });
    }

    /**
     * The progress indicator is hidden in onCourseBookLoaded once the response arrives.
     */
    private void loadCourseBook(FinishCallback callback) {

        // The progress shown here is hidden at the start of onCourseBookLoaded.
        getContext().showProgress();
        ServiceApi.courseService.getCourseBookList(courseId, 0, 0, (response, exception) -> onCourseBookLoaded(callback, response, exception));
    }

    /**
     * Reports false on a failed request, or when the book has no units. In the no-units case
     * courseBook is still kept, so the next selector tap skips the load. On success lectureIds
     * holds every lesson id in unit order; for example, units with 3 and 4 lessons yield 7 ids.
     */
    private void onCourseBookLoaded(FinishCallback callback, CourseBookListResponse response, Exception exception) {
        getContext().hideProgress();
        if (!ResponseChecker.isSuccess(getContext(), response, exception)) {
            callback.onFinish(false);
            return;
        }
        courseBook = response;

        List<String> idList = new ArrayList<>();
        if (courseBook.getUnits() == null || courseBook.getUnits().size() == 0) {
            callback.onFinish(false);
            return;
        }
        for (CourseBookListResponse.Units unit : courseBook.getUnits()) {
            for (CourseBookListResponse.Units.CourseLesson lesson : unit.getCourseLessons()) {
                idList.add(lesson.getId());
            }
        }

        lectureIds = new String[idList.size()];
        idList.toArray(lectureIds);

        callback.onFinish(true);
    }

    /**
     * Posts to the UI thread and writes lectureIds.length into the total box; the box is skipped
     * if the view has not been found yet.
     */
    public void refreshLessonCount() {
        getContext().runOnUiThread(() -> updateLessonCount());
    }

    private void updateLessonCount() {
        if (lessonTotalEt != null) {
            lessonTotalEt.setText(String.valueOf(lectureIds.length));
        }
    }

    /**
     * Any non-null result data is accepted, whatever the result code. The chosen color is saved to
     * the shared settings, so later forms start with it.
     */
    private void pickClassColor(TextView classColorView) {

        SelectRoomLayoutActivity.startForColorType(getContext(), classColor, new ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (data != null) {
                    classColor = (eClassColorType) data.getSerializableExtra(SelectRoomLayoutActivity.colorTypeKey);
                    AppContext.settings.classColorType = classColor;
                    AppContext.settings.save();

                    classColorView.setText(solid.ren.skinlibrary.b.h.c(CourseLectureHelper.getClassColorDescRes(classColor)));
                }
            }
        });
    }

    /**
     * Same pattern as pickClassColor, but for the room layout type, which doArrange sends only for
     * one-to-many live.
     */
    private void pickClassLayout(TextView classLayoutView) {

        SelectRoomLayoutActivity.startForLayoutType(getContext(), layoutType, new ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (data != null) {
                    layoutType = (eClassLayoutType) data.getSerializableExtra(SelectRoomLayoutActivity.layoutTypeKey);
                    AppContext.settings.classLayoutType = layoutType;
                    AppContext.settings.save();

                    classLayoutView.setText(solid.ren.skinlibrary.b.h.c(CourseLectureHelper.getLayoutDescRes(layoutType)));
                }
            }
        });
    }

    /**
     * Finds the first start option whose value is greater than the current minute of the day. If
     * no option before the last one matches, the index becomes the last one, 234 of the 235
     * options.
     */
    private void pickTimeSlot() {
        int hourInMinue = DateUtils.currentHour() * 60 + DateUtils.currentMinute();
        int index = 0;
        for (int i = 0, size = timeOptions.size(); i < size; i++) {
            if (i == size - 1) {
                index = size - 1;
            } else if (hourInMinue < timeOptions.get(i).getValue()) {
                index = i;
                break;
            }
        }

        // The weekday preset comes from the chosen start date, or from today. An empty date yields
        // -1, which toWeekday maps to row 0, the -7 every-day option.
        String date = !TextUtils.isEmpty(startDate) ? startDate : DateUtils.formatter.today();
        int weekday = !TextUtils.isEmpty(date) ? DateUtils.getWeekdayIndex(DateUtils.formatter.parse(date)) : -1;

        // Duration index 5 selects the sixth duration, 30 minutes, since durations run 5, 10, ...
        // 240.
        timePicker.setSelectOptions(toWeekday(weekday), index, 5);
        timePicker.show(true);
    }

    /**
     * Validates in a fixed order: main teacher, lesson count, times for the mode in use, then the
     * lesson-count decrease warning. Every failure shows a toast or dialog and returns without
     * sending anything.
     */
    public void submit(final boolean isCompulsory) {

        if (teacher == null) {
            ToastUtils.makeText(getContext(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_please_add_main_teacher), Toast.LENGTH_SHORT).show();
            return;
        }

        classPeriod = this.lessonPerEt.getText().toString();

        // Regular schedules and smart-classroom calendars read the typed total and reject an empty
        // or "0" value. A plain calendar uses the number of chosen arrange times instead.
        if (scheduleType == eScheduleCourseType.Regular || (scheduleType == eScheduleCourseType.Calendar && isSmartClassroom)) {
            lessonNumber = this.lessonTotalEt.getText().toString();
            if (TextUtils.isEmpty(lessonNumber) || "0".equals(lessonNumber)) {
                ToastUtils.makeText(getContext(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_total_lessons_limit), Toast.LENGTH_SHORT).show();
                return;
            }
        } else
            lessonNumber = String.valueOf(arrangeTimes.size());

        if (eScheduleCourseType.Calendar == scheduleType) {
            if (arrangeTimes == null || arrangeTimes.size() == 0) {
                ToastUtils.makeText(getContext(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_please_select_lesson_start_time), Toast.LENGTH_SHORT).show();
                return;
            }
            // The count must match the chosen times; for example, a typed total of 10 with 8
            // picked times opens the notice and stops. In a plain calendar lessonNumber was just
            // set to that size, so this can only trigger for smart classrooms.
            if (!String.valueOf(arrangeTimes.size()).equals(lessonNumber)) {

                MessageDialog messageDialog = new MessageDialog(getContext());
                messageDialog.setTitle(R.string.title_t_shi);
                messageDialog.setMessageRes(R.string.message_tst_can_submit_smartclassroom);
                messageDialog.setMessageGravity(Gravity.CENTER);
                messageDialog.setCancelButtonRes(R.string.button_zdl);
                messageDialog.show();
                return;
            }
        } else {
            // Regular mode needs both a start date and at least one weekly slot. That guarantees
            // the lists built in checkSurplusAndArrange and doArrange are non-empty.
            if (TextUtils.isEmpty(startDate)) {
                ToastUtils.makeText(getContext(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_please_select_start_date), Toast.LENGTH_SHORT).show();
                return;
            } else if (weeklyTimes == null || weeklyTimes.size() == 0) {
                ToastUtils.makeText(getContext(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_please_select_lesson_start_time), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // A positive difference means fewer lessons than given at setup; for example, lessonCount
        // "12" with 10 typed gives 2 and asks for confirmation. In a plain calendar lessonCount is
        // "0", so this never fires. The confirm path goes straight to checkSurplusAndArrange
        // without the course-book load below.
        int lessonsRemoved = Integer.parseInt(lessonCount) - Integer.parseInt(this.lessonNumber);
        if (lessonsRemoved > 0) {
            MessageDialog messageDialog = new MessageDialog(getContext());
            messageDialog.setMessageText(String.format(solid.ren.skinlibrary.b.h.c(R.string.description_changed_lecture_count_warning), lessonCount, String.valueOf(lessonTotalEt.getText())));
            messageDialog.setCancelButtonText(solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao));
            messageDialog.setConfirmButton(solid.ren.skinlibrary.b.h.c(R.string.button_q_ding), new DialogClickListener() {
                @Override
                public void onClick(View v) {
                    checkSurplusAndArrange(lectureType, isCompulsory);
                }
            });
            messageDialog.show();
        } else {
            // A smart classroom with no lesson choice yet loads the course book first, so every
            // lesson id is sent.
            if (this.isSmartClassroom && lectureIds == null) {
                loadCourseBook(result -> submitIfConfirmed(isCompulsory, result));
            } else {
                checkSurplusAndArrange(lectureType, isCompulsory);
            }
        }
    }


    /**
     * When the course book cannot supply lessons, the total box is reset to "0" on the UI thread
     * and the lesson-limit toast is shown; nothing is arranged.
     */
    private void submitIfConfirmed(boolean isCompulsory, boolean isConfirmed) {
        if (isConfirmed) {
            checkSurplusAndArrange(lectureType, isCompulsory);
        } else {
            getContext().runOnUiThread(this::onDeleteClassRoomNotice);
            ToastUtils.makeText(getContext(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_total_lessons_limit), Toast.LENGTH_SHORT).show();
        }
    }

    private void onDeleteClassRoomNotice() {
        lessonTotalEt.setText("0");
    }

    /**
     * Only one_to_many_live, one_to_one_live and public_course are checked against remaining live
     * minutes. Every other type, including plain live, goes straight to doArrange.
     */
    private void checkSurplusAndArrange(eLectureType lectureType, boolean isCompulsory) {
        if (lectureType == eLectureType.one_to_many_live || lectureType == eLectureType.one_to_one_live || lectureType == eLectureType.public_course) {
            // HD counts four times the minutes of SD. memberCount counts the teachers: the main
            // one plus an assistant if set.
            int spgqhz = isHd ? 4 : 1;
            int memberCount = 1 + (assistantTeacher != null ? 1 : 0);
            int totalAllocateTimeInMinute = 0;
            int totalLimit = 0;

            if (eScheduleCourseType.Regular == scheduleType) {

                // The same rule as doArrange: if every slot is -7, the list is used as is.
                // Otherwise each -7 slot becomes seven slots for days 1..7. For example, [-7 for
                // 60 min, day 1 for 45 min] becomes 8 entries.
                boolean beRegular = true;
                for (ArrangeTime weeklyTime : weeklyTimes)
                    if (weeklyTime.weekday != -7) {
                        beRegular = false;
                        break;
                    }
                List<ArrangeTime> weeklyList = new ArrayList<>();
                for (int i = 0; i < weeklyTimes.size(); i++) {
                    if (beRegular || weeklyTimes.get(i).weekday != -7) {
                        weeklyList.add(weeklyTimes.get(i));
                    } else {
                        for (int day = 0; day < 7; day++) {
                            weeklyList.add(new ArrangeTime(day + 1, weeklyTimes.get(i).startTime, weeklyTimes.get(i).endTime, weeklyTimes.get(i).duration));
                        }
                    }
                }
                // Adds up the durations of lessonNumber lessons, cycling through the slot list.
                // For example, durations [60, 45] over 5 lessons give 60+45+60+45+60 = 270
                // minutes. submit ensures the list has at least one entry, so the modulo is
                // defined.
                for (int t = 0; t < Integer.valueOf(lessonNumber); t++) {
                    totalAllocateTimeInMinute += t < weeklyList.size() ? Integer.valueOf(weeklyList.get(t).duration) : Integer.valueOf(weeklyList.get(t % weeklyList.size()).duration);
                }
            } else {
                // Calendar mode simply sums the duration of every chosen time.
                ArrangeTime[] tempList = arrangeTimes.toArray(new ArrangeTime[]{});
                if (tempList != null) {
                    for (int i = 0; i < tempList.length; i++) {
                        totalAllocateTimeInMinute += Integer.valueOf(arrangeTimes.get(i).duration);
                    }
                }
            }

            // Public courses use a fixed factor of 4, and the other two types use teachers plus
            // class members. For example, 270 minutes with an assistant, 10 members and HD gives
            // 270 * 12 * 4 = 12960.
            if (lectureType == eLectureType.public_course) {
                totalLimit = totalAllocateTimeInMinute * 4;
                totalLimit = totalLimit * spgqhz;
            } else if (lectureType == eLectureType.one_to_many_live) {
                totalLimit = totalAllocateTimeInMinute * (memberCount + classMemberCount);
                totalLimit = totalLimit * spgqhz;
            } else if (lectureType == eLectureType.one_to_one_live) {
                totalLimit = totalAllocateTimeInMinute * (memberCount + classMemberCount);
                totalLimit = totalLimit * spgqhz;
            }

            int finalTotalLimit = totalLimit;
            LiveStartChecker.getInstance().checkSurplus(getContext(), new ServiceCallback<SurplusCourseLessonResponse>() {

                @Override
                public void onFinish(SurplusCourseLessonResponse response, Exception exception) {
                    // A null response does not block. When blocked, the dialog shows the head
                    // count, the needed minutes, the available minutes and their difference.
                    // Quitting arranges nothing; it only opens the purchase handling if the role
                    // may buy time. Continuing arranges anyway.
                    boolean shouldBlock = response != null && response.banArrangeCourse(finalTotalLimit);
                    if (shouldBlock) {
                        ScheduleLiveTimeDialog liveTimeDialog = new ScheduleLiveTimeDialog(getContext(), lectureType, memberCount + classMemberCount, finalTotalLimit, response.available, response.available - finalTotalLimit);
                        liveTimeDialog.setCallback(new ScheduleLiveTimeDialog.ScheduleCallback() {
                            @Override
                            public void onQuit() {
                                if (AppContext.UserRole.canBuyLiveTime()) {
                                    arrangeCourseAnyway();
                                }
                                liveTimeDialog.dismiss();
                            }

                            @Override
                            public void onContinue() {
                                doArrange(isCompulsory);
                                liveTimeDialog.dismiss();
                            }
                        });
                        liveTimeDialog.show();
                    } else {
                        doArrange(isCompulsory);
                    }
                }
            });
        } else {
            doArrange(isCompulsory);
        }
    }

    private void arrangeCourseAnyway() {
        LiveStartChecker.getInstance().handleInsufficientTime(getContext());
    }

    /**
     * Copies the form into an SCourseArrangeArgu. The teacher-equals-assistant check happens here,
     * after any live-minutes dialog, and stops with a toast.
     */
    private void doArrange(boolean isCompulsory) {
        SCourseArrangeArgu arrangeArgu = new SCourseArrangeArgu();
        arrangeArgu.lectureType = lectureType;
        arrangeArgu.teacherId = this.teacher.userId;

        if (this.assistantTeacher != null) {
            arrangeArgu.assistantId = this.assistantTeacher.userId;
            if (arrangeArgu.assistantId.equals(arrangeArgu.teacherId)) {
                ToastUtils.show(getContext(), solid.ren.skinlibrary.b.h.c(R.string.message_teacher_assistant_can_not_be_one), 0);
                return;
            }
        }

        // Calendar mode sends the chosen times as they are, with the calendar time type.
        if (scheduleType == eScheduleCourseType.Calendar) {
            arrangeArgu.arrangeTimeType = eArrangeTimeType.calendar;
            arrangeArgu.arrangeTimes = arrangeTimes.toArray(new ArrangeTime[]{});
        } else {
            arrangeArgu.startDate = this.startDate;

            // Mirrors the expansion in checkSurplusAndArrange, so keep the two in step. All -7
            // slots send cycle_day; any specific weekday sends cycle_week with each -7 slot
            // expanded to days 1..7.
            boolean everyDay = true;
            for (ArrangeTime weeklyTime : weeklyTimes) {
                if (weeklyTime.weekday != -7) {
                    everyDay = false;
                    break;
                }
            }
            List<ArrangeTime> weeklyTimeResult = new ArrayList<>();
            for (int i = 0; i < weeklyTimes.size(); i++) {
                if (everyDay || weeklyTimes.get(i).weekday != -7) {
                    weeklyTimeResult.add(weeklyTimes.get(i));
                } else {
                    for (int day = 0; day < 7; day++) {
                        weeklyTimeResult.add(new ArrangeTime(day + 1, weeklyTimes.get(i).startTime, weeklyTimes.get(i).endTime, weeklyTimes.get(i).duration));
                    }
                }
            }
            arrangeArgu.arrangeTimes = new ArrangeTime[weeklyTimeResult.size()];
            weeklyTimeResult.toArray(arrangeArgu.arrangeTimes);

            arrangeArgu.arrangeTimeType = everyDay ? eArrangeTimeType.cycle_day : eArrangeTimeType.cycle_week;
        }

        if (isSmartClassroom) {
            arrangeArgu.lectureIds = lectureIds;
        }

        if (TextUtils.isEmpty(classPeriod)) {
            classPeriod = "0";
        }

        // The class color goes with every live type, and the room layout only with
        // one_to_many_live.
        if (isLiveType()) {
            arrangeArgu.classColorType = classColor;
            if (lectureType == eLectureType.one_to_many_live)
                arrangeArgu.classLayoutType = layoutType;
        }
        arrangeArgu.hasEditCourse = hasEditCourse;
        arrangeArgu.needRecord = needRecord;
        arrangeArgu.number = this.lessonNumber;
        arrangeArgu.classPeriod = classPeriod;
        arrangeArgu.assignType = eAssignType.group;
        arrangeArgu.courseId = courseId;

        if (isHd) {
            arrangeArgu.resolution = eResolution.HD;
        } else {
            arrangeArgu.resolution = eResolution.SD;
        }

        arrangeArgu.classroomId = classroomId;

        // The non-compulsory path schedules into existing groups. For public scope groupId is
        // cleared, and the ids of all groupInfos are sent unless it is school-wide. Assignment is
        // by institution for school-wide scope and by group otherwise.
        if (!isCompulsory) {
            if (isPublic) {
                groupId = null;
                if (!isSchedule2AllSchool) {
                    List<String> groupIds = new ArrayList<>();
                    for (SGroupInfo groupInfo : groupInfos) {
                        groupIds.add(groupInfo.id);
                    }
                    arrangeArgu.groupIds = new String[groupIds.size()];
                    groupIds.toArray(arrangeArgu.groupIds);
                }
                arrangeArgu.assignType = isSchedule2AllSchool ? eAssignType.inst : eAssignType.group;
            }
            arrangeArgu.destId = groupId;
            arrange(arrangeArgu, true);
            return;
        }

        // The compulsory path first creates a group named after className under the institution
        // code with no campus, then continues in onGroupCreated.
        showLoading();
        //创建班级
        ServiceApi.socialService.createGroup(this.className, this.className, AppContext.UserRole.institution.code, (Campuses) null,
                (response, exception) -> onGroupCreated(arrangeArgu, response, exception));
    }

    /**
     * On failure the check shows its own toast and a second toast reports that arranging failed.
     * On success the new group becomes the target: as the only group id when public, otherwise as
     * destId. Then students are added before arranging.
     */
    private void onGroupCreated(SCourseArrangeArgu arrangeArgu, GetGroupResponse response, Exception exception) {
        hideLoading();
        if (!ResponseChecker.checkWithToast(getContext(), response, exception, solid.ren.skinlibrary.b.h.c(R.string.message_tst_create_class))) {
            ToastUtils.makeText(activity, solid.ren.skinlibrary.b.h.c(R.string.message_tst_arrange_course_fail), Toast.LENGTH_SHORT).show();
            return;
        }

        AppContext.AppModules.notifier.post(38, null);

        this.groupId = response.groupId;
        if (isPublic) {
            arrangeArgu.groupIds = new String[]{response.groupId};
            arrangeArgu.assignType = isSchedule2AllSchool ? eAssignType.inst : eAssignType.group;
        } else {
            arrangeArgu.destId = response.groupId;
        }
        this.className = response.group.title;

        // 添加学生
        Iterator<SUser> users = new ArrayList<>(listUsers).iterator();
        addStudents(response.groupId, users, new ArrangeCallback() {

            @Override
            public void onAllAdded(boolean result) {

                if (result) {
                    // Arranging starts only after the last student has been tried. A failed
                    // student only lands in failedUsers and is reported after a successful
                    // arrangement.
                    arrange(arrangeArgu, false);
                }
            }

            @Override
            public void onUserAdded(boolean result, SUser user) {

                if (!result) {
                    failedUsers.add(user);
                }
            }
        });
    }

    /**
     * onUserAdded fires once per student with that request's outcome, and onAllAdded fires once
     * when the iterator is exhausted.
     */
    public interface ArrangeCallback {
        void onAllAdded(boolean result);

        void onUserAdded(boolean result, SUser user);
    }

    /**
     * Simple mode calls the plain arrange service. Otherwise hasGratis is copied onto the request
     * and the gratis variant is used. Both show loading that their result handlers hide.
     */
    public void arrange(SCourseArrangeArgu argu, boolean isAdd) {

        if (AppContext.isSimpleMode()) {
            showLoading();
            ServiceApi.courseService.arrangeCourse(argu, (response, exception) -> onArrangeDone(response, exception));
        } else {
            argu.hasGratis = hasGratis;

            showLoading();
            ServiceApi.courseService.arrangeCourseWithGratis(argu, (response, e1) -> onArrangeResult(argu, response, e1));
        }
    }

    /**
     * On success the host activity is finished with RESULT_ARRANGE_SUCCESS, bus event 40 is posted
     * after 1000 ms, and a toast follows if any student could not be added.
     */
    private void onArrangeDone(ArrangedCourseResponse response, Exception exception) {
        hideLoading();

        boolean failedToAdd = (this.failedUsers != null && this.failedUsers.size() > 0);
        if (ResponseChecker.checkWithOptions(getContext(), response, exception, solid.ren.skinlibrary.b.h.c(R.string.message_tst_schedule_course), !failedToAdd, true)) {

            getContext().setResult(RESULT_ARRANGE_SUCCESS);
            getContext().finish();
            AppContext.MessageCenter.bus.postDelayed(40, null, 1000);

            if (failedToAdd) {
                ToastUtils.makeText(activity, solid.ren.skinlibrary.b.h.c(R.string.message_tst_arrange_course_class_success_add_student_fail), Toast.LENGTH_SHORT).show();
            }
            return;
        }
    }

    /**
     * Like onArrangeDone, but it also posts event 42 with true after 2000 ms when the request's
     * startDate is today. doArrange sets startDate only for Regular schedules.
     */
    private void onArrangeResult(SCourseArrangeArgu argu, ArrangedCourseResponse response, Exception exception) {
        hideLoading();

        boolean failedToAdd = (this.failedUsers != null && this.failedUsers.size() > 0);
        if (ResponseChecker.checkWithOptions(getContext(), response, exception, solid.ren.skinlibrary.b.h.c(R.string.message_tst_schedule_course), true, true)) {

            getContext().setResult(RESULT_ARRANGE_SUCCESS);
            getContext().finish();


            AppContext.MessageCenter.bus.postDelayed(40, null, 1000);
            if (DateUtils.formatter.isToday(argu.startDate)) {
                AppContext.MessageCenter.bus.postDelayed(42, true, 2000);
            }
            if (failedToAdd) {
                ToastUtils.makeText(activity, solid.ren.skinlibrary.b.h.c(R.string.message_tst_arrange_course_class_success_add_student_fail), Toast.LENGTH_SHORT).show();
            }

            return;
        }
    }

    /**
     * Adds students one request at a time. Each callback recurses with the same iterator, so
     * requests never overlap and a failure does not stop the chain. The else branch runs only once
     * hasNext is false, so onAllAdded always gets true. An empty list reports at once without any
     * request.
     */
    public void addStudents(String groupId, final Iterator<SUser> users, final ArrangeCallback arrangeCallback) {

        boolean hasNext = users.hasNext();
        if (hasNext) {
            AppContext.AppModules.progress.show();
            final SUser user = users.next();
            this.userIdsArray[0] = user.userId;
            final UserIdsArgu argu = new UserIdsArgu(groupId, this.userIdsArray);
            ServiceApi.socialService.addUsers(argu, new ServiceCallback<ServiceResponse>() {

                @Override
                public void onFinish(ServiceResponse response, Exception exception) {

                    AppContext.AppModules.progress.hide();
                    arrangeCallback.onUserAdded(response != null && response.isSucess(), user);
                    ScheduleCourseView.this.addStudents(groupId, users, arrangeCallback);
                }
            });
        } else {
            arrangeCallback.onAllAdded(!hasNext);
        }
    }

    /**
     * Uses the organization-schema picker when one exists, or else AddTeachersActivity. Without an
     * own groupId and with exactly one group info, that group's id is used. A fixed group sends a
     * null groupId. "show_all_teacher" is true when there is no group or the user is not a group
     * teacher.
     */
    private void selectTeacher() {

        if (AppContext.hasOrganizationSchema()) {
            OrganizationSchemaSelectConfig config = new OrganizationSchemaSelectConfig();
            config.selectType = OrganizationSchemaSelectConfig.eSelectType.user;
            config.isMultSelect = false;
            SelectOrganizationSchemaActivity.start(getContext(), config, (resultCode, data) -> onTeacherSelected(resultCode, data));
        } else {
            Intent intent = new Intent(getContext().getActivityContext(), AddTeachersActivity.class);
            String groupId = TextUtils.isEmpty(this.groupId) && groupInfos != null && groupInfos.size() == 1 ? groupInfos.get(0).id : this.groupId;
            intent.putExtra("groupId", isGroupFixed ? null : groupId);
            intent.putExtra("show_all_teacher",
                    (groupId == null || AppContext.UserRole.profile.role != eGroupRole.groupTeacher));
            getContext().startForResult(intent, new ActivityResultCallback() {

                @Override
                public void onActivityForResult(int resultCode, Intent data) {
                    // Only the teacher-added result code with data replaces the teacher; the name
                    // then turns gray instead of the placeholder color.
                    if (resultCode == RESULT_TEACHER_ADDED) {
                        if (data == null) {
                            return;
                        }
                        teacher = IntentExtras.get(data, SUser.class);
                        teacherNameTv.setText(teacher.nickname);
                        teacherNameTv.setTextColor(solid.ren.skinlibrary.b.h.a(R.color.ls_color_gray));
                    }

                }
            });
        }
    }

    /**
     * Schema state is restored before the early returns, so it also happens on cancel. Only the
     * first returned user becomes the teacher.
     */
    private void onTeacherSelected(int resultCode, Intent data) {

        AppContext.restoreSchemaState(AppContext.getSchemaState());
        if (resultCode != Activity.RESULT_OK || data == null)
            return;
        AddToQPInst.UserItems userInfo = (AddToQPInst.UserItems) data.getSerializableExtra("kUserInfo");
        if (userInfo == null || userInfo.userList == null || userInfo.userList.isEmpty())
            return;
        teacher = userInfo.userList.get(0);
        teacherNameTv.setText(teacher.nickname);
        teacherNameTv.setTextColor(solid.ren.skinlibrary.b.h.a(R.color.ls_color_gray));
    }

    /**
     * Same selection flow as selectTeacher, writing assistantTeacher instead. Here a missing
     * result also returns before any change.
     */
    private void selectAssistant() {

        if (AppContext.hasOrganizationSchema()) {
            OrganizationSchemaSelectConfig config = new OrganizationSchemaSelectConfig();
            config.selectType = OrganizationSchemaSelectConfig.eSelectType.user;
            config.isMultSelect = false;
            SelectOrganizationSchemaActivity.start(getContext(), config, (resultCode, data) -> onAssistantSelected(resultCode, data));
        } else {
            Intent intent = new Intent(getContext().getActivityContext(), AddTeachersActivity.class);
            String groupId = TextUtils.isEmpty(this.groupId) && groupInfos != null && groupInfos.size() == 1 ? groupInfos.get(0).id : this.groupId;
            intent.putExtra("groupId", isGroupFixed ? null : groupId);
            intent.putExtra("show_all_teacher",
                    (groupId == null || AppContext.UserRole.profile.role != eGroupRole.groupTeacher));
            getContext().startForResult(intent, new ActivityResultCallback() {

                @Override
                public void onActivityForResult(int resultCode, Intent data) {
                    if (resultCode != RESULT_TEACHER_ADDED || data == null) {
                        return;
                    }
                    assistantTeacher = IntentExtras.get(data, SUser.class);
                    assistantNameTv.setText(assistantTeacher.nickname);
                }
            });
        }
    }

    /**
     * Restores schema state on every result, then takes the first returned user as assistant.
     */
    private void onAssistantSelected(int resultCode, Intent data) {

        AppContext.restoreSchemaState(AppContext.getSchemaState());
        if (resultCode != Activity.RESULT_OK || data == null)
            return;
        AddToQPInst.UserItems userInfo = (AddToQPInst.UserItems) data.getSerializableExtra("kUserInfo");
        if (userInfo == null || userInfo.userList == null || userInfo.userList.isEmpty())
            return;
        assistantTeacher = userInfo.userList.get(0);
        assistantNameTv.setText(assistantTeacher.nickname);
    }

    /**
     * An empty name opens the picker directly. Otherwise a new action sheet offers removing the
     * assistant, which clears both field and text, or picking another.
     */
    private void onAssistantClick() {

        if (TextUtils.isEmpty(assistantNameTv.getText())) {
            selectAssistant();
        } else {
            ActionSheetDialog dialog = new ActionSheetDialog(getContext());
            dialog.setHeaderText(solid.ren.skinlibrary.b.h.c(R.string.message_please_select_operation));
            dialog.setFirstOptionText(R.string.button_delete_assistant);
            dialog.setSecondOptionText(R.string.button_modify_assistant);
            dialog.setOptionTextSize(ViewUtils.getDimension(getContext(), com.quanevan.tyty.common.R.dimen.font_text_t5));
            dialog.setFirstOptionListener(new DialogClickListener() {
                @Override
                public void onClick(View v) {
                    assistantTeacher = null;
                    assistantNameTv.setText("");
                    dialog.dismiss();
                }
            });
            dialog.setSecondOptionListener(new DialogClickListener() {
                @Override
                public void onClick(View v) {
                    selectAssistant();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Builds the display label and the ArrangeTime from the same three options. The end is start
     * plus duration, and the duration string is the difference of the two converted minute values.
     * The label and the slot are appended together to keep their indexes aligned.
     */
    private void addWeeklyTime(PickScheduleCourseTime weekday, PickScheduleCourseTime startTime, PickScheduleCourseTime duration) {
        int endTime = startTime.getValue() + duration.getValue();
        String timeRange = String.format("%s %s-%s", weekday.getLabel(), startTime.getLabel(), PickScheduleCourseTime.toDisplayTime(endTime));
        selectedLabels.add(timeRange);

        ArrangeTime arrange = new ArrangeTime();
        arrange.weekday = weekday.getValue();
        arrange.startTime = PickScheduleCourseTime.toArrangeTime(startTime.getValue());
        arrange.endTime = PickScheduleCourseTime.toArrangeTime(startTime.getValue() + duration.getValue());
        arrange.duration = String.valueOf(PickScheduleCourseTime.toArrangeMinutes(startTime.getValue() + duration.getValue()) - PickScheduleCourseTime.toArrangeMinutes(startTime.getValue()));

        weeklyTimes.add(arrange);
        lessonListAdapter.refresh();
        // Hides the add cell once the controller reports 8 or more items; deleteLesson shows it
        // again.
        if (lessonListAdapter.getCount() >= 8)
            lessonListAdapter.setAddCellVisible(false);
    }

    /**
     * Sets up three columns: 8 weekday rows (-7 for every day, then 7 down to 1), 235 start times,
     * and 48 durations from 5 to 240 minutes. The initial selection is row 0, the first start time
     * and the 30-minute duration.
     */
    @SuppressWarnings("unchecked")
    private void initTimePicker() {

        PickerView.Builder<PickScheduleCourseTime, PickScheduleCourseTime, PickScheduleCourseTime> builder =
                new PickerView.Builder<>(getContext(), this::onTimePicked);

        builder.setOutSideCancelable(false)
                .setContentTextSize(ViewUtils.getDimension(getContext(), R.dimen.text_content_normal_font))
                .setCyclic(false, false, false)
                .setSubmitTextSize(R.dimen.text_button_normal_font)
                .setTitleColor(ViewUtils.getColor(getContext(), R.color.ls_color_black))
                .setTitleText(solid.ren.skinlibrary.b.h.c(R.string.title_xzsj) + DateUtils.getTimeZoneLabel());

        this.timePicker = builder.setSelectOptions(0, 0, 5).build();

        ArrayList<PickScheduleCourseTime> weekOptions = new ArrayList<>();
        weekOptions.add(PickScheduleCourseTime.ofWeekday(-7, solid.ren.skinlibrary.b.h.c(R.string.description_mt_tian)));
        weekOptions.add(PickScheduleCourseTime.ofWeekday(7, solid.ren.skinlibrary.b.h.c(R.string.description_mzr)));
        weekOptions.add(PickScheduleCourseTime.ofWeekday(6, solid.ren.skinlibrary.b.h.c(R.string.description_mzl)));
        weekOptions.add(PickScheduleCourseTime.ofWeekday(5, solid.ren.skinlibrary.b.h.c(R.string.description_mzw)));
        weekOptions.add(PickScheduleCourseTime.ofWeekday(4, solid.ren.skinlibrary.b.h.c(R.string.description_mz_si)));
        weekOptions.add(PickScheduleCourseTime.ofWeekday(3, solid.ren.skinlibrary.b.h.c(R.string.description_mz_san)));
        weekOptions.add(PickScheduleCourseTime.ofWeekday(2, solid.ren.skinlibrary.b.h.c(R.string.description_mze)));
        weekOptions.add(PickScheduleCourseTime.ofWeekday(1, solid.ren.skinlibrary.b.h.c(R.string.description_mzy)));

        this.timeOptions = new ArrayList<>();
        // endHour * 60 is the double 1410.0 and the test is inclusive, so the 23:30 start is the
        // last option.
        for (int index = startHour * 60; index <= endHour * 60; index += timeStep) {
            this.timeOptions.add(PickScheduleCourseTime.ofTime(index));
        }

        ArrayList<PickScheduleCourseTime> durationOptions = new ArrayList<>();
        for (int minute = 5; minute <= 240; minute += 5)
            durationOptions.add(PickScheduleCourseTime.ofDuration(minute));

        this.timePicker.setPicker(weekOptions, this.timeOptions, durationOptions);
    }

    private void onTimePicked(PickScheduleCourseTime weekdayOption, PickScheduleCourseTime lessonStartTime, PickScheduleCourseTime lessonDurationTime, View view) {

        addWeeklyTime(weekdayOption, lessonStartTime, lessonDurationTime);
    }

    /**
     * Stores the date as "yyyy-MM-dd" for the request. It shows it as "yyyy/MM/dd (weekday)" and
     * switches the text from the placeholder gray to black.
     */
    private void pickStartDate() {
        DatePickerDialog.show(getContext(), solid.ren.skinlibrary.b.h.c(R.string.title_xzkkrq) + DateUtils.getTimeZoneLabel(), new DatePickerListeners.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                startDate = DateUtils.formatter.format(date, "yyyy-MM-dd");
                startDateTv.setText(DateUtils.formatter.format(date, "yyyy/MM/dd") + " (" + DateUtils.getWeekdayName(date) + ")");
                startDateTv.setTextColor(getContext().getResources().getColor(R.color.ls_color_black));
            }
        });
    }

    /**
     * 161 is the result code expected back from AddTeachersActivity, and 171 is set on the host
     * activity after a successful arrangement.
     */
    final private static int RESULT_TEACHER_ADDED = 161;
    final private static int RESULT_ARRANGE_SUCCESS = 171;

    /**
     * After confirmation, the same index is removed from both weeklyTimes and selectedLabels. The
     * add cell is shown again when the count is at most 8, then the grid is refreshed from
     * selectedLabels.
     */
    private void deleteLesson(final int index) {

        new MessageDialog(getContext())
                .setTitleText(solid.ren.skinlibrary.b.h.c(R.string.title_t_shi))
                .setMessageText(String.format(solid.ren.skinlibrary.b.h.c(R.string.message_dig_delete_enq_s), selectedLabels.get(index)))
                .setCancelButtonRes(R.string.button_q_xiao)
                .setConfirmButtonRes(R.string.button_q_ding, new DialogClickListener() {

                    @Override
                    public void onClick(View v) {
                        weeklyTimes.remove(index);
                        selectedLabels.remove(index);

                        if (lessonListAdapter.getCount() <= 8)
                            lessonListAdapter.setAddCellVisible(true);
                        lessonListAdapter.refresh();
                    }
                }).show();
    }

    // implement CellBinder

    @Override
    public View createCellView(ViewGroup parent) {

        return ClassTimeRangeCell.inflateView(android.view.LayoutInflater.from(getActivity()), parent);
    }

    @Override
    public Class<?> getCellClass() {

        return ClassTimeRangeCell.class;
    }

    /**
     * Ignores from and count and hands over the whole selectedLabels list at once, since all
     * weekly slots are kept in memory.
     */
    @Override
    public void onRequesterData(int from, int count, final ArrayReceiver<String> receiver) {

        receiver.receiveArray(selectedLabels, null);
    }

    @Override
    public void setCellVisible(View view, boolean visible) {

    }

    /**
     * Binds only views tagged with a ClassTimeRangeCell. The delete icon captures the bind
     * position, which deleteLesson uses as the shared index into both lists.
     */
    @Override
    public void bindCell(final int position, View view, String model) {

        if (view.getTag() instanceof ClassTimeRangeCell) {

            ClassTimeRangeCell cell = (ClassTimeRangeCell) view.getTag();
            cell.bindData(position, model, false);
            cell.timeRangeText.setText(model);
            cell.deleteIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteLesson(position);
                }
            });
        }
    }

    /**
     * Every label uses the title font size when the app language is Chinese and the small size
     * otherwise. The class-name heading shows a scope label for school-wide or multi-group
     * scheduling and a class-name label otherwise. The total heading differs for smart classrooms.
     */
    private void initTextSizes() {
        courseNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getContext(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));
        classNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getContext(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));
        TextView textView = (TextView) findView(R.id.schedule_course_name_desc);
        setTextRes(textView, R.string.description_kcmc_sub);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getContext(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));

        this.classNameDescTv = (TextView) findView(R.id.schedule_class_name_desc);
        setTextRes(classNameDescTv, isSchedule2AllSchool ? R.string.description_skfw_sub :
                (groupInfos != null && groupInfos.size() > 1) ? R.string.description_skfw_sub : R.string.description_bjmc_sub);
        classNameDescTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getContext(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));

        textView = (TextView) findView(R.id.schedule_course_teacher_desc);
        setTextRes(textView, R.string.description_zjls_sub);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getContext(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));

        //字号是通用的
        setTextRes(teacherNameTv, R.string.title_bx_qxzls);
        teacherNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getContext(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));

        textView = (TextView) findView(R.id.schedule_course_date_desc);
        setTextRes(textView, R.string.description_kkrq_sub);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getContext(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));

        textView = (TextView) findView(R.id.schedule_lesson_per_desc);
        setTextRes(textView, R.string.descriptin_mjkk_sub);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getContext(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));

        textView = (TextView) findView(R.id.schedule_lesson_hour);
        setTextRes(textView, R.string.description_k_shi);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getContext(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));

        textView = (TextView) findView(R.id.schedule_course_lesson_total_desc);
        setTextRes(textView, isSmartClassroom ? R.string.description_xzkj_sub : R.string.description_zkjs_sub);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getContext(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));

        textView = (TextView) findView(R.id.schedule_course_start_time_desc);
        setTextRes(textView, R.string.description_sksj_sub);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getContext(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));
        // Calendar mode adds top padding to the start-time heading.
        if (scheduleType == eScheduleCourseType.Calendar) {
            textView.setPadding(0, com.zhy.autolayout.c.b_2.d(10), 0, 0);
        }

        setTextRes(startDateTv, R.string.title_bx_qxzkkrq);
        startDateTv.setTextColor(getContext().getResources().getColor(R.color.colorTextG2));
        startDateTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getContext(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));

        textView = (TextView) findView(R.id.schedule_lesson_num_desc);
        setTextRes(textView, R.string.description_jie);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getContext(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));

        if (lectureType != eLectureType.one_to_one_live) {

            textView = (TextView) findView(R.id.schedule_assistant_teacher_desc);
            setTextRes(textView, R.string.description_assistteacher_sub);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getContext(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));
            assistantNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getContext(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));
        }

        textView = (TextView) findView(R.id.schedule_lesson_video_desc);
        setTextRes(textView, R.string.description_lzhf_sub);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getContext(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));

    }

    /**
     * Drops the picker, controller and grid references. The classroom action sheet is dismissed
     * and cleared only when it is showing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.timePicker = null;
        this.lessonListAdapter = null;
        this.pullRefreshGrid = null;
        if (operationDialog != null && operationDialog.isShowing()) {
            operationDialog.dismiss();
            operationDialog = null;
        }
    }


    /**
     * A null lecture type counts as non-live, and so does any type other than the four listed,
     * offline included.
     */
    public boolean isLiveType() {
        return lectureType != null && (lectureType == eLectureType.live
                || lectureType == eLectureType.public_course
                || lectureType == eLectureType.one_to_one_live
                || lectureType == eLectureType.one_to_many_live);
    }

    /**
     * Maps a weekday index to a row of the picker's weekday column. For example, 0 goes to row 1
     * (value 7), 1 to row 7 (value 1), 6 to row 2 (value 6), and anything else, including -1, to
     * row 0 (value -7).
     */
    private int toWeekday(int timePickerWeekday) {
        // weekday index -> row of the time picker's weekday column
        switch (timePickerWeekday) {
            case 0:
                return 1;
            case 1:
                return 7;
            case 2:
                return 6;
            case 3:
                return 5;
            case 4:
                return 4;
            case 5:
                return 3;
            case 6:
                return 2;
            default:
                return 0;
        }
    }
}
