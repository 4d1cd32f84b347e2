/*
 * Shows the lectures of one arranged course as a paged pull-to-refresh list of cards and handles
 * the actions on each card. The list controller asks onRequesterData for pages; each successful
 * page replaces the cached arrangedCourse, feeds the lectures to the list and appends their ids to
 * lectureIds in load order. bindLectureCell then fills each card from its lecture and from the
 * cached course. Card actions open detail, book, remark or lesson screens, or start delete and
 * remove calls that refresh the list. A header button, shown only when adding is allowed, collects
 * times in a dialog, adds a lecture and reloads.
 */
package com.quanevan.tyty.qpinst.ui.course.progress;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.GroupHelper;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.common.ui.base.CellCallback;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSPopupContainerPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.inst.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.common.header.ExtraHeaderHolder;
import com.quanevan.tyty.inst.ui.course.CourseLessonDetailActivity;
import com.quanevan.tyty.inst.ui.course.DeleteLessonDialog;
import com.quanevan.tyty.inst.ui.course.live.LiveStartChecker;
import com.quanevan.tyty.inst.ui.course.courselist.LectureTypeHelper;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.ShowBooksParameter;
import com.quanevan.tyty.inst.ui.course.dialog.NewLectureDialog;
import com.quanevan.tyty.inst.ui.course.progress.LectureDetailActivity;
import com.quanevan.tyty.inst.ui.course.progress.LectureListPanel;
import com.quanevan.tyty.inst.ui.course.remark.RemarkActivity;
import com.quanevan.tyty.inst.ui.opw.beans.TeachBookInfo;
import com.quanevan.tyty.inst.ui.opw.items.LectureDataManager;
import com.quanevan.tyty.inst.ui.opw.ui.TeachFlowActivity;
import com.zhy.autolayout.c.b_2;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * 展示课程列表
 */

public class ArrangedLectureList extends BaseListFragment implements CellCallback {

    /**
     * Ids of the loaded lectures as strings, kept in the same order as list positions so a card's
     * position can index the matching id on the book and lesson screens. Cleared when a page
     * starting at 0 is requested and appended after each successful page.
     */
    private final List<String> lectureIds = new ArrayList<>();
    /**
     * Fixed at construction; page requests always use this id, even after arrangedCourse is
     * replaced by a response.
     */
    private final long courseId;
    /**
     * Created in onCreateContent, so the refresh helpers check it for null before use.
     */
    private PagedListController<SLecture, ListView> lectureLoader;
    /**
     * Replaced by the course from each successful page response, so card labels, permission checks
     * and new-lecture arguments use the latest server copy.
     */
    private SArrangedCourse arrangedCourse;
    /**
     * Optional; when set it receives the server's total lecture count after each successful page.
     */
    private LectureListPanel.LectureCountListener countListener;

    /**
     * The course must be non-null because its id is read here; its teacher is also read later in
     * onCreateContent and openLectureDetail.
     */
    public ArrangedLectureList(BaseActivity context, SArrangedCourse arrangedCourse) {
        super(context);
        this.arrangedCourse = arrangedCourse;
        this.courseId = arrangedCourse.id;
    }

    public void setCountListener(LectureListPanel.LectureCountListener listener){
        this.countListener = listener;
    }

    @Override
    protected void onCreateContent() {
        super.onCreateContent();

        // Requests the pull-to-refresh list style and casts to that list type; dividers are
        // removed and card spacing comes from padding in bindLectureCell.
        PullToRefreshListView listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        setContentPadding(22, 0, 22, 0);
        listView.setDividerHeight(0);

        // The add header exists only when the course teacher's user id passes the add check; its
        // button's dialog is told whether the course lecture type is live.
        if (AppConfig.canAddLecture(this.arrangedCourse.teacher.userId)) {
            ExtraHeaderHolder header = new ExtraHeaderHolder();
            addHeader(header);
            View.OnClickListener clickListener = makeAddClickListener(arrangedCourse.lectureType.isLive());
            header.getActionButton().setOnClickListener(clickListener);
        }

        // Pages hold 20 lectures. This fragment fills two roles for the controller, through
        // onRequesterData and the CellCallback methods; reload triggers the first request.
        lectureLoader = new PagedListController<>(getBaseActivity(), this, this, listView, 20);
        lectureLoader.setOnItemClickListener(this);
        lectureLoader.reload();

        // Notification code 41 refreshes the list; the code and data it carries are not used.
        addNotifyListener(41, (code, data) -> refreshList(code, data));
    }

