package com.quanevan.tyty.inst.Utils;

import android.content.Context;
import android.widget.Toast;

import com.quanevan.common.Utils.ToastUtils;

public class AlertUtils {

    /**
     * Shows the message over whatever screen is in front; it takes the application context, so it
     * is a long toast rather than a dialog.
     */
    public static void show(String message, Context context) {
        ToastUtils.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
