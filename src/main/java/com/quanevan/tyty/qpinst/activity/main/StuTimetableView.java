/*
 * Shows a scrollable list of a user's lectures as a timetable subview, under a header bar of
 * filter menus and buttons whose set depends on the user's role. The LectureAdapter calls back
 * into onRequesterData, which first verifies the user and then fetches lectures for currentDate,
 * liveLectureType and dateFilter. handleLecturesResponse filters the result and records the first
 * position of each day in dateIndexMap, which bindLectureItem later reads to draw date headers.
 * Lectures bound for today are kept in timetableItems; a one-second CountDownTimer walks that list
 * to refresh their status and action texts, while a 30-second Timer clears it and reloads
 * everything. The action button's text doubles as its state: updateStatusViews, setPreviewText and
 * setPlaybackButton write it, and onActionClick reads it back to choose what to open.
 * initTimetableViews (run from onFirstShow) must finish before the adapter exists, so refresh
 * paths check for a null adapter both before that and after onDestroy.
 */
package com.quanevan.tyty.qpinst.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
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
import com.quanevan.tyty.common.ui.StringUtil;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.DaysBindable;
import com.quanevan.tyty.common.ui.base.LectureAdapter;
import com.quanevan.tyty.common.ui.base.NoDataView;
import com.quanevan.tyty.common.ui.base.OtherHeader;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSPopupContainerPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.MyCourseDetailAcivity;
import com.quanevan.tyty.inst.activity.RemarkDetailWebActivity;
import com.quanevan.tyty.inst.app.TimetableSettings;
import com.quanevan.tyty.inst.ui.common.header.ExtraHeaderHolder;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.course.CourseDetailNewActivity;
import com.quanevan.tyty.inst.ui.course.CourseLectureHelper;
import com.quanevan.tyty.inst.ui.course.HistoryCourseActivity;
import com.quanevan.tyty.inst.ui.course.courselist.LiveNowDialog;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.ShowBooksParameter;
import com.quanevan.tyty.inst.ui.course.remark.RemarkActivity;
import com.quanevan.tyty.inst.ui.course.timetable.AllMyTimetableActivity;
import com.quanevan.tyty.inst.ui.course.timetable.StuTimetableViewHolder2;
import com.quanevan.tyty.inst.ui.lecture.LectureRestrictions;
import com.quanevan.tyty.inst.ui.live.helper.LiveEnterHelper;
import com.quanevan.tyty.inst.ui.manage.LessonRecordActivity;
import com.quanevan.tyty.inst.ui.opw.beans.TeachBookInfo;
import com.quanevan.tyty.inst.ui.opw.items.LectureDataManager;
import com.quanevan.tyty.inst.ui.opw.ui.TeachFlowActivity;
import com.quanevan.tyty.inst.ui.user.info.StudentInfoActivity;
import com.quanevan.tyty.qpinst.ui.common.TimeTableBar;
import com.quanevan.tyty.qpinst.ui.course.timetable.LectureTimetableView;
import com.zhy.autolayout.AutoRelativeLayout;
import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as both the PagedRequester and the DaysBindable of its own LectureAdapter, so the adapter
 * both fetches pages and binds rows through this object.
 */
public class StuTimetableView extends BaseSubview implements PagedRequester<SLecture>, DaysBindable {

    /**
     * Three menu labels, built once when the class is loaded.
     */
    public static final String[] sheetMenuTexts = {h.c(R.string.button_sheet_menu_jqt), h.c(R.string.button_sheet_menu_ygy),h.c(R.string.button_sheet_menu_jt)};

    /**
     * Holder that the no-data view is attached to in initTimetableViews.
     */
    protected AutoRelativeLayout tableContainer;
    protected RecyclerView timetableRecycler;
    protected NoDataView noDataView;
    /**
     * The day the list is fetched for; it is reset to today on the first response, on the
     * all-timetable result and through setCurrentDate.
     */
    protected String currentDate = DateUtils.calendar.today();
    private LectureAdapter<SLecture, StuTimetableViewHolder2> lectureAdapter;

    /**
     * Today's lectures as they were bound, each with the adapter position it was bound at, so the
     * one-second ticker can find their rows again. It is set to null in onDestroy.
     */
    protected List<TimetableItem> timetableItems = new ArrayList<>();
    /**
     * Created in initTimetableViews and not read again in the code shown here.
     */
    private HeaderScrollHelper stateHelper;

    /**
     * Ticks once a second while today's list is on screen; only one instance runs at a time
     * because startRefreshTimer cancels the previous one first.
     */
    private CountDownTimer refreshTimer;
    /**
     * True until the first lecture response arrives; that response pins currentDate to today.
     */
    protected boolean isFirstLoad = true;
    /**
     * Edit flag passed on to the lecture-book editor, but only for lectures that have a groupId.
     */
    protected boolean allowEdit = true;
    /**
     * Lecture type sent with every fetch; refreshLectures replaces it only when a non-null type is
     * passed.
     */
    public eLiveLectureType liveLectureType = eLiveLectureType.teacherLecture;
    /**
     * Day offsets indexed by filterIndex: index 0 adds 6 days to currentDate, index 1 adds 29, and
     * index 2 (offset 0) leaves dateFilter empty.
     */
    private int[] dayOffsets = {6, 29, 0};

    /**
     * Starts at 2, which means no end-date filter; outside compact mode initTimetableViews
     * switches it to 0 (six days ahead).
     */
    private int filterIndex = 2;

    protected ImageView returnTopButton;
    /**
     * Background java.util.Timer that reloads the list every 30 seconds; it is started on first
     * show and on onShow, and stopped on onPause and onDestroy.
     */
    private Timer pollTimer;
    /**
     * End-date argument for fetchLectures, computed by updateDateRange; an empty string is sent
     * when the offset is 0.
     */
    protected String dateFilter = "";
    /**
     * Maps an "MM/dd" label to the first list index with that label; it is rebuilt on every
     * response and read during binding to decide which row shows a date header.
     */
    HashMap<String, Integer> dateIndexMap = new HashMap<>();

