/*
 * Draws one prize order as a row of five text columns and turns the order status into the status
 * and action texts. getView builds the columns and keeps them in fields. bindItem fills them from
 * an SInstOrder through statusLabel and actionLabel, so getView must run before bindItem on the
 * same cell.
 */
package com.quanevan.tyty.inst.ui.prize.adapter.cell;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.service.social.model.SInstOrder;
import com.quanevan.service.social.model.eOrderStatus;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.adapter.item.CellCreator;
import com.quanevan.tyty.common.ui.adapter.item.CellCreatorImpl;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;

import solid.ren.skinlibrary.b.h;

/**
 * One prize order in the order lists, in their columns: who applied, the prize, its points, the
 * status and the action. The action (actionButton, also actionView) reads "deliver" (or "cancel"
 * for a student's own order) while the order is open and "view" once done; the order menu opens
 * at anchorView.
 */
public class PrizeOrderCell extends BaseCell {

    public TextView userText;
    public TextView prizeText;
    public TextView pointsText;
    public TextView statusText;
    public TextView actionButton;
    public View actionView;
    public View anchorView;

    /**
     * Each call returns a new CellCreatorImpl for this class; create and creator only forward
     * here.
     */
    public static CellCreator<PrizeOrderCell> getCellCreator() {
        return new CellCreatorImpl<>(PrizeOrderCell.class);
    }

    public static CellCreator<PrizeOrderCell> create() {
        return getCellCreator();
    }

    public static CellCreator<PrizeOrderCell> creator() {
        return getCellCreator();
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout row = newRow(inflater.getContext());
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The weights 5, 7, 5, 4 and 4 sum to 25, so the prize column gets 7 of every 25 parts of
        // the row's spare width and the status and action columns 4 each.
        userText = addColumn(row, 5f);
        prizeText = addColumn(row, 7f);
        pointsText = addColumn(row, 5f);
        statusText = addColumn(row, 4f);
        actionButton = addColumn(row, 4f);
        actionButton.setTextColor(h.a(R.color.ls_color_theme));
        // actionView and anchorView are the same view as actionButton, so taps and the order menu
        // both attach to the action column.
        actionView = actionButton;
        anchorView = actionButton;
        return row;
    }

    /**
     * The cast needs addText to return a view whose layout params are LinearLayout.LayoutParams;
     * any other params type throws ClassCastException.
     */
    private static TextView addColumn(LinearLayout row, float weight) {
        TextView view = addText(row);
        view.setGravity(Gravity.CENTER);
        ((LinearLayout.LayoutParams) view.getLayoutParams()).weight = weight;
        return view;
    }

    @Override
    public void bindItem(int position, Object data, boolean selected) {
        if (!(data instanceof SInstOrder)) {
            return;
        }
        SInstOrder order = (SInstOrder) data;
        // An order without a user shows "-" in the user column.
        userText.setText(order.user != null ? UserNameFormatter.format(order.user) : "-");
        prizeText.setText(order.title);
        pointsText.setText(String.valueOf(order.points));
        statusText.setText(statusLabel(order.orderStatus));
        actionButton.setText(actionLabel(order.orderStatus));
    }

    /**
     * Only created, done and cancel have a label; any other status, null included, gives an empty
     * string.
     */
    static String statusLabel(eOrderStatus status) {
        if (status == eOrderStatus.created) {
            return h.c(R.string.description_wwc);
        } else if (status == eOrderStatus.done) {
            return h.c(R.string.description_ywc);
        } else if (status == eOrderStatus.cancel) {
            return h.c(R.string.description_yqx);
        }
        return "";
    }

    static String actionLabel(eOrderStatus status) {
        // Created orders get one label for students and another for every other role, chosen by
        // the current role. Cancelled orders, like unknown ones, get an empty action.
        if (status == eOrderStatus.created) {
            return h.c(AppContext.UserRole.isStudent() ? R.string.button_q_xiao : R.string.button_f_huo);
        } else if (status == eOrderStatus.done) {
            return h.c(R.string.button_c_kan);
        }
        return "";
    }
}
