/*
 * Lists the institution's prize orders in a paged table whose status header opens a filter menu.
 * The filter lives in selectedStatus, which OrderListRequester reads on every page request, so
 * changing it and calling refresh reloads the filtered orders. Tapping an order's operation view
 * offers to cancel a created order or shows the snapshot of a done one. A successful cancel
 * refreshes the list, returns the order's points to the shared profile and posts a cancel
 * notification. The list also refreshes on each prize-order-changed notification.
 */
package com.quanevan.tyty.inst.ui.prize.student;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ResourceUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.InstOrderListResponse;
import com.quanevan.service.social.model.SInstOrder;
import com.quanevan.service.social.model.eOrderStatus;
import com.quanevan.tyty.common.app.AccessGuard;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSPopupContainerPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ListHeaderArrow;
import com.quanevan.tyty.inst.customView.TitledListPopup;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.prize.adapter.order.OrderItemHolder;
import com.quanevan.tyty.inst.ui.prize.dialog.PrizeDetailDialog;

public class PrizeOrderListPage extends BaseListFragment {

    /**
     * Created in initOrderList and set to null in release.
     */
    private ListController<SInstOrder, ListView, OrderItemHolder> orderList;
    private TitledListPopup statusPopup;
    /**
     * statusLabels and statusValues are parallel arrays: the label at index i stands for the
     * status at index i, and menu positions index into both.
     */
    private String[] statusLabels = new String[] {solid.ren.skinlibrary.b.h.c(R.string.description_q_bu), solid.ren.skinlibrary.b.h.c(R.string.description_wwc), solid.ren.skinlibrary.b.h.c(R.string.description_ywc), solid.ren.skinlibrary.b.h.c(R.string.description_yth)};
    private eOrderStatus[] statusValues = new eOrderStatus[] {eOrderStatus.all, eOrderStatus.created, eOrderStatus.done, eOrderStatus.cancel};
    /**
     * Starts at all, so the first load asks for every order; selectedStatusIndex maps it to menu
     * position 0.
     */
    private eOrderStatus selectedStatus = eOrderStatus.all;

