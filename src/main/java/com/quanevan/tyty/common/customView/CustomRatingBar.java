/*
 * Lays out five star glyphs in a row. setStar clamps a count to 0 to 5, lights that many stars and
 * can report the count to a listener. Each star's click handler calls setStar with its own
 * position, but only while the bar itself is clickable. Construction starts at zero lit stars
 * without notifying, so the listener only hears taps and notify=true calls.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Five stars; tapping a star (when clickable) sets that many and tells the listener.
 */
public class CustomRatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;

    public interface OnRatingListener {
        void onRating(Object sender, int stars);
    }

    /**
     * Index i holds the star for a rating of i + 1.
     */
    private final TextView[] stars = new TextView[STAR_COUNT];
    private int starCount;
    private OnRatingListener listener;

    public CustomRatingBar(Context context) {
        super(context);
        init(context);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            TextView star = new TextView(context);
            star.setText("\u2605");
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            // Copied into a final local for the lambda; tapping the first star rates 1, the last
            // rates 5.
            final int count = i + 1;
            star.setOnClickListener(v -> {
                // Checks the bar's clickable flag, not the star's, so setClickable(false) on the
                // bar makes it display-only.
                if (isClickable()) {
                    setStar(count, true);
                }
            });
            stars[i] = star;
            addView(star);
        }
        // Starts with no stars lit; notify is false so no listener call happens during
        // construction.
        setStar(0, false);
    }

    /** Shows count stars lit; with notify the listener hears the new count. */
    public void setStar(int count, boolean notify) {
        // Clamps out-of-range counts, e.g. 7 becomes 5 and -2 becomes 0, and the listener gets the
        // clamped value.
        starCount = Math.max(0, Math.min(STAR_COUNT, count));
        for (int i = 0; i < STAR_COUNT; i++) {
            // Stars below the count are amber and the rest light gray, so a count of 3 lights
            // stars 0 to 2.
            stars[i].setTextColor(i < starCount ? Color.rgb(0xFF, 0xC1, 0x07) : Color.LTGRAY);
        }
        if (notify && listener != null) {
            listener.onRating(this, starCount);
        }
    }

    public void setOnRatingListener(OnRatingListener listener) {
        this.listener = listener;
    }
}
