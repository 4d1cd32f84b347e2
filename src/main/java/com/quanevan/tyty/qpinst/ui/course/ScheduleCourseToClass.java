/*
 * Builds and runs a course-scheduling form shown as a subview. A layout is chosen from the lecture
 * type, the schedule mode and the smart-classroom flag, and initView wires the teacher, class,
 * classroom, date, lesson-count, resolution, recording, color and playback-layout controls.
 * Regular schedules collect weekly slots from a three-column picker into the parallel lists datas
 * and arrangeTimes, which feed a grid. Calendar schedules collect dated slots into calendarTimes
 * through day and time dialogs. submitForm validates the form, checks live-lesson quota for live
 * types, creates the course, then either sends the arrange request or first creates a class and
 * adds students one at a time.
 */
package com.quanevan.tyty.qpinst.ui.course;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.NumberUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.FinishCallback;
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
import com.quanevan.service.social.model.course.CourseDetailResponse;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.SCourseArrangeArgu;
import com.quanevan.service.social.model.course.SurplusCourseLessonResponse;
import com.quanevan.service.social.model.course.eArrangeTimeType;
import com.quanevan.service.social.model.course.eAssignType;
import com.quanevan.service.social.model.course.eClassColorType;
import com.quanevan.service.social.model.course.eClassLayoutType;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.course.eScheduleCourseType;
import com.quanevan.service.social.model.eQueryType;
import com.quanevan.service.social.model.eResolution;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.UserIdsArgu;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ActionSheetDialog;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.LayoutRadioButton.RadioGroupBinder;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.ButtonStyler;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.AddItemCell;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.commonqp.customview.LayoutRadioButton.CustomLayoutRadioButtonPort;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.InputFilterUtils;
import com.quanevan.tyty.inst.customView.ImageTextContainer;
import com.quanevan.tyty.inst.customView.pickerView.DatePickerDialog;
import com.quanevan.tyty.inst.customView.pickerView.DatePickerListeners;
import com.quanevan.tyty.inst.customView.pickerView.TimePickerView;
import com.quanevan.tyty.inst.ui.course.ClassTimeRangeCell;
import com.quanevan.tyty.inst.ui.course.CourseLectureHelper;
import com.quanevan.tyty.inst.ui.course.SelectRoomLayoutActivity;
import com.quanevan.tyty.inst.ui.course.live.LiveStartChecker;
import com.quanevan.tyty.inst.ui.course.dialog.CalendarTimeDialog;
import com.quanevan.tyty.inst.ui.course.dialog.DaySelectDialog;
import com.quanevan.tyty.inst.ui.course.dialog.PickScheduleCourseTime;
import com.quanevan.tyty.inst.ui.course.dialog.ScheduleLiveTimeDialog;
import com.quanevan.tyty.inst.ui.course.dialog.ShowTipsDialog;
import com.quanevan.tyty.inst.ui.course.model.ScheduleCourseParam;
import com.quanevan.tyty.inst.ui.group.content.SelectClassRoomActivity;
import com.quanevan.tyty.inst.ui.manage.validily.AddToQPInst;
import com.quanevan.tyty.qpinst.ui.course.dialog.ArrangeTimeListDialog;
import com.quanevan.tyty.qpinst.ui.group.list.GroupListActivityNewPort;
import com.quanevan.tyty.qpinst.ui.organizationSchema.OrganizationSchemaSelectConfig;
import com.quanevan.tyty.qpinst.ui.organizationSchema.SelectOrganizationSchemaActivity;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Serves as both data source (PagedRequester) and cell binder (CellBinder) for its own grid of
 * picked weekly slots, so the paged list controller calls back into this class for rows and cell
 * views.
 */
public class ScheduleCourseToClass extends BaseSubview implements PagedRequester<String>, CellBinder<String> {
    /**
     * Assigned in initTextStyles rather than in initView's own lookups, so anything that uses it
     * must run after that call.
     */
    private TextView classDescTv;
    private TextView teacherNameTv;

    /**
     * Students to add to a class created on the auto-create path; onGroupCreated copies this list,
     * so it must be non-null there.
     */
    private List<SUser> students;

    /**
     * groupId is rewritten while the arrange request is built: nulled for public courses, set to
     * the first selected class for others, or set to the id of a class created in onGroupCreated.
     */
    private String groupId, groupName;
    private boolean isEditMode;
    /**
     * Sent as argu.hasEditCourse; set by the allow/disallow-student-materials radio pair and false
     * until one is picked.
     */
    private boolean hasEditCourse;
    private boolean isPublic;// 是否公开课
    /**
     * When true the request targets the whole institution (eAssignType.inst), no class ids are
     * sent, and the class-period input is locked.
     */
    private boolean isSchedule2AllSchool;
    /**
     * Copied onto the request only on the non-paid path in sendArrangeRequest; together with
     * isPublic it also locks the class-period input.
     */
    private boolean hasGratis;

    private String courseName;

    /**
     * Created once and reused by showClassRoomOptions, which sets its title, items and listeners
     * again on every show; onDestroy dismisses it if it is showing.
     */
    private ActionSheetDialog optionDialog;

    private DaySelectDialog calendarDialog;
    private CalendarTimeDialog selectTimeDialog;
    private ArrangeTimeListDialog classTimeDialog;

    private View calendarTimeView;
    private AutoRelativeLayout pullRefreshContainer;
    private ImageTextContainer addButton;
    private TextView selectCourseTv;
    private View lookCourseView;
    private TextView assistantTeacherNameTv;
    private TextView classRoomNameTv;
    private TextView classNameTv;
    private TextView courseNameTv;

    // 是否需要录制  true: 录制
    private boolean needRecord = true;
    // 选择视频分辨率 true: 高清 false：标准
    private boolean isHdResolution = false;

    //课堂颜色
    private eClassColorType classColorType;
    //回放布局
    private eClassLayoutType classLayoutType;

    /**
     * Start date as "yyyy-MM-dd", set only by showDatePicker; required by submitForm for
     * non-calendar schedules and copied into argu.startDate.
     */
    private String startDate;
    /**
     * Weekly slots for non-calendar schedules, kept index-for-index with datas: addScheduleTime
     * appends to both and removeTimeSlot removes the same index from both. A weekday of -7 means
     * every day.
     */
    private List<ArrangeTime> arrangeTimes = new ArrayList<>();
    /**
     * Filled by onStudentAdded with each student whose add request did not succeed; both arrange
     * result handlers use it to add a partial-success toast.
     */
    private List<SUser> failedStudents = new ArrayList<>();

    private List<SGroupInfo> groupInfos = new ArrayList<>();

    /**
     * Dated slots for calendar schedules; CalendarTimeDialog results are appended to it and
     * ArrangeTimeListDialog results replace it.
     */
    private List<ArrangeTime> calendarTimes = new ArrayList<>();

    /**
     * Total lesson count input; seeded from lessonsPerDay in initLessonInputs and read by
     * submitForm for Regular and smart calendar schedules.
     */
    private EditText totalLessonsEt;
    private EditText lessonPerEt;
    /**
     * Kept as text of the int given to setCourseParams or setGroupParams and parsed back in
     * initLessonInputs.
     */
    private String lessonsPerDay;
    private TextView startDateTv;

    private TimePickerView timePicker;
    // gridview加载
    private PullToRefreshGridView gridViewPullRefresh;
    /**
     * Drives the grid of picked weekly slots; its rows come from onRequesterData and its cells
     * from createCellView and bindCell of this class.
     */
    private PagedListController<String, GridView> pickedTimeAdapter;

    /**
     * Start-time options built in initTimePicker; showTimePicker scans them to preselect the first
     * start after the current time.
     */
    private ArrayList<PickScheduleCourseTime> startTimeOptions;

    private eScheduleCourseType scheduleCourseType;

    /**
     * Picker range: start options run from startHour*60 to endHour*60 in timeStep steps, i.e. 240
     * to 1410 in steps of 5, which gives 235 options.
     */
    private int startHour = 4, timeStep = 5;
    private double endHour = 23.5;

    /**
     * Set once from the construction param; it picks the layout, which rows are shown and how
     * quota is counted.
     */
    private eLectureType lectureType;
    private boolean isSmartClass;

    // 是否允许学生上传备课资料
    private RadioButton allowAddBooksRb, notAllowAddBooksRb;

    // 教室ID
    private String classroomId;

    /**
     * Labels of the picked weekly slots, each built by addScheduleTime as "<week label> <start
     * label>-<end time>"; must stay aligned with arrangeTimes by index.
     */
    private final ArrayList<String> datas = new ArrayList<String>();

    /**
     * The layout id is computed from param inside the super call, before any field exists. Class
     * color and playback layout start from app settings so a previous choice carries over.
     */
    public ScheduleCourseToClass(BaseActivity aty, ScheduleCourseParam param) {
        super(aty, getLayoutResId(param.mLectureType, param.mScheduleCourseType, param.isSmartClassroom));
        this.scheduleCourseType = param.mScheduleCourseType;
        this.lectureType = param.mLectureType;
        this.isSmartClass = param.isSmartClassroom;
        classColorType = AppContext.settings.classColorType;
        if (AppContext.settings.classLayoutType == null) {
            // With no stored playback layout, top is used when the live whiteboard opens by
            // default and video otherwise; the value is written back into shared settings, not
            // only this field.
            AppContext.settings.classLayoutType = AppContext.PermissionConfig.isLiveOpenWhiteboardByDefault() ? eClassLayoutType.top : eClassLayoutType.video;
        }
        classLayoutType = AppContext.settings.classLayoutType;
        isPublic = param.mIsPublic;
        isSchedule2AllSchool = param.mIsSchedule2AllSchool;
        hasGratis = param.hasGratis;
    }

