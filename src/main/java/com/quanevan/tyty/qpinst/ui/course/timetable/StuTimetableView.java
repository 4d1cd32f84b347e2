/*
 * Shows the signed-in user's lectures as a paged list, with a header bar for picking the lecture
 * kind and a time range, opening history or the full timetable, and optionally starting a live
 * class. Each page request first refreshes the user, then fetches lectures for currentDate,
 * lectureType and filterDate. It records where each day's first lecture sits in dateIndexMap and
 * hands the list to the adapter, which calls back into bindLectureItem for each row. Rows for
 * today register in countdownEntries, and a one-second CountDownTimer re-runs updateLectureStatus
 * on whichever of those rows are on screen. A 30-second Timer reloads everything, clearing the map
 * and the entries first so they are rebuilt from the fresh list, and each row's action button
 * routes by its current label.
 */
package com.quanevan.tyty.qpinst.ui.course.timetable;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.course.LecturesResponse;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eCourseOpenType;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.course.eLiveLectureType;
import com.quanevan.tyty.common.activity.TxVideoPLayerActivity;
import com.quanevan.tyty.common.activity.player.VideoPlayerCallback;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.customView.TipDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.HeaderScrollHelper;
import com.quanevan.tyty.common.ui.NetworkGuard;
import com.quanevan.tyty.common.ui.StringUtil;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.DaysBindable;
import com.quanevan.tyty.common.ui.base.LectureAdapter;
import com.quanevan.tyty.common.ui.base.NoDataView;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSPopupContainerPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.TimetableSettings;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.header.ExtraHeaderHolder;
import com.quanevan.tyty.inst.ui.course.CourseActivity;
import com.quanevan.tyty.inst.ui.course.CourseDetailNewActivity;
import com.quanevan.tyty.inst.ui.course.CourseLectureHelper;
import com.quanevan.tyty.inst.ui.course.HistoryCourseActivity;
import com.quanevan.tyty.inst.ui.course.live.LiveStartChecker;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.ShowBooksParameter;
import com.quanevan.tyty.inst.ui.course.remark.RemarkActivity;
import com.quanevan.tyty.inst.ui.course.timetable.LessonTimetableView;
import com.quanevan.tyty.inst.ui.course.timetable.StuTimetableViewHolder2;
import com.quanevan.tyty.inst.ui.live.helper.LiveEnterHelper;
import com.quanevan.tyty.inst.ui.lecture.LectureRestrictions;
import com.quanevan.tyty.inst.ui.opw.beans.TeachBookInfo;
import com.quanevan.tyty.inst.ui.opw.items.LectureDataManager;
import com.quanevan.tyty.inst.ui.opw.ui.TeachFlowActivity;
import com.quanevan.tyty.qpinst.ui.common.TimeTableBar;
import com.quanevan.tyty.qpinst.ui.course.dialog.SelectStartLiveDialogFragment;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import solid.ren.skinlibrary.b.h;

/**
 * Serves as both the page requester and the row binder for lectureAdapter, through the
 * lectureAdapter.setup(this, this, -1) call in setupHeaderViews.
 */
public class StuTimetableView extends BaseListFragment implements PagedRequester<SLecture>, DaysBindable {
    private LectureAdapter<SLecture, StuTimetableViewHolder2> lectureAdapter;
    /**
     * Day sent with each lecture request. It is changed by onDateChanged and setSelectedDate, and
     * reset to today when the first response arrives.
     */
    protected String currentDate = DateUtils.dates.today();
    /**
     * Today's rows whose status text is refreshed every second, with one entry per lecture id.
     * Each entry holds the adapter position that updateLectures looks up, so the list is cleared
     * whenever the list reloads and positions may shift.
     */
    protected List<LessonTimetableView.CountdownEntry> countdownEntries = new ArrayList<>();
    /**
     * Stays true until the first user refresh returns, and only that response resets currentDate
     * to today.
     */
    protected boolean firstLoad = true;
    private CountDownTimer refreshCountdown;
    protected NoDataView stateView;
    /**
     * Combined with a non-empty groupId to decide whether the book screen opened by editBooks is
     * editable.
     */
    protected boolean allowEdit = true;
    /**
     * Sent with every lecture request. Only the lecture-kind menu changes it, and that menu exists
     * only for users who are neither students nor parents.
     */
    public eLiveLectureType lectureType = eLiveLectureType.teacherLecture;
    /**
     * Lower-level date bound passed to getLectures. refreshDateFilter computes it, and it is an
     * empty string when the selected entry's day count is 0.
     */
    protected String filterDate;
    protected AutoRelativeLayout tableContainer;
    public SheetMenuControllerView courseStatusView;
    protected RecyclerView timetableList;
    private HeaderScrollHelper listHelper;
    protected ImageView returnTopView;
    /**
     * Menu labels for the time filter, kept in the same order as filterDays so that filterIndex
     * selects both.
     */
    private String[] filterTitles = {
            h.c(R.string.button_sheet_menu_jqt),
            h.c(R.string.button_sheet_menu_ygy),
            h.c(R.string.button_sheet_menu_jt)};
    /**
     * Day offsets for each filter entry, where 0 means no date bound. For example, filterIndex 1
     * gives DateUtils.dates.offset(29).
     */
    private int[] filterDays = new int[]{6, 29, 0};
    /**
     * Starts at 0, so the first entry's offset applies before the user picks anything.
     */
    private int filterIndex = 0;