    /**
     * Ignores code and data and refreshes only if the controller has been created.
     */
    private void refreshList(int code, Object data) {
        if (lectureLoader != null)
            lectureLoader.refresh();
    }

    @Override
    public void onRequesterData(int start, int count, ArrayReceiver receiver) {
        // A start of 0 means a fresh first page, so old ids are dropped before the request; later
        // pages append to the existing ids.
        if (start == 0) {
            lectureIds.clear();
        }
        // On success the cached course is replaced, the page's lectures go to the receiver, the
        // total goes to the listener and the ids are appended in response order; on failure the
        // receiver gets a ResponseError built from the exception and no ids are added.
        ServiceApi.courseService.getArrangedCourse(String.valueOf(courseId), start, count, (ArrangedCourseResponse response, Exception exception) -> {
            if (ResponseChecker.check(getBaseActivity(), response, exception, h.c(R.string.message_tst_get_arranged_lectured_info))) {
                this.arrangedCourse = response.course;
                receiver.receiveArray(response.course.lectures, null);
                if (countListener != null) {
                    countListener.getLectureNumber(response.total);
                }
                for (SLecture lecture : response.course.lectures) {
                    lectureIds.add(String.valueOf(lecture.id));
                }
            } else receiver.receiveArray(null, new ResponseError(exception));
        });
    }

    @Override
    public boolean onClickItem(int position, Object o) {
        SLecture lecture = (SLecture) o;
        return onLectureClick(position, lecture);
    }

    /**
     * Opens the lecture detail, subject to the permission check there, and returns false in every
     * case.
     */
    public boolean onLectureClick(int position, SLecture lecture) {
        openLectureDetail(lecture);

        return false;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return LectureListCell.newView(LayoutInflater.from(getBaseActivity()), parent);
    }

    /**
     * Visibility changes from the controller are ignored; cells keep what bindLectureCell set.
     */
    @Override
    public void setCellVisible(View cellView, boolean visible) {

    }

    @Override
    public Class<?> getCellClass() {
        return LectureListCell.class;
    }

    @Override
    public void bindCell(int position, View convertView, Object object) {
        SLecture lecture = (SLecture) object;
        bindLectureCell(position, convertView, lecture);
    }

