package com.quanevan.tyty.common.model.event;

/**
 * Event codes of the message bus under this package's names (see NotifyCodes).
 */
public class NotifyIds {
    public static final int STAR_SUBMITTED = 20082;
}
