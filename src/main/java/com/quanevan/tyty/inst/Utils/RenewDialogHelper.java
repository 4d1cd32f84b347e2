package com.quanevan.tyty.inst.Utils;

import android.content.Context;

import com.quanevan.tyty.inst.activity.main.MainPaymentDialog;

/**
 * The renew dialog the main page pops when the student's validity has run out: the payment dialog
 * (validity, and the institution's payment page when it has one). A refresh while it is still open
 * does not open a second one.
 */
public class RenewDialogHelper {

    private static MainPaymentDialog showing;

    public static void show(Context context) {
        if (showing != null && showing.isShowing()) {
            return;
        }
        showing = new MainPaymentDialog(context);
        showing.setOnDismissListener(dialog -> showing = null);
        showing.show();
    }
}