    public void bindLectureCell(int position, View view, SLecture lecture) {
        // Views without a LectureListCell tag are left untouched, since every field below is
        // reached through that tag.
        if (!(view.getTag() instanceof LectureListCell)) {
            return;
        }

        // Both permission checks take the lecture teacher's user id, or null when the lecture has
        // no teacher.
        boolean bCanManageLesson = AppConfig.canManageLesson(lecture.teacher != null ? lecture.teacher.userId : null);
        boolean bCanViewLesson = AppConfig.canViewLesson(lecture.teacher != null ? lecture.teacher.userId : null);
        // The remark item in the operation menu is offered only outside lite mode.
        boolean hasSeeReview = !AppContext.isLiteMode();

        // The first card gets top padding, the last card bottom padding, the rest none. The first
        // case wins, so in a one-item list position 0 gets only the top padding; with 20 loaded
        // lectures, position 19 gets the bottom padding.
        if (position == 0) {
            view.setPadding(0, b_2.a(10), 0, 0);
        } else if (position == lectureLoader.getCount() - 1) {
            view.setPadding(0, 0, 0, b_2.a(100));
        } else {
            view.setPadding(0, 0, 0, 0);
        }

        LectureListCell cell = (LectureListCell) view.getTag();
        ColorFiltButton btnBooks = (ColorFiltButton) cell.btnBook;

        cell.tvTime.setText(DateUtils.formatTimeRange(lecture.startTime, lecture.endTime, true));
        cell.tvStatus.setText(lecture.lectureStatus.getStatusString());
        cell.tvStatus.setTextColor(lecture.lectureStatus.getStatusColor());

        //封面图片
        cell.loadCover(lecture.snapshotUrl);
        // For any status but not_start the attendance reads attended over total with the attended
        // count highlighted, for example 12/30 with 12 colored; a lecture not yet started shows a
        // dash.
        if (lecture.lectureStatus != eLectureStatus.not_start)
            cell.tvAttendance.setText(SpanHelper.highlight(lecture.attendanceNumber + "/" + lecture.sdutentNumber, String.valueOf(lecture.attendanceNumber), h.a(R.color.ls_qipei_grass_green_color)));
        else cell.tvAttendance.setText("-");

        // Tapping the card plays the click sound and opens the detail screen.
        cell.cardView.setOnClickListener(v -> onDetailClick(lecture, v));
        cell.tvLectureTitle.setText(lecture.title);
        // Type, class and class title come from the cached course rather than the lecture, so
        // every card shows the same values.
        cell.tvLectureType.setText(LectureTypeHelper.getTypeName(arrangedCourse.lectureType));
        cell.tvCourseClass.setText(h.c(R.string.description_kcbj) + (arrangedCourse.group != null ? arrangedCourse.group.title : ""));
        cell.tvTeacher.setText(h.c(R.string.description_zjls_sub) + (lecture.teacher != null ? UserNameFormatter.format(lecture.teacher) : ""));
        // Shows the assistant's formatted name, or the fallback string resource when the lecture
        // has no assistant.
        cell.tvAssTeacher.setText(h.c(R.string.description_assistteacher_sub) + (lecture.assistant == null ? h.c(R.string.description_wu) : UserNameFormatter.format(lecture.assistant)));
        // Series-course lectures get one fixed button label; other lectures get a label
        // VersionSelector chooses from two resources.
        if (lecture.openType == eCourseOpenType.seriesCourses) {
            btnBooks.setText(h.c(R.string.button_course_s_ke));
        } else {
            btnBooks.setText(h.c(VersionSelector.chooseIntWhenL(R.string.description_c_kan, R.string.button_ckjc)));
        }

        // The lecture, position and permission flag are captured from this binding, so the handler
        // uses these values even if the view is rebound later.
        cell.btnBook.setOnClickListener(v -> openLectureBooks(lecture, bCanViewLesson, position, v));


        cell.courseOperate.setVisibility(View.VISIBLE);
        // The menu is rebuilt on each tap: remark outside lite mode, delete when the lesson can be
        // managed, and a final item that always opens the lesson detail.
        cell.courseOperate.setOnClickListener(view1 -> {
            SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
            if (hasSeeReview) {
                builder.addItemRes(R.string.button_khdp, v -> onRemarkClick(lecture, v));
            }

            if (bCanManageLesson) {
                builder.addItemRes(R.string.button_s_chu, v -> confirmDeleteLecture(lecture));
            }
            // Playback applies when the lecture is done or its end time is before now, and it also
            // has a recorded video; otherwise VersionSelector picks the label, with the second
            // candidate depending on bCanViewLesson.
            boolean hasBackVideo = (lecture.lectureStatus == eLectureStatus.done || DateUtils.Clock.isBefore(lecture.endTime, DateUtils.Clock.now())) && lecture.hasRecordVideo();
            int resId = hasBackVideo ? R.string.button_has_playback : VersionSelector.chooseIntWhenL(R.string.button_b_ji_bian, bCanViewLesson ? R.string.button_bjxq : R.string.button_ckxq);
            builder.addItemRes(resId, v -> openLessonDetail(lecture, position, bCanViewLesson, v));
            builder.setStyle(LSSheetMenuPort.Style.itemStyle);
            // Menu width is 220 for the ch language setting and 260 for any other.
            builder.setWidth(AppContext.settings.language == eLan.ch ? 220 : 260);
            builder.setGravity(LSSheetMenuPort.PopwindowGravity.Left);
            builder.setAnchor(getBaseActivity(), view1);
            builder.setDismissListener(() -> resetArrow(cell));
            builder.showPopupAt(LSPopupContainerPort.eDirection.eBottomLeft);

            // The arrow turns to 270 while the menu is shown; the dismiss listener set above turns
            // it back to 90 through resetArrow.
            cell.courseOperateArrows.setRotation(270);
        });
    }

    private void onDetailClick(SLecture lecture, View view) {
        AppContext.clickSound.play();
        openLectureDetail(lecture);
    }

    private void openLectureBooks(SLecture lecture, boolean bCanViewLesson, int position, View v) {
        // Series-course lectures first load the teaching book for the course and lesson index and
        // open the teach flow only when a book comes back; a null book does nothing. The return
        // keeps them from reaching the book screen below.
        if (lecture.getOpenType() == eCourseOpenType.seriesCourses) {
            LectureDataManager.getInstance().loadTeachBook(getBaseActivity(), String.valueOf(lecture.courseId), String.valueOf(lecture.lessonIndex), new ResultCallback<TeachBookInfo>() {
                @Override
                public void onFinish(TeachBookInfo bookInfo) {
                    if (bookInfo == null) {
                        return;
                    }
                    TeachFlowActivity.launch(getBaseActivity(), String.valueOf(lecture.id), lecture.courseId, lecture.sourceCourseId, true);
                }
            });
            return;
        }
        // 打开课件编辑
        if (bCanViewLesson) {
            // With view rights the book screen gets the course id, the card position and the whole
            // id list, so position must match lectureIds; otherwise it gets just this lecture plus
            // the negated group check result.
            ShowBooksParameter.edit(getBaseActivity(), String.valueOf(arrangedCourse.id), position, lectureIds, lecture.teacher != null ? lecture.teacher.userId : null);
        } else {
            ShowBooksParameter.edit(getBaseActivity(), lecture, !GroupHelper.checkGroup(lecture.groupId), false);
        }
    }

