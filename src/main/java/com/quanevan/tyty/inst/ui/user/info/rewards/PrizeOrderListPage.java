/*
 * Lists prize orders for the current user in a paged pull-to-refresh list, filtered by order
 * status. Choosing a status, from the sheet opened by the status header or from the titled popup,
 * writes statusFilter and reloads the list. onRequesterData sends that filter with every page
 * request. Each row's action view opens an order menu for created orders, refreshing the list
 * after delivery or cancellation, or a detail dialog for done orders. A PRIZE_ORDERS_CHANGED
 * notification also reloads the list.
 */
package com.quanevan.tyty.inst.ui.user.info.rewards;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ResourceUtils;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.InstOrderListResponse;
import com.quanevan.service.social.model.SInstOrder;
import com.quanevan.service.social.model.eOrderStatus;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.adapter.listener.CellUpdateListener;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ListHeaderArrow;
import com.quanevan.tyty.inst.customView.TitledListPopup;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.prize.adapter.cell.PrizeOrderCell;
import com.quanevan.tyty.inst.ui.prize.dialog.PrizeDetailDialog;
import com.quanevan.tyty.inst.ui.prize.teacher.OrderActions;
import com.quanevan.tyty.inst.ui.user.info.UserInfoView;
import com.quanevan.tyty.inst.ui.user.info.UserProvider;

import solid.ren.skinlibrary.b.h;

/**
 * Page listing prize orders for the user from getCurrentUser(), loaded 20 per page and filtered by an
 * order status picked from the status column header.
 */
public class PrizeOrderListPage extends UserInfoView implements PagedRequester<SInstOrder> {

    private TitledListPopup filterPopup;
    /**
     * filterLabels and filterStatuses are parallel arrays: entry i of one matches entry i of the
     * other, so both must change together.
     */
    private String[] filterLabels = new String[]{h.c(R.string.description_q_bu), h.c(R.string.description_wwc), h.c(R.string.description_ywc), h.c(R.string.description_yqx)};
    private eOrderStatus[] filterStatuses = new eOrderStatus[]{eOrderStatus.all, eOrderStatus.created, eOrderStatus.done, eOrderStatus.cancel};
    /**
     * Static, so the chosen filter is shared by every instance and survives release; a new page
     * starts with the last status picked.
     */
    private static eOrderStatus statusFilter = eOrderStatus.all;

    private ListController<SInstOrder, ListView, PrizeOrderCell> orderList;

    public PrizeOrderListPage(BaseActivity activity, UserProvider userInfo) {
        super(activity, userInfo);
    }

    //region init

