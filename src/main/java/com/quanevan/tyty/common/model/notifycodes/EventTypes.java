package com.quanevan.tyty.common.model.notifycodes;

/**
 * EventTypes: written from the members its callers use (generated-by-core).
 */
public class EventTypes {
    public static final int SHELVED_PRIZES_CHANGED = 20080;
    public static final int UNSHELVED_PRIZES_CHANGED = 20095;
}
