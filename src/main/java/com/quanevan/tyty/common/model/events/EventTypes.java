package com.quanevan.tyty.common.model.events;

/**
 * EventTypes: written from the members its callers use (generated-by-core).
 */
public class EventTypes {
    public static final int loginFinished = 20040;
}