    @Override
    protected void setupContent() {
        super.setupContent();

        // Registered on the host activity. The null check skips notifications that arrive before
        // setupOrderList creates the list.
        hostActivity.addNotifyListener(NotifyCodes.EventTypes.PRIZE_ORDERS_CHANGED, new NotifyListener() {
            @Override
            public void onNotifyMessage(int type, Object data) {
                if (orderList != null) {
                    orderList.reload();
                }
            }
        });

        addHeaderColumn(h.c(R.string.description_djr), 5);
        addHeaderColumn(h.c(R.string.description_j_pin), 7);
        addHeaderColumn(h.c(R.string.description_sqsj), 5);
        // Tapping the status header turns its arrow and opens the filter sheet anchored to the
        // header.
        addHeaderColumn(h.c(R.string.description_z_tai), 4, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListHeaderArrow.rotateHeaderArrow(true, v);
                showFilterMenu(v);
            }
        });
        addHeaderColumn(h.c(R.string.description_c_zuo_cao), 4);

        setupFilterPopup();
        setupOrderList();
    }

    private void showFilterMenu(final View v) {
        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
        for (int i = 0; i < filterLabels.length; i++) {
            final int index = i;
            builder.addItem(filterLabels[i], new View.OnClickListener() {
                @Override
                public void onClick(View v1) {
                    // This path maps the label text to a status, whereas selectFilter indexes
                    // filterStatuses by position.
                    statusFilter = IntentExtras.toOrderStatus(filterLabels[index]);
                    orderList.reload();
                    ListHeaderArrow.rotateHeaderArrow(false, v1);
                }
            });
        }

        builder.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing the sheet turns the header arrow back even when no item was chosen.
                ListHeaderArrow.rotateHeaderArrow(false, v);
            }
        });

        builder.setStyle(LSSheetMenu.Style.itemStyle);
        builder.setWidth(180);
        builder.show(getActivity(), v);
        // The current filter is marked only after the sheet is shown.
        builder.setCheckedItem(currentFilterIndex());
    }

    private int currentFilterIndex() {
        // Searches the parallel status array; for example done returns 2. An unmatched filter
        // falls back to 0, the first entry.
        for (int i = 0; i < filterStatuses.length; i++) {
            if (statusFilter.equals(filterStatuses[i])) {
                return i;
            }
        }
        return 0;
    }

    private void setupFilterPopup() {
        // The popup width is 120 passed through the screen scale, and it opens without animation.
        filterPopup = new TitledListPopup(getActivity(), AppContext.AppModules.screen.scale(120), 0, filterLabels);
        filterPopup.setAnimationStyle(0);
        filterPopup.setTitleTextSize(R.dimen.font_text_t5);
        filterPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectFilter(position);
            }
        });
    }

    private void selectFilter(int position) {
        // position indexes filterStatuses directly, so it must be within its four entries; for
        // example 2 selects done.
        statusFilter = filterStatuses[position];
        filterPopup.setSelectedIndex(position);

        // Reloading makes the next request carry the new filter.
        orderList.reload();
    }

    private void setupOrderList() {

        PullToRefreshListView refreshListView = (PullToRefreshListView) inflateContent(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        // Pages are 20 rows, cells come from PrizeOrderCell.creator(), and this page is the
        // requester.
        orderList = new ListController<>(hostActivity, this, PrizeOrderCell.creator(), refreshListView, 20);
        orderList.setOnItemClickListener(new ItemClickListener() {
            @Override
            public boolean onClickItem(int position, Object obj) {
                return isItemClickable(position, (SInstOrder) obj);
            }

            public boolean isItemClickable(int position, SInstOrder customerData) {
                // Always returns false; actions on an order go through the action view bound
                // below.
                return false;
            }
        });
        orderList.setCellUpdateListener(new CellUpdateListener() {
            @Override
            public void onUpdateCellView(int position, Object obj, Object cell) {
                bindOrderCell(position, (SInstOrder) obj, (PrizeOrderCell) cell);
            }

            public void bindOrderCell(final int position, final SInstOrder order, final PrizeOrderCell cell) {
                // Rebound on every cell update, so a reused cell acts on the order it now shows.
                cell.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only created orders get the action menu and only done orders open the
                        // detail dialog. Any other status, such as cancel, does nothing on tap.
                        if (order.orderStatus == eOrderStatus.created) {
                            OrderActions orderActions = new OrderActions(getActivity());
                            orderActions.showOrderMenu(position, order, cell, new OrderActions.OrderActionCallback() {
                                @Override
                                public void onDelivered() {
                                    // Both outcomes refresh the list so the changed order status
                                    // shows.
                                    orderList.refresh();
                                }

                                @Override
                                public void onCancelled() {
                                    orderList.refresh();
                                }
                            });
                        } else if (order.orderStatus == eOrderStatus.done) {
                            PrizeDetailDialog.PrizeDetailData detailData = new PrizeDetailDialog.PrizeDetailData(order.snapshotUrl, order.title);
                            detailData.setNickname(order.user != null ? order.user.nickname : "-");
                            detailData.setPhotoUrl(order.user != null ? order.user.photourl : "");
                            new PrizeDetailDialog(getActivity(), detailData).show();
                        }
                    }
                });
            }
        });

        orderList.setEmptyView(ResourceUtils.getImage(ResourceUtils.NO_RECORD), h.c(R.string.nodata_message_header_no_record_for_applying_prize_yet), "", new String[0]);

        orderList.reload();
    }
    //endregion

    //region requester

    @Override
    public void onRequesterData(int start, int pageSize, final ArrayReceiver<SInstOrder> receiver) {
        // statusFilter is read when each request is made, so every page after a filter change uses
        // the new status.
        ServiceApi.socialService.getInstOrders(getCurrentUser().userId, statusFilter, start, pageSize, new ServiceCallback<InstOrderListResponse>() {
            @Override
            public void onFinish(InstOrderListResponse response, Exception exception) {
                handleOrders(response, exception);
            }

            public void handleOrders(InstOrderListResponse response, Exception exception) {
                if (ResponseChecker.check(getActivity(), response, exception, h.c(R.string.message_tst_get_cover_award_history))) {
                    receiver.receiveArray(response.orders, null);
                } else {
                    // On failure, the receiver gets no rows and an error carrying both the
                    // response and the exception.
                    receiver.receiveArray(null, new ResponseError(response, exception));
                }
            }
        });
    }

    @Override
    public void onRelease() {
        // The base release runs before the order list is released.
        super.onRelease();

        if (orderList != null) {
            orderList.release();
        }
    }
    //endregion

}
