/*
 * Shows the signed-in user's lectures in a scrolling list and keeps each of today's cards showing
 * a live status and action button. The adapter calls onRequesterData to load rows. Loading first
 * runs a session check, then requests lectures for currentDate using the liveType and dateFilter
 * fields. For teachers it drops hidden lectures, then records the first list position of each
 * MM/dd day before the rows are handed over. Binding fills each card and registers today's
 * lectures as LectureSlot entries. A one-second CountDownTimer re-reads those slots to update
 * status text and buttons in place. A 30-second Timer, running from first show or onShow until
 * onPause or onDestroy, clears the slots and reloads the adapter. Taps on a card's action button
 * choose a flow from the button's current text.
 */
package com.quanevan.tyty.qpinst.ui.course.timetable;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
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
import com.quanevan.tyty.common.app.AccessGuard;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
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
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.RemarkDetailWebActivity;
import com.quanevan.tyty.inst.app.TimetableSettings;
import com.quanevan.tyty.inst.ui.course.CourseDetailNewActivity;
import com.quanevan.tyty.inst.ui.course.CourseLectureHelper;
import com.quanevan.tyty.inst.ui.course.HistoryCourseActivity;
import com.quanevan.tyty.inst.ui.course.live.LiveStartChecker;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.ShowBooksParameter;
import com.quanevan.tyty.inst.ui.course.remark.RemarkActivity;
import com.quanevan.tyty.inst.ui.course.timetable.StuTimetableViewHolder2;
import com.quanevan.tyty.inst.ui.lecture.LectureRestrictions;
import com.quanevan.tyty.inst.ui.live.helper.LiveEnterHelper;
import com.quanevan.tyty.inst.ui.manage.LessonRecordActivity;
import com.quanevan.tyty.inst.ui.opw.beans.TeachBookInfo;
import com.quanevan.tyty.inst.ui.opw.items.LectureDataManager;
import com.quanevan.tyty.inst.ui.opw.ui.TeachFlowActivity;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import solid.ren.skinlibrary.b.h;

/**
 * Acts as both the adapter's paged data source and its row binder; setup receives this object for
 * both roles.
 */
