package com.quanevan.common.notify;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * In-app messages by numeric id: listeners register for an id, and a post hands the id and its
 * data to every listener of that id on the main thread. A post made on the main thread is
 * delivered before it returns; other posts, and delayed ones, go through the main looper.
 * The app has one message bus: every NotifyCenter object shares the same listeners, so a
 * message posted through any of them reaches listeners registered through any of them.
 */
public class NotifyCenter {

    public static final NotifyCenter DEFAULT = new NotifyCenter();

    private static final List<NotifyHandle> handles = new ArrayList<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public NotifyHandle register(int messageId, NotifyListener listener) {
        NotifyHandle handle = new NotifyHandle(this, messageId, listener);
        synchronized (handles) {
            handles.add(handle);
        }
        return handle;
    }

    public void unregister(NotifyHandle handle) {
        synchronized (handles) {
            handles.remove(handle);
        }
    }

    public void unregister(NotifyListener listener) {
        synchronized (handles) {
            for (int i = handles.size() - 1; i >= 0; i--) {
                if (handles.get(i).listener == listener) {
                    handles.remove(i);
                }
            }
        }
    }

    public void post(final int messageId, final Object data) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(messageId, data);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(messageId, data);
                }
            });
        }
    }

    public void post(final int messageId, final Object data, long delayMillis) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                deliver(messageId, data);
            }
        }, delayMillis);
    }

    public void postDelayed(int messageId, Object data, long delayMillis) {
        post(messageId, data, delayMillis);
    }

    private static void deliver(int messageId, Object data) {
        List<NotifyHandle> targets = new ArrayList<>();
        synchronized (handles) {
            for (NotifyHandle handle : handles) {
                if (handle.messageId == messageId) {
                    targets.add(handle);
                }
            }
        }
        for (NotifyHandle handle : targets) {
            if (!handle.isCancelled()) {
                handle.listener.onNotifyMessage(messageId, data);
            }
        }
    }
}
