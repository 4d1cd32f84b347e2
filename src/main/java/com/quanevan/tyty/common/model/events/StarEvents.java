package com.quanevan.tyty.common.model.events;

/**
 * StarEvents: written from the members its callers use (generated-by-core).
 */
public class StarEvents {
    public static final int SAVED = 20074;
}
