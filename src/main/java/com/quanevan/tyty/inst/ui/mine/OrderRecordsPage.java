/*
 * Shows a paged, filterable list of order records for one user and opens an order's detail screen
 * on demand. initView builds a title sheet menu whose five entries set the type or status filter
 * and refresh the list. It then creates a PagedListController that calls back into onRequesterData
 * for each page and into bindCell for each row. onRequesterData passes the current filters and
 * userFilter to the order service and hands the orders or an error to the receiver. Tapping a
 * card's detail button chains two service calls that store their results in fields, which
 * openOrderDetail then reads.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.order.model.OrderDetailBaseResponse;
import com.quanevan.service.order.model.OrderDetailResponse;
import com.quanevan.service.order.model.OrderRecordsBean;
import com.quanevan.service.order.model.OrderRecordsBean.OrderItemBean;
import com.quanevan.service.order.model.OrderRecordsResponse;
import com.quanevan.service.order.model.eOrderStatus;
import com.quanevan.service.order.model.eOrderType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.TitleMenuItem;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseMoneyFormat;
import com.quanevan.tyty.inst.ui.course.dialog.OrderCourseListDialog;
import com.quanevan.tyty.inst.ui.course.dialog.TransferItemDialog;

import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Acts as both the page source and the row binder for its own list controller, which is why it
 * passes itself twice when the controller is built in initView.
 */
public class OrderRecordsPage extends BaseListFragment implements PagedRequester<OrderRecordsBean>, CellBinder<OrderRecordsBean> {

    /**
     * The order type and order status filters are sent together to getOrders. Each menu handler
     * sets at most one of them to a non-null value, and null means no filtering on that field.
     */
    private eOrderType orderTypeFilter = null;
    private eOrderStatus orderStatusFilter = null;
    /**
     * User id string passed unchanged to every getOrders request; only the constructor sets it.
     */
    private String userFilter;

    /**
     * Checked for audition mode in initView and onRequesterData; in that mode no order request is
     * started.
     */
    private final SUser user;
    /**
     * Null before initView and again after onDestroy, which is why refreshList checks it.
     */
    private PagedListController<OrderRecordsBean, ListView> recordList;
    private TitleMenuItem orderTypeMenu;
    /**
     * queryOrderDetail and queryUsers fill the two detail fields in that order, and
     * openOrderDetail reads both together. A later tap on another card overwrites them.
     */
    private OrderDetailResponse detailResponse;

    private OrderDetailBaseResponse detailBaseResponse;
    /**
     * Holds only the most recently shown dialog; each tap builds a new one.
     */
    private TransferItemDialog transferItemDialog;
    private OrderCourseListDialog buyItemDialog;

    // 账单类型
    final String[] filterLabels = new String[]{
            h.c(R.string.description_q_bu),
            h.c(R.string.description_g_ke),
            h.c(R.string.description_order_transform),
            h.c(R.string.description_t_ke),
            h.c(R.string.description_z_fei)
    };

    public OrderRecordsPage(BaseActivity parent, SUser user, String userFilter) {
        super(parent);
        this.user = user;
        this.userFilter = userFilter;
    }

    @Override
    protected void initView() {
        super.initView();

        // The menu title starts with the order-type label, and each selection handler replaces its
        // text with the chosen filter label.
        orderTypeMenu = new TitleMenuItem(h.c(R.string.title_order_type), false);
        addTitleMenu(orderTypeMenu, com.zhy.autolayout.c.b_2.d(80));
        orderTypeMenu.titleView.setTextColor(h.a(R.color.ls_color_theme));
        // 账单类型
        showTypeMenu(orderTypeMenu.titleView);

        // The controller is built with a page size of 20, which reaches onRequesterData as
        // pageSize. The empty view gets an icon, a no-orders message, an empty string and an empty
        // string array.
        PullToRefreshListView listView = (PullToRefreshListView) findContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        recordList = new PagedListController<>(getActivity(), this, this, listView, 20);
        recordList.setEmptyView(R.drawable.ls_default_teaching_material_icon, h.c(R.string.description_order_no_info), "", new String[0]);
        // Audition users get a list with pull and load-more turned off, and reload is never called
        // here, so no first page is requested.
        if (user.isAudition()) {
            recordList.setPullEnabled(false);
            recordList.setLoadMoreEnabled(false);
        } else {
            recordList.setOnItemClickListener(new ItemClickListener<OrderRecordsBean>() {
                @Override
                public boolean onClickItem(int position, OrderRecordsBean course) {
                    return handleClick(position, course);
                }

                // Item clicks do nothing here; the only actions on a card are the buttons wired in
                // bindCell.
                public boolean handleClick(int position, OrderRecordsBean course) {
                    return false;
                }
            });
            // Loads the first page with both filters null, matching the preselected all-types
            // entry.
            recordList.reload();
        }
    }

