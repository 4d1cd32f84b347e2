/*
 * Shows a day-by-day list of the signed-in user's lectures, with a header button bar, a
 * lecture-type filter, a date-range filter and an action button on each row. Loading runs from
 * LectureAdapter.reload into onRequesterData, which loads the current user and then calls
 * queryLectures with liveLectureType, currentDate and dateFilter. onLecturesLoaded fills
 * dateToPosition with the first position of each date before the list reaches the adapter;
 * bindLecture then uses that index for date headers and registers today's rows in visibleSlots. A
 * per-second CountDownTimer rebinds the status text and button of the registered rows, and a
 * 30-second Timer reloads the whole list. reloadTimetable clears dateToPosition and visibleSlots
 * before each reload, and a row tap is routed by the text the status binders last wrote on its
 * action button.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.customView.OverScrollLayout;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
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
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.MyCourseDetailAcivity;
import com.quanevan.tyty.inst.activity.RemarkDetailWebActivity;
import com.quanevan.tyty.inst.app.TimetableSettings;
import com.quanevan.tyty.inst.nonfinance.course.NFLiveNowDialog;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.course.CourseActivity;
import com.quanevan.tyty.inst.ui.course.CourseDetailNewActivity;
import com.quanevan.tyty.inst.ui.course.CourseLectureHelper;
import com.quanevan.tyty.inst.ui.course.HistoryCourseActivity;
import com.quanevan.tyty.inst.ui.course.live.LiveStartChecker;
import com.quanevan.tyty.inst.ui.course.courselist.LiveNowDialog;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.ShowBooksParameter;
import com.quanevan.tyty.inst.ui.course.remark.RemarkActivity;
import com.quanevan.tyty.inst.ui.live.helper.LiveEnterHelper;
import com.quanevan.tyty.inst.ui.lecture.LectureRestrictions;
import com.quanevan.tyty.inst.ui.opw.beans.TeachBookInfo;
import com.quanevan.tyty.inst.ui.opw.items.LectureDataManager;
import com.quanevan.tyty.inst.ui.opw.ui.TeachFlowActivity;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import solid.ren.skinlibrary.b.h;

/**
 * Serves as both the data source and the row binder for its LectureAdapter; onCreateContent passes
 * this page for both roles in lectureAdapter.setup.
 */
public class StuTimetablePage extends BaseListFragment implements PagedRequester<SLecture>, DaysBindable {

    /**********************************
     **   变量
     **********************************/
    // 头部控件
    public SheetMenuControllerView filterMenuView;

    // 用于检索课程列表
    protected String currentDate = DateUtils.day.today();
    /**
     * Second date argument to queryLectures, written only by updateDateRange:
     * DateUtils.day.offset(6) or offset(29) for the first two range items, and "" for the third.
     * currentDate, above it, is the day sent alongside it; it starts as today, is reset to today
     * on the first request and is replaced by onDateChanged.
     */
    protected String dateFilter;

    protected RecyclerView timetableRecycler;

    protected AutoLinearLayout headerContainer;
    protected AutoRelativeLayout tableContainer;
    protected ImageView returnTopButton;
    protected NoDataView stateView;

    /**
     * Today's rows that the per-second tick refreshes; bindLecture adds at most one entry per
     * lecture id, with the adapter position it was bound at. Cleared by every reload, by the
     * auto-refresh task and when the listed date is not today, and set to null in onDestroy.
     */
    protected List<LessonTimetableView.CountdownEntry> visibleSlots = new ArrayList<>();

    /**
     * firstLoad makes requestLectures reset currentDate to today once, on the first request;
     * initialLoad further down stays true until the first successful response and gates
     * notifyCourseActivityEmpty.
     */
    protected boolean firstLoad = true;
    /**
     * Only combined with a non-empty groupId to form the edit flag passed to
     * ShowBooksParameter.edit.
     */
    protected boolean allowEdit = true;

    /**
     * Sent to queryLectures; the three filter menu items switch it between teacherLecture,
     * patrolLecture and all, and the menu header starts on the teacher label to match this
     * default.
     */
    public eLiveLectureType liveLectureType = eLiveLectureType.teacherLecture;

    private HeaderScrollHelper headerScrollHelper;

    /**
     * Set to null in onDestroy; the null checks in updateDateRange, reloadTimetable,
     * onCourseDetailResult and the auto-refresh task rely on that.
     */
    private LectureAdapter<SLecture, StuTimetableViewHolder2> lectureAdapter;
    /**
     * Holds the single per-second countdown so startCountDown and cancelCountDown can stop the
     * previous one.
     */
    private CountDownTimer refreshCountDown;
    /**
     * Thirty-second reload timer, created by startAutoRefresh and cancelled by stopAutoRefresh on
     * pause and on destroy.
     */
    private Timer refreshTimer;
    private boolean initialLoad = true;

