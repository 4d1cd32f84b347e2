/*
 * Reuses NgBookExchange's hint, tip and submit behaviour unchanged, only passing the constructor
 * arguments through to it.
 */
package com.quanevan.tyty.common.activity.exchangeCode;

import com.quanevan.common.UI.activity.BaseActivity;

public class HaiMaKnightExchange extends NgBookExchange {

    public HaiMaKnightExchange(
            BaseActivity activity, String bookType, ExchangeCallback callback) {
        super(activity, bookType, callback);
    }
}
