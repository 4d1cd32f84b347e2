package com.quanevan.tyty.inst.ui.course.dialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.order.model.OrderRecordsBean;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;

/**
 * The items a transfer order brought in, listed like the items of a purchase
 * (OrderCourseListDialog).
 */
public class TransferItemDialog extends OrderCourseListDialog {

    public TransferItemDialog(BaseActivity activity, String title,
                              ItemClickListener<OrderRecordsBean.OrderItemBean> cellConfig,
                              PagedRequester<OrderRecordsBean.OrderItemBean> requester) {
        super(activity, title, cellConfig, requester);
    }
}
