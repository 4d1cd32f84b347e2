/*
 * Shows a paged list of prize-redemption orders under a header that shows total and available
 * points, filtered by an order status. initViews builds the points header and columns, the status
 * popup, the list controller and, if config allows, a filter button. The ListController pulls
 * pages through OrderListRequester, which reads the static orderStatusFilter at request time and
 * picks the privileged or ordinary endpoint. Filter menus write orderStatusFilter and call
 * refresh. A row's action button opens an action menu for created orders, whose callbacks change
 * the status in memory, or a detail dialog for done orders.
 */
package com.quanevan.tyty.qpinst.ui.prize.teacher;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ResourceUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.message.model.eDotType;
import com.quanevan.service.social.model.InstOrderListResponse;
import com.quanevan.service.social.model.SInstOrder;
import com.quanevan.service.social.model.eOrderStatus;
import com.quanevan.tyty.common.app.AccessGuard;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSPopupContainerPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ListHeaderArrow;
import com.quanevan.tyty.inst.customView.TitledListPopup;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.common.header.ExtraHeaderHolder;
import com.quanevan.tyty.inst.ui.prize.adapter.cell.PrizeOrderCell;
import com.quanevan.tyty.inst.ui.prize.dialog.PrizeDetailDialog;
import com.quanevan.tyty.inst.ui.prize.dialog.PrizeOrderDialog;
import com.quanevan.tyty.inst.ui.prize.teacher.OrderActions;
import com.zhy.autolayout.c.b_2;

import solid.ren.skinlibrary.b.h;

/**
 * 积分兑换订单列表 + 积分信息
 */
public class SelectedAwardersOrderView extends BaseListFragment {

    public SelectedAwardersOrderView(BaseActivity activity){
        super(activity);
    }

    @Override
    protected void initViews() {
        // The order matters: initHeaderTabs runs initHeader, which looks up the points TextViews
        // before refreshPoints writes to them. orderListHelper only exists after initListView, and
        // every filter path calls refresh on it.
        super.initViews();
        initHeaderTabs();
        initStatusPopup();
        initListView();
        setupFilterButton();
    }

    // 筛选按钮 处理
    private void setupFilterButton(){
        // The button is added only when AppConfig enables filtering; tapping it goes through
        // showStatusDialog.
        if ( AppConfig.isFilterEnabled()){
            addHeaderButton(view->{
                showStatusDialog( view);
            });
        }
    }

    private void showStatusDialog( View v){
        // When the guard returns false, the method stops here and no dialog is built.
        if (!AccessGuard.requireVipOrOfficial(getActivity())) {
            return;
        }
        PrizeOrderDialog d = new PrizeOrderDialog(activity);
        d.finishListener = status -> onStatusChanged( status);
        d.show();
    }

    private void onStatusChanged( eOrderStatus status){
        // The status passed in is not stored; the refresh queries with whatever orderStatusFilter
        // holds at that moment.
        orderListHelper.refresh();
    }

    // 添加 title bar 下一个extra header
    public void addHeaderButton(View.OnClickListener clickListener){
        // Each call adds a new extra header, and the whole header view becomes the click target.
        ExtraHeaderHolder extraHeaderHolder = new ExtraHeaderHolder();
        addExtraHeader(extraHeaderHolder);

        extraHeaderHolder.getView().setOnClickListener(clickListener);
    }

    private void initHeader() {
        setLeftView(R.layout.view_left_prize_port);

        historyPointsView = (TextView)findViewById(R.id.history_points_tv);
        usePointsView = (TextView)findViewById(R.id.use_points_tv);
        refreshPoints();

        // The pointsChanged notification re-runs refreshPoints, so the header follows later
        // profile changes without a reload.
        getActivity().addNotifyListener(NotifyCodes.EventTypes.pointsChanged, this::onPointsChanged);
    }

    private void onPointsChanged(int index, Object eventData){
        refreshPoints();
    }

    private void refreshPoints(){
        // When userAchievement is null, both text views keep whatever text they already had.
        if ( AppContext.UserRole.profile.userAchievement!=null){
            int totalPoints = AppContext.UserRole.profile.userAchievement.totalPoints;
            String totalString = String.valueOf(totalPoints);
            String text = h.c( R.string.description_ljjf_sub) + totalString;
            // Only the number inside the label is highlighted; VersionSelector picks which of the
            // two colour resources is used.
            historyPointsView.setText(SpanHelper.highlight(text, totalString, getActivity().getResources().getColor(VersionSelector.chooseIntWhenLAlt(R.color.ls_new_color_main, R.color.ls_qipei_grass_green_color))));


            // Available points are total minus consumed: for example, 500 total and 120 consumed
            // shows 380.
            int availablePoints = AppContext.UserRole.profile.userAchievement.totalPoints - AppContext.UserRole.profile.userAchievement.consumedPoints;
            String availableString = String.valueOf(availablePoints);
            String availableText = h.c( R.string.description_kdjf_sub) + availableString;
            usePointsView.setText(SpanHelper.highlight(availableText, availableString, getActivity().getResources().getColor(VersionSelector.chooseIntWhenLAlt(R.color.ls_new_color_main, R.color.ls_qipei_grass_green_color))));
        }
    }

