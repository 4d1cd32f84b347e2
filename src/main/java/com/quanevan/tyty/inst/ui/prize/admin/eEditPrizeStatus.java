package com.quanevan.tyty.inst.ui.prize.admin;

/**
 * What the prize page is opened for: publishing a new prize, updating one, exchanging one for
 * points, or only viewing it.
 */
public enum eEditPrizeStatus {
    publish, update, exchange, view
}
