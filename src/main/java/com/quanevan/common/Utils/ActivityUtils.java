/*
 * Gives touch feedback as one 50 ms vibration at default strength. It does nothing for a null
 * context or on a device without a vibrator.
 */
package com.quanevan.common.Utils;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class ActivityUtils {

    /**
     * Vibration length in milliseconds.
     */
    private static final long VIBRATE_MS = 50;

    /**
     * A short vibration as touch feedback.
     */
    public static void vibrate(Context context) {
        if (context == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createOneShot(VIBRATE_MS, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }
}
