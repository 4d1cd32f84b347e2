package com.quanevan.common.notify;

/**
 * Receives the messages posted under the id it was registered for.
 */
public interface NotifyListener {
    void onNotifyMessage(int messageId, Object data);
}
