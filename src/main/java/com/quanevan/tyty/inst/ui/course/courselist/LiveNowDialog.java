/*
 * Shows a dialog for starting a live lesson right away: the user names the course, picks who
 * attends (the whole school, one or more classes, a one-to-one target or a one-to-many group) and
 * may enter a class-period value, then taps begin. Begin creates a course on the server, schedules
 * one lesson for today running from now to about an hour later, and enters the live room for the
 * first lecture returned. The fields groupId, groupInfos, user and className hold the chosen
 * target; they are cleared whenever the course type changes and are read when the schedule request
 * is built. For one-to-one with a selected user but no group, a new group is created and the user
 * added before the course is made. The loading dialog stays up across the chained server calls and
 * is dismissed on any failure or once scheduling answers.
 */
package com.quanevan.tyty.inst.ui.course.courselist;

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
import com.quanevan.service.common.ServiceCallback;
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
import com.quanevan.tyty.common.customView.LayoutRadioButton.CustomLayoutRadioButton;
import com.quanevan.tyty.common.customView.LayoutRadioButton.RadioGroupBinder;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.InputFilterUtils;
import com.quanevan.tyty.inst.ui.course.SelectGroupScheduleCourse;
import com.quanevan.tyty.inst.ui.course.model.ScheduleCourseParam;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew;
import com.quanevan.tyty.inst.ui.live.helper.LiveEnterHelper;
import com.quanevan.tyty.inst.ui.prize.teacher.UserSelector;
import com.quanevan.tyty.inst.ui.select.user.SelectUserParameter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Widgets are looked up in setupViews during onCreate, so every view field is null until the
 * dialog is shown.
 */
public class LiveNowDialog extends CommonDialog {

    /**
     * Shared by the whole create chain: shown in createCourse or createClass and dismissed on a
     * failed check or in onCourseArranged.
     */
    LoadingDialog loadingDialog = new LoadingDialog(getActivity());

    private EditText titleEditText;
    private CustomLayoutRadioButton schoolRadio;
    private CustomLayoutRadioButton classRadio;
    private CustomLayoutRadioButton one2oneHeaderRadio;
    private CustomLayoutRadioButton one2oneRadio;
    private CustomLayoutRadioButton oneByManyRadio;
    private TextView studentNamesText;
    private ColorFiltImageView editStudentIcon;
    private EditText lessonNumberEdit;

    /**
     * Starts null, but setupViews sets it to school or sClass by role before any listener can
     * fire; every later branch reads it.
     */
    private eCourseType courseType = null;

    /**
     * Single destination group for one-to-one and one-to-many; in one-to-one it can also be filled
     * by createClass after it creates a new group.
     */
    private String groupId;
    /**
     * Set only for the class type and may hold several groups, all of which become groupIds in the
     * schedule.
     */
    private List<SGroupInfo> groupInfos;
    /**
     * className and user are set together only by a one-to-one user pick; startCourse needs both
     * to take the group-creating path.
     */
    private String className;
    private SUser user;
    /**
     * Built before the course exists and kept so onCourseCreated can add the new course id before
     * scheduling.
     */
    private SCourseArrangeArgu arrangeArgu = null;
    private String courseTitle;
    /**
     * One-element buffer reused by createClass to pass the single selected user to addMembers.
     */
    String[] userIds = new String[1];

    /**
     * school assigns to the institution; the other three assign to groups and need a selected
     * target.
     */
    public enum eCourseType {school, sClass, one2one, one2many}


    /**
     * The given title only seeds the title field; the field's text is read again before each use.
     */
    public LiveNowDialog(BaseActivity activity, String courseTitle) {
        super(activity);
        this.courseTitle = courseTitle;
    }