    /**********************************
     **   ViewHolder 实现
     **********************************/

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Object itemObj) {
        // The item and the holder are cast without checks, since the adapter is fed only SLecture
        // lists and createViewHolder builds only StuTimetableViewHolder2.
        SLecture item = (SLecture) itemObj;
        StuTimetableViewHolder2 h = (StuTimetableViewHolder2) holder;
        bindLecture(h, position, item);
    }

    /**
     * Every holder is a StuTimetableViewHolder2, which bindViewHolder and the countdown tick both
     * cast to.
     */
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return newTimetableHolder(parent, viewType);
    }

    public StuTimetablePage(BaseActivity activity) {
        super(activity);
    }

    /**
     * Builds the page in a fixed order: header buttons, then the time filter, whose
     * updateDateRange sets dateFilter while lectureAdapter is still null, so nothing reloads yet.
     * After that come the list and its adapter, the first reload, the event listeners, the
     * auto-refresh timer and the optional tip dialog.
     */
    @Override
    protected void onCreateContent() {
        super.onCreateContent();

        ButtonBar headerButtonBar = new ButtonBar("");

        ViewGroup contentLayout = getContentLayout();
        getLayoutInflater().inflate(R.layout.subview_stu_timetable, contentLayout, true);
        ViewStub headerStub = (ViewStub) contentLayout.findViewById(R.id.header_fbr);
        // The ViewStub must get ButtonBar's layout before inflate, and attach binds the bar to the
        // view that inflate returns.
        headerStub.setLayoutResource(headerButtonBar.getLayoutResource());
        View headerButtonBarView = headerStub.inflate();
        headerButtonBar.attach(headerButtonBarView);

        // Without this menu, filterMenuView stays null and liveLectureType keeps teacherLecture;
        // the filter handlers that write to filterMenuView are registered only here, so they can
        // only run when it exists.
        if (AppConfig.hasFilterMenu()) {
            filterMenuView = headerButtonBar.addFilterMenu(ViewUtils.getDimension(getHostActivity(), R.dimen.spinner_4_length_w));
            filterMenuView.setTextSize(AppContext.settings.language == eLan.ch ? R.dimen.font_text_t4 : R.dimen.font_text_t5);
            new SheetMenuPresenter.SheetMenuBuilder()
                    .addItem(h.c(R.string.button_course_s_ke), false, this::filterTeacherLectures)
                    .addItem(h.c(R.string.button_course_x_ke), false, this::filterPatrolLectures)
                    .addItem(h.c(R.string.button_course_q_bu), false, this::filterAllLectures)
                    .setGap(AppContext.AppModules.autoLayout.scale(5))
                    .setHeader(h.c(R.string.button_course_s_ke))
                    .setCancelable(true)
                    .attachTo(getHostActivity(), filterMenuView)
                    .show();
        }

        TextView howButton = headerButtonBar.addButton(h.c(R.string.description_how_jsbj));
        // The text size is the pixel offset of font_text_t4 when the language is ch, and of
        // font_text_t7 otherwise, scaled by autoLayout; the buttons below repeat the same rule.
        howButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.AppModules.autoLayout.scale(resolvePixelSize(AppContext.settings.language == eLan.ch ? R.dimen.font_text_t4 : R.dimen.font_text_t7)));
        howButton.setOnClickListener(this::onTimetableHelpClick);

        // The live-now button is added only for roles where canStartLiveNow holds.
        if (AppContext.UserRole.canStartLiveNow()) {
            TextView liveNow = headerButtonBar.addButton(h.c(R.string.button_live_now));
            liveNow.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.AppModules.autoLayout.scale(resolvePixelSize(AppContext.settings.language == eLan.ch ? R.dimen.font_text_t4 : R.dimen.font_text_t7)));
            liveNow.setOnClickListener(this::onLiveNowClick);
        }

        // My course appears in inst mode, or outside it when canShowMyCourse is false.
        if (AppContext.isInstMode() || !AppConfig.canShowMyCourse()) {
            TextView myCourse = headerButtonBar.addButton(h.c(R.string.button_wdkc));
            myCourse.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.AppModules.autoLayout.scale(resolvePixelSize(AppContext.settings.language == eLan.ch ? R.dimen.font_text_t4 : R.dimen.font_text_t7)));
            myCourse.setEllipsize(TextUtils.TruncateAt.END);
            myCourse.setOnClickListener(this::onMyCourseClick);
        }

        ColorFiltButton kb = headerButtonBar.addButton(h.c(R.string.button_k_biao));
        kb.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.AppModules.autoLayout.scale(resolvePixelSize(AppContext.settings.language == eLan.ch ? R.dimen.font_text_t4 : R.dimen.font_text_t7)));
        kb.setOnClickListener(this::onAllTimetableClick);

        TimetableSettings.tabs.show(activity, true);


        // 时间过滤
        SheetMenuControllerView timeFilterView = (SheetMenuControllerView) findView(R.id.time_filter_view);
        timeFilterView.setVisibility(View.VISIBLE);
        // Item order matters: the three handlers set filterIndex to 0, 1 and 2, which index both
        // filterLabels and filterDayRanges, and the header starts at filterLabels[0] to match
        // filterIndex's initial 0.
        new SheetMenuPresenter.SheetMenuBuilder()
                .addItem(filterLabels[0], false, this::onFilterShortRange)
                .addItem(filterLabels[1], false, this::onFilterMediumRange)
                .addItem(filterLabels[2], false, this::onFilterAllRange)
                .setHeader(filterLabels[0])
                .setCancelable(true)
                .attachTo(getHostActivity(), timeFilterView)
                .show();
        updateDateRange();

        // With a critical value of 300 and right pulls turned off, the over-scroll listener
        // onOverScroll opens history courses.
        OverScrollLayout historyLayout = (OverScrollLayout) findView(R.id.ll_over_scroll);
        historyLayout.setCanPullRight(false);
        historyLayout.setCriticalValue(300);
        historyLayout.setScrollListener(this::onOverScroll);

        // 拉出<历史课程>按钮
        headerContainer = (AutoLinearLayout) findView(R.id.stu_timetable_header_container);
        // Tapping the header container also opens history courses, gated on network availability
        // like the over-scroll path.
        headerContainer.setVisibility(View.VISIBLE);
        headerContainer.setOnClickListener(this::onHeaderClick);

        // 课程列表
        timetableRecycler = (RecyclerView) findView(R.id.stu_timetable_rc);
        headerScrollHelper = new HeaderScrollHelper();

        // Keeps up to 20 off-screen item views cached, on top of the drawing cache settings below.
        timetableRecycler.setItemViewCacheSize(20);
        timetableRecycler.setDrawingCacheEnabled(true);
        timetableRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // setup registers this page as both requester and binder, so a reload calls
        // onRequesterData and rows come back through bindViewHolder.
        lectureAdapter = new LectureAdapter<>(getHostActivity(), timetableRecycler, null, 1, 1);
        lectureAdapter.setup(this, this, -1);

        returnTopButton = (ImageView) findView(R.id.stu_timetable_return_top);
        returnTopButton.setOnClickListener(this::onReturnTopClick);


        // The header follows the list only while position 0 is the first visible item; once
        // scrolling stops, the return-top button shows whenever the first visible position is not
        // 0.
        timetableRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) timetableRecycler.getLayoutManager();
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    // move header container
                    int headerOffset = headerScrollHelper.offsetFor(layoutManager, true);
                    headerScrollHelper.apply(headerContainer, headerOffset);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && timetableRecycler != null) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) timetableRecycler.getLayoutManager();
                    if (layoutManager != null) {
                        int firstPosition = layoutManager.findFirstVisibleItemPosition();
                        returnTopButton.setVisibility((firstPosition != 0) ? View.VISIBLE : View.GONE);
                    }
                }
            }
        });

        tableContainer = (AutoRelativeLayout) findView(R.id.table_container);
        // The state view starts with no data and the no-course message; lectureAdapter.reload
        // between them starts the first request, whose response later sets hasData.
        stateView = new NoDataView(activity, true);
        stateView.attachTo(tableContainer);
        stateView.setHasData(false);
        lectureAdapter.reload();
        showStateView(R.drawable.ls_default_teaching_material_icon, h.c(R.string.nodata_message_header_no_course_today), "");

        // Notify code 41 from the host activity and code 76 on this page both lead to
        // reloadTimetable; the event data is ignored.
        getHostActivity().addNotifyListener(41, (eventCode, eventData) -> onCourseChangedEvent(eventCode, eventData));

        // 自动刷新（30秒）
        startAutoRefresh();
        addNotifyListener(76, (eventCode, eventObj) -> onLectureChangedEvent(eventCode, eventObj));
        // The tip dialog opens on creation until its checkbox has saved doNotShowAgain as true.
        if (!AppContext.settings.getBooleanValueByKey("doNotShowAgain")) {
            showTipDialog();
        }
    }

    /**********************************
     **   控件响应事件
     **********************************/
    // [页面头部]
    private void filterTeacherLectures(View v) {
        // Each filter handler sets the label, then liveLectureType, then reloads, so the next
        // queryLectures uses the new type.
        filterMenuView.setText(h.c(R.string.button_course_s_ke));
        liveLectureType = eLiveLectureType.teacherLecture;
        reloadTimetable();
    }

    private void filterPatrolLectures(View v) {
        filterMenuView.setText(h.c(R.string.button_course_x_ke));
        liveLectureType = eLiveLectureType.patrolLecture;
        reloadTimetable();
    }

    private void filterAllLectures(View v) {
        filterMenuView.setText(h.c(R.string.button_course_q_bu));
        liveLectureType = eLiveLectureType.all;
        reloadTimetable();
    }

    private void onTimetableHelpClick(View v) {
        showTipDialog();
    }

    private void onLiveNowClick(View v) {
        showLiveNowDialog();
    }

    private void onMyCourseClick(View v) {
        MyCourseDetailAcivity.launch(getHostActivity());
    }

    private void onAllTimetableResult(int resultCode, Intent data) {
        // Whatever the result code, returning from the full timetable sets the date back to today
        // and reloads.
        onDateChanged(DateUtils.day.today());
    }

    private void onAllTimetableClick(View v) {
        AllMyTimetableActivity.start(getHostActivity().getActivityLauncher(), this::onAllTimetableResult);
        // The countdown stops while the full timetable is open and restarts only after a later
        // successful load for today.
        cancelCountDown();
    }

    private void onFilterShortRange(View v) {
        // filterIndex must change before updateDateRange, which reads it to set dateFilter, and
        // both must happen before reloadTimetable so the query uses the new range.
        filterIndex = 0;
        updateDateRange();
        reloadTimetable();
    }

    private void onFilterMediumRange(View v) {
        filterIndex = 1;
        updateDateRange();
        reloadTimetable();
    }

    private void onFilterAllRange(View v) {
        filterIndex = 2;
        updateDateRange();
        reloadTimetable();
    }

    // 页面
    private void onOverScroll(boolean scrollLeft, boolean scrollRight) {
        // Both scroll directions are ignored; history courses open only when the network is
        // available.
        if (NetworkGuard.isAvailable()) {
            openHistoryCourses();
        }
    }

    private void onHeaderClick(View v) {
        if (NetworkGuard.isAvailable()) {
            openHistoryCourses();
        }
    }

    private void onReturnTopClick(View v) {
        lectureAdapter.refresh(0, true); // 回到顶部
    }

    /**********************************
     **   控件刷新事件
     **********************************/
    private void onCourseChangedEvent(int eventCode, Object eventObj) {
        // The event payload is ignored; any course or lecture change event reloads the whole list.
        reloadTimetable();
    }

    private void onLectureChangedEvent(int eventCode, Object eventObj) {
        reloadTimetable();
    }

    /**********************************
     **   Getter/Setter
     **********************************/
    public int resolvePixelSize(int pixelSizeRes) {
        // Returns the dimension as an integer pixel offset; callers then scale it with autoLayout.
        return getHostActivity().getResources().getDimensionPixelOffset(pixelSizeRes);
    }

    private void showLiveNowDialog() {
        // The reminder is skipped once its checkbox has saved paramShowLiveNowAgain as true, or in
        // non-finance mode; otherwise, confirming the dialog starts the same search.
        boolean skipReminder = AppContext.settings.getBooleanValueByKey("paramShowLiveNowAgain") || AppContext.isNonFinance();
        if (!skipReminder) {
            TipDialog dialog = new TipDialog(getHostActivity());
            dialog.setMessage(h.c(R.string.description_live_immediately_remind));
            dialog.setButtonText(h.c(R.string.button_zdl));
            dialog.setCloseable(true);
            dialog.show();
            dialog.setCheckboxChecked(false);
            // The checkbox starts unticked on every show, and each change writes the saved flag at
            // once.
            dialog.setCheckedChangeListener(StuTimetablePage::saveLiveNowReminder);
            dialog.setConfirmAction(this::startLiveNowSearch);
        } else {
            startLiveNowSearch();
        }
    }

    private static void saveLiveNowReminder(CompoundButton buttonView, boolean isChecked) {
        AppContext.settings.saveByKey("paramShowLiveNowAgain", isChecked);
    }

    private void startLiveNowSearch() {
        // LiveStartChecker reports through showLiveNowList; only a true result opens a dialog.
        LiveStartChecker.getInstance().check(getHostActivity(), false, this::showLiveNowList);
    }

    private void showLiveNowList(boolean started) {
        // Non-finance mode uses NFLiveNowDialog and other modes LiveNowDialog, both with the same
        // message built from the user's formatted name and the current time label in parentheses.
        if (started) {
            if (AppContext.isNonFinance()) {
                NFLiveNowDialog.start(getHostActivity(), String.format(h.c(R.string.description_tea_live_course_enq_s), UserNameFormatter.format(AppContext.UserRole.profile.toSUser()), "(" + DateUtils.nowLabel() + ")"));
            } else {
                LiveNowDialog.showDialog(getHostActivity(), String.format(h.c(R.string.description_tea_live_course_enq_s), UserNameFormatter.format(AppContext.UserRole.profile.toSUser()), "(" + DateUtils.nowLabel() + ")"));
            }
        }
    }

    private void showTipDialog() {
        TipDialog dialog = new TipDialog(getHostActivity());
        dialog.setMessage(h.c(R.string.message_layout_tip_show));
        dialog.setButtonText(h.c(R.string.button_zdl));
        dialog.setStyle(Gravity.LEFT);
        dialog.setButtonClickListener((MessageDialog.DialogClickListener) view -> dismissTipDialog(dialog, view));
        dialog.setCloseable(true);
        dialog.show();
        // The checkbox is set to the saved doNotShowAgain value after show, so reopening the
        // dialog reflects the last choice.
        dialog.setCheckboxChecked(AppContext.settings.getBooleanValueByKey("doNotShowAgain"));
        dialog.setCheckedChangeListener(StuTimetablePage::saveDoNotShowAgain);
    }

    private static void dismissTipDialog(TipDialog dialog, View confirmButton) {
        dialog.dismiss();
    }

    private static void saveDoNotShowAgain(CompoundButton buttonView, boolean isChecked) {
        AppContext.settings.saveByKey("doNotShowAgain", isChecked);
    }

    private void editLectureBooks(SLecture lecture) {
        // Removing books is allowed for the course owner or when hasEditContent is set; editing
        // also needs a non-empty groupId and allowEdit.
        boolean canRemoveBook = AppConfig.isCourseOwner(lecture.teacher.userId) || lecture.hasEditContent;
        ShowBooksParameter.edit(getHostActivity(), lecture, !StringUtil.isEmpty(lecture.groupId) && allowEdit, canRemoveBook);
    }

    /**********************************
     **   数据设置
     **********************************/

    protected void startCountDown() {
        // Cancelling first keeps only one countdown alive. It runs for 24 hours with 1,000 ms
        // ticks, 86,400 ticks in all, and each tick rebinds the status of the registered rows.
        cancelCountDown();
        refreshCountDown = new CountDownTimer(24 * 60 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (visibleSlots != null && visibleSlots.size() > 0) {
                    for (int i = 0; i < visibleSlots.size(); i++) {
                        // A row that is off screen gives a null holder and is skipped, so only
                        // visible rows are rebound; the item is read at the position saved when
                        // the row was bound.
                        RecyclerView.ViewHolder viewHolder = timetableRecycler.findViewHolderForAdapterPosition(visibleSlots.get(i).position);
                        if (viewHolder != null) {
                            StuTimetableViewHolder2 holder = (StuTimetableViewHolder2) viewHolder;
                            bindLectureStatus(lectureAdapter.getItem(visibleSlots.get(i).position), holder.periodTv, holder.button1, holder.clockIcon);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // After the 24 hours, the timer only clears the field.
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

    /**********************************
     **   Helpers
     **********************************/
    private void showStateView(int flagId, String message, String confirmText, String... highlightWords) {
        // Does nothing after onDestroy has released stateView.
        if (stateView != null) {
            stateView.setHeight(120);
            stateView.setIcon(flagId);
            stateView.setTitle(message, new String[0]);
            stateView.setMessage(true, confirmText, highlightWords);
        }
    }

    @Override
    public void onRequesterData(int pageOffset, int pageSize, ArrayReceiver<SLecture> dataReceiver) {
        // Loads the current user first; the lecture query starts in requestLectures, once that
        // call returns.
        showLoading();
        ServiceApi.userService.loadCurrentUser((response, ex) -> requestLectures(dataReceiver, response, ex));
    }

    private void requestLectures(ArrayReceiver<SLecture> dataReceiver, ServiceResponse response, Exception ex) {
        // hideLoading and showLoading bracket the step before the lecture query; onLecturesLoaded
        // hides the indicator again.
        hideLoading();
        if (firstLoad) {
            currentDate = DateUtils.day.today();
            firstLoad = false;
        }

        showLoading();
        // 如果刷新日期已变化，清空之前课程计时，且清空列表
        if (!DateUtils.day.isSameDay(currentDate, DateUtils.day.today())) {
            // When currentDate is not today, the countdown is stopped and the slots are dropped;
            // onLecturesLoaded starts a new countdown only for today.
            cancelCountDown();
            visibleSlots.clear();
        }
        // The query uses the user id, the lecture type, the listed day and the range bound set by
        // updateDateRange.
        ServiceApi.courseService.queryLectures(AppContext.UserRole.profile.userId, liveLectureType, currentDate, dateFilter, (retData, exception) -> {
            onLecturesLoaded(dataReceiver, retData, exception);
        });
    }

    private void onLecturesLoaded(ArrayReceiver<SLecture> dataReceiver, LecturesResponse retData, Exception exception) {
        if (ResponseChecker.check(getHostActivity(), retData, exception, h.c(R.string.description_hqsj))) {
            // filterUnfinishedLectures runs as the argument, so dateToPosition is filled before
            // the adapter binds any row from this list; it returns the same list, not a filtered
            // one.
            dataReceiver.receiveArray(filterUnfinishedLectures(retData.lectures), null);

            // A null or empty list also lets a host CourseActivity show its series tab, but only
            // before the first success.
            if (retData.lectures == null || retData.lectures.size() == 0) {
                if (stateView != null) {
                    stateView.setHasData(false);
                }
                notifyCourseActivityEmpty();
            } else if (stateView != null) {
                stateView.setHasData(true);
            }

            // The per-second countdown runs only when the listed date is today, and not once
            // onDestroy has released the page.
            if (stateView != null && DateUtils.day.isSameDay(currentDate, DateUtils.day.today())) {
                startCountDown();
            }

            // From here on, notifyCourseActivityEmpty does nothing.
            initialLoad = false;
        } else {
            // response is bad
            dataReceiver.receiveArray(null, new ResponseError(exception));
            // On failure, the adapter receives a ResponseError and the state view shows no data;
            // the countdown is left as it was.
            if (stateView != null) {
                stateView.setHasData(false);
            }
        }

        hideLoading();
    }

    // 记录每天第一节课的位置，并缓存今天的课程；返回原列表
    private List<SLecture> filterUnfinishedLectures(List<SLecture> lectures) {
        // Null or empty lists pass through without touching dateToPosition or the cache.
        if (lectures == null || lectures.size() == 0) {
            return lectures;
        }

        // 今天的课程
        ArrayList<SLecture> unFinishedLectures = new ArrayList<>();

        for (int i = 0; i < lectures.size(); i++) {
            SLecture sLecture = lectures.get(i);
            // Lectures without a startTime are neither indexed nor counted for today.
            if (TextUtils.isEmpty(sLecture.startTime)) {
                continue;
            }

            // Example: start times on Monday, Monday and Tuesday at indexes 0, 1 and 2 store
            // Monday's MM/dd as 0 and Tuesday's as 2; index 1 adds nothing, because the first
            // entry stays.
            indexDate(sLecture.startTime, i);

            if (DateUtils.day.isSameDay(sLecture.startTime, DateUtils.day.today())) {
                unFinishedLectures.add(sLecture);
            }
        }

        // The list of today's lectures itself, not a count, goes into the shared cache under
        // kUnFinishCourseNumber.
        AppContext.AppModules.cache.store.put("kUnFinishCourseNumber", unFinishedLectures);
        return lectures;
    }

    private void notifyCourseActivityEmpty() {
        // Runs only before the first successful load, and only when the host is a CourseActivity.
        if (initialLoad && activity instanceof CourseActivity) {
            ((CourseActivity) activity).showSeriesTabOnce();
        }
    }

    /**********************************
     **   外部回调
     **********************************/
    public void onDateChanged(String date) {
        // The new day is used by the next query, which reloadTimetable starts after clearing the
        // indexes.
        currentDate = date;
        reloadTimetable();
    }

    /**
     * Field initialisers run when the page is constructed, before onCreateContent builds the time
     * filter from these labels.
     */
    private String[] filterLabels = {
            h.c(R.string.button_sheet_menu_jqt),
            h.c(R.string.button_sheet_menu_ygy),
            h.c(R.string.button_sheet_menu_jt)
    };

    // 不过滤时，0
    private int[] filterDayRanges = {6, 29, 0};
    /**
     * Index into filterLabels and filterDayRanges, set to 0, 1 or 2 by the time filter handlers.
     * filterDayRanges holds day offsets: index 1 gives DateUtils.day.offset(29), and the 0 at
     * index 2 means no bound.
     */
    private int filterIndex = 0;

    public void updateDateRange() {
        int days = filterDayRanges[filterIndex];
        // A zero entry, the third range item, sets dateFilter to "" instead of computing an
        // offset.
        if (days != 0) {
            dateFilter = DateUtils.day.offset(days);
        } else {
            dateFilter = "";
        }

        // The adapter is still null during the first call from onCreateContent, so that call only
        // sets dateFilter.
        if (lectureAdapter != null) {
            lectureAdapter.refresh(0, true);
        }
    }

    private void reloadTimetable() {
        // The date index and the slots hold positions from the previous list, so both are cleared
        // before reload requests a new one.
        dateToPosition.clear();
        visibleSlots.clear();
        if (lectureAdapter != null) {
            lectureAdapter.reload();
        }
    }

    public StuTimetableViewHolder2 newTimetableHolder(ViewGroup parent, int viewType) {
        return new StuTimetableViewHolder2(parent, viewType);
    }

    public void bindLecture(StuTimetableViewHolder2 holder, int position, SLecture lecture) {

        // Reads the adapter's item at this position alongside the passed lecture; today decides
        // the date label, the line style, and whether the row gets live status and a countdown
        // slot.
        SLecture item = lectureAdapter.getItem(position);
        boolean today = DateUtils.day.isSameDay(item.startTime, DateUtils.day.today());
        // Series courses show title above courseTitle; other lectures swap the two and hide the
        // subtitle when title is empty or equals courseTitle. Example: courseTitle "Math" and
        // title "Math" show only "Math".
        if (lecture.getOpenType() == eCourseOpenType.seriesCourses) {
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.subTitleTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(item.title);
            holder.subTitleTv.setText(item.courseTitle);
        } else {
            holder.titleTv.setVisibility(TextUtils.isEmpty(item.courseTitle) ? View.GONE : View.VISIBLE);
            holder.subTitleTv.setVisibility(TextUtils.isEmpty(item.title) || item.title.equals(item.courseTitle) ? View.GONE : View.VISIBLE);
            holder.titleTv.setText(item.courseTitle);
            holder.subTitleTv.setText(item.title);
        }

        // Series courses load the snapshot into the overlay and hide the main cover; other
        // lectures load it into the cropped main cover, with a default drawable chosen by
        // VersionSelector, and hide the overlay.
        if (item.getOpenType() == eCourseOpenType.seriesCourses) {
            AppContext.images.load(item.snapshotUrl, holder.coverOverlay, R.drawable.img_opw_book_error);
            h.a((View) holder.coverOverlay, R.drawable.ls_course_opw_course_bg_cover_phone);
            holder.coverOverlay.setVisibility(View.VISIBLE);
            holder.coverImage.setVisibility(View.INVISIBLE);
        } else {
            holder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.coverImage.setBackground(null);
            AppContext.images.load(item.snapshotUrl, holder.coverImage, VersionSelector.chooseIntWhenN(R.drawable.ls_course_default_bg, R.drawable.ls_course_default_bg_portrait));
            holder.coverOverlay.setVisibility(View.INVISIBLE);
            holder.coverImage.setVisibility(View.VISIBLE);
        }

        // Only the first row shows the item header.
        holder.itemHeader.setVisibility((position == 0) ? View.VISIBLE : View.GONE);

        // Only the row at its date's first index gets a label: the today title for today, and
        // otherwise "MM/dd" followed by the weekday name. findDateIndex returns -1 for an
        // unindexed date, which never equals a position, so such rows stay blank.
        int anchor = findDateIndex(item.startTime);
        String displayText = "";
        if (today) {
            if (anchor == position) {
                displayText = h.c(R.string.title_jrkc);
            }
        } else {
            if (anchor == position) {
                displayText = formatDateHeader(item.startTime);
            }
        }
        holder.setDayText(displayText, today);

        // The line is filled for a date's first row when it is at position 0 or the row above it
        // is today. Example: today at rows 0 and 1 and tomorrow at row 2; row 2 is filled because
        // row 1 is today.
        boolean lineFilled = (anchor == position)
                && (position == 0 || isLectureToday(lectureAdapter.getItem(position - 1)));
        holder.setLineBackground(today, lineFilled);

        holder.timeTv.setText(String.format("%s—%s",
                CourseLectureHelper.formatClock(item.startTime),
                CourseLectureHelper.formatClock(item.endTime)));

        // The foreign teacher's name is shown only for foreign_teacher_offline lectures that have
        // one; all other rows show the teacher's name.
        String showName = UserNameFormatter.format(lecture.lectureType == eLectureType.foreign_teacher_offline && lecture.foreignTeacher != null ? item.foreignTeacher : item.teacher);
        holder.teacherTv.setText(showName);

        // This runs after the title logic, so an assistant always hides the subtitle set above.
        if (item.assistant != null) {
            // 隐藏副标题，显示助教信息
            holder.subTitleTv.setVisibility(View.GONE);
            holder.assTeacherContainer.setVisibility(View.VISIBLE);
            holder.assTeacherTv.setText(UserNameFormatter.format(item.assistant));
        } else {
            holder.assTeacherContainer.setVisibility(View.GONE);
        }

        holder.classTv.setText(item.groupName);

        // English online lectures use the t10 font size; all others use t9.
        int tsize = AppContext.settings.language == eLan.en && item.isOnline() ? R.dimen.font_text_t10 : R.dimen.font_text_t9;
        holder.lessonFlag.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(holder.lessonFlag.getContext(), tsize));
        holder.lessonFlag.setText(IntentExtras.getLectureTypeName(item.lectureType));
        if (lecture.lectureType.isOffline()) {
            holder.lessonFlag.setBackground(h.b(R.drawable.bg_color_theme_6));
        } else {
            holder.lessonFlag.setBackground(h.b(R.drawable.bg_course_style));
        }
        // The replay flag needs both isReplayAvailable and a recorded video; tapping it goes
        // through enterLecture.
        holder.liveReviewFlag.setVisibility(isReplayAvailable(lecture) && lecture.hasRecordVideo() ? View.VISIBLE : View.GONE);
        holder.liveReviewFlag.setOnClickListener(v -> onLectureEnterClick(lecture, v));

        // Listeners are set on every bind, so a recycled holder acts on the lecture bound last.
        holder.buttonContainer.setOnClickListener(v -> openCourseDetail(lecture, v));
        holder.clockIcon.setImageDrawable(h.b(R.drawable.ls_course_card_clock));
        holder.button1.setOnClickListener(v -> onLectureActionClick(item, lecture, holder, v));

        // Today's rows get live status and are registered for the countdown once per lecture id.
        if (today) {
            holder.periodTv.setVisibility(View.VISIBLE);
            bindLectureStatus(item, holder.periodTv, holder.button1, holder.clockIcon);

            boolean isExist = false;
            for (int j = 0; j < visibleSlots.size(); j++) {
                if (item.id == visibleSlots.get(j).lecture.id) {
                    isExist = true;
                }
            }
            if (!isExist) {
                LessonTimetableView.CountdownEntry entry = new LessonTimetableView.CountdownEntry();
                entry.lecture = item;
                entry.periodView = holder.periodTv;
                entry.actionButton = holder.button1;
                entry.position = position;
                visibleSlots.add(entry);
            }
        } else {
            holder.periodTv.setVisibility(View.GONE);
            // Rows for other days get no countdown. In inst mode, a diffDay above 0 gives the
            // enter label and 0 or less gives the remark label; other modes always show the
            // button_course_b_ke label.
            if (AppContext.isInstMode()) {
                int diffDay = DateUtils.day.daysFromToday(lecture.startTime);
                if (diffDay > 0) {
                    setEnterButtonText(lecture, holder.button1);
                } else {
                    setRemarkButtonText(lecture, holder.button1);
                }
            } else {
                holder.button1.setText(h.c(R.string.button_course_b_ke));
            }
        }
    }

    private void onLectureEnterClick(SLecture lecture, View v) {
        enterLecture(lecture, v);
    }

    private void openCourseDetail(SLecture lecture, View v) {
        // The detail screen's result reloads the adapter through onCourseDetailResult.
        AppContext.tracker.track();
        CourseDetailNewActivity.start(getHostActivity().getActivityLauncher(), lecture, this::onCourseDetailResult);
    }

    private void onCourseDetailResult(int resultCode, Intent data) {
        if (lectureAdapter != null) {
            lectureAdapter.reload();
        }
    }

    private void onLectureActionClick(SLecture item, SLecture data, StuTimetableViewHolder2 holder, View v) {
        String buttonTitle = ((TextView) v).getText().toString();
        // The row's action is chosen by matching the button's current text against these labels,
        // so the label set in bindLectureStatus, setEnterButtonText or setRemarkButtonText decides
        // what a tap does. The checks use contains and the first match wins, so a changed label
        // text changes the routing.
        if (buttonTitle.contains(h.c(R.string.button_qdp))) {
            RemarkActivity.start(getHostActivity(), item);
        } else if (buttonTitle.contains(h.c(R.string.button_ktbg))) {
            openRemarkDetail(data);
        } else if (buttonTitle.contains(h.c(R.string.button_course_b_ke)) || buttonTitle.contains(h.c(R.string.button_yu_x))) {
            onLectureAction(item);
        } else {
            // Labels that match none of the checks above end here: offline lectures go to
            // onLectureAction, and online ones go to enterLecture with button1 as the menu anchor.
            if (item.isOffline()) {
                onLectureAction(item);
            } else {
                enterLecture(item, holder.button1);
            }
        }
    }

    public void openHistoryCourses() {
        HistoryCourseActivity.launch(getHostActivity());
    }

    private void openRemarkDetail(SLecture lecture) {
        // The flag argument is true unless the lecture is offline or one_to_one_live, and the
        // lecture id is passed as a string.
        if (lecture != null) {
            RemarkDetailWebActivity.start(
                    getHostActivity(),
                    lecture.lectureType != eLectureType.offline && lecture.lectureType != eLectureType.one_to_one_live,
                    AppContext.UserRole.profile.userId,
                    AppContext.UserRole.profile.nickname,
                    lecture.courseTitle, "" + lecture.id,
                    lecture.lessonIndex);
        }
    }

    /**
     * Maps a "MM/dd" day key to the first list index with that day; indexDate fills it from each
     * response, findDateIndex reads it in bindLecture, and reloadTimetable and onDestroy clear it.
     */
    HashMap<String, Integer> dateToPosition = new HashMap<>();

    private void indexDate(String date, int position) {
        String shortDate = DateUtils.formatter.format(date, "MM/dd");
        // Only the first position for each day is kept.
        if (!dateToPosition.containsKey(shortDate)) {
            dateToPosition.put(shortDate, position);
        }
    }

    private int findDateIndex(String date) {
        String shortDate = DateUtils.formatter.format(date, "MM/dd");
        if (dateToPosition.containsKey(shortDate)) {
            return dateToPosition.get(shortDate);
        } else {
            return -1;
        }
    }

    private boolean isLectureToday(SLecture lecture) {
        // A null lecture or an empty start time counts as not today.
        if (lecture == null || TextUtils.isEmpty(lecture.startTime)) {
            return false;
        }
        return DateUtils.day.isSameDay(lecture.startTime, DateUtils.day.today());
    }

    private String formatDateHeader(String date) {
        // Gives "MM/dd", then a space and the name from DateUtils.getWeekdayName.
        String shortDate = DateUtils.formatter.format(date, "MM/dd");
        return String.format("%s %s", shortDate, DateUtils.getWeekdayName(date));
    }

    private void onLectureAction(SLecture lecture) {
        // Offline series courses load the teach book before opening the teach flow; every other
        // lecture opens the book editor.
        if (lecture.isOffline() && lecture.getOpenType() == eCourseOpenType.seriesCourses) {
            LectureDataManager.getInstance().loadTeachBook(getHostActivity(), String.valueOf(lecture.courseId), String.valueOf(lecture.lessonIndex),
                    teachBookInfo -> openTeachFlow(lecture, teachBookInfo));
        } else {
            editLectureBooks(lecture);
        }
    }

    private void openTeachFlow(SLecture lecture, TeachBookInfo teachBookInfo) {
        // A null teach book stops here without feedback.
        if (teachBookInfo == null) {
            return;
        }

        TeachFlowActivity.start(getHostActivity(), String.valueOf(lecture.id), String.valueOf(lecture.courseId), lecture.sourceCourseId, true);
    }

    /**********************************
     * Bind课程状态（定时刷新）
     **********************************/
    private void bindLectureStatus(SLecture lecture, TextView periodTv, TextView button1, ImageView clockIcon) {
        // The teacher path applies in inst mode when the current user teaches this lecture, or
        // whenever the role is teacher; everyone else gets the student path. This runs on each
        // bind and on every countdown tick.
        if ((AppContext.isInstMode() && AppContext.UserRole.isCurrentUser(lecture.teacher.userId)) || AppContext.UserRole.isTeacher()) {
            bindTeacherStatus(lecture, periodTv, button1, clockIcon);
        } else {
            bindStudentStatus(lecture, periodTv, button1, clockIcon);
        }
    }

    private void bindTeacherStatus(SLecture lecture, TextView periodTv, TextView button1, ImageView clockIcon) {
        // Sets the period text and the action label from status and time; that label later decides
        // the tap action in onLectureActionClick.
        String currentTime = getCurrentDate();
        periodTv.setVisibility(View.VISIBLE);
        // For an online lecture in the doing state, the go-to-class label stays while
        // isWithinHalfHour holds. Otherwise the row switches to the replay/remark label.
        if (lecture.isOnline() && lecture.lectureStatus == eLectureStatus.doing) {
            boolean inClass = isWithinHalfHour(lecture.endTime);
            periodTv.setText(inClass ? h.c(R.string.description_zzsk) : h.c(R.string.description_yjs));
            if (inClass) {
                button1.setText(h.c(LectureRestrictions.isRestrictedLecture(lecture) ? R.string.button_course_x_ke : R.string.button_gotoclass));
            } else {
                setRemarkButtonText(lecture, button1);
            }
        } else if (lecture.isOnline() && lecture.lectureStatus == eLectureStatus.done) {
            periodTv.setText(h.c(R.string.description_yjs));
            setRemarkButtonText(lecture, button1);
        } else {
            // For a lecture that is neither online-doing nor online-done, the go-to-class label
            // (button_course_x_ke when restricted) is set first and replaced below if the lecture
            // has ended.
            button1.setText(h.c(LectureRestrictions.isRestrictedLecture(lecture) ? R.string.button_course_x_ke : R.string.button_gotoclass));
            // An endTime before now means the lecture has ended: the yjs text and the remark
            // label.
            if (DateUtils.formatter.isBefore(lecture.endTime, currentTime)) {
                periodTv.setText(h.c(R.string.description_yjs));
                setRemarkButtonText(lecture, button1);
            } else {
                if (lecture.isOnline()) {
                    // Before the start, the clock switches to the gif when less than 10 minutes
                    // (600,000 ms) remain. Example: 5 minutes gives 300,000 ms, which is below the
                    // limit.
                    if (DateUtils.formatter.isBefore(currentTime, lecture.startTime)) {
                        long gap = DateUtils.millisUntil(lecture.startTime);
                        if (gap < 10 * 60 * 1000 /* 10分钟*/) {
                            Glide.with(getHostActivity()).load(Integer.valueOf(R.drawable.ls_course_card_clock_gif)).into(clockIcon);
                        }
                        // 一天以前，没有这个按钮
                        button1.setVisibility(gap >= (long) (24 * 3600 * 1000) ? View.GONE : View.VISIBLE);
                        // The button above is hidden when the start is 24 hours (86,400,000 ms) or
                        // more away. The period text is the countdown to the start, or a zero
                        // countdown once the start has passed.
                        periodTv.setText(DateUtils.formatCountdown(activity, DateUtils.millisUntil(lecture.startTime)));
                    } else {
                        periodTv.setText(DateUtils.formatCountdown(activity, 0L));
                    }
                    button1.setText(h.c(LectureRestrictions.isRestrictedLecture(lecture) ? R.string.button_course_x_ke : R.string.button_gotoclass));
                } else {
                    // Offline lectures that have not ended show no period text.
                    periodTv.setVisibility(View.GONE);
                }
            }
        }
    }

    private void bindStudentStatus(SLecture lecture, TextView periodTv, TextView button1, ImageView clockIcon) {
        String currentTime = getCurrentDate();
        // Both views are reset to visible first, since a reused holder may carry a hidden button
        // from an earlier bind.
        periodTv.setVisibility(View.VISIBLE);
        button1.setVisibility(View.VISIBLE);

        // The leave status is read here but applied last, overriding whatever period text the
        // branches set.
        boolean isUserLeaveLecture = (lecture.lectureUserStatus == eLectureStatus.leave);
        if (lecture.isOnline() && lecture.lectureStatus == eLectureStatus.doing) {
            boolean inClass = isWithinHalfHour(lecture.endTime);
            periodTv.setText(inClass ? h.c(R.string.description_zzsk) : h.c(R.string.description_yjs));
            if (inClass) {
                button1.setText(h.c(LectureRestrictions.isRestrictedLecture(lecture) ? R.string.button_course_x_ke : R.string.button_gotoclass));
            } else {
                setRemarkButtonText(lecture, button1);
            }
        } else if (lecture.isOnline() && lecture.lectureStatus == eLectureStatus.done) {
            periodTv.setText(h.c(R.string.description_yjs));
            setRemarkButtonText(lecture, button1);
        } else {
            button1.setText(h.c(LectureRestrictions.isRestrictedLecture(lecture) ? R.string.button_course_x_ke : R.string.button_gotoclass));

            if (DateUtils.formatter.isBefore(lecture.endTime, currentTime)) {
                periodTv.setText(h.c(R.string.description_yjs));
                setRemarkButtonText(lecture, button1);
            } else {
                if (lecture.isOnline()) {
                    if (DateUtils.formatter.isBefore(currentTime, lecture.startTime)) {
                        long millisUtil = DateUtils.millisUntil(lecture.startTime);
                        // Minutes are truncated: 10 minutes 59 seconds gives 10, which is not
                        // above 10, so the gif shows and the go-to-class label stays; 11 minutes
                        // switches to the enter label.
                        long minutesUntil = millisUtil / 60000L;
                        if (minutesUntil > 10) {
                            setEnterButtonText(lecture, button1);
                        } else {
                            Glide.with(getHostActivity()).load(Integer.valueOf(R.drawable.ls_course_card_clock_gif)).into(clockIcon);
                        }
                        periodTv.setText(DateUtils.formatCountdown(activity, DateUtils.millisUntil(lecture.startTime)));
                    } else {
                        periodTv.setText(DateUtils.formatCountdown(activity, 0L));
                    }
                } else {
                    // For offline lectures that have not ended, more than 10 whole minutes before
                    // the start gives the enter label; the period text is hidden in every case.
                    if (DateUtils.formatter.isBefore(currentTime, lecture.startTime)) {
                        long minutesUntil = DateUtils.millisUntil(lecture.startTime) / 60000L;
                        if (minutesUntil > 10) {
                            setEnterButtonText(lecture, button1);
                        }
                    }
                    periodTv.setVisibility(View.GONE);
                }
            }
        }

        if (isUserLeaveLecture) {
            periodTv.setText(h.c(R.string.description_already_leave));
        }
    }

    private void setEnterButtonText(SLecture lecture, TextView button1) {
        // The lecture's teacher gets the button_course_b_ke label and everyone else button_yu_x;
        // onLectureActionClick routes both to onLectureAction.
        boolean isTeacher = isCurrentUserTeacher(lecture.teacher.userId);
        button1.setText(isTeacher ? h.c(R.string.button_course_b_ke) : h.c(R.string.button_yu_x));
    }

    private boolean isCurrentUserTeacher(String userId) {
        // In inst mode only the lecture's own teacher counts; in other modes any teacher role
        // does.
        if (AppContext.isInstMode()) {
            return AppContext.UserRole.isCurrentUser(userId);
        } else {
            return AppContext.UserRole.isTeacher();
        }
    }

    private void setRemarkButtonText(SLecture lecture, TextView button1) {
        // School admins and the lecture's teacher get button_qdp, and others get button_ktbg;
        // onLectureActionClick opens RemarkActivity for the first and openRemarkDetail for the
        // second.
        button1.setText(canViewRemark(lecture.teacher.userId) ? h.c(R.string.button_qdp) : h.c(R.string.button_ktbg));
    }

    private boolean canViewRemark(String teacherUserId) {
        return AppConfig.isSchoolAdmin() || AppContext.UserRole.isCurrentUser(teacherUserId);
    }

    /**
     * True when fewer than 30 whole minutes have passed since endDate. For example, 1,799,999 ms /
     * 60000 truncates to 29, which is true, and 1,800,000 ms gives 30, which is false. A negative
     * result is also true.
     */
    private boolean isWithinHalfHour(String endDate) {
        return (DateUtils.diffMillis(getCurrentDate(), endDate) / 60000L < 30L);
    }

    /**
     * Replay counts as available when the lecture is done, or when it is doing and
     * isWithinHalfHour is false. A null lecture gives false.
     */
    private boolean isReplayAvailable(SLecture lecture) {
        return (lecture != null && (lecture.lectureStatus == eLectureStatus.done
                || (lecture.lectureStatus == eLectureStatus.doing && !isWithinHalfHour(lecture.endTime))));
    }

    private void enterLecture(SLecture lecture, View v) {
        // Replay and live entry both need live support; the replay path covers done lectures and
        // doing lectures past the half-hour window, and everything else goes live.
        if (!AppContext.AppModules.supportsLive) {
            showToast(R.string.message_tst_current_device_not_support_live);
        } else {
            if (isReplayAvailable(lecture)) {
                // Replay with no recorded video only shows an information dialog.
                if (!lecture.hasRecordVideo()) {
                    MessageDialog dialog = new MessageDialog(getHostActivity());
                    dialog.setTitle(h.c(R.string.title_t_shi));
                    dialog.setMessage(h.c(R.string.message_dig_course_playback_is_generate_or_delete_canot_play));
                    dialog.setPositiveButton(h.c(R.string.button_q_ding), view -> dismissMessageDialog(dialog, view));
                    dialog.show();
                } else {
                    // A single recording plays at once; more than one opens a menu whose item
                    // labels are the button_video text plus 1 to n. Example: three recordings give
                    // suffixes 1, 2 and 3, and picking position 1 plays records.get(1).
                    if (lecture.records.size() == 1) {
                        playVideo(lecture.records.get(0).videoUrl);
                    } else {
                        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
                        List<String> buttons = new ArrayList<>();
                        for (int i = 0; i < lecture.records.size(); i++) {
                            buttons.add(h.c(R.string.button_video) + (i + 1));
                        }
                        builder.addItems(buttons, false, (parent, view, position, id) -> onRecordSelected(lecture, parent, view, position, id))
                                .attachTo(getHostActivity(), v)
                                .setWidth(180)
                                .setGap(AppContext.AppModules.autoLayout.scale(10))
                                .setStyle(LSSheetMenu.Style.itemStyle)
                                .setPosition(0, AppContext.AppModules.autoLayout.scale(265))
                                .show();
                    }
                }
            } else {
                if (!AppContext.AppModules.supportsLive) {
                    showToast(R.string.message_tst_current_device_not_support_live);
                } else {
                    // Live entry is refused for profiles with hasProhibitLive set.
                    if (AppContext.UserRole.profile.hasProhibitLive) {
                        showToast(R.string.description_xxdzbgnygt);
                    } else {
                        if (lecture == null) {
                            return;
                        }

                        // The start check reports to startLiveLecture, which enters the live
                        // lecture only on success and reloads the list when it returns.
                        LiveStartChecker.getInstance().check(getHostActivity(), false, bSuccess -> {
                            startLiveLecture(lecture, bSuccess);
                        });
                    }
                }
            }
        }
    }

    private static void dismissMessageDialog(MessageDialog dialog, View confirmButton) {
        dialog.dismiss();
    }

    private void onRecordSelected(SLecture lecture, AdapterView parent, View view, int position, long id) {
        // The menu position maps directly to the records index.
        playVideo(lecture.records.get(position).videoUrl);
    }

    private void reloadOnLiveResult(int resultCode, Intent data) {
        reloadTimetable();
    }

    private void startLiveLecture(SLecture lecture, boolean bSuccess) {
        if (bSuccess) {
            LiveEnterHelper.enter(getHostActivity(), lecture, this::reloadOnLiveResult);
        }
    }

    private void playVideo(String url) {
        // The player gets an empty second argument and a callback that only defers to its parent.
        TxVideoPLayerActivity.start(getHostActivity(), url, "", new VideoPlayerCallback() {
            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**********************************
     **   页面生命周期
     **********************************/
    public String getCurrentDate() {
        // Current time string from the shared clock, used by both status binders and by
        // isWithinHalfHour.
        return AppContext.timeSource.clock.now();
    }

    @Override
    public void onResume() {
        super.onResume();
        // startAutoRefresh stops any running timer first, so resuming never leaves two timers.
        startAutoRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // No reloads run while the page is paused.
        stopAutoRefresh();
    }

    @Override
    public void onDestroy() {
        // The timer stops first, so no new reload is posted while the fields below are cleared.
        stopAutoRefresh();
        // 清空数据
        timetableRecycler = null;
        if (stateView != null) {
            stateView.release();
            stateView = null;
        }
        cancelCountDown();
        if (visibleSlots != null) {
            visibleSlots.clear();
            visibleSlots = null;
        }
        dateToPosition.clear();
        if (lectureAdapter != null) {
            lectureAdapter = null;
        }
        super.onDestroy();
    }

    void startAutoRefresh() {
        // Stopping first keeps a single timer; both onCreateContent and onResume call this.
        stopAutoRefresh();

        refreshTimer = new Timer();
        // The task first runs after a 30,000 ms delay and then every 30,000 ms, on the Timer's own
        // thread, and posts the reload to the main thread. It stops doing anything once onDestroy
        // has nulled lectureAdapter.
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppContext.AppModules.mainHandler.post(() -> {
                    if (lectureAdapter != null) {
                        // Slots and the countdown are dropped before the reload; a countdown
                        // starts again only when the new response is for today.
                        visibleSlots.clear();
                        cancelCountDown();
                        reloadTimetable();
                    }
                });
            }
        }, 30 * 1000, 30 * 1000); //delay, period
    }

    void stopAutoRefresh() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }
}
