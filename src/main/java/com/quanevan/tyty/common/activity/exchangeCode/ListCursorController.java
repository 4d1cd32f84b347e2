package com.quanevan.tyty.common.activity.exchangeCode;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * Exchange codes for watermelon courses: submitted codes are confirmed in a dialog (loadCodeInfo) before
 * activation, as for the National Geographic books.
 */
public class ListCursorController extends NgExchangeCode {

    public ListCursorController(BaseActivity activity, String bookType, ExchangeCallback callback) {
        super(activity, bookType, callback);
    }

    @Override
    public void onCodeSubmit(String code) {
        loadCodeInfo(code);
    }
}
