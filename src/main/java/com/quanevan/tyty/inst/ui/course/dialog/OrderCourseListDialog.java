/*
 * Shows a titled dialog with a close control and no buttons, listing order items that the caller's
 * PagedRequester supplies and that OrderItemCell draws. onCreate sets the title, then
 * initCourseList builds the ListController and hands row clicks to the ItemClickListener given at
 * construction.
 */
package com.quanevan.tyty.inst.ui.course.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.order.model.OrderRecordsBean;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.mine.OrderItemCell;
import com.zhy.autolayout.c.b_2;

import java.util.ArrayList;

public class OrderCourseListDialog extends CommonDialog {
    private View contentView;
    /**
     * Created in initCourseList during onCreate.
     */
    private ListController<OrderRecordsBean.OrderItemBean, ListView, OrderItemCell> listController;
    private String title;
    private PagedRequester<OrderRecordsBean.OrderItemBean> requester;
    private ArrayList<SCourseArgu> selectedCourses = new ArrayList<>();
    private ItemClickListener<OrderRecordsBean.OrderItemBean> cellConfig;

    public OrderCourseListDialog(BaseActivity activity,
                                 String title,
                                 ItemClickListener<OrderRecordsBean.OrderItemBean> cellConfig,
                                 PagedRequester<OrderRecordsBean.OrderItemBean> requester) {
        super(activity);
        this.title = title;
        this.requester = requester;
        this.cellConfig = cellConfig;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(title);
        initCourseList();
        setCloseVisible(true);
        setButtonsVisible(false);
    }

    private void initCourseList() {
        contentView = inflateContent(R.layout.dialog_list);
        ViewUtils.applyTypeface(getContext(), contentView);
        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_user_list);
        // The divider height is read in pixels from the dialog_list_cell_dividerheight dimension
        // and passed through b_2.d before being set.
        pullToRefreshListView.setDividerHeight(b_2.d(pullToRefreshListView.getResources().getDimensionPixelOffset(R.dimen.dialog_list_cell_dividerheight)));
        // A transparent selector leaves no pressed highlight on rows.
        pullToRefreshListView.getRefreshableView().setSelector(R.color.transparent);

        listController = new
                ListController<>(getActivity(),
                requester,
                OrderItemCell.getFactory(),
                pullToRefreshListView,
                -1);
        listController.init();
        listController.setMode(0);
        // Row clicks go to the listener passed to the constructor.
        listController.setOnItemClickListener(cellConfig);
    }
}
