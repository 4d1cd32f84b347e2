package com.quanevan.tyty.common.model.events;

/**
 * Event codes of the message bus under this package's names (see NotifyCodes).
 */
public class EventTypes {
    public static final int loginFinished = 20040;
}