    /**
     * In compact mode rows hide the date column and header, and the list keeps filterIndex 2 (no
     * end-date filter).
     */
    public boolean isCompactMode;

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder itemHolder, int position, Object item) {
        // The adapter only creates StuTimetableViewHolder2 holders (see createViewHolder), so this
        // cast holds for every row.
        StuTimetableViewHolder2 holder = (StuTimetableViewHolder2) itemHolder;
        SLecture lecture = (SLecture) item;
        bindLectureItem(holder, position, lecture);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    /**
     * Links a lecture bound for today to its status and action text views and to the adapter
     * position it was bound at.
     */
    public static class TimetableItem {
        public SLecture lecture;
        public TextView statusView;
        public TextView timeView;
        public int position;
    }

    public StuTimetableView(BaseActivity activity, boolean isCompactMode) {
        // The layout is one of two resources, picked by VersionSelector.chooseIntWhenL.
        super(activity, VersionSelector.chooseIntWhenL(R.layout.subview_stu_timetable, R.layout.subview_stu_timetable_port));
        this.isCompactMode = isCompactMode;
    }

    @Override
    protected void onFirstShow() {
        // Marks the timetable as seen before any views are built.
        TimetableSettings.shared.markSeen(activity, true);
        initTimetableViews();
    }

    /**
     * Inflates the header layout into the header ViewStub and binds the header to the parent view.
     * A ViewStub can only be inflated once, so each attach method can succeed only once per
     * subview.
     */
    public void attachHeader(HeaderBar header) {
        ViewStub viewStub = (ViewStub) findView((R.id.header_fbr));
        // The layout resource has to be set before inflate(), or the stub has nothing to inflate.
        viewStub.setLayoutResource(header.getLayoutResource());
        viewStub.inflate();
        View parentView = findView((R.id.base_view_parentview));
        // Binding happens after inflation, so the header's views exist when it looks them up.
        header.bind(parentView);
    }

    /**
     * Same steps as attachHeader, applied to the second header stub that holds the filter bar.
     */
    private void attachOtherHeader(OtherHeader otherHeader) {
        ViewStub viewStub = (ViewStub) findView((R.id.base_view_other_header_stub));
        viewStub.setLayoutResource(otherHeader.getLayoutResource());
        viewStub.inflate();
        View parentView = findView((R.id.base_view_parentview));
        otherHeader.bind(parentView);
    }

    /**
     * Same steps as attachHeader, applied to the bottom stub; only teachers get a bottom bar.
     */
    public void attachBottom(ExtraHeaderHolder bottomHolder) {
        ViewStub viewStub = (ViewStub) findView((R.id.base_view_bottom_stub));
        viewStub.setLayoutResource(bottomHolder.getLayoutResource());
        viewStub.inflate();
        View parentView = findView((R.id.base_view_parentview));
        bottomHolder.bind(parentView);
    }

    /**
     * Shows a left-aligned tip dialog whose checkbox is persisted under "doNotShowAgain". The
     * dialog is shown on every call; the saved value only sets the checkbox's initial state.
     */
    private void showTipDialog() {
        TipDialog dialog = new TipDialog(getActivity());
        dialog.setMessage(h.c(R.string.message_layout_tip_show));
        dialog.setButtonText(h.c(R.string.button_wzdl_le));
        dialog.setMessageGravity(Gravity.LEFT);
        dialog.setButtonClickListener(new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
        // The saved value is applied only after show().
        dialog.setDoNotShowAgain(AppContext.settings.getBooleanValueByKey("doNotShowAgain"));
        dialog.setOnCheckedChange((buttonView, isChecked) -> {
            AppContext.settings.saveByKey("doNotShowAgain", isChecked);
        });
    }

    /**
     * If "paramShowLiveNowAgain" is already saved as true, the tip is skipped and the live-now
     * dialog opens straight away. Otherwise the tip opens with its box unchecked, and its button
     * leads on to the same dialog.
     */
    private  void showLiveNowReminder() {
        if (AppContext.settings.getBooleanValueByKey("paramShowLiveNowAgain")) {
            showLiveNowDialog();
        } else {
            TipDialog dialog = new TipDialog(getActivity());
            dialog.setMessage(h.c(R.string.description_live_immediately_remind));
            dialog.setButtonText(h.c(R.string.button_wzdl_le));
            dialog.setCancelable(true);
            dialog.show();
            dialog.setDoNotShowAgain(false);
            dialog.setOnCheckedChange((buttonView, isChecked) -> {
                AppContext.settings.saveByKey("paramShowLiveNowAgain", isChecked);
            });
            dialog.setButtonAction(this::showLiveNowDialog);
        }
    }

    private void showLiveNowDialog() {
        // The message template gets the current user's formatted name and the DateUtils.nowLabel()
        // value wrapped in parentheses.
        LiveNowDialog.showDialog(getActivity(), String.format(h.c(R.string.description_tea_live_course_enq_s), UserNameFormatter.format(AppContext.UserRole.profile.toSUser()), "(" + DateUtils.nowLabel() + ")"));
    }

    /**
     * Builds the whole subview in order: title header, filter bar (with menus and buttons that
     * depend on role), list, no-data view, notification listeners and the poll timer. Listeners
     * and the timer come last because they trigger reloads through lectureAdapter.
     */
    private void initTimetableViews() {
        TitleHeader titleHeader = new TitleHeader(h.c(R.string.title_jrkc));
        attachHeader(titleHeader);
        // The title header's status and right views are hidden, so only the title text shows.
        titleHeader.getStatusView().setVisibility(View.GONE);
        titleHeader.rightView.setVisibility(View.GONE);
        titleHeader.applyDefaults();

        TimeTableBar bar = new TimeTableBar();
        attachOtherHeader(bar);
        // Only teachers who are not assistants get the lecture-type menu. Each of its items sets
        // the menu label and reloads with teacherLecture, patrolLecture or all.
        if (AppContext.UserRole.isTeacher() && !AppContext.UserRole.isAssistant()) {
            SheetMenuControllerView view = bar.barLayout.findViewById(R.id.course_status_view);
            view.setVisibility(View.VISIBLE);
            // The text size depends on whether the app language is eLan.ch.
            view.setTextSize(AppContext.settings.language == eLan.ch ? R.dimen.font_text_t4 : R.dimen.font_text_t5);
            new SheetMenuPresenter.SheetMenuBuilder()
                    .addItem(h.c(R.string.button_course_s_ke), v -> {
                        selectTeacherLecture(view, v);
                    })
                    .addItem(h.c(R.string.button_course_x_ke), v -> {
                        selectPatrolLecture(view, v);
                    })
                    .addItem(h.c(R.string.button_course_q_bu), v -> {
                        selectAllLectures(view, v);
                    })
                    .setYOffset(AppContext.AppModules.screenAdapter.dp(5))
                    .setTitle(h.c(R.string.button_course_s_ke))
                    .setToggleMode(true)
                    .setWidth(220)
                    .setMaxHeight(com.zhy.autolayout.c.b_2.d(60))
                    .setGravity(LSSheetMenuPort.PopwindowGravity.Left)
                    .setAnchor(getActivity(), view)
                    .showDropdownAt(LSPopupContainerPort.eDirection.eBottomLeft);
        }
        // The time-filter menu is shown to every role; its three items map to setFilterIndex(0),
        // (1) and (2) in order.
        SheetMenuControllerView view = bar.barLayout.findViewById(R.id.time_filter_view);
        view.setVisibility(View.VISIBLE);
        new SheetMenuPresenter.SheetMenuBuilder()
                .addCheckableItem(LectureTimetableView.sheetMenuLabels[0], false, v -> {
                    onFilterFirstClick(v);
                })
                .addCheckableItem(LectureTimetableView.sheetMenuLabels[1], false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setFilterIndex(1);
                    }
                })
                .addCheckableItem(LectureTimetableView.sheetMenuLabels[2], false, v -> {
                    onFilterThirdClick(v);
                })
                .setTitle(LectureTimetableView.sheetMenuLabels[0])
                .setToggleMode(true)
                .setWidth(220)
                .setMaxHeight(com.zhy.autolayout.c.b_2.d(50))
                .setGravity(LSSheetMenuPort.PopwindowGravity.Left)
                .setAnchor(getActivity(), view)
                .showDropdownAt(LSPopupContainerPort.eDirection.eBottomLeft);
        // Teachers get the course-style button, which only opens the tip dialog.
        if (AppContext.UserRole.isTeacher()) {
            View styleButton = bar.barLayout.findViewById(R.id.course_style_btn);
            styleButton.setVisibility(View.VISIBLE);
            styleButton.setOnClickListener(v -> {
                onCourseStyleClick(v);
            });
        }

        // Teachers also get a bottom bar whose live-now button goes through showLiveNowReminder.
        if (AppContext.UserRole.isTeacher()) {
            ExtraHeaderHolder extraHeaderHolder = new ExtraHeaderHolder();
            attachBottom(extraHeaderHolder);
            extraHeaderHolder.findButton(h.c(R.string.button_live_now)).setOnClickListener(v -> {
                onLiveNowClick(v);
            });
        }

        // Teachers who are not guests see the all-course button; non-teachers see the my-course
        // button; teacher guests see neither.
        if (AppContext.UserRole.isTeacher()) {
            if (!AppContext.UserRole.isGuest()) {
                View allCourseButton = bar.barLayout.findViewById(R.id.all_course_btn);
                allCourseButton.setVisibility(View.VISIBLE);
                allCourseButton.setOnClickListener(v -> {
                    onAllCourseClick(v);
                });
            }
        } else {
            View myCourseButton = bar.barLayout.findViewById(R.id.my_course_btn);
            myCourseButton.setVisibility(View.VISIBLE);
            myCourseButton.setOnClickListener(v -> {
                onMyCourseClick(v);
            });
        }

        View allTimetableButton = bar.barLayout.findViewById(R.id.detail);
        allTimetableButton.setVisibility(View.VISIBLE);
        allTimetableButton.setOnClickListener(v -> {
            onAllTimetableClick(v);
        });

        // The history entry is shown only when AppContext.isHistoryEnabled() returns false.
        if (!AppContext.isHistoryEnabled()) {
            View historyView = bar.barLayout.findViewById(R.id.history_lecture_container);
            historyView.setVisibility(View.VISIBLE);
            historyView.setOnClickListener(v -> {
                onHistoryClick(v);
            });
        }

        // Outside compact mode the filter switches to index 0 (six days ahead). lectureAdapter is
        // still null at this point, so updateDateRange only sets dateFilter and does not refresh.
        if (!isCompactMode) {
            filterIndex = 0;
            updateDateRange();
        }

        returnTopButton = findView(R.id.stu_timetable_return_top);
        returnTopButton.setOnClickListener(v -> {
            onReturnTopClick(v);
        });

        timetableRecycler = findView(R.id.stu_timetable_rc);
        stateHelper = new HeaderScrollHelper();
        // Keeps up to 20 off-screen row views cached, so scrolling back does not rebind them.
        timetableRecycler.setItemViewCacheSize(20);
        timetableRecycler.setDrawingCacheEnabled(true);
        timetableRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        lectureAdapter = new LectureAdapter<>(getActivity(), timetableRecycler, null, 0, 1);

        // Registers this object as both the requester and the binder, so loading and binding run
        // through onRequesterData and bindViewHolder.
        lectureAdapter.setup(this, this, -1);
        timetableRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Show the "back to top" button only when the list is scrolled away from the first item
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The recycler is set to null in onDestroy, hence the guard.
                    if(null == timetableRecycler) return;
                    // The cast assumes the adapter set up a LinearLayoutManager on the recycler.
                    LinearLayoutManager layoutManager = (LinearLayoutManager)timetableRecycler.getLayoutManager();
                    if(null == layoutManager) return;
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    returnTopButton.setVisibility(firstVisibleItemPosition == 0 ? View.GONE : View.VISIBLE);
                }
            }
        });

        tableContainer = findView(R.id.table_container);
        // The no-data view starts hidden and is attached to the table container.
        // handleLecturesResponse toggles its visibility after each response.
        noDataView = new NoDataView(activity, true);
        noDataView.attachTo(tableContainer);
        noDataView.setVisible(false);
        // Starts the first load through onRequesterData; showNoData only configures the no-data
        // view's content and does not change whether it is visible.
        lectureAdapter.reload();
        showNoData(R.drawable.ls_default_teaching_material_icon_portrait, h.c(R.string.nodata_message_header_no_course_today), "");
        // Both message 41 from the host activity and message 76 on this subview reload the list,
        // keeping the current lecture type.
        getActivity().addNotifyListener(41, new NotifyListener() {
            @Override
            public void onNotifyMessage(int messageID, Object message) {
                refreshLectures(null);
            }
        });
        // The poll timer starts here for the first show; onShow restarts it on later shows.
        startPollTimer();
        addNotifyListener(76, new NotifyListener() {
            @Override
            public void onNotifyMessage(int messageID, Object message) {
                refreshLectures(null);
            }
        });
    }

    /**
     * Menu callbacks receive the anchor view so they can update its label before reloading with
     * the chosen type.
     */
    private void selectTeacherLecture(SheetMenuControllerView statusView, View v) {
        statusView.setText(h.c(R.string.button_course_s_ke));
        refreshLectures(eLiveLectureType.teacherLecture);
    }

    private void selectPatrolLecture(SheetMenuControllerView statusView, View v) {
        statusView.setText(h.c(R.string.button_course_x_ke));
        refreshLectures(eLiveLectureType.patrolLecture);
    }

    private void selectAllLectures(SheetMenuControllerView statusView, View v) {
        statusView.setText(h.c(R.string.button_course_q_bu));
        refreshLectures(eLiveLectureType.all);
    }

    private void onFilterFirstClick (View view) {
        setFilterIndex(0);
    }

    private void onFilterThirdClick (View view) {
        setFilterIndex(2);
    }

    private void onCourseStyleClick (View view) {
        showTipDialog();
    }

    private void onLiveNowClick (View view) {
        showLiveNowReminder();
    }

    private void onAllCourseClick (View view) {
        MyCourseDetailAcivity.launch(getActivity());
    }

    private void onMyCourseClick (View view) {
        if (AppContext.isManagerMode()) {
            MyCourseDetailAcivity.launch(getActivity());
        } else {
             StudentInfoActivity.start(getActivity(), AppContext.UserRole.profile.userId);
        }
    }

    /**
     * Whatever comes back from the all-timetable screen, the list returns to today, which also
     * recomputes dateFilter and reloads.
     */
    private void onAllTimetableResult (int resultCode, Intent data) {
        setCurrentDate(DateUtils.calendar.today());
    }

    private void onAllTimetableClick (View view) {
        // The one-second ticker is cancelled while the other screen is open; the reload in
        // onAllTimetableResult restarts it if the date is today.
        AllMyTimetableActivity.start(getActivity().getHostActivity(), (resultCode, data) -> {
            onAllTimetableResult(resultCode, data);
        });
        cancelRefreshTimer();
    }

    private void onHistoryClick (View view) {
        openHistory();
    }

    private void onReturnTopClick (View view) {
        // Reloads from the first item, which returns the list to its top; the scroll listener then
        // hides this button once the list settles at position 0.
        lectureAdapter.refresh(0,true);
    }

    /**
     * index must be 0, 1 or 2, because it indexes dayOffsets; any other value throws
     * ArrayIndexOutOfBoundsException in updateDateRange.
     */
    public void setFilterIndex(int index) {
        this.filterIndex = index;
        updateDateRange();
        refreshLectures(null);
    }

    /**
     * Computes dateFilter from currentDate and the chosen offset, then resets the adapter to
     * position 0 if it exists. For example, with filterIndex 1 dateFilter is addDays(currentDate,
     * 29); with index 2 it is "".
     */
    public void updateDateRange() {
        if (dayOffsets[filterIndex] != 0) {
            dateFilter = DateUtils.calendar.addDays(currentDate, dayOffsets[filterIndex]);
        } else {
            dateFilter = "";
        }
        if (lectureAdapter != null) {
            lectureAdapter.refresh(0, true);
        }
    }

    /**
     * A null type keeps the current liveLectureType, so timers and notifications reload without
     * changing the lecture-type menu choice.
     */
    public void refreshLectures(eLiveLectureType lectureType) {
        if (null != lectureType) {
            this.liveLectureType = lectureType;
        }
        if (null != lectureAdapter) {
            lectureAdapter.refresh();
        }
    }

    private void editLectureBooks(SLecture lecture) {
        // Editing stays off for lectures without a groupId. Book content can be edited when the
        // app config allows it, when the current user is the lecture's teacher, or when the
        // lecture already has edit content.
        ShowBooksParameter.edit(getActivity(),
                lecture,
                StringUtil.isEmpty(lecture.groupId) ? false : allowEdit,
                AppConfig.canEditLectures() || AppContext.UserRole.isCurrentUser(lecture.teacher.userId) || lecture.hasEditContent);
    }

    /**
     * Runs for at most 24 hours (86,400,000 ms), ticking every second. Each tick rewrites the
     * status views of every tracked row that is still on screen.
     */
    protected void startRefreshTimer() {
        cancelRefreshTimer();
        refreshTimer = new CountDownTimer(24 * 3600 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Update the status labels of today's visible lectures every second
                if (timetableItems != null) {
                    if (timetableItems.size() > 0) {
                        int count = timetableItems.size();
                        for (int i = 0; i < count; i++) {
                            // findViewHolderForAdapterPosition returns null for rows that are
                            // scrolled off screen, and those rows are skipped.
                            RecyclerView.ViewHolder viewHolder = timetableRecycler.findViewHolderForAdapterPosition(timetableItems.get(i).position);
                            if (null != viewHolder && null != getActivity() && getActivity().isActive()) {
                                StuTimetableViewHolder2 holder = (StuTimetableViewHolder2) viewHolder;
                                // The stored position can be out of date after a reload that
                                // shrinks the list; this bound keeps getItem inside the current
                                // count.
                                if (timetableItems.get(i).position < lectureAdapter.getCount()) {
                                    updateStatusViews(lectureAdapter.getItem(timetableItems.get(i).position), holder.periodTv, holder.button1, holder.clockIcon);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // Releases the timer reference when the 24 hours run out, so the next
                // startRefreshTimer creates a new one.
                cancelRefreshTimer();
            }
        };
        refreshTimer.start();
    }

    public void cancelRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Does nothing once onDestroy has released the no-data view; params are passed through to the
     * message text.
     */
    private void showNoData(int iconID, String title, String text, String... params) {
        if (null != noDataView) {
            noDataView.setHeight(120);
            noDataView.setIcon(iconID);
            noDataView.setTitle(title, new String[0]);
            noDataView.setMessage(true, text, params);
        }
    }

    @Override
    public void onRequesterData(int start, int count, final ArrayReceiver<SLecture> receiver) {
        showLoading();
        ServiceApi.userService.verify((response, exception) -> onTimetableRequestDone(receiver, response, exception));
    }

    /**
     * The verify result is not checked; the lecture fetch always follows. The loading indicator is
     * hidden and shown again around the step and finally hidden in handleLecturesResponse.
     */
    private void onTimetableRequestDone(final ArrayReceiver<SLecture> receiver, ServiceResponse response, Exception exception) {
        hideLoading();
        if (isFirstLoad) {
            currentDate = DateUtils.calendar.today();
            isFirstLoad = false;
        }
        showLoading();

        // When another day is shown, the ticker stops and today's tracked rows are dropped,
        // because that list has no today rows to update.
        if (!DateUtils.calendar.isSameDay(currentDate, DateUtils.calendar.today())) {
            cancelRefreshTimer();
            timetableItems.clear();
        }
        ServiceApi.courseService.fetchLectures(AppContext.UserRole.profile.userId, liveLectureType, currentDate, dateFilter, (response1, exception1) -> handleLecturesResponse(receiver, response1, exception1));
    }

    /**
     * Fills the receiver from the response. On failure it passes a ResponseError instead of items.
     * In the student view, lectures whose hide() is true are left out.
     */
    private void handleLecturesResponse(final ArrayReceiver<SLecture> receiver, LecturesResponse response, Exception exception) {
        // Cleared first, so indexes from the previous list never reach this one's bindings.
        dateIndexMap.clear();
        if (ResponseChecker.check(getActivity(), response, exception, h.c(R.string.description_hqsj))) {
            List<SLecture> items = new ArrayList<>();
            NoDataView noDataLs = noDataView;
            // A successful response without a lectures list is delivered as an empty list.
            if (null == response.lectures) {
                receiver.receiveArray(items, null);
                if (null != noDataLs) {
                    noDataLs.setVisible(false);
                }
            } else {
                for (SLecture lecture : response.lectures) {
                    if (AppContext.UserRole.isStudentView() && lecture.hide(AppContext.isManagerMode())) {
                        continue;
                    }
                    items.add(lecture);
                }
                items = filterAndIndexLectures(items);
                receiver.receiveArray(items, null);
                if (items.size() == 0) {
                    if (null != noDataView) {
                        noDataView.setVisible(false);
                    }
                } else {
                    if (null != noDataView) {
                        noDataView.setVisible(true);
                    }
                }
            }
            // The ticker is restarted only when the shown day is today; it runs whether or not any
            // lecture was returned.
            if (DateUtils.calendar.isSameDay(currentDate, DateUtils.calendar.today())) {
                startRefreshTimer();
            }
        } else {
            receiver.receiveArray(null, new ResponseError(exception));
            noDataView.setVisible(false);
        }
        hideLoading();
    }

    /**
     * Returns the list unchanged, but records each day's first index in dateIndexMap and caches
     * today's lectures under "kUnFinishCourseNumber". An empty or null list returns early and
     * leaves the map empty, so every lookup returns -1.
     */
    private List<SLecture> filterAndIndexLectures(List<SLecture> items) {
        if (null == items || 0 == items.size()) return items;
        List<SLecture> todayLectures = new ArrayList<>();
        for (int i = 0; i < items.size(); ++i) {
            SLecture lecture = items.get(i);
            // Lectures without a start time get no date index and are never counted as today's.
            if (TextUtils.isEmpty(lecture.startTime)) continue;

            // Indexes use positions in items, which is the list given to the receiver, so they
            // match the adapter positions used during binding.
            recordDateIndex(items.get(i).startTime, i);
            if (!DateUtils.calendar.isSameDay(lecture.startTime, DateUtils.calendar.today())) continue;
            todayLectures.add(lecture);
        }
        AppContext.AppModules.cacheStore.cache.put("kUnFinishCourseNumber", todayLectures);
        return items;
    }

    /**
     * Moves the list to another day: the end-date filter is recomputed from the new date, and the
     * list is reloaded.
     */
    public void setCurrentDate(String date) {
        currentDate = date;
        updateDateRange();
        refreshLectures(null);
    }

    public StuTimetableViewHolder2 newViewHolder(ViewGroup parent, int viewType) {
        return new StuTimetableViewHolder2(parent, viewType);
    }

    /**
     * Binds one row: titles, cover, date column, times, people, type badge, then the status and
     * action views. Today's rows are also registered in timetableItems for the one-second ticker.
     */
    public void bindLectureItem(StuTimetableViewHolder2 holder, int position, SLecture lecture) {
        boolean isToday = DateUtils.calendar.isSameDay(lecture.startTime, DateUtils.calendar.today());
        eLectureStatus lectureUserStatus = lecture.lectureUserStatus;
        boolean isLeave = lectureUserStatus == eLectureStatus.leave;
        // Series courses show the lecture title above the course title. Other courses lead with
        // the course title and hide the subtitle when it is empty or the same as the course title.
        if (lecture.getOpenType() == eCourseOpenType.seriesCourses) {
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.subTitleTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(lecture.title);
            holder.subTitleTv.setText(lecture.courseTitle);
        } else {
            holder.titleTv.setVisibility(TextUtils.isEmpty(lecture.courseTitle)? View.GONE : View.VISIBLE);
            holder.subTitleTv.setVisibility((TextUtils.isEmpty(lecture.title) || lecture.title.equals(lecture.courseTitle))? View.GONE : View.VISIBLE);
            holder.titleTv.setText(lecture.courseTitle);
            holder.subTitleTv.setText(lecture.title);
        }

        // Series courses use the overlay image with its own background and hide the normal cover;
        // other courses do the reverse.
        if (lecture.getOpenType() == eCourseOpenType.seriesCourses) {
            AppContext.imageLoader.displayImage(lecture.snapshotUrl, holder.coverOverlay, R.drawable.img_opw_book_error);
            h.a(holder.coverOverlay, R.drawable.ls_course_opw_course_bg_cover_phone);
            holder.coverOverlay.setVisibility(View.VISIBLE);
            holder.coverImage.setVisibility(View.INVISIBLE);
        } else {
            AppContext.imageLoader.displayImage(lecture.snapshotUrl, holder.coverImage,R.drawable.ls_course_default_bg_portrait);
            holder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.coverImage.setBackground(null);
            holder.coverOverlay.setVisibility(View.INVISIBLE);
            holder.coverImage.setVisibility(View.VISIBLE);
        }

        // Compact rows show no header and no date column.
        if (isCompactMode) {
            holder.itemHeader.setVisibility(View.GONE);
            holder.dayParentView.setVisibility(View.GONE);
        } else {
            // Only the first row of the list shows the item header.
            holder.itemHeader.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            holder.dayParentView.setVisibility(View.VISIBLE);
            // Only the first lecture of each day shows the date header
            int firstIndex = lookupDateIndex(lecture.startTime);
            String dateString;
            if (isToday) {
                // With a map of {day A: 0, day B: 2}, rows 0 and 2 show a label and row 1 shows
                // none. A lookup of -1 never equals a position, so the row gets an empty label.
                dateString = firstIndex == position ? h.c(R.string.title_jrkc) : "";
            } else {
                dateString = firstIndex == position ? formatDateLabel(lecture.startTime) : "";
            }
            holder.setDayText(dateString, isToday);
            // The second argument is true only on the first row of a day, and then only when it is
            // row 0 or the row above is a today lecture.
            holder.setLineBackground(isToday, firstIndex == position && (position == 0 || isToday(lectureAdapter.getItem(position - 1))));
        }
        holder.timeTv.setText(String.format("%s—%s", CourseLectureHelper.formatClock(lecture.startTime), CourseLectureHelper.formatClock(lecture.endTime)));
        // Offline foreign-teacher lectures show the foreign teacher's name when one is set; every
        // other lecture shows the regular teacher.
        String teacherName = (lecture.lectureType == eLectureType.foreign_teacher_offline && null != lecture.foreignTeacher) ? UserNameFormatter.format(lecture.foreignTeacher) : UserNameFormatter.format(lecture.teacher);
        holder.teacherTv.setText(teacherName);
        // When an assistant is set, the assistant row replaces the subtitle.
        if (null != lecture.assistant) {
            holder.subTitleTv.setVisibility(View.GONE);
            holder.assTeacherContainer.setVisibility(View.VISIBLE);
            holder.assTeacherTv.setText(UserNameFormatter.format(lecture.assistant));
        } else {
            holder.assTeacherContainer.setVisibility(View.GONE);
        }

        holder.classTv.setText(lecture.groupName);
        // Online lectures get the font_text_t10 size when the language is English; everything else
        // gets font_text_t9.
        holder.lessonFlag.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(holder.lessonFlag.getContext(), AppContext.settings.language == eLan.en && lecture.isOnline() ? R.dimen.font_text_t10 : R.dimen.font_text_t9));
        holder.lessonFlag.setText(IntentExtras.getLectureTypeName(lecture.lectureType));

        if (lecture.lectureType.isOffline()) {
            holder.lessonFlag.setBackground(h.b(AppContext.isNewStyle() ? R.drawable.ls_qp_shape_diagonal_radius_10 : R.drawable.bg_color_theme_6));
        } else {
            holder.lessonFlag.setBackground(h.b(AppContext.isNewStyle() ? R.drawable.ls_qp_shape_diagonal_radius_10 : R.drawable.bg_course_style));
        }

        holder.buttonContainer.setOnClickListener(v -> {
            openCourseDetail(lecture, v);
        });
        holder.clockIcon.setImageDrawable(h.b(AppContext.isNewStyle() ? R.drawable.ls_icon_time_portrait : R.drawable.ls_course_card_clock));
        // isLeave is captured at bind time and travels with the click.
        holder.button1.setOnClickListener(v -> onActionClick(lecture, isLeave, holder, v));
        if (isToday) {
            holder.periodTv.setVisibility(View.VISIBLE);
            updateStatusViews(lecture, holder.periodTv, holder.button1, holder.clockIcon);
            boolean hasItem = false;
            // Tracking is keyed by lecture id, so rebinding a row on scroll does not add a second
            // entry. The first entry keeps the position it was bound at.
            for (int i = 0; i < timetableItems.size(); i++) {
                if (lecture.id == timetableItems.get(i).lecture.id) {
                    hasItem = true;
                }
            }
            if (!hasItem) {
                TimetableItem newItem = new TimetableItem();
                newItem.lecture = lecture;
                newItem.statusView = holder.periodTv;
                newItem.timeView = holder.button1;
                newItem.position = position;
                timetableItems.add(newItem);
            }
        } else {
            holder.periodTv.setVisibility(View.GONE);
            if (isLeave) {
                holder.periodTv.setText(h.c(R.string.description_already_leave));
                holder.periodTv.setVisibility(View.VISIBLE);
            }
            // Future days get the preview action text. Today or earlier gets the playback text,
            // and whether that button shows depends on AppContext.isPlaybackEnabled().
            int dayDiff = DateUtils.calendar.daysFromToday(lecture.startTime);
            if (dayDiff > 0) {
                setPreviewText(holder.button1);
            } else {
                setPlaybackButton(lecture, holder.button1);
            }
        }
    }

    private void openCourseDetail (SLecture lecture, View v) {
        AppContext.eventTracker.track();
        // Launches through the host's launcher and reloads only when the detail screen returns
        // RESULT_OK.
        CourseDetailNewActivity.launch(getActivity().getLauncher(), lecture, (resultCode, data) -> {
            onCourseDetailResult(resultCode, data);
        });
    }

    private void onCourseDetailResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (null != lectureAdapter) {
                refreshLectures(null);
            }
        }
    }

    /**
     * Chooses the action from the text the button shows, since the status methods write that text.
     * Text matches are checked first, so a playback or preview label wins over the offline and
     * leave checks; any other text on an online lecture, without leave, enters the lecture.
     */
    private void onActionClick(SLecture lecture, boolean isLeave, StuTimetableViewHolder2 holder, View v) {
        String actionText = ((TextView)v).getText().toString();
        if (actionText.contains(h.c(R.string.button_qdp))) {
            RemarkActivity.start(getActivity(),lecture);
        } else if (actionText.contains(h.c(R.string.button_ktbg))) {
            openRemarkDetail(lecture);
        } else if (actionText.contains(h.c(R.string.button_course_b_ke)) || actionText.contains(h.c(R.string.button_yu_x))) {
            openLectureBooks(lecture);
        } else if (lecture.isOffline() || isLeave) {
            openLectureBooks(lecture);
        } else {
            enterLecture(lecture, holder.button1);
        }
    }

    private String formatDateLabel(String startTime) {
        // Gives "MM/dd" followed by the weekday name, both taken from the lecture's start time.
        return String.format("%s %s", DateUtils.formatter.format(startTime, "MM/dd"), DateUtils.getWeekdayName(startTime));
    }

    /**
     * Keeps the first index per day label, since the method is called in list order. For example,
     * three lectures dated 05/03, 05/03 and 05/04 give {05/03: 0, 05/04: 2}.
     */
    private void recordDateIndex(String startTime, int position) {
        String label = DateUtils.formatter.format(startTime, "MM/dd");
        if (!dateIndexMap.containsKey(label)) {
            dateIndexMap.put(label, position);
        }
    }

    /**
     * Returns -1 for a day that has no recorded index.
     */
    private int lookupDateIndex(String startTime) {
        String label = DateUtils.formatter.format(startTime, "MM/dd");
        if (dateIndexMap.containsKey(label)) {
            return dateIndexMap.get(label);
        } else {
            return -1;
        }
    }

    /**
     * Null lectures and lectures without a start time count as not today.
     */
    private boolean isToday(SLecture lecture) {
        if (null == lecture || TextUtils.isEmpty(lecture.startTime)) {
            return false;
        } else {
            return DateUtils.calendar.isSameDay(lecture.startTime, DateUtils.calendar.today());
        }
    }

    /**
     * Teachers open the history course screen; other roles open the lesson record for their own
     * user id.
     */
    public void openHistory () {
        if (AppContext.UserRole.isTeacher()) {
            HistoryCourseActivity.start(getActivity());
        } else {
            LessonRecordActivity.start(getActivity(), AppContext.UserRole.profile.userId);
        }
    }

    private void openRemarkDetail(SLecture lecture) {
        if (null != lecture) {
            // The second argument is false for offline and one-to-one live lectures, and true for
            // every other type.
            RemarkDetailWebActivity.start(getActivity(),
                    (lecture.lectureType == eLectureType.offline || lecture.lectureType == eLectureType.one_to_one_live) ? false : true,
                    AppContext.UserRole.profile.userId,
                    AppContext.UserRole.profile.nickname,
                    lecture.courseTitle,String.valueOf(lecture.id),String.valueOf(lecture.lessonIndex));
        }
    }

    /**
     * Offline series courses first load their teaching book through LectureDataManager and then
     * open the teaching flow; every other lecture opens the book editor.
     */
    private void openLectureBooks(SLecture lecture) {
        if (lecture.isOffline() && lecture.getOpenType() == eCourseOpenType.seriesCourses) {
            LectureDataManager.getInstance().load(getActivity(), String.valueOf(lecture.courseId), String.valueOf(lecture.lessonIndex), item -> {
                openTeachFlow(lecture, item);
            });
        } else {
            editLectureBooks(lecture);
        }
    }

    private void openTeachFlow(SLecture lecture, TeachBookInfo teachBookInfo) {
        // A null book result from the loader opens nothing.
        if (null == teachBookInfo) return;
        TeachFlowActivity.start(getActivity(), String.valueOf(lecture.id), lecture.courseId, lecture.sourceCourseId, true);
    }

    /**
     * Truncates the DateUtils.diffMillis result to whole minutes and tests it against 30. For
     * example, 29 min 59 s gives 29 and returns true, while exactly 30 minutes returns false; any
     * negative value also returns true.
     */
    private boolean isWithinHalfHour (String mockEndTime) {
        long diffMills = DateUtils.diffMillis(getServerTime(), mockEndTime);
        return diffMills / (60 * 1000) < 30;
    }

    /**
     * Sets a today row's status text and action text from lecture state and server time; both
     * views start visible. Online lectures that are doing count as ended once isWithinHalfHour
     * returns false; online lectures that are done always count as ended. In all other cases the
     * result depends on how endTime and startTime compare with the server time.
     */
    private void updateStatusViews(SLecture lecture, TextView statusView, TextView timeView, ImageView clockView) {
        final String mockCurrentTime = getServerTime();
        statusView.setVisibility(View.VISIBLE);
        timeView.setVisibility(View.VISIBLE);
        boolean isLeave = lecture.lectureUserStatus == eLectureStatus.leave;
        if (lecture.isOnline() && lecture.lectureStatus == eLectureStatus.doing) {
            boolean moreThanHalfHour = !isWithinHalfHour(lecture.endTime);
            statusView.setText(h.c(moreThanHalfHour ? R.string.description_yjs : R.string.description_zzsk));
            if (moreThanHalfHour) {
                setPlaybackButton(lecture, timeView);
            } else {
                // Restricted lectures show the button_course_x_ke text instead of
                // button_gotoclass.
                boolean isRestricted = LectureRestrictions.isRestrictedLecture(lecture);
                timeView.setText(h.c(isRestricted ? R.string.button_course_x_ke : R.string.button_gotoclass));
            }
        } else if (lecture.isOnline() && lecture.lectureStatus == eLectureStatus.done) {
            statusView.setText(h.c(R.string.description_yjs));
            setPlaybackButton(lecture, timeView);
        } else {
            boolean isRestricted = LectureRestrictions.isRestrictedLecture(lecture);
            timeView.setText(h.c(isRestricted ? R.string.button_course_x_ke : R.string.button_gotoclass));
            // A lecture whose end time is before the server time is treated as ended, whatever its
            // reported status.
            if (DateUtils.formatter.isBefore(lecture.endTime, mockCurrentTime)) {
                statusView.setText(h.c(R.string.description_yjs));
                setPlaybackButton(lecture, timeView);
            } else if (lecture.isOnline()) {
                if (DateUtils.formatter.isBefore(mockCurrentTime, lecture.startTime)) {
                    long diffMills = DateUtils.millisUntil(lecture.startTime);
                    if (AppContext.UserRole.isTeacher()) {
                        // For teachers, the clock becomes an animated GIF within 10 minutes
                        // (600,000 ms) of the start. The action view shows only within 24 hours
                        // (86,400,000 ms) of the start.
                        if (diffMills < (10 * 60 * 1000)) {
                            Glide.with(getActivity()).load(R.drawable.ls_course_card_clock_gif).into(clockView);
                        }
                        timeView.setVisibility(diffMills < 24 * 3600 * 1000 ? View.VISIBLE : View.GONE);
                    } else  {
                        long diffMinutes = diffMills / (60 * 1000);
                        // For non-teachers, more than 10 whole minutes before the start shows the
                        // preview text; otherwise the clock is animated. For example, 10 min 59 s
                        // truncates to 10 and animates.
                        if (diffMinutes > 10) {
                            setPreviewText(timeView);
                        } else {
                            Glide.with(getActivity()).load(R.drawable.ls_course_card_clock_gif).into(clockView);
                        }
                    }
                    statusView.setText(DateUtils.formatCountdown(activity, DateUtils.millisUntil(lecture.startTime)));
                } else {
                    // Once the start has passed, the countdown shows zero.
                    statusView.setText(DateUtils.formatCountdown(activity, 0));
                }
            } else {
                // Offline lectures hide the status line. In the student view, more than 10 minutes
                // before the start, the action text becomes the preview text.
                if (DateUtils.formatter.isBefore(mockCurrentTime, lecture.startTime)) {
                    long diffMills = DateUtils.millisUntil(lecture.startTime);
                    if (AppContext.UserRole.isStudentView()) {
                        long diffMinutes = diffMills / (60 * 1000);
                        if (diffMinutes > 10) {
                            setPreviewText(timeView);
                        }
                    }
                }
                statusView.setVisibility(View.GONE);
            }
        }
        // Leave status overrides whatever status text the branches above set.
        if (isLeave) {
            statusView.setText(h.c(R.string.description_already_leave));
        }
    }

    /**
     * The text differs by role, and onActionClick matches both texts to open the lecture books.
     */
    private void setPreviewText(TextView timeView) {
        if (AppContext.UserRole.isTeacher()) {
            timeView.setText(h.c(R.string.button_course_b_ke));
        } else {
            timeView.setText(h.c(R.string.button_yu_x));
        }
    }

    /**
     * The button is hidden when playback is disabled. Its text still changes by role, so
     * onActionClick can tell the two playback actions apart.
     */
    private void setPlaybackButton(SLecture lecture, TextView buttonView) {
        buttonView.setVisibility(AppContext.isPlaybackEnabled() ? View.VISIBLE : View.GONE);
        if (AppContext.UserRole.isTeacher()) {
            buttonView.setText(h.c(R.string.button_qdp));
        } else {
            buttonView.setText(h.c(R.string.button_ktbg));
        }
    }

    /**
     * A lecture counts as finished when it is done, or when it is doing and isWithinHalfHour
     * returns false. A null lecture is not finished.
     */
    private boolean isFinished (SLecture lecture) {
        return lecture != null
                && (lecture.lectureStatus == eLectureStatus.done
                || (lecture.lectureStatus == eLectureStatus.doing && !isWithinHalfHour(lecture.endTime)));
    }

    /**
     * Finished lectures go to recorded playback instead of the live room. There are three cases:
     * no record shows a notice, one record plays directly, and more records open a menu.
     */
    private void enterLecture(SLecture lecture, View clickView) {
        if (!AppContext.AppModules.supportsLive) {
            showToast(R.string.message_tst_current_device_not_support_live);
            return;
        }

        if (isFinished(lecture)) {
            if (!lecture.hasRecordVideo()) {
                ConfirmDialog dlg = new ConfirmDialog(getActivity());
                dlg.setTitle(h.c(R.string.title_t_shi));
                dlg.setMessage(h.c(R.string.message_dig_course_playback_is_generate_or_delete_canot_play));
                dlg.setPositiveButton(h.c(R.string.button_q_ding), v -> dlg.dismiss() );
                dlg.show();
            } else if(lecture.records.size() == 1) {
                String videoUrl = lecture.records.get(0).videoUrl;
                playVideo(videoUrl);
            } else {
                SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
                List<String> items = new ArrayList<>();
                for(int i = 0; i < lecture.records.size(); i++) {
                    // Menu labels are numbered from 1, while the selected position is used as a
                    // 0-based index into records. For example, the item ending in 2 plays
                    // records.get(1).
                    items.add(h.c(R.string.button_video) + (i+1));
                }
                builder.addItems(items, false,(parent, view, position, id) -> {
                    playRecord(lecture, parent, view, position, id);
                });
                builder.setAnchor(getActivity(), clickView)
                        .setWidth(220)
                        .setYOffset(AppContext.AppModules.screenAdapter.dp(10))
                        .setStyle(LSSheetMenuPort.Style.itemStyle)
                        .showWithOffset(0, AppContext.AppModules.screenAdapter.dp(265));
            }

            return;
        }

        if (!AppContext.AppModules.supportsLive) {
            showToast(R.string.message_tst_current_device_not_support_live);
            return;
        }

        // Users whose profile has hasProhibitLive set get a toast instead of entering.
        if (AppContext.UserRole.profile.hasProhibitLive) {
            showToast(R.string.description_xxdzbgnygt);
            return;
        }

        if (lecture == null)
            return;

        // Enters the live lecture; whatever result comes back, the list reloads.
        LiveEnterHelper.enter(getActivity(), lecture, (resultCode, data) -> {
            onLiveResult(resultCode, data);
        });
    }

    private void playRecord(SLecture lecture, AdapterView<?> parent, View view, int position, long id){
        playVideo(lecture.records.get(position).videoUrl);
    }

    private void onLiveResult(int resultCode, Intent data) {
        if(null != lectureAdapter) {
            lectureAdapter.refresh();
        }
    }

    /**
     * Plays a single video URL in the player activity, passing an empty second argument.
     */
    private void playVideo(String videoUrl) {
        TxVideoPLayerActivity.start(getActivity(), videoUrl, "", new VideoPlayerCallback() {
            @Override
            public void onPlaybackEnd() {
                super.onPlaybackEnd();
            }
        });
    }

    /**
     * Status checks use the time from AppContext.serverClock, not the device clock.
     */
    public String getServerTime() {
        return AppContext.serverClock.clock.now();
    }

    @Override
    public void onShow() {
        super.onShow();
        startPollTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPollTimer();
    }

    @Override
    public void onDestroy() {
        stopPollTimer();
        timetableRecycler = null;
        if(null != noDataView) {
            noDataView.release();
            noDataView = null;
        }
        cancelRefreshTimer();
        if(null != timetableItems) {
            timetableItems.clear();
            timetableItems = null;
        }
        if(null != lectureAdapter){
            lectureAdapter = null;
        }
        super.onDestroy();
    }

    // Reload the lecture list every 30 seconds
    void startPollTimer() {
        // The first reload runs 30 seconds after start and then every 30 seconds; stopping first
        // keeps a single timer. Each run drops the tracked rows and the ticker before reloading,
        // and the new binding and response rebuild both.
        stopPollTimer();
        pollTimer = new Timer();
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (null != lectureAdapter) {
                    timetableItems.clear();
                    cancelRefreshTimer();
                    lectureAdapter.refresh();
                }
            }
        }, 30 * 1000, 30 * 1000);
    }

    void stopPollTimer() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

}