    /**
     * Static because it runs inside the super(...) call before any field is set; initView also
     * calls it to test for the plain vr layout. The all-QP edition always gets one layout;
     * calendar smart classrooms pick by lecture type; anything unmatched falls back to the o2o
     * layout for one_to_one_live and the plain vr layout otherwise.
     */
    private static int getLayoutResId(eLectureType lectureType, eScheduleCourseType scheduleType, boolean isSmartClass) {
        if (AppContext.isAllQpEdition())
            return R.layout.activity_schedule_course_to_class_all_qp;

        if (scheduleType == eScheduleCourseType.Regular) {
            if (lectureType == eLectureType.one_to_one_live)
                return R.layout.activity_schedule_course_to_class_o2o_vr;
            return R.layout.activity_schedule_course_to_class_vr;
        } else if (scheduleType == eScheduleCourseType.Calendar) {
            if (!isSmartClass) {
                if (lectureType == eLectureType.one_to_one_live)
                    return R.layout.activity_schedule_course_to_class_calendar_o2o_vr;
                return R.layout.activity_schedule_course_to_class_vr;
            } else {
                // Offline lectures in a smart classroom return here, before the live checks, so
                // they never reach the live layouts below.
                if (lectureType.isOffline()) {
                    return R.layout.activity_schedule_course_to_class_opw;
                }
                if (lectureType == eLectureType.one_to_one_live)
                    return R.layout.activity_schedule_course_to_class_calendar_smart_o2o_vr;
                else if (lectureType == eLectureType.one_to_many_live) {
                    return R.layout.activity_schedule_course_to_class_calendar_smart_o2m_vr;
                } else if (lectureType == eLectureType.public_course) {
                    return R.layout.activity_schedule_course_to_class_calendar_smart_public_vr;
                }
            }
        }
        // Reached by smart calendar schedules whose lecture type matches none of the three live
        // branches, and by schedule types other than Regular and Calendar.
        if (lectureType == eLectureType.one_to_one_live)
            return R.layout.activity_schedule_course_to_class_o2o_vr;
        return R.layout.activity_schedule_course_to_class_vr;
    }

    /**
     * Class-bound entry: stores target class, students, edit mode and public flag. For non-smart
     * calendar schedules lessonsPerDay is forced to 0, which makes initLessonInputs seed the total
     * with "1"; for example passing 6 stores "0".
     */
    public void setCourseParams(String groupId, String groupName, boolean isEditMode, List<SUser> students,
                                int lessonsPerDay, boolean isPublic, List<SGroupInfo> groupList) {
        // 非智慧教室的日历课表，课时数置为0
        if (eScheduleCourseType.Calendar == scheduleCourseType && !isSmartClass) {
            lessonsPerDay = 0;
        }

        this.groupId = groupId;
        this.groupName = groupName;

        this.students = students;

        this.isEditMode = isEditMode;
        this.isPublic = isPublic;
        this.lessonsPerDay = String.valueOf(lessonsPerDay);

        this.groupInfos = groupList;
    }

    /**
     * Group or whole-school entry: always marks the course public, records whether the whole
     * school is targeted, and applies the same calendar rule to lessonsPerDay; students are not
     * assigned here.
     */
    public void setGroupParams(boolean isSchedule2AllSchool, List<SGroupInfo> groupList, int lessonsPerDay) {
        // 非智慧教室的日历课表，课时数置为0
        if (eScheduleCourseType.Calendar == scheduleCourseType && !isSmartClass) {
            lessonsPerDay = 0;
        }
        this.isSchedule2AllSchool = isSchedule2AllSchool;
        this.groupInfos = groupList;
        this.isPublic = true;
        this.lessonsPerDay = String.valueOf(lessonsPerDay);
    }

