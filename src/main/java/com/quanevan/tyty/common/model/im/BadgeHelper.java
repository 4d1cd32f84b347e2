package com.quanevan.tyty.common.model.im;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The look of a count badge (a small red-dot number): white, centred, one line.
 */
public class BadgeHelper {
    public BadgeHelper() {
    }

    public void applyStyle(TextView badge) {
        if (badge == null) return;
        badge.setTextColor(Color.WHITE);
        badge.setGravity(Gravity.CENTER);
        badge.setSingleLine(true);
        badge.setIncludeFontPadding(false);
    }
}
