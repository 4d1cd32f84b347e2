/*
 * Shows a scrolling timetable of the current user's lectures for a chosen day, optionally widened
 * back over a preset number of days, and turns each card's time status and action button into the
 * matching next step: preparing, entering live class, replaying recordings or writing remarks.
 * Loading runs from the paged adapter through onRequesterData, fetchLectures and onLecturesLoaded,
 * which filters the list and indexes it by day before handing it back. bindLecture then draws each
 * card. Today's cards are also tracked in items so a one-second CountDownTimer can redraw their
 * status. A 30-second Timer and two notify events force a full reload, which clears that tracking
 * first. Button labels set by bindStatus and the set*ButtonText helpers are later read back by
 * onActionClick to decide what a tap does, so labels and routing must change together.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.FinishCallback;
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
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.customView.OverScrollLayout;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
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
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.RemarkDetailWebActivity;
import com.quanevan.tyty.inst.app.TimetableSettings;
import com.quanevan.tyty.inst.ui.course.CourseDetailNewActivity;
import com.quanevan.tyty.inst.ui.course.CourseLectureHelper;
import com.quanevan.tyty.inst.ui.course.HistoryCourseActivity;
import com.quanevan.tyty.inst.ui.course.live.LiveStartChecker;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.ShowBooksParameter;
import com.quanevan.tyty.inst.ui.course.remark.RemarkActivity;
import com.quanevan.tyty.inst.ui.lecture.LectureRestrictions;
import com.quanevan.tyty.inst.ui.live.helper.LiveEnterHelper;
import com.quanevan.tyty.inst.ui.manage.LessonRecordActivity;
import com.quanevan.tyty.inst.ui.opw.beans.TeachBookInfo;
import com.quanevan.tyty.inst.ui.opw.items.LectureDataManager;
import com.quanevan.tyty.inst.ui.opw.ui.TeachFlowActivity;
import solid.ren.skinlibrary.b.h;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as both the adapter's data requester and its item binder. The adapter is created in
 * initViews, so public methods called before then only update fields and skip the adapter through
 * null checks.
 */
public class LessonTimetableView extends BaseSubview implements PagedRequester<SLecture>, DaysBindable {
    protected AutoRelativeLayout tableContainer;
    protected AutoLinearLayout headerContainer;
    protected RecyclerView recyclerView;
    protected NoDataView emptyView;
    protected ImageView returnTopView;
    /**
     * Created in initViews and set to null in onDestroy. Timer and callback paths test it for null
     * before use.
     */
    private LectureAdapter<SLecture, StuTimetableViewHolder2> lectureLoader;
    /**
     * Restarted after each load that shows today's date. It is stopped on a date change, on every
     * refresh tick and on destroy, so only one instance runs at a time.
     */
    private CountDownTimer tickTimer;//每秒刷新时间状态
    /**
     * Runs on a background Timer thread. startRefreshTimer cancels any earlier instance before
     * creating a new one.
     */
    private Timer refreshTimer;//每30s刷新列表

    /**
     * Day the request is built around. It is reset to today on the first load only; after that
     * only setDate changes it.
     */
    protected String currentDate = DateUtils.dayHelper.today();
    /**
     * Today's cards registered by bindLecture, at most one per lecture id, each holding the
     * adapter position it was first bound at. It is cleared whenever the list is reloaded for a
     * different date or by the refresh timer, and set to null in onDestroy.
     */
    protected List<CountdownEntry> items = new ArrayList<>();
    protected boolean firstLoad = true;
    /**
     * Combined in editLecture with a non-empty groupId to decide whether prepared content can be
     * edited.
     */
    protected boolean canEdit = true;//是否可以编辑备课内容

    /**
     * Lecture kind sent with every request. reloadLectures changes it only when passed a non-null
     * value, so the many reloadLectures(null) calls keep the current kind.
     */
    public eLiveLectureType lectureType = eLiveLectureType.teacherLecture;
    /**
     * Menu labels, parallel to dayOffsets: the label at an index selects the offset at the same
     * index.
     */
    private String[] filterLabels = new String[]{h.c(R.string.button_sheet_menu_jqt),
            h.c(R.string.button_sheet_menu_ygy),
            h.c(R.string.button_sheet_menu_jt)};
    /**
     * Days to subtract from currentDate for the range start. An offset of 0 clears rangeStart
     * instead, so only the day itself is requested.
     */
    private int[] dayOffsets = new int[]{6, 29, 0};
    /**
     * Defaults to 2, the zero-day offset, when the filter is hidden. initViews switches it to 0
     * when the filter menu is shown, matching the menu's initially selected first label.
     */
    private int filterIndex = 2;
    /**
     * Filled only by updateDateRange and passed unchanged to LectureApi.getLectures.
     */
    protected String rangeStart = "";
    /**
     * Worked out once in the constructor from the user role. It gates the history header, the
     * over-scroll shortcut and the first card's header row.
     */
    protected boolean showHeader = true;
    /** Whether a row offers its action button (join the class, remark ...). */
    protected boolean showJoinButton = true;
    private HeaderScrollHelper scrollHelper;
    /**
     * Maps a "MM/dd" day key to the first list position holding a lecture on that day. It is
     * rebuilt on every load and read by bindLecture to place day labels.
     */
    HashMap<String, Integer> dateIndex = new HashMap<>();

