package com.quanevan.tyty.common.model.reddot;

import android.view.View;

import com.quanevan.service.user.model.SOpus;
import com.quanevan.tyty.common.app.AppContext;

/**
 * The red dot on a work in the portrait work list: bound to the app's red-dot counts under the
 * work's id, so it shows while that count is above 0.
 */
public class RedDotHelper {
    public static void update(View redDot, SOpus opus, boolean editing) {
        if (redDot == null) return;
        if (opus == null || opus.id == null) {
            hide(redDot);
            return;
        }
        AppContext.RedDots.SHARED.bind(opus.id, redDot);
    }

    public static void hide(View redDot) {
        if (redDot != null) redDot.setVisibility(View.GONE);
    }
}
