package com.quanevan.tyty.inst.ui.live.callback;

/**
 * Told whether a live class command was sent.
 */
public interface CmdCallback {
    void onResult(boolean result);
}