    /**
     * Entries are added in the same order as filterLabels, and each handler writes its label back
     * to v by index, so reordering one without the other would show the wrong label. The all-types
     * entry starts selected, which matches the null filters at start-up.
     */
    private void showTypeMenu(SheetMenuControllerView v) {
        new SheetMenuPresenter.SheetMenuBuilder()
                .addItem(filterLabels[0], false, (itemView) -> selectAllTypes(v, itemView))
                .addItem(filterLabels[1], false, (itemView) -> selectBuyType(v, itemView))
                .addItem(filterLabels[2], false, (itemView) -> selectTransformType(v, itemView))
                .addItem(filterLabels[3], false, (itemView) -> selectQuitType(v, itemView))
                .addItem(filterLabels[4], false, (itemView) -> selectInvalidStatus(v, itemView))
                .setMargin(AppContext.AppModules.sizes.dp(5))
                .setSelected(filterLabels[0])
                .setCancelable(true)
                .attachTo(getActivity(), v)
                .show();
    }

    /**
     * Clears both filters. For example, after picking the invalid entry, this sets
     * orderStatusFilter back to null so getOrders again asks for every type and status.
     */
    private void selectAllTypes(SheetMenuControllerView v, View itemView) {
        v.setText(filterLabels[0]);
        orderTypeFilter = null;
        orderStatusFilter = null;
        refreshList();
    }


    /**
     * Sets a type filter and clears the status filter, because this menu never combines the two.
     */
    private void selectBuyType(SheetMenuControllerView v, View itemView) {
        v.setText(filterLabels[1]);
        orderTypeFilter = eOrderType.buyCourse;
        orderStatusFilter = null;
        refreshList();
    }


    /**
     * Same as selectBuyType, but with the transform type.
     */
    private void selectTransformType(SheetMenuControllerView v, View itemView) {
        v.setText(filterLabels[2]);
        orderTypeFilter = eOrderType.transformCourse;
        orderStatusFilter = null;
        refreshList();
    }


    /**
     * Same as selectBuyType, but with the quit type.
     */
    private void selectQuitType(SheetMenuControllerView v, View itemView) {
        v.setText(filterLabels[3]);
        orderTypeFilter = eOrderType.quitCourse;
        orderStatusFilter = null;
        refreshList();
    }

    /**
     * The only entry that filters by status instead of type, so orderTypeFilter is cleared here.
     */
    private void selectInvalidStatus(SheetMenuControllerView v, View itemView) {
        v.setText(filterLabels[4]);
        orderTypeFilter = null;
        orderStatusFilter = eOrderStatus.invalid;
        refreshList();
    }

    /**
     * Asks the controller to refresh, which leads back to onRequesterData with the current
     * filters. It does nothing before initView or after onDestroy.
     */
    public void refreshList() {
        if (recordList != null) {
            recordList.refresh();
        }
    }


    @Override
    public void onRequesterData(int page, int pageSize, final ArrayReceiver<OrderRecordsBean> list) {
        // In audition mode, pull is disabled and no service request is made.
        if (user.isAudition()) {
            recordList.setPullEnabled(false);
        } else {
            ServiceApi.orderService.getOrders(page, pageSize, false, userFilter, orderTypeFilter, orderStatusFilter, new ServiceCallback<OrderRecordsResponse>() {
                @Override
                public void onFinish(OrderRecordsResponse r, Exception e) {
                    handleResponse(r, e);
                }

                public void handleResponse(OrderRecordsResponse r, Exception e) {
                    // ResponseChecker judges the response and exception together and is given a
                    // message resource. On failure, e is wrapped into a ResponseError even when it
                    // is null.
                    if (ResponseChecker.isSuccess(getActivity(), r, e, h.c(R.string.description_hqsj))) {
                        list.receiveArray(r.orders, null);
                    } else {
                        ResponseError err = new ResponseError(e);
                        list.receiveArray(null, err);
                    }
                }
            });
        }
    }


