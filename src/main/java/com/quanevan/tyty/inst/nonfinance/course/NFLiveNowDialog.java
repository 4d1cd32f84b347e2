/*
 * Runs a full-screen dialog that starts a live lesson right away: the user picks a course type
 * (whole school, class, one-to-one or one-to-many), picks who attends, and taps begin. Begin leads
 * to submitCourse, which creates a course. onCourseCreated then arranges a single lesson for the
 * current time, and onCourseArranged enters the first returned lecture before the dialog closes.
 * For one-to-one with a picked student rather than a group, checkSelection first creates a group
 * named after the class, adds the student to it, and only then submits. The selection fields
 * (courseType, groupId, selectedGroups, className, selectedUser) are shared by the picker
 * callbacks and the submit chain, and resetForType clears them on every type change.
 */
package com.quanevan.tyty.inst.nonfinance.course;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.vod.common.utils.ToastUtil;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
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
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.customView.LayoutRadioButton.CustomLayoutRadioButton;
import com.quanevan.tyty.common.customView.LayoutRadioButton.RadioGroupBinder;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.InputFilterUtils;
import com.quanevan.tyty.inst.nonfinance.grouplist.NFSelectMyClassActivity;
import com.quanevan.tyty.inst.ui.course.SelectGroupScheduleCourse;
import com.quanevan.tyty.inst.ui.live.helper.LiveEnterHelper;
import com.quanevan.tyty.inst.ui.prize.teacher.UserSelector;
import com.quanevan.tyty.inst.ui.select.user.SelectUserParameter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class NFLiveNowDialog extends CommonDialog {
    /**
     * One loading dialog covers the whole network chain: it is shown in createGroup and
     * submitCourse, and dismissed on a failed step, after a member is added, or once the
     * arrangement returns.
     */
    LoadingDialog loadingDialog = new LoadingDialog(getActivity());
    /**
     * Drives which picker startSelection opens, how onBeginClick validates, the lecture type in
     * submitCourse, and the assign type in buildArrangeArgu.
     */
    private NFLiveNowDialog.eCourseType courseType = null;
    /**
     * Kept in a field because it is built before createCourse but only receives its courseId in
     * the onCourseCreated callback.
     */
    private SCourseArrangeArgu arrangeArgu = null;


    private String courseName;
    private CustomLayoutRadioButton liveSchoolRadio;
    private CustomLayoutRadioButton classRadio;
    private CustomLayoutRadioButton oneToOneHeaderRadio;
    private CustomLayoutRadioButton oneToOneRadio;
    private CustomLayoutRadioButton oneByManyRadio;
    private TextView stuNamesView;
    private ColorFiltImageView editStuIcon;
    private EditText lessonNumberEdit;

    private EditText titleEdit;

    /**
     * Single target group for one2one and one2many; set by the picker callbacks or after
     * createGroup succeeds, and sent as destId.
     */
    private String groupId;
    /**
     * Only used for the sClass type, where every group's id goes into groupIds.
     */
    private List<SGroupInfo> selectedGroups;
    /**
     * Set, together with selectedUser, only when the user selector returns a student instead of a
     * group; checkSelection needs both to build a new group.
     */
    private String className;
    private SUser selectedUser;

    public NFLiveNowDialog(BaseActivity baseActivity, String courseName) {
        super(baseActivity);
        this.courseName = courseName;
    }

    /**
     * Convenience entry point: builds the dialog and shows it in one call.
     */
    public static void start(BaseActivity baseActivity, String courseName) {
        new NFLiveNowDialog(baseActivity, courseName).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);

        inflateContent(R.layout.dialog_live_now_course_nf);
        ViewUtils.setupDialog(this);
        setTitle(h.c(R.string.title_live_info));
        setCloseVisible(false);

        initViews();
    }

    private void initViews() {
        // School mode, principals and teachers start on the whole-school type and everyone else on
        // the class type. This has to agree with the radio button checked further down, because
        // the radio binder only reports later changes.
        if (AppContext.isSchoolMode() || AppContext.UserRole.isPrincipal() || AppContext.UserRole.isTeacher()) {
            courseType = NFLiveNowDialog.eCourseType.school;
        } else {
            courseType = NFLiveNowDialog.eCourseType.sClass;
        }
        titleEdit = findView(R.id.live_now_create_course_title);
        titleEdit.setText(courseName);

        liveSchoolRadio = findView(R.id.live_now_live_school);
        classRadio = findView(R.id.live_now_course_class);
        oneToOneHeaderRadio = findView(R.id.live_now_course_one_2_one_header);
        oneToOneRadio = findView(R.id.live_now_course_one_2_one);
        oneByManyRadio = findView(R.id.live_now_course_one_by_many);

        stuNamesView = findView(R.id.live_now_stu_names_tv);
        editStuIcon = findView(R.id.live_now_edit_stu_iv);

        // In school mode both one-to-one options are hidden whatever the role. Otherwise
        // principals and teachers get the whole-school option and the plain one-to-one button, and
        // other users get the header one-to-one button instead.
        if (AppContext.isSchoolMode()) {
            liveSchoolRadio.setVisibility(View.VISIBLE);

            oneToOneHeaderRadio.setVisibility(View.GONE);
            oneToOneRadio.setVisibility(View.GONE);
        } else {
            liveSchoolRadio.setVisibility(AppContext.UserRole.isPrincipal() || AppContext.UserRole.isTeacher() ? View.VISIBLE : View.GONE);

            oneToOneHeaderRadio.setVisibility(
                    AppContext.UserRole.isPrincipal() || AppContext.UserRole.isTeacher() ? View.GONE : View.VISIBLE);
            oneToOneRadio.setVisibility(
                    AppContext.UserRole.isPrincipal() || AppContext.UserRole.isTeacher() ? View.VISIBLE : View.GONE);
        }


        // The edit icon is hidden exactly when the dialog starts on the school type, which matches
        // what resetForType does for that type.
        editStuIcon.setVisibility(AppContext.isSchoolMode() || AppContext.UserRole.isPrincipal() || AppContext.UserRole.isTeacher() ? View.GONE : View.VISIBLE);

        if (AppContext.isSchoolMode() || AppContext.UserRole.isPrincipal() || AppContext.UserRole.isTeacher()) {
            liveSchoolRadio.setChecked(true);
            stuNamesView.setText(h.c(R.string.description_all_school));
            stuNamesView.setTextColor(h.a(R.color.ls_color_black));
        } else {
            classRadio.setChecked(true);
            stuNamesView.setText(h.c(R.string.message_tst_pls_select_class));
            stuNamesView.setTextColor(h.a(R.color.ls_color_light));
        }

        lessonNumberEdit = (EditText) findView(R.id.live_now_course_lesson_number);
        lessonNumberEdit.setFilters(InputFilterUtils.getDecimalFilters()); // 设置数量输入限制

        h.a((TextView) findView(R.id.live_now_create_course_name_desc), R.string.description_kcmc_sub);
        h.a((TextView) findView(R.id.live_now_create_course_type), R.string.description_l_xing_sub);
        h.a((TextView) findView(R.id.live_now_stu_desc), R.string.description_on_class_member_sub);
        h.a((TextView) findView(R.id.live_now_course_lesson_desc), R.string.description_h_ke_sub);
        h.a((TextView) findView(R.id.live_now_course_lesson_desc_desc), R.string.description_k_shi);

        // Both one-to-one radios are bound to eCourseType.one2one, so whichever one is visible
        // yields the same type. Every reported change goes to resetForType, which clears any
        // earlier selection.
        RadioGroupBinder<eCourseType> radioGroupBinder = new RadioGroupBinder<>();
        radioGroupBinder.addOption(liveSchoolRadio, h.c(R.string.button_live_school), eCourseType.school);
        radioGroupBinder.addOption(classRadio, h.c(R.string.button_live_class), eCourseType.sClass);
        radioGroupBinder.addOption(oneToOneRadio, h.c(R.string.description_online_one_to_one), eCourseType.one2one);
        radioGroupBinder.addOption(oneToOneHeaderRadio, h.c(R.string.description_online_one_to_one), eCourseType.one2one);
        radioGroupBinder.addOption(oneByManyRadio, h.c(R.string.description_online_one_to_many), eCourseType.one2many);
        radioGroupBinder.setOnSelectListener((type) -> onCourseTypeSelected(type));

        liveSchoolRadio.setText(h.c(R.string.button_live_school));
        classRadio.setText(h.c(R.string.button_live_class));
        oneToOneRadio.setText(h.c(R.string.description_online_one_to_one));
        oneToOneHeaderRadio.setText(h.c(R.string.description_online_one_to_one));
        oneByManyRadio.setText(h.c(R.string.description_online_one_to_many));

        stuNamesView.setOnClickListener(v -> onStuNamesClick(v));
        editStuIcon.setOnClickListener(v -> onEditStuClick(v));

        ColorFiltImageView iv = findView(R.id.live_now_create_course_type_help);
        iv.setOnClickListener(v -> onCourseTypeHelpClick(v));

        ColorFiltImageView iv2 = findView(R.id.live_now_create_course_lesson_help);
        iv2.setOnClickListener(v -> onLessonHelpClick(v));

        // Cancel only dismisses; no request has been sent at that point.
        setLeftButtonStyled(h.c(R.string.button_q_xiao), v -> onCancelClick(v));
        setRightButtonWithDivider(h.c(R.string.button_live_begin), v -> onBeginClick(v));
    }

    private void onCourseTypeSelected(eCourseType type) {
        resetForType(type);
    }

    private void onStuNamesClick(View v) {
        startSelection();
    }

    private void onEditStuClick(View v) {
        startSelection();
    }

    private void onCourseTypeHelpClick(View v) {

        // The help message is formatted with the institution's live student upper limit.
        final MessageDialog msgBox = new MessageDialog(getActivity());
        msgBox.setTitle(h.c(R.string.title_t_shi))
                .setMessage(String.format(h.c(R.string.message_dig_online_course_type_help_note_enq_s), AppContext.UserRole.institution.liveStudentUpperLimit))
                .setMessageSize(R.dimen.text_content_small_font)
                .setLeftButtonDefault(h.c(R.string.button_q_ding), (view) -> msgBox.dismiss())
                .setMaxLines(3);

        msgBox.show();
    }

    private void onLessonHelpClick(View v) {
        MessageDialog.showMessage(getActivity(),
                h.c(R.string.title_t_shi),
                h.c(R.string.message_dig_course_lesson_desc),
                h.c(R.string.button_q_ding),
                new MessageDialog.DialogClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, 3, R.dimen.font_text_t4);
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onBeginClick(View v) {

        // Only one2one goes through checkSelection, because it may have to create a group first.
        // The other types go straight to submitCourse, where buildArrangeArgu rejects a missing
        // selection.
        if (courseType == eCourseType.one2one) {
            checkSelection();
        } else {
            submitCourse();
        }
    }


    /**
     * Opens the picker for the current type. sClass and one2many use the class list, with
     * multi-select only for sClass. For one2one, students pick a class and other users get the
     * user selector. The school type opens nothing.
     */
    private void startSelection() {
        boolean isOneByMany = courseType == NFLiveNowDialog.eCourseType.one2many;
        if (courseType == NFLiveNowDialog.eCourseType.sClass || isOneByMany) {//选择班级
            eLectureType lectureType = isOneByMany ? eLectureType.one_to_many_live :
                    eLectureType.public_course;
            launchSelectMyClass(lectureType, !isOneByMany,
                    (resultCode, result) -> handleGroupsResult(isOneByMany, resultCode, result));
        } else if (courseType == NFLiveNowDialog.eCourseType.one2one) {
            if (AppContext.UserRole.isStudent()) {
                launchSelectMyClass(eLectureType.one_to_one_live, false,
                        (resultCode, result) -> onOneToOneResult(resultCode, result));
            } else {
                // The currently typed title is captured here so the selector parameter carries the
                // name as it stands now.
                courseName = titleEdit.getText().toString();
                SelectUserParameter parameter = new SelectUserParameter(SelectUserParameter.eSelectorType.eSchduleCourseDelegate);
                parameter.setSelectClassParam(courseName, eLectureType.one_to_one_live, 1, true);
                new UserSelector(getActivity(), parameter, null)
                        .forwardSelectClassmates((resultCode, result) -> onUserSelectResult(resultCode, result));
            }
        }
    }

    private void handleGroupsResult(boolean isOneByMany, int resultCode, Intent result) {
        // Only result code 12 with a non-null intent is handled. An empty or missing group list
        // leaves the previous selection and label as they were.
        if (resultCode == 12 && result != null) {
            SelectGroupScheduleCourse.Groups groupsResult = IntentExtras.get(result, SelectGroupScheduleCourse.Groups.class);
            if (groupsResult != null && groupsResult.groupInfos != null && groupsResult.groupInfos.size() > 0) {

                String name;
                // one2many keeps only the first returned group. sClass keeps the whole list: one
                // group shows its title, while three groups show the format string filled with the
                // first title and 3.
                if (isOneByMany) {
                    name = groupsResult.groupInfos.get(0).title;
                    groupId = groupsResult.groupInfos.get(0).id;
                } else {
                    selectedGroups = groupsResult.groupInfos;
                    if (selectedGroups.size() == 1) {
                        name = selectedGroups.get(0).title;
                    } else {
                        name = String.format(h.c(R.string.button_has_classes_learn_course_enq_s), selectedGroups.get(0).title, selectedGroups.size());
                    }
                }

                stuNamesView.setText(name);
                h.b(stuNamesView, R.color.ls_color_black);
            }
        }
    }

    private void onOneToOneResult(int resultCode, Intent result) {
        if (resultCode == 12 && result != null) {
            SelectGroupScheduleCourse.Groups groupsResult = IntentExtras.get(result, SelectGroupScheduleCourse.Groups.class);
            if (groupsResult != null && groupsResult.groupInfos != null && groupsResult.groupInfos.size() > 0) {
                groupId = groupsResult.groupInfos.get(0).id;
                stuNamesView.setText(groupsResult.groupInfos.get(0).title);
                h.b(stuNamesView, R.color.ls_color_black);
            }
        }
    }

    /**
     * The selector returns either a group, whose id becomes groupId, or a student plus a
     * class-name extra. In the second case groupId keeps its earlier value, which is null after a
     * type change, so checkSelection goes on to createGroup.
     */
    private void onUserSelectResult(int resultCode, Intent result) {
        if (resultCode == 12 && result != null) {
            SelectGroupScheduleCourse.Groups groups = IntentExtras.get(result, SelectGroupScheduleCourse.Groups.class);
            if (groups != null && groups.groupInfos != null && groups.groupInfos.size() > 0) {
                groupId = groups.groupInfos.get(0).id;
                stuNamesView.setText(groups.groupInfos.get(0).title);
            } else {
                selectedUser = IntentExtras.get(result, SUser.class);
                className = result.getStringExtra("kLiveNowDialogClassName");
                stuNamesView.setText(className);
            }

            h.b(stuNamesView, R.color.ls_color_black);
        }
    }


    /**
     * The select-class screen gets a now-live schedule creator for the lecture type and the batch
     * flag. Its result is passed through dispatchResult, which skips a null callback.
     */
    public void launchSelectMyClass(eLectureType lectureType, boolean isBatch, ActivityLauncher.ActivityResultCallback listener) {
        Intent intent = new Intent(getActivity(), NFSelectMyClassActivity.class);
        intent.putExtra("kActivityLisstenerCreator", SelectGroupScheduleCourse.forNowLiveSchedule(lectureType, 1));
        intent.putExtra("kCanBatchSelect", isBatch);
        getActivity().startForResult(intent, (resultCode, result) -> dispatchResult(listener, resultCode, result));
    }

    private static void dispatchResult(ActivityLauncher.ActivityResultCallback listener, int resultCode, Intent result) {
        if (listener != null) {
            listener.onActivityForResult(resultCode, result);
        }
    }

    /**
     * Checked in order: an existing groupId wins, then a picked student with a class name leads to
     * group creation, and otherwise a toast asks for a class.
     */
    private void checkSelection() {

        if (!TextUtils.isEmpty(groupId)) {
            submitCourse();
        } else if (selectedUser != null && !TextUtils.isEmpty(className)) {
            createGroup(null);
        } else {
            ToastUtil.showToast(getActivity(), h.c(R.string.message_tst_pls_select_class));
        }
    }


    /**
     * Called with null campuses from checkSelection, and uses className for both name arguments.
     * On success the chain continues in onGroupCreated.
     */
    public void createGroup(Campuses campuses) {
        loadingDialog.show();

        ServiceApi.groupService.createGroup(className, className, AppContext.UserRole.institution.code, campuses,
                this::onGroupCreated);
    }

    /**
     * On failure the loading dialog is closed here. On success the picked student is added to the
     * new group, and the response is kept for onMemberAdded.
     */
    private void onGroupCreated(GetGroupResponse resp, Exception ex) {
        if (ResponseChecker.check(getActivity(), resp, ex, h.c(R.string.message_tst_create_class))) {

            ServiceApi.groupService.addMember(resp.groupId, selectedUser.userId,
                    (response, e) -> onMemberAdded(resp, response, e));
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * The loading dialog is closed before submitCourse shows it again for the course request.
     * groupId is set only if the member was added, so a failure leaves the one-to-one selection
     * unresolved.
     */
    private void onMemberAdded(GetGroupResponse resp, ServiceResponse response, Exception e) {
        loadingDialog.dismiss();
        if (ResponseChecker.check(getActivity(), response, e, "", false, true)) {
            groupId = resp.groupId;
            submitCourse();
        }
    }

    /**
     * Clears every selection so a group picked under one type is never sent under another. For
     * example, after picking classes for sClass and switching to one2many, the user must pick
     * again.
     */
    private void resetForType(NFLiveNowDialog.eCourseType type) {
        courseType = type;

        groupId = null;
        selectedGroups = null;
        className = null;
        selectedUser = null;

        editStuIcon.setVisibility(type == NFLiveNowDialog.eCourseType.school ? View.GONE : View.VISIBLE);

        stuNamesView.setText(h.c(type == NFLiveNowDialog.eCourseType.school ? R.string.description_all_school : R.string.message_tst_pls_select_class));
        stuNamesView.setTextColor(h.a(type == NFLiveNowDialog.eCourseType.school ? R.color.ls_color_black : R.color.ls_color_light));
    }

    /**
     * Reads the title again at submit time, so edits made after a picker was opened are used.
     */
    private void submitCourse() {
        courseName = titleEdit.getText().toString();
        if (TextUtils.isEmpty(courseName)) {
            ToastUtils.show(getActivity(), h.c(R.string.message_tst_please_input_course_name));
            return;
        }

        SCourseArgu argu = new SCourseArgu();
        argu.title = courseName;

        // school and sClass both create a public course; they differ only in the assign type and
        // groupIds set in buildArrangeArgu.
        if (courseType == NFLiveNowDialog.eCourseType.school || courseType == NFLiveNowDialog.eCourseType.sClass) {
            argu.lectureType = eLectureType.public_course;
        } else if (courseType == NFLiveNowDialog.eCourseType.one2one) {
            argu.lectureType = eLectureType.one_to_one_live;
        } else if (courseType == NFLiveNowDialog.eCourseType.one2many) {
            argu.lectureType = eLectureType.one_to_many_live;
        }

        // The arrangement is built and validated before createCourse, so a missing selection stops
        // the flow before any course exists and before the loading dialog is shown.
        arrangeArgu = buildArrangeArgu(courseType, groupId, selectedGroups);
        if (arrangeArgu == null)
            return;//未选班级

        loadingDialog.show();
        ServiceApi.courseService.createCourse(argu, (resp, ex) -> onCourseCreated(resp, ex));
    }

    private void onCourseCreated(CourseDetailResponse resp, Exception ex) {
        if (ResponseChecker.check(getActivity(), resp, ex, h.c(R.string.tst_c_jian))) {
            // The new course's id completes the arrangement built in submitCourse; the loading
            // dialog stays up until onCourseArranged.
            arrangeArgu.courseId = resp.courseDetail.id;
            arrangeCourse(arrangeArgu);
        } else {
            loadingDialog.dismiss();
        }
    }


    /**
     * Fills targets by type: sClass needs a non-empty group list, turned into a groupIds array;
     * one2one and one2many need groupId as destId; school needs neither and is assigned to the
     * institution. It returns null after a toast when a needed selection is missing.
     */
    private SCourseArrangeArgu buildArrangeArgu(NFLiveNowDialog.eCourseType courseType, String groupId, List<SGroupInfo> selectedGroups) {

        SCourseArrangeArgu argu = new SCourseArrangeArgu();
        argu.groupIds = null;
        argu.destId = null;
        if (courseType == NFLiveNowDialog.eCourseType.sClass) {
            if (selectedGroups == null || selectedGroups.size() == 0) {
                ToastUtils.show(getActivity(), h.c(R.string.message_tst_pls_select_class));
                return null;
            }

            List<String> arr = new ArrayList<>();
            for (SGroupInfo gi : selectedGroups) {
                arr.add(gi.id);
            }
            argu.groupIds = new String[arr.size()];
            arr.toArray(argu.groupIds);
        } else if (courseType == NFLiveNowDialog.eCourseType.one2one || NFLiveNowDialog.eCourseType.one2many == courseType) {
            if (TextUtils.isEmpty(groupId)) {
                ToastUtils.show(getActivity(), h.c(R.string.message_tst_pls_select_class));
                return null;
            }
            argu.destId = groupId;
        }

        // Only one-to-many sets a class layout, chosen by the whiteboard-by-default permission.
        if (NFLiveNowDialog.eCourseType.one2many == courseType) {
            if (AppContext.PermissionConfig.isLiveOpenWhiteboardByDefault()) {
                argu.classLayoutType = eClassLayoutType.top;
            } else {
                argu.classLayoutType = eClassLayoutType.video;
            }
        }
        argu.startDate = DateUtils.today();

        // If converting the current time to a calendar throws, the exception is printed and the
        // week index stays 0.
        int startDay = 0;
        try {
            Calendar c = DateUtils.calendarHelper.toCalendar(DateUtils.now());
            startDay = DateUtils.calendarHelper.getWeekIndex(c, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A single weekly arrangement starting today, at the current week index, from the current
        // time to buildStartTime; at 09:25, for example, the third argument is "10:25".
        argu.arrangeTimes = new ArrangeTime[]{new ArrangeTime(startDay, DateUtils.getCurrentTime(), buildStartTime(), "60")};
        argu.arrangeTimeType = eArrangeTimeType.cycle_week;
        argu.number = "1";
        // Only the school type uses the institution assign type; every other type assigns to
        // groups.
        argu.assignType = courseType == NFLiveNowDialog.eCourseType.school ? eAssignType.inst : eAssignType.group;
        argu.teacherId = AppContext.UserRole.profile.userId;
        String classPeriod = lessonNumberEdit.getText().toString();
        argu.classPeriod = TextUtils.isEmpty(classPeriod) ? "0" : classPeriod; // 0课时
        return argu;
    }

    public void arrangeCourse(SCourseArrangeArgu argu) {
        ServiceApi.courseService.arrangeCourse(argu, (resp, ex) -> onCourseArranged(resp, ex));
    }

    /**
     * The loading dialog closes whatever the outcome. The live screen is entered only when the
     * response holds at least one lecture, and then only the first one; otherwise the dialog stays
     * open.
     */
    private void onCourseArranged(ArrangedCourseResponse resp, Exception ex) {
        loadingDialog.dismiss();
        if (ResponseChecker.check(getActivity(), resp, ex, h.c(R.string.message_tst_schedule_course), false, true)) {
            if (resp.course != null && resp.course.lectures != null && resp.course.lectures.size() > 0) {
                enterLive(resp.course.lectures.get(0));
            }
        }
    }

    /**
     * The dialog is dismissed right after the live screen is started, and the result callback does
     * nothing.
     */
    private void enterLive(SLecture sLecture) {
        LiveEnterHelper.enter(getActivity(), sLecture,
                (resultCode, result) -> onLiveResult(resultCode, result));
        NFLiveNowDialog.this.dismiss();
    }

    private static void onLiveResult(int resultCode, Intent result) {

    }

    /**
     * This adds one to the current hour, zero-pads it, and keeps the minutes; from 23:00 on it gives
     * "23:59". For example, "09:25" gives "10:25" and "08:05" gives "09:05". The current time must
     * contain ":".
     */
    private String buildStartTime() {
        String time = DateUtils.getCurrentTime();
        int hour = DateUtils.currentHour() + 1;
        if (hour > 23) {
            return "23:59";
        }
        String hh = "";
        if (hour < 10) {
            hh = "0";
        }
        hh += hour;
        // Keeps everything from the first colon on, so "09:25" gives ":25", and a time with
        // seconds such as "09:25:30" would keep ":25:30".
        String mm = time.substring(time.indexOf(":"));
        return hh + mm;
    }


    /**
     * Maps to requests as follows: school assigns to the institution, sClass to one or more
     * groups, and one2one and one2many to a single destination group.
     */
    public enum eCourseType {
        school,
        sClass,
        one2one,
        one2many
    }

}