    //直播弹框
    public static void showDialog(BaseActivity activity, String courseTitle) {
        LiveNowDialog liveNowDialog = new LiveNowDialog(activity, courseTitle);
        liveNowDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.dialog_live_now_course);
        ViewUtils.setupDialog(this);
        setTitle(h.c(R.string.title_live_info));
        setCloseVisible(false);
        setupViews();
    }


    private void setupViews() {

        if (AppContext.UserRole.isPrincipal() || AppContext.UserRole.isAdmin()) {
            courseType = eCourseType.school;
        } else {
            courseType = eCourseType.sClass;
        }

        titleEditText = (EditText) findView(R.id.live_now_create_course_title);
        titleEditText.setText(courseTitle);
        schoolRadio = (CustomLayoutRadioButton) findView(R.id.live_now_live_school);
        classRadio = (CustomLayoutRadioButton) findView(R.id.live_now_course_class);
        one2oneHeaderRadio = (CustomLayoutRadioButton) findView(R.id.live_now_course_one_2_one_header);
        one2oneRadio = (CustomLayoutRadioButton) findView(R.id.live_now_course_one_2_one);
        oneByManyRadio = (CustomLayoutRadioButton) findView(R.id.live_now_course_one_by_many);
        studentNamesText = (TextView) findView(R.id.live_now_stu_names_tv);
        editStudentIcon = (ColorFiltImageView) findView(R.id.live_now_edit_stu_iv);

        schoolRadio.setVisibility(AppContext.UserRole.isPrincipal() || AppContext.UserRole.isAdmin() ? View.VISIBLE : View.GONE);
        one2oneHeaderRadio.setVisibility(AppContext.UserRole.isPrincipal() || AppContext.UserRole.isAdmin() ? View.GONE : View.VISIBLE);
        one2oneRadio.setVisibility(AppContext.UserRole.isPrincipal() || AppContext.UserRole.isAdmin() ? View.VISIBLE : View.GONE);
        editStudentIcon.setVisibility(AppContext.UserRole.isPrincipal() || AppContext.UserRole.isAdmin() ? View.GONE : View.VISIBLE);

        // The initial text and color match what onCourseTypeChanged sets for the default type:
        // black when the target is already complete (whole school), light when it still prompts
        // for a choice.
        if (AppContext.UserRole.isPrincipal() || AppContext.UserRole.isAdmin()) {
            schoolRadio.setChecked(true);
            //全部学校上课字体颜色设置
            studentNamesText.setText(h.c(R.string.description_all_school));
            studentNamesText.setTextColor(h.a(R.color.ls_color_black));
        } else {
            classRadio.setChecked(true);
            //请选择上课班级字体设置
            studentNamesText.setText(h.c(R.string.message_tst_pls_select_class));
            studentNamesText.setTextColor(h.a(R.color.ls_color_light));
        }
        lessonNumberEdit = (EditText) findView(R.id.live_now_course_lesson_number);
        // The filtered text is later sent as classPeriod as typed, or as "0" when left empty.
        lessonNumberEdit.setFilters(InputFilterUtils.getDecimalFilters());

        h.a((TextView) findView(R.id.live_now_create_course_name_desc), R.string.description_kcmc_sub);
        h.a((TextView) findView(R.id.live_now_create_course_type), R.string.description_l_xing_sub);
        h.a((TextView) findView(R.id.live_now_stu_desc), R.string.description_on_class_member_sub);
        h.a((TextView) findView(R.id.live_now_course_lesson_desc), R.string.description_h_ke_sub);
        h.a((TextView) findView(R.id.live_now_course_lesson_desc_desc), R.string.description_k_shi);

        // Groups the radio buttons so checking one reports its bound course type.
        RadioGroupBinder<eCourseType> radioGroupBinder = new RadioGroupBinder<>();
        radioGroupBinder.addButton(schoolRadio, h.c(R.string.button_live_school), eCourseType.school);
        radioGroupBinder.addButton(classRadio, h.c(R.string.button_live_class), eCourseType.sClass);
        radioGroupBinder.addButton(one2oneRadio, h.c(R.string.description_online_one_to_one), eCourseType.one2one);//一对一图标
        // Both one-to-one buttons carry the same type; role-based visibility above leaves at most
        // one of them shown.
        radioGroupBinder.addButton(one2oneHeaderRadio, h.c(R.string.description_online_one_to_one), eCourseType.one2one);//一对一图标
        radioGroupBinder.addButton(oneByManyRadio, h.c(R.string.description_online_one_to_many), eCourseType.one2many);

        // Every switch goes through onCourseTypeChanged, which drops the previous target so a
        // selection made for one type is never sent under another.
        radioGroupBinder.setOnCheckedListener(type -> onCourseTypeChanged(type));

        schoolRadio.setText(h.c(R.string.button_live_school));
        classRadio.setText(h.c(R.string.button_live_class));
        one2oneRadio.setText(h.c(R.string.description_online_one_to_one));
        one2oneHeaderRadio.setText(h.c(R.string.description_online_one_to_one));

        // Applied after the role rule, so this setting can hide the one-to-one header button even
        // for roles that would see it.
        if(AppContext.shouldHideOne2OneHeader()){
            one2oneHeaderRadio.setVisibility(View.GONE);
        }

        oneByManyRadio.setText(h.c(R.string.description_online_one_to_many));

        // For the school type neither branch in selectTarget matches, so tapping here does
        // nothing; the icon is also hidden then.
        studentNamesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //请选择上课班级   选择班级，到单个班级
                selectTarget();
            }
        });

        editStudentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTarget();
            }
        });

        ((ColorFiltImageView) findView(R.id.live_now_create_course_type_help)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is formatted with the institution's live student upper limit.
                final MessageDialog messageDialog = new MessageDialog(getActivity());
                messageDialog.setTitleText(h.c(R.string.title_t_shi))
                        .setMessage(String.format(h.c(R.string.message_dig_online_course_type_help_note_enq_s), AppContext.UserRole.institution.liveStudentUpperLimit))
                        .setMessageTextSize(R.dimen.text_content_small_font)
                        .setPositiveButton(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
                            @Override
                            public void onClick(View v) {
                                messageDialog.dismiss();
                            }
                        })
                        .setMessageGravity(Gravity.LEFT);

                messageDialog.show();
            }
        });

        ((ColorFiltImageView) findView(R.id.live_now_create_course_lesson_help)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.showMessage(getActivity(), h.c(R.string.title_t_shi),
                        h.c(R.string.message_dig_course_lesson_desc),
                        h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }, 3, R.dimen.font_text_t4);
            }
        });


        setLeftButtonStyled(h.c(R.string.button_q_xiao), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // One-to-one goes through startCourse because it may first need to create a group; the
        // other types go straight to createCourse, which validates the title and target.
        setRightButtonWithDivider(h.c(R.string.button_live_begin), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (courseType == eCourseType.one2one) {
                    startCourse();
                } else {
                    createCourse();
                }
            }
        });

    }

    /**
     * Opens the picker that fits the current type; each result handler writes the target fields
     * and turns the prompt text black.
     */
    private void selectTarget() {
        boolean isOne2Many = courseType == eCourseType.one2many;//是否是一对多
        if (courseType == eCourseType.sClass || isOne2Many) {
            eLectureType lectureType = isOne2Many ? eLectureType.one_to_many_live : eLectureType.public_course;
            // Classes allow picking several groups (canSelectedMulty is true), one-to-many allows
            // only one.
            selectGroups(lectureType, !isOne2Many, new ResultCallback<List<SGroupInfo>>() {
                @Override
                public void onFinish(List<SGroupInfo> infos) {
                    setTargetText(isOne2Many, infos);
                }
            });
        } else if (courseType == eCourseType.one2one) {
            // In group mode the one-to-one target is an existing group; otherwise a single user is
            // picked and a group may be created for them later.
            if (AppContext.UserRole.isOne2OneGroupMode()) {
                selectGroups(eLectureType.one_to_one_live, false, new ResultCallback<List<SGroupInfo>>() {
                    @Override
                    public void onFinish(List<SGroupInfo> infos) {
                        setGroupTargetText(infos);
                    }
                });
            } else {
                // Refreshed from the field so the user selector receives the title as currently
                // typed.
                courseTitle = titleEditText.getText().toString();
                SelectUserParameter parameter = new SelectUserParameter(SelectUserParameter.eSelectorType.eSchduleCourseDelegate);
                parameter.setSelectClassParam(courseTitle, eLectureType.one_to_one_live, 1, true);
                new UserSelector(getActivity(), parameter, null)
                        .forwardSelectClassmates((resultCode, intent) -> {
                            onSelectResult(resultCode, intent);
                        });
            }
        }
    }

    /**
     * A null list leaves the previous text and fields untouched. With three classes picked, the
     * first titled A, the text is the format string filled with A and 3.
     */
    private void setTargetText(boolean isOne2Many, List<SGroupInfo> infos) {
        if (infos != null) {
            String text;
            // Only the first group is kept for one-to-many, and only as groupId; groupInfos stays
            // null.
            if (isOne2Many) {
                text = infos.get(0).title;
                groupId = infos.get(0).id;
            } else {
                groupInfos = infos;
                if (groupInfos.size() == 1) {
                    text = groupInfos.get(0).title;
                } else {
                    text = String.format(h.c(R.string.button_has_classes_learn_course_enq_s), groupInfos.get(0).title, groupInfos.size());
                }
            }
            studentNamesText.setText(text);
            h.b(studentNamesText, R.color.ls_color_black);
        }
    }

    /**
     * Used for one-to-one in group mode: stores the first group's id and shows its title.
     */
    private void setGroupTargetText(List<SGroupInfo> infos) {
        if (infos != null) {
            groupId = infos.get(0).id;
            studentNamesText.setText(infos.get(0).title);
            h.b(studentNamesText, R.color.ls_color_black);
        }
    }

    //一对一课程上课
    private void onSelectResult(int resultCode, Intent intent) {
        // Only result code 12 is handled; any other result is ignored.
        int result_code = 12;
        if (resultCode == result_code) {
            if (intent != null) {
                // A result may carry groups or a user; groups win, and only the first one is used.
                SelectGroupScheduleCourse.Groups groups = IntentExtras.get(intent, SelectGroupScheduleCourse.Groups.class);
                if (groups != null && groups.groupInfos != null && groups.groupInfos.size() > 0) {
                    groupId = groups.groupInfos.get(0).id;
                    studentNamesText.setText(groups.groupInfos.get(0).title);
                } else {
                    // With no groups, groupId stays null, so startCourse later creates a group
                    // from this user and name.
                    user = IntentExtras.get(intent, SUser.class);
                    className = intent.getStringExtra("kLiveNowDialogClassName");
                    studentNamesText.setText(className);
                }
                h.b(studentNamesText, R.color.ls_color_black);
            }
        }
    }

    /**
     * The callback gets a non-empty list, or null when the result carries none; on a non-OK result
     * or a null intent it is not called at all.
     */
    public void selectGroups(eLectureType lectureType, boolean canSelectedMulty, final ResultCallback<List<SGroupInfo>> resultCallback) {
        SCourseArgu arg = new SCourseArgu();
        arg.lectureType = lectureType;
        arg.hasLiveBroadcast = true;
        arg.canBatchSelect = canSelectedMulty;
        GroupListActivityNew.startForCourse(getActivity(), arg, (resultCode, intent) -> {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                ScheduleCourseParam resultOK = (ScheduleCourseParam) intent.getSerializableExtra("paramGetGroupList");
                if (resultOK != null && resultOK.mGroupInfoLists != null && resultOK.mGroupInfoLists.size() > 0) {
                    resultCallback.onFinish(resultOK.mGroupInfoLists);
                    return;
                }
                resultCallback.onFinish(null);
            }
        });
    }

    /**
     * Prefers an existing group; else creates one for the picked user; else asks the user to
     * select a target.
     */
    private void startCourse() {
        if (!TextUtils.isEmpty(groupId)) {
            createCourse();
        } else if (user != null && !TextUtils.isEmpty(className)) {
            createClass(null);
        } else {
            ToastUtil.showToast(getActivity(), h.c(R.string.message_tst_pls_select_class));
        }
    }

    /**
     * Creates a group using className as both name arguments, adds the one selected user, then
     * creates the course against the new group.
     */
    public void createClass(Campuses campuses) {
        loadingDialog.show();
        ServiceApi.groupService.createGroup(className, className, AppContext.UserRole.institution.code, campuses, new ServiceCallback<GetGroupResponse>() {
            @Override
            public void onFinish(GetGroupResponse response, Exception e) {
                if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_create_class))) {
                    userIds[0] = user.userId;
                    UserIdsArgu userIdsArgu = new UserIdsArgu(response.groupId, userIds);
                    ServiceApi.groupService.addMembers(userIdsArgu, new ServiceCallback<ServiceResponse>() {
                        @Override
                        public void onFinish(ServiceResponse response1, Exception e) {
                            // Dismissed here although createCourse shows it again right away; a
                            // failed member add leaves no course created.
                            loadingDialog.dismiss();
                            if (ResponseChecker.check(getActivity(), response1, e, "", false, true)) {
                                // response is the outer group reply; setting groupId lets
                                // buildArrangeArgu find the destination.
                                groupId = response.groupId;
                                createCourse();
                            }
                        }
                    });
                } else {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Clears every target field, then resets the prompt: the school type shows the all-school text
     * in black with the edit icon hidden, the others show the select prompt in light text.
     */
    private void onCourseTypeChanged(eCourseType newCourseType) {
        courseType = newCourseType;
        groupId = null;
        groupInfos = null;
        className = null;
        user = null;
        editStudentIcon.setVisibility(newCourseType == eCourseType.school ? View.GONE : View.VISIBLE);
        studentNamesText.setText(h.c(newCourseType == eCourseType.school ? R.string.description_all_school : R.string.message_tst_pls_select_class));
        studentNamesText.setTextColor(h.a(newCourseType == eCourseType.school ? R.color.ls_color_black :
                R.color.ls_color_light));
    }

    /**
     * Checks the title and then the target before any request, and shows the loading dialog only
     * after both pass, so a validation toast never leaves it open.
     */
    private void createCourse() {
        courseTitle = titleEditText.getText().toString();
        if (TextUtils.isEmpty(courseTitle)) {
            ToastUtils.show(getActivity(), h.c(R.string.message_tst_please_input_course_name));
            return;
        }

        SCourseArgu arg = new SCourseArgu();
        arg.title = courseTitle;
        arg.hasLiveBroadcast = true;
        arg.hasGratis = true;
        // School and class share a lecture type; they differ in assignType and groupIds in the
        // schedule request.
        if (courseType == eCourseType.school || courseType == eCourseType.sClass) {
            arg.lectureType = eLectureType.public_course;
        } else if (courseType == eCourseType.one2one) {
            arg.lectureType = eLectureType.one_to_one_live;
        } else if (courseType == eCourseType.one2many) {
            arg.lectureType = eLectureType.one_to_many_live;
        }
        // Built before the server call so a missing target aborts without creating a course.
        arrangeArgu = buildArrangeArgu(courseType, groupId, groupInfos);
        if (arrangeArgu == null) {
            return;
        }
        loadingDialog.show();
        ServiceApi.courseService.createCourse(arg, (response, e) -> {
            onCourseCreated(response, e);
        });
    }

    private void onCourseCreated(CourseDetailResponse response, Exception e) {
        if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.tst_c_jian))) {
            // The course id is only known now, so it is added to the prepared schedule request
            // before arranging.
            arrangeArgu.courseId = response.courseDetail.id;
            arrangeCourse(arrangeArgu);
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * Returns null after a toast when the type needs a target and none is set; the school type
     * needs none and leaves both groupIds and destId null.
     */
    private SCourseArrangeArgu buildArrangeArgu(eCourseType courseType, String groupId, List<SGroupInfo> groupInfos) {
        SCourseArrangeArgu arg = new SCourseArrangeArgu();
        arg.groupIds = null;
        arg.destId = null;
        if (courseType == eCourseType.sClass) {
            if (groupInfos != null && groupInfos.size() != 0) {
                List<String> _list = new ArrayList<>();
                for (SGroupInfo info : groupInfos) {
                    _list.add(info.id);
                }
                arg.groupIds = new String[_list.size()];
                _list.toArray(arg.groupIds);
            } else {
                ToastUtils.show(getActivity(), h.c(R.string.message_tst_pls_select_class));
                return null;
            }
        } else if (courseType == eCourseType.one2one || eCourseType.one2many == courseType) {
            if (TextUtils.isEmpty(groupId)) {
                ToastUtils.show(getActivity(), h.c(R.string.message_tst_pls_select_class));
                return null;
            }
            arg.destId = groupId;
        }
        // The layout is set only for one-to-many and depends on whether the whiteboard opens by
        // default.
        if (eCourseType.one2many == courseType) {
            if (AppContext.PermissionConfig.isLiveOpenWhiteboardByDefault()) {
                arg.classLayoutType = eClassLayoutType.top;
            } else {
                arg.classLayoutType = eClassLayoutType.video;
            }
        }
        arg.startDate = DateUtils.today();

        String currentTime = DateUtils.getCurrentTime();
        // Stays 0 if converting the current date to a week index throws.
        int w = 0;
        try {
            Date date = DateUtils.now();
            Calendar canlendar = DateUtils.calendarFormat.toCalendar(date);
            w = DateUtils.calendarFormat.getWeekIndex(canlendar, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A single weekly slot on today's week index, from the current time to getEndTime.
        arg.arrangeTimes = new ArrangeTime[]{
                new ArrangeTime(w, currentTime, getEndTime(), "60")
        };
        arg.arrangeTimeType = eArrangeTimeType.cycle_week;
        arg.number = "1";
        // Only the whole-school type assigns to the institution; every group-based type uses group
        // assignment.
        arg.assignType = courseType == eCourseType.school ? eAssignType.inst : eAssignType.group;
        arg.teacherId = AppContext.UserRole.profile.userId;
        String lessonNum = lessonNumberEdit.getText().toString();
        // An empty lesson field becomes "0"; anything else passes through as typed.
        arg.classPeriod = TextUtils.isEmpty(lessonNum) ? "0" : lessonNum;
        arg.hasGratis = true;
        arg.hasLiveBroadcast = true;
        return arg;
    }

    public void arrangeCourse(SCourseArrangeArgu arg) {
        ServiceApi.courseService.arrangeCourse(arg, (response, e) -> {
            onCourseArranged(arg, response, e);
        });
    }

    /**
     * Dismisses loading first whatever the outcome; the live room opens only when the reply has at
     * least one lecture, otherwise this dialog stays open.
     */
    private void onCourseArranged(SCourseArrangeArgu arg, ArrangedCourseResponse response, Exception e) {
        loadingDialog.dismiss();
        if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_schedule_course), false, true)) {
            if (response.course != null && response.course.lectures != null && response.course.lectures.size() > 0) {
                enterLive(response.course.lectures.get(0));
            }
            // The notification is posted only when the scheduled start date is today.
            if (DateUtils.dateFormat.isToday(arg.startDate)) {
                AppContext.AppModules.notifier.post(42, true);
            }
        }
    }

    /**
     * The dialog closes right after the live entry is started; the entry callback does nothing.
     */
    private void enterLive(SLecture lecture) {
        LiveEnterHelper.enterLive(getActivity(), lecture, (resultCode, intent) -> {
        });
        dismiss();
    }

    // End time of the lesson: one hour after the current time
    private String getEndTime() {
        // The current time is read here and the hour separately below, and the two are combined.
        String currentTime = DateUtils.getCurrentTime();
        int h = DateUtils.currentHour() + 1;
        // An hour past 23 is clamped to 23:59 instead of moving into the next day; if the time
        // read like 23:20:05, h is 24, substring(5) gives ":05" and the result is "23:59:05".
        if (h > 23) {
            return "23:59" + currentTime.substring(currentTime.indexOf(":") + 3);
        }
        String hh;
        // Pads single-digit hours: at 08:15:30, h is 9 and hh becomes "09".
        if (h < 10) {
            hh = "0" + h;
        } else {
            hh = String.valueOf(h);
        }
        // Keeps everything from the first colon on, so 09:15:30 gives "10" + ":15:30", which is
        // "10:15:30".
        return hh + currentTime.substring(currentTime.indexOf(":"));
    }

}
