package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The "get verification code" button. While a code is being requested or its countdown runs, the
 * button is disabled and shows the seconds left; when the countdown ends (or reset is called) it
 * shows its own text again and can be pressed.
 */
public class GetVerificationButton extends Button {

    public interface OnCountdownListener {
        void onCountdownEnd();
    }

    public interface OnRequestListener {
        void onRequest();
    }

    public interface RequestCallback {
        void onRequest();
    }

    private CharSequence normalText;
    private int seconds = 60;
    private CountDownTimer timer;
    private OnCountdownListener countdownListener;

    public GetVerificationButton(Context context) {
        super(context);
    }

    public GetVerificationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GetVerificationButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startCountdown(int seconds) {
        startCountdown(seconds, null);
    }

    /**
     * Counts down from the given seconds; the listener is told when the countdown has run out.
     */
    public void startCountdown(int seconds, OnCountdownListener listener) {
        cancelTimer();
        this.seconds = seconds;
        this.countdownListener = listener;
        if (normalText == null) {
            normalText = getText();
        }
        if (seconds <= 0) {
            finishCountdown();
            return;
        }
        setEnabled(false);
        setText(seconds + "s");
        timer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(((millisUntilFinished + 999) / 1000) + "s");
            }

            @Override
            public void onFinish() {
                timer = null;
                finishCountdown();
            }
        };
        timer.start();
    }

    /**
     * Starts the countdown of the last request (requestCode), once its code has been sent.
     */
    public void startCountdown() {
        startCountdown(seconds);
    }

    /**
     * Disables the button and runs the request; the caller then calls startCountdown() when the
     * code was sent, or reset() when it failed.
     */
    public void requestCode(int seconds, OnRequestListener listener) {
        this.seconds = seconds;
        setEnabled(false);
        if (listener != null) {
            listener.onRequest();
        }
    }

    /**
     * Starts the countdown at once and runs the request; restart() starts it again from the full
     * time when the code was sent.
     */
    public void startWithRequest(int seconds, RequestCallback callback) {
        startCountdown(seconds);
        if (callback != null) {
            callback.onRequest();
        }
    }

    public void restart() {
        startCountdown(seconds);
    }

    /**
     * Stops any countdown and makes the button usable again.
     */
    public void reset() {
        cancelTimer();
        countdownListener = null;
        if (normalText != null) {
            setText(normalText);
        }
        setEnabled(true);
    }

    private void finishCountdown() {
        OnCountdownListener listener = countdownListener;
        reset();
        if (listener != null) {
            listener.onCountdownEnd();
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelTimer();
        super.onDetachedFromWindow();
    }
}
