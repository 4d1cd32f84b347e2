package com.quanevan.tyty.inst.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.Utils.MediaManager;

/**
 * Watches the Home key for the main screen: when the user leaves the app with it while the main
 * screen is in front (active), the app's shared sounds are paused. start registers the watcher,
 * stop or release unregisters it.
 */
public class HomeHelper {

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    private final BaseActivity activity;
    private boolean active = true;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                    && SYSTEM_DIALOG_REASON_HOME_KEY.equals(intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY))
                    && active) {
                MediaManager.getInstance().pause();
            }
        }
    };

    public HomeHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public void start() {
        if (!registered) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            // A system broadcast: it reaches a receiver that other apps can't send to.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(receiver, filter);
            }
            registered = true;
        }
        active = true;
    }

    /** Whether the main screen is in front. */
    public void setActive(boolean active) {
        this.active = active;
    }

    public void stop() {
        if (registered) {
            try {
                activity.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
            registered = false;
        }
    }

    public void release() {
        stop();
    }
}
