package com.quanevan.tyty.common.model.event;

/**
 * NotifyIds: written from the members its callers use (generated-by-core).
 */
public class NotifyIds {
    public static final int STAR_SUBMITTED = 20082;
}
