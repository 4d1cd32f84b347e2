package com.quanevan.tyty.common.model.notifycodes;

/**
 * Event codes of the message bus under this package's names (see NotifyCodes).
 */
public class EventTypes {
    public static final int SHELVED_PRIZES_CHANGED = 20080;
    public static final int UNSHELVED_PRIZES_CHANGED = 20095;
}
