/*
 * Builds the detail and edit form for one scheduled lesson. initView copies the loaded SLecture
 * into a new SLectureArgu, then binds the form fields, pickers and radio groups. Each control
 * writes its choice either straight into that argument or into a page field. submit folds the page
 * fields (assistant, resolution, revCourseLiveVideo, title, description) into the argument and
 * sends it to the lecture service. A successful save posts three events on the app event bus. The
 * page keeps two copies of state: the lesson as loaded, used for rendering and comparison, and the
 * argument being edited. initView must run before submit, because submit does nothing while
 * lectureArgu is null.
 */
package com.quanevan.tyty.qpinst.ui.course.timetable;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.mars.model.ClassRoomResponse;
import com.quanevan.service.social.model.course.LectureClassroomResponse;
import com.quanevan.service.social.model.course.LectureResponse;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.SLectureArgu;
import com.quanevan.service.social.model.course.eClassColorType;
import com.quanevan.service.social.model.course.eClassLayoutType;
import com.quanevan.service.social.model.course.eCourseOpenType;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.eResolution;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.ActionSheetDialog;
import com.quanevan.tyty.common.customView.ColorFilterTextView;
import com.quanevan.tyty.common.customView.LayoutRadioButton;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.customView.TextLimiter;
import com.quanevan.tyty.common.tools.ButtonStyler;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.StringUtil;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.CourseLectureHelper;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.ShowBooksParameter;
import com.quanevan.tyty.inst.ui.course.dialog.EditLectureDialog;
import com.quanevan.tyty.inst.ui.course.dialog.ShowTipsDialog;
import com.quanevan.tyty.inst.ui.course.timetable.ClassStylePicker;
import com.quanevan.tyty.inst.ui.course.timetable.SelectPublicTeacherDialog;
import com.quanevan.tyty.inst.ui.group.content.SelectClassRoomActivity;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * A BaseSubview, so the view lookups go through findView and the layout is chosen in the
 * constructor. Every picker and dialog opened here is hosted by the owning BaseActivity returned
 * from getActivity().
 */
public class LessonDetailPage extends BaseSubview {
    /**
     * Created in onAssistantClick and only when an assistant is shown. It stays in a field so that
     * selectAssistant's callbacks and dismissDialog can dismiss it later. It is null until then,
     * which is why every dismiss checks for null.
     */
    private ActionSheetDialog actionSheet;
    private EditText titleEdit, briefEdit;
    /**
     * The request body sent by submit. It is created in fillLectureArgu during initView and stays
     * null before that; submit checks for that null.
     */
    private SLectureArgu lectureArgu;
    private TextView teacherInfoView, classTimeView, assistantInfoView, classroomView;
    private View resetTeacherParent, classroomLayout, teacherContainer, resetClassTimeParent;
    private AutoLinearLayout assistantContainer;
    /**
     * The lesson as loaded. The colour and layout pickers write their result back into it, so the
     * next time a picker opens it starts from the last choice rather than the original one.
     */
    private SLecture lecture;
    /**
     * The current selections. assistant == null means "no assistant", and submit turns that into a
     * delete request. Both fields are copied into the sync object posted after a save that applies
     * to the whole course.
     */
    private SUser assistant, teacher;
    /**
     * Gates the click indicators, the picker handlers and the title's enabled state. When
     * AppContext.useEditableFlag() is true it also decides whether the text fields accept keys.
     */
    private boolean editable;
    /**
     * index and bookList are passed to ShowBooksParameter.edit. They are used only on the path
     * where the user can edit books and bookList is not null.
     */
    private int index;
    private List<String> bookList;
    /**
     * Set each time a teacher is picked. It is true when exactly one of the previous teacher and
     * the new pick is the current user. It is posted after a save, ORed with assistantChanged.
     */
    private boolean teacherChanged;
    private boolean assistantChanged;

    /* 是否是高清直播，允许用户设置是否为高清*/
    private boolean resolutionHd = false;
    /**
     * Starts from the lesson in initResolution and is toggled by the tips dialog's checkbox. A
     * cancel in that dialog restores it. submit copies it into the argument, so it stays false
     * when the HD section is never initialised.
     */
    private boolean revCourseLiveVideo = false;

    /**
     * Checked together with lecture.isOffline() in bindViews to decide whether the classroom row
     * is shown and its data requested.
     */
    private boolean offlineRoomEnabled = true; // 加个开关，表示是否加载录播室

    /**
     * Only stores the arguments. Views, the argument object and all listeners are built later, in
     * initView.
     */
    public LessonDetailPage(BaseActivity activity, int index, List<String> bookList, SLecture lecture, boolean editable) {
        // The layout id is chosen by VersionSelector.chooseIntWhenL from two layout resources.
        super(activity, VersionSelector.chooseIntWhenL(R.layout.activity_course_lesson_detail, R.layout.activity_course_lesson_detail_port));

        this.lecture = lecture;
        this.editable = editable;
        this.bookList = bookList;
        this.index = index;
    }

