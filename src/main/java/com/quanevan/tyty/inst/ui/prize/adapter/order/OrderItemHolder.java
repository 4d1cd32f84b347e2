/*
 * Draws one of a student's prize orders as a row of cover, title, points, status and two operation
 * texts, filled from an SInstOrder. getView picks which operation text is visible from the
 * orientation at build time. bindItem writes the same operation text into both, so the visible one
 * is always filled.
 */
package com.quanevan.tyty.inst.ui.prize.adapter.order;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.service.social.model.SInstOrder;
import com.quanevan.service.social.model.eOrderStatus;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.adapter.item.CellCreator;
import com.quanevan.tyty.common.ui.adapter.item.CellCreatorImpl;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;

import solid.ren.skinlibrary.b.h;

/**
 * One of a student's own prize orders: the prize (cover and title), its points, the status and
 * the operation: "cancel" while open, "view" once done. The portrait row has its own operation
 * view (operationViewPort); only the one of the current layout is shown.
 */
public class OrderItemHolder extends BaseCell {

    public TextView titleText;
    public TextView pointsText;
    public TextView statusText;
    public TextView operationView;
    public TextView operationViewPort;

    public OrderItemHolder() {
        super(R.drawable.ls_book_default);
    }

    public static CellCreator<OrderItemHolder> create() {
        return new CellCreatorImpl<>(OrderItemHolder.class);
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout row = newRow(inflater.getContext());
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        coverImage = addImage(row);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        titleText = addText(row);
        pointsText = addText(row);
        statusText = addText(row);
        operationView = addText(row);
        operationViewPort = addText(row);
        // Only the short columns are centred; the cover and title keep their default gravity.
        for (TextView view : new TextView[]{pointsText, statusText, operationView, operationViewPort}) {
            view.setGravity(Gravity.CENTER);
        }
        // The orientation is read once, when the row is built, so which operation column shows
        // follows the orientation at creation, not at binding.
        boolean portrait = AppContext.isPortrait();
        operationView.setVisibility(portrait ? View.GONE : View.VISIBLE);
        operationViewPort.setVisibility(portrait ? View.VISIBLE : View.GONE);
        return row;
    }

    @Override
    public void bindItem(int position, Object data, boolean selected) {
        // Any other data type leaves the row as it was.
        if (!(data instanceof SInstOrder)) {
            return;
        }
        SInstOrder order = (SInstOrder) data;
        loadCover(order.snapshotUrl);
        titleText.setText(order.title);
        pointsText.setText(String.valueOf(order.points));
        String status;
        String operation;
        // Created and done each set a status and an operation text. Cancel sets only a status, and
        // any other status, null included, clears both, so such rows show no operation.
        if (order.orderStatus == eOrderStatus.created) {
            status = h.c(R.string.description_wwc);
            operation = h.c(R.string.button_q_xiao);
        } else if (order.orderStatus == eOrderStatus.done) {
            status = h.c(R.string.description_ywc);
            operation = h.c(R.string.button_c_kan);
        } else {
            status = order.orderStatus == eOrderStatus.cancel ? h.c(R.string.description_yqx) : "";
            operation = "";
        }
        statusText.setText(status);
        // Both operation views get the text, so whichever one getView left visible shows it.
        operationView.setText(operation);
        operationViewPort.setText(operation);
    }
}