    // title bar 列
    private void initHeaderTabs() {
        initHeader();

        // Only the status column gets a click handler, which opens the status filter menu; the
        // last column has a blank title.
        this.addColumn(h.c( R.string.description_djr), 5);
        this.addColumn(h.c( R.string.description_j_pin), 9);
        this.addColumn(h.c( R.string.description_sqsj), 5);
        this.addColumn(h.c( R.string.description_z_tai), 4, this::onMoreClick);
        this.addColumn( " ", 3);
        this.getColumnHeader().setVisibility(View.VISIBLE);
    }

    private void onMoreClick( View v){
        // The arrow is turned to its open state here and turned back either when an item is picked
        // or when the menu closes.
        ListHeaderArrow.rotateHeaderArrow(true, v);
        showPopupMenu( v);
    }

    /**
     * filterLabels and filterStatuses are parallel by index: menu position 2 maps to
     * eOrderStatus.done. Both arrays must keep the same length and order for selectStatus and
     * findSelectedFilterIndex.
     */
    private String[] filterLabels = new String[]{
            h.c( R.string.description_q_bu),
            h.c( R.string.description_wwc),
            h.c( R.string.description_ywc),
            h.c( R.string.description_yqx)
    };
    private eOrderStatus[] filterStatuses = new eOrderStatus[]{
            eOrderStatus.all,
            eOrderStatus.created,
            eOrderStatus.done,
            eOrderStatus.cancel
    };

    private void showPopupMenu(View v) {
        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
        for (int i = 0; i < filterLabels.length; i++) {
            // The loop index is copied into an effectively final local so that each lambda
            // captures its own position.
            int index = i;
            builder.addItem(filterLabels[i], view -> onMenuItemSelected(index, view));
        }
        builder.setCloseCallback( () -> onMenuDismiss(v));

        builder.setStyle(LSSheetMenuPort.Style.itemStyle);
        builder.setWidth(220);
        builder.setGravity(LSSheetMenuPort.PopwindowGravity.Right);
        builder.setAnchor(getActivity(), v);
        // The menu opens with the entry for the current filter pre-selected, anchored bottom-right
        // of the tapped column.
        builder.showSelectionAt(findSelectedFilterIndex(), LSPopupContainerPort.eDirection.eBottomRight);

    }

    private void onMenuItemSelected( int index, View v) {
        // Here the status is obtained by passing the label text to IntentExtras.toOrderStatus, not
        // by reading filterStatuses. The refresh then lets the requester query with the new value.
        orderStatusFilter = IntentExtras.toOrderStatus( filterLabels[index]);
        orderListHelper.refresh();
        ListHeaderArrow.rotateHeaderArrow(false, v);
    }

    private static void onMenuDismiss(View v) {
        ListHeaderArrow.rotateHeaderArrow(false, v);
    }

    private int findSelectedFilterIndex() {
        // Linear search over filterStatuses; for example, cancel returns 3. If no entry matches,
        // index 0, the first label, is selected.
        for (int i = 0; i < filterStatuses.length; i++) {
            if (orderStatusFilter.equals(filterStatuses[i])) {
                return  i;
            }
        }
        return 0;
    }

    private TitledListPopup statusPopup;

    private void initStatusPopup() {
        // The popup reuses filterLabels, so its row positions match filterStatuses for
        // selectStatus.
        statusPopup = new TitledListPopup(getActivity(), AppContext.AppModules.screenAdapter.scale(120), 0, filterLabels);
        statusPopup.setAnimationStyle(0);
        statusPopup.setTitleTextSize(R.dimen.font_text_t5);
        statusPopup.setOnItemClickListener(this::onStatusItemClick);
    }

