/*
 * Builds, once, a focusable popup holding one text row per entry of SPEEDS. show() centres it over
 * the activity's window, and a tap on a row dismisses the popup before passing that row's speed to
 * the listener.
 */
package com.quanevan.tyty.common.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Playback speed choices (0.5x to 2x); picking one closes the popup and reports the speed.
 */
public class SpeedPopup {
    private static final float[] SPEEDS = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    public interface OnSpeedChangedListener {
        void onSpeedChanged(float speed);
    }

    private final Activity activity;
    private final PopupWindow popup;

    public SpeedPopup(Activity activity, OnSpeedChangedListener listener) {
        this.activity = activity;
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The transparent background, together with outside touches being allowed, lets a tap
        // outside the list close the popup, while the white list stays the only visible part.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        for (float speed : SPEEDS) {
            TextView row = new TextView(activity);
            // Float concatenation gives labels such as "0.5x", "1.0x" and "2.0x".
            row.setText(speed + "x");
            // Padding is in raw pixels, not dp.
            row.setPadding(48, 24, 48, 24);
            row.setOnClickListener(v -> {
                popup.dismiss();
                if (listener != null) {
                    listener.onSpeedChanged(speed);
                }
            });
            list.addView(row);
        }
    }

    public void show() {
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public boolean isShowing() {
        return popup.isShowing();
    }
}