    public PrizeOrderListPage(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void initContent() {
        super.initContent();

        // Registered before orderList is built, which is why refreshOrders null-checks the
        // controller.
        activity.addNotifyListener(NotifyCodes.EventTypes.PRIZE_ORDER_CHANGED, this::refreshOrders);

        // Columns are added in display order with relative widths that differ between portrait and
        // landscape. Only the status column gets a click handler, which opens the filter.
        addColumn(solid.ren.skinlibrary.b.h.c(R.string.description_j_pin), 5);
        addColumn(solid.ren.skinlibrary.b.h.c(R.string.description_j_fen), 3);
        addColumn(solid.ren.skinlibrary.b.h.c(R.string.description_sqsj), AppContext.isPortrait() ? 5 : 4);
        addColumn(solid.ren.skinlibrary.b.h.c(R.string.description_z_tai), AppContext.isPortrait()?3:4, (v)->{onFilterClick(v);});
        // Portrait replaces the operation heading with a blank narrow column.
        if (AppContext.isPortrait()) {
            addColumn(" ", 2.5F);
        } else {
            addColumn(solid.ren.skinlibrary.b.h.c(R.string.description_c_zuo_cao), 4);
        }
        initStatusMenu();
        // initOrderList ends with reload, so the first page is requested as soon as content is
        // initialized.
        initOrderList();
    }

    /**
     * Signature matches the notify listener; the code and data are ignored.
     */
    private void refreshOrders(int code, Object o) {

        if (orderList != null) {
            orderList.refresh();
        }
    }

    private void onFilterClick(View v) {
        // The header arrow turns before the menu opens, and choosing an item or dismissing the
        // menu turns it back.
        ListHeaderArrow.rotateHeaderArrow(true, v);
        showStatusMenu(v);
    }

    /**
     * Landscape builds a 180-wide sheet menu with one item per label, in statusLabels order,
     * anchored at the header cell, and marks the current filter as selected. Portrait hands off to
     * its own builder.
     */
    private void showStatusMenu(View froms) {
        if (AppContext.isPortrait()) {
            showStatusMenuPort(froms);
            return;
        }
        SheetMenuPresenter.SheetMenuBuilder menuBuilder = new SheetMenuPresenter.SheetMenuBuilder();
        for (int i = 0; i < statusLabels.length; i++) {
            final int index = i;
            menuBuilder.addItem(statusLabels[i], (v)->{onStatusSelected(index, v);});
        }
        menuBuilder.setDismissListener(() -> { dismissMenu(froms); });
        menuBuilder.setStyle(LSSheetMenu.Style.itemStyle);
        menuBuilder.setWidth(180);
        menuBuilder.setAnchor(getActivity(), froms);
        menuBuilder.showSelection(selectedStatusIndex());
    }

    private void onStatusSelected(int index, View v) {
        // The chosen label is turned back into a status through statusFromLabel, then the list
        // refreshes with that filter.
        selectedStatus = statusFromLabel(statusLabels[index]);
        orderList.refresh();
        ListHeaderArrow.rotateHeaderArrow(false, v);
    }

    /**
     * Static, and only resets the arrow on the header view the menu was anchored to.
     */
    private static void dismissMenu(View froms) {
        ListHeaderArrow.rotateHeaderArrow(false, froms);
    }

    /**
     * Portrait variant: a 220-wide menu with right gravity, shown below-right of the anchor, with
     * the same selection flow.
     */
    private void showStatusMenuPort(View froms) {
        SheetMenuPresenter.SheetMenuBuilder menuBuilder = new SheetMenuPresenter.SheetMenuBuilder();
        for (int i = 0; i < statusLabels.length; i++) {
            final int index = i;
            menuBuilder.addItem(statusLabels[i], v->{ onStatusPortSelected(index, v); });
        }
        menuBuilder.setDismissListener(()->{ dismissMenuPort(froms); });
        menuBuilder.setStyle(LSSheetMenuPort.Style.itemStyle);
        menuBuilder.setWidth(220);
        menuBuilder.setGravity(LSSheetMenuPort.PopwindowGravity.Right);
        menuBuilder.setAnchor(getActivity(), froms);
        menuBuilder.showSelectionAt(selectedStatusIndex(), LSPopupContainerPort.eDirection.eBottomRight);
    }

    /**
     * Same steps as onStatusSelected, reached from the portrait menu.
     */
    private void onStatusPortSelected(int index, View v) {

        selectedStatus = statusFromLabel(statusLabels[index]);
        orderList.refresh();
        ListHeaderArrow.rotateHeaderArrow(false, v);
    }

    private static void dismissMenuPort(View froms) {
        ListHeaderArrow.rotateHeaderArrow(false, froms);
    }

    /**
     * Compares the label with each resource string in turn; a label that matches none falls back
     * to all. A null label throws, since equals is called on it.
     */
    public static eOrderStatus statusFromLabel(String label) {

        if (label.equals(solid.ren.skinlibrary.b.h.c(com.quanevan.tyty.common.R.string.description_q_bu))) {
            return eOrderStatus.all;
        }
        else if (label.equals(solid.ren.skinlibrary.b.h.c(com.quanevan.tyty.common.R.string.description_wwc))) {
            return eOrderStatus.created;
        }
        else if (label.equals(solid.ren.skinlibrary.b.h.c(com.quanevan.tyty.common.R.string.description_ywc))) {
            return eOrderStatus.done;
        }
        else if (label.equals(solid.ren.skinlibrary.b.h.c(com.quanevan.tyty.common.R.string.description_yth))) {
            return eOrderStatus.cancel;
        }

        return eOrderStatus.all;
    }

    /**
     * Linear search over statusValues, e.g. selectedStatus done gives 2; returns 0, the all entry,
     * when nothing matches.
     */
    private int selectedStatusIndex() {

        for (int i = 0; i < statusValues.length; i++) {
            if (selectedStatus.equals(statusValues[i])) {
                return i;
            }
        }

        return 0;
    }

    private void initStatusMenu() {

        // The popup lists the same labels at a width of 120 scaled to the screen. Its item clicks
        // pass the list position to selectStatus.
        statusPopup = new TitledListPopup(getActivity(), AppContext.AppModules.screen.scale(120), 0, statusLabels);
        statusPopup.setAnimationStyle(0);
        statusPopup.setTitleTextSize(R.dimen.font_text_t5);
        statusPopup.setOnItemClickListener((parent, view, position, id)->{onStatusItemSelected(parent, view, position, id);} );
    }

    private void onStatusItemSelected(AdapterView<?> parent, View view, int position, long id) {

        selectStatus(position);
    }

    /**
     * index must be a valid position in statusValues. The popup highlight and the filter change
     * together before the refresh.
     */
    private void selectStatus(int index) {

        selectedStatus = statusValues[index];
        statusPopup.setSelectedIndex(index);

        orderList.refresh();
    }

    private void initOrderList() {

        PullToRefreshListView listView = (PullToRefreshListView)getContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        // Each page request asks for 20 orders through OrderListRequester, which reads the current
        // filter.
        orderList = new ListController<>(activity, new OrderListRequester(activity), OrderItemHolder.create(), listView, 20);

        // Portrait gives the list its own background and side padding and shows the column header.
        if (AppContext.isPortrait()) {
            listView.getRefreshableView().setBackgroundResource(R.drawable.common_table_bot_bg_portrait);
            listView.getRefreshableView().setPadding(com.zhy.autolayout.c.b_2.a(32), com.zhy.autolayout.c.b_2.d(0), com.zhy.autolayout.c.b_2.a(32), 0);
            getHeaderView().setVisibility(View.VISIBLE);
        }

        orderList.setItemChecker((i, sInstOrder)->isOrderVisible(i, sInstOrder));
        // Handlers are attached on each cell update, bound to the order passed in, so a holder's
        // buttons act on the order it currently shows.
        orderList.setCellUpdateListener((i, sInstOrder, holder)->{bindOrderItem(i, sInstOrder, holder);});
        // Both orientations show the same texts: portrait passes them as resolved strings,
        // landscape as resource ids.
        if (AppContext.isPortrait()) {
            orderList.setEmptyView(ResourceUtils.getImage(ResourceUtils.NO_RECORD), solid.ren.skinlibrary.b.h.c(R.string.nodata_message_header_no_ticket_record_yet),
                    solid.ren.skinlibrary.b.h.c(R.string.nodata_message_content_no_ticket_record_yet), true,
                    new String[]{solid.ren.skinlibrary.b.h.c(R.string.nodata_message_content_available_prize_stx)});
        } else {
            orderList.setEmptyView(ResourceUtils.getImage(ResourceUtils.NO_RECORD), R.string.nodata_message_header_no_ticket_record_yet,
                    R.string.nodata_message_content_no_ticket_record_yet, new int[]{R.string.nodata_message_content_available_prize_stx});
        }

        orderList.reload();
    }

    private void bindOrderItem(int position, SInstOrder order, OrderItemHolder holder) {

        View.OnClickListener listener = (v)->{onOrderClick(order, v);};
        // Only the operation view for the current orientation gets the listener.
        if (AppContext.isPortrait()) {
            holder.operationViewPort.setOnClickListener(listener);
        } else {
            holder.operationView.setOnClickListener(listener);
        }
    }

    private static boolean isOrderVisible(int position, SInstOrder order) {

        return false;
    }

    private void onOrderClick(SInstOrder order, View v) {

        // Returns at once when AccessGuard.requireVipOrOfficial returns false.
        if (!AccessGuard.requireVipOrOfficial(getActivity())) {
            return;
        }
        // Only created and done orders react; any other status, such as cancel, ignores the tap.
        if (order.orderStatus == eOrderStatus.created) {
            MessageDialog dig = new MessageDialog(getActivity());
            dig.setTitle(solid.ren.skinlibrary.b.h.c(R.string.title_qxdj));
            dig.setMessage(solid.ren.skinlibrary.b.h.c(R.string.message_dig_cancel_cover_delete_history));
            dig.setNegativeButton(solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao), PrizeOrderListPage::onNoopClick);
            // The cancel request is sent only after the positive button; the negative button's
            // handler is empty.
            dig.setPositiveButton(solid.ren.skinlibrary.b.h.c(R.string.button_q_ding), (vv)->{cancelOrder(order, vv);});
            dig.show();
        } else if (order.orderStatus == eOrderStatus.done) {
            PrizeDetailDialog.PrizeDetailData data = new PrizeDetailDialog.PrizeDetailData(order.snapshotUrl, order.title);
            new PrizeDetailDialog(getActivity(), data).show();
        }
    }