    /**
     * Written by each orderType case in bindCell and read after the switch. It is reset to empty
     * at the start of each bindCell call. For non-teachers it is overwritten with the total-price
     * text before use.
     */
    String priceText = "";

    @Override
    public Class<?> getCellClass() {
        // Names the holder type that createCellView builds; bindCell skips any cell whose tag is
        // not an OrderCardHolder.
        return OrderCardHolder.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        // A fresh holder is made for each new cell; bindCell expects the returned view to carry
        // this holder as its tag.
        OrderCardHolder orderCardHolder = new OrderCardHolder();
        return orderCardHolder.createView(getLayoutInflater(), parent);
    }

    @Override
    public void setCellVisible(View view, boolean bVisible) {

    }

    @Override
    public void bindCell(int position, View cell, OrderRecordsBean bean) {
        if (!(cell.getTag() instanceof OrderCardHolder)) {
            return;
        }
        OrderCardHolder courseCardHolder = (OrderCardHolder) cell.getTag();
        courseCardHolder.applyOrderStatus(bean.orderStatus);

        String itemBoughtText = "";
        // Both texts start empty, so an orderType outside the three cases leaves the item line
        // blank, and for teachers the price too.
        priceText = "";
        switch (bean.orderType) {
            case "buyCourse":
                // realPrice is inserted into the description_receipts template; quitCourse uses
                // description_drawback instead.
                priceText = String.format(h.c(R.string.description_receipts), bean.realPrice);

                // The order-number string is highlighted with a start value of 14 for English and
                // 4 otherwise, plus orderNo's length and the theme colour. orderNo must be
                // non-null because its length is read directly.
                SpannableString style = SpanHelper.highlight(String.format(h.c(R.string.description_order_no), bean.orderNo), AppContext.language.isEn() ? 14 : 4, bean.orderNo.length(), h.a(R.color.ls_color_theme),
                        ViewUtils.getDimension(getActivity(), R.dimen.text_content_normal_font));
                courseCardHolder.orderNo.setText(style);
                courseCardHolder.applyOrderType(getActivity(), eOrderType.buyCourse);

                // Roll rows never show for purchases, and the more-items button stays hidden
                // unless the SKU list below has more than one entry.
                courseCardHolder.setRollVisible(View.GONE);
                courseCardHolder.setBuyMoreVisible(View.GONE);
                // Only the first SKU is described; with a null or empty list the item line stays
                // blank.
                if (bean.buyGoodsSku != null && !bean.buyGoodsSku.isEmpty()) {
                    // A null unit type falls back to the title alone. A unit type other than
                    // month, day or ordinary matches no case and leaves the line blank.
                    if (bean.buyGoodsSku.get(0).goodsUnitType != null) {
                        switch (bean.buyGoodsSku.get(0).goodsUnitType) {
                            case "month":
                                // The bracket template gets three values: a space-prefixed price
                                // description, the formatted total price, and the formatted
                                // quantity. The quantity is blanked when it formats to "1"; for
                                // example, a goodsNum formatting to 3 passes "3", and one
                                // formatting to 1 passes "".
                                itemBoughtText = String.format(h.c(R.string.description_item_bought), bean.buyGoodsSku.get(0).goodsTitle
                                        + String.format(h.c(com.quanevan.service.R.string.description_brackets_yuan_per_month), " " + bean.buyGoodsSku.get(0).goodsPriceDesc,
                                        CourseMoneyFormat.PriceFormatter.format(bean.buyGoodsSku.get(0).goodsTotalPrice),
                                        ("1".equalsIgnoreCase(CourseMoneyFormat.PriceFormatter.format(bean.buyGoodsSku.get(0).goodsNum)) ? "" : CourseMoneyFormat.PriceFormatter.format(bean.buyGoodsSku.get(0).goodsNum))
                                ));
                                break;
                            case "day":
                                itemBoughtText = String.format(h.c(R.string.description_item_bought), bean.buyGoodsSku.get(0).goodsTitle
                                        + String.format(h.c(com.quanevan.service.R.string.description_brackets_yuan_per_day), " " + bean.buyGoodsSku.get(0).goodsPriceDesc,
                                        CourseMoneyFormat.PriceFormatter.format(bean.buyGoodsSku.get(0).goodsTotalPrice),
                                        ("1".equalsIgnoreCase(CourseMoneyFormat.PriceFormatter.format(bean.buyGoodsSku.get(0).goodsNum)) ? "" : CourseMoneyFormat.PriceFormatter.format(bean.buyGoodsSku.get(0).goodsNum))
                                ));
                                break;
                            case "ordinary":
                                itemBoughtText = String.format(h.c(R.string.description_item_bought), bean.buyGoodsSku.get(0).goodsTitle
                                        + String.format(h.c(com.quanevan.service.R.string.description_brackets_yuan_per_ordinary), " " + bean.buyGoodsSku.get(0).goodsPriceDesc,
                                        CourseMoneyFormat.PriceFormatter.format(bean.buyGoodsSku.get(0).goodsTotalPrice),
                                        ("1".equalsIgnoreCase(CourseMoneyFormat.PriceFormatter.format(bean.buyGoodsSku.get(0).goodsNum)) ? "" : CourseMoneyFormat.PriceFormatter.format(bean.buyGoodsSku.get(0).goodsNum))
                                ));
                                break;
                        }
                    } else {
                        itemBoughtText = String.format(h.c(R.string.description_item_bought), bean.buyGoodsSku.get(0).goodsTitle);
                    }

                    // For example, three SKUs show the button, whose listener opens all of them
                    // through showBuyItems.
                    if (1 < bean.buyGoodsSku.size()) {
                        courseCardHolder.setBuyMoreVisible(View.VISIBLE);
                    } else {
                        courseCardHolder.setBuyMoreVisible(View.GONE);
                    }
                }
                break;
            case "quitCourse":
                priceText = String.format(h.c(R.string.description_drawback), bean.realPrice);
                style = SpanHelper.highlight(String.format(h.c(R.string.description_order_no), bean.orderNo), AppContext.language.isEn() ? 14 : 4, bean.orderNo.length(), h.a(com.quanevan.tyty.common.R.color.ls_color_theme),
                        ViewUtils.getDimension(getActivity(), R.dimen.text_content_normal_font));
                courseCardHolder.orderNo.setText(style);
                courseCardHolder.applyOrderType(getActivity(), eOrderType.quitCourse);
                // Only the first refunded SKU's title is shown, with no unit or price detail.
                if (bean.quitItemGoodsSku != null && !bean.quitItemGoodsSku.isEmpty()) {
                    itemBoughtText = String.format(h.c(R.string.description_item_bought), bean.quitItemGoodsSku.get(0).goodsTitle);
                }
                // 退课没有换入换出
                courseCardHolder.setRollVisible(View.GONE);
                courseCardHolder.setBuyMoreVisible(View.GONE);
                break;
            case "transformCourse":
                // hasProfit picks which template wraps realPrice for a transfer: the receipts one
                // when true, the drawback one when false.
                if (bean.hasProfit) {
                    priceText = String.format(h.c(R.string.description_receipts), bean.realPrice);
                } else {
                    priceText = String.format(h.c(R.string.description_drawback), bean.realPrice);
                }

                style = SpanHelper.highlight(String.format(h.c(R.string.description_order_no), bean.orderNo), AppContext.language.isEn() ? 14 : 4, bean.orderNo.length(), h.a(com.quanevan.tyty.common.R.color.ls_color_theme),
                        ViewUtils.getDimension(getActivity(), R.dimen.text_content_normal_font));
                courseCardHolder.orderNo.setText(style);
                courseCardHolder.applyOrderType(getActivity(), eOrderType.transformCourse);

                courseCardHolder.setRollVisible(View.GONE);
                // Roll-out text and row are reset first so a reused card does not keep an earlier
                // title. They are then filled only from the first transfer-out SKU.
                courseCardHolder.setRollOut("");
                if (bean.transferOutGoodsSku != null && !bean.transferOutGoodsSku.isEmpty()) {
                    courseCardHolder.setRollOut(bean.transferOutGoodsSku.get(0).goodsTitle);
                    courseCardHolder.setRollVisible(View.VISIBLE);
                }

                // Transfer-in text uses the same unit-type formatting as purchases, but without
                // the bought template in the month, day and ordinary cases. The null unit-type
                // case wraps the title in that template instead.
                if (bean.transferInGoodsSku != null && !bean.transferInGoodsSku.isEmpty()) {
                    String rollInText = "";
                    if (bean.transferInGoodsSku.get(0).goodsUnitType != null) {
                        switch (bean.transferInGoodsSku.get(0).goodsUnitType) {
                            case "month":
                                rollInText = bean.transferInGoodsSku.get(0).goodsTitle
                                        + String.format(h.c(com.quanevan.service.R.string.description_brackets_yuan_per_month), " " + bean.transferInGoodsSku.get(0).goodsPriceDesc,
                                        CourseMoneyFormat.PriceFormatter.format(bean.transferInGoodsSku.get(0).goodsTotalPrice),
                                        ("1".equalsIgnoreCase(CourseMoneyFormat.PriceFormatter.format(bean.transferInGoodsSku.get(0).goodsNum)) ? "" : CourseMoneyFormat.PriceFormatter.format(bean.transferInGoodsSku.get(0).goodsNum))
                                );
                                break;
                            case "day":
                                rollInText = bean.transferInGoodsSku.get(0).goodsTitle
                                        + String.format(h.c(com.quanevan.service.R.string.description_brackets_yuan_per_day), " " + bean.transferInGoodsSku.get(0).goodsPriceDesc,
                                        CourseMoneyFormat.PriceFormatter.format(bean.transferInGoodsSku.get(0).goodsTotalPrice),
                                        ("1".equalsIgnoreCase(CourseMoneyFormat.PriceFormatter.format(bean.transferInGoodsSku.get(0).goodsNum)) ? "" : CourseMoneyFormat.PriceFormatter.format(bean.transferInGoodsSku.get(0).goodsNum))
                                );
                                break;
                            case "ordinary":
                                rollInText = bean.transferInGoodsSku.get(0).goodsTitle
                                        + String.format(h.c(com.quanevan.service.R.string.description_brackets_yuan_per_ordinary), " " + bean.transferInGoodsSku.get(0).goodsPriceDesc,
                                        CourseMoneyFormat.PriceFormatter.format(bean.transferInGoodsSku.get(0).goodsTotalPrice),
                                        ("1".equalsIgnoreCase(CourseMoneyFormat.PriceFormatter.format(bean.transferInGoodsSku.get(0).goodsNum)) ? "" : CourseMoneyFormat.PriceFormatter.format(bean.transferInGoodsSku.get(0).goodsNum))
                                );
                                break;
                        }
                    } else {
                        rollInText = String.format(h.c(R.string.description_item_bought), bean.transferInGoodsSku.get(0).goodsTitle);
                    }

                    courseCardHolder.setRollIn(rollInText);
                    // The roll row shows when either side has a SKU, so a transfer with only a
                    // roll-in still shows it.
                    courseCardHolder.setRollVisible(View.VISIBLE);
                    // More than one transfer-in SKU shows the button that opens
                    // showTransferInItems.
                    if (1 < bean.transferInGoodsSku.size()) {
                        courseCardHolder.setRollInMoreVisible(View.VISIBLE);
                    } else {
                        courseCardHolder.setRollInMoreVisible(View.GONE);
                    }
                } else {
                    // Clears the roll-in text and its more button so they do not carry over from
                    // an earlier binding.
                    courseCardHolder.setRollIn("");
                    courseCardHolder.setRollInMoreVisible(View.GONE);
                }

                // The item line still gets the bought template, filled with an empty title.
                itemBoughtText = String.format(h.c(R.string.description_item_bought), "");
                // 换课没有购买
                courseCardHolder.setBuyMoreVisible(View.GONE);
                break;
        }
        courseCardHolder.itemBought.setText(itemBoughtText);

        // Teachers see the type-specific priceText. Everyone else sees realPrice in the
        // description_hj_yuan template, whatever the order type.
        if (AppContext.UserRole.isTeacher()) {
            courseCardHolder.setPrice(priceText);
        } else {
            priceText = String.format(h.c(R.string.description_hj_yuan), bean.realPrice);
            courseCardHolder.setPrice(priceText);
        }

        String createDate;
        // Teachers get a label followed by handlingDate as sent. Others get dateCreated formatted
        // as yyyy-MM-dd.
        if (AppContext.UserRole.isTeacher()) {
            createDate = h.c(R.string.description_record_time_sub) + bean.handlingDate;
        } else {
            createDate = String.format(h.c(R.string.description_create_time), DateUtils.formatter.format(bean.dateCreated, "yyyy-MM-dd"));
        }
        courseCardHolder.handlingDate.setText(createDate);

        // 老师显示关联用户详情(区分角色)
        courseCardHolder.setDetailVisible(isStudentMode());

        // A teacher sees the achievement line, with the nickname or "-" when it is null, plus the
        // operate-date row. A non-teacher sees only the no-admin date row, with or without a
        // nickname. setHandlingDate runs whenever a nickname exists and in the teacher branch
        // without one.
        if (bean.performanceUserNickName != null) {
            courseCardHolder.setHandlingDate(createDate);
            if (AppContext.UserRole.isTeacher()) {
                courseCardHolder.setAchieveBelong(String.format(h.c(R.string.description_order_achieve_belong), bean.performanceUserNickName));
                courseCardHolder.setOperateDateVisible(View.VISIBLE);
                courseCardHolder.setAchieveBelongVisible(View.VISIBLE);
                courseCardHolder.setHandlingDateNoAdminVisible(View.GONE);
            } else {
                courseCardHolder.setOperateDateVisible(View.GONE);
                courseCardHolder.setAchieveBelongVisible(View.GONE);
                courseCardHolder.setHandlingDateNoAdmin(createDate);
                courseCardHolder.setHandlingDateNoAdminVisible(View.VISIBLE);
            }
        } else if (AppContext.UserRole.isTeacher()) {
            courseCardHolder.setAchieveBelong(String.format(h.c(R.string.description_order_achieve_belong), "-"));
            courseCardHolder.setAchieveBelongVisible(View.VISIBLE);
            courseCardHolder.setHandlingDate(createDate);
            courseCardHolder.setHandlingDateNoAdminVisible(View.GONE);
            courseCardHolder.setOperateDateVisible(View.VISIBLE);
        } else {
            courseCardHolder.setOperateDateVisible(View.GONE);
            courseCardHolder.setAchieveBelongVisible(View.GONE);
            courseCardHolder.setHandlingDateNoAdmin(createDate);
            courseCardHolder.setHandlingDateNoAdminVisible(View.VISIBLE);
        }

        // Listeners are replaced on every bind and capture this bean, so a reused card's buttons
        // act on the order it now shows.
        courseCardHolder.detailButton.setOnClickListener((v) -> onUsersClick(bean, v));

        // 更换更多
        courseCardHolder.rollInMore.setOnClickListener((v) -> onTransferInClick(bean, v));

        // 购买更多
        courseCardHolder.buyMore.setOnClickListener((v) -> onBuyClick(bean, v));
    }

