/*
 * Shows a table of lectures for one user and routes a tap according to where the panel was opened
 * from. initContent() sets up either a title bar or the caller's filter button, lays out four
 * column titles, and creates a PagedListController that calls back into onRequesterData() for data
 * and into createCellView()/bindCell() for rows. The recentOnly flag is shared by toggleFilter()
 * and onRequesterData(): flipping it reloads the list, and the next request then carries a date
 * bound or none.
 */
package com.quanevan.tyty.inst.ui.course.remark;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eLiveLectureType;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.progress.TextDeleteCell;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The lectures with class remarks (the "khdp" tab): from a class (the teacher's own lectures) a
 * tap opens the remarks of that lecture's students (RemarkActivity); from a user's info it opens
 * that user's remark on the lecture (LectureRemarkDetailActivity, read-only). The filter button,
 * when given, switches between all lectures and those of the last 30 days.
 */
public class RemarkPanel extends BaseListFragment implements PagedRequester<SLecture>, CellBinder<SLecture> {

    /**
     * Number of days counted back from today when recentOnly is set; it is passed negated to
     * DateUtils.offset.
     */
    private static final int RECENT_DAYS = 30;

    private final String userId;
    private final String userName;
    private final String title;
    private final eRemarkFromType fromType;
    /**
     * Null when the panel shows its own ButtonBar title; otherwise it is the caller's button that
     * toggles recentOnly.
     */
    private final ColorFiltButton filterButton;
    private PagedListController<SLecture, ?> listHelper;
    /**
     * Starts false, so the first load asks for all lectures.
     */
    private boolean recentOnly;

    public RemarkPanel(BaseActivity activity, String userId, String userName, String title, eRemarkFromType fromType) {
        this(activity, userId, userName, title, fromType, null);
    }

    public RemarkPanel(BaseActivity activity, String userId, String userName, String title, eRemarkFromType fromType, ColorFiltButton filterButton) {
        super(activity);
        this.userId = userId;
        this.userName = userName;
        this.title = title;
        this.fromType = fromType;
        this.filterButton = filterButton;
    }

    @Override
    protected void initContent() {
        super.initContent();
        // The panel uses either a title bar or the filter button, never both; the title passed in
        // is only shown when no filter button is given.
        if (filterButton == null) {
            ButtonBar buttonBar = new ButtonBar();
            buttonBar.setTitle(title);
            setHeaderBar(buttonBar);
        } else {
            filterButton.setOnClickListener(v -> toggleFilter());
        }
        // Each column takes its weight from TextDeleteCell by index, so the four titles line up
        // with the four text views that bindCell fills in the same order.
        addColumnTitle(h.c(R.string.description_kcmc), TextDeleteCell.getColumnWeights()[0]);
        addColumnTitle(h.c(R.string.description_k_jie), TextDeleteCell.getColumnWeights()[1]);
        addColumnTitle(h.c(R.string.description_l_shi), TextDeleteCell.getColumnWeights()[2]);
        addColumnTitle(h.c(R.string.description_sksj), TextDeleteCell.getColumnWeights()[3]);
        endColumnTitles();

        PullToRefreshListView listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        // This panel serves as both the data source and the row binder for the controller.
        PagedListController<SLecture, ?> pager = new PagedListController<>(getActivity(), this, this, listView, 20);
        pager.setOnItemClickListener((position, lecture) -> openLecture(lecture));
        pager.setEmptyView(R.drawable.ls_default_teaching_material_icon, h.c(R.string.nodata_message_header_no_course_infomation_yet), "");
        listHelper = pager;
        // The first load starts as soon as the content is built.
        pager.reload();
    }

    /**
     * Mirrors the flag in the button's selected state, then reloads so onRequesterData runs again
     * with the new value.
     */
    private void toggleFilter() {
        recentOnly = !recentOnly;
        filterButton.setSelected(recentOnly);
        listHelper.reload();
    }

    /**
     * From a user's info view, a tap opens that user's existing remark in view mode (isAdd false).
     * Any other fromType, null included, opens the remarks of all the lecture's students.
     */
    private boolean openLecture(SLecture lecture) {
        if (fromType == eRemarkFromType.fromUserInfo) {
            LectureRemarkDetailActivity.start(getActivity(), lecture, userId, userName, false, fromType);
        } else {
            RemarkActivity.start(getActivity(), lecture);
        }
        return false;
    }

    /** All the user's lectures come in one request; later pages are empty. */
    @Override
    public void onRequesterData(int offset, int count, ArrayReceiver<SLecture> receiver) {
        // Any request past the first, for example offset 20, is answered at once with an empty
        // list and no server call.
        if (offset > 0) {
            receiver.receiveArray(new ArrayList<>(), null);
            return;
        }
        // With recentOnly set, the date argument is DateUtils.offset(-30), the day 30 days back;
        // otherwise an empty string is passed. Today's date is always sent alongside it.
        String dateFilter = recentOnly ? DateUtils.offset(-RECENT_DAYS) : "";
        ServiceApi.courseService.queryLectures(userId, eLiveLectureType.all, DateUtils.today(), dateFilter, (response, e) -> {
            // A success with no lecture list becomes an empty list rather than null. A failed
            // check gives the receiver null data with a ResponseError built from e.
            if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.description_hqsj))) {
                List<SLecture> lectures = response.lectures != null ? response.lectures : new ArrayList<>();
                receiver.receiveArray(lectures, null);
            } else {
                receiver.receiveArray(null, new ResponseError(e));
            }
        });
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return TextDeleteCell.newView(LayoutInflater.from(getActivity()), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return TextDeleteCell.class;
    }

    @Override
    public void bindCell(int position, View cellView, SLecture lecture) {
        // Only views tagged with a TextDeleteCell are filled; a view without that tag is left as
        // it is.
        if (cellView.getTag() instanceof TextDeleteCell) {
            TextDeleteCell cell = (TextDeleteCell) cellView.getTag();
            // Falls back to the lecture title when there is no course title; the lesson index,
            // teacher and start time show as empty text when missing.
            cell.titleView.setText(lecture.courseTitle != null ? lecture.courseTitle : lecture.title);
            cell.countView.setText(lecture.lessonIndex != null ? String.valueOf(lecture.lessonIndex) : "");
            cell.timeView.setText(lecture.teacher == null ? "" : UserNameFormatter.format(lecture.teacher));
            cell.textView.setText(lecture.startTime != null ? lecture.startTime : "");
            // The shared row layout has a delete control, and this list always hides it.
            cell.deleteView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing; this panel never changes row visibility.
     */
    @Override
    public void setCellVisible(View cellView, boolean visible) {
    }
}