    /**
     * The adapter hands over data built from SLecture lists and holders made by createItemHolder,
     * which is why both casts hold.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Object data) {
        SLecture lecture = (SLecture) data;
        bindLectureItem((StuTimetableViewHolder2) holder, position, lecture);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public StuTimetableView(BaseActivity activity) {
        super(activity);
    }

    /**
     * Builds the views once: it inflates the layout chosen by VersionSelector into the content
     * view, then fills the header_fbr stub with the ButtonBar layout before the rest of the header
     * is set up.
     */
    @Override
    protected void onFirstShow() {
        super.onFirstShow();
        ButtonBar buttonBar = new ButtonBar("");
        ViewGroup view = getContentView();
        getLayoutInflater().inflate(VersionSelector.chooseIntWhenL(R.layout.subview_stu_timetable, R.layout.subview_stu_timetable_port),
                view, true);
        // 添加topbar
        {
            // A ViewStub has to get its layout resource before inflate, and it can be inflated
            // only once because it replaces itself in the hierarchy.
            ViewStub viewStub = view.findViewById(R.id.header_fbr);
            viewStub.setLayoutResource(buttonBar.getLayoutId());
            View topBarView = viewStub.inflate();
            buttonBar.onViewCreated(topBarView);
        }

        setupHeaderViews(view);
    }