    /**
     * Only the order's own userId is sent to the user query.
     */
    private void onUsersClick(OrderRecordsBean bean, View v) {
        String[] userIds = new String[]{bean.userId};
        queryUsersByOrder(bean.orderNo, userIds);
    }

    /**
     * 显示更多换入订单
     */
    private void onTransferInClick(OrderRecordsBean bean, View v) {
        showTransferInItems(bean.transferInGoodsSku);
    }

    private void onBuyClick(OrderRecordsBean bean, View v) {
        showBuyItems(bean.buyGoodsSku);
    }

    /**
     * The dialog's requester ignores page and pageSize and returns the whole list in one call, so
     * all items show at once. Item taps return true and do nothing else.
     */
    private void showTransferInItems(List<OrderItemBean> items) {
        transferItemDialog = new TransferItemDialog(getActivity(), h.c(R.string.title_search_more), new ItemClickListener<OrderItemBean>() {

            @Override
            public boolean onClickItem(int position, OrderItemBean userName) {
                return handleClick(position, userName);
            }

            public boolean handleClick(int position, OrderItemBean userName) {
                return true;
            }

        }, new PagedRequester<OrderItemBean>() {
            @Override
            public void onRequesterData(int page, int pageSize, final ArrayReceiver<OrderItemBean> list) {
                list.receiveArray(items, null);
            }
        });
        transferItemDialog.show();
    }