    private void onStatusItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectStatus(position);
    }

    private void selectStatus(int index) {
        // The index goes straight into filterStatuses, so it must lie in 0..3. The popup's
        // selected row is kept in step before the reload.
        orderStatusFilter = filterStatuses[index];
        statusPopup.setSelectedIndex(index);
        orderListHelper.refresh();
    }

    private TextView historyPointsView;
    private TextView usePointsView;

    private ListController<SInstOrder, ListView, PrizeOrderCell> orderListHelper;

    /**
     * Static, so every instance shares this value and it outlives the fragment. It is the only way
     * the static OrderListRequester learns the current filter.
     */
    private static eOrderStatus orderStatusFilter = eOrderStatus.all;

    private void initListView() {
        PullToRefreshListView listView = (PullToRefreshListView)createContentView((iRightBaseViewListener.eContentStyle.ePullToRefreshList));
        // Pages of 20 orders; the controller supplies pageOffset and pageSize to
        // OrderListRequester.
        orderListHelper = new ListController<>(activity, new OrderListRequester(activity), PrizeOrderCell.getCellCreator(), listView, 20);
        listView.getRefreshableView().setBackgroundResource( R.drawable.common_table_bot_bg_portrait);
        int sidePadding = b_2.a(32);
        listView.getRefreshableView().setPadding(sidePadding, 0, sidePadding, b_2.d(112));
        // With clipToPadding off, rows scroll through the padded bottom area instead of being cut
        // off at it.
        listView.getRefreshableView().setClipToPadding(false);
        orderListHelper.setCellUpdateListener(this::bindOrderCell);
        orderListHelper.reload();
        orderListHelper.setEmptyView(ResourceUtils.getImage(ResourceUtils.NO_RECORD)
                , h.c( R.string.nodata_message_header_no_member_applying_for_prize_yet)
                , h.c( R.string.nodata_message_content_no_member_applying_for_prize_yet)
                , true, new String[0]);
    }

    private void bindOrderCell(int index, SInstOrder order, PrizeOrderCell cell){
        // The listener is set again on each cell update, so a click uses the order and index from
        // the latest bind.
        cell.actionButton.setOnClickListener(v->{
            onOrderActionClick(order, index, cell, v);
        });
    }

    private void onOrderActionClick(SInstOrder order, int index, PrizeOrderCell cell, View view){
        // Only created and done orders react; a tap on any other status does nothing.
        if (order.orderStatus == eOrderStatus.created) {
            if (!AccessGuard.requireVipOrOfficial(getActivity())) {
                return;
            }
            OrderActions orderActions = new OrderActions(getActivity());
            orderActions.showOrderMenu(index, order, cell, new OrderActions.OrderActionCallback() {
                @Override
                public void onDelivered() {
                    // The status is changed on the in-memory order and the list is redrawn without
                    // a reload.
                    order.orderStatus = eOrderStatus.done;
                    orderListHelper.notifyDataChanged();
                }
                @Override
                public void onCancelled() {
                    order.orderStatus = eOrderStatus.cancel;
                    orderListHelper.notifyDataChanged();
                }
            });
        } else if ( order.orderStatus== eOrderStatus.done){
            // A missing user falls back to an empty photo URL and "-" as the nickname.
            String photoUrl = order.user!=null?order.user.photourl:"";
            String nickname = order.user!=null?order.user.nickname:"-";
            PrizeDetailDialog.PrizeDetailData detailData = new PrizeDetailDialog.PrizeDetailData(order.snapshotUrl, order.title);
            detailData.setNickname(nickname);
            detailData.setPhotoUrl(photoUrl);

            PrizeDetailDialog prizeDetailDialog = new PrizeDetailDialog(getActivity(), detailData);
            prizeDetailDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and the reset let onDestroy run before initListView, or more than once,
        // without touching a released controller.
        if (orderListHelper != null) {
            orderListHelper.release();
            orderListHelper = null;
        }
    }

    /**
     * 订单列表请求器
     */
    private static class OrderListRequester implements PagedRequester<SInstOrder> {
        private Context context;

        public OrderListRequester(Context context) {
            this.context = context;
        }
        // 权限 处理
        @Override
        public void onRequesterData(int pageOffset, int pageSize, ArrayReceiver<SInstOrder> receiver) {
            // Privileged roles query getPrivilegedOrders, others getOrders. Both pass the static
            // orderStatusFilter as it stands when the page is requested.
            if ( AppContext.UserRole.isPrivileged()){
                ServiceApi.orderService.getPrivilegedOrders(orderStatusFilter, pageOffset, pageSize,
                        (response, exception) -> {
                            onCommonOrdersLoaded(receiver, response, exception);
                        });
            }else{
                // 普通请求
                ServiceApi.orderService.getOrders(orderStatusFilter, pageOffset, pageSize,
                        (response, exception) -> {
                            onOrdersLoaded(receiver, response, exception);
                        });
            }
        }

        private void onCommonOrdersLoaded(ArrayReceiver receiver, InstOrderListResponse response, Exception exception) {
            // On success the receiver gets the orders with a null error and the points_redemption
            // dot is cleared. On failure it gets a null array and a ResponseError built from the
            // response and the exception.
            if (ResponseChecker.check(context, response, exception, h.c( R.string.message_tst_get_cover_award_history))) {
                receiver.receiveArray(response.orders, null);
                AppContext.AppModules.dotModule.dots.clearDot(eDotType.points_redemption);
            } else {
                receiver.receiveArray(null, new ResponseError(response, exception));
            }
        }
        // 加载到的积分兑换
        private void onOrdersLoaded(ArrayReceiver receiver, InstOrderListResponse response, Exception exception) {
            // Same handling as onCommonOrdersLoaded: deliver the orders and clear the dot, or
            // deliver a ResponseError.
            if (ResponseChecker.check(context, response, exception, h.c( R.string.message_tst_get_cover_award_history))) {
                receiver.receiveArray(response.orders, null);
                AppContext.AppModules.dotModule.dots.clearDot(eDotType.points_redemption);
            } else {
                receiver.receiveArray(null, new ResponseError(response, exception));
            }
        }
    }
}
