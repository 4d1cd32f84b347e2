package com.quanevan.tyty.common.activity.exchangeCode;

/**
 * The exchange screen as the code handlers see it.
 */
public interface ExchangeCallback {
    /** Prefills the code field with a code the user already owns. */
    void showCode(String code, String hint);

    /** Shows the tip above the field; count is the number of codes the user owns. */
    void showTip(CharSequence tip, int count);

    /** The background picture of the screen for this book type. */
    void setBackground(int drawableRes);

    /** A code was activated: the success text, and whether the opened content changed. */
    void onExchangeSuccess(CharSequence message, boolean contentChanged);
}
