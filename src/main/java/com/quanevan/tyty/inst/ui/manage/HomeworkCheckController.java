/*
 * Shows a paged, pull-to-refresh list of one user's consumed lesson periods, filtered by lecture
 * status and search fields, and lets staff act on each row. Setup fetches the user first, and only
 * then builds the PagedListController. That controller calls back into onRequesterData for pages
 * and into createCellView and bindCell for rows, and bindCell reads the loaded user. Row buttons
 * lead to leave dialogs, confirm dialogs and a makeup-deduction flow that chains course-argument
 * and deduction requests into a deduct, charge-setting or purchase screen. A successful confirm or
 * deduct refreshes the list and sets dataChanged, while a leave change notifies the
 * OnDataChangedListener instead.
 */
package com.quanevan.tyty.inst.ui.manage;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.common.cominterface.ResultCallback2;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.UserPeriodArgu;
import com.quanevan.service.social.model.course.ConsumePeriodResponse;
import com.quanevan.service.social.model.course.CourseArgResponse;
import com.quanevan.service.social.model.course.LectureResponse;
import com.quanevan.service.social.model.course.SConsumePeriod;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.SCourseDeductionArgu;
import com.quanevan.service.social.model.course.SCourseDeductionResponse;
import com.quanevan.service.social.model.course.SLectureLeaveArgu;
import com.quanevan.service.social.model.course.SPeriodSearchParam;
import com.quanevan.service.social.model.course.eDeductionType;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.service.user.model.GetUserResponse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.RemarkDetailWebActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.tyty.inst.ui.course.CourseDetailNewActivity;
import com.quanevan.tyty.inst.ui.course.CourseLectureHelper;
import com.quanevan.tyty.inst.ui.course.courselist.ChargeModeSettingActivity;
import com.quanevan.tyty.inst.ui.course.courselist.LessonRecordCell;
import com.quanevan.tyty.inst.ui.course.courselist.LessonRecordViewHolder;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseDealActivity;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseMoneyFormat;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import solid.ren.skinlibrary.b.h;

/**
 * One object serves as both the page source and the cell binder handed to the PagedListController,
 * so the data requests and the row views share this instance's search parameter, mode and user.
 */
public class HomeworkCheckController extends BaseSubview implements PagedRequester<SConsumePeriod>, CellBinder<SConsumePeriod> {

    /**
     * The user whose periods are listed; it seeds the search parameter and is sent with the user
     * fetch, deduction and confirm requests.
     */
    private final String userId;
    /**
     * Fixed at construction; it decides whether the merge copies status filters, which empty
     * message shows and how roll-call state is drawn.
     */
    private final eLectureStatus lectureStatus;
    /**
     * Stays null until the user fetch succeeds, so every public entry point checks it before use.
     */
    private PagedListController<SConsumePeriod, ListView> listPager;
    /**
     * The current filter; updateSearchParam replaces it whole, while mergeSearchParam copies
     * single fields into it.
     */
    private SPeriodSearchParam searchParam;
    private OnDataChangedListener listener;
    /**
     * Chooses between the two cell types and strips the content background and padding.
     */
    private boolean compactMode = false;
    /**
     * Set to true after a successful deduct or confirm and read through isDataChanged; nothing in
     * this class sets it back to false.
     */
    private boolean dataChanged;
    /**
     * Assigned in initPager just before the pager exists, so bindCell can read isAudition once
     * rows start binding.
     */
    private SUser user;

    /**
     * Starts from a fresh parameter built from userId and the status, then merges the caller's
     * object into it. The caller's object therefore only adds non-empty fields and is never kept
     * by reference.
     */
    public HomeworkCheckController(BaseActivity context, String userId, eLectureStatus lectureStatus, SPeriodSearchParam searchParam, OnDataChangedListener onDataChangedListener, boolean compactMode) {
        super(context, R.layout.subview_lesson_record);
        this.userId = userId;
        this.lectureStatus = lectureStatus;
        this.listener = onDataChangedListener;
        this.compactMode = compactMode;
        this.searchParam = new SPeriodSearchParam(userId, lectureStatus);
        mergeSearchParam(searchParam);
    }