    /**
     * Follows the same pattern as showTransferInItems, but for every purchased SKU of one order.
     */
    private void showBuyItems(List<OrderItemBean> items) {
        buyItemDialog = new OrderCourseListDialog(getActivity(), h.c(R.string.title_search_more), new ItemClickListener<OrderItemBean>() {

            @Override
            public boolean onClickItem(int position, OrderItemBean userName) {
                return handleClick(position, userName);
            }

            public boolean handleClick(int position, OrderItemBean userName) {
                return true;
            }

        }, new PagedRequester<OrderItemBean>() {
            @Override
            public void onRequesterData(int page, int pageSize, final ArrayReceiver<OrderItemBean> list) {
                list.receiveArray(items, null);
            }
        });
        buyItemDialog.show();
    }

    /**
     * Shows the loading indicator and runs queryOrderDetail, then queryUsers, and only then
     * openOrderDetail. Each query hides the indicator itself if its result is invalid, and the
     * chain stops there.
     */
    public void queryUsersByOrder(String orderNo, final String[] userIds) {
        getActivity().showLoading();
        queryOrderDetail(orderNo, new FinishCallback() {

            @Override
            public void onFinish(boolean bSuccess) {
                queryUsers(userIds, new FinishCallback() {

                    @Override
                    public void onFinish(boolean bSuccess) {
                        openOrderDetail(bSuccess);
                    }
                });
            }
        });
    }

