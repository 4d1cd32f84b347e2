/*
 * Stand-in for the obfuscated logger's entry point (com.b.a, type i; an Orhanobut-style Logger):
 * a(adapter) adds a log adapter, a(object) logs the object at debug level through every adapter
 * that accepts it.
 */
package com.b.a;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class i {

    private static final String TAG = "PRETTY_LOGGER";
    private static final List<g> adapters = new CopyOnWriteArrayList<>();

    private i() {
    }

    public static void a(g adapter) {
        adapters.add(adapter);
    }

    public static void a(Object object) {
        String message = String.valueOf(object);
        for (g adapter : adapters) {
            if (adapter.a(Log.DEBUG, TAG)) {
                adapter.a(Log.DEBUG, TAG, message);
            }
        }
    }
}