    /**
     * Styles the list with a transparent selector and divider, then defers pager creation until
     * the user is loaded. If that fetch fails or returns no user, no pager is built, and
     * refreshList and updateSearchParam do nothing.
     */
    @Override
    protected void initViews() {
        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_list_view);
        AutoLinearLayout contentView = (AutoLinearLayout) findViewById(R.id.ll_content);
        pullToRefreshListView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        pullToRefreshListView.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        pullToRefreshListView.setDividerHeight(ViewUtils.getDimension(getActivity(), R.dimen.list_cell_divider_height));
        // The pager is built inside the callback because bindCell needs the user's audition flag
        // for every row.
        loadUser(user -> initPager(pullToRefreshListView, user));
        if (compactMode) {
            contentView.setBackgroundResource(0);
            contentView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Stores the user, builds the pager with a page size of 20, wires row taps and triggers the
     * first load through reload.
     */
    private void initPager(PullToRefreshListView pullToRefreshListView, SUser user) {
        this.user = user;
        // 实例化 PagedListController
        this.listPager = new PagedListController<>(getActivity(), this, this, pullToRefreshListView, 20);
        // 添加点击事件
        listPager.setOnItemClickListener(new ItemClickListener() {
            @Override
            public boolean onClickItem(int selectedIndex, Object selectedItem) {
                // Whatever openLecture returns goes straight back to the pager; as written that
                // value is always false.
                return openLecture(selectedIndex, (SConsumePeriod) selectedItem);
            }

            // A null item does nothing. Otherwise it shows loading, fetches the lecture by the
            // row's lecture id and opens the detail screen with an empty action callback.
            public boolean openLecture(final int selectedIndex, final SConsumePeriod selectedItem) {
                if (selectedItem != null) {
                    getActivity().showLoading();
                    ServiceApi.courseService.getLecture(selectedItem.getLectureId(), new ServiceCallback<LectureResponse>() {
                        @Override
                        public void onFinish(LectureResponse result, Exception e) {
                            onLectureLoaded(result, e);
                        }

                        public void onLectureLoaded(LectureResponse resp, Exception e) {
                            // Loading is hidden before the success check, so a failed request also
                            // clears the indicator before returning silently.
                            getActivity().hideLoading();
                            if (!ResponseChecker.isSuccess(resp, e, "")) {
                                return;
                            }
                            if (resp.lecture != null) {
                                // The fetched lecture gets the list row's group name written onto
                                // it before the detail screen opens.
                                resp.lecture.groupName = selectedItem.getGroupName();
                                CourseDetailNewActivity.start(getActivity().getHostActivity(), resp.lecture, (actionType, data) -> {
                                });
                            }
                        }
                    });
                }
                return false;
            }
        });
        // 加载数据
        this.listPager.reload();
    }

    /**
     * Does nothing when either parameter is null. String fields are copied only when non-empty, so
     * merging can set a field but never clear one. For example, incoming groupId "" and teacherId
     * "t1" keep the old group and set the teacher.
     */
    public void mergeSearchParam(SPeriodSearchParam searchParam) {
        if (this.searchParam == null || searchParam == null) {
            return;
        }
        if (!TextUtils.isEmpty(searchParam.getGroupId())) {
            this.searchParam.setGroupId(searchParam.getGroupId());
        }
        if (!TextUtils.isEmpty(searchParam.getGroupName())) {
            this.searchParam.setGroupName(searchParam.getGroupName());
        }

        if (!TextUtils.isEmpty(searchParam.getArrangeCourseId())) {
            this.searchParam.setArrangeCourseId(searchParam.getArrangeCourseId());
        }
        if (!TextUtils.isEmpty(searchParam.getArrangeCourseName())) {
            this.searchParam.setArrangeCourseName(searchParam.getArrangeCourseName());
        }

        if (!TextUtils.isEmpty(searchParam.getTeacherId())) {
            this.searchParam.setTeacherId(searchParam.getTeacherId());
        }
        if (!TextUtils.isEmpty(searchParam.getTeacherName())) {
            this.searchParam.setTeacherName(searchParam.getTeacherName());
        }
        // Lecture status and exceed-period status come across only when this controller lists done
        // lectures. For other statuses they stay as the constructor set them.
        if (eLectureStatus.done.equals(lectureStatus)) {
            if (searchParam.getLectureStatus() != null) {
                this.searchParam.setLectureStatus(searchParam.getLectureStatus());
            }
            if (searchParam.getExceedPeriodStatus() != null) {
                this.searchParam.setExceedPeriodStatus(searchParam.getExceedPeriodStatus());
            }
        }
    }

    /**
     * Picks one of four messages: done versus other status, crossed with whether the search has
     * extra keys set.
     */
    private int getEmptyMessageRes() {
        return eLectureStatus.done.equals(lectureStatus) ? (searchParam.hasSearchExtraKey() ? R.string.message_zwfhtjdysmjl : R.string.message_zwysmjl) : (searchParam.hasSearchExtraKey() ? R.string.message_zwfhtjdwysmjl : R.string.message_zwwsmjl);
    }

    /**
     * Safe to call before the pager exists, since it is then a no-op. Charge-setting and
     * course-deal callbacks reach the list through here.
     */
    public void refreshList() {
        if (listPager != null) {
            listPager.refresh();
        }
    }

    /**
     * Unlike mergeSearchParam, this swaps in the given object as is, so it must carry its own
     * userId and status. A null argument keeps the current filter but still reloads.
     */
    public void updateSearchParam(SPeriodSearchParam searchParam) {
        if (searchParam != null) {
            this.searchParam = searchParam;
        }
        if (listPager != null) {
            listPager.reload();
        }
    }

    @Override
    public void onRequesterData(int pageIndex, int pageSize, ArrayReceiver<SConsumePeriod> dataListener) {
        // Reads this.searchParam at request time, so a filter replaced between pages applies to
        // the next page request.
        ServiceApi.courseService.getConsumePeriods(this.searchParam, pageIndex, pageSize, (resp, e) -> onPeriodsLoaded(dataListener, resp, e));
    }

    private void onPeriodsLoaded(ArrayReceiver<SConsumePeriod> dataListener, ConsumePeriodResponse resp, Exception e) {
        // The empty view is set again on every response, so its message follows the filter in
        // force when the page arrived.
        listPager.setEmptyView(R.drawable.ls_default_teaching_material_icon, getEmptyMessageRes());
        // On success the periods go to the receiver with no error. On failure, whatever periods
        // the response holds (or null without a response) are passed together with a ResponseError
        // wrapping the exception.
        if (ResponseChecker.verify(getActivity(), resp, e)) {
            dataListener.receiveArray(resp.consumePeriods, null);
        } else {
            dataListener.receiveArray(resp != null ? resp.consumePeriods : null, new ResponseError(e));
        }
    }

    @Override
    public Class<?> getCellClass() {
        // Must stay consistent with createCellView, since both branch on compactMode.
        return compactMode ? LessonRecordCell.class : LessonRecordViewHolder.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        if (compactMode) {
            return new LessonRecordCell().createView(getInflater(), parent);
        } else {
            return new LessonRecordViewHolder(getActivity()).createView(getInflater(), parent);
        }

    }

    @Override
    public void bindCell(final int position, View convertView, final SConsumePeriod period) {
        if (convertView.getTag() instanceof LessonRecordCell) {
            LessonRecordCell viewHolder = (LessonRecordCell) convertView.getTag();
            // The layout and roll-call state both depend on whether this list shows done lectures.
            viewHolder.adjustDeductedLayout(eLectureStatus.done == (lectureStatus));
            viewHolder.bindData(position, period, false);
            viewHolder.showRollCallState(eLectureStatus.done.equals(lectureStatus), period);
            // The deducted-period view gets the user's audition flag and an action that opens the
            // confirm-lecture dialog.
            viewHolder.showDeductedPeriod(period, user.isAudition(), () -> onAuditionClick(period));
            viewHolder.lessonPeriodDeductedTip.setOnClickListener(v -> onHelpClick(v));
            viewHolder.lessonPeriodMoneyTip.setOnClickListener(v -> onHelpIconClick(v));
            LinearLayout.LayoutParams rollCallButtonLayoutParams;
            // Reuses the button's existing LinearLayout params when present, otherwise starts from
            // wrap_content, then overwrites width and height below.
            if (viewHolder.rollCallButton.getLayoutParams() != null && (viewHolder.rollCallButton.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
                rollCallButtonLayoutParams = (LinearLayout.LayoutParams) viewHolder.rollCallButton.getLayoutParams();
            } else {
                rollCallButtonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // For an ended course the roll-call button becomes a plain, disabled label with no
            // background, wrap_content size and the finished text, and both modify-status controls
            // are hidden.
            if (period.hasCourseEnd) {
                rollCallButtonLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                rollCallButtonLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewHolder.rollCallButton.setBackground(null);
                viewHolder.rollCallButton.setEnabled(false);
                viewHolder.rollCallButton.setText(h.c(R.string.description_finish_not_dot));
                viewHolder.modifyStatusIcon.setVisibility(View.GONE);
                viewHolder.modifyStatus.setVisibility(View.GONE);
            } else {
                // Open courses get a fixed 110 by 50 dimension-resource size, the themed stroke
                // background and an enabled roll-call button.
                rollCallButtonLayoutParams.width = ViewUtils.getDimension(getActivity(), R.dimen.px_110);
                rollCallButtonLayoutParams.height = ViewUtils.getDimension(getActivity(), R.dimen.px_50);
                viewHolder.rollCallButton.setBackground(h.b(R.drawable.background_theme_stroke_short));
                viewHolder.rollCallButton.setEnabled(true);
                viewHolder.rollCallButton.setText(h.c(R.string.button_d_ming));
            }
            viewHolder.rollCallButton.setLayoutParams(rollCallButtonLayoutParams);
            // Ended courses get no click listener, on top of the disabled state.
            viewHolder.rollCallButton.setOnClickListener(period.hasCourseEnd ? null : v -> onRemarkClick(period, v));
            // The roll-call button and both modify-status controls all open the leave dialog. Both
            // lesson-period controls open the cancel-or-makeup choice, and the remark button opens
            // the remark detail page.
            viewHolder.modifyStatusIcon.setOnClickListener(v -> onDetailClick(period, v));
            viewHolder.modifyStatus.setOnClickListener(v -> onConfirmClick(period, v));
            viewHolder.handleLessonPeriodIcon.setOnClickListener(v -> onLessonClick(period, v));
            viewHolder.handleLessonPeriod.setOnClickListener(v -> onDeductClick(period, v));
            viewHolder.gotoRemarkButton.setOnClickListener(v -> onRecordClick(period, v));
        }
        if (convertView.getTag() instanceof LessonRecordViewHolder) {
            LessonRecordViewHolder viewHolder = (LessonRecordViewHolder) convertView.getTag();
            viewHolder.bindData(position, period, false);
            // The holder receives the previous row's period from the pager, or null for the first
            // row.
            viewHolder.updateTimeDisplay(position, period, false, position >= 1 ? listPager.getItem(position - 1) : null);
            viewHolder.updateStatus(eLectureStatus.done.equals(lectureStatus), period);
            // In the full-size cell the consume-text action opens the confirm-lecture dialog, and
            // the comment button opens the remark detail page.
            viewHolder.updateConsumeText(period, user.isAudition(), () -> onRemarkAction(period));
            viewHolder.commentButton.setOnClickListener(v -> onCourseClick(period, v));
        }
    }

    @Override
    public void setCellVisible(View view, boolean visible) {

    }

    /**
     * Each on...Click handler below ignores its view argument and forwards to one of five flows:
     * confirm lecture, help dialog, leave dialog, cancel options or remark detail.
     */
    private void onAuditionClick(SConsumePeriod period) {
        showConfirmLectureDialog(period);
    }

    private void onHelpClick(View v) {
        showHelpDialog();
    }

    private void onHelpIconClick(View v) {
        showHelpDialog();
    }

    private void onRemarkClick(SConsumePeriod period, View v) {
        loadUserForLeave(period);
    }

    private void onDetailClick(SConsumePeriod period, View v) {
        loadUserForLeave(period);
    }

    private void onConfirmClick(SConsumePeriod period, View v) {
        loadUserForLeave(period);
    }

    private void onLessonClick(SConsumePeriod period, View v) {
        showCancelOptions(period);
    }

    private void onDeductClick(SConsumePeriod period, View v) {
        showCancelOptions(period);
    }

    private void onRecordClick(SConsumePeriod period, View v) {
        openRemarkDetail(period);
    }

    private void onRemarkAction(SConsumePeriod period) {
        showConfirmLectureDialog(period);
    }

    private void onCourseClick(SConsumePeriod period, View v) {
        openRemarkDetail(period);
    }

    private void openRemarkDetail(SConsumePeriod period) {
        // Passes the signed-in profile's user id and nickname, not the listed user's, along with
        // the course title, lecture id and the lesson index turned into a string.
        RemarkDetailWebActivity.start(getActivity(), false, AppContext.UserRole.profile.userId, AppContext.UserRole.profile.nickname, period.getCourseTitle(), period.getLectureId(), String.valueOf(period.getLessonIndex()));
    }

    /**
     * The dialog is shown first and filled in afterwards. Its first button leads to the
     * confirm-lecture dialog, and its second starts the makeup-deduction flow.
     */
    private void showCancelOptions(SConsumePeriod period) {
        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.show();
        dialog.setDismissible(true);
        dialog.setTitleText(h.c(R.string.title_t_shi));
        dialog.setMessageText(h.c(R.string.message_please_select_operation));
        dialog.setFirstButton(h.c(R.string.button_wxbk), v -> onCancelOptionClick(period, dialog, v));
        dialog.setSecondButton(h.c(R.string.button_bkks), v -> onMakeupOptionClick(period, dialog, v));
    }

    private void onCancelOptionClick(SConsumePeriod period, MessageDialog dialog, View v) {
        // The confirm dialog opens before this choice dialog is dismissed.
        showConfirmLectureDialog(period);
        dialog.dismiss();
    }

    private void onMakeupOptionClick(SConsumePeriod period, MessageDialog dialog, View v) {
        // This choice dialog stays open until the course arguments come back, and applyCourseArgu
        // dismisses it.
        fetchCourseArgu(period, argu -> applyCourseArgu(period, dialog, argu));
    }

    /**
     * A course with at least one price asks for a deduction quote using the row's exceed period. A
     * course without prices shows the charge-setting prompt instead. A null argument, as sent
     * after a failed fetch, only dismisses the dialog.
     */
    private void applyCourseArgu(SConsumePeriod period, MessageDialog dialog, SCourseArgu argu) {
        if (argu != null && argu.coursePrices != null && argu.coursePrices.size() > 0) {
            requestDeduction(period.getFormworkCourseId(), userId, period.getExceedPeriod(), courseArgu -> handleDeductionArgu(period, courseArgu));
        } else if (argu != null) {
            showCourseArguDialog(argu);
        }
        dialog.dismiss();
    }

    /**
     * A null deduction argument leads to the buy-course dialog, and a non-null one to the
     * deduction confirmation.
     */
    private void handleDeductionArgu(SConsumePeriod period, SCourseDeductionArgu courseArgu) {
        if (courseArgu == null) {
            showNoCourseDialog(period);
        } else {
            showDeductionDialog(period, courseArgu);
        }
    }

    /**
     * Users who can manage courses get a cancel option and a button that opens charge-mode
     * settings. Everyone else gets a message and a single button with no click action.
     */
    private void showCourseArguDialog(SCourseArgu argu) {
        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.setTitleText(h.c(R.string.title_t_shi));
        if (AppContext.UserRole.canManageCourses()) {
            dialog.setMessageText(h.c(R.string.message_gkkcwszdjqxqsz));
            dialog.setCancelText(h.c(R.string.button_q_xiao));
            dialog.setConfirmButton(h.c(R.string.button_qsz), v -> onChargeSettingClick(argu, dialog, v));
        } else {
            dialog.setMessageText(h.c(R.string.message_gkkcwszdjqlxgly));
            dialog.setConfirmButton(h.c(R.string.button_zdl), null);
        }
        dialog.show();
    }

    private void onChargeSettingClick(SCourseArgu argu, MessageDialog dialog, View v) {
        // The list refreshes only when the settings screen reports true.
        ChargeModeSettingActivity.start(getActivity(), argu, enabled -> refreshIfSaved(enabled));
        dialog.dismiss();
    }

    private void refreshIfSaved(boolean saved) {
        if (saved) {
            refreshList();
        }
    }

    /**
     * The course title is formatted into the message, and confirming starts the purchase flow.
     */
    private void showNoCourseDialog(SConsumePeriod period) {
        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.setTitleText(h.c(R.string.title_bkcskc));
        dialog.setMessageText(String.format(h.c(R.string.message_syksbzqwxybm), period.getCourseTitle()));
        dialog.setCancelText(h.c(R.string.button_q_xiao));
        dialog.setConfirmButton(h.c(R.string.button_ljgm), v -> onBuyCourseClick(period, dialog, v));
        dialog.show();
    }

    private void onBuyCourseClick(SConsumePeriod period, MessageDialog dialog, View v) {
        // The dialog is dismissed right away, while the user and course load in parallel. The deal
        // screen opens only after both arrive.
        loadUserAndCourse(period.getFormworkCourseId(), userId, (user, courses) -> openCourseDeal(user, courses));
        dialog.dismiss();
    }

    private void openCourseDeal(SUser userInfo, List courses) {
        // The deal screen is opened with true and a null fourth argument, and its completion
        // callback refreshes the list.
        CourseDealActivity.Companion.start(getActivity(), userInfo, true, null, courses, dealComplete -> refreshAfterDeal(dealComplete));
    }

    /**
     * Refreshes whether or not the deal completed.
     */
    private void refreshAfterDeal(boolean dealComplete) {
        refreshList();
    }

    private void fetchCourseArgu(SConsumePeriod period, ResultCallback<SCourseArgu> callback) {
        // Fetches the course arguments for the row's formwork course id.
        ServiceApi.courseService.getCourseArgu(period.getFormworkCourseId(), (resp, e) -> onCourseArguFetched(callback, resp, e));
    }

    private void onCourseArguFetched(ResultCallback<SCourseArgu> callback, CourseArgResponse resp, Exception e) {
        // A failed check hands null to the callback, which applyCourseArgu treats as nothing to
        // show. A success whose courseDetail is null never calls the callback.
        if (!ResponseChecker.check(getActivity(), resp, e)) {
            callback.onFinish(null);
            return;
        }
        if (resp.courseDetail != null) {
            callback.onFinish(resp.courseDetail);
        }
    }

    // 用户和课程都加载完成后才回调
    private void loadUserAndCourse(String courseId, String userId, ResultCallback2<SUser, List<SCourseArgu>> callback) {
        // Each callback stores its result in an AtomicReference and then checks the other one, so
        // whichever arrives second adds the course to items and fires the callback. For example,
        // the user arrives first and finds the course unset, so it only stores itself; the course
        // then arrives, sees the user and calls back with items holding the course. If either
        // fetch fails, the callback never fires.
        final AtomicReference<SUser> atomicUser = new AtomicReference<>();
        final AtomicReference<SCourseArgu> atomicCourse = new AtomicReference<>();
        List items = new ArrayList();
        loadUser(user -> onUserLoaded(atomicUser, atomicCourse, items, callback, user));
        ServiceApi.courseService.getCourseArgu(courseId, (resp, e) -> onCourseLoaded(atomicCourse, atomicUser, items, callback, resp, e));
    }

    /**
     * Static because it touches only the values passed in. It is the user half of the join in
     * loadUserAndCourse.
     */
    private static void onUserLoaded(AtomicReference<SUser> atomicUser, AtomicReference<SCourseArgu> atomicCourse, List items, ResultCallback2<SUser, List<SCourseArgu>> callback, SUser user) {
        atomicUser.set(user);
        if (atomicCourse.get() != null) {
            items.add(atomicCourse.get());
            callback.onFinish(atomicUser.get(), items);
        }
    }

    /**
     * The course half of the join. A failed check or a null courseDetail leaves atomicCourse
     * unset, so the callback never fires.
     */
    private void onCourseLoaded(AtomicReference<SCourseArgu> atomicCourse, AtomicReference<SUser> atomicUser, List items, ResultCallback2<SUser, List<SCourseArgu>> callback, CourseArgResponse resp, Exception e) {
        if (!ResponseChecker.check(getActivity(), resp, e)) {
            return;
        }
        if (resp.courseDetail != null) {
            atomicCourse.set(resp.courseDetail);
            if (atomicUser.get() != null) {
                items.add(atomicCourse.get());
                callback.onFinish(atomicUser.get(), items);
            }
        }
    }

    /**
     * Formats three values with PriceFormatter after doubleValue: the exceed period, the
     * per-period price and the available period, in that order for the message string.
     */
    private void showDeductionDialog(SConsumePeriod period, SCourseDeductionArgu courseArgu) {
        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.setTitleText(h.c(R.string.title_bkcskc));
        dialog.setMessageText(String.format(h.c(R.string.message_xyksczjbkcsdks), CourseMoneyFormat.PriceFormatter.format(courseArgu.getExceedPeriod().doubleValue()), CourseMoneyFormat.PriceFormatter.format(courseArgu.getConsumePeriodPrice().doubleValue()), CourseMoneyFormat.PriceFormatter.format(courseArgu.getAvailablePeriod().doubleValue())
        ));
        dialog.setCancelText(h.c(R.string.button_q_xiao));
        dialog.setConfirmButton(h.c(R.string.button_q_ding_confirm), v -> onDeductConfirmClick(period, dialog, v));
        dialog.show();
    }

    private void onDeductConfirmClick(SConsumePeriod period, MessageDialog dialog, View v) {
        deductLecture(period);
        dialog.dismiss();
    }

    /**
     * Sends a lecture-type deduction for this user's formwork course and lecture. Unlike
     * confirmLecture, it sends no start date.
     */
    private void deductLecture(SConsumePeriod period) {
        UserPeriodArgu argu = new UserPeriodArgu();
        argu.courseId = period.getFormworkCourseId();
        argu.lectureId = period.getLectureId();
        argu.userId = userId;
        argu.deductionType = eDeductionType.lecture;
        ServiceApi.periodService.deductPeriod(argu, (resp, e) -> onDeductResult(resp, e));
    }

    private void onDeductResult(ServiceResponse resp, Exception e) {
        // On success it refreshes the list and marks dataChanged, but only when the pager exists.
        if (!ResponseChecker.check(getActivity(), resp, e)) {
            return;
        }
        if (listPager != null) {
            listPager.refresh();
            dataChanged = true;
        }
    }

    private void requestDeduction(String courseId, String userId, String exceedPeriod, ResultCallback<SCourseDeductionArgu> callback) {
        // The exceed period arrives as a string and is parsed by PriceFormatter before the
        // request.
        ServiceApi.courseService.getCourseDeduction(courseId, userId, CourseMoneyFormat.PriceFormatter.parse(exceedPeriod), (resp, e) -> onDeductionResponse(callback, resp, e));
    }

    /**
     * An exception or a missing response ends silently. Code 0 passes resp.course on, and code
     * -2033 passes null, so both a null course and -2033 lead to the buy-course dialog. Any other
     * code shows the server message as a toast.
     */
    private void onDeductionResponse(ResultCallback<SCourseDeductionArgu> callback, SCourseDeductionResponse resp, Exception e) {
        if (e != null || resp == null) {
            return;
        }
        if (resp.code == 0) {
            callback.onFinish(resp.course);
        } else if (-2033 == resp.code) {
            callback.onFinish(null);
        } else {
            ToastUtils.show(getActivity(), resp.message);
        }
    }

    private void showConfirmLectureDialog(SConsumePeriod period) {
        // The message depends on the period's auto-consume flag.
        int messageId = !period.isAutoConsume() ? R.string.message_qrhctjlwfzjxbk : R.string.message_qrhjbzdbccsjxtx;
        showConfirmDialog(h.c(messageId), confirmed -> confirmLecture(period, confirmed));
    }

    /**
     * Only acts on true. It sends a lecture-type confirm that, unlike deductLecture, also carries
     * the period's start date.
     */
    private void confirmLecture(SConsumePeriod period, boolean confirmed) {
        if (confirmed) {
            UserPeriodArgu argu = new UserPeriodArgu();
            argu.courseId = period.getFormworkCourseId();
            argu.lectureId = period.getLectureId();
            argu.userId = userId;
            argu.startDate = period.getStartDate();
            argu.deductionType = eDeductionType.lecture;
            ServiceApi.periodService.confirmPeriod(argu, (resp, e) -> onConfirmResult(resp, e));
        }
    }

    private void onConfirmResult(ServiceResponse resp, Exception e) {
        // Uses verify rather than check, then refreshes the list and marks dataChanged.
        if (!ResponseChecker.verify(getActivity(), resp, e)) {
            return;
        }
        listPager.refresh();
        dataChanged = true;
    }

    /**
     * The confirm button is the only place here that runs the callback, always with true, before
     * the dialog is dismissed.
     */
    private void showConfirmDialog(String message, FinishCallback callback) {
        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.setTitleText(h.c(R.string.title_t_shi));
        dialog.setMessageText(message);
        dialog.setCancelText(h.c(R.string.button_q_xiao));
        dialog.setConfirmButton(h.c(R.string.button_q_ding_confirm), v -> onConfirmDialogClick(callback, dialog, v));
        dialog.show();
    }

    private static void onConfirmDialogClick(FinishCallback callback, MessageDialog dialog, View v) {
        callback.onFinish(true);
        dialog.dismiss();
    }

    /**
     * The helper's dialog returns leave arguments, which go to modifyLectureLeave.
     */
    private void openLectureLeave(SConsumePeriod period, SUser user) {
        CourseLectureHelper.showConsumePeriodDialog(getActivity(), period, user, args -> modifyLectureLeave(args));
    }

    /**
     * Fetches the user again on each tap instead of reusing the stored field.
     */
    private void loadUserForLeave(SConsumePeriod period) {
        loadUser(user -> openLectureLeave(period, user));
    }

    /**
     * A null result, such as when nothing was chosen, does nothing. Otherwise it shows loading and
     * hands two callbacks and a Handler on the calling thread to the retry helper.
     */
    private void modifyLectureLeave(SLectureLeaveArgu args) {
        if (args == null) {
            return;
        }
        getActivity().showLoading();
        CourseLectureHelper.modifyLectureLeaveWithRetry(new Handler(),
                args, isModified -> onLeaveModified(isModified),
                isModified -> onLeaveFailed(isModified));
    }

    /**
     * Hides loading first, then notifies the listener only when something changed and the pager
     * exists. Leave changes go through the listener rather than a direct list refresh.
     */
    private void onLeaveModified(boolean isModified) {
        getActivity().hideLoading();
        if (!isModified || listPager == null) {
            return;
        }
        listener.onDataChanged();
    }

    /**
     * Applies the same notify condition as the success callback.
     */
    private void onLeaveFailed(boolean isModified) {
        if (!isModified || listPager == null) {
            return;
        }
        listener.onDataChanged();
    }

    /**
     * Errors are handled by ResponseChecker.check. A failure or a null user never runs the
     * callback, so each caller's follow-up step is silently skipped.
     */
    private void loadUser(ResultCallback<SUser> callback) {
        ServiceApi.userService.getUser(userId, (resp, e) -> onUserResponse(callback, resp, e));
    }

    private void onUserResponse(ResultCallback<SUser> callback, GetUserResponse resp, Exception e) {
        if (!ResponseChecker.check(getActivity(), resp, e)) {
            return;
        }
        if (resp.user != null) {
            callback.onFinish(resp.user);
        }
    }

    /**
     * An informational dialog with one button and no click action.
     */
    public void showHelpDialog() {
        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.setTitleText(h.c(R.string.title_t_shi));
        dialog.setConfirmButton(h.c(R.string.button_zdl), null);
        dialog.setMessageText(h.c(R.string.message_help_kxje));
        dialog.show();
    }

    /**
     * Rebuilds the default parameter from userId and status if the field is null.
     */
    public SPeriodSearchParam getSearchParam() {
        if (this.searchParam == null) {
            this.searchParam = new SPeriodSearchParam(userId, lectureStatus);
        }
        return searchParam;
    }

    public boolean isDataChanged() {
        return dataChanged;
    }

    /**
     * Called when a leave change succeeds, so the host can react. Confirm and deduct results are
     * reported through isDataChanged instead.
     */
    public interface OnDataChangedListener {
        void onDataChanged();
    }
}
