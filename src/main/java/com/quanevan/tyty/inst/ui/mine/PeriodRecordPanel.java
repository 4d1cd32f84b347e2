/*
 * Paged list of class-period records, plus two summary values, left and right, shown in a layout
 * above the list in portrait or below it in landscape. loadViews builds the header, the
 * PagedListController and then the summary views. setDescValues works before or after that: it
 * stores the strings and updates the views only once they exist. Each page request first tells the
 * FinishCallback whether it is page 0, so the owner can reload totals, and then fetches the
 * records for userId. Admins, principals and managers viewing another user can edit a row through
 * ChangePeriodDialog, and a successful save refreshes the list.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.course.SUserPeriodRecord;
import com.quanevan.service.social.model.course.UserPeriodRecordsResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.InputFilterUtils;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.ChangePeriodDialog;
import com.quanevan.tyty.inst.ui.course.RecordDetailDialog;
import solid.ren.skinlibrary.b.h;

import java.math.BigDecimal;

public class PeriodRecordPanel extends BaseListFragment implements PagedRequester<SUserPeriodRecord>, CellBinder<SUserPeriodRecord> {

    private PagedListController<SUserPeriodRecord, ListView> recordList;
    private FinishCallback finishCallback;
    private String userId;
    /**
     * These hold the latest summary strings, so values set before initDescView runs still appear
     * when it runs.
     */
    private String leftValue = "0";
    private String rightValue = "0";
    private TextView leftValueView;
    private TextView rightValueView;
    private TextView leftTitleView;
    private TextView rightTitleView;
    private int selectedIndex = 0;

    /**
     * finishCallback may be null; onRequesterData checks it before calling it.
     */
    public PeriodRecordPanel(BaseActivity context, String userId, FinishCallback finishCallback) {
        super(context);
        this.userId = userId;
        this.finishCallback = finishCallback;
    }

    @Override
    protected void loadViews() {
        super.loadViews();

        if (isOtherUser()) {
            addTitleColumn(R.string.description_ksbh, PeriodRecordCell.getWidths()[0]);
            addTitleColumn(R.string.description_s_jian, PeriodRecordCell.getWidths()[1]);
            addTitleColumn(R.string.description_t_jing, PeriodRecordCell.getWidths()[2]);

            if (AppContext.UserRole.isAdmin() || AppContext.UserRole.isPrincipal() || AppContext.UserRole.isManager()) {
                addTitleColumn(R.string.description_b_zhu, PeriodRecordCell.getWidths()[3]);
                // In portrait the edit column gets a blank header; in landscape it gets the
                // operation title.
                if (AppContext.isPortrait()) {
                    addTextTitleColumn(" ", PeriodRecordCell.getWidths()[4]);
                } else {
                    addTitleColumn(R.string.description_c_zuo_cao, PeriodRecordCell.getWidths()[4]);
                }
            }
        } else {
            addTitleColumn(R.string.description_ksbh, PeriodRecordCell.getDefaultWidths()[0]);
            addTitleColumn(R.string.description_s_jian, PeriodRecordCell.getDefaultWidths()[1]);
            addTitleColumn(R.string.description_t_jing, PeriodRecordCell.getDefaultWidths()[2]);
        }

        completeTitleColumns();

        PullToRefreshListView pullRefreshList = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);

        // In portrait the inner ListView gets side padding and a table background, and the title
        // row is forced visible.
        if (AppContext.isPortrait()) {
            ListView aListView = pullRefreshList.getRefreshableView();
            aListView.setPadding(com.zhy.autolayout.c.b_2.a(32), 0, com.zhy.autolayout.c.b_2.a(32), 0);
            aListView.setBackgroundResource(R.drawable.common_table_bot_bg_portrait);
            getTitleContainer().setVisibility(View.VISIBLE);
        }

        // This object serves as both the page requester and the cell binder. reload starts the
        // fetch of page 0.
        recordList = new PagedListController<>(getBaseActivity(), this, this, pullRefreshList, -1);
        recordList.setOnItemClickListener((index, item) -> onItemClick(index, item));
        recordList.reload();

        recordList.setEmptyView(R.drawable.ls_default_teaching_material_icon, h.c(R.string.nodata_message_header_no_course_bought_infomation_yet), "", AppContext.isPortrait(), new String[0]);

        // Runs after the list is set up, and fills the summary views with any values stored by
        // setDescValues.
        initDescView();
    }

    private boolean onItemClick(int index, SUserPeriodRecord item) {
        if (isOtherUser()) {
            RecordDetailDialog dlg = new RecordDetailDialog(getBaseActivity(), item);
            dlg.show();
        }
        return false;
    }

    private void initDescView() {
        if (AppContext.isPortrait()) {
            // Both layouts must contain the desc_2 ids looked up below, because the same findView
            // calls serve either orientation.
            addTopLayout(R.layout.layout_top_2_desc);
        } else {
            addBottomLayout(R.layout.layout_bottom_2_desc);
        }

        leftTitleView = (TextView) findView(R.id.desc_2_left_title);
        setSkinText(leftTitleView, R.string.title_zkss_sub);
        rightTitleView = (TextView) findView(R.id.desc_2_right_title);
        setSkinText(rightTitleView, R.string.title_syks_sub);

        leftValueView = (TextView) findView(R.id.desc_2_left_tv);
        rightValueView = (TextView) findView(R.id.desc_2_right_tv);
        leftValueView.setFilters(InputFilterUtils.getDecimalFilters());
        rightValueView.setFilters(InputFilterUtils.getDecimalFilters());
        leftValueView.setText(leftValue);
        rightValueView.setText(rightValue);
    }

    /**
     * Does nothing before loadViews or after onRelease, when recordList is null.
     */
    public void refreshList() {
        if (null != recordList) {
            recordList.refresh();
        }
    }

    /**
     * Stores the values first and then updates only the views that exist, so a call before
     * loadViews is applied later by initDescView.
     */
    public void setDescValues(String left, String right) {
        leftValue = left;
        rightValue = right;
        if (null != leftValueView) {
            leftValueView.setText(left);
        }
        if (null != rightValueView) {
            rightValueView.setText(right);
        }
    }

    // 数据加载
    @Override
    public void onRequesterData(int nextPage, int pageCount, final ArrayReceiver<SUserPeriodRecord> receiver) {

        if (finishCallback != null) {
            // The owner is told before the request goes out. Loading pages 0, 1 and 2 reports
            // true, false and false.
            finishCallback.onFinish(nextPage == 0);
        }

        ServiceApi.courseService.getUserPeriodRecords(userId, nextPage, pageCount, (response, e) -> onRecordsLoaded(receiver, response, e));
    }

    /**
     * The receiver is always called back, with the records or with a ResponseError, so the
     * controller can end its loading state on failure too.
     */
    private void onRecordsLoaded(ArrayReceiver<SUserPeriodRecord> receiver, UserPeriodRecordsResponse response, Exception e) {
        if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.description_hqsj))) {
            receiver.receiveArray(response.userPeriodRecords, null);
        } else {
            receiver.receiveArray(null, new ResponseError(e));
        }
    }


    @Override
    public Class<?> getCellClass() {
        return PeriodRecordCell.class;
    }

    @Override
    public void setCellVisible(View cell, boolean visible) {

    }

    @Override
    public View createCellView(ViewGroup parent) {
        PeriodRecordCell view = new PeriodRecordCell(isOtherUser());
        return view.createView(getInflater(), parent);
    }

    @Override
    public void bindCell(int position, View view, final SUserPeriodRecord record) {

        PeriodRecordCell cell = (PeriodRecordCell) view.getTag();
        cell.bindData(position, record, false);

        // editView was created under this same condition in PeriodRecordCell, so it is not null
        // here. Binding again replaces the listener left by the previous record on a recycled row.
        if (isOtherUser() && (AppContext.UserRole.isAdmin() || AppContext.UserRole.isPrincipal() || AppContext.UserRole.isManager())) {
            cell.editView.setOnClickListener((view1) -> onEditClick(record, view1));
        }
    }

    private void onEditClick(SUserPeriodRecord record, View view1) {
        showEditDialog(record);
    }

    private void showEditDialog(final SUserPeriodRecord record) {
        ChangePeriodDialog dialog = new ChangePeriodDialog(getBaseActivity(), record);
        // The dialog hands back a record and a callback. submitEdit takes the id from that record
        // and the group id from the row's record.
        dialog.setListener((aRecord, classPeriod, memo, callback) -> submitEdit(record, aRecord, classPeriod, memo, callback));
        dialog.show();
    }

    private void submitEdit(SUserPeriodRecord record, SUserPeriodRecord aRecord, BigDecimal classPeriod, String memo, FinishCallback callback) {
        // Shown before the request; onEditSaved hides it on both outcomes.
        showProgress();

        ServiceApi.courseService.modifyPeriodRecord(String.valueOf(aRecord.id), userId, String.valueOf(record.groupId), classPeriod, memo, (response, e) -> onEditSaved(callback, response, e));
    }

    private void onEditSaved(FinishCallback callback, ServiceResponse response, Exception e) {
        hideProgress();

        // The dialog learns the result through callback. The list reloads only on success.
        if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.description_x_gai))) {
            callback.onFinish(true);
            refreshList();
        } else {
            callback.onFinish(false);
        }
    }

    @Override
    public void onRelease() {
        // Released and then set to null, so refreshList and a repeated onRelease become harmless.
        if (recordList != null) {
            recordList.release();
            recordList = null;
        }
        super.onRelease();
    }

    private boolean isOtherUser() {
        // If userId is null, equals returns false, so the records are treated as another user's.
        return !AppContext.UserRole.profile.userId.equals(userId);
    }
}
