/*
 * Shows a paged, pull-to-refresh list of prize orders that can be filtered by order status, with a
 * button to create an order and an action button on each row. onInitView builds the title bar, the
 * five header columns, the status popup and the list, in that order; the filter handlers and the
 * create callback all call reload on the list built last. The chosen filter lives in the static
 * statusFilter, which the nested OrderRequester reads on every page request, so each filter path
 * sets it and then reloads. Pending orders open an action menu, and finished orders open a prize
 * detail dialog.
 */
package com.quanevan.tyty.inst.ui.prize.teacher;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ResourceUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.message.model.eDotType;
import com.quanevan.service.social.model.InstOrderListResponse;
import com.quanevan.service.social.model.SInstOrder;
import com.quanevan.service.social.model.eOrderStatus;
import com.quanevan.tyty.common.app.AccessGuard;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSPopupContainerPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ListHeaderArrow;
import com.quanevan.tyty.inst.customView.TitledListPopup;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.prize.adapter.cell.PrizeOrderCell;
import com.quanevan.tyty.inst.ui.prize.dialog.PrizeDetailDialog;
import com.quanevan.tyty.inst.ui.prize.dialog.PrizeOrderDialog;
import com.quanevan.tyty.inst.ui.user.ShowUserInfoAction;

import solid.ren.skinlibrary.b.h;

/**
 * 兑换记录
 */
public class PrizeOrderPage extends BaseListFragment {

    /**
     * Pages SInstOrder rows into PrizeOrderCell views. It is built in initOrderList with a page
     * size of 20, and onDestroy releases it and sets it to null.
     */
    private ListController<SInstOrder, ListView, PrizeOrderCell> orderList;
    /**
     * Filter values in menu order. Index i here matches the label statusNames[i], and
     * indexOfCurrentStatus and onStatusPopupSelect rely on that.
     */
    private eOrderStatus[] statusValues = new eOrderStatus[]{eOrderStatus.all, eOrderStatus.created, eOrderStatus.done, eOrderStatus.cancel};
    private String[] statusNames = new String[]{
            h.c(R.string.description_q_bu), h.c(R.string.description_wwc),
            h.c(R.string.description_ywc), h.c(R.string.description_yqx)
    };
    /**
     * Static, so every instance of this page shares the chosen filter, and the static
     * OrderRequester can read it without a page reference. It starts at all.
     */
    private static eOrderStatus statusFilter = eOrderStatus.all;
    /**
     * Created in initStatusPopup. Picking from it maps the position straight to statusValues
     * instead of converting the label.
     */
    private TitledListPopup statusMenu;

    public PrizeOrderPage(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release the controller once and drop the reference, so a second destroy does not release
        // it again.
        if (orderList != null) {
            orderList.release();
            orderList = null;
        }
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        initTitleBar();
        addStatusItems();
        initStatusPopup();
        initOrderList();
    }

    private void initTitleBar() {
        ButtonBar titleBar = new ButtonBar(h.c(R.string.title_djjl));
        this.setTitleBar(titleBar);

        TextView createBtn = titleBar.addButton(h.c(R.string.button_c_jian));
        createBtn.setText(h.c(R.string.button_c_jian));
        // Only in portrait is the create button hidden when AppConfig.isCreateAllowed() is false.
        // In landscape its visibility is left untouched.
        if (AppContext.isPortrait())
            createBtn.setVisibility(AppConfig.isCreateAllowed() ? View.VISIBLE : View.GONE);

        createBtn.setOnClickListener(v -> showCreateDialog(v));
    }

    private void showCreateDialog(final View v) {

        // When the VIP-or-official check fails, no dialog opens.
        if (!AccessGuard.requireVipOrOfficial(this.getActivity()))
            return;

        PrizeOrderDialog dialog = new PrizeOrderDialog(this.mActivity);
        // Whatever status the dialog reports, the list is reloaded so the new order can appear.
        dialog.finishListener = status -> onOrderSubmitted(status);
        dialog.show();
    }

    private void onOrderSubmitted(eOrderStatus status) {
        orderList.reload();
    }

    private void addStatusItems() {
        // Weights are relative: out of a total of 25, the prize column gets 7 and the status and
        // action columns get 4 each. Only the status column is clickable, and it opens the filter
        // menu.
        this.addColumn(h.c(R.string.description_djr), 5);
        this.addColumn(h.c(R.string.description_j_pin), 7);
        this.addColumn(h.c(R.string.description_sqsj), 5);
        this.addColumn(h.c(R.string.description_z_tai), 4, v -> onFilterTabClick(v));
        this.addColumn(h.c(R.string.description_c_zuo_cao), 4);
    }