    // ---------------------------------------view----------------------------------//
    @Override
    protected void initView() {
        // Runs before any field lookup and only acts in the all-QP edition; it hides rows by id,
        // so every id it names must exist in the layout chosen by getLayoutResId.
        hideUnusedViews();
        assistantTeacherNameTv = findView(R.id.schedule_assistant_teacher_name);
        courseNameTv = findView(R.id.schedule_course_name);
        classNameTv = findView(R.id.schedule_class_name);
        // Public courses get a different hint on the class name field than other lecture types.
        if (lectureType == eLectureType.public_course) {
            classNameTv.setHint(h.c(R.string.description_qxzbj));
        } else {
            classNameTv.setHint(h.c(R.string.message_tst_pls_select_class));
        }
        teacherNameTv = findView(R.id.schedule_course_teacher_name);
        startDateTv = findView(R.id.schedule_course_start_date_tv);
        totalLessonsEt = findView(R.id.schedule_course_lesson_total);
        lessonPerEt = findView(R.id.schedule_course_lesson_per);
        calendarTimeView = findView(R.id.schedule_calendar_time);
        pullRefreshContainer = findView(R.id.pulltorefresh_container);
        addButton = findView(R.id.btn_add);
        selectCourseTv = findView(R.id.tv_select_course);
        lookCourseView = findView(R.id.tv_look_course);
        // The student-material row is shown only when the institution permission allows
        // controlling student uploads.
        View stuPermissionView = findView(R.id.schedule_class_stu_permission_container);
        stuPermissionView.setVisibility(AppContext.PermissionConfig.hasStuUpMaterialControl ? View.VISIBLE : View.GONE);
        notAllowAddBooksRb = findView(R.id.schedule_class_not_allow_stu_addbooks);
        allowAddBooksRb = findView(R.id.schedule_class_allow_stu_addbooks);
        RadioGroupBinder<Boolean> addBooksBinder = new RadioGroupBinder<>();
        addBooksBinder.bind(notAllowAddBooksRb, false);
        addBooksBinder.bind(allowAddBooksRb, true);
        // The picked value becomes hasEditCourse: true for the allow button, false for the
        // not-allow button.
        addBooksBinder.setOnTypeSelectedListener(value -> {
            setHasEditCourse(value);
        });

        // Order matters: initCalendarMode uses addButton and lookCourseView found above,
        // initLessonInputs parses lessonsPerDay from the setter calls, and refreshSelectedClasses
        // needs classNameTv.
        initCalendarMode();
        initLessonInputs();
        refreshSelectedClasses();

        // setFilters replaces the whole InputFilter array lessonPerEt holds at this point, so
        // these decimal filters take the place of any filters initLessonInputs set on it.
        lessonPerEt.setFilters(InputFilterUtils.getDecimalFilters());
        initTextStyles();
        gridViewPullRefresh = findView(R.id.gridview_fbr);
        // This class is passed as both requester and binder; reload then init load datas, empty at
        // first, into the grid.
        pickedTimeAdapter = new PagedListController<>(getActivity(), this, this, gridViewPullRefresh, -1);
        pickedTimeAdapter.reload();
        //绑定listView
        pickedTimeAdapter.init();

        // Fixed add cell: with no slots yet, showTimePicker preselects the next start time after
        // now; otherwise the picker is reopened at whatever selection it last held.
        pickedTimeAdapter.addFixedItem(new AddItemCell(), (position, data) -> {
            if (pickedTimeAdapter.getCount() == 0) {
                showTimePicker();
            } else {
                timePicker.setShowing(true);
            }
            return false;
        });

        ColorFiltImageView selectTeacherIv = findView(R.id.schedule_course_select_teacher_iv);
        selectTeacherIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTeacherSelect();
            }
        });

        ColorFiltImageView selectClassIv = findView(R.id.schedule_course_select_class_iv);

        // classDescTv is assigned by initTextStyles, called above; this listener must stay after
        // that call or it is set on a null field.
        classDescTv.setOnClickListener(this::onClassDescClick);
        selectClassIv.setOnClickListener(this::onClassIconClick);

        teacherNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTeacherSelect();
            }
        });

        // The main teacher defaults to the signed-in user's profile, so submitForm's teacher check
        // passes without an explicit pick.
        mainTeacher = AppContext.UserRole.profile.toSUser();
        teacherNameTv.setText(mainTeacher.nickname);

        // One-to-one live lectures have no assistant teacher, so the assistant views and help icon
        // are only wired for other types.
        if (lectureType != eLectureType.one_to_one_live) {
            ColorFiltImageView selectAssistantIv = findView(R.id.schedule_select_assistant_teacher_iv);
            selectAssistantIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAssistantClick();
                }
            });

            assistantTeacherNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAssistantClick();
                }
            });

            ColorFiltImageView scheduleHelpIv = findView(R.id.schdule_assistant_teacher_help);
            scheduleHelpIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageDialog.show(
                            getActivity(), h.c(R.string.title_t_shi), h.c(R.string.message_assist_teacher_help_desc), h.c(R.string.button_q_ding),
                            new MessageDialog.DialogClickListener() {
                                @Override
                                public void onClick(View dialog) {
                                }
                            }, 3);
                }
            });
        }

        ColorFiltImageView selectStartDateIv = findView(R.id.schedule_course_select_start_date_iv);
        selectStartDateIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        startDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        ColorFiltImageView sumLessonHelpIv = findView(R.id.schdule_course_total_lesson_help);
        sumLessonHelpIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.show(
                        getActivity(), h.c(R.string.title_t_shi), h.c(R.string.message_ke_jie_desc), h.c(R.string.button_q_ding),
                        new MessageDialog.DialogClickListener() {
                            @Override
                            public void onClick(View dialog) {
                            }
                        }, 3);
            }
        });

        ColorFiltImageView lessonHelpIv = findView(R.id.schdule_course_use_lesson_help);
        lessonHelpIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.show(
                        getActivity(), h.c(R.string.title_t_shi), h.c(R.string.message_ke_shi_desc), h.c(R.string.button_q_ding),
                        new MessageDialog.DialogClickListener() {
                            @Override
                            public void onClick(View dialog) {
                            }
                        }, 3);
            }
        });

        AutoLinearLayout scheduleCourseRecordVideoContainer = findView(R.id.schedule_course_record_video_container);
        // The recording choice is only shown for live lecture types.
        scheduleCourseRecordVideoContainer.setVisibility(isLiveType() ? View.VISIBLE : View.GONE);

        RadioButton allowVideoRb = findView(R.id.schedule_lesson_detail_allow_video);
        RadioButton notAllowVideoRb = findView(R.id.schedule_lesson_detail_no_allow_video);
        RadioGroupBinder<Boolean> recordBinder = new RadioGroupBinder<>();
        recordBinder.bind(allowVideoRb, true);
        recordBinder.bind(notAllowVideoRb, false);
        // Starts on the recording option because needRecord starts true.
        recordBinder.setDefaultValue(needRecord);
        recordBinder.setOnTypeSelectedListener(value -> setNeedRecord(value));

        initResolutionOptions();

        View scheduleVideoResolutionLayout = findView(R.id.schedule_video_resolution_layout);
        View scheduleClassRoomLayout = findView(R.id.schedule_class_room);

        // These rows are absent from some layouts, hence the null checks; resolution is shown for
        // live types and classroom for non-live types.
        if (scheduleVideoResolutionLayout != null) {
            scheduleVideoResolutionLayout.setVisibility(isLiveType() ? View.VISIBLE : View.GONE);
        }
        if (scheduleClassRoomLayout != null) {
            scheduleClassRoomLayout.setVisibility(isLiveType() ? View.GONE : View.VISIBLE);
            classRoomNameTv = findView(R.id.schedule_class_room_name);
            ColorFiltImageView schedule_class_room_iv = findView(R.id.schedule_class_room_iv);
            // The classroom name and its icon share one listener that leads to the select or
            // delete/change flow.
            View.OnClickListener listener = v-> onClassRoomClick(v);
            classRoomNameTv.setOnClickListener(listener);
            schedule_class_room_iv.setOnClickListener(listener);
        }

        AutoLinearLayout classColorLayout = findView(R.id.schedule_course_class_color_container);
        // Live types show the color row; non-live types get GONE in the all-QP edition and
        // INVISIBLE otherwise, which keeps the row's space.
        classColorLayout.setVisibility(isLiveType() ? View.VISIBLE : (AppContext.isAllQpEdition() ? View.GONE : View.INVISIBLE));
        // For non-live lectures on the plain vr layout the whole parent of the color row is hidden
        // as well.
        if (!isLiveType() && getLayoutResId(lectureType, scheduleCourseType, isSmartClass) == R.layout.activity_schedule_course_to_class_vr) {
            ViewParent parent = classColorLayout.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).setVisibility(View.GONE);
            }
        }
        TextView roomColorModeTv = findView(R.id.schedule_lesson_room_color_tv);
        // Initial text comes from the class color loaded from settings in the constructor.
        roomColorModeTv.setText(h.c(CourseLectureHelper.getClassColorDescRes(classColorType)));
        AutoLinearLayout parent_container = findView(R.id.schedule_course_class_color_parent);
        parent_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectClassColor(roomColorModeTv);
            }
        });
        ColorFiltImageView roomColorIv = findView(R.id.schedule_lesson_room_color_iv);
        roomColorIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectClassColor(roomColorModeTv);
            }
        });
        ColorFiltImageView roomColorHelpIv = findView(R.id.schedule_lesson_room_color_help);
        roomColorHelpIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The playback layout row is only configured for lecture types other than one-to-one live.
        if (lectureType != eLectureType.one_to_one_live) {
            AutoLinearLayout roomLayoutContainer = findView(R.id.schedule_course_room_layout_container);

            if (isLiveType()) {
                // Among live types only one_to_many_live shows the playback layout, matching
                // arrangeCourse, which only sends classLayoutType for that type.
                roomLayoutContainer.setVisibility(lectureType == eLectureType.one_to_many_live ? View.VISIBLE : View.GONE);

                TextView lessonRoomModeTv = findView(R.id.schedule_lesson_room_model);
                // 获取默认配置
                lessonRoomModeTv.setText(h.c(CourseLectureHelper.getLayoutDescRes(classLayoutType)));

                AutoLinearLayout linearLayout = findView(R.id.schedule_course_room_layout_parent);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectClassLayout(lessonRoomModeTv);
                    }
                });

                ColorFiltImageView roomModelIv = findView(R.id.schedule_lesson_room_model_iv);
                roomModelIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectClassLayout(lessonRoomModeTv);
                    }
                });

                ColorFiltImageView roomModelHelpIv = findView(R.id.schedule_lesson_room_model_help);
                roomModelHelpIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {
                // Non-live lectures hide both the room style row and the playback layout row.
                AutoLinearLayout roomStyleLayout = findView(R.id.schedule_room_style_layout);
                if (roomStyleLayout != null) {
                    roomStyleLayout.setVisibility(View.GONE);
                }
                roomLayoutContainer.setVisibility(View.GONE);
            }
        }

        // Runs after every child row has its final visibility, so the container collapses when all
        // of its children ended up hidden.
        AutoLinearLayout roomStyleLayout = findView(R.id.schedule_room_style_layout);
        if (roomStyleLayout != null) {
            hideGroupIfEmpty(roomStyleLayout);
        }
        // Builds the picker and startTimeOptions last; the add cell's click handler depends on
        // both.
        initTimePicker();
    }

    private void setHasEditCourse(Boolean hasEditCourse) {
        this.hasEditCourse = hasEditCourse;
    }

    private void onClassIconClick(View view) {
        openGroupList();
    }

    private void onClassDescClick(View view) {
        openGroupList();
    }

    private void setNeedRecord(Boolean needRecord) {
        this.needRecord = needRecord;
    }

    private void onClassRoomClick(View view) {
        showClassRoomOptions();
    }

    /**
     * Shows the first class title alone when one class is set, or for several a formatted text
     * with the first title and the count highlighted, e.g. three classes with first title A
     * formats desc with A and 3; nothing changes when no class is set.
     */
    private void refreshSelectedClasses() {
        if (groupInfos != null && groupInfos.size() > 0) {
            String desc = h.c(R.string.button_has_classes_learn_course_port_enq_s);
            String groupName = groupInfos.get(0).title;
            CharSequence selectedClasses = SpanHelper.highlight(String.format(desc, groupName, groupInfos.size()), h.a(R.color.text_stress_color), new String[]{groupName, String.valueOf(groupInfos.size())});

            CharSequence className = groupInfos.size() == 1 ? groupInfos.get(0).title : selectedClasses;
            classNameTv.setText(className);
        }
    }

    /**
     * The view must exist in the inflated layout, since its visibility is set without a null
     * check.
     */
    private void hideViewById(int viewId) {
        findView(viewId).setVisibility(View.GONE);
    }

    /**
     * All-QP edition only. Regular hides the classroom row, plus playback layout for one-to-one
     * live. Smart calendar offline hides date, resolution, recording, color and playback rows;
     * smart calendar live types hide date and classroom, with one-to-one also hiding assistant and
     * playback layout. Non-smart calendar hides classroom, and for one-to-one also assistant, date
     * count and playback layout. Live branches hide resolution whenever hasLiveHD is false.
     */
    private void hideUnusedViews() {
        if (!AppContext.isAllQpEdition()) return;

        if (scheduleCourseType == eScheduleCourseType.Regular) {
            // 普通课表隐藏的元素
            hideViewById(R.id.schedule_class_room); // 教室
            if (lectureType == eLectureType.one_to_one_live) {
                hideViewById(R.id.schedule_course_room_layout_container);
            }
            if (!AppContext.UserRole.institution.instExtendConfig.hasLiveHD) {
                hideViewById(R.id.schedule_video_resolution_layout); // 清晰度
            }
        } else if (scheduleCourseType == eScheduleCourseType.Calendar) {
            // 日历课表隐藏的元素
            if (isSmartClass) {
                if (lectureType.isOffline()) {
                    hideViewById(R.id.schedule_course_date_layout); // 开始日期
                    hideViewById(R.id.schedule_video_resolution_layout); // 清晰度
                    hideViewById(R.id.schedule_course_record_video_container); // 录像
                    hideViewById(R.id.schedule_course_class_color_container); // 课堂风格
                    hideViewById(R.id.schedule_course_room_layout_container); // 回放布局
                } else if (lectureType == eLectureType.one_to_one_live) {
                    hideViewById(R.id.schedule_course_assistant_teacher_container); // 辅助老师
                    hideViewById(R.id.schedule_course_date_layout); // 开始日期
                    hideViewById(R.id.schedule_class_room); // 教室
                    hideViewById(R.id.schedule_course_room_layout_container);
                    if (!AppContext.UserRole.institution.instExtendConfig.hasLiveHD) {
                        hideViewById(R.id.schedule_video_resolution_layout); // 清晰度
                    }
                } else if (lectureType == eLectureType.one_to_many_live) {
                    hideViewById(R.id.schedule_course_date_layout); // 开始日期
                    hideViewById(R.id.schedule_class_room); // 教室
                    if (!AppContext.UserRole.institution.instExtendConfig.hasLiveHD) {
                        hideViewById(R.id.schedule_video_resolution_layout); // 清晰度
                    }
                } else if (lectureType == eLectureType.public_course) {
                    hideViewById(R.id.schedule_course_date_layout); // 开始日期
                    hideViewById(R.id.schedule_class_room); // 教室
                    hideViewById(R.id.schedule_course_room_layout_container);
                    if (!AppContext.UserRole.institution.instExtendConfig.hasLiveHD) {
                        hideViewById(R.id.schedule_video_resolution_layout); // 清晰度
                    }
                }
            } else {
                if (lectureType == eLectureType.one_to_one_live) {
                    hideViewById(R.id.schedule_course_assistant_teacher_container); // 辅助老师
                    hideViewById(R.id.schedule_date_count_layout);
                    hideViewById(R.id.schedule_class_room); // 教室
                    hideViewById(R.id.schedule_course_room_layout_container);

                    if (!AppContext.UserRole.institution.instExtendConfig.hasLiveHD) {
                        hideViewById(R.id.schedule_video_resolution_layout); // 清晰度
                    }
                } else {
                    hideViewById(R.id.schedule_class_room); // 教室
                    if (!AppContext.UserRole.institution.instExtendConfig.hasLiveHD) {
                        hideViewById(R.id.schedule_video_resolution_layout); // 清晰度
                    }
                }
            }
        }
    }

    /**
     * With no classroom chosen the user goes straight to selection; otherwise an action sheet
     * offers delete or change.
     */
    private void showClassRoomOptions() {
        CharSequence value = classRoomNameTv.getText();
        if (TextUtils.isEmpty(value)) {
            selectClassRoom();
            return;
        }

        if (optionDialog == null) {
            optionDialog = new ActionSheetDialog(getActivity());
        }
        optionDialog.setTitle(h.c(R.string.message_please_select_operation));
        optionDialog.setFirstItem(R.string.description_delete_classroom);
        optionDialog.setSecondItem(R.string.description_change_classroom);
        optionDialog.setItemTextSize(ViewUtils.getDimension(getActivity(), com.quanevan.tyty.common.R.dimen.font_text_t5));

        optionDialog.setFirstListener(view -> onDeleteClassRoomClick(view));
        optionDialog.setSecondListener(view -> onChangeClassRoomClick(view));
        optionDialog.show();
    }

    /**
     * Clearing sets classroomId to null, so the arrange request sends no classroom.
     */
    private void onDeleteClassRoomClick(View view) {
        clearClassRoom();
        optionDialog.dismiss();
    }

    private void onChangeClassRoomClick(View view) {
        selectClassRoom();
        optionDialog.dismiss();
    }

    /**
     * The picked classroom is applied through setClassRoom, which ignores a null result and keeps
     * the current choice.
     */
    private void selectClassRoom() {
        SelectClassRoomActivity.launch(getActivity(), bean -> {
            setClassRoom(bean);
        });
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
     * The group stays visible if at least one direct child is VISIBLE; INVISIBLE and GONE children
     * count as hidden, and a group with no children is hidden.
     */
    private void hideGroupIfEmpty(ViewGroup vg) {
        int count = vg.getChildCount();
        boolean hasVisible = false;
        if (count > 0) {
            // 判断是否有子系View显示出来
            for (int i = 0; i < count; i++) {
                View child = vg.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    hasVisible = true;
                }
            }
        }

        vg.setVisibility(hasVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Example: 12 selected slots give digitCount 2, so characters 2 to 4 of the formatted text are
     * colored; the fixed start of 2 relies on the count sitting at index 2 of the format string.
     * The look link shows only when at least one slot exists.
     */
    private void refreshSelectedCount() {
        int count = calendarTimes.size();
        int digitsCount = NumberUtils.digitCount(count);
        String txt = String.format(h.c(R.string.description_course_selected_count), count);
        SpannableString span = new SpannableString(txt);
        span.setSpan(new ForegroundColorSpan(
                h.a(
                        AppContext.isAllQpEdition() ? R.color.ls_new_color_theme : R.color.ls_color_theme)), 2, 2 + digitsCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        selectCourseTv.setText(span);
        lookCourseView.setVisibility(calendarTimes.size() > 0 ? View.VISIBLE : View.GONE);
    }


    /**
     * With isWatchTest true the dialog only informs and returns before the checkbox and callbacks
     * are set, so binder may be null only then. Confirm keeps HD; cancel resets isHdResolution and
     * moves binder back to the SD value.
     */
    private void showResolutionDialog(boolean isWatchTest, boolean isPublic, CharSequence title, CharSequence subTitle, boolean checked, RadioGroupBinder<Boolean> binder) {
        ShowTipsDialog dialog = new ShowTipsDialog(getActivity(), isWatchTest);
        dialog.show();
        // An empty title falls back to the default resolution heading; the subtitle is only set
        // when given.
        dialog.setTitleText(TextUtils.isEmpty(title) ? h.c(R.string.description_tips_spgqhz) : title);
        if (!TextUtils.isEmpty(subTitle)) {
            dialog.setSubTitleText(subTitle);
        }
        int keywordColor = h.a(R.color.ls_color_theme);
        int keywordColor2 = h.a(R.color.ls_new_color_main);
        // Public courses use a different tips text; two groups of keywords are highlighted in two
        // different colors.
        CharSequence tips1 = SpanHelper.highlight(h.c(isPublic ? R.string.description_tips_wlyq_dk : R.string.description_tips_wlyq),
                keywordColor,
                new String[]{h.c(R.string.description_tips_sd_sub),
                        h.c(R.string.description_tips_hd_sub)},
                keywordColor2,
                new String[]{h.c(R.string.description_tips_network_sub),
                        h.c(R.string.description_tips_time_sub)});
        dialog.setDetailText(tips1);

        if (isWatchTest) return;

        dialog.setCheckBoxChecked(checked);
        dialog.setOnCheckedChange((button, isChecked) -> saveResolutionNotShowAgain(button, isChecked));
        dialog.setCallback(new ShowTipsDialog.ShowTipsCallback() {
            @Override
            public void onConfirm() {
                ScheduleCourseToClass.this.isHdResolution = true;
            }

            @Override
            public void onCancel() {
                ScheduleCourseToClass.this.isHdResolution = false;
                binder.setDefaultValue(false);
            }
        });
    }

    /**
     * Saves the checkbox state under the key that onResolutionChanged reads; static because it
     * only touches app settings.
     */
    private static void saveResolutionNotShowAgain(CompoundButton button, boolean isChecked) {
        String key = "selectResolutionNotShowAgain";
        AppContext.settings.saveByKey(key, isChecked);
    }


    /**
     * Offline lectures get no resolution controls. Without the HD permission both options become
     * unclickable, HD gets a distinct drawable and tapping the row shows the watch-only
     * explanation; with the permission, each choice goes through onResolutionChanged.
     */
    private void initResolutionOptions() {
        if (eLectureType.offline != lectureType) {
            CustomLayoutRadioButtonPort hd = findView(R.id.schedule_radio_hd);
            CustomLayoutRadioButtonPort sd = findView(R.id.schedule_radio_sd);
            final RadioGroupBinder<Boolean> resolutionBinder = new RadioGroupBinder<>();
            resolutionBinder.bind(hd, true);
            resolutionBinder.bind(sd, false);
            resolutionBinder.setDefaultValue(isHdResolution);

            if (!AppContext.UserRole.institution.instExtendConfig.hasLiveHD) {
                ButtonStyler.setButtonDrawable(hd, h.b(R.drawable.ls_alone_select_g));
                hd.setClickable(false);
                hd.setConsumeEvent(false);
                sd.setClickable(false);
                sd.setConsumeEvent(false);

                AutoLinearLayout videoResolution = findView(R.id.schedule_video_resolution_layout);
                videoResolution.setOnClickListener(v -> onResolutionHelpClick(v));
            } else {
                resolutionBinder.setOnTypeSelectedListener(value -> {
                    onResolutionChanged(resolutionBinder, value);
                });
            }
            ColorFiltImageView scheduleVideoResolutionHelp = findView(R.id.schdule_select_resolution_help);
            scheduleVideoResolutionHelp.setOnClickListener(v -> onResolutionTipClick(v));
        }
    }

    private void onResolutionHelpClick(View view) {
        String helpTips = h.c(R.string.description_tips_spgqhz2);
        SpannableString content = SpanHelper.highlight(helpTips, helpTips, h.a(R.color.ls_color_red_100));
        showResolutionDialog(true, lectureType == eLectureType.public_course, content, h.c(R.string.description_tips_spgqhz2_sub), false, null);
    }

    /**
     * The choice is stored at once; picking HD shows the confirmation dialog unless the
     * not-show-again setting is set, and that dialog's cancel can turn it back to SD.
     */
    private void onResolutionChanged(RadioGroupBinder<Boolean> binder, Boolean t) {
        boolean selectNotShowAgain = AppContext.settings.getBooleanValueByKey("selectResolutionNotShowAgain");
        isHdResolution = t;
        if (isHdResolution) {
            if (!selectNotShowAgain) {
                showResolutionDialog(false, lectureType == eLectureType.public_course, "", "", false, binder);
                return;
            }
        }
    }

    private void onResolutionTipClick(View view) {
        showResolutionDialog(true, lectureType == eLectureType.public_course, "", "", false, null);
    }

    /**
     * Whole-school scheduling, or a public course with hasGratis, locks the class-period field and
     * shows a toast on tap. The total is seeded from lessonsPerDay: "0" gives "1", a positive
     * value is copied, a negative one leaves the field as laid out; a null or non-numeric
     * lessonsPerDay makes parseInt throw.
     */
    private void initLessonInputs() {
        if (isSchedule2AllSchool || (isPublic && hasGratis)) {
            // 不允许输入，点击时给出提示
            lessonPerEt.setFocusable(false);
            lessonPerEt.setFocusableInTouchMode(false);
            lessonPerEt.setOnClickListener(view -> onClassPeriodClick(view));
        }
        InputFilterUtils.setNumberFilter(getActivity(), lessonPerEt, 10000, true);
        InputFilterUtils.setNumberFilter(getActivity(), totalLessonsEt, 1000, false);
        if (Integer.parseInt(lessonsPerDay) == 0) {
            totalLessonsEt.setText("1");
        } else if (Integer.parseInt(lessonsPerDay) > 0) {
            totalLessonsEt.setText(lessonsPerDay);
        }
    }

    private void onClassPeriodClick(View view) {
        ToastUtils.show(getActivity(), h.c(R.string.message_tst_arrage_course_edit_class_period));
    }

    /**
     * Calendar mode hides the weekly grid and drives slots through dialogs; the date count row
     * stays only for one-to-one live or smart classrooms. Other modes show the weekly grid
     * instead.
     */
    private void initCalendarMode() {
        // 日历课表通过日历选取上课时间，否则显示上课时间列表
        if (scheduleCourseType == eScheduleCourseType.Calendar) {
            calendarTimeView.setVisibility(View.VISIBLE);
            pullRefreshContainer.setVisibility(View.GONE);
            if (lectureType != eLectureType.one_to_one_live && !isSmartClass) {
                findView(R.id.schedule_date_count_layout).setVisibility(View.GONE);
            }
            // 点击显示日历
            addButton.setOnClickListener(v -> showCalendarDialog(v));
            lookCourseView.setOnClickListener(v -> showClassTimeDialog(v));
            refreshSelectedCount();
        } else {
            calendarTimeView.setVisibility(View.GONE);
            pullRefreshContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both dialogs are created once and reused. Picked days open the time dialog, and each time
     * result is appended to calendarTimes, with no filtering of duplicates, before the count is
     * refreshed.
     */
    private void showCalendarDialog(View view) {
        if (calendarDialog == null) {
            calendarDialog = new DaySelectDialog(getActivity());
            calendarDialog.setCallback(new DaySelectDialog.SelectCallback() {
                @Override
                public void onSelected(HashSet<String> selectedDays) {
                    calendarDialog.dismiss();
                    if (selectTimeDialog == null) {
                        selectTimeDialog = new CalendarTimeDialog(getActivity(), h.c(R.string.title_xzsksj));
                        selectTimeDialog.setResultCallback(result -> {
                            List<ArrangeTime> times = result;
                            calendarTimes.addAll(times);
                            refreshSelectedCount();
                        });
                    }
                    // The selected days are passed after show() on every pass, so the reused
                    // dialog always gets the latest days.
                    selectTimeDialog.show();
                    selectTimeDialog.setSelectedDays(selectedDays);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        calendarDialog.show();
    }

    /**
     * The dialog is given the current calendarTimes list; its result replaces calendarTimes and
     * refreshes the count. The result callback is set again on each open.
     */
    private void showClassTimeDialog(View view) {
        if (classTimeDialog == null) {
            classTimeDialog = new ArrangeTimeListDialog(getActivity());
        }
        classTimeDialog.show();
        classTimeDialog.setResultCallback(times -> {
            setCalendarTimes(times);
        });
        classTimeDialog.setArrangeTimes(calendarTimes);
    }

    private void setCalendarTimes(List<ArrangeTime> times) {
        calendarTimes = times;
        refreshSelectedCount();
    }


    /**
     * 选择课堂颜色
     */
    private void selectClassColor(final TextView roomColorModeTv) {
        // A result without data keeps the current color; a chosen color is saved to app settings,
        // so later instances start from it.
        SelectRoomLayoutActivity.startForColorType(getActivity(), classColorType, new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (data == null) return;
                classColorType = (eClassColorType) data.getSerializableExtra(SelectRoomLayoutActivity.colorTypeKey);
                AppContext.settings.classColorType = classColorType;
                AppContext.settings.save();
                roomColorModeTv.setText(h.c(CourseLectureHelper.getClassColorDescRes(classColorType)));
            }
        });
    }

    private void selectClassLayout(final TextView lessonRoomModeTv) {
        // Same flow as selectClassColor for the playback layout: no data keeps the current value,
        // a chosen one is stored in settings and shown.
        SelectRoomLayoutActivity.startForLayoutType(getActivity(), classLayoutType, new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (data != null) {
                    classLayoutType = (eClassLayoutType) data.getSerializableExtra(SelectRoomLayoutActivity.layoutTypeKey);
                    AppContext.settings.classLayoutType = classLayoutType;
                    AppContext.settings.save();
                    lessonRoomModeTv.setText(h.c(CourseLectureHelper.getLayoutDescRes(classLayoutType)));
                }
            }
        });
    }

    /**
     * Example: at 09:07 currentMin is 547; options run 240, 245 and so on, so the first greater
     * value is 550 at index 62. The last index is taken on reaching it without comparing, so any
     * time after 1405 lands on 1410. The week row comes from startDate or today through
     * mapWeekday.
     */
    private void showTimePicker() {
        int currentHour = DateUtils.currentHour();
        int currentMinute = DateUtils.currentMinute();
        int currentMin = (currentHour * 60) + currentMinute;

        int startTimeIndex = 0;
        for (int i = 0; i < startTimeOptions.size(); i++) {
            if (i == startTimeOptions.size() - 1) {
                startTimeIndex = startTimeOptions.size() - 1;
                break;
            }
            int startMin = startTimeOptions.get(i).getValue();
            if (currentMin < startMin) {
                startTimeIndex = i;
                break;
            }
        }

        // 当前周几
        String date = TextUtils.isEmpty(startDate) ? DateUtils.dateFormat.today() : startDate;
        int dayOfWeek = -1;
        if (!TextUtils.isEmpty(date)) {
            java.util.Date startDate = DateUtils.dateFormat.parse(date);
            dayOfWeek = DateUtils.toMinuteOfDay(startDate) % 7;
        }
        timePicker.setSelectedPosition(mapWeekday(dayOfWeek), startTimeIndex, 5);
        timePicker.setShowing(true);
    }


    // 表单提交
    public void submitForm(boolean importScheduledQmpiCourse) {
        // 课程名
        courseName = courseNameTv.getText().toString();
        if (TextUtils.isEmpty(courseName)) {
            ToastUtils.show(getActivity(),
                    h.c(R.string.message_tst_please_input_course_name));
            return;
        }

        // 班级
        //批量排课必选
        if (null == groupInfos || groupInfos.size() == 0) {
            ToastUtils.show(getActivity(), h.c(R.string.message_tst_pls_select_class), Toast.LENGTH_SHORT);
            return;
        }

        // 主老师
        if (mainTeacher == null) {
            ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_please_add_main_teacher), Toast.LENGTH_SHORT).show();
            return;
        }

        // Raw text; arrangeCourse turns an empty value into "0".
        classPeriod = lessonPerEt.getText().toString();

        // 非普通课表且非智慧教室日历课表时，课节数取已选上课时间数
        if ((scheduleCourseType != eScheduleCourseType.Regular) && (scheduleCourseType != eScheduleCourseType.Calendar || !isSmartClass)) {
            lessonCountText = String.valueOf(calendarTimes.size());
        } else {
            lessonCountText = totalLessonsEt.getText().toString();

            if (TextUtils.isEmpty(lessonCountText) || "0".equals(lessonCountText)) {
                ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_total_lessons_limit), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // 日历课表单独校验
        if (eScheduleCourseType.Calendar == scheduleCourseType) {
            if (null == calendarTimes || calendarTimes.size() == 0) {
                ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_please_select_lesson_start_time), Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            if (TextUtils.isEmpty(startDate)) {
                ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_please_select_start_date), Toast.LENGTH_SHORT).show();
                return;
            }
            if (null == arrangeTimes || arrangeTimes.size() == 0) {
                ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_please_select_lesson_start_time), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // 剩余课时检查
        checkSurplusThenArrange(lectureType, importScheduledQmpiCourse);

    }



    /**
     * Live types only: expected quota is the sum of slot durations times the lesson count, times
     * participants (students plus teachers) and a resolution factor of 4 for HD or 1 for SD;
     * public courses use a fixed 4 instead of participants. The server result then decides whether
     * to warn before creating the course.
     */
    private void checkSurplusThenArrange(eLectureType lectureType, boolean autoArrange) {
        if (lectureType == eLectureType.one_to_many_live || lectureType == eLectureType.one_to_one_live || lectureType == eLectureType.public_course) {
            int lessonsPerDay = 0;
            // 分辨率,校验
            int resolution = isHdResolution ? 4 : 1;
            // 老师
            int teacher = 1 + (assistantTeacher != null ? 1 : 0);
            // Example: slots [every day 45, weekday 2 60] are mixed, so the every-day slot counts
            // seven times: 7*45+60 = 375. When every slot is every-day, each counts once.
            if (eScheduleCourseType.Regular == scheduleCourseType) {
                boolean isSelectAllWeek = true;
                for (ArrangeTime a : arrangeTimes) {
                    if (a.weekday != -7) {
                        isSelectAllWeek = false;
                        break;
                    }
                }

                int sumCount = 0;
                List<ArrangeTime> list = new ArrayList<>();
                for (int i = 0; i < arrangeTimes.size(); i++) {
                    if (false == isSelectAllWeek && arrangeTimes.get(i).weekday == -7) {
                        for (int j = 0; j < 7; j++) {
                            ArrangeTime temp = new ArrangeTime(j + 1, arrangeTimes.get(i).startTime, arrangeTimes.get(i).endTime, arrangeTimes.get(i).duration);
                            list.add(temp);
                            sumCount += Integer.valueOf(arrangeTimes.get(i).duration);
                        }
                    } else {
                        list.add(arrangeTimes.get(i));
                        sumCount += Integer.valueOf(arrangeTimes.get(i).duration);
                    }
                }
                lessonsPerDay = sumCount;
            } else {
                // Calendar schedules sum the durations of calendarTimes; durations are strings
                // parsed here, so a non-numeric one throws.
                ArrangeTime[] arrayTimes = calendarTimes.toArray(new ArrangeTime[0]);
                if (arrayTimes != null) {
                    int sumCount = 0;
                    for (int i = 0; i < arrayTimes.length; i++) {
                        sumCount += Integer.valueOf(calendarTimes.get(i).duration);
                    }
                    lessonsPerDay = sumCount;
                }
            }

            // Continuing the example with lesson count "10": total is 3750; one-to-many live with
            // 20 students, an assistant and HD gives 3750*(20+2)*4 = 330000. These are int
            // products, so very large inputs overflow.
            int total = lessonsPerDay * Integer.parseInt(lessonCountText);
            int excepted = 0;
            if (lectureType == eLectureType.public_course) {
                excepted = total * 4 * resolution;
            } else {
                // baseCount is a field so the dialog below can read it; a null students list
                // counts as 0, and for public_course it is not updated and keeps its earlier value
                // (0 at first).
                baseCount = students == null ? 0 : students.size();
                if (lectureType == eLectureType.one_to_many_live) {
                    // 学生+老师
                    excepted = total * (baseCount + teacher) * resolution;
                } else if (lectureType == eLectureType.one_to_one_live) {
                    excepted = total * (baseCount + teacher) * resolution;
                }
            }

            int finalExcepted = excepted;
            LiveStartChecker.getInstance().check(getActivity(), new ServiceCallback<SurplusCourseLessonResponse>() {
                @Override
                public void onFinish(SurplusCourseLessonResponse result, Exception e) {
                    // 没有返回数据或剩余课时足够时直接排课
                    if (result == null || result.banArrangeCourse(finalExcepted) == false) {
                        createCourseThenArrange(autoArrange);
                        return;
                    }

                    ScheduleLiveTimeDialog surplusDialog = new ScheduleLiveTimeDialog(
                            getActivity(),  //窗口对象
                            lectureType, //课堂类型
                            baseCount + teacher,
                            finalExcepted,
                            result.available,
                            result.available - finalExcepted);

                    surplusDialog.setCallback(new ScheduleLiveTimeDialog.ScheduleCallback() {
                        @Override
                        public void onQuit() {
                            // On quit only admin roles reset LiveStartChecker for this activity;
                            // in every case the dialog closes and no course is created.
                            if (AppContext.UserRole.isAdminRole()) {
                                ScheduleCourseToClass.this.hideSurplusDialog();
                            }
                            surplusDialog.dismiss();
                        }

                        @Override
                        public void onContinue() {
                            createCourseThenArrange(autoArrange);
                            surplusDialog.dismiss();
                        }
                    });
                    surplusDialog.show();
                }
            });
            return;
        }
        // Non-live lecture types skip the quota check entirely.
        createCourseThenArrange(autoArrange);
    }

    /**
     * Course creation always comes first; arranging only follows when creation reported success.
     */
    private void createCourseThenArrange(boolean autoArrange) {
        createCourse(result -> arrangeIfNeeded(autoArrange, result));
    }

    private void arrangeIfNeeded(boolean autoArrange, boolean result) {
        if (result) {
            arrangeCourse(autoArrange);
        }
    }

    // ---------------------------------------logic----------------------------------//
    private String courseId;

    /**
     * Repeats submitForm's name check and returns without calling the callback on an empty name.
     * The course is always created as a live broadcast with hasGratis true and the current lecture
     * type.
     */
    private void createCourse(final FinishCallback createCourseCallback) {
        if (TextUtils.isEmpty(courseName)) {
            ToastUtils.show(getActivity(),
                    h.c(R.string.message_tst_please_input_course_name));
            return;
        }
        SCourseArgu argu = new SCourseArgu();
        argu.title = courseName;
        argu.hasLiveBroadcast = true;
        argu.hasGratis = true;
        argu.lectureType = lectureType;
        ServiceApi.courseService.createCourse(argu, (response, e) -> onCourseCreated(createCourseCallback, response, e));
    }

    /**
     * On success the new id is stored in courseId, which arrangeCourse copies into the request; on
     * failure false is reported and no arrange request follows.
     */
    private void onCourseCreated(FinishCallback createCourseCallback, CourseDetailResponse response, Exception e) {
        if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.tst_c_jian))) {
            courseId = response.courseDetail.id;
            createCourseCallback.onFinish(true);
        } else {
            createCourseCallback.onFinish(false);
        }
    }

    /**
     * Resets LiveStartChecker state for the current activity.
     */
    private void hideSurplusDialog() {
        LiveStartChecker.getInstance().reset(getActivity());
    }

    /**
     * Builds the arrange request from form state; needs courseId from onCourseCreated and a
     * non-null mainTeacher, which submitForm checks. When the assistant equals the main teacher it
     * shows a toast and returns without any arrange request, after the course has been created.
     */
    private void arrangeCourse(boolean autoCreate) {
        SCourseArrangeArgu argu = new SCourseArrangeArgu();
        // 真人课程类型
        argu.lectureType = lectureType;
        // 主老师
        argu.teacherId = mainTeacher.userId;
        // 辅助老师
        if (assistantTeacher != null) {
            argu.assistantId =  assistantTeacher.userId;
            if (argu.assistantId.equals(argu.teacherId)) {
                ToastUtils.show(getActivity(), h.c(R.string.message_teacher_assistant_can_not_be_one), Toast.LENGTH_SHORT);
                return;
            }
        }
        // 上课时间
        if (scheduleCourseType != eScheduleCourseType.Calendar) {
            argu.startDate = startDate;
            boolean isSelectAllWeek = true;
            for (ArrangeTime a : arrangeTimes) {
                if (a.weekday != -7) {
                    isSelectAllWeek = false;
                    break;
                }
            }
            List<ArrangeTime> list = new ArrayList<>();
            for (int i = 0; i < arrangeTimes.size(); i++) {
                if (false == isSelectAllWeek && arrangeTimes.get(i).weekday == -7) {
                    for (int j = 0; j < 7; j++) {
                        ArrangeTime temp = new ArrangeTime(j + 1, arrangeTimes.get(i).startTime, arrangeTimes.get(i).endTime, arrangeTimes.get(i).duration);
                        list.add(temp);
                    }
                } else {
                    list.add(arrangeTimes.get(i));
                }
            }
            ArrangeTime[] arrayTimes = new ArrangeTime[list.size()];
            list.toArray(arrayTimes);
            argu.arrangeTimes = arrayTimes;
            argu.arrangeTimeType = isSelectAllWeek ? eArrangeTimeType.cycle_day : eArrangeTimeType.cycle_week;
        } else {
            // Calendar schedules send calendarTimes as they are and set no start date.
            argu.arrangeTimeType = eArrangeTimeType.calendar;
            argu.arrangeTimes = calendarTimes.toArray(new ArrangeTime[0]);
        }
        // 课时数
        if (TextUtils.isEmpty(classPeriod)) {
            // An empty class period is sent as "0".
            classPeriod = "0";
        }


        // 课堂颜色
        if (isLiveType()) {
            argu.classColorType = classColorType;
            // 回放布局
            if (lectureType == eLectureType.one_to_many_live) {
                argu.classLayoutType = classLayoutType;
            }
        }

        // 允许学生上传备课资料
        argu.hasEditCourse = hasEditCourse;
        // 是否需要录制
        argu.needRecord = needRecord;
        // 排课课节数
        argu.number = lessonCountText;

        argu.classPeriod = classPeriod;
        // 班级类型
        argu.assignType = eAssignType.group;

        // 排课课程ID
        argu.courseId = courseId;
        // 分辨率 HD：高清 SD：标准
        argu.resolution = isHdResolution ? eResolution.HD : eResolution.SD;
        // 教室ID
        argu.classroomId = classroomId;

        // autoCreate first creates a class named groupName, and onGroupCreated fills the class
        // targets. Otherwise public courses clear groupId and send every selected class id unless
        // the whole school is targeted; other courses send the first selected class as destId, or,
        // for whole-school, the groupId held before.
        if (autoCreate) {
            createGroup(null, argu);
        } else {
            if (isPublic) {
                groupId = null;
                if (!isSchedule2AllSchool) {
                    List<String> groupIds = new ArrayList<>();
                    if (!groupInfos.isEmpty()) {
                        for (SGroupInfo info : groupInfos) {
                            groupIds.add(info.id);
                        }
                    }
                    String[] ids = new String[groupIds.size()];
                    groupIds.toArray(ids);
                    argu.groupIds = ids;
                }
                // Whole-school scheduling targets the institution; otherwise the listed classes.
                argu.assignType = isSchedule2AllSchool ? eAssignType.inst : eAssignType.group;
            } else {
                if (!isSchedule2AllSchool) {
                    if (!groupInfos.isEmpty()) {
                        for (SGroupInfo info : groupInfos) {
                            groupId = info.id;
                            break;
                        }
                    }
                }
            }

            // 班级ID
            argu.destId = groupId;
            sendArrangeRequest(argu, true);
        }
    }

    /**
     * Starts at "1" and is overwritten by submitForm before any arrange request is built.
     */
    private String lessonCountText = "1";

    /**
     * groupName is passed for both name arguments along with the institution code; the loading
     * indicator stays until onGroupCreated.
     */
    public void createGroup(Campuses campuses, final SCourseArrangeArgu arrangeArgu) {
        showLoading();
        ServiceApi.groupService.createClass(groupName, groupName, AppContext.UserRole.institution.code, campuses, (response, e) -> onGroupCreated(arrangeArgu, response, e));
    }

    /**
     * 创建班级回调
     */
    private void onGroupCreated(final SCourseArrangeArgu arrangeArgu, GetGroupResponse response, Exception e) {
        // On success posts message 38, records the new class, fills the request target (groupIds
        // for public courses, destId otherwise), takes the server's title as groupName, then adds
        // students one at a time and sends the arrange request only after the last one. A failed
        // create shows a toast and stops.
        hideLoading();
        if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_create_class))) {
            AppContext.appTools.messenger.post(38, null);
            // 新建班级
            groupId = response.groupId;
            if (isPublic) {
                String[] ids = new String[1];
                ids[0] = response.groupId;
                arrangeArgu.groupIds = ids;
                arrangeArgu.assignType = isSchedule2AllSchool ? eAssignType.inst : eAssignType.group;
            } else {
                // 班级ID
                arrangeArgu.destId = response.groupId;
            }
            groupName = response.group.title;
            StudentAddCallback stucallback = new StudentAddCallback() {
                @Override
                public void onStudentAdded(boolean isSuccess, SUser userInfo) {
                    // A student that could not be added is recorded and the chain continues; it
                    // does not stop the arrange request.
                    if (!isSuccess) {
                        failedStudents.add(userInfo);
                    }
                }

                @Override
                public void onAllStudentsAdded(boolean allStudentAdded) {
                    if (allStudentAdded) {
                        sendArrangeRequest(arrangeArgu, false);
                    }
                }
            };

            // 添加学生
            List<SUser> studentsTemp = new ArrayList<>(students);
            Iterator<SUser> iterator = studentsTemp.iterator();
            addStudentsToGroup(response.groupId, iterator, stucallback);
        } else {
            ToastUtils.show(activity, h.c(R.string.message_tst_arrange_course_fail));
        }
    }


    /**
     * Paid versions call arrangeCourse; other versions copy hasGratis onto the request and call
     * arrangeCourseGratis, whose handler also checks the start date.
     */
    public void sendArrangeRequest(SCourseArrangeArgu argu, boolean isMiwuji) {
        if (AppContext.isPaidVersion()) {
            showLoading();
            ServiceApi.courseService.arrangeCourse(argu, (response, e) -> onArrangeResult(response, e));
        } else {
            argu.hasGratis = hasGratis;
            showLoading();
            ServiceApi.courseService.arrangeCourseGratis(argu, (response, e) -> onArrangeResultWithStudents(argu, response, e));
        }
    }

    /**
     * 排课结果回调
     */
    private void onArrangeResult(ArrangedCourseResponse response, Exception e) {
        // On success returns result code 171 to the caller, closes the activity, posts message 40
        // after 1000 ms, and adds a toast when some students could not be added.
        hideLoading();
        boolean hasFailedStudents = failedStudents != null && failedStudents.size() > 0;
        if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_schedule_course), !hasFailedStudents, true)) {
            getActivity().setResult(171);
            getActivity().finish();
            AppContext.AppModules.delayedMessenger.post(40, null, 1000);

            if (hasFailedStudents) {
                ToastUtils.show(activity, h.c(R.string.message_tst_arrange_course_class_success_add_student_fail));
            }
        }
    }

    private void onArrangeResultWithStudents(SCourseArrangeArgu argu, ArrangedCourseResponse response, Exception e) {
        // Same as onArrangeResult with a different flag passed to ResponseChecker, plus message 42
        // with true after 2000 ms when the request's start date is today.
        hideLoading();
        boolean hasFailedStudents = failedStudents != null && failedStudents.size() > 0;
        if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_schedule_course), true, true)) {
            getActivity().setResult(171);
            getActivity().finish();

            AppContext.AppModules.delayedMessenger.post(40, null, 1000);
            // 开课日期是今天时额外通知
            if (DateUtils.dateFormat.isToday(argu.startDate)) {
                AppContext.AppModules.delayedMessenger.post(42, true, 2000);
            }

            if (hasFailedStudents) {
                ToastUtils.show(activity, h.c(R.string.message_tst_arrange_course_class_success_add_student_fail));
            }
        }
    }

    // 递归添加学生到班级
    public interface StudentAddCallback {
        // 所有学生加入之后
        void onAllStudentsAdded(boolean allStudentAdded);

        // 单个学生添加回调
        void onStudentAdded(boolean isSuccess, SUser u);
    }

    /**
     * Recursive chain: each call adds one student, and its callback reports the outcome then calls
     * again with the same iterator, so requests run one after another. When the iterator is empty,
     * onAllStudentsAdded gets !hasNext, which is true there; an empty list reaches it at once.
     */
    public void addStudentsToGroup(String groupId, Iterator<SUser> iter, StudentAddCallback callback) {
        boolean hasNext = iter.hasNext();
        if (hasNext) {
            AppContext.appTools.loadingDialog.show();
            SUser student = iter.next();
            // The single-slot userIdsBuffer is reused for each request; the next call only refills
            // it after the previous callback has run.
            userIdsBuffer[0] = student.userId;
            UserIdsArgu argu = new UserIdsArgu(groupId, userIdsBuffer);
            ServiceApi.groupService.addUsers(argu, new ServiceCallback<ServiceResponse>() {
                @Override
                public void onFinish(ServiceResponse response, Exception e) {
                    AppContext.appTools.loadingDialog.dismiss();
                    // A null or unsuccessful response counts as a failure for this student, and
                    // the chain moves on to the next.
                    callback.onStudentAdded(response != null && response.isSucess(), student);
                    addStudentsToGroup(groupId, iter, callback);
                }
            });
        } else {
            callback.onAllStudentsAdded(!hasNext);
        }
    }

    /**
     * One-slot array reused by addStudentsToGroup for each single-student request.
     */
    String[] userIdsBuffer = new String[1];

    // 班级选择
    private void openGroupList() {
        // Only public courses may pick several classes at once.
        SCourseArgu courseArgu = new SCourseArgu();
        courseArgu.lectureType = lectureType;
        courseArgu.hasLiveBroadcast = true;
        courseArgu.canBatchSelect = lectureType == eLectureType.public_course ? true : false;

        GroupListActivityNewPort.startForCourse(getActivity(), courseArgu, this::onGroupListResult);
    }

    /**
     * 班级选择回调
     *
     * @param resultCode 结果码
     * @param data       返回数据
     */
    private void onGroupListResult(int resultCode, Intent data) {
        // Only an OK result whose param carries a non-empty class list replaces groupInfos; the
        // label follows the same rule as refreshSelectedClasses.
        if (resultCode == Activity.RESULT_OK && data != null) {
            ScheduleCourseParam param = (ScheduleCourseParam) data.getSerializableExtra("paramGetGroupList");
            if (param == null) return;
            if (param.mGroupInfoLists != null && param.mGroupInfoLists.size() > 0) {
                this.groupInfos = param.mGroupInfoLists;
                String desc = h.c(R.string.button_has_classes_learn_course_port_enq_s);
                String groupName = groupInfos.get(0).title;
                CharSequence selectedClasses = SpanHelper.highlight(String.format(desc, groupName, groupInfos.size()), h.a(R.color.text_stress_color), new String[]{groupName, String.valueOf(groupInfos.size())});
                CharSequence className = groupInfos.size() == 1 ? groupInfos.get(0).title : selectedClasses;
                classNameTv.setText(className);
            }
        }
    }



    // 选老师，进入老师选择界面
    private void openTeacherSelect() {
        // Single-user pick; without the organization schema permission the query excludes sales
        // staff and students.
        OrganizationSchemaSelectConfig config = new OrganizationSchemaSelectConfig();
        config.selectType = OrganizationSchemaSelectConfig.eSelectType.user;
        config.isMultSelect = false;
        config.title = h.c(R.string.sale_description_select_zjls);

        if (!AppContext.PermissionConfig.hasOrganizationSchema()) {
            config.queryType = eQueryType.noSaleAndStudent;
        }

        SelectOrganizationSchemaActivity.start(getActivity(), config, this::onTeacherSelected);
    }

    /**
     * Main teacher; starts as the signed-in user in initView and is replaced by onTeacherSelected.
     */
    private SUser mainTeacher;
    /**
     * Student count used for quota and the shortfall dialog; set only in checkSurplusThenArrange.
     */
    private int baseCount;

    /**
     * 老师选择通知
     *
     * @param resultCode 结果码
     * @param data       返回数据
     */
    private void onTeacherSelected(int resultCode, Intent data) {
        // A non-OK result, missing data, missing user items or an empty list keep the current
        // teacher; otherwise only the first user is taken.
        if (resultCode != Activity.RESULT_OK) return;
        if (data == null) return;

        AddToQPInst.UserItems userinfo = (AddToQPInst.UserItems) data.getSerializableExtra("kUserInfo");
        if (userinfo == null) return;

        List<SUser> list = userinfo.userList;
        if (list == null || list.isEmpty()) return;

        mainTeacher = list.get(0);

        // 班级老师
        teacherNameTv.setText(mainTeacher.nickname);
        teacherNameTv.setTextColor(h.a(R.color.ls_color_gray));
    }

    /**
     * Optional; when set it adds one participant to the quota and is sent as assistantId.
     */
    private SUser assistantTeacher;

    // 选择辅助老师
    private void openAssistantSelect() {
        // Same selection setup as openTeacherSelect with a different title; the result goes to
        // onAssistantSelected.
        OrganizationSchemaSelectConfig config = new OrganizationSchemaSelectConfig();
        config.selectType = OrganizationSchemaSelectConfig.eSelectType.user;
        config.isMultSelect = false;
        config.title = h.c(R.string.sale_description_select_assistteacher);

        if (!AppContext.PermissionConfig.hasOrganizationSchema()) {
            config.queryType = eQueryType.noSaleAndStudent;
        }
        SelectOrganizationSchemaActivity.start(getActivity(), config, this::onAssistantSelected);
    }

    /**
     * 辅助老师回调
     *
     * @param resultCode 结果码
     * @param data       返回数据
     */
    private void onAssistantSelected(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return;
        if (data == null) return;

        AddToQPInst.UserItems userinfo = (AddToQPInst.UserItems) data.getSerializableExtra("kUserInfo");
        if (userinfo == null) return;

        List<SUser> list = userinfo.userList;
        if (list == null || list.isEmpty()) return;

        assistantTeacher = list.get(0);
        assistantTeacherNameTv.setText(assistantTeacher.nickname);
    }

    // 选择辅助老师
    private void onAssistantClick() {
        // An empty assistant label goes straight to selection; otherwise a new action sheet offers
        // delete, which clears the field and label, or change.
        CharSequence value = assistantTeacherNameTv.getText();
        if (TextUtils.isEmpty(value)) {
            openAssistantSelect();
        } else {
            final ActionSheetDialog sheet = new ActionSheetDialog(getActivity());
            sheet.setTitle(h.c(R.string.message_please_select_operation));
            sheet.setFirstItem(R.string.button_delete_assistant);
            sheet.setSecondItem(R.string.button_modify_assistant);
            sheet.setItemTextSize(ViewUtils.getDimension(getActivity(), com.quanevan.tyty.common.R.dimen.font_text_t5));

            sheet.setFirstListener(new MessageDialog.DialogClickListener() {
                @Override
                public void onClick(View view) {
                    assistantTeacher = null;
                    assistantTeacherNameTv.setText("");
                    sheet.dismiss();
                }
            });
            sheet.setSecondListener(new MessageDialog.DialogClickListener() {
                @Override
                public void onClick(View view) {
                    openAssistantSelect();
                    sheet.dismiss();
                }
            });
            sheet.show();
        }
    }


    // 添加日程事件
    private void addScheduleTime(PickScheduleCourseTime week, PickScheduleCourseTime start, PickScheduleCourseTime offset) {
        // End is the start value plus the offset value; duration is toArrangeMinutes of the end
        // minus that of the start. The label goes to datas and the ArrangeTime to arrangeTimes
        // together, keeping both lists aligned, and load-more is turned off once the grid holds 8
        // or more rows.
        int st = start.getValue();
        int off = offset.getValue();
        int endTime = st + off;
        String endTimeFormattedStr = PickScheduleCourseTime.toDisplayTime(endTime);
        String desc = String.format("%s %s-%s", week.getLabel(), start.getLabel(), endTimeFormattedStr);
        datas.add(desc);

        ArrangeTime arrangeTime = new ArrangeTime();
        arrangeTime.weekday = week.getValue();
        arrangeTime.startTime = PickScheduleCourseTime.toArrangeTime(start.getValue());
        arrangeTime.endTime = PickScheduleCourseTime.toArrangeTime(start.getValue() + offset.getValue());
        arrangeTime.duration = String.valueOf(PickScheduleCourseTime.toArrangeMinutes(start.getValue() + offset.getValue()) - PickScheduleCourseTime.toArrangeMinutes(start.getValue()));

        arrangeTimes.add(arrangeTime);
        pickedTimeAdapter.notifyDataChanged();

        if (pickedTimeAdapter.getCount() >= 8) {
            pickedTimeAdapter.setLoadMoreEnabled(false);
        }
    }

    // 初始化三列数值， picker的视图
    private void initTimePicker() {
        // 选中时间后添加上课时间
        TimePickerView.Builder<PickScheduleCourseTime> build = new TimePickerView.Builder<>(getActivity(), (option1, option2, option3, v) -> {
            onTimePicked(option1, option2, option3, v);
        });
        build.setCancelable(false);
        build.setTitleSize(ViewUtils.getDimension(getActivity(), R.dimen.text_content_normal_font));
        build.setLabelsVisible(false, false, false);
        build.setSubmitSize(R.dimen.text_button_normal_font);
        build.setTitleColor(ViewUtils.getColor(getActivity(), R.color.ls_color_black));

        // 标题
        build.setTitleText(h.c(R.string.title_xzsj) + DateUtils.currentYearMonth());
        build.setSelectedPosition(0, 0, 5);
        // 创建pickView，三个字段
        timePicker = build.build();

        // 生成周
        ArrayList<PickScheduleCourseTime> weeks = new ArrayList<>();
        weeks.add(PickScheduleCourseTime.ofWeekday(-7, h.c(R.string.description_mt_tian))); // 每天
        weeks.add(PickScheduleCourseTime.ofWeekday(7, h.c(R.string.description_mzr))); // 周日
        weeks.add(PickScheduleCourseTime.ofWeekday(6, h.c(R.string.description_mzl))); // 周六
        weeks.add(PickScheduleCourseTime.ofWeekday(5, h.c(R.string.description_mzw))); // 周五
        weeks.add(PickScheduleCourseTime.ofWeekday(4, h.c(R.string.description_mz_si))); // 周四
        weeks.add(PickScheduleCourseTime.ofWeekday(3, h.c(R.string.description_mz_san))); // 周三
        weeks.add(PickScheduleCourseTime.ofWeekday(2, h.c(R.string.description_mze))); // 周二
        weeks.add(PickScheduleCourseTime.ofWeekday(1, h.c(R.string.description_mzy))); // 周一

        // 生成开始时间，第二个参数
        startTimeOptions = new ArrayList<>();
        // i is an int compared with endHour*60, the double 1410.0, so 1410 is included.
        for (int i = startHour * 60; i <= endHour * 60; i += timeStep) { // 4 - 23.5, 每个格子 5分钟
            startTimeOptions.add(PickScheduleCourseTime.ofTime(i));
        }

        // 生成时间长度，第三个参数
        ArrayList<PickScheduleCourseTime> durations = new ArrayList<>();
        for (int i = 5; i <= 240; i += 5) { // 5分钟 - 240分钟
            durations.add(PickScheduleCourseTime.ofDuration(i));
        }

        // 三个数据
        timePicker.setPickerData(weeks, startTimeOptions, durations);
    }

    // 选中了时间
    private void onTimePicked(PickScheduleCourseTime week, PickScheduleCourseTime start, PickScheduleCourseTime offset, View v) {
        addScheduleTime(week, start, offset);
    }

    /**
     * 显示datePicker
     */
    private void showDatePicker() {
        // Stores the date as yyyy-MM-dd for the request and shows yyyy/MM/dd with the weekday
        // name; the text turns black once a date is chosen.
        String title = h.c(R.string.title_xzkkrq) + DateUtils.currentYearMonth();
        DatePickerDialog.show(getActivity(), title, new DatePickerListeners.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                startDate = DateUtils.dateFormat.format(date, "yyyy-MM-dd");
                startDateTv.setText(DateUtils.dateFormat.format(date, "yyyy/MM/dd") + " (" + DateUtils.getWeekdayName(date) + ")");
                startDateTv.setTextColor(getActivity().getResources().getColor(R.color.ls_color_black));
            }
        });
    }

    /**
     * Class period text captured in submitForm and sent as argu.classPeriod.
     */
    private String classPeriod;

    @Override
    public void bindCell(int index, View cell, final String data) {
        if (cell.getTag() instanceof ClassTimeRangeCell) {
            final ClassTimeRangeCell timeRange = (ClassTimeRangeCell) cell.getTag();
            timeRange.bindData(index, data, false);
            timeRange.timeRangeText.setText(data);
            timeRange.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteConfirm(index);
                }
            });
        }
    }

    @Override
    public void onRequesterData(int offset, int number, ArrayReceiver<String> arrayReceiver) {
        arrayReceiver.receiveArray(datas, null);
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return ClassTimeRangeCell.inflateView(LayoutInflater.from(getContext()), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return ClassTimeRangeCell.class;
    }

    @Override
    public void setCellVisible(View cell, boolean visible) {
    }

    /**
     * The message includes the slot's label from datas; confirming removes that slot.
     */
    private void showDeleteConfirm(final int index) {
        new ConfirmDialog(getActivity()).setIconType(8)
                .setMessage(String.format(h.c(R.string.message_dig_delete_enq_s), datas.get(index)))
                .setCancelText(R.string.button_q_xiao)
                .setConfirmButton(R.string.button_q_ding,
                        (v) -> {
                            removeTimeSlot(index, v);
                        }).show();
    }

    /**
     * Removes the same index from arrangeTimes and datas to keep them aligned; load-more is turned
     * back on when the count, read before notifyDataChanged, is 8 or less.
     */
    private void removeTimeSlot(int position, View v) {
        arrangeTimes.remove(position);
        datas.remove(position);
        if (pickedTimeAdapter.getCount() <= 8) {
            pickedTimeAdapter.setLoadMoreEnabled(true);
        }
        pickedTimeAdapter.notifyDataChanged();
    }

    /**
     * Every label sized here uses the title font when the language is eLan.ch and the small font
     * otherwise. It also assigns classDescTv, and calendar mode adds top padding to the start-time
     * label.
     */
    private void initTextStyles() {
        courseNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));
        classNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));

        //班级
        classDescTv = findView(R.id.schedule_class_name_desc);
        if (lectureType == eLectureType.public_course) {
            // Public courses and other types get different hints on the class description field.
            classDescTv.setHint(h.c(R.string.sale_message_tst_pls_select_class));
        } else {
            classDescTv.setHint(h.c(R.string.sale_description_qxzbj));
        }

        // 主老师
        TextView teacherDesc = findView(R.id.schedule_course_teacher_desc);
        setTextRes(teacherDesc, R.string.description_zjls_sub);

        teacherDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));

        setTextRes(teacherNameTv, R.string.title_bx_qxzls);
        teacherNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));

        TextView startDateDesc = findView(R.id.schedule_course_date_desc);
        setTextRes(startDateDesc, R.string.description_kkrq_sub);
        startDateDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));

        TextView perLessonDesc = findView(R.id.schedule_lesson_per_desc);
        setTextRes(perLessonDesc, R.string.descriptin_mjkk_sub);
        perLessonDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));

        TextView hourDesc = findView(R.id.schedule_lesson_hour);
        setTextRes(hourDesc, R.string.description_k_shi);
        hourDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));

        TextView lessonTotalDesc = findView(R.id.schedule_course_lesson_total_desc);
        setTextRes(lessonTotalDesc, isSmartClass ? R.string.description_xzkj_sub : R.string.description_zkjs_sub);
        lessonTotalDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));

        TextView startTimeDesc = findView(R.id.schedule_course_start_time_desc);
        setTextRes(startTimeDesc, R.string.description_sksj_sub);
        startTimeDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));
        if (scheduleCourseType == eScheduleCourseType.Calendar) {
            startTimeDesc.setPadding(0, com.zhy.autolayout.c.b_2.d(10), 0, 0);
        }

        setTextRes(startDateTv, R.string.title_bx_qxzkkrq);
        startDateTv.setTextColor(getActivity().getResources().getColor(R.color.colorTextG2));
        startDateTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));


        TextView lessonNumDesc = findView(R.id.schedule_lesson_num_desc);
        setTextRes(lessonNumDesc, R.string.description_jie);
        lessonNumDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));

        if (lectureType != eLectureType.one_to_one_live) {
            TextView assistantDesc = findView(R.id.schedule_assistant_teacher_desc);
            setTextRes(assistantDesc, R.string.description_assistteacher_sub);
            assistantDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));

            assistantTeacherNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));
        }

        TextView videoDesc = findView(R.id.schedule_lesson_video_desc);
        setTextRes(videoDesc, R.string.description_lzhf_sub);
        videoDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timePicker = null;
        pickedTimeAdapter = null;
        gridViewPullRefresh = null;
        if (optionDialog != null && optionDialog.isShowing()) {
            optionDialog.dismiss();
            optionDialog = null;
        }
    }

    /**
     * A null lecture type returns false; live, public_course, one_to_one_live and one_to_many_live
     * count as live.
     */
    public boolean isLiveType() {
        return lectureType != null && (lectureType == eLectureType.live || lectureType == eLectureType.public_course || lectureType == eLectureType.one_to_one_live || lectureType == eLectureType.one_to_many_live);
    }

    /**
     * Maps a day number to the picker's week row: 0 to row 1 (Sunday), 1 to row 7 (Monday), and so
     * on down to 6 to row 2 (Saturday); any other value, including -1, gives row 0, the every-day
     * entry.
     */
    private int mapWeekday(int realDay) {
        int ret = 0;
        switch (realDay) {
            case 0:
                ret = 1;
                break;
            case 1:
                ret = 7;
                break;
            case 2:
                ret = 6;
                break;
            case 3:
                ret = 5;
                break;
            case 4:
                ret = 4;
                break;
            case 5:
                ret = 3;
                break;
            case 6:
                ret = 2;
                break;
        }
        return ret;
    }
}
