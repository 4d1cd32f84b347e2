/*
 * Registers a broadcast receiver for connectivity changes between start and stop, and on each
 * broadcast reads the active network as none, Wi-Fi or mobile. Only a change from the last
 * reported kind reaches the listener. Because last starts as null, the first broadcast after the
 * first start is always reported, but last is not cleared by stop.
 */
package com.quanevan.tyty.common.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches the network between start and stop and tells the listener its kind whenever it changes.
 */
public class NetWatcher {

    public enum eNetStatus {
        NONE, WIFI, MOBILE
    }

    public interface StatusListener {
        void onNetStatus(eNetStatus status);
    }

    private final Context context;
    private StatusListener listener;
    private BroadcastReceiver receiver;
    private eNetStatus last;

    public NetWatcher(Context context) {
        // Uses the application context when there is one, so the registration is not tied to the
        // page that was passed in.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setStatusListener(StatusListener listener) {
        this.listener = listener;
    }

    public void start() {
        // A second start while running returns here rather than registering a second receiver.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                eNetStatus status = current();
                if (status != last) {
                    last = status;
                    if (listener != null) {
                        listener.onNetStatus(status);
                    }
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void stop() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Clearing the receiver lets a later start register again; stop without start does
            // nothing.
            receiver = null;
        }
    }

    @SuppressWarnings("deprecation")
    private eNetStatus current() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one that is not connected, counts as NONE.
        if (info == null || !info.isConnected()) {
            return eNetStatus.NONE;
        }
        // Any connected type other than Wi-Fi, for example Ethernet, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? eNetStatus.WIFI : eNetStatus.MOBILE;
    }
}
