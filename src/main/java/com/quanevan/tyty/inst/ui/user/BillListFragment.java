/*
 * Shows the signed-in profile's bills as a pull-to-refresh list under a five-column header.
 * initContent builds the header and the list, then hands the list to a PagedListController that
 * calls back into this fragment for data (onRequesterData) and for rows (createCellView,
 * bindCell). Each data request asks the bill service for the current profile's bills, and
 * loadBills turns the reply into either the item array or a ResponseError for the controller.
 */
package com.quanevan.tyty.inst.ui.user;

import android.widget.ListView;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.BillResponse;
import com.quanevan.service.social.model.SBillDetailItem;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.user.cell.BillCell;

import solid.ren.skinlibrary.b.h;

public class BillListFragment extends BaseListFragment implements PagedRequester<SBillDetailItem>, CellBinder<SBillDetailItem> {

    public BillListFragment(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void initContent() {
        super.initContent();
        // The header columns are added before the list content is created. Their widths come from
        // the same BillCell.columnWidths() array the rows use.
        addFilterItems();

        PullToRefreshListView listView = (PullToRefreshListView) createContent(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        // This fragment is passed twice because it is both the data requester and the cell binder
        // for the controller.
        PagedListController<SBillDetailItem, ListView> controller = new PagedListController<>(getBaseActivity(), this, this, listView, -1);
        // refresh starts the first onRequesterData call. The empty view is configured only after
        // this call.
        controller.refresh();
        controller.setEmptyView(R.drawable.ls_default_teaching_material_icon, h.c(R.string.nodata_message_header_no_bill), "", new String[0]);
    }

    private void addFilterItems() {
        // Indices 0 to 4 of the width array line up with the five text views filled in bindCell,
        // in the same order.
        addColumn(R.string.description_ksrq, BillCell.columnWidths()[0]);
        addColumn(R.string.description_jsrq, BillCell.columnWidths()[1]);
        addColumn(R.string.description_zdje, BillCell.columnWidths()[2]);
        addColumn(R.string.description_z_tai, BillCell.columnWidths()[3]);
        addColumn(R.string.description_fkrq, BillCell.columnWidths()[4]);
        finishColumns();
    }

    @Override
    public void onRequesterData(int startIndex, final int count, final ArrayReceiver<SBillDetailItem> callback) {
        ServiceApi.BillApi.getBills(AppContext.UserRole.profile.id, new ServiceCallback<BillResponse>() {
            @Override
            public void onFinish(BillResponse response, Exception e) {
                loadBills(callback, response, e);
            }
        });
    }

    /**
     * The receiver gets exactly one call in each case. If the check passes and a list is present,
     * it gets the array with a null error. If the check passes but billDetail is null, it gets a
     * null array and an error built only from the exception. If the check fails, it gets an error
     * built from both the response and the exception.
     */
    private static void loadBills(ArrayReceiver callback, BillResponse response, Exception e) {
        if (ResponseChecker.check(response, e, "")) {
            if (response.billDetail != null) {
                callback.receiveArray(response.billDetail, null);
            } else {
                callback.receiveArray(null, new ResponseError(e));
            }
        } else {
            callback.receiveArray(null, new ResponseError(response, e));
        }
    }

    @Override
    public Class<?> getCellClass() {
        return BillCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return BillCell.inflate(getInflater(), parent);
    }

    @Override
    public void setCellVisible(View convertView, boolean visible) {}

    @Override
    public void bindCell(int position, View convertView, SBillDetailItem data) {
        // Views whose tag is not a BillCell are left as they are.
        if (convertView.getTag() instanceof BillCell) {
            BillCell cell = (BillCell) convertView.getTag();
            cell.startDateView.setText(data.start_date);
            cell.endDateView.setText(data.end_date);
            // The amount is shown as a fixed symbol, a space, and then money formatted through %s.
            cell.amountView.setText(String.format("\uffe5 %s", data.money));
            // A status of 0 picks the description_wzf string and the stress colour. Any other
            // value picks description_yzf and green.
            cell.statusView.setText(h.c(data.status == 0 ? R.string.description_wzf : R.string.description_yzf));
            cell.statusView.setTextColor(h.a(data.status == 0 ? R.color.text_stress_color : R.color.ls_color_green));
            cell.payDateView.setText(data.pay_date);
        }
    }

}
