/*
 * Shows a paged, pull-to-refresh list of the institution's arranged courses for one lecture type.
 * The page is both the data source (PagedRequester) and the row binder (CellBinder) of a
 * PagedListController, which asks onRequesterData for pages of 20 and hands each course to
 * bindCell. Two fields steer it: the search keyword is read on every page request, so changing it
 * only takes effect through a reload, and the editable flag is read on every bind, so changing it
 * only needs the rows rebound. A delete goes through a confirmation dialog that chooses between
 * two backend calls, and the list is refreshed after either succeeds.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.DeleteCourseDialog;

import solid.ren.skinlibrary.b.h;

/**
 * The arranged courses of the institution of one lecture type, with their progress (done of all
 * lectures), teacher and dates; a tap opens the course. In edit mode each row can be deleted.
 * searchCourse narrows the list to a course name until clearSearch() drops the search; isSearching tells
 * whether a search is on.
 */
public class LectureListPage extends BaseListFragment implements PagedRequester<SArrangedCourse>, CellBinder<SArrangedCourse> {

    /**
     * Fixed at construction and sent with every page request, so only courses of this type come
     * back.
     */
    private final eLectureType lectureType;
    /**
     * Null until initContent runs. loadList and setEditable check it, so they may be called before
     * the content exists.
     */
    private PagedListController<SArrangedCourse, ListView> listHelper;
    private boolean editable;
    /**
     * Null means no search. The value is passed unchanged to the backend as the course-name
     * filter.
     */
    private String keyword;

    public LectureListPage(BaseActivity activity, eLectureType lectureType) {
        super(activity);
        this.lectureType = lectureType;
    }

    @Override
    protected void initContent() {
        super.initContent();
        // The four titles take their weights from TextDeleteCell in the same order that bindCell
        // fills the cell's views, so the header lines up with the rows. endColumnTitles comes
        // after the last title.
        addColumnTitle(h.c(R.string.description_kcmc), TextDeleteCell.getColumnWeights()[0]);
        addColumnTitle(h.c(R.string.description_l_shi), TextDeleteCell.getColumnWeights()[1]);
        addColumnTitle(h.c(R.string.description_jdj), TextDeleteCell.getColumnWeights()[2]);
        addColumnTitle(h.c(R.string.description_qzrq), TextDeleteCell.getColumnWeights()[3]);
        endColumnTitles();

        PullToRefreshListView listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        // Pages of 20. The page passes itself twice, once as the requester and once as the cell
        // binder.
        listHelper = new PagedListController<>(getActivity(), this, this, listView, 20);
        listHelper.setOnItemClickListener((position, course) -> {
            CourseDetailActivity.start(getActivity(), String.valueOf(course.id));
            return false;
        });
        listHelper.setEmptyView(R.drawable.ls_default_teaching_material_icon, h.c(R.string.nodata_message_header_no_course_infomation_yet), "");
        // The first load starts here, so the list fills as soon as the content is built.
        listHelper.reload();
    }

    public void loadList() {
        if (listHelper != null) {
            // searchCourse and clearSearch both come through here, because the keyword is only
            // read when the controller asks for data again.
            listHelper.reload();
        }
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        if (listHelper != null) {
            // Rebinds the rows already loaded so the delete buttons follow the new flag, without a
            // new request.
            listHelper.notifyDataChanged();
        }
    }

    /** A course-name search is on. */
    public boolean isSearching() {
        return keyword != null;
    }

    public void searchCourse(String name) {
        keyword = name;
        loadList();
    }

    /** Drops the search and shows all courses again. */
    public void clearSearch() {
        keyword = null;
        loadList();
    }

    @Override
    public void onRequesterData(int offset, int count, ArrayReceiver<SArrangedCourse> receiver) {
        // Offset and count come from the controller. On success the page's courses go to the
        // receiver; otherwise the receiver gets a ResponseError so the controller can end its load
        // with an error.
        ServiceApi.courseService.getArrangedCourses(AppContext.UserRole.profile.instId, keyword, lectureType, null, offset, count, (response, e) -> {
            if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.description_hqsj))) {
                receiver.receiveArray(response.courses, null);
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
    public void bindCell(int position, View cellView, SArrangedCourse course) {
        // Only views made by createCellView carry a TextDeleteCell tag. Any other view is left as
        // it is.
        if (cellView.getTag() instanceof TextDeleteCell) {
            TextDeleteCell cell = (TextDeleteCell) cellView.getTag();
            cell.titleView.setText(course.title);
            // Progress is shown as done over total; for example doneNumber 3 and number 10 show
            // "3/10".
            cell.countView.setText(String.format("%s/%s", course.doneNumber, course.number));
            // This column holds the teacher's formatted name, or an empty string when the course
            // has no teacher.
            cell.timeView.setText(course.teacher == null ? "" : UserNameFormatter.format(course.teacher));
            cell.textView.setText(DateUtils.instance.formatDate(course.startDate) + "-" + DateUtils.instance.formatDate(course.endDate));
            // INVISIBLE rather than GONE keeps the delete column's width, so the rows line up
            // whether or not editing is on.
            cell.deleteView.setVisibility(editable ? View.VISIBLE : View.INVISIBLE);
            // Set again on every bind because row views are reused, so the click always targets
            // the course now shown in the row.
            cell.deleteView.setOnClickListener(v -> confirmDelete(course));
        }
    }

    private void confirmDelete(SArrangedCourse course) {
        // The dialog answers with a boolean. True calls deleteArrangedCourse; false calls
        // removeArrangedCourse with true.
        DeleteCourseDialog.showDeleteCourseDialog(getActivity(), course.title, modeDelete -> {
            if (modeDelete) {
                ServiceApi.courseService.deleteArrangedCourse(String.valueOf(course.id), (response, e) -> {
                    if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_sckc), true, true)) {
                        // The list is refreshed only when the response passes the check. On
                        // failure the rows stay as they were.
                        listHelper.refresh();
                    }
                });
            } else {
                ServiceApi.courseService.removeArrangedCourse(String.valueOf(course.id), true, (response, e) -> {
                    if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_sckc), true, true)) {
                        listHelper.refresh();
                    }
                });
            }
        });
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
    }
}
