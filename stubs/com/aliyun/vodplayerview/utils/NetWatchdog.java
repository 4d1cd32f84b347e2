/*
 * Stand-in for the Aliyun player demo's NetWatchdog (com.aliyun.vodplayerview.utils): hasNet tells
 * whether the device has a connected network; NetWorkChangeListener is told of network changes.
 */
package com.aliyun.vodplayerview.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWatchdog {

    public interface NetWorkChangeListener {
        void changed();
    }

    public static boolean hasNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
