package com.quanevan.tyty.common.model.event;

/**
 * Event codes of the message bus under this package's names (see NotifyCodes).
 */
public class EventTypes {
    public static final int UserInfoUpdated = 20097;
    public static final int BOOK_ADDED = 20006;
    public static final int EXIT_ROOM = 20022;
}
