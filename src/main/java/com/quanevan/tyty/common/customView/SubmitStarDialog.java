/*
 * Shows a large amber star as the only content of a dialog with no title bar. The dialog dismisses
 * itself 1500 ms after each call to show, through a runnable posted on its decor view.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

/**
 * A short star award shown after a score is submitted; it closes itself after a moment.
 */
public class SubmitStarDialog extends BaseDialog {
    private static final long SHOW_MILLIS = 1500;
    /**
     * The isShowing check keeps a late run from dismissing a dialog that is already closed.
     */
    private final Runnable autoDismiss = () -> {
        if (isShowing()) {
            dismiss();
        }
    };

    public SubmitStarDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView star = new TextView(context);
        star.setText("\u2605");
        star.setTextColor(Color.rgb(0xFF, 0xC1, 0x07));
        star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 64);
        star.setGravity(Gravity.CENTER);
        setContentView(star);
    }

    @Override
    public void show() {
        super.show();
        // The pending runnable is removed first, so showing again restarts the 1500 ms count
        // instead of letting an earlier post close the dialog early.
        getWindow().getDecorView().removeCallbacks(autoDismiss);
        getWindow().getDecorView().postDelayed(autoDismiss, SHOW_MILLIS);
    }
}
