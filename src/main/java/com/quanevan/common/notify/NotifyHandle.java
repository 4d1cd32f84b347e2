/*
 * Ties one listener to one message id on the NotifyCenter it was registered through, and cancel()
 * takes it off that center's shared list.
 */
package com.quanevan.common.notify;

/**
 * A listener registration on a NotifyCenter; cancel() removes the listener.
 */
public class NotifyHandle {

    private NotifyCenter center;
    final int messageId;
    final NotifyListener listener;

    NotifyHandle(NotifyCenter center, int messageId, NotifyListener listener) {
        this.center = center;
        this.messageId = messageId;
        this.listener = listener;
    }

    public void cancel() {
        if (center != null) {
            center.unregister(this);
            // Clearing center makes a second cancel() do nothing, and makes deliver skip this
            // handle even if it was already picked for a running delivery.
            center = null;
        }
    }

    public boolean isCancelled() {
        return center == null;
    }
}
