/*
 * Shows the lectures of one arranged course as a paged, pull-to-refresh table with a header row,
 * and lets the user open, edit, add, delete and remark lectures. initView builds the header and a
 * PagedListController, which calls onRequesterData for each page. onCourseLoaded stores the
 * returned course, passes its lectures to the controller and appends their ids to lectureIds,
 * which the detail and book screens receive together with a row position. bindCell styles each row
 * from the lecture's status and recording and from the viewer's rights given by canManageLectures
 * and canEditCourse. Adding and deleting call the course service, then refresh the list and post
 * event 40, while event 41 triggers a reload.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;

import com.quanevan.tyty.common.customView.LoadingDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.course.ArrangeTime;
import com.quanevan.service.social.model.course.ArrangedCourseResponse;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.SLectureArgu;
import com.quanevan.service.social.model.course.eArrangeTimeType;
import com.quanevan.service.social.model.course.eCourseOpenType;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.VerticalImageButton;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.StringUtil;
import com.quanevan.tyty.common.ui.base.CellCallback;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.CourseLessonDetailActivity;
import com.quanevan.tyty.inst.ui.course.DeleteLessonDialog;
import com.quanevan.tyty.inst.ui.course.live.LiveStartChecker;
import com.quanevan.tyty.inst.ui.course.dialog.NewLectureDialog;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.ShowBooksParameter;
import com.quanevan.tyty.inst.ui.course.remark.RemarkActivity;
import com.quanevan.tyty.inst.ui.opw.beans.TeachBookInfo;
import com.quanevan.tyty.inst.ui.opw.items.LectureDataManager;
import com.quanevan.tyty.inst.ui.opw.ui.TeachFlowActivity;

import java.util.ArrayList;
import java.util.List;

public class LectureListPanel extends BaseListFragment implements CellCallback<SLecture> {

    /**
     * Column widths for the header, one entry per header column by index; entries 5 and 6 are only
     * used when the two management columns are shown.
     */
    public static float[] itemPadding = new float[]{3, 12, 5, 5, 5, 5, 5, 2.5f};
    /**
     * Only controls whether each row's delete button is visible; it takes effect when the rows are
     * bound again.
     */
    public boolean editMode;
    private PagedListController<SLecture, ListView> lectureLoader;
    private final long courseId;
    private SArrangedCourse arrangedCourse;
    /**
     * Receives the server's total lecture count after each successful page load, not the size of
     * the page.
     */
    private LectureCountListener countListener;
    /**
     * Lecture ids in list order, rebuilt from the first page on every reload, so an index into it
     * matches a row position.
     */
    private final List<String> lectureIds = new ArrayList<>();

    public interface LectureCountListener {
        void getLectureNumber(int number);
    }

    public void setLectureCountListener(LectureCountListener listener) {
        this.countListener = listener;
    }

    /**
     * The course passed here is used for permission checks until the first successful load
     * replaces it with the server's copy.
     */
    public LectureListPanel(BaseActivity activity, SArrangedCourse arrangedCourse) {
        super(activity);
        this.arrangedCourse = arrangedCourse;
        courseId = arrangedCourse.id;
        loadingDialog = new LoadingDialog(activity);
    }

    /** Shown while a lecture is added or removed. */
    private final LoadingDialog loadingDialog;

    @Override
    protected void initView() {
        // The number of headers depends on canManageLectures, which bindCell also uses to hide the
        // book column, so header and rows keep the same columns.
        super.initView();

        applyHeaderTextSize(createHeader(solid.ren.skinlibrary.b.h.c(R.string.description_k_jie), itemPadding[0]));
        applyHeaderTextSize(createHeader(solid.ren.skinlibrary.b.h.c(R.string.description_sksj), itemPadding[1]));
        applyHeaderTextSize(createHeader(solid.ren.skinlibrary.b.h.c(R.string.description_z_tai), itemPadding[2]));
        applyHeaderTextSize(createHeader(solid.ren.skinlibrary.b.h.c(R.string.description_cql), itemPadding[3]));
        applyHeaderTextSize(createHeader(solid.ren.skinlibrary.b.h.c(R.string.description_x_qing), itemPadding[4]));
        if (canManageLectures()) {
            applyHeaderTextSize(createHeader(solid.ren.skinlibrary.b.h.c(R.string.description_lecture_book), itemPadding[5]));
            applyHeaderTextSize(createHeader(solid.ren.skinlibrary.b.h.c(R.string.description_khdp), itemPadding[6]));
        }
        // An empty last header sits above the trailing column of the rows.
        applyHeaderTextSize(createHeader("", itemPadding[7]));

        PullToRefreshListView contentView = (PullToRefreshListView) createContent(iRightBaseViewListener.eContentStyle.ePullToRefreshList);

        // The panel is passed twice: it answers onRequesterData for paging and the CellCallback
        // methods for rows, with a page size of 20.
        lectureLoader = new PagedListController<>(getActivity(), this, this, contentView, 20);
        lectureLoader.setOnItemClickListener(this);
        lectureLoader.init();

        // Any event 41 on the notify channel reloads the whole list.
        addNotifyListener(41, this::refresh);
    }

    /**
     * The null check covers events that arrive before initView has created the loader.
     */
    private void refresh(int eventid, Object data) {
        if (lectureLoader != null) {
            lectureLoader.reload();
        }
    }

    /**
     * In institution mode only managers or the course's own teacher qualify, and a course without
     * a teacher leaves only managers; outside that mode any user who is not restricted qualifies.
     */
    private boolean canManageLectures() {
        if (AppContext.isInstMode()) {
            return AppContext.UserRole.isManager() || (arrangedCourse.teacher != null && AppContext.UserRole.isSelf(arrangedCourse.teacher.userId));
        } else {
            return !AppContext.UserRole.isRestricted();
        }
    }

    /**
     * English uses its own header font dimension; every other language uses the list header size.
     */
    private void applyHeaderTextSize(TextView header) {
        header.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), AppContext.settings.language == eLan.en ?
                R.dimen.font_text_t14 : R.dimen.text_list_header_font));
    }

    @Override
    public void onRequesterData(int index, int count, ArrayReceiver<SLecture> arrayReceiver) {
        // A request starting at 0 is a fresh load, so the collected ids are dropped before the
        // first page refills them.
        if (index == 0) {
            lectureIds.clear();
        }
        // The course is fetched again for every page, and only the index/count window of its
        // lectures is used.
        ServiceApi.courseService.getArrangedCourse(String.valueOf(courseId), index, count, (response, exception) -> onCourseLoaded(arrayReceiver, response, exception));
    }

    /**
     * On success the course is replaced, the page goes to the receiver and its ids are appended;
     * on failure the receiver gets the error instead, so the loader can end its loading state
     * either way.
     */
    private void onCourseLoaded(ArrayReceiver<SLecture> arrayReceiver, ArrangedCourseResponse response, Exception exception) {
        if (ResponseChecker.check(getActivity(), response, exception, solid.ren.skinlibrary.b.h.c(R.string.message_tst_get_arranged_lectured_info))) {
            // Later permission checks and lecture additions use this fresh copy, including its
            // teacher.
            arrangedCourse = response.course;
            arrayReceiver.receiveArray(response.course.lectures, null);
            if (countListener != null) {
                countListener.getLectureNumber(response.total);
            }
            for (SLecture lecture : response.course.lectures) {
                lectureIds.add(String.valueOf(lecture.id));
            }
        } else {
            // The exception is wrapped even when it is null, for example when the response itself
            // was rejected by ResponseChecker.
            arrayReceiver.receiveArray(null, new ResponseError(exception));
        }
    }

    @Override
    public boolean onClickItem(int position, SLecture item) {
        openLectureDetail(item);
        return false;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        View view = LectureCell.newView(LayoutInflater.from(getActivity()), parent);
        return view;
    }

    @Override
    public Class<?> getCellClass() {
        return LectureCell.class;
    }

    @Override
    public void bindCell(int position, View cellView, SLecture item) {
        // Only views whose tag holds a LectureCell are filled in; other views just get the
        // background below.
        if (cellView.getTag() instanceof LectureCell) {
            LectureCell cell = (LectureCell) cellView.getTag();
            VerticalImageButton detailButton = (VerticalImageButton) cell.detailButton;
            VerticalImageButton bookButton = (VerticalImageButton) cell.bookButton;
            // Row numbers are 1-based positions in the list, not lecture ids.
            cell.serialView.setText(position + 1 + "");
            cell.timeView.setText(DateUtils.formatTimeRange(item.startTime, item.endTime, true));
            cell.statusView.setText(item.lectureStatus.getStatusString());
            cell.attendanceView.setTextColor(solid.ren.skinlibrary.b.h.a(R.color.ls_color_theme));
            //如果未上课   则上课情况未"-"
            if (item.lectureStatus != eLectureStatus.not_start) {
                // Shows attended over enrolled, for example 12 of 15 as "12/15"; lectures that
                // have not started show "-".
                cell.attendanceView.setText(item.attendanceNumber + "/" + item.sdutentNumber);
            } else {
                cell.attendanceView.setText("-");
            }
            // 已结束或已过结束时间, 且有录像时才显示回看
            boolean hasPlayback = false;
            // A lecture counts as finished when its status is done or its end time has passed, and
            // playback is offered only if it also has a recorded video.
            if (item.lectureStatus == eLectureStatus.done || DateUtils.clock.isBefore(item.endTime, DateUtils.clock.now())) {
                if (item.hasRecordVideo()) {
                    hasPlayback = true;
                }
            }
            if (hasPlayback) {
                detailButton.setStyle(solid.ren.skinlibrary.b.h.c(R.string.button_has_playback), R.drawable.ls_new_style_playback);
            } else {
                // Without playback, users who may edit the course get the edit style and everyone
                // else the view style; the button always opens the lesson detail either way.
                if (canEditCourse(arrangedCourse.teacher != null ? arrangedCourse.teacher.userId : null)) {
                    detailButton.setStyle(solid.ren.skinlibrary.b.h.c(R.string.button_b_ji_bian), R.drawable.ls_new_style_edit_detail);
                } else {
                    detailButton.setStyle(solid.ren.skinlibrary.b.h.c(R.string.button_c_kan), R.drawable.ls_look_detail_icon);
                }
            }
            cell.detailButton.setOnClickListener(v -> openLessonDetail(item, position, v));
            // The book button is labelled for teaching in series courses and for viewing
            // otherwise; without management rights its whole column is hidden.
            if (canManageLectures()) {
                if (item.openType == eCourseOpenType.seriesCourses) {
                    bookButton.setStyle(solid.ren.skinlibrary.b.h.c(R.string.button_course_s_ke), R.drawable.ls_go_class_cell_icon);
                } else {
                    bookButton.setStyle(solid.ren.skinlibrary.b.h.c(R.string.button_c_kan), R.drawable.ls_look_detail_icon);
                }
                cell.bookButton.setOnClickListener(v -> showLectureBooks(item, position, v));
            } else {
                ((ViewGroup) cell.bookButton.getParent()).setVisibility(View.GONE);
            }
            cell.deleteButton.setOnClickListener(v -> onDeleteClick(item, v));
            // Rebinding after toggleEditMode is what shows or hides the delete button.
            cell.deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);

            // The remark button's column appears only for managers on finished lectures.
            if (canManageLectures() && item.lectureStatus == eLectureStatus.done) {
                ((ViewGroup) cell.evaluateButton.getParent()).setVisibility(View.VISIBLE);
            } else {
                ((ViewGroup) cell.evaluateButton.getParent()).setVisibility(View.GONE);
            }
            // Read as (manage and done) or not manage: the extra status text shows only for
            // managers on lectures that are not done.
            if (canManageLectures() && item.lectureStatus == eLectureStatus.done || !canManageLectures()) {
                cell.statusExtraView.setVisibility(View.GONE);
            } else {
                cell.statusExtraView.setVisibility(View.VISIBLE);
            }
            cell.statusExtraView.setTextColor(cell.statusExtraView.getContext().getResources().getColor(R.color.text_stress_color));
            cell.statusExtraView.setText("-");
            cell.evaluateButton.setOnClickListener(v -> onRemarkClick(item, v));
        }
        solid.ren.skinlibrary.b.h.a(cellView, R.drawable.bg_btn_press);
    }

    /**
     * Integer division turns the millisecond value from millisUntil into whole minutes, so editing
     * is allowed only with more than 10: 15 minutes gives 900000 / 60000 = 15 and allows it, while
     * 10 minutes 30 seconds gives 10 and does not.
     */
    private void openLessonDetail(SLecture item, int position, View v) {
        long lectureTime = DateUtils.millisUntil(item.startTime);
        CourseLessonDetailActivity.launchForLectureIds(getActivity().getLauncher(), position, lectureIds, item, canEditCourse(arrangedCourse.teacher != null ? arrangedCourse.teacher.userId : null) && (lectureTime / (1000 * 60) > 10), null);

    }

    /**
     * Series courses load the lesson's teaching book and open the teaching flow; other courses
     * open the book editor, with the full id list for editors or just this lecture for viewers.
     */
    private void showLectureBooks(SLecture item, int position, View v) {
        if (item.getOpenType() == eCourseOpenType.seriesCourses) {
            LectureDataManager.getInstance().loadLessonData(getActivity(), String.valueOf(item.courseId), String.valueOf(item.lessonIndex), new ResultCallback<TeachBookInfo>() {
                @Override
                public void onFinish(TeachBookInfo teachBookInfo) {
                    // Nothing opens when no book data comes back.
                    if (teachBookInfo == null) {
                        return;
                    }
                    TeachFlowActivity.start(getActivity(), String.valueOf(item.id), item.courseId, item.sourceCourseId, true);

                }
            });
        } else {
            // Editors get the course id, row position and all lecture ids, so the editor can move
            // between lectures; the teacher id comes from the lecture, not the course.
            if (canEditCourse(arrangedCourse.teacher != null ? arrangedCourse.teacher.userId : null)) {
                ShowBooksParameter.edit(getActivity(), String.valueOf(arrangedCourse.id), position, lectureIds, item.teacher != null ? item.teacher.userId : null);
            } else {
                ShowBooksParameter.edit(getActivity(), item, !StringUtil.isEmpty(item.groupId), false);
            }
        }
    }

    private void onDeleteClick(SLecture item, View v) {
        deleteLecture(item);
    }

    private void onRemarkClick(SLecture item, View v) {
        RemarkActivity.start(getActivity(), item);
    }

    /**
     * Either a config switch grants editing of every course, or the user must be the given
     * teacher; a null teacher id relies on isSelf alone.
     */
    private boolean canEditCourse(String teacherId) {
        return AppConfig.canEditAllCourses() || AppContext.UserRole.isSelf(teacherId);
    }

    /**
     * Reloads the list so every row is bound again with the new delete button visibility.
     */
    public void toggleEditMode() {
        editMode = !editMode;
        lectureLoader.reload();
    }

    // ====================== 打开界面 ====================== //
    private void openLectureDetail(SLecture lecture) {
        // In every case the lecture detail screen opens with the lecture's group, id, types and
        // time range.
        if (AppContext.isInstMode()) {
            if (canEditCourse(arrangedCourse.teacher != null ? arrangedCourse.teacher.userId : null)) {
                LectureDetailActivity.start(getActivity(), lecture.groupId, lecture.id, lecture.lectureType, lecture.assignType, lecture.startTime, lecture.endTime);
            } else {
                LectureDetailActivity.start(getActivity(), lecture.groupId, lecture.id, lecture.lectureType, lecture.assignType, lecture.startTime, lecture.endTime);
            }
        } else {
            LectureDetailActivity.start(getActivity(), lecture.groupId, lecture.id, lecture.lectureType, lecture.assignType, lecture.startTime, lecture.endTime);
        }
    }

    /**
     * Reduces the service result to a boolean for the caller, which decides how to refresh and
     * hide the loading dialog.
     */
    private void addLecture(SLectureArgu argu, FinishCallback finishCallback) {
        ServiceApi.courseService.addLecture(argu, new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse response, Exception ex) {

                if (ResponseChecker.check(response, ex, solid.ren.skinlibrary.b.h.c(R.string.message_tst_add))) {
                    finishCallback.onFinish(true);
                } else {
                    finishCallback.onFinish(false);
                }
            }
        });
    }

    /**
     * The time range is shown in the confirmation text of either dialog.
     */
    private void deleteLecture(SLecture lecture) {
        String time = DateUtils.formatTimeRange(lecture.startTime, lecture.endTime, false);
        // A plain confirm dialog is used for series lectures without an arrange time type, for
        // calendar-arranged courses, or when the course has no arrange times; all other cases use
        // DeleteLessonDialog, where the user picks whether to delete with consumption.
        if ((lecture.isSeriesCourses() && arrangedCourse.arrangeTimeType == null) ||
                arrangedCourse.arrangeTimeType == eArrangeTimeType.calendar || arrangedCourse.arrangeTimes == null || arrangedCourse.arrangeTimes.size() == 0) {
            new MessageDialog(getActivity())
                    .setTitle(solid.ren.skinlibrary.b.h.c(R.string.title_t_shi))
                    .setMessage(String.format(solid.ren.skinlibrary.b.h.c(R.string.message_sckj) + "：\n%s?", time))
                    .setContent(solid.ren.skinlibrary.b.h.c(R.string.message_dig_the_deletion_will_return_students_in_this_section_of_the_class_consumption))
                    .setGravity(Gravity.CENTER)
                    .setCancelButton(R.string.button_q_xiao)
                    .setConfirmButton(R.string.button_q_ding, new MessageDialog.DialogClickListener() {
                        @Override
                        public void onClick(View theView) {
                            // The loading dialog is shown before the request and hidden in the
                            // callback whatever the result.
                            if (loadingDialog != null) {
                                loadingDialog.showLoading();
                            }
                            ServiceApi.courseService.deleteLecture(String.valueOf(lecture.id), new ServiceCallback<ServiceResponse>() {
                                @Override
                                public void onFinish(ServiceResponse response, Exception ex) {
                                    // The list refreshes and event 40 is posted only when the
                                    // deletion succeeds.
                                    if (ResponseChecker.check(getActivity(), response, ex, "")) {
                                        //刷新列表
                                        lectureLoader.notifyDataChanged();
                                        AppContext.AppModules.eventBus.post(40, null, 1000);

                                    }
                                    if (loadingDialog != null) {
                                        loadingDialog.hideLoading();
                                    }


                                }
                            });
                        }
                    }).show();
        } else {
            // In this branch no loading dialog is shown, and the list refreshes after the call
            // whatever its result.
            DeleteLessonDialog.showDeleteLessonDialog(getActivity(), time, new DeleteLessonDialog.ConfirmListener() {
                @Override
                public void onClick(boolean isRefunds) {

                    // isRefunds selects deleteLectureAndConsume; otherwise the plain deleteLecture
                    // call is made.
                    if (isRefunds) {
                        ServiceApi.courseService.deleteLectureAndConsume(String.valueOf(lecture.id), new ServiceCallback<ServiceResponse>() {
                            @Override
                            public void onFinish(ServiceResponse response, Exception ex) {
                                if (ResponseChecker.check(getActivity(), response, ex, solid.ren.skinlibrary.b.h.c(R.string.message_sckj), false, true)) {
                                    AppContext.AppModules.eventBus.post(40, null, 1000);

                                }
                                lectureLoader.notifyDataChanged();

                            }
                        });
                    } else {
                        ServiceApi.courseService.deleteLecture(String.valueOf(lecture.id), new ServiceCallback<ServiceResponse>() {
                            @Override
                            public void onFinish(ServiceResponse response, Exception ex) {
                                if (ResponseChecker.check(getActivity(), response, ex, solid.ren.skinlibrary.b.h.c(R.string.message_sckj), false, true)) {
                                    AppContext.AppModules.eventBus.post(40, null, 1000);

                                }
                                lectureLoader.notifyDataChanged();

                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * checkLive is only forwarded to LiveStartChecker when the user confirms new times.
     */
    public View.OnClickListener createAddListener(final boolean checkLive) {
        return view -> {
                showAddLectureDialog(checkLive,view);
        };
    }

    /**
     * The chain is: the dialog returns the chosen times, LiveStartChecker must succeed, then a
     * request built from the current course adds the lectures.
     */
    private void showAddLectureDialog(boolean checkLive,View v) {
        NewLectureDialog addLectureDialog = new NewLectureDialog(getActivity(), solid.ren.skinlibrary.b.h.c(R.string.title_new_lecture));
        addLectureDialog.setResultCallback(new ResultCallback<List<ArrangeTime>>() {
            @Override
            public void onFinish(List<ArrangeTime> arrangeTimes) {
                LiveStartChecker.getInstance().check(getActivity(), true, true, checkLive, new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        if (success) {
                            SLectureArgu addLectureArgu = new SLectureArgu();
                            // Each chosen arrange time is sent in one request, so several lectures
                            // can be created at once.
                            addLectureArgu.arrangeTimes = arrangeTimes.toArray(new ArrangeTime[0]);
                            addLectureArgu.arrangeCourseId = arrangedCourse.id;
                            // A course without a teacher sends the request with no teacher id.
                            if (arrangedCourse.teacher != null) {
                                addLectureArgu.teacherId = arrangedCourse.teacher.getID();
                            }
                            addLectureArgu.title = arrangedCourse.title;
                            addLectureArgu.needRecord = arrangedCourse.needRecord;

                            if (loadingDialog != null) {
                                loadingDialog.showLoading();
                            }
                            // 创建新的课时
                            addLecture(addLectureArgu, new FinishCallback() {
                                @Override
                                public void onFinish(boolean success) {
                                    // Only success refreshes the list and posts event 40; the
                                    // loading dialog is hidden in both cases.
                                    if (success) {
                                        lectureLoader.notifyDataChanged();
                                        AppContext.AppModules.eventBus.post(40, null, 1000);

                                    }
                                    if (loadingDialog != null) {
                                        loadingDialog.hideLoading();
                                    }


                                }
                            });
                        }
                    }
                });
            }

        });

        addLectureDialog.show();
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {

    }

    /**
     * Returns the course from the last successful load, or the one given to the constructor before
     * any load.
     */
    public SArrangedCourse getCourse() {
        return arrangedCourse;
    }
}