    private void onFilterTabClick(View v) {
        // Turn the header arrow to its open state first. Each menu's dismiss listener turns it
        // back.
        ListHeaderArrow.rotateHeaderArrow(true, v);
        showStatusSheet(v);
    }


    private void showStatusSheet(final View v) {
        // Portrait has its own builder with a wider, right-aligned sheet. The rest of this method
        // builds the landscape menu.
        if (AppContext.isPortrait()) {
            showStatusMenuPort(v);
            return;
        }
        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
        for (int i = 0; i < statusNames.length; i++) {
            final int position = i;
            builder.addItem(statusNames[i], new View.OnClickListener() {
                @Override
                public void onClick(View v2) {
                    // The label is converted back to a status by IntentExtras.toOrderStatus,
                    // rather than read from statusValues by position.
                    statusFilter = IntentExtras.toOrderStatus(statusNames[position]);
                    orderList.reload();
                    ListHeaderArrow.rotateHeaderArrow(false, v2);
                }
            });
        }
        builder.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ListHeaderArrow.rotateHeaderArrow(false, v);
            }
        });
        builder.setStyle(LSSheetMenu.Style.itemStyle);
        builder.setWidth(180);
        builder.setAnchor(getActivity(), v);
        // Both marking and showing use the index of the current filter, which falls back to 0
        // (all) when no value matches.
        builder.setSelectedPosition(indexOfCurrentStatus());
        builder.showSelectionAt(indexOfCurrentStatus(), LSPopupContainerPort.eDirection.eBottomRight);
    }

    private void showStatusMenuPort(View view) {

        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
        for (int i = 0; i < statusNames.length; i++) {
            final int position = i;
            builder.addItem(statusNames[i], v -> onStatusMenuSelect(position, v));
        }

        // Dismissing the menu returns the header arrow, whether or not an item was picked.
        builder.setDismissListener(() -> hideFilterArrow(view));
        builder.setStyle(LSSheetMenuPort.Style.itemStyle);
        builder.setWidth(220);
        builder.setGravity(LSSheetMenuPort.PopwindowGravity.Right);
        builder.setAnchor(getActivity(), view);
        builder.showSelectionAt(indexOfCurrentStatus(), LSPopupContainerPort.eDirection.eBottomRight);
    }

    private static void hideFilterArrow(View view) {
        ListHeaderArrow.rotateHeaderArrow(false, view);
    }

    private void onStatusMenuSelect(int position, View v) {
        // Same update as the landscape sheet: set the static filter, reload so OrderRequester
        // fetches with it, then reset the arrow.
        statusFilter = IntentExtras.toOrderStatus(statusNames[position]);
        orderList.reload();
        ListHeaderArrow.rotateHeaderArrow(false, v);
    }

    /**
     * 查找当前选择项
     */
    private int indexOfCurrentStatus() {
        // Linear search of the four filter values; for example, with statusFilter set to done the
        // result is 2. It returns 0 when nothing matches.
        for (int i = 0; i < statusValues.length; i++) {
            if (statusFilter.equals(statusValues[i]))
                return i;
        }
        return 0;
    }


    private void initStatusPopup() {
        // The width is scaled from 120. The labels are the same statusNames the sheet menus use,
        // so popup positions line up with statusValues.
        statusMenu = new TitledListPopup(getActivity(), AppContext.AppModules.sizer.scaleWidth(120), 0, statusNames);
        statusMenu.setAnimationStyle(0);
        statusMenu.setTitleTextSize(R.dimen.font_text_t5);
        statusMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onStatusPopupSelect(position);
            }
        });
    }

    private void onStatusPopupSelect(int position) {
        // Set the filter before reloading, because the requester reads statusFilter when the
        // reload asks for data.
        statusFilter = statusValues[position];
        statusMenu.setSelectedIndex(position);
        orderList.reload();
    }


    private void initOrderList() {
        PullToRefreshListView lsList = (PullToRefreshListView) this.findContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        // Page requests go to OrderRequester, with 20 passed as the page size.
        orderList = new ListController<>(mActivity, new OrderRequester(mActivity), PrizeOrderCell.create(), lsList, 20);
        orderList.setOnItemClickListener(new ItemClickListener() {
            @Override
            public boolean onClickItem(int rowZeroIndex, Object data) {
                // The row data is cast to SInstOrder. A tap on the row opens the member's profile
                // with the normal point target.
                return openUserInfo(rowZeroIndex, (SInstOrder) data);
            }

            public boolean openUserInfo(int rowZeroIndex, SInstOrder data) {
                ShowUserInfoAction.create(getActivity(), data.user)
                        .setOpenPointTo(ShowUserInfoAction.eOpenPointTo.eNormal)
                        .start();
                return false;
            }
        });
        // Each time a row is bound, its action button gets a new listener that captures that row's
        // order, index and cell.
        orderList.setCellUpdateListener((index, info, view) -> bindOrderRow(index, info, view));
        orderList.reload();
        orderList.setEmptyView(ResourceUtils.getImage(ResourceUtils.NO_RECORD),
                R.string.nodata_message_header_no_member_applying_for_prize_yet, R.string.nodata_message_content_no_member_applying_for_prize_yet);
    }

    private void bindOrderRow(final int index, final SInstOrder data, final PrizeOrderCell view) {
        view.actionButton.setOnClickListener(v -> onOrderActionClick(data, index, view, v));
    }

    private void onOrderActionClick(final SInstOrder data, final int index, final PrizeOrderCell view, View btn) {
        // Only created and done orders react. For any other status, such as cancel, the button
        // does nothing.
        if (data.orderStatus == eOrderStatus.created) {

            if (!AccessGuard.requireVipOrOfficial(this.getActivity()))
                return;


            // Both outcomes update the order object in place and redraw the adapter, so the row
            // changes without fetching the page again.
            OrderActions.OrderActionCallback orderActionCallback = new OrderActions.OrderActionCallback() {
                @Override
                public void onDelivered() {
                    data.orderStatus = eOrderStatus.done;
                    orderList.notifyDataChanged();
                }

                @Override
                public void onCancelled() {
                    data.orderStatus = eOrderStatus.cancel;
                    orderList.notifyDataChanged();
                }
            };
            OrderActions orderActions = new OrderActions(this.getActivity());
            orderActions.showOrderMenu(index, data, view, orderActionCallback);
        } else if (data.orderStatus == eOrderStatus.done) {
            PrizeDetailDialog.PrizeDetailData prizeData = new PrizeDetailDialog.PrizeDetailData(data.snapshotUrl, data.title);
            // A missing user gives the nickname "-" and an empty photo URL.
            prizeData.setNickname(data.user != null ? data.user.nickname : "-");
            prizeData.setPhotoUrl(data.user != null ? data.user.photourl : "");
            PrizeDetailDialog prizeDialog = new PrizeDetailDialog(getActivity(), prizeData);
            prizeDialog.show();
        }
    }

    /**
     * Supplies pages for the current status. Because it is static, it holds only the context it
     * was given and reads the page's static filter.
     */
    private static class OrderRequester implements PagedRequester<SInstOrder> {

        private Context context;

        public OrderRequester(Context context) {
            this.context = context;
        }

        @Override
        public void onRequesterData(int skip, int take, final ArrayReceiver<SInstOrder> receiver) {
            // Organisation managers use the manager endpoint and everyone else uses getOrders.
            // Both pass the current filter and the skip/take window from the list.
            if (AppContext.UserRole.isOrgManager()) {
                ServiceApi.socialService.getOrdersForManager(statusFilter, skip, take, new ServiceCallback<InstOrderListResponse>() {
                    @Override
                    public void onFinish(InstOrderListResponse resp, Exception e) {
                        // On success the orders go to the receiver with no error, and the
                        // points_redemption dot is marked. On failure the receiver gets null data
                        // and a ResponseError wrapping the response and the exception.
                        boolean isOk = ResponseChecker.check(context, resp, e, h.c(R.string.message_tst_get_cover_award_history));
                        if (isOk) {
                            receiver.receiveArray(resp.orders, null);
                            // 清空未处理红点
                            AppContext.AppModules.dots.redDot.markDot(eDotType.points_redemption);
                        } else
                            receiver.receiveArray(null, new ResponseError(resp, e));
                    }
                });
            } else {
                // Same handling as the manager branch, against the ordinary orders endpoint.
                ServiceApi.socialService.getOrders(statusFilter, skip, take, new ServiceCallback<InstOrderListResponse>() {
                    @Override
                    public void onFinish(InstOrderListResponse resp, Exception e) {
                        boolean isOk = ResponseChecker.check(context, resp, e, h.c(R.string.message_tst_get_cover_award_history));
                        if (isOk) {
                            receiver.receiveArray(resp.orders, null);
                            // 清空未处理红点
                            AppContext.AppModules.dots.redDot.markDot(eDotType.points_redemption);
                        } else
                            receiver.receiveArray(null, new ResponseError(resp, e));
                    }
                });
            }
        }
    }

}
