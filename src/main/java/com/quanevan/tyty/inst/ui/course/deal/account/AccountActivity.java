package com.quanevan.tyty.inst.ui.course.deal.account;

import com.quanevan.service.order.model.SOrderArgu;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.course.deal.way.ListCursorController;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The account of a course deal: AccountView shows one row per order to be paid, transferred or
 * quit. Nothing in the app opens the screen yet; AccountView takes its IntentOrders.
 */
public class AccountActivity extends ViewBaseActivity {

    /** A course deal as the account shows it. */
    public static class IntentOrders implements Serializable {
        /** The kind of deal, one of ListCursorController.Kind. */
        public int type;
        /** The orders: orderInfos bought, sourceOrderInfos transferred from. */
        public SOrderArgu orderArg = new SOrderArgu();
        /** The cursor of each course of the deal, by course id. */
        public Map<String, ListCursorController> courseMap = new HashMap<>();
        /** The hours moved by an hour deal. */
        public double hours;
    }
}