    /**
     * Static and stateless; it only rotates the given cell's arrow back to 90.
     */
    private static void resetArrow(LectureListCell cell) {
        cell.courseOperateArrows.setRotation(90);
    }

    private void onRemarkClick(SLecture lecture, View v) {
        RemarkActivity.launch(getBaseActivity(), lecture);
    }

    /**
     * Editing is offered only with view rights and more than 10 whole minutes before the start.
     * The integer division truncates: 900000 ms gives 15 minutes and shows edit, while 630000 ms
     * gives 10 and does not; a start already passed gives a negative value and no edit.
     */
    private void openLessonDetail(SLecture lecture, int position, boolean bCanViewLesson, View v) {
        long timeLong = DateUtils.millisUntil(lecture.startTime);
        boolean bShowEdit = bCanViewLesson && (timeLong / 1000 / 60 > 10);
        CourseLessonDetailActivity
                .launchForLectureIds(getBaseActivity().getLauncher(), position, lectureIds, lecture, bShowEdit, null);
    }

    private void openLectureDetail(SLecture lecture) {
        // The detail opens only when the course teacher's user id passes the check; otherwise the
        // tap does nothing.
        if (!AppConfig.canViewLectureDetail(this.arrangedCourse.teacher.userId)) return;
        LectureDetailActivity.start(getBaseActivity(), lecture.groupId, lecture.id, lecture.lectureType, lecture.assignType, lecture.startTime, lecture.endTime);
    }

    /**
     * Turns the service result into a boolean for the caller: true when the response check passes,
     * false otherwise. The result object is cast to ServiceResponse before checking.
     */
    private void addLecture(SLectureArgu la, FinishCallback callback) {
        ServiceApi.courseService.addLecture(la, new ServiceCallback() {
            @Override
            public void onFinish(Object o, Exception exception) {
                ServiceResponse response = (ServiceResponse) o;
                onAddFinished(response, exception);
            }

            public void onAddFinished(ServiceResponse response, Exception exception) {
                if (ResponseChecker.check(response, exception, h.c(R.string.message_tst_add))) {
                    callback.onFinish(true);
                } else {
                    callback.onFinish(false);
                }
            }
        });
    }

    private void confirmDeleteLecture(SLecture lecture) {
        String courseTitle = DateUtils.formatTimeRange(lecture.startTime, lecture.endTime, false);
        // The plain confirm dialog is used for a series lecture when the course has no arrange
        // type, for a calendar arrange type, or when the course has no arrange times; otherwise
        // the lesson dialog lets the user choose, and its boolean goes to removeLecture. The time
        // range text stands in as the title in both.
        if ((lecture.isSeriesCourses() && arrangedCourse.arrangeTimeType == null)
                || (arrangedCourse.arrangeTimeType == eArrangeTimeType.calendar || arrangedCourse.arrangeTimes == null || arrangedCourse.arrangeTimes.size() == 0)) {
            // The sub-message is left out in lite mode.
            new ConfirmDialog(getBaseActivity())
                    .setTitleVisibility(View.GONE)
                    .setMessage(String.format(h.c(R.string.message_sckj) + "：\n%s?", courseTitle))
                    .setSubMessage(AppContext.isLiteMode() ? null : h.c(R.string.message_dig_the_deletion_will_return_students_in_this_section_of_the_class_consumption))
                    .setMessageGravity(Gravity.CENTER)
                    .setNegativeButton(R.string.button_q_xiao)
                    .setPositiveButton(R.string.button_q_ding, view -> {
                        deleteLecture(lecture, view);
                    })
                    .show();
        } else {
            DeleteLessonDialog.showDeleteLessonDialog(getBaseActivity(), courseTitle, bRemoveLecture -> {
                removeLecture(lecture, bRemoveLecture);
            });
        }
    }

    /**
     * The loading view shown here is hidden in onDeleteFinished whatever the outcome.
     */
    private void deleteLecture(SLecture lecture, View v) {
        if (loadingView != null)
            loadingView.setVisibility(View.VISIBLE);
        ServiceApi.courseService.deleteLecture(String.valueOf(lecture.id), this::onDeleteFinished);
    }