    public boolean hideFilter;

    /**
     * The filter argument is stored as hideFilter: true hides the range menu and the day headers
     * on cards.
     */
    public LessonTimetableView(BaseActivity activity, boolean filter) {
        super(activity, R.layout.subview_stu_timetable);
        this.hideFilter = filter;
        showHeader = !AppContext.UserRole.hidesHistoryHeader();
    }

    @Override
    protected void initViews() {
        // Display settings are applied before any view is looked up.
        TimetableSettings.display.apply(context, true);

        // The range menu, over-scroll shortcut and header all exist only in the filtered layout.
        // Without them filterIndex stays at 2, and the request covers only currentDate.
        if (!hideFilter) {
            filterIndex = 0;
            SheetMenuControllerView filterV = findView(R.id.time_filter_view);
            filterV.setVisibility(View.VISIBLE);
            // All three menu items follow the same order: set the index, recompute rangeStart,
            // then reload. Reloading first would send the old range.
            new SheetMenuPresenter.SheetMenuBuilder().addItem(filterLabels[0], false, (l) -> {
                filterIndex = 0;
                updateDateRange();
                reloadLectures((eLiveLectureType) null);
            }).addItem(filterLabels[1], false, (clk) -> {
                filterIndex = 1;
                updateDateRange();
                reloadLectures((eLiveLectureType) null);
            }).addItem(filterLabels[2], false, (l) -> {
                filterIndex = 2;
                updateDateRange();
                reloadLectures((eLiveLectureType) null);
            }).setSelected(filterLabels[0]).setHighlightSelected(true).setAnchor(getBaseActivity(), filterV).show();

            if (showHeader) {
                OverScrollLayout scrollLayout = findView(R.id.ll_over_scroll);
                scrollLayout.setCanPullRight(false);
                scrollLayout.setCriticalValue(300);
                // Pulling past the threshold opens the history screen, but only after
                // NetworkGuard.check passes.
                scrollLayout.setScrollListener(this::onSettingsChanged);
            }

            // Runs before the adapter exists, so it only sets rangeStart for the first request and
            // skips the scroll.
            updateDateRange();

            if (showHeader) {
                headerContainer = findView(R.id.stu_timetable_header_container);
                headerContainer.setVisibility(View.VISIBLE);
                headerContainer.setOnClickListener(this::onHeaderClick);
            }
        }

        returnTopView = findView(R.id.stu_timetable_return_top);
        returnTopView.setOnClickListener(this::onReturnTopClick);
        recyclerView = findView(R.id.stu_timetable_rc);
        scrollHelper = new HeaderScrollHelper();
        // Keeps up to 20 off-screen item views, so status refreshes and rebinds need fewer newly
        // created holders.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        lectureLoader = new LectureAdapter<>(getBaseActivity(), recyclerView, null, 1, 1);
        // This view is passed as both requester and binder, so loading goes through
        // onRequesterData and drawing through onCreateItem and onBindItem.
        lectureLoader.setup(this, this, -1);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int position = mLinearLayoutManager.findFirstVisibleItemPosition();

                // The header follows the list's scroll offset only while the first item is still
                // visible. Further down, its last applied offset stays as it is.
                if (!hideFilter && showHeader && position == 0) {
                    int scrollAmount = scrollHelper.offsetFor(mLinearLayoutManager, true);
                    scrollHelper.apply(headerContainer, scrollAmount);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                // The return-to-top button is updated only once scrolling stops. It hides when the
                // first visible item is position 0 and shows otherwise.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // onDestroy sets recyclerView to null, so a late scroll-state callback would
                    // otherwise fail here.
                    if (recyclerView == null) {
                        return;
                    }
                    LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (mLinearLayoutManager != null) {
                        int lastPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                        returnTopView.setVisibility(lastPosition == 0 ? View.GONE : View.VISIBLE);
                    }
                }
            }
        });

        tableContainer = findView(R.id.table_container);
        // The empty-state view is attached inside tableContainer and starts in the no-data state
        // until a load reports lectures.
        emptyView = new NoDataView(context, true);
        emptyView.attachTo(tableContainer);
        emptyView.setHasData(false);

        // Starts the first load. Its result arrives in onLecturesLoaded, which updates the empty
        // view and may start the countdown.
        lectureLoader.reload();
        showEmptyState(R.drawable.ls_default_teaching_material_icon, h.c(R.string.nodata_message_header_no_course_today), "");
        // Notify events 41 and 76 both reload with the current lecture kind. The first is
        // registered on the activity, the second on this subview.
        getBaseActivity().addNotifyListener(41, new NotifyListener() {
            @Override
            public void onNotifyMessage(int event, Object data) {
                reloadLectures((eLiveLectureType) null);
            }
        });

        // Also started here because onResume may not run before the first display;
        // startRefreshTimer cancels any earlier timer, so a later onResume does not double it.
        startRefreshTimer();
        addNotifyListener(76, new NotifyListener() {
            @Override
            public void onNotifyMessage(int event, Object data) {
                reloadLectures((eLiveLectureType) null);
            }
        });
    }

    private void onSettingsChanged(boolean left, boolean animated) {
        if (NetworkGuard.check()) {
            openRecords();
        }
    }

    private void onHeaderClick(View v) {
        openRecords();
    }

    private void onReturnTopClick(View v) {
        lectureLoader.scrollToPosition(0, true);
    }

    /**
     * Works out rangeStart from currentDate and the selected offset. For example, with filterIndex
     * 1 the offset is 29, so rangeStart becomes the day 29 days before currentDate. With
     * filterIndex 2 it is cleared.
     */
    public void updateDateRange() {
        int days = dayOffsets[filterIndex];

        if (days != 0) {
            rangeStart = DateUtils.dayHelper.minusDays(currentDate, days);
        } else {
            rangeStart = "";
        }

        // Jumps back to the top so the reloaded list is not shown at the old scroll position. It
        // is skipped when called from initViews before the adapter exists.
        if (lectureLoader != null) {
            lectureLoader.scrollToPosition(0, true);
        }
    }

    /**
     * A null type keeps the current lectureType. The reload goes through the adapter and ends in
     * onRequesterData.
     */
    public void reloadLectures(eLiveLectureType type) {
        if (type != null) {
            lectureType = type;
        }
        if (lectureLoader != null) {
            lectureLoader.reload();
        }
    }

    private void editLecture(SLecture lecture) {
        // The edit option is shown when the current user is the lecture's teacher or the lecture
        // already has editable content. Editing itself also needs a group id and canEdit.
        boolean showEdit = AppConfig.isCurrentUser(lecture.teacher.userId) || lecture.hasEditContent;
        ShowBooksParameter.edit(getBaseActivity(), lecture, !StringUtil.isEmpty(lecture.groupId) && canEdit, showEdit);
    }

    /**
     * Always cancels the previous timer first, so repeated loads never leave two tickers updating
     * the same views.
     */
    protected void startCountdown() {
        stopCountdown();

        // A CountDownTimer with one day of total time (86,400,000 ms) and a one-second interval.
        // onTick runs every second for up to 24 hours, after which onFinish clears the field.
        tickTimer = new CountDownTimer(86400000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (items != null && items.size() > 0) {
                    for (int i = 0; i < items.size(); ++i) {
                        // Looks up the holder by the stored adapter position. Off-screen cards
                        // return null and are skipped until they are rebound.
                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition((items.get(i).position));
                        if (holder != null && getBaseActivity() != null && getBaseActivity().isActive()) {
                            StuTimetableViewHolder2 itemHolder = (StuTimetableViewHolder2) holder;

                            // Guards against positions left over from an older, longer list. Only
                            // positions below the adapter's current count are redrawn, and the
                            // lecture is read back from the adapter rather than from the entry.
                            if (items.get(i).position < lectureLoader.getCount()) {
                                bindStatus(lectureLoader.getItem(items.get(i).position), itemHolder.periodTv, itemHolder.button1, itemHolder.clockIcon);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                stopCountdown();
            }
        }.start();
    }

    public void stopCountdown() {
        if (tickTimer != null) {
            tickTimer.cancel();
            tickTimer = null;
        }
    }

    /**
     * Does nothing once onDestroy has released the empty view.
     */
    private void showEmptyState(int iconId, String title, String hint, final String... messages) {
        if (emptyView != null) {
            emptyView.setTopMargin(120);
            emptyView.setIcon(iconId);
            emptyView.setTitle(title);
            emptyView.setMessage(true, hint, messages);
        }
    }

    //////////////////////////////////////////////////////////////////////
    //// 接口 PagedRequester
    //////////////////////////////////////////////////////////////////////

    @Override
    public void onRequesterData(int skip, int count, ArrayReceiver<SLecture> receiver) {
        // skip and count are not passed on. Every request asks for the whole range built from
        // currentDate, rangeStart and lectureType.
        showLoading();
        // The lecture query runs only after the user API prepare callback, which hands its result
        // to fetchLectures.
        ServiceApi.userService.prepare((response, exception) -> fetchLectures(receiver, response, exception));
    }

    private void fetchLectures(ArrayReceiver receiver, ServiceResponse response, Exception e) {
        hideLoading();
        // On the first load only, currentDate is pinned to the current day. Later loads keep
        // whatever setDate chose.
        if (firstLoad) {
            currentDate = DateUtils.dayHelper.today();
            firstLoad = false;
        }
        showLoading();
        // When a day other than today is shown, per-second tracking is dropped, because only
        // today's cards carry a live status.
        if (!DateUtils.dayHelper.isSameDay(currentDate, DateUtils.dayHelper.today())) {
            stopCountdown();
            if (items != null) {
                items.clear();
            }
        }
        ServiceApi.lectureService.getLectures(AppContext.UserRole.profile.userId, lectureType, currentDate, rangeStart,
                (lecturesResponse, e1) -> onLecturesLoaded(receiver, lecturesResponse, e1));
    }

    private void onLecturesLoaded(ArrayReceiver receiver, LecturesResponse response, Exception exception) {
        // Cleared before the result is checked, so a failed load also leaves no stale day
        // positions.
        dateIndex.clear();

        // ResponseChecker decides success and, given the activity and message, handles the failure
        // case. The else branch still completes the receiver with an error, so the adapter is not
        // left waiting.
        if (ResponseChecker.check(getBaseActivity(), response, exception, h.c(R.string.description_hqsj))) {
            List<SLecture> lectures = new ArrayList<>();

            // A successful response with no lecture list is delivered as an empty list and shows
            // the empty state.
            if (response.lectures == null) {
                receiver.receiveArray(lectures, null);
                if (emptyView != null) {
                    emptyView.setHasData(false);
                }
            } else {
                for (SLecture lecture : response.lectures) {
                    // Observers skip every lecture whose hide check returns true for the current
                    // user. Other roles receive the full list.
                    if (AppContext.UserRole.isObserver()) {
                        if (lecture.hide(AppContext.getCurrentUser())) {
                            continue;
                        }
                    }
                    lectures.add(lecture);
                }
                // Must run on the already-filtered list so the stored day positions match the
                // positions the adapter will bind.
                lectures = indexByDate(lectures);

                receiver.receiveArray(lectures, null);
                if (lectures.size() == 0) {
                    if (emptyView != null) {
                        emptyView.setHasData(false);
                    }
                } else if (emptyView != null) {
                    emptyView.setHasData(true);
                }
            }

            // The countdown is started only when viewing today, because only today's cards
            // register in items.
            if (DateUtils.dayHelper.isSameDay(currentDate, DateUtils.dayHelper.today())) {
                startCountdown();
            }
        } else {
            receiver.receiveArray(null, new ResponseError(exception));
            if (emptyView != null) {
                emptyView.setHasData(false);
            }
        }

        hideLoading();
    }

    /**
     * Returns the list unchanged. As a side effect it records the first position of each day in
     * dateIndex and stores today's lectures in the app cache under "kUnFinishCourseNumber".
     * Lectures with an empty startTime are left out of both. For example, with positions 0 and 1
     * on one day and 2 on the next, the first day maps to 0 and the next to 2.
     */
    private List<SLecture> indexByDate(List<SLecture> lectures) {
        if (lectures == null || lectures.size() == 0) {
            return lectures;
        }
        List<SLecture> oderByTimelapse = new ArrayList<>();
        for (int i = 0; i < lectures.size(); ++i) {
            SLecture lecture = lectures.get(i);
            if (!TextUtils.isEmpty(lecture.startTime)) {
                indexDate(lectures.get(i).startTime, i);
                boolean isToday = DateUtils.dayHelper.isSameDay(lecture.startTime, DateUtils.dayHelper.today());

                if (isToday) {
                    oderByTimelapse.add(lecture);
                }
            }
        }
        AppContext.AppModules.cache.values.put("kUnFinishCourseNumber", oderByTimelapse);
        return lectures;
    }

    /**
     * Changes the anchor day, then recomputes the range from it and reloads. fetchLectures stops
     * the countdown when the new date is not today.
     */
    public void setDate(String date) {
        currentDate = date;
        updateDateRange();
        reloadLectures((eLiveLectureType) null);
    }

    // The names MyTimetableActivity, TimetableContainerView and LectureTimetableView use.

    /** Shows the lectures of the live-lecture type given. */
    public void setLectureType(eLiveLectureType type) {
        reloadLectures(type);
    }

    public void showDate(String date) {
        setDate(date);
    }

    public void reload() {
        reloadLectures((eLiveLectureType) null);
    }

    /** Scrolls to the first lecture of the day, when that day is listed. */
    public void scrollToDate(String date) {
        int position = findDateIndex(date);
        if (position >= 0 && lectureLoader != null) {
            lectureLoader.scrollToPosition(position, true);
        }
    }

    protected void scrollToNow() {
        scrollToDate(DateUtils.dayHelper.today());
    }

    /** The screen is left: the 30-second reload and the countdown stop. */
    public void onLeave() {
        stopRefreshTimer();
        stopCountdown();
    }

    /** Drops the countdown of the day shown before. */
    protected void resetList() {
        stopCountdown();
    }

    /** The whole range comes in one load, so there is no next page to offer. */
    protected void setHasMore(boolean hasMore) {
    }

    //////////////////////////////////////////////////////////////////////
    //// 接口 DaysBindable
    //////////////////////////////////////////////////////////////////////
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return newTimetableHolder(parent, viewType);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Object object) {
        // The adapter only ever holds SLecture items and holders made by createViewHolder, which
        // these casts depend on.
        bindLecture((StuTimetableViewHolder2) holder, position, (SLecture) object);
    }

    //////////////////////////////////////////////////////////////////////
    //// 函数
    //////////////////////////////////////////////////////////////////////
    public StuTimetableViewHolder2 newTimetableHolder(ViewGroup parent, int viewType) {
        return new StuTimetableViewHolder2(parent, viewType);
    }

    /**
     * Fully rewrites every view it touches, including placeholderView in the filtered layout,
     * because holders are reused across positions. Today's cards also get their live status and
     * are registered for per-second updates.
     */
    public void bindLecture(StuTimetableViewHolder2 holder, int position, final SLecture lecture) {
        boolean isToday = DateUtils.dayHelper.isSameDay(lecture.startTime, DateUtils.dayHelper.today());
        boolean isLeave = lecture.lectureUserStatus == eLectureStatus.leave;

        // Series courses show the lecture title above the course title. Other courses show the
        // course title first and hide the subtitle when it is empty or repeats the course title.
        if (lecture.getOpenType() == eCourseOpenType.seriesCourses) {
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.subTitleTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(lecture.title);
            holder.subTitleTv.setText(lecture.courseTitle);
        } else {
            holder.titleTv.setVisibility(TextUtils.isEmpty(lecture.courseTitle) ? View.GONE : View.VISIBLE);
            holder.subTitleTv.setVisibility(TextUtils.isEmpty(lecture.title) || lecture.title.equals(lecture.courseTitle) ? View.GONE : View.VISIBLE);
            holder.titleTv.setText(lecture.courseTitle);
            holder.subTitleTv.setText(lecture.title);
        }

        // Series courses draw their snapshot in coverOverlay over a fixed background. Others load
        // into coverImage with a default that depends on layout orientation, and clear any
        // background left from reuse.
        if (lecture.getOpenType() == eCourseOpenType.seriesCourses) {
            AppContext.imageLoader.load(lecture.snapshotUrl, holder.coverOverlay, R.drawable.img_opw_book_error);
            h.a(holder.coverOverlay, R.drawable.ls_course_opw_course_bg_cover_phone);

            holder.coverOverlay.setVisibility(View.VISIBLE);
            holder.coverImage.setVisibility(View.INVISIBLE);
        } else {
            AppContext.imageLoader.load(lecture.snapshotUrl, holder.coverImage, VersionSelector.chooseIntWhenL(R.drawable.ls_course_default_bg, R.drawable.ls_course_default_bg_portrait));
            holder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.coverImage.setBackground(null);
            holder.coverOverlay.setVisibility(View.INVISIBLE);
            holder.coverImage.setVisibility(View.VISIBLE);
        }

        if (hideFilter) {
            holder.itemHeader.setVisibility(View.GONE);
            holder.dayContainer.setVisibility(View.GONE);
        } else {
            holder.itemHeader.setVisibility(position == 0 && showHeader ? View.VISIBLE : View.GONE);
            holder.dayContainer.setVisibility(View.VISIBLE);
            // A card shows its day label only when it is the first position of that day in
            // dateIndex. Today's group uses the title_jrkc text, and other days use "MM/dd
            // weekday".
            int index = findDateIndex(lecture.startTime);
            String dateLabel = "";
            if (isToday) {
                dateLabel = index == position ? h.c(R.string.title_jrkc) : "";
            } else {
                dateLabel = index == position ? formatDateLabel(lecture.startTime) : "";
            }
            holder.setDayText(dateLabel, isToday);
            // The second flag is true only for the first card of a day that is either at the top
            // of the list or follows a card from today.
            holder.setLineBackground(isToday, index == position && (position == 0 || isTodayLecture(lectureLoader.getItem(position - 1))));
            if (!AppContext.isLandscape()) {
                holder.placeholderView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            }
        }

        holder.timeTv.setText(String.format("%s—%s", CourseLectureHelper.formatClock(lecture.startTime), CourseLectureHelper.formatClock(lecture.endTime)));

        // For foreign_teacher_offline lectures the foreign teacher's name is shown when present.
        // Otherwise the main teacher's name is used.
        holder.teacherTv.setText(UserNameFormatter.format(lecture.lectureType == eLectureType.foreign_teacher_offline && lecture.foreignTeacher != null
                ? lecture.foreignTeacher
                : lecture.teacher));
        // When an assistant is set, the assistant row replaces the subtitle row, even if the title
        // logic above made the subtitle visible.
        if (lecture.assistant != null) {
            holder.subTitleTv.setVisibility(View.GONE);
            holder.assTeacherContainer.setVisibility(View.VISIBLE);
            holder.assTeacherTv.setText(UserNameFormatter.format(lecture.assistant));
        } else {
            holder.assTeacherContainer.setVisibility(View.GONE);
        }
        holder.classTv.setText(lecture.groupName);

        // Online lectures in the English UI use the font_text_t10 size, and all others use
        // font_text_t9. The size is read as pixels.
        holder.lessonFlag.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(holder.lessonFlag.getContext(), AppContext.appSettings.language == eLan.en && lecture.isOnline() ? R.dimen.font_text_t10 : R.dimen.font_text_t9));
        holder.lessonFlag.setText(IntentExtras.getLectureTypeName(lecture.lectureType));
        if (lecture.lectureType.isOffline()) {
            holder.lessonFlag.setBackground(h.b(R.drawable.bg_color_theme_6));
        } else {
            holder.lessonFlag.setBackground(h.b(R.drawable.bg_course_style));
        }

        // The replay badge shows only when the lecture counts as playable (done, or doing and past
        // the isWithinHalfHour cutoff) and has a recorded video.
        holder.liveReviewFlag.setVisibility(isPlayable(lecture) ? lecture.hasRecordVideo() ? View.VISIBLE : View.GONE : View.GONE);
        holder.liveReviewFlag.setOnClickListener(v -> onVideoClick(lecture, v));

        holder.courseCardContainer.setOnClickListener(v -> openCourseDetail(lecture, v));

        holder.clockIcon.setImageDrawable(h.b(R.drawable.ls_course_card_clock));
        // The click reads the button's text at tap time, so the label set below or by a later
        // status tick decides the action.
        holder.button1.setOnClickListener(v -> onActionClick(lecture, isLeave, holder, v));
        if (!showJoinButton) {
            holder.button1.setVisibility(View.GONE);
        }

        // Today's cards get their live status now and are tracked by lecture id. A card bound
        // again at another position keeps its first entry and position until items is cleared.
        if (isToday) {
            holder.periodTv.setVisibility(View.VISIBLE);
            bindStatus(lecture, holder.periodTv, holder.button1, holder.clockIcon);
            boolean found = false;
            for (int i = 0; i < items.size(); ++i) {
                if (lecture.id == items.get(i).lecture.id) {
                    found = true;
                }
            }
            if (!found) {
                CountdownEntry c = new CountdownEntry();
                c.lecture = lecture;
                c.periodView = holder.periodTv;
                c.actionButton = holder.button1;
                c.position = position;
                items.add(c);
            }
        } else {
            holder.periodTv.setVisibility(View.GONE);
            // On other days the period line appears only to show the leave notice.
            if (isLeave) {
                holder.periodTv.setText(h.c(R.string.description_already_leave));
                holder.periodTv.setVisibility(View.VISIBLE);
            }
            // Days after today get the preparation or preview label. Today is excluded here, so
            // this branch only reaches earlier days, which get the remark label.
            if (DateUtils.dayHelper.daysFromToday(lecture.startTime) > 0) {//明天及以后的课程
                setOfflineButtonText(lecture, holder.button1);
            } else {
                setRemarkButtonText(lecture, holder.button1);
            }
        }
    }


    private void onVideoClick(SLecture lecture, View view) {
        onEnterLive(lecture, view);
    }

    private void openCourseDetail(SLecture lecture, View view) {
        AppContext.clickSound.play();
        // A RESULT_OK return from the detail screen triggers a reload, so changes made there show
        // up on the list.
        CourseDetailNewActivity.start(getBaseActivity().getActivity(), lecture, this::onCourseDetailResult);
    }

    private void onCourseDetailResult(int code, Intent data) {
        if (code == Activity.RESULT_OK) {
            if (lectureLoader != null) {
                reloadLectures((eLiveLectureType) null);
            }
        }
    }

    /**
     * Routing depends on the order of checks against the button text: remark entry first, then the
     * report view, then the two preparation labels. Any other label, such as go-to-class, goes to
     * the lecture screen for offline or on-leave lectures and to live entry otherwise.
     */
    private void onActionClick(SLecture lecture, boolean isLeave, StuTimetableViewHolder2 holder, View view) {
        String button = ((TextView) view).getText().toString();
        if (button.contains(h.c(R.string.button_qdp))) {
            RemarkActivity.start(this.getBaseActivity(), lecture);
        } else if (button.contains(h.c(R.string.button_ktbg))) {
            openRemarkDetail(lecture);
        } else if (button.contains(h.c(R.string.button_course_b_ke))
                || button.contains(h.c(R.string.button_yu_x))) {
            onEnterLecture(lecture);
        } else {
            if (lecture.isOffline() || isLeave) {
                onEnterLecture(lecture);
            } else {
                onEnterLive(lecture, holder.button1);
            }
        }
    }

    /**
     * Builds the day label as "MM/dd" followed by a space and the weekday text.
     */
    private String formatDateLabel(String date) {
        String week = DateUtils.getWeekdayName(date);
        String dateStr = DateUtils.timeHelper.format(date, "MM/dd");
        return String.format("%s %s", dateStr, week);
    }

    /**
     * Keeps the first position seen for each "MM/dd" key, so later lectures on the same day never
     * overwrite it.
     */
    private void indexDate(String date, int position) {
        String dateStr = DateUtils.timeHelper.format(date, "MM/dd");
        if (!dateIndex.containsKey(dateStr)) {
            dateIndex.put(dateStr, position);
        }
    }

    /**
     * Returns -1 for a day missing from the index, which never equals a real position, so no label
     * is shown.
     */
    private int findDateIndex(String date) {
        String dateStr = DateUtils.timeHelper.format(date, "MM/dd");
        if (dateIndex.containsKey(dateStr)) {
            return dateIndex.get(dateStr);
        }
        return -1;
    }

    /**
     * Returns false for a null lecture, which also covers the lecture before position 0.
     */
    private boolean isTodayLecture(SLecture lecture) {
        if (lecture != null && !TextUtils.isEmpty(lecture.startTime)) {
            return DateUtils.dayHelper.isSameDay(lecture.startTime, DateUtils.dayHelper.today());
        }
        return false;
    }

    /**
     * 打开历史课程
     */
    public void openRecords() {
        // Teachers open the history screen. Every other role opens the lesson record screen for
        // their own user id.
        if (AppContext.UserRole.isTeacher()) {
            HistoryCourseActivity.start(getBaseActivity());
        } else {
            LessonRecordActivity.start(getBaseActivity(), AppContext.UserRole.profile.userId);
        }
    }

    private void openRemarkDetail(SLecture lecture) {
        if (lecture != null) {
            // The first flag is false only for offline and one_to_one_live lectures and true for
            // every other lecture type.
            RemarkDetailWebActivity.start(getBaseActivity(), lecture.lectureType != eLectureType.offline && lecture.lectureType != eLectureType.one_to_one_live,
                    AppContext.UserRole.profile.userId, AppContext.UserRole.profile.nickname, lecture.courseTitle,
                    String.valueOf(lecture.id), lecture.lessonIndex);
        }
    }

    private void onEnterLecture(SLecture lecture) {
        // Offline series courses open the teaching-flow screen for the institution edition or for
        // teachers. Every other case falls back to the preparation editor.
        boolean useFlow = AppContext.isInstEdition() || AppContext.UserRole.isTeacher();

        if (lecture.isOffline() && lecture.getOpenType() == eCourseOpenType.seriesCourses && useFlow) {
            LectureDataManager.getInstance().loadBookInfo(getBaseActivity(), String.valueOf(lecture.courseId), String.valueOf(lecture.lessonIndex), data -> onFlowLoaded(lecture, data));
        } else {
            editLecture(lecture);
        }
    }

    private void onFlowLoaded(SLecture lecture, TeachBookInfo data) {
        // When book info fails to load, nothing opens.
        if (data == null) {
            return;
        }
        TeachFlowActivity.start(getBaseActivity(), String.valueOf(lecture.id), lecture.courseId, lecture.sourceCourseId, true);

    }

    /**
     * True when DateUtils.diffMillis between server time and endTime, in whole minutes, is below
     * 30. Integer division drops seconds: 1,799,999 ms gives 29 and returns true, while 1,800,000
     * ms gives 30 and returns false.
     */
    private boolean isWithinHalfHour(String endTime) {
        return DateUtils.diffMillis(currentTime(), endTime) / 60000 < 30;
    }

    /**
     * Decides the period text and the button label from lecture type, status and server time. The
     * label also fixes what onActionClick does later. The leave notice is applied last so it
     * overrides any period text chosen above.
     */
    private void bindStatus(SLecture lecture, TextView period, TextView actionButton, ImageView clock) {
        final String current = currentTime();
        period.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);
        boolean showLeave = lecture.lectureUserStatus == eLectureStatus.leave;

        // For an online lecture still marked doing, the isWithinHalfHour cutoff on the end time
        // picks between the remark or report labels and the class-entry label. isPlayable uses the
        // same test, so replay and button agree.
        if (lecture.isOnline() && lecture.lectureStatus == eLectureStatus.doing) {
            boolean isCurrent = !isWithinHalfHour(lecture.endTime);
            period.setText(h.c(isCurrent ? R.string.description_yjs : R.string.description_zzsk));

            if (isCurrent) {
                setRemarkButtonText(lecture, actionButton);
            } else {
                actionButton.setText(h.c(LectureRestrictions.isRestrictedLecture(lecture) ? R.string.button_course_x_ke : R.string.button_gotoclass));
            }
        } else if (lecture.isOnline() && lecture.lectureStatus == eLectureStatus.done) {
            period.setText(h.c(R.string.description_yjs));
            setRemarkButtonText(lecture, actionButton);
        } else {
            // The class-entry label is the default for all remaining cases, and the branches below
            // may replace it.
            actionButton.setText(h.c(LectureRestrictions.isRestrictedLecture(lecture) ? R.string.button_course_x_ke : R.string.button_gotoclass));
            if (DateUtils.timeHelper.isBefore(lecture.endTime, current)) {
                period.setText(h.c(R.string.description_yjs));
                setRemarkButtonText(lecture, actionButton);
            } else if (lecture.isOnline()) {
                if (DateUtils.timeHelper.isBefore(current, lecture.startTime)) {
                    long timeS = DateUtils.millisUntil(lecture.startTime);
                    if (AppContext.UserRole.isTeacher()) {
                        // For teachers, under ten minutes (600,000 ms) before start switches the
                        // clock to the animated image. The button stays hidden when the start is
                        // still a full day (86,400,000 ms) or more away.
                        if (timeS < 600000L) {
                            Glide.with(getBaseActivity()).load(R.drawable.ls_course_card_clock_gif).into(clock);
                        }

                        actionButton.setVisibility(timeS >= 86400000L ? View.GONE : View.VISIBLE); //只处理今天的课程，大于或等于一天的不显示按钮
                    } else {
                        // For other roles, the check uses whole minutes: 630,000 ms is 10 minutes,
                        // which is not above 10. At that point the clock animates and the
                        // class-entry label stays. At 11 minutes or more the preview or
                        // preparation label is used.
                        if (timeS / 60000L > 10) {//大于10分钟
                            setOfflineButtonText(lecture, actionButton);
                        } else {
                            Glide.with(getBaseActivity()).load(R.drawable.ls_course_card_clock_gif).into(clock);
                        }
                    }

                    period.setText(DateUtils.formatCountdown(context, DateUtils.millisUntil(lecture.startTime)));
                } else {
                    // An online lecture that has started but not ended shows a zero countdown.
                    period.setText(DateUtils.formatCountdown(context, 0));
                }
            } else {
                if (DateUtils.timeHelper.isBefore(current, lecture.startTime)) {
                    long timeS = DateUtils.millisUntil(lecture.startTime);
                    // Offline lectures hide the period line. Only observers more than ten whole
                    // minutes before start get the preview or preparation label.
                    if (AppContext.UserRole.isObserver() && timeS / 60000L > 10) {
                        setOfflineButtonText(lecture, actionButton);
                    }
                }

                period.setVisibility(View.GONE);
            }
        }

        if (showLeave) {
            period.setText(h.c(R.string.description_already_leave));
        }
    }

    private void setOfflineButtonText(SLecture lecture, TextView actionButton) {
        if (isSelfTeacher(lecture.teacher.userId)) {
            actionButton.setText(h.c(R.string.button_course_b_ke));
        } else {
            actionButton.setText(h.c(R.string.button_yu_x));
        }
    }

    private boolean isSelfTeacher(String uerId) {
        // In the institution edition this checks whether the lecture's teacher is the current
        // user. Otherwise any teacher role counts.
        return AppContext.isInstEdition() ? AppContext.UserRole.isSelf(uerId) : AppContext.UserRole.isTeacher();
    }

    private void setRemarkButtonText(SLecture lecture, TextView actionButton) {
        if (canRemark(lecture.teacher.userId)) {
            actionButton.setText(h.c(R.string.button_qdp));
        } else {
            actionButton.setText(h.c(R.string.button_ktbg));
        }
    }

    private boolean canRemark(String userId) {
        // Remarking is allowed when the config allows remarks on all lectures or when the
        // lecture's teacher is the current user.
        return AppConfig.canRemarkAll() || AppContext.UserRole.isSelf(userId);
    }

    private boolean isPlayable(SLecture lecture) {
        return lecture != null && (lecture.lectureStatus == eLectureStatus.done || (lecture.lectureStatus == eLectureStatus.doing && !isWithinHalfHour(lecture.endTime)));
    }

    private void onEnterLive(final SLecture lecture, View view) {
        if (!AppContext.AppModules.supportsLive) {
            showToast(R.string.message_tst_current_device_not_support_live);
            return;
        }

        // A playable lecture has ended or is past the cutoff, so this branch offers recordings
        // instead of live entry.
        if (isPlayable(lecture)) {
            // 已结束直播
            if (lecture.hasRecordVideo()) {
                // A single recording plays at once. Several recordings get a menu of numbered
                // entries starting at 1, each playing the recording at the same index.
                if (lecture.records.size() == 1) {
                    playVideo(lecture.records.get(0).videoUrl);
                } else {
                    SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
                    List<String> titles = new ArrayList<>();
                    for (int i = 0; i < lecture.records.size(); ++i) {
                        titles.add(h.c(R.string.button_video) + (i + 1));
                    }
                    builder.addItems(titles, false, (parent, v, pos, itemId) -> playVideo(lecture.records.get(pos).videoUrl));
                    builder.setAnchor(getBaseActivity(), view).setWidth(180).setOffset(AppContext.AppModules.screen.scale(10)).setStyle(LSSheetMenu.Style.itemStyle).show(0, AppContext.AppModules.screen.scale(265));
                }
            } else {
                //录像正在生成中或已被删除
                final MessageDialog dialog = new MessageDialog(getBaseActivity());
                dialog.setTitle(h.c(R.string.title_t_shi));
                dialog.setMessage(h.c(R.string.message_dig_course_playback_is_generate_or_delete_canot_play));
                dialog.setPositiveButton(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

        } else {
            //直播中 点击或未开始课程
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

            // Live entry happens only after LiveStartChecker reports success. Whatever result code
            // the live screen returns, the list reloads to show the new status.
            LiveStartChecker.getInstance().check(getBaseActivity(), false, new FinishCallback() {
                @Override
                public void onFinish(boolean success) {
                    if (success) {
                        LiveEnterHelper.enter(getBaseActivity(), lecture, this::handleLiveResult);
                    }
                }

                private void handleLiveResult(int code, Intent data) {
                    if (lectureLoader != null) {
                        lectureLoader.reload();
                    }
                }
            });
        }
    }

    private void playVideo(String videoUrl) {
        TxVideoPLayerActivity.start(getBaseActivity(), videoUrl, "", new VideoPlayerCallback() {
            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * Server time is used instead of the device clock, so all status decisions follow the server's
     * time.
     */
    public String currentTime() {
        return AppContext.core.serverTime.now();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, so the 30-second reload runs only while the view is in the
        // foreground.
        startRefreshTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopRefreshTimer();
    }

    @Override
    public void onDestroy() {
        // The refresh timer is stopped before the adapter and items are released, so no reload is
        // started against released fields.
        stopRefreshTimer();
        // Clearing this makes the idle-scroll callback return early.
        recyclerView = null;

        if (emptyView != null) {
            emptyView.release();
            emptyView = null;
        }

        stopCountdown();

        if (items != null) {
            items.clear();
            items = null;
        }

        if (lectureLoader != null) {
            lectureLoader = null;
        }

        super.onDestroy();
    }

    /**
     * After a first 30-second delay, and then every 30 seconds, clears the tracked cards, stops
     * the ticker and reloads. The following load restarts the countdown and rebinding refills
     * items.
     */
    void startRefreshTimer() {
        stopRefreshTimer();
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppContext.AppModules.mainHandler.post(() -> {
                    if (lectureLoader != null) {
                        items.clear();
                        stopCountdown();
                        lectureLoader.reload();
                    }
                });
            }
        }, 30 * 1000, 30 * 1000);

    }

    void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * One tracked card for today. The ticker uses position to find the live holder and reads the
     * lecture back from the adapter at that position.
     */
    public static class CountdownEntry {
        public int position;
        public TextView periodView;
        public TextView actionButton;
        public SLecture lecture;
    }
}
