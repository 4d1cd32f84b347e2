/*
 * Shows one order's bought periods, gift periods and paid price as three plain text lines, and
 * reports back to the opener when the screen closes. start passes the OrderParam as a serializable
 * extra and registers a result handler; onCreate reads the extra back and sets RESULT_OK at once,
 * so a plain close reports true to the caller's FinishCallback.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.order.model.SOrder;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import solid.ren.skinlibrary.b.h;

/**
 * 订单详情: one order of the order records, with the periods bought, the gift periods and the price
 * paid. The caller is told (finish) when the screen closes, so it can reload its list.
 */
public class OrderDetailActivity extends ViewBaseActivity {

    public static void start(BaseActivity activity, OrderParam param, FinishCallback finish) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        // The key must match the one onCreate reads with getSerializableExtra.
        intent.putExtra("kOrderParam", param);
        activity.startForResult(intent, (resultCode, data) -> {
            // A null callback is allowed; the result is then dropped.
            if (finish != null) {
                finish.onFinish(resultCode == Activity.RESULT_OK);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new TitleHeader(h.c(R.string.button_x_qing), true));
        OrderParam param = (OrderParam) getIntent().getSerializableExtra("kOrderParam");

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // A missing param, detail or order leaves order null, and the screen shows only the header
        // with an empty body.
        SOrder order = param == null || param.detail == null ? null : param.detail.order;
        if (order != null && order.orderInfo != null) {
            // Values are shown raw through String.valueOf, with no label or unit.
            addLine(content, String.valueOf(order.orderInfo.period));
            addLine(content, String.valueOf(order.orderInfo.giftPeriod));
            addLine(content, String.valueOf(order.orderInfo.payPrice));
        }
        addContentContainer(0, 0, 0, 0).addView(content);
        // Set before any user action, so closing by back still yields RESULT_OK and the caller's
        // callback gets true.
        setResult(Activity.RESULT_OK);
    }

    private void addLine(LinearLayout content, String text) {
        TextView view = new TextView(this);
        view.setText(text);
        content.addView(view);
    }
}
