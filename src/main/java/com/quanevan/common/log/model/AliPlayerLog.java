package com.quanevan.common.log.model;

/**
 * A video player log record: a message, the played address and the player's error.
 */
public class AliPlayerLog extends AliLogBase {

    public AliPlayerLog(eLogTopic topic) {
        super(topic, "player");
    }

    public void addMessage(String message) {
        addLog("message", message);
    }

    public void addPlayerUrlSource(String url) {
        addLog("url", url);
    }

    public void addErrorInfo(int code, int extra, String message) {
        addLog("errorCode", code);
        addLog("errorExtra", extra);
        addLog("errorMessage", message);
    }
}