    /**
     * Copies id, texts, times, teacher, assistant, record flag and style fields from the lesson
     * into a fresh argument. It also seeds the teacher and assistant fields that the pickers later
     * replace. Times go through DateUtils.toArguTime. lectureDate is taken from startTime.
     */
    private void fillLectureArgu(SLecture lecture) {
        lectureArgu = new SLectureArgu();

        lectureArgu.id = lecture.id;

        lectureArgu.title = lecture.title;
        lectureArgu.description = lecture.description;

        lectureArgu.startTime = DateUtils.toArguTime(lecture.startTime);
        lectureArgu.duration = lecture.duration;
        lectureArgu.endTime = DateUtils.toArguTime(lecture.endTime);

        // lecture.teacher is dereferenced without a null check here and again in bindViews and
        // canEditBooks calls, so a lesson shown on this page must have a teacher.
        lectureArgu.teacherId = lecture.teacher.userId;
        // The date is derived by parsing startTime and formatting only its date part, so
        // lectureDate always follows the start time rather than endTime.
        lectureArgu.lectureDate = DateUtils.converter.formatDate(DateUtils.converter.parse(lecture.startTime));

        this.assistant = lecture.assistant;
        this.teacher = lecture.teacher;
        // assistantId is left unset when there is no assistant; submit recomputes it from the
        // assistant field anyway.
        if (lecture.assistant != null) {
            lectureArgu.assistantId = lecture.assistant.userId;
        }


        lectureArgu.needRecord = lecture.needRecord;
        // Offline lessons carry no colour or layout in the argument. Online lessons carry the
        // colour, and the layout is added only for one_to_many_live. this.lecture and the
        // parameter are the same object when called from initView.
        if (lecture.isOnline()) {
            lectureArgu.classColorType = lecture.classColorType;
            //只有o2m才赋值布局类型
            if (this.lecture.lectureType == eLectureType.one_to_many_live) {
                lectureArgu.classLayoutType = lecture.classLayoutType;
            }
        }

    }

    @Override
    protected void initView() {
        titleEdit = (EditText) findView(R.id.course_lesson_title);
        briefEdit = (EditText) findView(R.id.course_lesson_brief);
        teacherInfoView = (TextView) findView(R.id.course_lesson_teacehr_info);
        classTimeView = (TextView) findView(R.id.course_lesson_classing_time);
        assistantInfoView = (TextView) findView(R.id.course_lesson_ass_teacher_info);
        resetTeacherParent = findView(R.id.course_lesson_reset_teacher_info_parent);
        assistantContainer = findView(R.id.course_lesson_ass_teacher_container);
        classroomView = findView(R.id.schedule_classroom_model);
        classroomLayout = findView(R.id.schedule_classroom_layout);
        resetClassTimeParent = findView(R.id.course_lesson_reset_class_time_parent);
        teacherContainer = findView(R.id.teacher_info_container); // 编辑模式选择老师用于限定最大宽度

        fillLectureArgu(lecture);
        bindViews();
        initResolution();
        // Posted so that it runs after layout. Before layout, teacherContainer.getWidth() is 0 and
        // the computed maximum width would be negative.
        teacherInfoView.post(() -> updateTextMaxWidth());
    }

    private void updateTextMaxWidth() {
        // Both labels get the same cap: the container width minus the amount returned by
        // com.zhy.autolayout.c.b_2.a(50). This keeps long names from pushing out the edit
        // indicator.
        int maxWidth = teacherContainer.getWidth() - com.zhy.autolayout.c.b_2.a(50);
        teacherInfoView.setMaxWidth(maxWidth);
        assistantInfoView.setMaxWidth(maxWidth);
    }

    /* 是否是高清直播，允许用户设置是否为高清*/
    private void initResolution() {
        // Without hasLiveHD the whole section is skipped. resolutionHd then stays false, and
        // submit always sends SD.
        if (!AppContext.UserRole.institution.instExtendConfig.hasLiveHD) return;

        resolutionHd = lecture.resolution == eResolution.HD;
        revCourseLiveVideo = lecture.revCourseliveVideo;
        LinearLayout container = findView(R.id.ll_set_resolution);
        // In portrait the row is made visible only for lessons that are not offline and for roles
        // that are not read-only. In landscape it is always made visible once hasLiveHD passed.
        if (AppContext.isPortrait()) {
            if (!lecture.isOffline() && !AppContext.UserRole.isReadOnlyRole()) container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.VISIBLE);
        }