    private void cancelOrder(SInstOrder order, View v) {

        // The result arrives asynchronously at onCancelResult with the same order captured.
        ServiceApi.prizeService.cancelOrder(order.orderId, (response,e)->{onCancelResult(order, response, e);});
    }

    private static void onNoopClick(View v) {}

    private void onCancelResult(SInstOrder order,ServiceResponse response, Exception e) {

        // On a failed check nothing changes locally.
        if (ResponseChecker.check(getActivity(), response, e, solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao), true)) {

            if (orderList != null) {
                orderList.refresh();
            }

            // Subtracting the order's points from consumedPoints makes them spendable again, e.g.
            // consumed 45 and an order of 30 leave 15.
            AppContext.UserRole.profile.userAchievement.consumedPoints -= order.points;
            AppContext.AppModules.notifier.post(NotifyCodes.EventTypes.PRIZE_ORDER_CANCELED, null);
        }
    }

    @Override
    public void release() {

        // Setting orderList to null turns later refreshOrders and onCancelResult refreshes into
        // no-ops.
        if (orderList != null) {
            orderList.release();
            orderList = null;
        }

        super.release();
    }

    /**
     * An inner class, so each request reads the page's current selectedStatus.
     */
    private class OrderListRequester implements PagedRequester<SInstOrder> {

        private Context context;

        public OrderListRequester(Context context) {
            this.context = context;
        }

        @Override
        public void onRequesterData(int start, int count, ArrayReceiver<SInstOrder> receiver) {

            // start and count come from the list controller, and the filter is sent as the status
            // enum.
            ServiceApi.prizeService.getInstOrders(selectedStatus, start, count, (response,e)->{onOrdersLoaded(receiver, response, e);});
        }

        /**
         * On success the orders array goes to the receiver as returned; a failed check sends a
         * ResponseError built from the response and the exception.
         */
        private void onOrdersLoaded(ArrayReceiver receiver, InstOrderListResponse response, Exception e) {

            if (ResponseChecker.check(context, response, e, solid.ren.skinlibrary.b.h.c(R.string.message_tst_get_cover_award_history))) {
                receiver.receiveArray(response.orders, null);
            } else {
                receiver.receiveArray(null, new ResponseError(response, e));
            }
        }
    }
}