public class ListToggleController extends BaseSubview implements
        PagedRequester<SLecture>,
        DaysBindable {

    /**
     * Set to null in onDestroy, so listeners that may still fire check it before use.
     */
    protected RecyclerView recyclerView;
    protected NoDataView emptyView;
    protected AutoRelativeLayout tableContainer;

    /**
     * Created in initPageViews, which runs in portrait; in landscape it stays null, which is why
     * most methods check it first.
     */
    private LectureAdapter<SLecture, StuTimetableViewHolder2> lectureAdapter;

    /**
     * Created in startCountDown when a load finishes for today; replaced or cancelled through
     * cancelCountDown, so at most one ticker runs.
     */
    private CountDownTimer refreshCountDown;

    /**
     * Background timer whose task is posted to the main handler; owned by startRefreshTimer and
     * stopRefreshTimer.
     */
    private Timer refreshTimer;

    /**
     * Date the lectures are requested for; reset to today on the first load, and changed later
     * only through setDate.
     */
    protected String currentDate = DateUtils.days.today();

    /**
     * Today's lectures with the adapter position each was first bound at. The countdown tick reads
     * it; it is cleared when the day changes and on every 30-second refresh, and set to null in
     * onDestroy.
     */
    protected List<LectureSlot> lectureSlots = new ArrayList<>();

    protected boolean firstLoad = true;
    /**
     * Combined with a non-empty group id to form the third argument of ShowBooksParameter.edit.
     */
    protected boolean allowEdit = true;
    /**
     * Sent to getLectures; changed only when filterLectures gets a non-null type.
     */
    public eLiveLectureType liveType = eLiveLectureType.all;

    /**
     * When true, the day headers and date column are hidden and the list keeps dayIndex 2. When
     * false, initPageViews switches to dayIndex 0.
     */
    public boolean compactMode;


    /**
     * Static, so the labels are resolved once when the class is loaded.
     */
    public static final String[] sheetMenuLabels = {h.c(R.string.button_sheet_menu_jqt),
            h.c(R.string.button_sheet_menu_ygy),
            h.c(R.string.button_sheet_menu_jt)};
    /** The same labels, as the time filter's titles. */
    public static final String[] timeFilterTitles = sheetMenuLabels;

    // 课程列表的日期偏移
    // 7天后, 30 天后, 今
    private int[] dayOffsets = {6, 29, 0};
    // 课程列表dayOffset 索引
    private int dayIndex = 2;
    /**
     * Empty means no end date is sent; otherwise it holds currentDate plus dayOffsets[dayIndex]
     * days.
     */
    protected String dateFilter = "";
    // map: <日期 MM/dd, 在listview 中第一次出现的position>
    HashMap<String, Integer> dateFirstPosition = new HashMap<>();

    /**
     * Hidden while the first visible row is position 0 and shown otherwise, updated each time
     * scrolling stops.
     */
    protected ImageView returnTopButton;
    private HeaderScrollHelper itemStore;

    /**
     * compactMode is fixed here and decides in initPageViews which day range the list starts with.
     */
    public ListToggleController(BaseActivity context, boolean compactMode) {
        super(context, R.layout.subview_stu_timetable_port);
        this.compactMode = compactMode;
    }

    /**
     * Settings are applied on every first show, but the list views are built only in portrait, so
     * emptyView and lectureAdapter stay null in landscape.
     */
    @Override
    protected void onFirstShow() {
        TimetableSettings.state.apply(context, true);
        if (AppContext.isPortrait()) {
            initPageViews();
        }
    }

    private void initPageViews() {
        // In full list mode index 0 selects the 6-day offset, so dateFilter becomes currentDate
        // plus 6 days. The adapter does not exist yet, so updateDateFilter skips its scroll.
        if (!compactMode) {
            dayIndex = 0;
            updateDateFilter();
        }

        returnTopButton = (ImageView) findView(R.id.stu_timetable_return_top);
        returnTopButton.setOnClickListener(this::onReturnTopClick);
        recyclerView = (RecyclerView) findView(R.id.stu_timetable_rc);
        itemStore = new HeaderScrollHelper();
        // Keeps up to 20 off-screen rows bound, which also keeps more rows findable by the
        // countdown tick.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        onDataChanged();
        lectureAdapter = new LectureAdapter<>(getActivity(), recyclerView, null, 0, 1);
        // Passes this object twice, as requester and as binder, so onRequesterData and
        // bindViewHolder below are what the adapter calls.
        lectureAdapter.setup(this, this, -1);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The outer field is checked rather than the callback argument because onDestroy
                // sets it to null while the listener may still be attached.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && ListToggleController.this.recyclerView != null) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) ListToggleController.this.recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        int i = layoutManager.findFirstVisibleItemPosition();
                        // For example, when scrolling stops with row 3 first on screen, the
                        // return-to-top button becomes visible; back at row 0 it is hidden again.
                        returnTopButton.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
                    }
                }
            }
        });
        tableContainer = (AutoRelativeLayout) findView(R.id.table_container);
        // emptyView
        emptyView = new NoDataView(context, true);
        emptyView.attachTo(tableContainer);
        // Starts in the no-data state; onLecturesLoaded switches it once a response arrives.
        emptyView.setHasData(false);


        // reload triggers onRequesterData, whose result comes back asynchronously, so the empty
        // message set next is in place before any data.
        lectureAdapter.reload();
        // 无数据提示
        showEmptyMessage(R.drawable.ls_default_homework_icon, h.c(R.string.nodata_message_header_no_course_today), "");

        // Events with code 41 and notifications with code 76 both reload with the current
        // liveType; the refresh timer also starts here, not just in onShow.
        getActivity().subscribe(41, this::onMyLectureChanged);

        startRefreshTimer();
        addNotifyListener(76, this::onLectureRefresh);
    }


    private void onReturnTopClick(View v) {
        // Used by the return-to-top button; the adapter does the scrolling.
        lectureAdapter.scrollToPosition(0, true);
    }

    /**
     * Passing null keeps the current liveType and only reloads.
     */
    private void onMyLectureChanged(int code, Object o) {
        filterLectures(null);
    }

    private void onLectureRefresh(int code, Object o) {
        filterLectures(null);
    }

    /**
     * dayIndex must be 0, 1 or 2; any other value makes updateDateFilter throw
     * ArrayIndexOutOfBoundsException.
     */
    public void setDayIndex(int dayIndex) {
        this.dayIndex = dayIndex;
        updateDateFilter();
        filterLectures(null);
    }

    /**
     * The filter is computed from currentDate, not from today. With offset 29 it is currentDate
     * plus 29 days; with offset 0 it becomes empty. The list then scrolls to the top if the
     * adapter exists.
     */
    public void updateDateFilter() {
        int offset = dayOffsets[dayIndex];
        if (offset != 0) {
            dateFilter = DateUtils.days.addDays(currentDate, offset);
        } else {
            dateFilter = "";
        }
        if (lectureAdapter != null) {
            lectureAdapter.scrollToPosition(0, true);
        }
    }

    /**
     * A null argument keeps the stored type. Without an adapter nothing is reloaded, but a
     * non-null type is still stored for the next load.
     */
    public void filterLectures(eLiveLectureType liveType) {
        if (liveType != null) {
            this.liveType = liveType;
        }
        if (lectureAdapter != null) {
            lectureAdapter.refresh();
        }
    }

    /**
     * Editing (third argument) needs both a group id and allowEdit. The last argument is true if
     * the config allows editing, the user is the lecture's teacher, or the lecture has edit
     * content. lecture.teacher must be non-null here.
     */
    private void openBookEditor(SLecture lecture) {
        ShowBooksParameter.edit(
                getActivity(),
                lecture,
                !StringUtil.isEmpty(lecture.groupId) && allowEdit ,
                AppConfig.allowsEditing() || AppContext.UserRole.isCurrentUser(lecture.teacher.userId) || lecture.hasEditContent);
    }



    protected void startCountDown() {
        // Cancelling first keeps a single ticker even when loads finish back to back.
        cancelCountDown();
        // Ticks every 1000 ms for up to 24 hours; onFinish cancels and clears the field.
        refreshCountDown = new CountDownTimer(24 * 3600 * 1000, 1000) {
            @Override
            public void onTick(long arg0) {
                if (lectureSlots != null && lectureSlots.size() > 0) {
                    for (int i = 0; i < lectureSlots.size(); i++) {
                        // Holders are looked up again by stored position on each tick, so only
                        // rows currently laid out get updated; off-screen rows return null and are
                        // skipped.
                        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(lectureSlots.get(i).index);
                        if (viewHolder != null && getActivity() != null) {
                            if (getActivity().isActive()) {
                                StuTimetableViewHolder2 subHolder = (StuTimetableViewHolder2) viewHolder;
                                // Guards against positions recorded before a reload that shrank
                                // the list.
                                if (lectureSlots.get(i).index < lectureAdapter.getCount()) {
                                    updateStatusViews(lectureAdapter.getItem(lectureSlots.get(i).index), subHolder.periodTv, subHolder.button1, subHolder.clockIcon);
                                }
                            }
                        }
                    }
                }
            }

            public void onFinish() {
                cancelCountDown();
            }
        };
        refreshCountDown.start();
    }

    public void cancelCountDown() {
        if (refreshCountDown != null) {
            refreshCountDown.cancel();
            refreshCountDown = null;
        }
    }

    /**
     * Resizes the empty view to fill its parent before setting icon, title and message; does
     * nothing when emptyView is null, as in landscape.
     */
    private void showEmptyMessage(int iconId, String message, String remark, String... urls) {
        if (emptyView != null) {
            ViewGroup.LayoutParams layoutParams = emptyView.getView().getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            emptyView.getView().setLayoutParams(layoutParams);

            emptyView.setIcon(iconId);
            emptyView.setTitle(message);
            emptyView.setMessage(true, remark, urls);
        }
    }

    @Override
    public void onRequesterData(int from, int count, ArrayReceiver<SLecture> receiver) {
        showLoading();
        // requestLectures runs in the session-check callback and issues the lecture request
        // whatever that check returned.
        ServiceApi.userService.checkSession((serviceResponse, exception) -> requestLectures(receiver, serviceResponse, exception));
    }

    private void requestLectures(ArrayReceiver receiver, ServiceResponse serviceResponse, Exception exception) {
        hideLoading();
        // Only the first load resets currentDate to today, so a date chosen through setDate
        // survives later refreshes.
        if (firstLoad) {
            currentDate = DateUtils.days.today();
            firstLoad = false;
        }
        showLoading();

        // Slots and the ticker track today's cards only, so both are dropped when the requested
        // date is another day.
        if (!DateUtils.days.isSameDay(currentDate, DateUtils.days.today())) {
            cancelCountDown();
            lectureSlots.clear();
        }

        ServiceApi.courseService.getLectures(
                AppContext.UserRole.profile.userId,
                liveType,
                currentDate,
                dateFilter,
                (response, exp) -> onLecturesLoaded(receiver, response, exp));
    }

    private void onLecturesLoaded(ArrayReceiver receiver, LecturesResponse response, Exception exp) {
        // Cleared before the new list is marked, so first-row positions from the previous load
        // cannot match rows of the new one.
        dateFirstPosition.clear();
        if (ResponseChecker.check(getActivity(), response, exp, h.c(R.string.description_hqsj))) {
            List<SLecture> lectures = new ArrayList<>();
            // A null list from the service is delivered as an empty list, so the adapter still
            // receives a result.
            if (response.lectures == null) {
                receiver.receiveArray(lectures, null);
                if (emptyView != null) {
                    emptyView.setHasData(false);
                }
            } else {
                for (SLecture lecture : response.lectures) {
                    // Only teachers have lectures removed, based on what hide returns for the
                    // current user.
                    if (AppContext.UserRole.isTeacher()) {
                        if (lecture.hide(AppContext.getCurrentUser())) {
                            continue;
                        }
                    }
                    lectures.add(lecture);
                }

                // Must run before receiveArray, because binding reads dateFirstPosition to decide
                // which row shows each day's header.
                List<SLecture> markedLectures = markDateIndex(lectures);

                receiver.receiveArray(markedLectures, null);
                if (markedLectures.size() == 0) {
                    if (emptyView != null) {
                        emptyView.setHasData(false);
                    }
                } else {
                    if (emptyView != null) {
                        emptyView.setHasData(true);
                    }
                }
            }

            // The ticker starts again only when the loaded date is today; other days get static
            // statuses from bindLecture.
            if (DateUtils.days.isSameDay(currentDate, DateUtils.days.today())) {
                startCountDown();
            }
        } else {
            // On failure the receiver gets a null list and a ResponseError built from the
            // exception.
            receiver.receiveArray(null, new ResponseError(exp));
            if (emptyView != null) {
                emptyView.setHasData(false);
            }
        }

        hideLoading();
    }

    /**
     * 按日期标记课程的位置, 日程表模式的 "日期头"
     */
    private List<SLecture> markDateIndex(List<SLecture> lectures) {
        // Each lecture with a start time records its index for its MM/dd day if that day is not
        // yet recorded. For days A, A, B the map becomes A→0 and B→2. Lectures without a start
        // time are skipped but keep their index, so positions still match the list.
        if (lectures != null && lectures.size() != 0) {
            ArrayList<SLecture> todayLectures = new ArrayList<>();
            for (int i = 0; i < lectures.size(); i++) {
                SLecture lecture = lectures.get(i);
                if (TextUtils.isEmpty(lecture.startTime)) {
                    continue;
                }
                recordDateIndex(lectures.get(i).startTime, i);
                if (DateUtils.days.isSameDay(lecture.startTime, DateUtils.days.today())) {
                    todayLectures.add(lecture);
                }
            }
            // Today's lectures are stored in the cache under that key on every non-empty load; an
            // empty list leaves the previous cache entry as it was.
            AppContext.AppModules.storage.cache.put("kUnFinishCourseNumber", todayLectures);
        }
        return lectures;
    }

    /**
     * The end filter is recomputed from the new date before the reload, so the same day range now
     * counts from that date.
     */
    public void setDate(String date) {
        currentDate = date;
        updateDateFilter();
        filterLectures(null);

    }


    //内部viewHolder辅助类
    public static class LectureSlot {
        public SLecture lecture;
        public TextView periodView;
        public TextView button;
        /**
         * Adapter position at bind time; the countdown tick uses it to find the row's holder
         * again.
         */
        public int index;
    }

    public void onDataChanged() {

    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Delegates to createHolder, so bindViewHolder's cast to StuTimetableViewHolder2 holds as
        // long as createHolder returns that type.
        return createHolder(parent, viewType);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder subHolder, int position, Object lecture) {
        bindLecture((StuTimetableViewHolder2) subHolder, position, (SLecture) lecture);
    }

    public StuTimetableViewHolder2 createHolder(ViewGroup parent, int viewType) {
        return new StuTimetableViewHolder2(parent, viewType);
    }

    /**
     * Fills one card. bindViewHolder reaches it for each row, and it reads the dateFirstPosition
     * map built by markDateIndex.
     */
    public void bindLecture(StuTimetableViewHolder2 subHolder, int position, SLecture lecture) {
        String today = DateUtils.days.today();
        boolean isToday = DateUtils.days.isSameDay(lecture.startTime, today);

        // Captured by the action button's click listener, so leave status at bind time decides the
        // fallback action.
        boolean isLeave = lecture.lectureUserStatus == eLectureStatus.leave;

        // Series courses put the lecture title on top and the course title below. Other lectures
        // use the course title on top and show the lecture title as subtitle only when it is
        // non-empty and differs.
        if (lecture.getOpenType() == eCourseOpenType.seriesCourses) {
            subHolder.titleTv.setVisibility(View.VISIBLE);
            subHolder.subTitleTv.setVisibility(View.VISIBLE);

            subHolder.titleTv.setText(lecture.title);
            subHolder.subTitleTv.setText(lecture.courseTitle);
        } else {
            subHolder.titleTv.setVisibility(TextUtils.isEmpty(lecture.courseTitle) ? View.GONE : View.VISIBLE);
            subHolder.subTitleTv.setVisibility(!TextUtils.isEmpty(lecture.title) && !lecture.title.equals(lecture.courseTitle) ? View.VISIBLE : View.GONE);
            subHolder.titleTv.setText(lecture.courseTitle);
            subHolder.subTitleTv.setText(lecture.title);
        }

        // Series courses draw the snapshot in coverOverlay. Others use coverImage with center crop
        // and no background. INVISIBLE keeps each hidden view's layout space.
        if (lecture.getOpenType() == eCourseOpenType.seriesCourses) {
            AppContext.imageLoader.load(lecture.snapshotUrl, subHolder.coverOverlay, R.drawable.img_opw_book_error);
            h.a((View) subHolder.coverOverlay, R.drawable.ls_course_opw_course_bg_cover_phone);
            subHolder.coverOverlay.setVisibility(View.VISIBLE);
            subHolder.coverImage.setVisibility(View.INVISIBLE);
        } else {
            AppContext.imageLoader.load(lecture.snapshotUrl, subHolder.coverImage, R.drawable.ls_course_default_bg_portrait);
            subHolder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            subHolder.coverImage.setBackground(null);
            subHolder.coverOverlay.setVisibility(View.INVISIBLE);
            subHolder.coverImage.setVisibility(View.VISIBLE);
        }

        if (compactMode) {
            subHolder.itemHeader.setVisibility(View.GONE);
            subHolder.dayContainer.setVisibility(View.GONE);
        } else {
            // 列表模式的 "今日"/日期 头
            subHolder.itemHeader.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            subHolder.dayContainer.setVisibility(View.VISIBLE);

            // A day's label appears only on the row whose position equals that day's first
            // recorded position. With A→0 and B→2, row 2 on day B gets "MM/dd weekday" and row 3
            // gets an empty title. Today's first row gets the title_jrkc text instead.
            int firstDateIndex = findDateIndex(lecture.startTime);
            String dateTitle = "";
            if (isToday) {
                dateTitle = firstDateIndex == position ? h.c(R.string.title_jrkc) : "";
            } else {
                dateTitle = firstDateIndex == position ?
                        formatDateTitle(lecture.startTime) :
                        "";
            }
            subHolder.setDayText(dateTitle, isToday);
            // The second flag is true when the row opens its day and either is row 0 or follows a
            // lecture from today. For rows today, today, tomorrow, row 2 qualifies.
            subHolder.setLineBackground(isToday, firstDateIndex == position && (position == 0 || isTodayLecture(lectureAdapter.getItem(position - 1))));
        }

        // 时间
        subHolder.timeTv.setText(String.format("%s—%s",
                CourseLectureHelper.formatPeriodTime(lecture.startTime),
                CourseLectureHelper.formatPeriodTime(lecture.endTime)));

        // 老师名字
        String teacherName = UserNameFormatter.format(lecture.lectureType == eLectureType.foreign_teacher_offline
                && lecture.foreignTeacher != null ? lecture.foreignTeacher : lecture.teacher);
        subHolder.teacherTv.setText(teacherName);

        // 助教
        if (lecture.assistant != null) {
            // An assistant hides the subtitle even if the title logic above made it visible.
            subHolder.subTitleTv.setVisibility(View.GONE);
            subHolder.assTeacherContainer.setVisibility(View.VISIBLE);
            subHolder.assTeacherTv.setText(UserNameFormatter.format(lecture.assistant));
        } else {
            subHolder.assTeacherContainer.setVisibility(View.GONE);
        }

        // 班级
        subHolder.classTv.setText(lecture.groupName);

        // 课程类型
        subHolder.lessonFlag.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewUtils.getDimension(subHolder.lessonFlag.getContext(),
                        AppContext.settings.language == eLan.en && lecture.isOnline() ? R.dimen.font_text_t10 : R.dimen.font_text_t9));
        subHolder.lessonFlag.setText(IntentExtras.getLectureTypeName(lecture.lectureType));
        if (lecture.lectureType.isOffline()) {
            subHolder.lessonFlag.setBackground(h.b(AppContext.isPortrait() ? R.drawable.ls_qp_shape_diagonal_radius_10 : R.drawable.bg_color_theme_6));
        } else {
            subHolder.lessonFlag.setBackground(h.b(AppContext.isPortrait() ? R.drawable.ls_qp_shape_diagonal_radius_10 : R.drawable.bg_course_style));
        }

        // 回放
        subHolder.liveReviewFlag.setVisibility(hasPlayback(lecture) && lecture.hasRecordVideo() ? View.VISIBLE : View.GONE);
        subHolder.liveReviewFlag.setOnClickListener((v) -> onRecordClick(lecture, v));
        subHolder.courseCardContainer.setOnClickListener((v) -> onDetailClick(lecture, v));

        subHolder.clockIcon.setImageDrawable(h.b(AppContext.isPortrait() ? R.drawable.ls_icon_time_portrait : R.drawable.ls_course_card_clock));
        // The action is chosen from the button's text at tap time, which updateStatusViews and the
        // show*Button helpers set.
        subHolder.button1.setOnClickListener((v) -> onActionClick(lecture, isLeave, subHolder, v));
        // 是否是今天的课程的内容
        if (isToday) {
            subHolder.periodTv.setVisibility(View.VISIBLE);
            updateStatusViews(lecture, subHolder.periodTv, subHolder.button1, subHolder.clockIcon);
            // Linear scan by lecture id, so each of today's lectures is registered once and keeps
            // the position of its first binding.
            boolean isLectureExisted = false;
            for (int i = 0; i < lectureSlots.size(); i++) {
                if (lecture.id == lectureSlots.get(i).lecture.id) {
                    isLectureExisted = true;
                }
            }
            if (!isLectureExisted) {
                LectureSlot lectureSlot = new LectureSlot();
                lectureSlot.lecture = lecture;
                lectureSlot.periodView = subHolder.periodTv;
                lectureSlot.button = subHolder.button1;
                lectureSlot.index = position;
                lectureSlots.add(lectureSlot);
            }
        } else {
            // Non-today cards hide the status line unless the user is on leave.
            subHolder.periodTv.setVisibility(View.GONE);
            if (isLeave) {
                subHolder.periodTv.setText(h.c(R.string.description_already_leave));
                subHolder.periodTv.setVisibility(View.VISIBLE);
            }

            // Future days get the attend-style button; today is handled above, so past days get
            // the playback/report button.
            if (DateUtils.days.daysFromToday(lecture.startTime) > 0) {
                showAttendButton(subHolder.button1);
            } else {
                showPlaybackButton(lecture, subHolder.button1);
            }
        }
    }

    private void onRecordClick(SLecture lecture, View v) {
        // The playback flag shares the enter-class flow, which picks playback or live from
        // hasPlayback.
        onEnterClass(lecture, v);
    }

    private void onDetailClick(SLecture lecture, View v) {
        AppContext.clickSound.play();
        // A RESULT_OK from the detail screen reloads the list with the current filters.
        CourseDetailNewActivity.start(getActivity().getLauncher(), lecture, this::onDetailResult);
    }

    private void onDetailResult(int code, Intent data) {
        if (code == Activity.RESULT_OK && lectureAdapter != null) {
            filterLectures(null);
        }
    }

    private void onActionClick(SLecture lecture, boolean isLeave, StuTimetableViewHolder2 subHolder, View v) {
        // Texts are checked in order: the qdp text opens RemarkActivity, the ktbg text opens the
        // remark detail, and the b_ke or yu_x attend texts open the lecture. Any other text, such
        // as the go-to-class label, opens the lecture for offline or on-leave cases and enters
        // class otherwise.
        if (!AccessGuard.requireQuizAccess(getActivity())) return;
        String text = ((TextView)v).getText().toString();
        if (text.contains(h.c(R.string.button_qdp))) {
            RemarkActivity.start(getActivity(), lecture);
        } else if (text.contains(h.c(R.string.button_ktbg))) {
            openRemarkDetail(lecture);
        } else if (text.contains(h.c(R.string.button_course_b_ke)) ||
                text.contains(h.c(R.string.button_yu_x))) {
            openLecture(lecture);
        } else {
            if (lecture.isOffline() || isLeave) {
                openLecture(lecture);
            } else {
                onEnterClass(lecture, subHolder.button1);
            }
        }
    }

    /**
     * Produces "MM/dd" followed by a space and the weekday name.
     */
    private String formatDateTitle(String date) {
        String day = DateUtils.times.format(date, "MM/dd");
        String week = DateUtils.getWeekdayName(date);
        return String.format("%s %s", day, week);
    }

    private void recordDateIndex(String date, int position) {
        String day = DateUtils.times.format(date, "MM/dd");
        // The first position stays; later rows of the same day do not overwrite it.
        if (!dateFirstPosition.containsKey(day)) {
            dateFirstPosition.put(day, position);
        }
    }

    /**
     * Returns -1 for an unrecorded day; since no row has position -1, such rows get no date title.
     */
    private int findDateIndex(String date) {
        String day = DateUtils.times.format(date, "MM/dd");
        if (dateFirstPosition.containsKey(day)) {
            return dateFirstPosition.get(day);
        }
        return -1;
    }

    private boolean isTodayLecture(SLecture lecture) {
        // A null lecture or empty start time counts as not today.
        if (lecture != null && !TextUtils.isEmpty(lecture.startTime)) {
            return DateUtils.days.isSameDay(lecture.startTime, DateUtils.days.today());
        }
        return false;
    }


    public void openHistory() {
        // Managers open the history list; everyone else opens their own lesson records by user id.
        if (AppContext.UserRole.isManager()) {
            HistoryCourseActivity.start(getActivity());
        } else {
            LessonRecordActivity.start(getActivity(), AppContext.UserRole.profile.userId);
        }
    }

    private void openRemarkDetail(SLecture lecture) {
        if (lecture != null) {
            // The second argument is true for every lecture type except offline and
            // one_to_one_live; ids are sent as strings.
            RemarkDetailWebActivity.start(getActivity(), (lecture.lectureType != eLectureType.offline && lecture.lectureType != eLectureType.one_to_one_live),
                    AppContext.UserRole.profile.userId,
                    AppContext.UserRole.profile.nickname, lecture.courseTitle,
                    String.valueOf(lecture.id), String.valueOf(lecture.lessonIndex));
        }
    }


    private void openLecture(SLecture lecture) {
        // 线下课对线下书, 进入教学流程
        if (lecture.isOffline() && lecture.getOpenType() == eCourseOpenType.seriesCourses) {
            LectureDataManager.getInstance().loadTeachBook(getActivity(), String.valueOf(lecture.courseId), String.valueOf(lecture.lessonIndex), (book) -> onTeachFlowLoaded(lecture, book));
        } else {
            openBookEditor(lecture);
        }
    }

    private void onTeachFlowLoaded(SLecture lecture, TeachBookInfo book) {
        // When no book loads, nothing opens.
        if (book == null) return;
        TeachFlowActivity.start(getActivity(), String.valueOf(lecture.id), lecture.courseId, lecture.sourceCourseId, true);
    }

    /**
     * Milliseconds from diffMillis(now, time) are cut to whole minutes by integer division. For
     * example, 29 min 59 s gives 29 and returns true, while 30 min gives false. Negative
     * differences also return true.
     */
    private boolean isWithinHalfHour(String time) {
        long lessLong = DateUtils.diffMillis(today(), time);
        long min = lessLong / (1000 * 60);
        return min < 30;
    }

    private void updateStatusViews(SLecture lecture, TextView periodTv, TextView button, ImageView clockIcon) {
        // Server time, not the device clock, drives the status comparisons below.
        String today = today();
        periodTv.setVisibility(View.VISIBLE);
        button.setVisibility(View.VISIBLE);
        boolean isLeave = lecture.lectureUserStatus == eLectureStatus.leave;
        // An online lecture marked in progress switches to the ended text and playback button once
        // isWithinHalfHour turns false for its end time. Until then it shows the in-class text and
        // a class-entry button.
        if (lecture.isOnline() && lecture.lectureStatus == eLectureStatus.doing) {
            boolean showPlayback = !isWithinHalfHour(lecture.endTime);
            periodTv.setText(h.c(showPlayback ? R.string.description_yjs : R.string.description_zzsk));
            if (showPlayback) {
                showPlaybackButton(lecture, button);
            } else {
                button.setText(h.c(LectureRestrictions.isRestrictedLecture(lecture) ? R.string.button_course_x_ke : R.string.button_gotoclass));
            }
        } else if (lecture.isOnline() && lecture.lectureStatus == eLectureStatus.done) {
            periodTv.setText(h.c(R.string.description_yjs));
            showPlaybackButton(lecture, button);
        } else {
            // The class-entry text is set first and may be replaced below by the playback or
            // attend buttons.
            button.setText(h.c(LectureRestrictions.isRestrictedLecture(lecture) ? R.string.button_course_x_ke : R.string.button_gotoclass));
            if (DateUtils.times.isBefore(lecture.endTime, today)) {
                periodTv.setText(h.c(R.string.description_yjs));
                showPlaybackButton(lecture, button);
            } else {
                if (lecture.isOnline()) {
                    // Start time still ahead: the status line shows a countdown until it.
                    if (DateUtils.times.isBefore(today, lecture.startTime)) {
                        long leftMs = DateUtils.millisUntil(lecture.startTime);
                        if (AppContext.UserRole.isManager()) {
                            if (leftMs < 10 * 60 * 1000) {
                                Glide.with(getActivity()).load(R.drawable.ls_course_card_clock_gif).into(clockIcon);
                            }
                            // For managers the button appears only within 24 hours of start, and
                            // the clock turns animated under 10 minutes.
                            button.setVisibility(leftMs < 24 * 3600 * 1000 ? View.VISIBLE : View.GONE);
                        } else {
                            // Whole minutes are compared. With 650000 ms left, 650000 / 60000 =
                            // 10, which is not above 10, so the animated clock shows instead of
                            // the attend button.
                            if (leftMs / 60000 > 10) {
                                showAttendButton(button);
                            } else {
                                Glide.with(getActivity()).load(R.drawable.ls_course_card_clock_gif).into(clockIcon);
                            }
                        }
                        periodTv.setText(DateUtils.formatCountdown(context, DateUtils.millisUntil(lecture.startTime)));
                    } else {
                        periodTv.setText(DateUtils.formatCountdown(context, 0L));
                    }
                } else {
                    if (DateUtils.times.isBefore(today, lecture.startTime)) {
                        long leftMs = DateUtils.millisUntil(lecture.startTime);
                        // For offline lectures only teachers with more than 10 whole minutes left
                        // get the attend button; the status line is hidden either way.
                        if (AppContext.UserRole.isTeacher() && leftMs / 60000 > 10) {
                            showAttendButton(button);
                        }
                    }
                    periodTv.setVisibility(View.GONE);
                }
            }
        }

        // Leave status overrides whatever status text was set above.
        if (isLeave) {
            periodTv.setText(h.c(R.string.description_already_leave));
        }
    }

    /**
     * Managers get the b_ke text and others the yu_x text; both route onActionClick to
     * openLecture.
     */
    private void showAttendButton(TextView button){
        button.setVisibility(View.VISIBLE);
        if (AppContext.UserRole.isManager()) {
            button.setText(h.c(R.string.button_course_b_ke));
        } else {
            button.setText(h.c(R.string.button_yu_x));
        }
    }

    /**
     * Visible only when reports are enabled. Managers get the qdp text, which opens
     * RemarkActivity; others get ktbg, which opens the remark detail.
     */
    private void showPlaybackButton(SLecture lecture, TextView button) {
        if (AppContext.isReportEnabled()) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
        if (AppContext.UserRole.isManager()) {
            button.setText(h.c(R.string.button_qdp));
        } else {
            button.setText(h.c(R.string.button_ktbg));
        }
    }

    /**
     * True when the lecture is done, or in progress and isWithinHalfHour is false for its end
     * time; false for null.
     */
    private boolean hasPlayback(SLecture lecture) {
        return lecture != null && (lecture.lectureStatus == eLectureStatus.done
                || (lecture.lectureStatus == eLectureStatus.doing && !isWithinHalfHour(lecture.endTime)));
    }

    private void onEnterClass(SLecture lecture, View v) {
        // Access and live-device support are checked before either branch.
        if (!AccessGuard.requireQuizAccess(getActivity())) {
            return;
        }
        if (!AppContext.AppModules.supportsLive) {
            showToast(R.string.message_tst_current_device_not_support_live);
            return;
        }

        if (hasPlayback(lecture)) {
            // A lecture past class without a recorded video gets a notice dialog instead of a
            // player.
            if (!lecture.hasRecordVideo()) {
                ConfirmDialog dialog = new ConfirmDialog(getActivity());
                dialog.setTitle(h.c(R.string.title_t_shi));
                dialog.setMessage(h.c(R.string.message_dig_course_playback_is_generate_or_delete_canot_play));
                dialog.setConfirmButton(h.c(R.string.button_q_ding), (btn)-> ListToggleController.dismissDialog(dialog, btn));
                dialog.show();
                return;
            }
            // A single recording plays directly; otherwise a menu lists "video 1" to "video n",
            // labelled from 1 while selections index records from 0.
            if (lecture.records.size() == 1) {
                playVideo(lecture.records.get(0).videoUrl);
            } else {
                SheetMenuPresenter.SheetMenuBuilder sheetMenuBuilder = new SheetMenuPresenter.SheetMenuBuilder();
                List<String> infoList = new ArrayList<>();
                for (int i = 0; i < lecture.records.size(); i++) {
                    infoList.add(h.c(R.string.button_video) + (i + 1));
                }
                sheetMenuBuilder.setItems(infoList, false, (parent, view, position, id) -> onRecordSelected(lecture, parent, view, position, id));
                // The menu is 220 wide, with corner radius and vertical offset scaled to the
                // screen, and anchors to the tapped view.
                sheetMenuBuilder.create(getActivity(), v)
                        .setWidth(220)
                        .setRadius(AppContext.AppModules.screen.scale(10))
                        .setStyle(LSSheetMenuPort.Style.itemStyle)
                        .show(0, AppContext.AppModules.screen.scale(265));
            }
        } else {
            if (!AppContext.AppModules.supportsLive) {
                showToast(R.string.message_tst_current_device_not_support_live);
                return;
            }
            // An institution-wide live ban blocks entry before the start checker runs.
            if (AppContext.UserRole.institution.hasProhibitLive) {
                showToast(R.string.description_xxdzbgnygt);
                return;
            }
            if (lecture == null) return;
            // enterLive receives the checker's result and enters only when it is true.
            LiveStartChecker.getInstance()
                    .check(getActivity(), false, (ret) -> enterLive(lecture, ret));
        }
    }

    private static void dismissDialog(ConfirmDialog dialog, View v) {
        dialog.dismiss();
    }

    private void onRecordSelected(SLecture lecture, AdapterView parent, View view, int position, long id) {
        // The menu position maps straight to the records index.
        playVideo(lecture.records.get(position).videoUrl);
    }

    private void enterLive(SLecture lecture, boolean ret) {
        if (ret) {
            LiveEnterHelper.enter(getActivity(), lecture, this::onLiveResult);
        }
    }

    /**
     * Reloads after the live screen returns, whatever the result code.
     */
    private void onLiveResult(int code, Intent data) {
        if (lectureAdapter != null) {
            lectureAdapter.refresh();
        }
    }

    private void playVideo(String videoUrl) {
        // Opens the player with an empty second argument; the close callback adds nothing beyond
        // the default behaviour.
        TxVideoPLayerActivity.start(getActivity(), videoUrl, "", new VideoPlayerCallback() {
            @Override
            public void onClose() {
                super.onClose();
            }
        });
    }


    public String today() {
        // Server clock; used for status times, while isToday in bindLecture uses DateUtils' day
        // value.
        return AppContext.system.serverTime.now();
    }


    @Override
    public void onShow() {
        super.onShow();
        // Restarts the refresh cycle each time the view is shown; startRefreshTimer stops any
        // running timer first.
        startRefreshTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops the 30-second refresh; onShow starts it again.
        stopRefreshTimer();
    }

    @Override
    public void onDestroy() {
        // Timers stop before fields are set to null. A refresh already posted to the main thread
        // returns early once lectureAdapter is null.
        stopRefreshTimer();
        recyclerView = null;
        if (emptyView != null) {
            emptyView.release();
            emptyView = null;
        }
        cancelCountDown();
        if (lectureSlots != null) {
            lectureSlots.clear();
            lectureSlots = null;
        }
        if (lectureAdapter != null) {
            lectureAdapter = null;
        }
        super.onDestroy();
    }

    /**
     * 课程列表每30秒刷新时间状态
     */
    void startRefreshTimer() {
        // Stopping first keeps one timer even though both initPageViews and onShow start it.
        stopRefreshTimer();
        refreshTimer = new Timer();
        // Fires 30 s after scheduling and every 30 s after that; the work is posted to the main
        // handler because it touches views.
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppContext.AppModules.mainHandler.post(() -> {
                    if (lectureAdapter != null) {
                        // Clearing the slots and the ticker lets the reload rebuild positions.
                        // onLecturesLoaded restarts the ticker when the list is for today.
                        lectureSlots.clear();
                        cancelCountDown();
                        lectureAdapter.refresh();
                    }
                });
            }
        }, 30000, 30000);
    }

    /**
     * 关闭课程状态刷新定时器
     */
    void stopRefreshTimer() {
        // Does nothing when no timer is running, so onPause and onDestroy can both call it.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }
}
