package com.quanevan.tyty.common.ui.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The "get SMS code" button: after a code was sent it counts the seconds down (disabled) and
 * then shows its text again.
 */
public class GetVerificationButton extends AppCompatButton {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CharSequence normalText;
    private int remaining;

    public GetVerificationButton(Context context) {
        super(context);
    }

    public GetVerificationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GetVerificationButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Disables the button for seconds, showing the seconds left. */
    public void startCountdown(int seconds) {
        if (remaining <= 0) {
            normalText = getText();
        }
        remaining = seconds;
        setEnabled(false);
        tick();
    }

    private void tick() {
        if (remaining <= 0) {
            setText(normalText);
            setEnabled(true);
            return;
        }
        setText(String.valueOf(remaining));
        remaining--;
        handler.postDelayed(this::tick, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }
}
