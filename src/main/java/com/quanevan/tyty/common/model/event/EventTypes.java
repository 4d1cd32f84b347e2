package com.quanevan.tyty.common.model.event;

/**
 * EventTypes: written from the members its callers use (generated-by-core).
 */
public class EventTypes {
    public static final int UserInfoUpdated = 20097;
    public static final int BOOK_ADDED = 20006;
    public static final int EXIT_ROOM = 20022;
}
