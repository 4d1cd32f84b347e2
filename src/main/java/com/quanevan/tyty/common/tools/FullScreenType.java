package com.quanevan.tyty.common.tools;

/** Whether a player is shown full screen. */
public enum FullScreenType {
    OPEN, CLOSE
}