    /**
     * Wires up the header bar, menus and list, then triggers the first load. Order matters here:
     * refreshDateFilter runs before lectureAdapter.reload so the first request already carries
     * filterDate, and the adapter must exist before the scroll listener and return-top button use
     * it.
     */
    private void setupHeaderViews(ViewGroup view) {
        TimeTableBar timeTableBar = new TimeTableBar();
        ViewStub viewStub = view.findViewById(R.id.base_view_other_header_stub);
        viewStub.setLayoutResource(timeTableBar.getLayoutId());
        View tableView = viewStub.inflate();
        timeTableBar.onViewCreated(tableView);

        // Only staff get the lecture-kind menu. For students and parents, courseStatusView stays
        // null and lectureType keeps its teacherLecture default.
        if (!AppContext.UserRole.isStudent() && !AppContext.UserRole.isParent()) {
            courseStatusView = (SheetMenuControllerView) timeTableBar.barLayout.findViewById(R.id.course_status_view);
            courseStatusView.setVisibility(View.VISIBLE);
            courseStatusView.setTextSize(AppContext.settings.language == eLan.ch ? R.dimen.font_text_t4 : R.dimen.font_text_t5);
            // Each item updates the label, switches lectureType and reloads from the first page
            // through reloadTimetable.
            new SheetMenuPresenter.SheetMenuBuilder().
                    addItem(h.c(R.string.button_course_s_ke), false, v -> {
                        courseStatusView.setText(h.c(R.string.button_course_s_ke));
                        lectureType = eLiveLectureType.teacherLecture;
                        reloadTimetable();
                    }).
                    addItem(h.c(R.string.button_course_x_ke), false, v -> {
                        courseStatusView.setText(h.c(R.string.button_course_x_ke));
                        lectureType = eLiveLectureType.patrolLecture;
                        reloadTimetable();
                    }).
                    addItem(h.c(R.string.button_course_q_bu), false, v -> {
                        courseStatusView.setText(h.c(R.string.button_course_q_bu));
                        lectureType = eLiveLectureType.all;
                        reloadTimetable();
                    }).
                    setCornerRadius(AppContext.AppModules.screenScaler.scale(5)).
                    setDefaultText(h.c(R.string.button_course_s_ke)).
                    setCheckable(true).
                    setWidth(220).
                    setItemHeight(com.zhy.autolayout.c.b_2.d(50)).
                    setGravity(LSSheetMenuPort.PopwindowGravity.Left).
                    attach(getActivity(), courseStatusView).
                    setDirection(LSPopupContainerPort.eDirection.eBottomLeft);
        }

        // In lite mode the layout-tip button stays hidden, and the automatic tip at the end of
        // this method is skipped too.
        if (!AppContext.isLiteMode()) {
            View courseStyleBtn = timeTableBar.barLayout.findViewById(R.id.course_style_btn);
            courseStyleBtn.setVisibility(View.VISIBLE);
            courseStyleBtn.setOnClickListener(v -> {
                showTipDialog();
            });
        }

        // The extra header holding the start-live button is added only when AppConfig allows
        // starting live classes.
        if (AppConfig.canStartLive()) {
            ExtraHeaderHolder extraHeaderHolder = new ExtraHeaderHolder();
            addHeader(extraHeaderHolder);

            View startLiveBtn = extraHeaderHolder.getButton();
            startLiveBtn.setOnClickListener(v -> {
                showStartLiveDialog();
            });

        }

        View allTimetableBtn = timeTableBar.barLayout.findViewById(R.id.detail);
        allTimetableBtn.setVisibility(View.VISIBLE);
        allTimetableBtn.setOnClickListener(v -> {
            // Whatever result the full-timetable page returns, currentDate is reset to today and
            // the list reloads. The countdown is stopped while the user is away, and the next load
            // for today restarts it.
            AllMyTimetableActivityQP.start(getActivity().getLauncher(), (resultCode, data) -> onDateChanged(DateUtils.dates.today()));
            cancelCountdown();
        });

        // Always stores true for the list-style setting whenever this header is built.
        TimetableSettings.listStyle.set(hostActivity, true);

        SheetMenuControllerView timeFilterView = (SheetMenuControllerView) timeTableBar.barLayout.findViewById(R.id.time_filter_view);
        timeFilterView.setVisibility(View.VISIBLE);
        // Each time-filter item sets filterIndex, recomputes filterDate and then reloads. The
        // recompute has to come first because the reload reads filterDate.
        new SheetMenuPresenter.SheetMenuBuilder().
                addItem(filterTitles[0], false, v -> {
                    filterIndex = 0;
                    refreshDateFilter();
                    reloadTimetable();
                }).
                addItem(filterTitles[1], false, v -> {
                    filterIndex = 1;
                    refreshDateFilter();
                    reloadTimetable();
                }).
                addItem(filterTitles[2], false, v -> {
                    filterIndex = 2;
                    refreshDateFilter();
                    reloadTimetable();
                }).
                setDefaultText(ListToggleController.timeFilterTitles[0]).
                setCheckable(true).
                setWidth(220).
                setGravity(LSSheetMenuPort.PopwindowGravity.Left).
                setItemHeight(com.zhy.autolayout.c.b_2.d(50)).
                attach(getActivity(), timeFilterView).
                setDirection(LSPopupContainerPort.eDirection.eBottomLeft);

        // Computes filterDate for the default index 0 before the first request. lectureAdapter is
        // still null at this point, so the scroll-to-top inside is skipped.
        refreshDateFilter();

        if (!AppContext.isLiteMode()) {
            View historyContainer = timeTableBar.barLayout.findViewById(R.id.history_lecture_container);
            historyContainer.setVisibility(View.VISIBLE);
            historyContainer.setOnClickListener((v) -> {
                // History opens only when NetworkGuard reports a network; otherwise the tap does
                // nothing.
                if (NetworkGuard.isAvailable()) {
                    openHistory();
                }
            });
        }

        timetableList = findView(R.id.stu_timetable_rc);
        listHelper = new HeaderScrollHelper();
        // Keeps up to 20 off-screen rows bound, which helps updateLectures find today's holders
        // when rows are near the visible area.
        timetableList.setItemViewCacheSize(20);
        timetableList.setDrawingCacheEnabled(true);
        timetableList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        lectureAdapter = new LectureAdapter<>(getActivity(), timetableList, null, 0, 1);
        // From this call on, the adapter drives onRequesterData for pages and bindViewHolder and
        // createViewHolder for rows.
        lectureAdapter.setup(this, this, -1);

        returnTopView = findView(R.id.stu_timetable_return_top);
        returnTopView.setOnClickListener(v -> {
            lectureAdapter.scrollToPosition(0, true);
        });

        timetableList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Updates the return-top button only when scrolling stops. The button is hidden
                // when the first visible position is 0 and shown for any other value, including
                // -1, which LinearLayoutManager returns when nothing is visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (timetableList != null) {
                        // The cast assumes a LinearLayoutManager or a subclass of it, and the null
                        // check covers a list that has no manager yet.
                        LinearLayoutManager manager = (LinearLayoutManager) timetableList.getLayoutManager();
                        if (manager != null) {
                            int firstVisibleItem = manager.findFirstVisibleItemPosition();
                            returnTopView.setVisibility(firstVisibleItem == 0 ? View.GONE : View.VISIBLE);
                        }
                    }
                }
            }
        });

        tableContainer = findView(R.id.table_container);
        // The NoDataView starts in the no-data state with the no-course message, and stays that
        // way until a response calls setHasData.
        stateView = new NoDataView(hostActivity, true);
        stateView.attachTo(tableContainer);
        stateView.setHasData(false);
        // Starts the first page request, which runs onRequesterData.
        lectureAdapter.reload();
        showStatusMessage(R.drawable.ls_default_teaching_material_icon_portrait, h.c(R.string.nodata_message_header_no_course_today), "");

        // 收到通知后刷新课表
        getActivity().addNotifyListener(41, new NotifyListener() {
            @Override
            public void onNotifyMessage(int notificationId, Object object) {
                reloadTimetable();
            }
        });

        // 创建一个自动刷新定时器
        startAutoRefresh();

        addNotifyListener(76, new NotifyListener() {
            @Override
            public void onNotifyMessage(int notificationId, Object object) {
                reloadTimetable();
            }
        });

        // The tip appears on first show unless the user has ticked the checkbox in showTipDialog,
        // which saves "doNotShowAgain". It never appears in lite mode.
        if (!AppContext.settings.getBooleanValueByKey("doNotShowAgain") && !AppContext.isLiteMode()) {
            showTipDialog();
        }
    }







    /**
     * Maps an "MM/dd" day to the index of that day's first lecture in the received list, and
     * bindLectureItem compares it with the row position to place day headings. For example, start
     * times on 03/05, 03/05 and 03/06 give {03/05: 0, 03/06: 2}.
     */
    HashMap<String, Integer> dateIndexMap = new HashMap<>();


    /**
     * Reuses a fragment already registered under the class-name tag, and returns when that
     * fragment is already added so the dialog is never shown twice.
     */
    private void showStartLiveDialog() {
        SelectStartLiveDialogFragment fragment = (SelectStartLiveDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(SelectStartLiveDialogFragment.class.getName());
        if (fragment == null) {
            fragment = new SelectStartLiveDialogFragment(getActivity());
        }
        if (fragment.isAdded()) {
            return;
        }
        fragment.show(getActivity().getSupportFragmentManager(), SelectStartLiveDialogFragment.class.getName());
    }

    /**
     * The checkbox is set from the stored flag after show, and every toggle writes
     * "doNotShowAgain" at once, which is the flag onFirstShow checks.
     */
    private void showTipDialog() {
        TipDialog tipDialog = new TipDialog(getActivity());
        tipDialog.setMessage(h.c(R.string.message_layout_tip_show));
        tipDialog.setButtonText(h.c(R.string.button_wzdl_le));
        tipDialog.setMessageGravity(Gravity.LEFT);
        tipDialog.setOnButtonClickListener(new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });
        tipDialog.setCheckBoxVisible(true);
        tipDialog.show();
        boolean doNotShowAgain = AppContext.settings.getBooleanValueByKey("doNotShowAgain");
        tipDialog.setChecked(doNotShowAgain);
        tipDialog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AppContext.settings.saveByKey("doNotShowAgain", b);
            }
        });
    }

    /**
     * The edit button shows when the user may edit all books, teaches this lecture, or the lecture
     * has editable content, but never for an offline series course. Editing is enabled only when
     * the lecture has a groupId and allowEdit is true.
     */
    private void editBooks(SLecture lecture) {
        boolean isOfflineSeries = lecture.getOpenType() == eCourseOpenType.seriesCourses && lecture.isOffline();
        boolean showEditButton = (AppConfig.canEditAllBooks() || AppContext.UserRole.isSelf(lecture.teacher.userId) || lecture.hasEditContent) && !isOfflineSeries;
        ShowBooksParameter.edit(getActivity(), lecture,
                !StringUtil.isEmpty(lecture.groupId) && allowEdit, showEditButton);
    }

    /**
     * Cancels any previous timer first so only one ticks at a time. It runs for up to 24 hours
     * with a tick every 1000 ms, and each tick refreshes today's visible rows; it is started after
     * each successful load whose currentDate is today.
     */
    protected void startCountdown() {
        cancelCountdown();
        //创建CountDownTimer对象
        refreshCountdown = new CountDownTimer(24 * 60 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateLectures();
            }

            @Override
            public void onFinish() {
                cancelCountdown();
            }
        };
        refreshCountdown.start();// 开始计时
    }

    /**
     * Each entry's stored position is looked up in the list, and rows that are off screen return
     * null and are skipped. The lecture is read from the adapter at that position rather than from
     * entry.lecture, so the status follows the current data.
     */
    private void updateLectures() {
        if (countdownEntries != null && countdownEntries.size() > 0) {
            for (int i = 0; i < countdownEntries.size(); i++) {
                int position = countdownEntries.get(i).position;
                RecyclerView.ViewHolder holder = timetableList.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    StuTimetableViewHolder2 stuTimetableViewHolder2 = (StuTimetableViewHolder2) holder;
                    SLecture lecture = lectureAdapter.getItem(countdownEntries.get(i).position);
                    updateLectureStatus(lecture, stuTimetableViewHolder2.periodTv, stuTimetableViewHolder2.button1, stuTimetableViewHolder2.clockIcon);
                }
            }
        }
    }

    /**
     * Also clears the field, so the next startCountdown always creates a fresh timer. Calling it
     * when no timer exists does nothing.
     */
    public void cancelCountdown() {
        if (refreshCountdown != null) {
            refreshCountdown.cancel();
            refreshCountdown = null;
        }
    }

    /**
     * Does nothing once onDestroy has released and cleared stateView.
     */
    private void showStatusMessage(int picRes, String message, String buttonText, String... hints) {
        if (stateView != null) {
            stateView.setTopMargin(120);
            stateView.setIcon(picRes);
            stateView.setTitle(message);
            stateView.setMessage(true, buttonText, hints);
        }
    }


    /**
     * page and count are not used, so each request asks for the full list for currentDate,
     * lectureType and filterDate. The user refresh runs first, and the lecture request follows
     * whatever that refresh returns.
     */
    @Override
    public void onRequesterData(final int page, int count, final ArrayReceiver<SLecture> receiver) {
        showLoading();
        ServiceApi.userService.refreshUser(new ServiceCallback() {
            @Override
            public void onFinish(Object o, Exception e) {
                ServiceResponse response = (ServiceResponse) o;
                handleResponse(response, e);
            }

            public void handleResponse(ServiceResponse response, Exception e) {
                hideLoading();
                // Only the first response replaces currentDate with today, so a date set before
                // then through setSelectedDate does not survive it.
                if (firstLoad) {
                    currentDate = DateUtils.dates.today();
                    firstLoad = false;
                }
                // Loading is shown again for the lecture request and hidden at the end of
                // handleLectures.
                showLoading();
                // When viewing another day, the per-second refresh stops and today's entries are
                // dropped, since those rows will not be shown.
                if (!DateUtils.dates.isSameDay(currentDate, DateUtils.dates.today())) {
                    cancelCountdown();
                    countdownEntries.clear();
                }
                ServiceApi.courseService.getLectures(AppContext.UserRole.profile.userId, lectureType, currentDate, filterDate, new ServiceCallback() {
                    @Override
                    public void onFinish(Object o, Exception e) {
                        LecturesResponse lecturesResponse = (LecturesResponse) o;
                        handleLectures(lecturesResponse, e);
                    }

                    public void handleLectures(LecturesResponse lecturesResponse, Exception e) {
                        if (ResponseChecker.check(getActivity(), lecturesResponse, e, h.c(R.string.description_hqsj))) {
                            // Indexing runs before the list reaches the adapter, so dateIndexMap
                            // is complete when rows bind.
                            receiver.receiveArray(indexLectureDates(lecturesResponse.lectures), null);
                            // A null stateView means the fragment has been destroyed, so the UI
                            // updates after delivering the data are skipped.
                            if (stateView == null) {
                                hideLoading();
                                return;
                            }
                            // A null or empty list shows the no-data state and may redirect the
                            // host once; any other list marks that data exists.
                            if (lecturesResponse.lectures == null || lecturesResponse.lectures != null && lecturesResponse.lectures.size() == 0) {
                                stateView.setHasData(false);
                                checkEmptyRedirect();
                            } else {
                                stateView.setHasData(true);
                            }
                            // The countdown restarts only while the loaded day is today.
                            if (DateUtils.dates.isSameDay(currentDate, DateUtils.dates.today())) {
                                startCountdown();
                            }
                            // Cleared after the first successful load, after checkEmptyRedirect
                            // has already run. Because of that, only the first successful empty
                            // result can call onNoLecture.
                            emptyRedirectPending = false;
                        } else {
                            // On failure the adapter gets a null array along with a ResponseError
                            // wrapping the exception.
                            receiver.receiveArray(null, new ResponseError(e));
                            if (stateView != null) {
                                stateView.setHasData(false);
                            }
                        }
                        hideLoading();
                    }
                });
            }
        });
    }

    /**
     * Stays true until the first successful load; checkEmptyRedirect redirects only while it is
     * true.
     */
    private boolean emptyRedirectPending = true;

    /**
     * Returns the same list unchanged. Along the way it records each day's first index and stores
     * today's lectures under "kUnFinishCourseNumber". Lectures with an empty startTime are
     * skipped, and a null or empty list leaves the stored value as it was.
     */
    private List<SLecture> indexLectureDates(List<SLecture> lectures) {
        if (lectures != null && lectures.size() != 0) {
            List<SLecture> todayList = new ArrayList<>();
            for (int i = 0; i < lectures.size(); i++) {
                SLecture lecture = lectures.get(i);
                if (!TextUtils.isEmpty(lecture.startTime)) {
                    cacheDateIndex(lecture.startTime, i);
                    boolean isToday = DateUtils.dates.isSameDay(lecture.startTime, DateUtils.dates.today());
                    if (isToday) {
                        todayList.add(lecture);
                    }
                }
            }
            AppContext.AppModules.storage.forever.put("kUnFinishCourseNumber", todayList);
        }
        return lectures;
    }

    /**
     * Redirects only when the host is a CourseActivity and no successful load has happened yet.
     */
    private void checkEmptyRedirect() {
        if (emptyRedirectPending && hostActivity instanceof CourseActivity) {
            CourseActivity activity = (CourseActivity) hostActivity;
            activity.onNoLecture();
        }
    }

    /**
     * Reloads right away, unlike setSelectedDate, which only stores the date for the next request.
     */
    public void onDateChanged(String date) {
        currentDate = date;
        reloadTimetable();
    }

    /**
     * The day the lectures are loaded from (see currentDate).
     */
    public void setSelectedDate(String date) {
        currentDate = date;
    }

    /**
     * Turns filterIndex into filterDate. Index 0 gives offset(6), and index 2 gives day 0 and an
     * empty filterDate. Callers reload afterwards; this method only scrolls to the top.
     */
    public void refreshDateFilter() {
        int day = filterDays[filterIndex];
        if (day != 0) {
            filterDate = DateUtils.dates.offset(day);
        } else {
            filterDate = "";
        }
        if (lectureAdapter != null)
            lectureAdapter.scrollToPosition(0, true);
    }


    /**
     * The map and the entries have to be cleared before the refresh, because positions from the
     * old list would otherwise put day headings on the wrong rows and let the timer update the
     * wrong holders.
     */
    private void reloadTimetable() {
        dateIndexMap.clear();
        countdownEntries.clear();
        if (lectureAdapter != null) {
            lectureAdapter.refresh();
        }
    }


    public StuTimetableViewHolder2 createItemHolder(ViewGroup parent, int viewType) {
        StuTimetableViewHolder2 holder = new StuTimetableViewHolder2(parent, viewType);
        return holder;
    }

    /**
     * Fills one row. The row data is read from the adapter at this position, while the lecture
     * argument drives some of the checks. A day heading appears only on the first row of its day,
     * where getDateIndex equals position: today's rows get the today title, and other days get
     * "MM/dd weekday".
     */
    public void bindLectureItem(StuTimetableViewHolder2 holder, int position, SLecture lecture) {
        // 原始数据
        SLecture data = lectureAdapter.getItem(position);
        // 头部标题
        boolean isToday = DateUtils.dates.isSameDay(data.startTime, DateUtils.dates.today());

        // 如果是系列课程标题副标题互换, 否则直接显示
        if (lecture.getOpenType() == eCourseOpenType.seriesCourses) {
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.subTitleTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(data.title);
            holder.subTitleTv.setText(data.courseTitle);
        } else {
            holder.titleTv.setVisibility(TextUtils.isEmpty(data.courseTitle) ? View.GONE : View.VISIBLE);
            holder.subTitleTv.setVisibility((TextUtils.isEmpty(data.title) || data.title.equals(data.courseTitle))
                    ? View.GONE : View.VISIBLE);
            holder.titleTv.setText(data.courseTitle);
            holder.subTitleTv.setText(data.title);
        }

        // Series courses draw the snapshot into coverOverlay and leave coverImage INVISIBLE, so it
        // still takes up layout space; other courses use coverImage with center-crop.
        if (data.getOpenType() == eCourseOpenType.seriesCourses) {
            AppContext.imageLoader.load(data.snapshotUrl, holder.coverOverlay, R.drawable.img_opw_book_error);
            h.a((View) holder.coverOverlay, R.drawable.ls_course_opw_course_bg_cover_phone);

            holder.coverOverlay.setVisibility(View.VISIBLE);
            holder.coverImage.setVisibility(View.INVISIBLE);
        } else {
            holder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.coverImage.setBackground(null);
            AppContext.imageLoader.load(data.snapshotUrl, holder.coverImage, R.drawable.ls_course_default_bg_portrait);
            holder.coverOverlay.setVisibility(View.INVISIBLE);
            holder.coverImage.setVisibility(View.VISIBLE);
        }
        // The item header shows only on the first row of the list.
        holder.itemHeader.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // Returns -1 for a day missing from the map, which never equals a position, so such a row
        // gets no heading. For example, with {03/05: 0, 03/06: 2}, row 2 on a non-today 03/06 gets
        // "03/06" plus the weekday, while row 1 gets an empty title.
        int dateIndex = getDateIndex(data.startTime);
        String title = "";
        if (isToday) {
            if (dateIndex == position) {
                title = h.c(R.string.title_jrkc);
            }
        } else {
            if (dateIndex == position) {
                title = formatDateTitle(data.startTime);
            }
        }

        holder.setDayText(title, isToday);
        // The second flag is true when this row starts its day and is either the first row or
        // follows a row dated today.
        holder.setLineBackground(isToday, dateIndex == position && (position == 0 || isLectureToday(lectureAdapter.getItem(position - 1))));

        holder.timeTv.setText(String.format("%s—%s",
                CourseLectureHelper.formatClock(data.startTime), CourseLectureHelper.formatClock(data.endTime)));
        // 老师
        String teacherName = UserNameFormatter.format(lecture.lectureType == eLectureType.foreign_teacher_offline
                && lecture.foreignTeacher != null ? data.foreignTeacher : data.teacher);
        holder.teacherTv.setText(teacherName);

        // When an assistant exists, the subtitle is hidden regardless of the title rules above,
        // and the assistant line is shown instead.
        if (data.assistant != null) {
            holder.subTitleTv.setVisibility(View.GONE);
            holder.assTeacherContainer.setVisibility(View.VISIBLE);
            holder.assTeacherTv.setText(UserNameFormatter.format(data.assistant));
        } else {
            holder.assTeacherContainer.setVisibility(View.GONE);
        }

        holder.classTv.setText(data.groupName);

        // 语言
        {
            // English online lectures use the t10 size, and all other lectures use t9.
            holder.lessonFlag.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(holder.lessonFlag.getContext(), AppContext.settings.language == eLan.en && data.isOnline() ? R.dimen.font_text_t10 : R.dimen.font_text_t9));
            holder.lessonFlag.setText(IntentExtras.getLectureTypeName(data.lectureType));
            if (lecture.lectureType.isOffline()) {
                holder.lessonFlag.setBackground(h.b(R.drawable.ls_qp_shape_diagonal_radius_10));
            } else {
                holder.lessonFlag.setBackground(h.b(R.drawable.ls_qp_shape_diagonal_radius_10));
            }
        }

        // 回放
        boolean isLiveReview = canPlayback(lecture) && lecture.hasRecordVideo();
        holder.liveReviewFlag.setVisibility(isLiveReview ? View.VISIBLE : View.GONE);
        holder.liveReviewFlag.setOnClickListener(v -> {
            enterLive(lecture, v);
        });


        // 点击课程卡详情
        holder.courseCardContainer.setOnClickListener(v -> {
            AppContext.eventTracker.track();
            CourseDetailNewActivity.start(getActivity().getLauncher(), lecture, (resultCode, data1) -> {
                if (lectureAdapter != null) {
                    lectureAdapter.refresh();
                }
            });
        });

        holder.clockIcon.setImageDrawable(h.b(R.drawable.ls_icon_time_portrait));

        // The action depends on the button's current label, set by updateLectureStatus or the
        // non-today branch below. The remark label opens RemarkActivity, and the prepare or
        // preview labels call onLectureClick. Any other label calls onLectureClick for offline
        // lectures and enterLive for online ones.
        holder.button1.setOnClickListener(v -> {
            String text = ((TextView) v).getText().toString();
            if (text.contains(h.c(R.string.button_qdp))) {
                RemarkActivity.start(getActivity(), data);

            } else if (text.contains(h.c(R.string.button_course_b_ke))
                    || text.contains(h.c(R.string.button_yu_x))) {
                // 备课
                onLectureClick(data);
            } else {
                if (data.isOffline()) {
                    // 线下课
                    onLectureClick(data);
                } else {
                    // 进教室 / 回放
                    enterLive(data, holder.button1);
                }
            }
        });

        // today
        if (isToday) {
            holder.periodTv.setVisibility(View.VISIBLE);
            updateLectureStatus(data, holder.periodTv, holder.button1, holder.clockIcon);

            boolean isExist = false;
            for (int i = 0; i < countdownEntries.size(); i++) {
                if (data.id == countdownEntries.get(i).lecture.id) {
                    isExist = true;
                }
            }
            if (!isExist) {
                LessonTimetableView.CountdownEntry entry = new LessonTimetableView.CountdownEntry();
                entry.lecture = data;
                entry.periodView = holder.periodTv;
                entry.actionButton = holder.button1;
                entry.position = position;
                countdownEntries.add(entry);
            }

        } else {
            // For other days the period is hidden, and the button reads prepare when the current
            // user is the teacher and preview otherwise.
            holder.periodTv.setVisibility(View.GONE);
            holder.button1.setText(h.c(AppContext.UserRole.isSelf(data.teacher.userId) ? R.string.button_course_b_ke : R.string.button_yu_x));
            holder.button1.setVisibility(View.VISIBLE);
        }

        lectureAdapter.notifyDataChanged();
    }

    // 打开历史课程
    public void openHistory() {
        HistoryCourseActivity.open(getActivity());
    }

    // 缓存每个日期第一次出现的位置
    private void cacheDateIndex(String startTime, int positon) {
        String day = DateUtils.times.format(startTime, "MM/dd");
        if (!dateIndexMap.containsKey(day)) {
            dateIndexMap.put(day, positon);
        }
    }

    private int getDateIndex(String startTime) {
        String day = DateUtils.times.format(startTime, "MM/dd");
        Integer i;
        if (dateIndexMap.containsKey(day)) {
            i = dateIndexMap.get(day);
            return i;
        }
        return -1;
    }

    /**
     * A null lecture or an empty startTime counts as not today.
     */
    private boolean isLectureToday(SLecture data) {
        if (data != null && !TextUtils.isEmpty(data.startTime)) {
            return DateUtils.dates.isSameDay(data.startTime, DateUtils.dates.today());
        }
        return false;
    }

    /**
     * Produces the day and weekday joined by a space, for example "03/06" followed by the weekday
     * name.
     */
    private String formatDateTitle(String startTime) {
        String day = DateUtils.times.format(startTime, "MM/dd");
        String week = DateUtils.getWeekdayName(startTime);
        return String.format("%s %s", day, week);
    }

    // 线下系列课打开教学流程，其它课程打开教材
    private void onLectureClick(SLecture lecture) {
        if (lecture.isOffline() && lecture.getOpenType() == eCourseOpenType.seriesCourses) {
            LectureDataManager.getInstance().loadTeachBook(getActivity(), String.valueOf(lecture.courseId), String.valueOf(lecture.lessonIndex), teachBookInfo -> {
                openTeachFlow(lecture, teachBookInfo);
            });
        } else {
            editBooks(lecture);
        }
    }

    private void openTeachFlow(SLecture lecture, TeachBookInfo teachBookInfo) {
        // When no book info comes back, nothing opens.
        if (teachBookInfo == null) {
            return;
        }
        TeachFlowActivity.start(getActivity(), String.valueOf(lecture.id), String.valueOf(lecture.courseId), lecture.sourceCourseId, true);
    }


    /**
     * Sets the period text and action button for a row dated today. Online lectures with status
     * doing or done use isWithinHalfHour on endTime; the rest compare endTime and startTime with
     * the clock. Offline lectures that have not ended hide the period text.
     */
    private void updateLectureStatus(SLecture lecture, TextView periodTv, TextView buttonView, ImageView imgView) {
        // This local value is the clock's current time, not the field of the same name.
        String currentDate = getCurrentDate();
        periodTv.setVisibility(View.VISIBLE);
        buttonView.setVisibility(View.VISIBLE);

        if (lecture.isOnline() && lecture.lectureStatus == eLectureStatus.doing) { // 上课中
            // isOver is the opposite of isWithinHalfHour. For example, a 45-minute difference
            // gives 45 < 30 false, so isOver is true and the remark button is shown.
            boolean isOver = !isWithinHalfHour(lecture.endTime);
            periodTv.setText(h.c(isOver ? R.string.description_yjs : R.string.description_zzsk));
            if (isOver) {
                showCheckinButton(lecture, buttonView);
            } else {
                buttonView.setText(h.c(LectureRestrictions.isRestrictedLecture(lecture) ? R.string.button_course_x_ke : R.string.button_gotoclass));
            }

        } else if (lecture.isOnline() && lecture.lectureStatus == eLectureStatus.done) { // 已下课
            periodTv.setText(h.c(R.string.description_yjs));
            showCheckinButton(lecture, buttonView);

        } else {
            buttonView.setText(h.c(LectureRestrictions.isRestrictedLecture(lecture) ? R.string.button_course_x_ke : R.string.button_gotoclass));
            if (DateUtils.times.isBefore(lecture.endTime, currentDate)) { // 已结束
                periodTv.setText(h.c(R.string.description_yjs));
                showCheckinButton(lecture, buttonView);
            } else if (lecture.isOnline()) { // 在线课程（直播）
                // Before the start time, a start under 10 minutes away loads the animated clock
                // into imgView, replacing the static icon set in bindLectureItem. A start 24 hours
                // or more away hides the button. For example, 5 minutes gives the GIF with a
                // visible button, while 25 hours hides the button.
                if (DateUtils.times.isBefore(currentDate, lecture.startTime)) {
                    long difference = DateUtils.millisUntil(lecture.startTime);
                    if (difference < 10 * 60 * 1000) {
                        Glide.with(getActivity()).load(Integer.valueOf(R.drawable.ls_course_card_clock_gif)).
                                into(imgView);
                    }
                    buttonView.setVisibility(difference >= 24 * 60 * 60 * 1000 ? View.GONE : View.VISIBLE);
                    periodTv.setText(DateUtils.formatCountdown(hostActivity, DateUtils.millisUntil(lecture.startTime)));
                } else {
                    // Between the start and the end, the countdown text is formatted from 0 ms.
                    periodTv.setText(DateUtils.formatCountdown(hostActivity, 0));
                }
                buttonView.setText(h.c(LectureRestrictions.isRestrictedLecture(lecture) ? R.string.button_course_x_ke : R.string.button_gotoclass));
            } else {
                periodTv.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The label is always set to the remark text, but the button is visible only when remarks are
     * enabled.
     */
    private void showCheckinButton(SLecture lecture, TextView buttonView) {
        buttonView.setVisibility(AppContext.isRemarkEnabled() ? View.VISIBLE : View.GONE);
        buttonView.setText(h.c(R.string.button_qdp));
    }

    // 是否即将结束
    private boolean isWithinHalfHour(String courseEndTime) {
        // The difference is divided down to whole minutes, so 29.9 minutes counts as 29 and any
        // negative difference also passes the < 30 check.
        long difference = DateUtils.diffMillis(getCurrentDate(), courseEndTime);
        int i = 30;
        return (difference / 60 / 1000) < i;
    }

    // 是否当前直播可以转到回放
    private boolean canPlayback(SLecture lecture) {
        return lecture != null && (lecture.lectureStatus == eLectureStatus.done
                || (lecture.lectureStatus == eLectureStatus.doing && !isWithinHalfHour(lecture.endTime)));
    }

    /**
     * Stops early on devices without live support. Playable lectures without a recording show a
     * notice, exactly one record plays directly, and several records open a menu. Otherwise it
     * checks the live ban, then LiveStartChecker, and only then enters the live class, reloading
     * the list when that screen returns.
     */
    private void enterLive(SLecture lecture, View sourceButton) {
        if (!AppContext.AppModules.supportsLive) {
            showToast(R.string.message_tst_current_device_not_support_live);
            return;
        }

        if (canPlayback(lecture)) {
            if (!lecture.hasRecordVideo()) {
                ConfirmDialog dialog = new ConfirmDialog(getActivity());
                dialog.setTitle(h.c(R.string.title_t_shi));
                dialog.setMessage(h.c(R.string.message_dig_course_playback_is_generate_or_delete_canot_play));
                dialog.setPositiveButton(h.c(R.string.button_q_ding), (v) -> {
                    dialog.dismiss();
                });
                dialog.show();
                return;
            } else if (lecture.records.size() == 1) {
                // 查询到一个则直接播放
                playVideo(lecture.records.get(0).videoUrl);
            } else {

                SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
                List<String> items = new ArrayList<>();
                for (int i = 0; i < lecture.records.size(); i++) {
                    // Labels are numbered from 1, and the menu position maps straight back to the
                    // index in records.
                    items.add(h.c(R.string.button_video) + (i + 1));
                }
                builder.addItems(items, false, (parent, v, position, id) -> {
                    playVideo(lecture.records.get(position).videoUrl);
                });
                builder.attach(getActivity(), sourceButton).
                        setWidth(220).
                        setCornerRadius(AppContext.AppModules.screenScaler.scale(10)).
                        setStyle(LSSheetMenuPort.Style.itemStyle).
                        showWithOffset(0, AppContext.AppModules.screenScaler.scale(265));
                return;
            }

        } else {
            if (!AppContext.AppModules.supportsLive) {
                showToast(R.string.message_tst_current_device_not_support_live);
                return;
            }
            if (AppContext.UserRole.profile.hasProhibitLive) {
                showToast(R.string.description_xxdzbgnygt);
                return;
            }
            if (lecture == null) {
                return;
            }

            LiveStartChecker.getInstance().check(getActivity(), false, new FinishCallback() {
                @Override
                public void onFinish(boolean canStart) {
                    if (canStart) {
                        LiveEnterHelper.enter(getActivity(), lecture, (resultCode, data1) -> {
                            reloadTimetable();
                        });
                    }
                }
            });

        }
    }

    private void playVideo(String url) {
        TxVideoPLayerActivity.start(getActivity(), url, "", new VideoPlayerCallback() {
            @Override
            public void onClose() {
                super.onClose();
            }
        });
    }


    /**
     * 获取当前时间
     */
    public String getCurrentDate() {
        return AppContext.environment.clock.now();
    }


    /**
     * Restarts the 30-second refresh that onPause stops.
     */
    @Override
    public void onShow() {
        super.onShow();
        startAutoRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAutoRefresh();
    }

    /**
     * The timer is stopped first so no reload runs against released views. stateView and
     * lectureAdapter are nulled so that late network and timer callbacks skip their UI work
     * through the null checks in handleLectures and the refresh runnable.
     */
    @Override
    public void onDestroy() {
        stopAutoRefresh();
        timetableList = null;
        if (stateView != null) {
            stateView.release();
            stateView = null;
        }
        cancelCountdown();
        if (countdownEntries != null) {
            countdownEntries.clear();
            countdownEntries = null;
        }
        dateIndexMap.clear();
        if (lectureAdapter != null) {
            lectureAdapter = null;
        }
        super.onDestroy();
    }

    /**
     * Repeating background timer for the automatic reload, and null whenever it is stopped.
     */
    private Timer autoRefreshTimer;

    /**
     * The first run comes after 30 s and then repeats every 30 s on the Timer thread. The work is
     * posted to the main handler because the adapter and views must be touched on the UI thread. A
     * successful reload for today restarts the countdown that this stops.
     */
    void startAutoRefresh() {
        stopAutoRefresh();
        autoRefreshTimer = new Timer();
        autoRefreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppContext.AppModules.mainHandler.post(() -> {
                    // The null check skips work posted after onDestroy, which has cleared the
                    // adapter and set countdownEntries to null.
                    if (lectureAdapter != null) {
                        countdownEntries.clear();
                        cancelCountdown();
                        reloadTimetable();
                    }
                });
            }
        }, 30 * 1000, 30 * 1000);
    }

    /**
     * Cancels the timer and clears the field, so startAutoRefresh and onDestroy can call it
     * whether or not a timer is running.
     */
    void stopAutoRefresh() {
        if (autoRefreshTimer != null) {
            autoRefreshTimer.cancel();
            autoRefreshTimer = null;
        }
    }
}
