package com.quanevan.tyty.common.ui;

import com.quanevan.common.Utils.NetworkUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;

import solid.ren.skinlibrary.b.h;

/**
 * Network checks before an action that needs the server.
 */
public class NetworkGuard {

    public static boolean isAvailable() {
        return NetworkUtils.instance.isAvailable(AppContext.getContext());
    }

    /** Whether the network is there; when it is not, the user is told. */
    public static boolean check() {
        boolean available = isAvailable();
        if (!available) {
            ToastUtils.show(AppContext.getContext(), h.c(R.string.message_tst_current_network_not_available));
        }
        return available;
    }
}
