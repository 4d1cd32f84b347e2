/*
 * Runs a dialog that creates a free live course and starts it straight away. The user picks a
 * course type with radio buttons and then picks the audience. For the whole school, no audience is
 * picked; for a class type, one or more groups; for one-to-many, one group; for one-to-one, a
 * group or a single user. The start button chains server calls, each started from the previous
 * call's callback: for a bare one-to-one user it first creates a group and adds the user, then it
 * creates the course and schedules one lesson from now. If that lesson comes back, it is opened.
 * The selection fields are shared across these steps and are reset whenever the course type
 * changes.
 */
package com.quanevan.tyty.qpinst.ui.course.courselist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.vod.common.utils.ToastUtil;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.Campuses;
import com.quanevan.service.social.model.GetGroupResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.ArrangeTime;
import com.quanevan.service.social.model.course.ArrangedCourseResponse;
import com.quanevan.service.social.model.course.CourseDetailResponse;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.SCourseArrangeArgu;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eArrangeTimeType;
import com.quanevan.service.social.model.course.eAssignType;
import com.quanevan.service.social.model.course.eClassLayoutType;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.UserIdsArgu;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.LayoutRadioButton.CustomLayoutRadioButton;
import com.quanevan.tyty.common.customView.LayoutRadioButton.RadioGroupBinder;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.InputFilterUtils;
import com.quanevan.tyty.inst.ui.course.SelectGroupScheduleCourse;
import com.quanevan.tyty.inst.ui.course.model.ScheduleCourseParam;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew;
import com.quanevan.tyty.inst.ui.live.helper.LiveEnterHelper;
import com.quanevan.tyty.inst.ui.select.user.SelectUserParameter;
import com.quanevan.tyty.qpinst.ui.select.SelectUserLauncher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class LiveNowDialogQP extends CommonDialog {


    /**
     * Course types offered by the radio group; each one decides which audience picker opens, which
     * lecture type is sent and how the schedule argument is addressed.
     */
    public enum eCourseType{
        school,
        sClass,
        one2one,
        one2many,
    }

    private ColorFiltImageView editStuIcon;
    /**
     * The current radio selection; it starts as null and is set to school in initViews.
     */
    private eCourseType courseType;
    private EditText lessonNumberEdit;
    private EditText courseTitleEdit;
    private CustomLayoutRadioButton oneByManyRadio;
    private CustomLayoutRadioButton schoolRadio;
    private CustomLayoutRadioButton classRadio;
    private CustomLayoutRadioButton oneOnOneRadio;
    private CustomLayoutRadioButton oneOnOneHeaderRadio;

    /**
     * One loading dialog is shared by the whole server chain; each failure callback and the final
     * arrange callback dismiss it.
     */
    LoadingDialog loadingDialog = new LoadingDialog(getActivity());
    private TextView stuNamesText;
    /**
     * Built before the course exists so that missing targets stop the flow early; onCourseCreated
     * fills in the course id before scheduling.
     */
    private SCourseArrangeArgu arrangeArgu = null;

    /**
     * Id of the single destination group for one-to-one and one-to-many courses; setCourseType,
     * the pickers or a newly created group set it.
     */
    private String targetId;
    /**
     * The user chosen in the user picker when no group came back; together with className it makes
     * validateTarget create a group first.
     */
    private SUser selectedUser;
    private String className;
    /**
     * Groups chosen for a class course; buildArrangeArgu sends their ids as groupIds.
     */
    private List<SGroupInfo> selectedGroups;
    private String courseName;
    /**
     * An optional group passed in by the caller; setCourseType pre-selects it for every course
     * type.
     */
    private SGroupInfo groupInfo;

    /**
     * Stores the preset title and group; the views are not built until onCreate runs.
     */
    public LiveNowDialogQP(BaseActivity activity,String courseName,SGroupInfo groupInfo) {
        super(activity);
        this.courseType=null;
        this.arrangeArgu = null;
        this.courseName = courseName;
        this.groupInfo = groupInfo;

    }

    /**
     * Convenience entry point that builds the dialog and shows it at once.
     */
    public static void showCourseDialog(BaseActivity activity,String courseName,SGroupInfo groupInfo){
        new LiveNowDialogQP(activity,courseName,groupInfo).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        // Picks one of two layouts for the content; initViews looks up every view id in whichever
        // layout is chosen.
        inflateContent(VersionSelector.chooseIntWhenL(R.layout.dialog_live_now_course, R.layout.dialog_live_now_course_port));
        ViewUtils.setupDialog(this);
        setTitle(h.c(R.string.title_live_info));
        setCloseVisible(false);
        initViews();
    }

    private void initViews() {
        // default school type
        courseType = eCourseType.school;
        courseTitleEdit = (EditText) findView(R.id.live_now_create_course_title);
        courseTitleEdit.setText(courseName);
        schoolRadio = (CustomLayoutRadioButton) findView(R.id.live_now_live_school);
        classRadio = (CustomLayoutRadioButton) findView(R.id.live_now_course_class);
        oneOnOneHeaderRadio = (CustomLayoutRadioButton) findView(R.id.live_now_course_one_2_one_header);
        oneOnOneRadio = (CustomLayoutRadioButton) findView(R.id.live_now_course_one_2_one);
        oneByManyRadio = (CustomLayoutRadioButton) findView(R.id.live_now_course_one_by_many);
        stuNamesText = (TextView) findView(R.id.live_now_stu_names_tv);
        editStuIcon = (ColorFiltImageView) findView(R.id.live_now_edit_stu_iv);
        schoolRadio.setVisibility(View.VISIBLE);
        oneOnOneHeaderRadio.setVisibility(View.GONE);
        oneOnOneRadio.setVisibility(View.GONE);
        editStuIcon.setVisibility(View.GONE);
        schoolRadio.setChecked(true);
        stuNamesText.setText(h.c(R.string.description_all_school));
        stuNamesText.setTextColor(h.a(R.color.ls_color_black));
        lessonNumberEdit = (EditText) findView(R.id.live_now_course_lesson_number);
        // The lesson count only accepts the decimal filter's input; if it is left empty,
        // buildArrangeArgu sends "0" as the class period.
        lessonNumberEdit.setFilters(InputFilterUtils.getDecimalFilters());
        h.a((TextView) findView( R.id.live_now_create_course_name_desc), R.string.description_kcmc_sub);
        h.a((TextView) findView( R.id.live_now_create_course_type), R.string.description_l_xing_sub);
        h.a((TextView) findView( R.id.live_now_stu_desc), R.string.description_on_class_member_sub);
        h.a((TextView) findView( R.id.live_now_course_lesson_desc), R.string.description_h_ke_sub);
        h.a((TextView) findView( R.id.live_now_course_lesson_desc_desc), R.string.description_k_shi);

        // Binds each radio to a course type so that a selection reaches setCourseType. Both
        // one-to-one radios map to the same one2one value.
        RadioGroupBinder<eCourseType> radioGroup = new RadioGroupBinder<>();
        radioGroup.add(schoolRadio, h.c(R.string.button_live_school), eCourseType.school);
        radioGroup.add(classRadio, h.c(R.string.button_live_class), eCourseType.sClass);
        radioGroup.add(oneOnOneRadio, h.c(R.string.description_online_one_to_one), eCourseType.one2one);
        radioGroup.add(oneOnOneHeaderRadio, h.c(R.string.description_online_one_to_one), eCourseType.one2one);
        radioGroup.add(oneByManyRadio, h.c(R.string.description_online_one_to_many), eCourseType.one2many);
        radioGroup.setOnSelectListener((eCourseType type) -> setCourseType(type));

        radioGroup.select(eCourseType.school);

        schoolRadio.setText(h.c(R.string.button_live_school));
        classRadio.setText(h.c(R.string.button_live_class));
        oneOnOneRadio.setText(h.c(R.string.description_online_one_to_one));
        oneOnOneHeaderRadio.setText(h.c(R.string.description_online_one_to_one));
        oneByManyRadio.setText(h.c(R.string.description_online_one_to_many));

        stuNamesText.setOnClickListener(this::onSelectStudentsClick);
        // The names text and the edit icon open the same picker. The icon is hidden for school
        // courses, because setCourseType hides it there.
        editStuIcon.setOnClickListener(this::onEditStudentsClick);
        ((ColorFiltImageView) findView(R.id.live_now_create_course_type_help)).setOnClickListener(this::showTypeHelp);
        ((ColorFiltImageView) findView(R.id.live_now_create_course_lesson_help)).setOnClickListener(this::showLessonHelp);

        // Cancel just dismisses the dialog; any course or group already created on the server is
        // left as it is.
        setLeftButtonStyled(h.c(R.string.button_q_xiao), this::onCloseClick);
        // The start button goes through onStartClick, which picks the creation path by course
        // type.
        setRightButtonWithDivider(h.c(R.string.button_live_begin), this::onStartClick);
    }

    private void onSelectStudentsClick(View v) {
        chooseTargets();
    }

    private void onEditStudentsClick(View v) {
        chooseTargets();
    }

    private void showTypeHelp(View v) {
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        // Inserts the institution's live student upper limit into the help message; the positive
        // button only closes this help dialog.
        dialog.setTitleText(h.c(R.string.title_t_shi)).setMessage(String.format(h.c(R.string.message_dig_online_course_type_help_note_enq_s), AppContext.UserRole.institution.liveStudentUpperLimit)).setMessageGravity(Gravity.LEFT).setPositiveButton(h.c(R.string.button_q_ding), target -> dialog.dismiss());
        dialog.show();
    }

    private void showLessonHelp(View v) {
        // The confirm button's handler is the static onConfirmClick, which does nothing.
        ConfirmDialog.showDialog(getActivity(), h.c(R.string.title_t_shi), h.c(R.string.message_dig_course_lesson_desc),  h.c(R.string.button_q_ding), LiveNowDialogQP::onConfirmClick, 3, -1);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onStartClick(View v) {
        // Only one-to-one needs validateTarget, because it may have to create a group for a picked
        // user before the course can be addressed; the other types go straight to createCourse.
        if(courseType==eCourseType.one2one){
            validateTarget();
        }else{
            createCourse();
        }
    }

    private void chooseTargets() {
        // One-to-many reuses the class picker, but with single selection and the one-to-many
        // lecture type. In the batch case only the first returned group is kept, as targetId.
        boolean isBatch = courseType == eCourseType.one2many;
        if (courseType == eCourseType.sClass || isBatch) {
            eLectureType lectureType = isBatch ? eLectureType.one_to_many_live : eLectureType.public_course;
            pickGroups(lectureType, !isBatch, (List<SGroupInfo> groups) -> {
                if (groups != null) {
                    String text;
                    if (isBatch) {
                        text = groups.get(0).title;
                        targetId = groups.get(0).id;
                    } else {
                        selectedGroups = groups;
                        // For one group the label is its title. For several, the format string
                        // gets the first title and the count; with three groups titled A, B and C
                        // it is filled with "A" and 3.
                        text = selectedGroups.size() == 1 ? selectedGroups.get(0).title : String.format(h.c(R.string.button_has_classes_learn_course_enq_s), selectedGroups.get(0).title, selectedGroups.size());
                    }
                    stuNamesText.setText(text);
                    h.b(stuNamesText, R.color.ls_color_black);
                }
            });
        } else if (courseType == eCourseType.one2one) {
            // In group-selection mode a one-to-one course targets a group. Otherwise the user
            // picker opens, pre-filled with the current title text, and its result goes to
            // onSelectResult.
            if(AppContext.UserRole.isSelectByGroup()) {
                pickGroups(eLectureType.one_to_one_live, false, (List<SGroupInfo> groups) -> {
                    if (groups != null) {
                        targetId = groups.get(0).id;
                        stuNamesText.setText(groups.get(0).title);
                        h.b(stuNamesText, R.color.ls_color_black);
                    }
                });
            }else{
                courseName = courseTitleEdit.getText().toString();
                SelectUserParameter param = new SelectUserParameter(SelectUserParameter.eSelectorType.eSchduleCourseDelegate);
                param.setSelectClassParam(courseName, eLectureType.one_to_one_live, 1, true);
                SelectUserLauncher actCourseSchedule = new SelectUserLauncher(getActivity(), param, null);
                actCourseSchedule.start(this::onSelectResult);
            }
        }
    }

    private void onSelectResult(int resultCode, Intent data){
        // Only result code 12 is handled. If the result carries groups, the first becomes the
        // target. If not, targetId is cleared and the picked user plus the
        // "kLiveNowDialogClassName" extra are kept, so that validateTarget later takes the
        // create-group path.
        if (resultCode == 12) {
            if (data != null) {
                SelectGroupScheduleCourse.Groups groups = IntentExtras.get(data, SelectGroupScheduleCourse.Groups.class);
                if (groups != null && groups.groupInfos != null && groups.groupInfos.size() > 0) {
                    targetId = groups.groupInfos.get(0).id;
                    stuNamesText.setText( groups.groupInfos.get(0).title);
                }else{
                    targetId = null;
                    selectedUser = IntentExtras.get(data, SUser.class);
                    className = data.getStringExtra("kLiveNowDialogClassName");
                    stuNamesText.setText(className);
                }
                h.b(stuNamesText, R.color.ls_color_black);
            }
        }
    }

    /**
     * Opens the group list for live courses of the given lecture type; isCanSelectMore turns on
     * batch selection. The callback receives the groups read from the "paramGetGroupList" extra.
     */
    public void pickGroups(eLectureType lectureType, boolean isCanSelectMore, final ResultCallback<List<SGroupInfo>> dismiss) {
        SCourseArgu argu = new SCourseArgu();
        argu.lectureType = lectureType;
        argu.hasLiveBroadcast = true;
        argu.canBatchSelect = isCanSelectMore;
        GroupListActivityNew.startForCourse(getActivity(), argu, (int resultCode, Intent data) -> {
            // A cancelled picker or null data never calls the callback;
            // an empty or missing list calls it with null, which callers ignore.
            if (resultCode == Activity.RESULT_OK) {
                // A cancelled picker or null data never calls the callback; an empty or missing
                // list calls it with null, which callers ignore.
                if (data != null) {
                    ScheduleCourseParam selectCoursePram = (ScheduleCourseParam) data.getSerializableExtra("paramGetGroupList");
                    if (selectCoursePram != null && selectCoursePram.mGroupInfoLists != null && selectCoursePram.mGroupInfoLists.size() > 0) {
                        dismiss.onFinish(selectCoursePram.mGroupInfoLists);
                    }else {
                        dismiss.onFinish(null);
                    }
                }
            }
        });
    }

    private void validateTarget() {
        // An existing target group wins. A picked user with a class name comes next, and that path
        // creates a group named after the class. If neither is present, a toast asks for a
        // selection and nothing is sent.
        if (!TextUtils.isEmpty(targetId)) {
            createCourse();
        } else if (selectedUser != null && !TextUtils.isEmpty(className)) {
            createGroup(null);
        } else {
            ToastUtil.showToast(getActivity(), h.c(R.string.message_tst_pls_select_class));
        }
    }
    /**
     * A one-slot array reused for each group creation; onGroupCreated puts the selected user's id
     * into it before adding users.
     */
    String[] userIds=new String[1];
    /**
     * Creates a group that uses className as both of its first two arguments, under the
     * institution code; the campuses value is passed through as given.
     */
    public void createGroup(Campuses campuses) {
        loadingDialog.show();
        ServiceApi.groupService.createGroup(className, className, AppContext.UserRole.institution.code, campuses, this::onGroupCreated);
    }

    private void onGroupCreated(GetGroupResponse response, Exception e) {
        // On success, the selected user is added to the new group, and the loading dialog stays up
        // for the next call. On failure, the chain stops here.
        if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_create_class))) {
            userIds[0]=selectedUser.userId;
            UserIdsArgu userIdsArgu = new UserIdsArgu(response.groupId,userIds);
            ServiceApi.groupService.addUsers(userIdsArgu, (m ,e1) ->{
                onUserAdded(response, m, e1);
            });
        } else {
            loadingDialog.dismiss();
        }
    }

    private void onUserAdded(GetGroupResponse response, ServiceResponse m, Exception e) {
        // The loading dialog is dismissed before createCourse, and createCourse shows it again if
        // validation passes; on success the new group becomes the one-to-one target.
        loadingDialog.dismiss();
        if (ResponseChecker.check(getActivity(), m, e, "", false, true)) {
            targetId = response.groupId;
            createCourse();
        }
    }

    /**
     * Runs on every radio change and clears any earlier picks. With a preset groupInfo, that group
     * becomes both selectedGroups and targetId for every type. Without one, the label asks for a
     * class unless the type is school, and uses the lighter text color.
     */
    private void setCourseType(eCourseType courseType) {
        this.courseType = courseType;

        if(groupInfo!=null){
            selectedGroups = new ArrayList<>();
            selectedGroups.add(groupInfo);
            targetId = groupInfo.id;
        }else{
            selectedGroups = null;
            targetId = null;
        }

        className = null;
        selectedUser = null;
        editStuIcon.setVisibility(courseType == eCourseType.school ? View.GONE : View.VISIBLE);
        stuNamesText.setText(groupInfo!=null?groupInfo.title:h.c(courseType == eCourseType.school ? R.string.description_all_school : R.string.message_tst_pls_select_class));
        stuNamesText.setTextColor(h.a(courseType == eCourseType.school || groupInfo!=null ? R.color.ls_color_black : R.color.ls_color_light));
    }


    private void createCourse() {
        // The title is re-read from the edit field, so edits made after the dialog opened are
        // used. An empty title stops with a toast before any request is made.
        courseName = courseTitleEdit.getText().toString();
        if (TextUtils.isEmpty(courseName)) {
            ToastUtils.show(getActivity(), h.c(R.string.message_tst_please_input_course_name));
            return;
        }

        SCourseArgu argu = new SCourseArgu();
        argu.title = courseName;
        argu.hasLiveBroadcast = true;
        argu.hasGratis = true;

        // School and class courses are both sent as public courses; they differ only in how
        // buildArrangeArgu addresses them.
        if (courseType == eCourseType.school || courseType == eCourseType.sClass) {
            argu.lectureType = eLectureType.public_course;
        } else if (courseType == eCourseType.one2one) {
            argu.lectureType = eLectureType.one_to_one_live;
        } else if (courseType == eCourseType.one2many) {
            argu.lectureType = eLectureType.one_to_many_live;
        }

        arrangeArgu = buildArrangeArgu(courseType, targetId, selectedGroups);
        // buildArrangeArgu has already shown a toast when it returns null, so the course is not
        // created at all if the targets are missing.
        if (arrangeArgu == null) return;
        loadingDialog.show();
        ServiceApi.courseService.createCourse(argu, this::onCourseCreated);
    }

    private void onCourseCreated(CourseDetailResponse response, Exception e) {
        if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.tst_c_jian))) {
            // The schedule request needs the server's id for the new course, so arranging can only
            // start from this callback.
            arrangeArgu.courseId = response.courseDetail.id;
            arrangeCourse(arrangeArgu);
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * Returns null after a toast when a class course has no groups, or a one-to-one or one-to-many
     * course has no targetId. School courses set neither groupIds nor destId and rely on the
     * institution assign type.
     */
    private SCourseArrangeArgu buildArrangeArgu(eCourseType courseType, String targetId, List<SGroupInfo> selectedGroups) {
        SCourseArrangeArgu argu = new SCourseArrangeArgu();
        argu.groupIds = null;
        argu.destId = null;
        if (courseType == eCourseType.sClass) {
            if (selectedGroups == null || selectedGroups.size() == 0) {
                ToastUtils.show(getActivity(), h.c(R.string.message_tst_pls_select_class));
                return null;
            }
            List<String> groups = new ArrayList<>();
            for (SGroupInfo group : selectedGroups) {
                groups.add(group.id);
            }
            argu.groupIds = new String[groups.size()];
            // Copies the ids into the array that was sized from the list, so groupIds keeps the
            // selection order.
            groups.toArray(argu.groupIds);
        } else if (courseType == eCourseType.one2one || eCourseType.one2many == courseType) {
            if (TextUtils.isEmpty(targetId)) {
                ToastUtils.show(getActivity(), h.c(R.string.message_tst_pls_select_class));
                return null;
            }
            argu.destId = targetId;
        }
        // The one-to-many layout follows the whiteboard-by-default setting: top when it is on,
        // video when it is off.
        if(eCourseType.one2many == courseType){
            if(AppContext.settings.isLiveOpenWhiteboardByDefault()){
                argu.classLayoutType = eClassLayoutType.top;
            }else{
                argu.classLayoutType = eClassLayoutType.video;
            }
        }
        argu.startDate = DateUtils.today();
        // If parsing the current date-time throws, the stack trace is printed and week index 0 is
        // used, so scheduling still goes ahead.
        int weekDay = 0;
        try {
            Calendar startDate = DateUtils.calendarUtils.parseCalendar(DateUtils.currentDateTime());
            weekDay = DateUtils.calendarUtils.getWeekIndex(startDate, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A single arrange time built from today's week index, the current time, the start time
        // from getStartTime and a fixed "60".
        ArrangeTime time = new ArrangeTime(weekDay, DateUtils.getCurrentTime(), getStartTime(), "60");
        argu.arrangeTimes = new ArrangeTime[] {time};
        // A weekly cycle with number "1", so one lesson is scheduled, starting today.
        argu.arrangeTimeType = eArrangeTimeType.cycle_week;
        argu.number = "1";
        // Only school courses are assigned to the institution; every other type is assigned by
        // group.
        argu.assignType = (courseType == eCourseType.school) ? eAssignType.inst : eAssignType.group;
        argu.teacherId = AppContext.UserRole.profile.userId;
        String lessonNumber = lessonNumberEdit.getText().toString();
        argu.classPeriod = TextUtils.isEmpty(lessonNumber) ? "0" : lessonNumber;
        argu.hasGratis = true;
        argu.hasLiveBroadcast = true;
        return argu;
    }


    /**
     * Public so the request can be sent with a ready argument. The argument is also handed to the
     * callback so it can check the start date.
     */
    public void arrangeCourse(SCourseArrangeArgu arrangeArgu) {
        ServiceApi.courseService.arrangeCourse(arrangeArgu, (response, e) -> onCourseArranged(arrangeArgu, response, e));
    }

    private void onCourseArranged(SCourseArrangeArgu argu, ArrangedCourseResponse response, Exception e) {
        // The loading dialog closes whatever the outcome, which ends the shared loading state of
        // the chain.
        loadingDialog.dismiss();
        if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_schedule_course), false, true)) {
            // Only the first lecture is opened, and only if the response has a course with at
            // least one lecture. Otherwise the dialog stays open.
            if (response.course != null && response.course.lectures != null && response.course.lectures.size() > 0) {
                openLecture(response.course.lectures.get(0));
            }
            // Event 42 is posted with true only when the start date is today, which
            // buildArrangeArgu always sets it to.
            if (DateUtils.dateChecker.isToday(argu.startDate)) {
                AppContext.AppModules.eventCenter.post(42, Boolean.valueOf(true));
            }
        }
    }

    private void openLecture(SLecture lecture) {
        // The dialog is dismissed right after the lecture entry is started, without waiting for
        // its result.
        LiveEnterHelper.enterLecture(getActivity(), lecture, LiveNowDialogQP::onLectureResult);
        dismiss();
    }

    // current minutes on the next full hour
    private String getStartTime() {
        // Keeps the current minutes and moves one hour on. At 14:35 it returns "15:35", and at
        // 08:10 it returns "09:10" with a leading zero. During the 23 o'clock hour the next hour
        // would be 24, so "23:59" is returned instead.
        String startTime = DateUtils.getCurrentTime();
        int hour = DateUtils.currentHour() + 1;
        if (hour > 23) {
            return "23:59";
        }
        String hourStr = hour < 10 ? "0" + hour : String.valueOf(hour);
        // The substring starts at the first colon, so everything after the hour in the current
        // time string is carried over as it is.
        return hourStr + startTime.substring(startTime.indexOf(":"));
    }

    /**
     * Result handler passed to LiveEnterHelper; it ignores the result.
     */
    private static void onLectureResult(int resultCode, Intent data) {
    }

    /**
     * Click handler for the lesson help's confirm button; it takes no action.
     */
    private static void onConfirmClick(View v) {
    }

}
