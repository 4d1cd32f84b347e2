/*
 * Shows the current user's leave records as a pull-to-refresh table that loads page by page, and
 * opens a read-only comment dialog when a row's comment button is pressed. initViews builds the
 * header from the shared column widths, then creates a PagedListController that uses this page
 * both to fetch pages and to bind rows. The controller calls onRequesterData with a page number
 * and size, and the service result goes back through the ArrayReceiver. bindCell fills the
 * LeaveRecordCellHolder kept in the row's tag. The comment flow runs loadComment, then
 * onCommentLoaded, then showCommentDialog, with the loading indicator open in between. destroy
 * releases the controller.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.course.LeaveCommentResponse;
import com.quanevan.service.social.model.course.LeaveUsersResponse;
import com.quanevan.service.social.model.course.SLeaveUser;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.CourseLectureHelper;
import com.quanevan.tyty.inst.ui.course.dialog.CommentDialog;

public class LeaveRecordListPage extends BaseListFragment
        implements PagedRequester<SLeaveUser>, CellBinder<SLeaveUser> {

    /**
     * Created in initViews and set to null in destroy, so it exists only between those two calls.
     */
    private PagedListController<SLeaveUser, ListView> loader;

    public LeaveRecordListPage(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The header labels must keep the same order as the cell columns, because both are indexed
        // by the same width array.
        addHeaderColumn(solid.ren.skinlibrary.b.h.c(R.string.description_k_cheng), LeaveRecordCellHolder.getColumnWidths()[0]);
        addHeaderColumn(solid.ren.skinlibrary.b.h.c(R.string.description_b_ji_ban), LeaveRecordCellHolder.getColumnWidths()[1]);
        addHeaderColumn(solid.ren.skinlibrary.b.h.c(R.string.description_sksj), LeaveRecordCellHolder.getColumnWidths()[2]);
        addHeaderColumn(solid.ren.skinlibrary.b.h.c(R.string.description_operationuser), LeaveRecordCellHolder.getColumnWidths()[3]);
        addHeaderColumn(solid.ren.skinlibrary.b.h.c(R.string.description_c_zuo_cao), LeaveRecordCellHolder.getColumnWidths()[4]);
        layoutHeader();

        PullToRefreshListView contentView = (PullToRefreshListView) getContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        // Pages hold 20 records, and this page is passed both as the requester that fetches data
        // and as the binder that fills rows.
        loader = new PagedListController<>(getBaseActivity(), this, this, contentView, 20);
        loader.init();
        loader.setEmptyView(R.drawable.ls_default_teaching_material_icon,
                solid.ren.skinlibrary.b.h.c(R.string.description_notleave_list), "", new String[0]);
    }

    @Override
    public void onRequesterData(int page, int pagesize, final ArrayReceiver<SLeaveUser> arrayReceiver) {
        ServiceApi.courseService.getLeaveUsers(page, pagesize,
                (r, e) -> onLeaveUsersLoaded(arrayReceiver, r, e));
    }

    /**
     * On success the leave list goes to the receiver with a null error. On failure the receiver
     * gets a null list and a ResponseError that wraps the exception, so the controller can tell
     * the two apart.
     */
    private void onLeaveUsersLoaded(ArrayReceiver arrayReceiver, LeaveUsersResponse r, Exception e) {
        if (ResponseChecker.check(getBaseActivity(), r, e, solid.ren.skinlibrary.b.h.c(R.string.description_hqsj))) {
            arrayReceiver.receiveArray(r.leaveUsers, null);
        } else {
            arrayReceiver.receiveArray(null, new ResponseError(e));
        }
    }

    @Override
    public Class<?> getCellClass() {
        return LeaveRecordCellHolder.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return new LeaveRecordCellHolder().createView(LayoutInflater.from(getBaseActivity()), parent);
    }

    @Override
    public void bindCell(int position, View view, SLeaveUser entity) {
        // The holder was attached as the tag in LeaveRecordCellHolder.createView, which
        // createCellView calls.
        LeaveRecordCellHolder holder = (LeaveRecordCellHolder) view.getTag();

        // Without a lecture, the title, group and time columns each show "-"; without an operator,
        // the operator column shows "-".
        holder.titleView.setText(entity.lecture != null ? entity.lecture.title : "-");
        holder.groupView.setText(entity.lecture != null ? entity.lecture.groupName : "-");
        holder.timeView.setText(entity.lecture != null
                ? formatLecturePeriod(entity.lecture.startTime, entity.lecture.endTime) : "-");
        holder.operatorView.setText(entity.operatorUser != null ? entity.operatorUser.username : "-");

        // Each bind replaces the listener, so a click always refers to the entity most recently
        // bound to this row view.
        holder.commentButton.setOnClickListener(v -> onCommentClick(entity, v));
    }

    private void onCommentClick(SLeaveUser entity, View v) {
        loadComment(entity);
    }

    /**
     * Produces two lines: the start date as MM/dd followed by the weekday name of the start in
     * parentheses, then a line break, then the start clock and the end clock joined by "-".
     */
    private String formatLecturePeriod(String start, String end) {
        return DateUtils.formatter.format(start, "MM/dd")
                + "(" + DateUtils.getWeekdayName(start) + ")" + "\n"
                + CourseLectureHelper.formatClock(start) + "-" + CourseLectureHelper.formatClock(end);
    }

    /**
     * The request needs both the lecture id and the user id, so a record missing either returns
     * without showing the loading indicator.
     */
    private void loadComment(SLeaveUser lv) {
        if (lv == null || lv.user == null || lv.lecture == null) {
            return;
        }
        showLoading();
        ServiceApi.courseService.getLeaveComment(String.valueOf(lv.lecture.id),
                lv.user.userId, (r, e) -> onCommentLoaded(r, e));
    }

    private void onCommentLoaded(LeaveCommentResponse r, Exception e) {
        // The indicator opened in loadComment is hidden before the result is checked, so it also
        // closes when the request fails.
        hideLoading();
        if (ResponseChecker.check(getBaseActivity(), r, e, solid.ren.skinlibrary.b.h.c(R.string.description_hqsj))) {
            showCommentDialog(r.comment);
        }
    }

    /**
     * The dialog is read-only and has a single close button; confirming and cancelling both only
     * dismiss it.
     */
    private void showCommentDialog(String comment) {
        CommentDialog dialog = new CommentDialog(getBaseActivity());
        dialog.setComment(comment);
        dialog.setEditable(false);
        dialog.setButtonText(solid.ren.skinlibrary.b.h.c(R.string.button_g_bi));
        dialog.setSecondButtonVisible(false);
        dialog.setListener(new CommentDialog.CommentListener() {
            @Override
            public void onConfirm(String val) {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void setCellVisible(View view, boolean visible) {

    }

    @Override
    public void destroy() {
        super.destroy();

        // Setting the field to null after release means a second destroy call does not release the
        // controller again.
        if (loader != null) {
            loader.release();
            loader = null;
        }
    }
}
