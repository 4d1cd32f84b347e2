/*
 * Shows one user's class-period records as a paged, pull-to-refresh table. For an admin, principal
 * or manager looking at someone else's records, each row can also be edited. loadViews builds the
 * header columns and then a PagedListController that calls back into this class in two roles: as
 * PagedRequester it asks onRequesterData for each page, and as CellBinder it asks createCellView
 * and bindCell for the rows. isOtherUser decides the header widths, the cell layout, whether
 * tapping a row opens a detail dialog and whether the edit control gets a listener. A saved edit
 * makes the list refresh.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.course.SUserPeriodRecord;
import com.quanevan.service.social.model.course.UserPeriodRecordsResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.ChangePeriodDialog;
import com.quanevan.tyty.inst.ui.course.RecordDetailDialog;
import solid.ren.skinlibrary.b.h;

import java.math.BigDecimal;

public class CourseRecordView extends BaseListFragment implements PagedRequester<SUserPeriodRecord>, CellBinder<SUserPeriodRecord> {

    /**
     * Created in loadViews and set to null in onRelease, so code that may run after release checks
     * it first.
     */
    private PagedListController<SUserPeriodRecord, ListView> recordList;
    private FinishCallback finishCallback;
    private String userId;
    private String leftValue = "0";
    private String rightValue = "0";

    /**
     * userId is the user whose records are listed. It may be the signed-in user or someone else,
     * and isOtherUser tells the two apart.
     */
    public CourseRecordView(BaseActivity context, String userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    protected void loadViews() {
        super.loadViews();

        // Another user's records get wider header sets from PeriodRecordCell.getWidths. The
        // signed-in user's own records get the three-column default set.
        if (isOtherUser()) {
            addTitleColumn(R.string.description_ksbh, PeriodRecordCell.getWidths()[0]);
            addTitleColumn(R.string.description_s_jian, PeriodRecordCell.getWidths()[1]);
            addTitleColumn(R.string.description_t_jing, PeriodRecordCell.getWidths()[2]);

            // The remark and operation columns are added only for these three roles.
            // PeriodRecordCell.createView adds the message and edit views under the same role
            // check, so headers and cells keep the same column count.
            if (AppContext.UserRole.isAdmin() || AppContext.UserRole.isPrincipal() || AppContext.UserRole.isManager()) {
                addTitleColumn(R.string.description_b_zhu, PeriodRecordCell.getWidths()[3]);
                addTitleColumn(R.string.description_c_zuo_cao, PeriodRecordCell.getWidths()[4]);
            }
        } else {
            addTitleColumn(R.string.description_ksbh, PeriodRecordCell.getDefaultWidths()[0]);
            addTitleColumn(R.string.description_s_jian, PeriodRecordCell.getDefaultWidths()[1]);
            addTitleColumn(R.string.description_t_jing, PeriodRecordCell.getDefaultWidths()[2]);
        }

        // completeTitleColumns comes after every addTitleColumn call, once the header row has all
        // its columns.
        completeTitleColumns();

        PullToRefreshListView pullRefreshList = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        // This object is passed twice, first as the page requester and then as the cell binder.
        recordList = new PagedListController<>(getBaseActivity(), this, this, pullRefreshList, -1);
        recordList.setOnItemClickListener(new ItemClickListener() {
            @Override
            public boolean onClickItem(int index, Object item) {
                return handleItemClick(index, (SUserPeriodRecord) item);
            }

            private boolean handleItemClick(int index, SUserPeriodRecord item) {
                // A detail dialog opens only for another user's record. Tapping one of your own
                // rows does nothing, and false is returned in both cases.
                if (isOtherUser()) {
                    RecordDetailDialog dlg = new RecordDetailDialog(getBaseActivity(), item);
                    dlg.show();
                }
                return false;
            }
        });
        // reload starts the first page request through onRequesterData with page 0.
        recordList.reload();
        recordList.setEmptyView(R.drawable.ls_default_teaching_material_icon, h.c(R.string.nodata_message_header_no_course_bought_infomation_yet), "", new String[0]);
    }

    // 数据加载
    @Override
    public void onRequesterData(int nextPage, int pageCount, final ArrayReceiver<SUserPeriodRecord> receiver) {

        if (finishCallback != null) {
            finishCallback.onFinish(nextPage == 0);
        }

        // Asks for page nextPage holding pageCount records. The receiver is always called back,
        // with the record array on success or with a ResponseError wrapping e on failure, so the
        // controller can finish its load state either way.
        ServiceApi.courseService.getUserPeriodRecords(userId, nextPage, pageCount, new ServiceCallback<UserPeriodRecordsResponse>() {
            @Override
            public void onFinish(UserPeriodRecordsResponse response, Exception e) {
                if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.description_hqsj))) {
                    receiver.receiveArray(response.userPeriodRecords, null);
                } else {
                    receiver.receiveArray(null, new ResponseError(e));
                }
            }
        });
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
        // Each new cell gets the isOtherUser flag, so its layout has the same columns as the
        // header built in loadViews.
        PeriodRecordCell view = new PeriodRecordCell(isOtherUser());
        return view.createView(getInflater(), parent);
    }

    @Override
    public void bindCell(int position, View view, final SUserPeriodRecord record) {

        // createView stored the PeriodRecordCell as the root view's tag, which lets a recycled row
        // be rebound without being built again.
        PeriodRecordCell cell = (PeriodRecordCell) view.getTag();
        cell.bindData(position, record, false);

        // PeriodRecordCell creates editView under this same condition, so editView is not null
        // here. The listener is set again on every bind so a recycled row always edits the record
        // it now shows.
        if (isOtherUser() && (AppContext.UserRole.isAdmin() || AppContext.UserRole.isPrincipal() || AppContext.UserRole.isManager())) {
            cell.editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEditDialog(record);
                }
            });
        }
    }

    private void showEditDialog(final SUserPeriodRecord record) {
        ChangePeriodDialog dialog = new ChangePeriodDialog(getBaseActivity(), record);
        dialog.setListener(new ChangePeriodDialog.ConfirmListener() {
            @Override
            public void onClickOk(final SUserPeriodRecord aRecord, BigDecimal classPeriod, String memo, final FinishCallback callback) {

                // The progress indicator goes up before the request, and the callback hides it
                // first on both outcomes.
                showProgress();

                // The record id comes from the record the dialog hands back, and the group id
                // comes from the row's record. Both are sent as strings, along with the listed
                // user's id.
                ServiceApi.courseService.modifyPeriodRecord(String.valueOf(aRecord.id), userId, String.valueOf(record.groupId), classPeriod, memo, new ServiceCallback<ServiceResponse>() {
                    @Override
                    public void onFinish(ServiceResponse response, Exception e) {

                        hideProgress();

                        if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.description_x_gai))) {
                            // Telling the dialog true or false lets it react to the result. The
                            // list is reloaded only on success, and only if the page has not been
                            // released while the request was in flight.
                            callback.onFinish(true);
                            if (recordList != null) {
                                recordList.refresh();
                            }
                        } else {
                            callback.onFinish(false);
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    @Override
    public void onRelease() {
        // The controller is released and then set to null, so a second onRelease does nothing and
        // late callbacks skip the refresh.
        if (recordList != null) {
            recordList.release();
            recordList = null;
        }
        super.onRelease();
    }

    private boolean isOtherUser() {
        // If userId is null, equals returns false, so the records count as another user's.
        return !AppContext.UserRole.profile.userId.equals(userId);
    }
}
