/*
 * Lists the students of one course with their attendance, one CourseCell per row, in a
 * pull-to-refresh list under three header columns. A PagedListController drives paging. It calls
 * onRequesterData with the current list size and the page size; that method asks the course
 * service for the slice and returns the result through the ArrayReceiver. The controller then uses
 * createCellView and bindCell to build and fill rows. The list loads once in initView and
 * refreshes when event 110 arrives.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.course.CourseUsersResponse;
import com.quanevan.service.social.model.course.SUserCourse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.CellCallback;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.zhy.autolayout.c.b_2;

import solid.ren.skinlibrary.b.h;

public class CourseUserListSection extends BaseListFragment implements CellCallback {

    /**
     * The course id is sent to the service as a string.
     */
    private final long courseId;
    private PagedListController<SUserCourse, ListView> pagedList;

    @Override
    public void bindCell(int index, View view, Object itemData) {
        bindItem(index, view, (SUserCourse) itemData);
    }

    @Override
    public boolean onClickItem(int index, Object itemData) {
        return onCourseClick(index, (SUserCourse) itemData);
    }

    public CourseUserListSection(BaseActivity activity, long courseId) {
        super(activity);
        this.courseId = courseId;
    }

    @Override
    protected void initView() {
        super.initView();

        addHeaderColumn(h.c(R.string.description_x_yuan), 1.0F);
        addHeaderColumn(h.c(R.string.description_cqcs), 1.0F);
        addHeaderColumn(h.c(R.string.description_k_hao), 1.0F);

        completeHeader();
        PullToRefreshListView listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);

        // This fragment is passed in twice, so the controller calls back into its bindCell,
        // createCellView and onRequesterData.
        pagedList = new PagedListController<SUserCourse, ListView>(activity, this, this, listView, -1);

        pagedList.reload();

        // Event 110 triggers a full refresh of the list, and the event's message id and data are
        // ignored.
        getEventCenter().register(110, (messageId, data) -> reloadList(messageId, data));
    }

    private void reloadList(int messageId, Object data) {
        pagedList.refresh();
    }

    @Override
    public void onRequesterData(int currentListSize, int pageSize, ArrayReceiver receiver) {
        // currentListSize acts as the offset: a list already holding 20 rows asks for the next
        // pageSize rows, starting at 20.
        ServiceApi.courseService.getCourseUsers(String.valueOf(courseId), currentListSize, pageSize, new ServiceCallback<CourseUsersResponse>() {
            @Override
            public void onFinish(CourseUsersResponse result, Exception e) {
                handleResponse(result, e);
            }

            public void handleResponse(CourseUsersResponse response, Exception e) {
                // When the check fails, the receiver gets a null array together with a
                // ResponseError built from the response and the exception.
                if (!ResponseChecker.check(response, e, h.c(R.string.description_hqsj))) {
                    receiver.receiveArray(null, new ResponseError(response, e));
                    return;
                }

                receiver.receiveArray(response.courseUsers, new ResponseError(response, e));
            }
        });
    }

    @Override
    public Class<?> getCellClass() {
        return CourseCell.class;
    }

    @Override
    public View createCellView(ViewGroup viewGroup) {
        View v = CourseCell.newView(getInflater(), viewGroup);
        // Portrait rows get equal left and right padding; landscape rows get none added here.
        if (AppContext.isPortrait()) {
            v.setPadding(b_2.a(22), 0, b_2.a(22), 0);
        }
        return v;
    }

    public void bindItem(int index, View view, SUserCourse itemData) {
        // Views whose tag is not a CourseCell are left unbound.
        if (view.getTag() instanceof CourseCell) {
            CourseCell cell = (CourseCell) view.getTag();
            cell.bindData(index, itemData, false);
        }
    }

    @Override
    public void setCellVisible(View cell, boolean visible) {

    }

    /**
     * Always returns false; no row click is handled here.
     */
    public boolean onCourseClick(int index, SUserCourse itemData) {
        return false;
    }
}