    private void onDeleteFinished(ServiceResponse response, Exception exception) {
        // On success the list refreshes and event 40 is posted after 1000 ms; on failure the list
        // is left as it is.
        if (ResponseChecker.check(getBaseActivity(), response, exception, "")) {
            refreshLectures();
            AppContext.AppModules.eventBus.postDelayed(40, null, 1000);
        }
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
    }

    /**
     * A true choice calls removeLecture on the service and false calls deleteLecture; both
     * callbacks then refresh the list.
     */
    private void removeLecture(SLecture lecture, boolean bRemoveLecture) {
        if (bRemoveLecture) {
            ServiceApi.courseService.removeLecture(String.valueOf(lecture.id), this::onRemoveFinished);
        } else {
            ServiceApi.courseService.deleteLecture(String.valueOf(lecture.id), this::onCancelFinished);
        }
    }

    /**
     * Unlike onDeleteFinished, the list refreshes whether or not the check passes; only the
     * delayed event 40 depends on it.
     */
    private void onRemoveFinished(ServiceResponse response, Exception exception) {
        if (ResponseChecker.check(getBaseActivity(), response, exception, h.c(R.string.message_sckj), false, true))
            AppContext.AppModules.eventBus.postDelayed(40, null, 1000);
        refreshLectures();
    }

    /**
     * Same handling as onRemoveFinished, for the delete path chosen in the lesson dialog.
     */
    private void onCancelFinished(ServiceResponse response, Exception exception) {
        if (ResponseChecker.check(getBaseActivity(), response, exception, h.c(R.string.message_sckj), false, true))
            AppContext.AppModules.eventBus.postDelayed(40, null, 1000);
        refreshLectures();
    }

    private void refreshLectures() {
        if (lectureLoader == null)
            return;
        lectureLoader.refresh();
    }

    /**
     * Captures isLiveClass once; each click opens a fresh add dialog.
     */
    public View.OnClickListener makeAddClickListener(boolean isLiveClass) {
        return v -> {
            showAddLectureDialog(isLiveClass, v);
        };
    }

    /**
     * The flow runs dialog times, then LiveStartChecker, then addLecture, then reload; nothing is
     * sent unless the checker continues.
     */
    private void showAddLectureDialog(boolean liveClass, View view) {
        NewLectureDialog dialog = new NewLectureDialog(getBaseActivity(), h.c(R.string.title_new_lecture));
        dialog.setResultCallback(new ResultCallback<List<ArrangeTime>>() {
            @Override
            public void onFinish(List<ArrangeTime> arrangeTimes) {
                onArrangeTimesLoaded(arrangeTimes);
            }

            public void onArrangeTimesLoaded(List<ArrangeTime> arrangeTimes) {
                LiveStartChecker.getInstance().check(getBaseActivity(), true, true, liveClass, new FinishCallback() {
                    @Override
                    public void onFinish(boolean bContinue) {
                        if (bContinue) {
                            SLectureArgu lectureArgu = new SLectureArgu();
                            // The arguments combine the picked times with the cached course's id,
                            // teacher, title and record flag; teacherId stays unset when the
                            // course has no teacher.
                            lectureArgu.arrangeTimes = arrangeTimes.toArray(new ArrangeTime[0]);
                            lectureArgu.arrangeCourseId = arrangedCourse.id;
                            if (arrangedCourse.teacher != null) {
                                lectureArgu.teacherId = arrangedCourse.teacher.getID();
                            }
                            lectureArgu.title = arrangedCourse.title;
                            lectureArgu.needRecord = arrangedCourse.needRecord;

                            if (loadingView != null)
                                loadingView.setVisibility(View.VISIBLE);
                            addLecture(lectureArgu, new FinishCallback() {
                                @Override
                                public void onFinish(boolean bSuccess) {
                                    if (bSuccess) {
                                        // Reloads the list and posts event 40 after 1000 ms only
                                        // on success; the loading view is hidden in either case.
                                        lectureLoader.reload();
                                        AppContext.AppModules.eventBus.postDelayed(40, null, 1000);
                                    }
                                    if (loadingView != null)
                                        loadingView.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                });
            }
        });

        dialog.show();
    }

    /**
     * Returns the course from the latest successful page, or the constructor's course before any
     * response arrives.
     */
    public SArrangedCourse getArrangedCourse() {
        return arrangedCourse;
    }
}