    /**
     * Reads both fields stored by the two queries. When the detail screen reports back through its
     * callback, the list reloads.
     */
    private void openOrderDetail(boolean bSuccess) {
        getActivity().hideLoading();
        OrderParam orderParam = new OrderParam(detailResponse, detailBaseResponse);
        OrderDetailActivity.start(getActivity(), orderParam, new FinishCallback() {
            @Override
            public void onFinish(boolean bSuccess) {
                recordList.reload();
            }
        });
    }

    private void queryOrderDetail(String orderNo, final FinishCallback finish) {
        // On a valid result the response is stored before finish runs, so queryUsers and
        // openOrderDetail see it. Otherwise only the loading indicator is hidden and finish is
        // never called.
        ServiceApi.orderService.getOrderDetail(orderNo, 0, 0, (OrderDetailResponse r, Exception e) -> {
            if (ResponseChecker.isDetailValid(getActivity(), r, e)) {
                detailResponse = r;
                finish.onFinish(true);
            } else {
                getActivity().hideLoading();
            }
        });
    }

    private void queryUsers(String[] userIds, final FinishCallback finish) {
        // Same pattern as queryOrderDetail: the user data is stored for openOrderDetail, and an
        // invalid result stops the chain after hiding the indicator.
        ServiceApi.userService.getUsers(userIds, 0, 0, (OrderDetailBaseResponse r, Exception e) -> {
            if (ResponseChecker.isDetailValid(getActivity(), r, e)) {
                detailBaseResponse = r;
                finish.onFinish(true);
            } else {
                getActivity().hideLoading();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releasing the controller and nulling the field makes any later refreshList call do
        // nothing.
        if (recordList != null) {
            recordList.release();
            recordList = null;
        }
        super.onDestroy();
    }

    /**
     * True for every role other than student; bindCell uses it to decide whether the card's detail
     * part shows.
     */
    private boolean isStudentMode() {
        return !AppContext.UserRole.isStudent();
    }
}