        RadioButton hdRb = findView(R.id.schedule_radio_hd);
        RadioButton sdRb = findView(R.id.schedule_radio_sd);
        ButtonStyler.setButtonDrawable(hdRb, h.b(R.drawable.ls_bg_rb_portrait));
        ButtonStyler.setButtonDrawable(sdRb, h.b(R.drawable.ls_bg_rb_portrait));
        // The binder maps hdRb to true and sdRb to false. setSelected(resolutionHd) checks the
        // matching button. The listener is attached afterwards, so the initial selection does not
        // open the tips dialog.
        LayoutRadioButton.RadioGroupBinder<Boolean> checkBoxGrou = new LayoutRadioButton.RadioGroupBinder<>();
        checkBoxGrou.addButton(hdRb, true);
        checkBoxGrou.addButton(sdRb, false);
        checkBoxGrou.setSelected(resolutionHd);
        checkBoxGrou.setOnSelectedListener(newState -> {
            onResolutionChanged(newState);
        });
    }

    /**
     * Every change of resolution stores the new value and opens the tips dialog. public_course
     * lessons get a different message text.
     */
    private void onResolutionChanged(Boolean newState) {
        resolutionHd = newState;
        showTipsDialog(lecture.lectureType == eLectureType.public_course);
    }

    private void showTipsDialog(boolean isSet) {
        // The value before the dialog is captured so that onCancel can restore it. Checkbox
        // changes are written immediately through setRevCourseLiveVideo, and confirm keeps them.
        // Cancel reverts only revCourseLiveVideo; resolutionHd keeps its new value.
        boolean lastState = revCourseLiveVideo;

        ShowTipsDialog showTipsDialog = new ShowTipsDialog(getActivity(), false);
        showTipsDialog.show();
        showTipsDialog.setContent(h.c(isSet ? R.string.description_tips_wlyq_dk : R.string.description_tips_wlyq));
        showTipsDialog.setChecked(revCourseLiveVideo);
        showTipsDialog.setOnCheckedListener(this::setRevCourseLiveVideo);
        showTipsDialog.setTipsCallback(new ShowTipsDialog.TipsCallback() {
            @Override
            public void onConfirm() {


            }

            @Override
            public void onCancel() {
                revCourseLiveVideo = lastState;
            }
        });
    }

    private void setRevCourseLiveVideo(Boolean newState) {
        revCourseLiveVideo = newState;
    }

    private void bindViews() {
        // The title is capped at 30 characters with an over-limit tip, and the length callback
        // does nothing. The hint on the next line formats the same 30, so a new limit must change
        // both numbers.
        TextLimiter.with(titleEdit).setOverLimitTip(h.c(R.string.descrip_zscgxz)).setMaxLength(30, new TextLimiter.LengthListener() {
            @Override
            public void onLengthChanged(int maxLength, int length) {

            }
        });
        titleEdit.setHint(String.format(h.c(R.string.description_qsrzyn_enq_s), 30));
        titleEdit.setText(lecture.title);

        // An empty or null description leaves the field blank and shows a hint instead.
        if (TextUtils.isEmpty(lecture.description)) {
            briefEdit.setHint(h.c(R.string.description_zwjj));
        } else {
            briefEdit.setText(lecture.description);
        }
        teacherInfoView.setText(lecture.teacher.nickname);

        // formatTimeRange is expected to return date and time separated by a newline, which are
        // rejoined with a space. A result with no newline would make ts[1] throw
        // ArrayIndexOutOfBoundsException.
        String time = DateUtils.formatTimeRange(lecture.startTime, lecture.endTime, true);
        String[] ts = time.split("\n");
        classTimeView.setText(ts[0] + " " + ts[1]);


        // 因为上下滑动可以与外面的ScrollView产生滑动冲突，所以当有滑动效果时，处理ScrollView无法滑动
        briefEdit.setOnTouchListener((v, event) -> {
            // While the brief can still scroll, the parent is told not to intercept, so drags
            // scroll the text. On ACTION_UP the parent gets interception back. Returning false
            // lets the EditText handle the event normally.
            if (v.getId() == R.id.course_lesson_brief) {
                if (isTextScrollable(briefEdit)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            }

            return false;
        });

        teacherContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker in teacher mode: the second argument is false, whereas
                // selectAssistant passes true. The current teacher is preselected, and there is no
                // cancel listener.
                SelectPublicTeacherDialog.showDialog(getActivity(), false, teacher, false, lecture.groupId, lecture.lectureType, new SelectPublicTeacherDialog.TeacherCallback() {
                    @Override
                    public void getTeacher(SUser user, boolean revCourseTeacher) {
                        // Compared with lectureArgu.teacherId, which is overwritten on the next
                        // line, so this is relative to the previous pick rather than the loaded
                        // teacher. Example: the current user is the teacher and picks another
                        // user, giving true. Picking the current user again then compares with the
                        // other user and is also true.
                        teacherChanged = (AppContext.UserRole.isCurrentUserId(lectureArgu.teacherId) && !AppContext.UserRole.isCurrentUser(user)) || (!AppContext.UserRole.isCurrentUserId(lectureArgu.teacherId) && AppContext.UserRole.isCurrentUser(user));
                        lectureArgu.teacherId = user.userId;
                        teacherInfoView.setText(user.nickname);
                        lectureArgu.revCourseTeacher = revCourseTeacher;
                        teacher = user;
                    }
                }, null);
            }
        });

        // Tapping the time row opens EditLectureDialog through onScheduleClick. The row only
        // responds when editable, set below.
        resetClassTimeParent.setOnClickListener(this::onScheduleClick);

        // Non-editable pages keep the handlers but disable clicks and hide the edit indicators
        // next to title, teacher, classroom and time.
        titleEdit.setEnabled(editable);
        teacherContainer.setClickable(editable);
        findView(R.id.course_lesson_reset_teacher_info).setVisibility(editable ? View.VISIBLE : View.GONE);
        findView(R.id.schedule_classroom_model_iv).setVisibility(editable ? View.VISIBLE : View.GONE);
        resetClassTimeParent.setClickable(editable);
        findView(R.id.course_lesson_reset_class_time).setVisibility(editable ? View.VISIBLE : View.GONE);

        // Fills the assistant label from the assistant field. The hint below is shown when the
        // label is empty.
        refreshAssistantInfo();
        assistantInfoView.setHint(h.c(R.string.description_wu));// 没有的的时候显示 无。

        // The assistant row is hidden for one_to_one_live lessons, and for read-only roles when
        // the lesson has no assistant to show.
        assistantContainer.setVisibility(
                lecture.lectureType == eLectureType.one_to_one_live
                        || (AppContext.UserRole.isReadOnlyRole() && lecture.assistant == null)
                        ? View.GONE : View.VISIBLE);

        resetTeacherParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAssistantClick();
            }
        });
        // The assistant row responds to taps only when editable.
        resetTeacherParent.setClickable(editable);
        findView(R.id.course_lesson_reset_ass_teacher_info).setVisibility(editable ? View.VISIBLE : View.GONE);

        // Typing is blocked by removing the key listener, which leaves the views enabled. With the
        // editable flag in use, editable decides; otherwise the read-only role decides. On the
        // open path the title takes focus.
        if (AppContext.useEditableFlag()) {
            if (!editable) {
                titleEdit.setKeyListener(null);
                briefEdit.setKeyListener(null);
            } else {
                titleEdit.requestFocus();
            }
        } else {
            if (AppContext.UserRole.isReadOnlyRole()) {
                titleEdit.setKeyListener(null);
                briefEdit.setKeyListener(null);
            } else {
                // 获取焦点，进入输入状态
                titleEdit.requestFocus();
            }
        }
        //***********************************************添加讲义*******************************************************************
        ColorFilterTextView mAddBookContent = (ColorFilterTextView) findView(R.id.course_lesson_detail_edit_books);
        // Users who can edit books get one label. For everyone else canEditBooks is false, so
        // isEditContent reduces to lecture.hasEditContent, and it selects between the two other
        // labels.
        boolean isEditContent = canEditBooks(lecture.teacher.userId) || lecture.hasEditContent;

        if (canEditBooks(lecture.teacher.userId)) {
            mAddBookContent.setText(h.c(R.string.button_x_gai));
        } else {
            mAddBookContent.setText(h.c(isEditContent ? R.string.button_t_jia : R.string.button_c_kan));
        }

        View mAddBtnContainer = findView(R.id.course_lesson_detail_add_btn_container);
        // The add button opens the books editor through onAddBooksClick.
        mAddBtnContainer.setOnClickListener(this::onAddBooksClick);
        // The add button is hidden for offline series courses; in every other case it keeps its
        // layout visibility.
        if (lecture.openType == eCourseOpenType.seriesCourses && lecture.isOffline()) {
            mAddBtnContainer.setVisibility(View.GONE);
        }
        // The whole materials section is shown only when hasStuUpMaterialControl is on and the
        // role is not read-only.
        findView(R.id.course_lesson_detail_books_container).setVisibility(
                AppContext.PermissionConfig.hasStuUpMaterialControl && !AppContext.UserRole.isReadOnlyRole()
                        ? View.VISIBLE : View.GONE);


        final RadioButton rbNotAllow = (RadioButton) findView(R.id.course_lesson_detail_not_allow_stu_addbooks);
        final RadioButton rbAllow = (RadioButton) findView(R.id.course_lesson_detail_allow_stu_addbooks);


        ButtonStyler.setButtonDrawable(rbNotAllow, h.b(R.drawable.ls_bg_rb_portrait));
        ButtonStyler.setButtonDrawable(rbAllow, h.b(R.drawable.ls_bg_rb_portrait));


        // The binder maps rbNotAllow to false and rbAllow to true. fillLectureArgu does not copy
        // hasEditContent. Because the listener is attached after setSelected,
        // lectureArgu.hasEditContent is written here only when the user changes the choice.
        final LayoutRadioButton.RadioGroupBinder<Boolean> addSegmentTypeBinder = new LayoutRadioButton.RadioGroupBinder<>();
        addSegmentTypeBinder.addButton(rbNotAllow, false);
        addSegmentTypeBinder.addButton(rbAllow, true);
        addSegmentTypeBinder.setSelected(lecture.hasEditContent);
        addSegmentTypeBinder.setOnSelectedListener(new LayoutRadioButton.RadioGroupBinder.OnTypeSelectedListener<Boolean>() {
            @Override
            public void onCheckedChanged(Boolean value) {
                lectureArgu.hasEditContent = value;
            }
        });
        //***********************************************添加讲义结束*****************************************************************

        findView(R.id.course_lesson_detail_video_container).setVisibility(lecture.isOnline() && AppContext.UserRole.hasRecordPermission() ? View.VISIBLE : View.GONE);

        // The recording radio group's container is shown only for online lessons and users with
        // record permission. The value was already copied into the argument by fillLectureArgu.
        RadioButton allowedRb = (RadioButton) findView(R.id.course_lesson_detail_allow_video);
        RadioButton notAllowedRb = (RadioButton) findView(R.id.course_lesson_detail_no_allow_video);

        ButtonStyler.setButtonDrawable(allowedRb, h.b(R.drawable.ls_bg_rb_portrait));
        ButtonStyler.setButtonDrawable(notAllowedRb, h.b(R.drawable.ls_bg_rb_portrait));

        // Maps allowedRb to true and notAllowedRb to false. The listener overwrites
        // lectureArgu.needRecord on each change, starting from the value fillLectureArgu copied.
        LayoutRadioButton.RadioGroupBinder<Boolean> needRecordBinder = new LayoutRadioButton.RadioGroupBinder<>();
        needRecordBinder.addButton(allowedRb, true);
        needRecordBinder.addButton(notAllowedRb, false);
        needRecordBinder.setSelected(lecture.needRecord);
        needRecordBinder.setOnSelectedListener(new LayoutRadioButton.RadioGroupBinder.OnTypeSelectedListener<Boolean>() {
            @Override
            public void onCheckedChanged(Boolean value) {
                lectureArgu.needRecord = value;
            }
        });

        AutoLinearLayout classColorContainer = (AutoLinearLayout) findView(R.id.schedule_course_class_color_container);
        AutoLinearLayout roomStyleLayout = (AutoLinearLayout) findView(R.id.schedule_room_style_layout);
        AutoLinearLayout roomLayoutContainer = (AutoLinearLayout) findView(R.id.schedule_course_room_layout_container);
        // Online one_to_many_live lessons show colour and layout together inside the style layout.
        // Other online lessons show the separate colour container. Offline lessons show neither.
        // The layout container is GONE in portrait but INVISIBLE in landscape, so it still takes
        // its space there.
        if (lecture.isOnline()) {
            //一对多直播：布局样式，课堂色彩；其他：课堂色彩
            if (lecture.lectureType == eLectureType.one_to_many_live) {
                classColorContainer.setVisibility(View.GONE);
                roomStyleLayout.setVisibility(View.VISIBLE);
                roomLayoutContainer.setVisibility(View.VISIBLE);

                TextView classColorDes = findView(R.id.schedule_lesson_room_color_tv_o2m);
                classColorDes.setText(h.c(CourseLectureHelper.getClassColorDescRes(lecture.classColorType)));
                findView(R.id.schedule_lesson_room_model_iv).setVisibility(editable ? View.VISIBLE : View.GONE);
                // The colour tap goes through onClassColorClick, which applies the same editable
                // check as the layout tap below.
                findView(R.id.schedule_class_color_parent2).setOnClickListener(v -> onClassColorClick(classColorDes, v));

                TextView classLayoutDes = findView(R.id.schedule_lesson_room_model);
                classLayoutDes.setText(h.c(CourseLectureHelper.getLayoutDescRes(lecture.classLayoutType)));
                findView(R.id.schedule_lesson_room_color_iv_o2m).setVisibility(editable ? View.VISIBLE : View.GONE);
                findView(R.id.schedule_class_layout_parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (editable) {
                            pickClassLayout(classLayoutDes);
                        }
                    }
                });

                TextView classColorDescTv = findView(R.id.schedule_lesson_room_color_desc_o2m);
                // Label size depends on the app language: Chinese uses text_content_title_font,
                // other languages text_additional_desc_font_small.
                classColorDescTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_additional_desc_font_small));

                TextView classLayoutDescTv = findView(R.id.schedule_lesson_room_layout_desc);
                classLayoutDescTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_additional_desc_font_small));
            } else {
                classColorContainer.setVisibility(View.VISIBLE);
                roomStyleLayout.setVisibility(View.GONE);
                // INVISIBLE instead of GONE in landscape keeps the row's space so the surrounding
                // rows stay aligned.
                roomLayoutContainer.setVisibility(AppContext.isPortrait() ? View.GONE : View.INVISIBLE);

                TextView classColorDes = findView(R.id.schedule_lesson_room_color_tv);
                classColorDes.setText(h.c(CourseLectureHelper.getClassColorDescRes(lecture.classColorType)));
                findView(R.id.schedule_lesson_room_color_iv).setVisibility(editable ? View.VISIBLE : View.GONE);
                findView(R.id.schedule_class_color_parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (editable) {
                            pickClassColor(classColorDes);
                        }

                    }
                });
                TextView classColorDescTv = findView(R.id.schedule_lesson_room_color_desc);
                // The same language switch as above, but the non-Chinese size here is
                // text_content_small_font.
                classColorDescTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));
            }
        } else {
            roomStyleLayout.setVisibility(View.GONE);
            roomLayoutContainer.setVisibility(AppContext.isPortrait() ? View.GONE : View.INVISIBLE);
            classColorContainer.setVisibility(View.GONE);
        }

        /************************************录播室***************************************/
        View roomContainer = findView(R.id.schedule_lecture_room_container);

        // For offline lessons the layout container is hidden and the classroom row shown. The
        // lesson's classroom is requested by lecture.id, sent as a string. Its answer fills the
        // label and lectureArgu.classroomId.
        if (lecture.isOffline() && offlineRoomEnabled) {
            roomLayoutContainer.setVisibility(View.GONE);
            roomContainer.setVisibility(View.VISIBLE);
            onClassroomClickLoad(String.valueOf(lecture.id));
        } else {
            roomContainer.setVisibility(View.GONE);
        }

        // Without editable the classroom row gets no click listener at all, so the selector cannot
        // be opened.
        if (editable) {
            classroomLayout.setOnClickListener(this::onClassroomClick);
        }

        /******************************************* 以下字体大小部分※※※ *************************************************************/
        TextView name_title_sub = findView(R.id.course_lesson_detail_title_desc);
        TextView tea_info_sub = findView(R.id.course_lesson_detail_tea_info);
        TextView class_time_sub = findView(R.id.course_lesson_detail_class_time);
        TextView book_desc = findView(R.id.course_lesson_detail_books);
        TextView brief = findView(R.id.course_lesson_detail_brief);
        TextView ass_tea_info_sub = findView(R.id.course_lesson_detail_ass_tea_info);
        TextView lzhf_sub = findView(R.id.course_lesson_detail_video_desc);


        // The same language switch is applied to every field label. Chinese uses
        // text_content_title_font, other languages text_content_small_font.
        name_title_sub.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));
        tea_info_sub.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));
        class_time_sub.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));
        brief.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));
        book_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));
        ass_tea_info_sub.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));
        lzhf_sub.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font));

        setTextRes(name_title_sub, R.string.description_kjbt_sub);
        setTextRes(tea_info_sub, R.string.description_zjls_sub);
        setTextRes(class_time_sub, R.string.description_sksj_sub);
        setTextRes(book_desc, R.string.title_show_lecturebooks_skjc_sub);
        setTextRes(brief, R.string.description_kjjj_sub);

        setTextRes(ass_tea_info_sub, R.string.description_assistteacher_sub);
        setTextRes(lzhf_sub, R.string.description_lzhf_sub);
    }

    // 物理判断ScrollView内EditText是否可以滚动
    private boolean isTextScrollable(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //exitText内容的高度
        int lineHeight = editText.getLayout().getHeight();
        //控件可以显示的高度
        int showHeight = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        // maxOffset is content height minus visible height. Example: content 100 and visible 200
        // give -100. With scrollY 0, neither 0 > 0 nor 0 < -101 holds, so the result is false.
        // With content 300 and visible 200, maxOffset is 100, and scrollY 0 gives 0 < 99, which is
        // true.
        int maxOffset = lineHeight - showHeight;
        if (maxOffset == 0) {
            return false;
        }
        // True when the text is scrolled down at all or has not reached its last pixel, which
        // means a drag can still move it.
        return scrollY > 0 || scrollY < maxOffset - 1;

    }

    private void onScheduleClick(View view) {
        // The dialog starts from the loaded lesson; its result is applied to lectureArgu in
        // showEditLectureDialog.
        showEditLectureDialog(lecture);
    }

    private void onAddBooksClick(View view) {
        // Book editors with a book list open the editor by course id, position and list. Everyone
        // else opens it by lesson, passing whether groupId is non-empty and whether they can edit.
        if (canEditBooks(lecture.teacher.userId) && bookList != null) {
            ShowBooksParameter.edit(getActivity(), String.valueOf(lecture.courseId), index, bookList, lecture.teacher.userId);
        } else {
            ShowBooksParameter.edit(getActivity(), lecture, !StringUtil.isEmpty(lecture.groupId), canEditBooks(lecture.teacher.userId));
        }
    }

    private void onClassColorClick(TextView labelView, View clickedView) {
        // The editable check lives here because the o2m colour row installs its listener
        // regardless of editable.
        if (editable) {
            pickClassColor(labelView);
        }
    }

    private void onClassroomClick(View view) {
        openClassroomSelector();
    }

    private boolean canEditBooks(String teacherId) {
        // Books are editable in the admin build or when the given teacher id is the current user.
        return AppConfig.isAdminVersion() || AppContext.UserRole.isCurrentUserId(teacherId);
    }

    private void openClassroomSelector() {
        // The selected classroom comes back through onClassroomSelected.
        SelectClassRoomActivity.launch(getActivity(), this::onClassroomSelected);
    }

    private void onClassroomSelected(ClassRoomResponse.ClassRoomBean classBean) {
        // A null result means nothing was chosen, so the previous label and classroomId stay.
        if (classBean == null) return;

        classroomView.setText(classBean.title);
        lectureArgu.classroomId = classBean.id;
    }

    // 弹出框功能类
    private void pickClassColor(TextView targetView) {
        // Opens the picker for colour only; layout is passed as null. The result is written into
        // both the lesson and the argument, and the picker's flag goes to revCourseColor.
        ClassStylePicker.show(getActivity(), null, lecture.classColorType, new ClassStylePicker.RoomStyleCallback() {
            @Override
            public void getRoomStyle(eClassColorType roomColor, eClassLayoutType roomLayout, boolean revClassLayout) {
                lecture.classColorType = roomColor;
                lectureArgu.classColorType = roomColor;
                lectureArgu.revCourseColor = revClassLayout;

                setTextRes(targetView, CourseLectureHelper.getClassColorDescRes(roomColor));
            }
        }, null);
    }

    // 弹出框功能类
    private void pickClassLayout(TextView targetView) {
        // Opens the picker for layout only; colour is passed as null. The result goes into both
        // the lesson and the argument, and the flag goes to revCourseLayout.
        ClassStylePicker.show(getActivity(), lecture.classLayoutType, null, new ClassStylePicker.RoomStyleCallback() {
            @Override
            public void getRoomStyle(eClassColorType roomColor, eClassLayoutType roomLayout, boolean revClassLayout) {
                lecture.classLayoutType = roomLayout;
                lectureArgu.classLayoutType = roomLayout;
                lectureArgu.revCourseLayout = revClassLayout;

                setTextRes(targetView, CourseLectureHelper.getLayoutDescRes(roomLayout));

            }
        }, null);
    }

    private void refreshAssistantInfo() {
        // An empty string for no assistant matters: onAssistantClick reads the label's emptiness
        // to decide between picking directly and offering delete or modify.
        assistantInfoView.setText(assistant == null ? "" : UserNameFormatter.format(assistant));
    }

    private void onAssistantClick() {
        // With no assistant shown the picker opens directly. Otherwise an action sheet offers
        // delete (first button) or modify (second button). Both call selectAssistant and then
        // close the sheet.
        if (TextUtils.isEmpty(assistantInfoView.getText())) {
            selectAssistant(false);
        } else {
            actionSheet = new ActionSheetDialog(getActivity());
            actionSheet.setMessage(h.c(R.string.message_please_select_operation));
            actionSheet.setFirstButtonText(R.string.button_delete_assistant);
            actionSheet.setSecondButtonText(R.string.button_modify_assistant);
            actionSheet.setButtonTextSize(ViewUtils.getDimension(getActivity(), com.quanevan.tyty.common.R.dimen.font_text_t5));
            actionSheet.setFirstButtonListener(new MessageDialog.DialogClickListener() {
                @Override
                public void onClick(View view) {
                    selectAssistant(true);
                    actionSheet.close();
                }
            });
            actionSheet.setSecondButtonListener(new MessageDialog.DialogClickListener() {
                @Override
                public void onClick(View view) {
                    selectAssistant(false);
                    actionSheet.close();
                }
            });
            actionSheet.show();
        }
    }

    private void selectAssistant(final boolean delete) {
        // Opens the picker in assistant mode (true) with the current assistant and the delete
        // flag. The cancel listener also dismisses the sheet.
        SelectPublicTeacherDialog.showDialog(getActivity(), true, assistant, delete, lecture.groupId, lecture.lectureType, new SelectPublicTeacherDialog.TeacherCallback() {
                    @Override
                    public void getTeacher(SUser user, boolean revCourseAssistant) {
                        // The same gain-or-lose rule as for the teacher, now for the assistant
                        // role. It writes its own assistantChanged flag. lectureArgu.assistantId is
                        // not updated here, so the comparison is always against the assistant
                        // loaded from the lecture.
                        assistantChanged = (AppContext.UserRole.isCurrentUserId(lectureArgu.assistantId) && !AppContext.UserRole.isCurrentUser(user))
                                || (!AppContext.UserRole.isCurrentUserId(lectureArgu.assistantId) && AppContext.UserRole.isCurrentUser(user));
                        lectureArgu.revCourseAssistant = revCourseAssistant;
                        // In delete mode the assistant is cleared whatever user the picker
                        // returns.
                        assistant = delete ? null : user;

                        refreshAssistantInfo();
                        // The action sheet is dismissed again after a selection.
                        if (actionSheet != null) actionSheet.dismiss();


                    }
                }, new MessageDialog.DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (actionSheet != null) actionSheet.dismiss();
                    }
                }
        );
    }

    /**
     * Does nothing before initView has created the argument. Otherwise it validates, copies the
     * pending fields into the argument, shows the loading indicator and sends the request.
     */
    public void submit() {
        if (lectureArgu != null) {

            // Both branches reduce to the same result. A non-null assistant sends its id; a null
            // assistant sends a null id with deleteAssistant = true. For example, a lesson with no
            // assistant and none picked still sends deleteAssistant = true.
            if (lecture.assistant == null) {
                if (assistant != null) {
                    lectureArgu.assistantId = assistant.userId;
                } else {
                    lectureArgu.assistantId = null;
                    lectureArgu.deleteAssistant = true;
                }
            } else {
                if (assistant == null) {
                    lectureArgu.assistantId = null;
                    lectureArgu.deleteAssistant = true;
                } else {
                    lectureArgu.assistantId = assistant.userId;
                }
            }

            // The same user as teacher and assistant is refused with a toast. The return comes
            // before the loading indicator is shown, so nothing needs hiding. teacherId must be
            // non-null here.
            if (!TextUtils.isEmpty(lectureArgu.assistantId)) {
                if (lectureArgu.teacherId.equals(lectureArgu.assistantId)) {
                    Toast.makeText(getActivity(), R.string.message_teacher_assistant_can_not_be_one, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // resolutionHd is false whenever the HD section was skipped, so in that case SD is
            // always sent.
            if (resolutionHd) {
                lectureArgu.resolution = eResolution.HD;
            } else {
                lectureArgu.resolution = eResolution.SD;
            }
            lectureArgu.revCourseliveVideo = revCourseLiveVideo;

            // Title and description are read from the fields at submit time rather than tracked
            // while typing.
            String title = titleEdit.getText().toString();
            lectureArgu.title = title;

            String breif = briefEdit.getText().toString();
            lectureArgu.description = breif;

            // Shown before the request and hidden at the start of its callback, on success or
            // failure.
            AppContext.managers.loading.show();
            submitLectureChanges(lectureArgu);
        }
    }

    /* *********************************************************************************************
    *
    *                                   API请求类
    *
    * *********************************************************************************************/

    //点击单个课表的对应的东西出现一个dialog
    private void showEditLectureDialog(SLecture lecture) {
        // The edit dialog for this lesson's date and time. Its result is applied through the
        // ResultCallback below.
        final EditLectureDialog dialog = new EditLectureDialog(activity, h.c(R.string.title_xgsj));
        dialog.setResultCallback(new ResultCallback() {
            @Override
            public void onFinish(Object result) {
                // The result is expected to be an SLectureArgu or null; a null result only
                // dismisses the dialog.
                applyArgu((SLectureArgu) result);
            }

            private void applyArgu(SLectureArgu argu) {
                if (argu != null) {
                    // Copies only the date and time fields into the page's argument. The time
                    // label is rebuilt from the dialog's own date and time text.
                    lectureArgu.lectureDate = argu.lectureDate;
                    lectureArgu.startTime = argu.startTime;
                    lectureArgu.endTime = argu.endTime;
                    lectureArgu.duration = argu.duration;
                    classTimeView.setText(dialog.getDateText() + " " + dialog.getTimeText());
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }

            }
        });
        // The dialog is given the loaded lesson, not lectureArgu, so it does not see times picked
        // earlier on this page.
        dialog.setLecture(lecture);
        dialog.show();
    }

    //网络请求
    private void submitLectureChanges(SLectureArgu argu) {
        // Sends the argument. The callback hides the loading indicator before checking the result.
        ServiceApi.lectureService.modifyLecture(argu, new ServiceCallback<LectureResponse>() {
            @Override
            public void onFinish(LectureResponse response, Exception e) {
                AppContext.managers.loading.hide();
                // checkResult handles the failure message. The events below are posted only when
                // it passes.
                if (ResponseChecker.checkResult(getActivity(), response, e, h.c(R.string.message_tst_modify), true, true)) {
                    SArrangedCourse syncLectureArgu = null;
                    // A sync object with the current teacher and assistant is built only when
                    // either apply-to-course flag is set. Otherwise null is posted as event 41.
                    if (argu.revCourseTeacher || argu.revCourseAssistant) {//是否应用到整个课程
                        syncLectureArgu = new SArrangedCourse();
                        syncLectureArgu.assistant = assistant;
                        syncLectureArgu.teacher = teacher;
                    }

                    AppContext.managers.events.post(41, syncLectureArgu);

                    // Event 42 carries whether the current user gained or lost the teacher or
                    // assistant role in this edit.
                    AppContext.managers.events.post(42, teacherChanged || assistantChanged);

                    // Event 118 carries the lesson returned by the server.
                    AppContext.managers.events.post(118, response.lecture);

                }
            }
        });
    }

    /**
     * Lets the owner close the assistant action sheet, for example when the page goes away; it
     * does nothing if the sheet was never created.
     */
    public void dismissDialog() {
        if (actionSheet != null) {
            actionSheet.dismiss();
        }
    }

    /* *********************************************************************************************
     *
     *                                   录播室
     *
     * *********************************************************************************************/

    private void onClassroomClickLoad(String courseId) {
        // The response goes to onClassroomLoaded. The parameter is named courseId, but bindViews
        // passes lecture.id.
        ServiceApi.lectureService.getLectureClassroom(courseId, (response, e) -> onClassroomLoaded(response, e));
    }

    private void onClassroomLoaded(LectureClassroomResponse response, Exception e) {
        // On success it shows the classroom name and stores globalClassroomId. Whichever of this
        // response and a user pick happens last decides lectureArgu.classroomId.
        if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.description_hqsj))) {
            classroomView.setText(response.data.classRoomName);
            lectureArgu.classroomId = response.data.globalClassroomId;
        }
    }


}
